/*
 * Lists PACS requests, each row showing date, patient, request number, modality, group and reason,
 * with a share button. The button hands the row's request to the listener set by
 * setOnShareItemClickListener; the click calls that listener directly, so it must be set before
 * rows can be tapped. The Filter scans the full list kept from construction for the text in any of
 * the six shown values. It publishes the matches into PacsRequestList, which the other methods
 * read.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zallelia.evetpro.Entity.PacsRequest;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

/**
 * One row per PACS request of the account, narrowed by the search text, with a share button.
 */
public class MainPacsHistoryAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The full list from the constructor; each filter run starts from it, so searches do not build
     * on one another.
     */
    private ArrayList<PacsRequest> AllPacsRequestList;
    /**
     * The rows shown now, the same list as AllPacsRequestList until the first filter result
     * replaces it; public so callers can map a position to its request.
     */
    public ArrayList<PacsRequest> PacsRequestList;
    private byte type;
    private OnShareItemClickListener onShareItemClickListener;

    public MainPacsHistoryAdapter(Context c, ArrayList<PacsRequest> pacsRequestList, byte type) {
        context = c;
        AllPacsRequestList = pacsRequestList;
        PacsRequestList = pacsRequestList;
        this.type = type;
    }

    /**
     * Receives the request of the row whose share button was tapped.
     */
    public interface OnShareItemClickListener {
        void onItemSelected(PacsRequest pacsRequest);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        this.onShareItemClickListener = onShareItemClickListener;
    }

    @Override
    public int getCount() {
        return PacsRequestList.size();
    }

    @Override
    public Object getItem(int i) {
        return PacsRequestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_pacs_history, viewGroup, false);
        }

        final PacsRequest pacsRequest = PacsRequestList.get(i);

        TextView textViewRequestDate = convertView.findViewById(R.id.textViewPacsRequestDate);
        TextView textViewPatient = convertView.findViewById(R.id.textViewPacsPatient);
        TextView textViewRequestNr = convertView.findViewById(R.id.textViewPacsRequestNr);
        TextView textViewModality = convertView.findViewById(R.id.textViewPacsModality);
        TextView textViewName = convertView.findViewById(R.id.textViewPacsName);
        TextView textViewRequestReason = convertView.findViewById(R.id.textViewPacsRequestReason);
        Button buttonShare = convertView.findViewById(R.id.buttonPacsShare);

        textViewRequestDate.setText(pacsRequest.getRequestDate());
        textViewPatient.setText(pacsRequest.getPatient());
        // The numeric id is shown as text, and the filter matches the same digits as the request
        // number.
        textViewRequestNr.setText(String.valueOf(pacsRequest.getiDPacsRequest()));
        textViewModality.setText(pacsRequest.getModality());
        textViewName.setText(pacsRequest.getPacsGroup());
        textViewRequestReason.setText(pacsRequest.getRequestReason());

        // A fresh listener is set on every bind because rows are recycled. It captures this row's
        // request, so a reused view never shares the request of the row it showed before.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClickListener.onItemSelected(pacsRequest);
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-cased once so that each field, also lower-cased, is matched regardless of
                // case. Empty text keeps every request, since every string contains "".
                String text = charSequence.toString().toLowerCase();
                ArrayList<PacsRequest> filteredList = new ArrayList<>();

                for (PacsRequest pacsRequest : AllPacsRequestList) {
                    // A request is kept if any shown field contains the text. The id is compared
                    // as its decimal digits, e.g. text "12" matches request 3124.
                    if (pacsRequest.getRequestDate().toLowerCase().contains(text)
                            || pacsRequest.getPatient().toLowerCase().contains(text)
                            || String.valueOf(pacsRequest.getiDPacsRequest()).contains(text)
                            || pacsRequest.getModality().toLowerCase().contains(text)
                            || pacsRequest.getPacsGroup().toLowerCase().contains(text)
                            || pacsRequest.getRequestReason().toLowerCase().contains(text)) {
                        filteredList.add(pacsRequest);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; it replaces the shown list and redraws.
                PacsRequestList = (ArrayList<PacsRequest>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
