package com.zallelia.evetpro.AmazingListView;

import java.util.ArrayList;

public class ModelSectionItem {

    public String title;
    public ArrayList<ModelRowItem> rows;

    /**
     * Creates a section with the given title and no rows
     */
    public ModelSectionItem(String title){
        this.title = title;
        rows = new ArrayList<>();
    }

    /**
     * Creates a section with the given title and rows
     */
    public ModelSectionItem(String title,ArrayList<ModelRowItem> rows){
        this.title = title;
        // The caller's list is kept by reference, not copied, so rows added to it later appear in
        // this section.
        this.rows = rows;
    }

    @Override
    public String toString() {

        // The rows part uses ArrayList's own toString, which lists each row's toString.
        return "Title: " + title + " Rows: " + rows;
    }
}
