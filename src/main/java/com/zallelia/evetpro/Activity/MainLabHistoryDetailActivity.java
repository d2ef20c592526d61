/*
 * Shows one lab history record as a sectioned list. The activity reads a serialized list of lab
 * items from the launching intent and groups them by test group, with sections in the order each
 * group first appears. It then has LabHistoryDetailModal turn the grouped lists into section items
 * and converts those into title and row pairs for the section adapter. The list also gets a pinned
 * header layout. A short toast explains what each part of a row means.
 */
package com.zallelia.evetpro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallelia.evetpro.Adapter.LabHistoryDetailSectionComposerAdapter;
import com.zallelia.evetpro.AmazingListView.AmazingListView;
import com.zallelia.evetpro.AmazingListView.ModelRowItem;
import com.zallelia.evetpro.AmazingListView.ModelSectionItem;
import com.zallelia.evetpro.Entity.LabHistoryDetailModal;
import com.zallelia.evetpro.Entity.LabRequestItem;
import com.zallelia.evetpro.R;

import java.util.ArrayList;
import java.util.List;

public class MainLabHistoryDetailActivity extends AppCompatActivity {

    public AmazingListView lvMainLabHistoryDetail;

    ArrayList<LabRequestItem> LabHistoryDetail;

    ArrayList<String> sectionList = new ArrayList<>();

    ArrayList<ArrayList<LabRequestItem>> LabRequestHistoryDetailList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lab_history_detail);

        lvMainLabHistoryDetail = findViewById(R.id.lvMainLabHistoryDetail);

        Intent intent = getIntent();
        // The intent must carry this extra. If it is absent the field stays null, and the loop in
        // setSectionList throws NullPointerException.
        LabHistoryDetail = (ArrayList<LabRequestItem>) intent.getSerializableExtra("LabHistoryDetail");

        setSectionList();

        setLabHistoryDetailListView();

        // The toast is a legend for the row layout: row info on the first line; test and lab value
        // on the second, separated by a tab; then the min ~ max range and the unit.
        Toast toast = Toast.makeText(this, getString(R.string.rowinfo) + "\n-" + getString(R.string.test) + "	-" + getString(R.string.labvalue) + "\n" + getString(R.string.minvalue) + " ~ " + getString(R.string.maxvalue) + "	-" + getString(R.string.unit), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds two parallel lists, where index i in LabRequestHistoryDetailList holds every item
     * whose group equals sectionList at i, kept in input order. For example, items grouped A, B, A
     * give sections [A, B] and lists [[item1, item3], [item2]].
     */
    private void setSectionList(){
        LabRequestHistoryDetailList = new ArrayList<>();
        for (LabRequestItem labItem : LabHistoryDetail) {
            if (!sectionList.contains(labItem.getTestGroup())) {
                sectionList.add(labItem.getTestGroup());
            }
        }
        for(int i = 0; i < sectionList.size(); i++){
            ArrayList<LabRequestItem> LabRequestHistoryItemList = new ArrayList<>();
            for (LabRequestItem labItem : LabHistoryDetail) {
                // TextUtils.equals also matches a null group to the null section name.
                if(TextUtils.equals(sectionList.get(i), labItem.getTestGroup())){
                    LabRequestHistoryItemList.add(labItem);
                }
            }
            LabRequestHistoryDetailList.add(LabRequestHistoryItemList);
        }
    }

    private void setLabHistoryDetailListView() {

        View pinnedHeaderView = LayoutInflater.from(this).inflate(
                R.layout.header_section_item_lab_detail, lvMainLabHistoryDetail, false);

        lvMainLabHistoryDetail.setPinnedHeaderView(pinnedHeaderView);

        // The grouped lists go in in section order, and prepareResults returns them as section
        // items with a title and rows.
        LabHistoryDetailModal labList = new LabHistoryDetailModal(MainLabHistoryDetailActivity.this, LabRequestHistoryDetailList);

        ArrayList<ModelSectionItem> items = labList.prepareResults();

        List<Pair<String, List<ModelRowItem>>> labRequests = new ArrayList<Pair<String, List<ModelRowItem>>>();

        // Each section becomes a Pair of its title and rows, which is the input shape the adapter
        // takes.
        for(ModelSectionItem section : items) {
            labRequests.add(new Pair<String, List<ModelRowItem>>(section.title, section.rows));
        }

        LabHistoryDetailSectionComposerAdapter adapter = new LabHistoryDetailSectionComposerAdapter(labRequests, MainLabHistoryDetailActivity.this);

        lvMainLabHistoryDetail.setAdapter(adapter);

    }

}
