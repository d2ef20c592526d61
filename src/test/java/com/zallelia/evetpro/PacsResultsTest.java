/*
 * Tests the PACS results screen reached from the navigation drawer by logging in, listing the
 * history, filtering it with the search view, and tapping a row or its share button.
 * openPacsResults sets the shared main and list fields, and search and tapRow read them, so it
 * must run first wherever they are used. The checks cover the intent that opens the viewer and the
 * WebView's loaded URL, the dialog shown when a row has no viewer, and the chooser that wraps a
 * send intent.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.material.navigation.NavigationView;
import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Activity.MainPacsHistoryDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * ServerTestBase starts a StubServer before each test and stops it after, so every test logs in
 * against a fresh server.
 */
public class PacsResultsTest extends ServerTestBase {

    /**
     * Both fields stay null until openPacsResults (or the second test, for main) assigns them.
     */
    private MainActivity main;
    private ListView list;

    private void openPacsResults() {
        main = LoginFlow.loginToMain(0, "ayse", "pati123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pacsresults, 0);
        // The lambda assigns list as a side effect, so the field holds the ListView once it is
        // found; the condition also needs exactly 3 rows and a click listener, so no test taps
        // before the listener is attached.
        LoginFlow.waitFor("the PACS rows", () -> (list = main.findViewById(R.id.lvMainPacsHistory)) != null
                && list.getAdapter() != null && list.getAdapter().getCount() == 3
                && list.getOnItemClickListener() != null);
    }

    private void search(String text, int rows) {
        ((SearchView) main.findViewById(R.id.svMainPacsHistory)).setQuery(text, false);
        // setQuery with submit false only changes the text, and the condition needs the adapter
        // count to equal rows; for example, "pamuk" must leave 1 row.
        LoginFlow.waitFor("the search", () -> list.getAdapter().getCount() == rows);
    }

    private void tapRow(int position) {
        // getView with a null convertView builds a fresh row view, and the position also serves as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aTapAfterASearchOpensTheTappedRequestsViewer() {
        openPacsResults();
        // After filtering to one row, position 0 is the searched request, not the first row of the
        // full list.
        search("pamuk", 1);
        tapRow(0);

        Intent next = LoginFlow.nextStarted(main);
        String url = next.getStringExtra("PacsURL");
        // The URL is the failure message, so a failed assertion shows what was actually passed.
        assertTrue(url, url.endsWith("/viewer?study=PX-24-0058"));
        MainPacsHistoryDetailActivity detail = Robolectric.buildActivity(MainPacsHistoryDetailActivity.class, next).setup().get();
        WebView webView = detail.findViewById(R.id.wvPacsDetail);
        // The detail activity is built from the same intent, so its WebView must have loaded
        // exactly that URL.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void typingOrLeavingBeforeTheHistoryArrives() {
        main = LoginFlow.loginToMain(0, "ayse", "pati123");
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_pacsresults, 0);
        // Running the fragment transaction now makes the search view findable before the history
        // has loaded.
        main.getSupportFragmentManager().executePendingTransactions();
        ((SearchView) main.findViewById(R.id.svMainPacsHistory)).setQuery("pamuk", false);
        // This condition only needs an adapter, not a row count, so the query is typed before any
        // rows arrive.
        LoginFlow.waitFor("the PACS rows", () -> ((ListView) main.findViewById(R.id.lvMainPacsHistory)).getAdapter() != null);

        // The PACS item is selected again while its screen is already showing, and only then is
        // the drawer switched to the support item.
        drawer.performIdentifierAction(R.id.nav_pacsresults, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        drawer.performIdentifierAction(R.id.nav_support, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        LoginFlow.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        MainScreenTest.shown(main, "tagBlankFragment");
    }

    @Test
    public void noViewerWarnsWithTheServersMessageAndShareSendsTheAddress() {
        openPacsResults();
        search("limping", 1);
        tapRow(0);
        // "limping" leaves one row, and tapping it shows a dialog with this text instead of
        // starting the viewer.
        assertEquals("Images are still being transferred from the modality", LoginFlow.latestDialogMessage());

        search("radiology", 2);
        // The share button is taken from a fresh view of row 0 after "radiology" leaves 2 rows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonPacsShare).performClick();
        Intent chooser = LoginFlow.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, and that intent's text ends with
        // the viewer URL for PX-24-0031.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/viewer?study=PX-24-0031"));
    }
}
