/*
 * Shows the logged-in account's PACS request history in a searchable list, and opens, shares or
 * reports the link behind each entry. onCreateView wires the search box and sends the history
 * request. postRequestFinished parses webServiceRequest.postResult into PacsData, builds a
 * MainPacsHistoryAdapter over it, and only then turns on row clicks. Row taps and the adapter's
 * share callback both check the entry's PacsView status. A false status shows its message as a
 * warning; a true status uses the message as the link, either passed to
 * MainPacsHistoryDetailActivity as "PacsURL" or offered in a text share chooser.
 */
package com.zallelia.evetpro.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.Activity.MainPacsHistoryDetailActivity;
import com.zallelia.evetpro.Adapter.MainPacsHistoryAdapter;
import com.zallelia.evetpro.Entity.PacsData;
import com.zallelia.evetpro.Entity.PacsRequest;
import com.zallelia.evetpro.Entity.PacsViewData;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MainPacsListFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, MainPacsHistoryAdapter.OnShareItemClickListener {

    private ListView lvMainPacsHistory;
    WebServiceRequest webServiceRequest;
    private AlertDialog.Builder alertbuilder;
    SearchView searchView;
    /**
     * Rows from the last successful history reply, also handed to the adapter; null until such a
     * reply is parsed.
     */
    private ArrayList<PacsRequest> PacsRequestList;
    /**
     * Null until the first history reply is bound, which is why onQueryTextChange checks it before
     * filtering.
     */
    MainPacsHistoryAdapter mainPacsRequestAdapter;
    /**
     * Chooses how postRequestFinished reads postResult: true parses a single PacsViewData, false
     * parses the history list. Both the constructor and onCreateView set it to false.
     */
    private boolean isAllPacsRequest;

    public MainPacsListFragment() {
        super();
        isAllPacsRequest = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_main_pacs_list, container, false);

        lvMainPacsHistory = view.findViewById(R.id.lvMainPacsHistory);
        searchView = view.findViewById(R.id.svMainPacsHistory);
        searchView.setOnQueryTextListener(this);

        webServiceRequest = new WebServiceRequest(getContext());
        webServiceRequest.setOnWebServiceRequestListener(this);

        // postRequestFinished reads this request's result from webServiceRequest.postResult.
        webServiceRequest.PostCustomerPacsHistoryByIDAccountMAIN(LoggedUser.getInstance().getIDAccount());

        isAllPacsRequest = false;


        return view;
    }

    @Override
    public void getRequestFinished() {

    }

    /**
     * This is the shared error path for the post callbacks and the row handlers. It builds a
     * warning dialog whose OK button only dismisses it. The dialog is shown through runOnUiThread
     * so the method can be called from any callback.
     */
    @Override
    public void getRequestFailed(final String message, final String title) {
        alertbuilder = new AlertDialog.Builder(getContext());
        alertbuilder.setTitle(title);
        alertbuilder.setIcon(R.drawable.warning);
        alertbuilder.setMessage(message);
        alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertbuilder.show();
            }
        });

    }

    @Override
    public void postRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        // A false status carries an explanation in its message; a true status carries the link
        // that the detail screen opens.
        if (isAllPacsRequest) {

            Gson gson = new Gson();
            final PacsViewData pacsViewData=gson.fromJson(webServiceRequest.postResult, PacsViewData.class);

            if(!pacsViewData.getData().getPacsView().isStatus())
            {
                getRequestFailed(pacsViewData.getData().getPacsView().getMessage(),getString(R.string.warning));
            }
            else
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent nextActivity=new Intent(getContext(),MainPacsHistoryDetailActivity.class);
                        nextActivity.putExtra("PacsURL",pacsViewData.getData().getPacsView().getMessage());
                        startActivity(nextActivity);
                    }
                });
            }

        } else {
            // A null parse result and a missing history list are both reported as a server error,
            // and the earlier list and adapter stay in place.
            Gson gson = new Gson();
            final PacsData pacsData = gson.fromJson(webServiceRequest.postResult, PacsData.class);

            if (pacsData == null) {
                getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
            } else {
                PacsRequestList = pacsData.getData().getPacsHistoryList();

                if (PacsRequestList == null) {
                    getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
                } else {
                    // The adapter wraps the same list object. Registering this fragment routes the
                    // adapter's share taps to onItemSelected.
                    mainPacsRequestAdapter = new MainPacsHistoryAdapter(getContext(), PacsRequestList, (byte) 1);

                    mainPacsRequestAdapter.setOnShareItemClickListener(this);
                    getActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Setting the adapter and showing the toast touch views, so
                                    // both run inside the UI-thread Runnable.
                                    lvMainPacsHistory.setAdapter(mainPacsRequestAdapter);

                                    // The centered long toast tells the user which fields each row
                                    // lists, one per line under the rowinfo heading.
                                    String stringContent = getString(R.string.rowinfo) + "\n"
                                            + "-" + getString(R.string.requestdate) + "\n"
                                            + "-" + getString(R.string.patient) + "\n"
                                            + "-" + getString(R.string.requestnr) + "\n"
                                            + "-" + getString(R.string.modality) + "\n"
                                            + "-" + getString(R.string.name) + "\n"
                                            + "-" + getString(R.string.requestreason);

                                    Toast toast = Toast.makeText(getContext(), stringContent, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            });

                    // Clicks are only enabled after a list is loaded, so onItemClick can take the
                    // tapped request from the adapter.
                    lvMainPacsHistory.setOnItemClickListener(this);
                }
            }
        }

    }

    @Override
    public void postRequestFailed(final String message, final String title) {
        if (getActivity() == null) return;
        getRequestFailed(message, title);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i is resolved through the adapter, the same object the search filter acts on,
        // rather than through PacsRequestList.
        PacsRequest pacsRequest = (PacsRequest) mainPacsRequestAdapter.getItem(i);
        if (!pacsRequest.getPacsView().isStatus()) {
            getRequestFailed(pacsRequest.getPacsView().getMessage(), getString(R.string.warning));
        } else {
            Intent intent=new Intent(getContext(),MainPacsHistoryDetailActivity.class);
            intent.putExtra("PacsURL",pacsRequest.getPacsView().getMessage());
            startActivity(intent);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, because filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {

        // Typing before the list loads finds no adapter yet and filters nothing; the filter runs on
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainPacsRequestAdapter != null) mainPacsRequestAdapter.getFilter().filter(newText);
            }
        });

        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public void onItemSelected(PacsRequest pacsRequest) {
        if (!pacsRequest.getPacsView().isStatus()) {
            getRequestFailed(pacsRequest.getPacsView().getMessage(), getString(R.string.warning));
        } else {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "EvetProIVET Pacs Link");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, pacsRequest.getPacsView().getMessage());
            startActivity(Intent.createChooser(sharingIntent, "EvetProIVET Pacs Link"));
        }
    }
}
