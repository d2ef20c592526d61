/*
 * Requests the lab history of the logged-in account from the web service and lists it, with a
 * search box that filters the list and a tap that opens the details of one entry. onCreateView
 * wires the search listener and posts the request. postRequestFinished parses the reply into
 * LabData and reports a server error when that object or its history list is null. Otherwise it
 * builds the adapter, attaches it on the UI thread and shows a hint toast. onItemClick reads the
 * tapped entry from that adapter and passes its items to a detail activity.
 */
package com.zallelia.evetpro.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.Activity.MainLabHistoryDetailActivity;
import com.zallelia.evetpro.Adapter.MainLabHistoryAdapter;
import com.zallelia.evetpro.Entity.LabData;
import com.zallelia.evetpro.Entity.LabRequest;
import com.zallelia.evetpro.Entity.LabRequestItem;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LabResultListFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener, AdapterView.OnItemClickListener
        , SearchView.OnQueryTextListener{

    private ListView lvMainLabHistory;
    SearchView searchView;
    WebServiceRequest webServiceRequest;
    private ArrayList<LabRequest> labHistoryList;
    private AlertDialog.Builder alertbuilder;
    MainLabHistoryAdapter mainLabRequestAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lab_result_list, container, false);

        lvMainLabHistory = v.findViewById(R.id.lvMainLabHistory);
        searchView = v.findViewById(R.id.svMainLabHistory);
        searchView.setOnQueryTextListener(this);
        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(this);
        // The account id is read from the LoggedUser singleton at the moment the view is created.
        webServiceRequest.PostCustomerLabHistoryByIDAccountMAIN(LoggedUser.getInstance().getIDAccount());

        return v;
    }

    /**
     * Left empty; this fragment acts only on the post callbacks.
     */
    @Override
    public void getRequestFinished() {

    }

    @Override
    public void getRequestFailed(String errorMessage, String errorTitle) {

    }

    @Override
    public void postRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        Gson gson = new Gson();
        // postResult is parsed straight into LabData; Gson gives null for an empty reply, which
        // the check below reports as a server error.
        LabData labData = gson.fromJson(webServiceRequest.postResult, LabData.class);

        if (labData == null) {

            String errorMessage = getString(R.string.server_error_message);
            String errorTitle = getString(R.string.server_error);
            postRequestFailed(errorMessage, errorTitle);
        }
        else {

            labHistoryList = labData.getData().getLabHistoryList();

            // A reply that parses but holds no history list also counts as a server error.
            if (labHistoryList == null) {

                String errorMessage = getString(R.string.server_error_message);
                String errorTitle = getString(R.string.server_error);
                postRequestFailed(errorMessage, errorTitle);
            }
            else {

                // Kept in a field because onItemClick reads its LabRequestList by position.
                mainLabRequestAdapter = new MainLabHistoryAdapter(getContext(), labHistoryList, (byte) 1);
                // Setting the adapter and showing the toast run on the UI thread, because views may
                // only be touched there.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        lvMainLabHistory.setAdapter(mainLabRequestAdapter);
                        // Builds a four-line hint from string resources: one heading and three
                        // dash-prefixed items.
                        String message = getString(R.string.rowinfo) + "\n"
                                + "-" + getString(R.string.requestdate) + "\n";
                        message += "-" + getString(R.string.patient) + "\n";
                        message += "-" + getString(R.string.protocol_nr);

                        Toast toast = Toast.makeText(getContext(), message,Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });

                // The click listener is attached only after the adapter field is assigned, so
                // onItemClick never reads a null adapter.
                lvMainLabHistory.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void postRequestFailed(final String errorMessage, final String errorTitle) {
        // Skips everything once the fragment has no activity, since both the UI-thread post and
        // the dialog context depend on it.
        if (getActivity() == null) return;

        // The dialog is shown on the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                alertbuilder = new AlertDialog.Builder(getContext());
                alertbuilder.setTitle(errorTitle);
                alertbuilder.setIcon(R.drawable.warning);
                alertbuilder.setMessage(errorMessage);
                alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertbuilder.show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the adapter's own LabRequestList. That entry's items go in as a
        // Serializable ArrayList extra, so they must be serializable to be delivered.
        ArrayList<LabRequestItem> labHistoryDetail = mainLabRequestAdapter.LabRequestList.get(position).getItems();
        Intent intent = new Intent(getActivity(), MainLabHistoryDetailActivity.class);
        intent.putExtra("LabHistoryDetail", labHistoryDetail);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // An empty query removes the filter and shows every row. Any other text is set as the
        // ListView filter, which takes effect through the adapter's Filter when the adapter is
        // Filterable.
        if (TextUtils.isEmpty(s)){

            lvMainLabHistory.clearTextFilter();
        }
        else {

            lvMainLabHistory.setFilterText(s);
        }

        return true;
    }
}
