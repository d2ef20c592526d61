/*
 * Tests the lab results list and its detail screen. The first test narrows the list with the
 * search field and taps a request. The intent's "LabHistoryDetail" extra of LabRequestItem objects
 * then feeds MainLabHistoryDetailActivity, whose AmazingListView groups rows into sections by test
 * group and pins the current section's title while scrolling. The second test builds the detail
 * screen from hand-made items. The third checks that both a reply lacking the requests and a
 * stopped server end in the server error dialog.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Activity.MainLabHistoryDetailActivity;
import com.zallelia.evetpro.AmazingListView.AmazingListView;
import com.zallelia.evetpro.Entity.LabRequestItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class LabResultsTest extends ServerTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A short screen, so that the detail list can scroll to its last section. */
    @Test
    @Config(qualifiers = "h120dp")
    public void searchNarrowsTheRequestsAndATapShowsThatRequestBySection() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_labresults, 0);
        LoginFlow.waitFor("the lab requests", () -> {
            ListView list = main.findViewById(R.id.lvMainLabHistory);
            // Waiting on a count of three also covers the list or its adapter not existing yet.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = main.findViewById(R.id.lvMainLabHistory);

        ((SearchView) main.findViewById(R.id.svMainLabHistory)).setQuery("karabas", false);
        LoginFlow.waitFor("the narrowed list", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("19.09.2024 Karabas L-2024-0209", text(row, R.id.textViewLabRequestDate) + " "
                + text(row, R.id.textViewLabPatient) + " " + text(row, R.id.textViewLabProtocolNr));

        // Position and id 1 select the second row of the narrowed list; the click starts the
        // detail intent that is read next.
        list.performItemClick(row, 1, 1);
        Intent intent = LoginFlow.nextStarted(main);
        // The extra is a serialized ArrayList, read back with an unchecked cast.
        ArrayList<LabRequestItem> items = (ArrayList<LabRequestItem>) intent.getSerializableExtra("LabHistoryDetail");
        assertEquals("PLT", items.get(0).getTest());

        AmazingListView detail = Robolectric.buildActivity(MainLabHistoryDetailActivity.class, intent).setup().get()
                .findViewById(R.id.lvMainLabHistoryDetail);
        ListAdapter adapter = detail.getAdapter();
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            View r = adapter.getView(i, null, detail);
            // The section title is visible only on the first row of each group, so only those
            // strings gain a "Title: " prefix. PLT opens Hematology, HCT shares it, and Specific
            // gravity opens Urinalysis.
            shown[i] = (r.findViewById(R.id.textViewLabDetailSectionTitle).getVisibility() == View.VISIBLE
                    ? text(r, R.id.textViewLabDetailSectionTitle) + ": " : "")
                    + text(r, R.id.textViewLabDetailTest) + " " + text(r, R.id.textViewLabDetailValue) + " "
                    + text(r, R.id.textViewLabDetailMinMax) + " " + text(r, R.id.textViewLabDetailUnit);
        }
        // The last string ends in a space because that item's unit is empty.
        assertArrayEquals(new String[] {"Hematology: PLT 310 200 ~ 500 10^9/L", "HCT 44 37 ~ 55 %",
                "Urinalysis: Specific gravity 1.030 1.015 ~ 1.045 "}, shown);

        // Reads AmazingListView's private pinned-header view and its visibility flag by
        // reflection.
        TextView pinned = ReflectionHelpers.getField(detail, "mHeaderView");
        assertTrue(ReflectionHelpers.<Boolean>getField(detail, "mHeaderViewVisible"));
        assertEquals("Hematology", pinned.getText().toString());
        // Once position 2 is the first visible row, the pinned header should switch to that row's
        // section.
        detail.setSelection(2);
        LoginFlow.waitFor("the scroll", () -> detail.getFirstVisiblePosition() == 2);
        assertEquals("Urinalysis", pinned.getText().toString());
    }

    @Test
    public void anItemWithoutATestGroupGetsASectionOfItsOwn() {
        ArrayList<LabRequestItem> items = new ArrayList<>();
        // One named group and one null group; the null item must not fold into Hematology.
        for (String group : new String[] {"Hematology", null}) {
            LabRequestItem item = new LabRequestItem();
            item.setTestGroup(group);
            item.setTest(group == null ? "Note" : "WBC");
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLabHistoryDetailActivity.class)
                .putExtra("LabHistoryDetail", items);
        AmazingListView detail = Robolectric.buildActivity(MainLabHistoryDetailActivity.class, intent).setup().get()
                .findViewById(R.id.lvMainLabHistoryDetail);
        // Row 1 is the null-group item. A visible section title means it starts a section of its
        // own.
        View second = detail.getAdapter().getView(1, null, detail);
        assertEquals(View.VISIBLE, second.findViewById(R.id.textViewLabDetailSectionTitle).getVisibility());
        assertEquals("Note", text(second, R.id.textViewLabDetailTest));
    }

    @Test
    public void aReplyWithoutRequestsOrNoServerGivesTheServerErrorDialog() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        NavigationView nav = main.findViewById(R.id.nav_view);
        String message = main.getString(R.string.server_error_message);
        // Drops the labRequests key from the server's data, so the reply carries no requests.
        server.data().remove("labRequests");
        nav.getMenu().performIdentifierAction(R.id.nav_labresults, 0);
        LoginFlow.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && message.equals(LoginFlow.latestDialogMessage()));
        Dialog first = ShadowDialog.getLatestDialog();
        // Dismissed and kept, so that the next wait can tell a new dialog from this one by
        // identity.
        first.dismiss();

        // With the server stopped, the request fails to connect, yet the same server error message
        // is expected.
        server.stop();
        nav.getMenu().performIdentifierAction(R.id.nav_labresults, 0);
        LoginFlow.waitFor("the second dialog", () -> ShadowDialog.getLatestDialog() != first
                && message.equals(LoginFlow.latestDialogMessage()));
    }
}
