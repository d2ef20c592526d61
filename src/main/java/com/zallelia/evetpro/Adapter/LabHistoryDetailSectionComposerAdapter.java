/*
 * Flattens a list of titled sections into one run of positions for a ListView. Each position is
 * mapped to a row by walking the sections and subtracting their sizes. getView uses that mapping
 * for the row's data, and also to decide whether the row opens a section and so shows its title.
 * AmazingListView calls getSectionTitle for its pinned header.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallelia.evetpro.AmazingListView.ModelRowItem;
import com.zallelia.evetpro.R;

import java.util.List;

/**
 * All rows of all test group sections in one list; a section's first row also shows the section title.
 */
public class LabHistoryDetailSectionComposerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each pair holds a section title and its rows in display order; an empty section adds no
     * positions and its title is never shown.
     */
    private List<Pair<String, List<ModelRowItem>>> sections;

    public LabHistoryDetailSectionComposerAdapter(List<Pair<String, List<ModelRowItem>>> sections, Context c) {
        this.sections = sections;
        context = c;
    }

    @Override
    public int getCount() {
        // The count is the sum of all section sizes, e.g. sections of 3 and 2 rows give 5
        // positions.
        int count = 0;
        for (Pair<String, List<ModelRowItem>> section : sections) {
            count += section.second.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Sections are walked and their sizes subtracted until i falls inside one: with sizes 3
        // and 2, position 4 becomes 1 and returns the second section's second row. A position past
        // the end returns null.
        for (Pair<String, List<ModelRowItem>> section : sections) {
            if (i < section.second.size()) {
                return section.second.get(i);
            }
            i -= section.second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Same walk as getItem, but returning the title of the section that holds the position, or
     * null past the end.
     */
    public String getSectionTitle(int position) {
        for (Pair<String, List<ModelRowItem>> section : sections) {
            if (position < section.second.size()) {
                return section.first;
            }
            position -= section.second.size();
        }
        return null;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_lab_history_detail, viewGroup, false);
        }

        ModelRowItem item = (ModelRowItem) getItem(i);

        TextView textViewSectionTitle = convertView.findViewById(R.id.textViewLabDetailSectionTitle);
        TextView textViewTest = convertView.findViewById(R.id.textViewLabDetailTest);
        TextView textViewValue = convertView.findViewById(R.id.textViewLabDetailValue);
        TextView textViewMinMax = convertView.findViewById(R.id.textViewLabDetailMinMax);
        TextView textViewUnit = convertView.findViewById(R.id.textViewLabDetailUnit);

        // A row opens a section when it is the first row or its title differs from the previous
        // row's, so two neighbouring sections with equal titles show only one title. The view may
        // be recycled, so otherwise the title is hidden explicitly.
        if (i == 0 || !TextUtils.equals(getSectionTitle(i), getSectionTitle(i - 1))) {
            textViewSectionTitle.setText(getSectionTitle(i));
            textViewSectionTitle.setVisibility(View.VISIBLE);
        }
        else {
            textViewSectionTitle.setVisibility(View.GONE);
        }

        textViewTest.setText(item.Test);
        textViewValue.setText(item.LabValue);
        // The range is shown as min ~ max, e.g. "5 ~ 10".
        textViewMinMax.setText(item.MinValue + " ~ " + item.MaxValue);
        textViewUnit.setText(item.Unit);

        return convertView;
    }
}
