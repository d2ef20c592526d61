/*
 * Lists lab requests, one row each with request date, patient and protocol number, and narrows
 * them by search text through its Filter. The filter always scans the full list kept at
 * construction. It publishes a new list into LabRequestList, which getCount, getItem and getView
 * read, and then asks the view to redraw.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zallelia.evetpro.Entity.LabRequest;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

/**
 * One row per lab request of the account; the filter matches request date, patient or protocol number.
 */
public class MainLabHistoryAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The full list given at construction; filtering reads it and never changes it, so each new
     * search starts from all requests rather than from the last result.
     */
    private ArrayList<LabRequest> OriginalLabRequestList;
    /**
     * The rows shown now. It is the same list as the full one until the first filter result
     * replaces it, and it is public so callers can read the request behind a position.
     */
    public ArrayList<LabRequest> LabRequestList;
    private byte type;

    public MainLabHistoryAdapter(Context c, ArrayList<LabRequest> labRequestList, byte type) {
        context = c;
        OriginalLabRequestList = labRequestList;
        LabRequestList = labRequestList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return LabRequestList.size();
    }

    @Override
    public Object getItem(int i) {
        return LabRequestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_lab_history, viewGroup, false);
        }

        LabRequest labRequest = LabRequestList.get(i);

        TextView textViewRequestDate = convertView.findViewById(R.id.textViewLabRequestDate);
        TextView textViewPatient = convertView.findViewById(R.id.textViewLabPatient);
        TextView textViewProtocolNr = convertView.findViewById(R.id.textViewLabProtocolNr);

        textViewRequestDate.setText(labRequest.getRequestDate());
        textViewPatient.setText(labRequest.getPatient());
        textViewProtocolNr.setText(labRequest.getProtocolNr());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                ArrayList<LabRequest> filteredList = new ArrayList<>();
                // Lower-cased so the match ignores case; a null constraint acts as empty text.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();

                for (LabRequest labRequest : OriginalLabRequestList) {
                    // Empty text keeps every request. Otherwise a request stays if any of the
                    // three fields contains the text, e.g. "ab" matches patient "Abby".
                    if (text.isEmpty() || contains(labRequest.getRequestDate(), text)
                            || contains(labRequest.getPatient(), text) || contains(labRequest.getProtocolNr(), text)) {
                        filteredList.add(labRequest);
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread with the list built in performFiltering, then redraws.
                LabRequestList = (ArrayList<LabRequest>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null field never matches; the field is lower-cased to compare with the already lower-cased
     * text.
     */
    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }
}
