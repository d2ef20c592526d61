/*
 * Tests MainActivity's navigation: each drawer item swaps a tagged fragment into framelayout_main.
 * It also covers back from an order detail, back with the drawer open, and the close question that
 * back on patients and logout both ask. shown() is the shared wait, also used by AppointmentsTest.
 * It polls until the tagged fragment is resumed inside framelayout_main, no dialog is showing, and
 * the named list, if any, has an adapter. One test leaves the patient screen before its reply
 * arrives.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zallelia.evetpro.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainScreenTest extends ServerTestBase {

    static Fragment shown(MainActivity main, String tag) {
        // A listId of 0 skips the list check.
        return shown(main, tag, 0);
    }

    /** Waits until framelayout_main shows the screen tagged {@code tag}, loaded (its list {@code listId}, if any, filled) with no dialog open. */
    static Fragment shown(MainActivity main, String tag, int listId) {
        // Runs the queued main-looper work once, so pending transactions have happened before the
        // first check.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment[] screen = new Fragment[1];
        LoginFlow.waitFor(tag, () -> {
            // The one-slot array hands the found fragment out of the lambda.
            Fragment f = screen[0] = main.getSupportFragmentManager().findFragmentByTag(tag);
            Dialog d = ShadowDialog.getLatestDialog();
            // A null latest dialog counts as none; one still showing means the screen is not yet
            // ready.
            return f != null && f.isResumed() && f.getView().getParent() == main.findViewById(R.id.framelayout_main)
                    && (d == null || !d.isShowing())
                    && (listId == 0 || ((ListView) f.getView().findViewById(listId)).getAdapter() != null);
        });
        return screen[0];
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackLeadsToPatients() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        assertEquals(main.getString(R.string.title_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        shown(main, "tagPatientFragment");
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Parallel arrays: drawer item i must open tags[i], and lists[i] names the list to wait
        // for, or 0 for none.
        int[] items = {R.id.nav_labresults, R.id.nav_pacsresults, R.id.nav_appointments, R.id.nav_orders,
                R.id.nav_support, R.id.nav_contact, R.id.nav_pets};
        String[] tags = {"tagLabResultListFragment", "tagPacsResultListFragment", "tagAppointmentFragment",
                "tagOrderListFragment", "tagBlankFragment", "tagContactFragment", "tagPatientFragment"};
        int[] lists = {R.id.lvMainLabHistory, R.id.lvMainPacsHistory, 0, 0, 0, 0, 0};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            shown(main, tags[i], lists[i]);
        }

        drawer.performIdentifierAction(R.id.nav_orders, 0);
        shown(main, "tagOrderListFragment");
        ListView orders = main.findViewById(R.id.listviewOrderList);
        // A tap on the first order opens its detail fragment, and back returns to the list.
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        shown(main, "tagOrderDefFragment");
        main.onBackPressed();
        // Kept to prove later that closing the drawer leaves this same instance in place.
        Fragment list = shown(main, "tagOrderListFragment");

        // Back with the drawer open only closes it.
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Robolectric draws no frames: advance the clock and run a frame's scroll step so the slide ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        // assertSame: the back press that closed the drawer did not replace the order list.
        assertSame(list, shown(main, "tagOrderListFragment"));

        // Back from the order list goes to the patients, not to the close question.
        main.onBackPressed();
        shown(main, "tagPatientFragment");
    }

    @Test
    public void leavingThePatientsBeforeTheirReplyIsSafe() {
        // Only created and started, so the support screen is chosen before the activity resumes
        // and before the patient reply arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                LoginFlow.mainIntent(0, "ayse", "pati123")).create().start();
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_support, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        controller.resume().visible();
        // Assumes a dialog was shown while the patients load, and waits until it is no longer
        // showing.
        LoginFlow.waitFor("the patients' reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After the reply has been handled, the support screen chosen earlier is still the one
        // shown.
        shown(main, "tagBlankFragment");
    }

    @Test
    public void backOnPatientsAndLogoutAskBeforeClosing() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        shown(main, "tagPatientFragment");
        String question = main.getString(R.string.app_close_warning);

        main.onBackPressed();
        assertEquals(question, LoginFlow.latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shown(main, "tagPatientFragment");
        assertFalse(main.isFinishing());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        assertEquals(question, LoginFlow.latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
