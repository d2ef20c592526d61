/*
 * Tests the order list and form in MainActivity against the server's "orders" array. The tests
 * share controller and main, which openOrders sets by logging in, opening orders from the drawer
 * and waiting for titles. titles() reads Order items from the list adapter, and serverOrder()
 * finds a saved order in the server data by title, so each step can be checked on screen and on
 * the server. The first test creates an order through the form and removes it with a long press.
 * The second edits an existing order across a recreate.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Entity.Order;
import com.zallelia.evetpro.Fragment.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OrdersTest extends ServerTestBase {

    /**
     * Kept so that a test can recreate the activity; main must be read from it again afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void newOrderShowsInTheListAndARemovedOneGoes() {
        openOrders();
        // The two orders the server holds for this account.
        assertEquals(List.of("Cat food", "Flea drops"), titles());

        main.findViewById(R.id.btnNewOrder).performClick();
        EditText title = waitForForm();
        // The form is prefilled with the account's phone and address.
        assertEquals("05325550101", text(R.id.etOrderGsm));
        assertEquals("Caferaga Mah. 5, Kadikoy", text(R.id.etOrderAddress));
        // Sending with no title or content shows the empty-order message instead of saving.
        main.findViewById(R.id.btnSendOrder).performClick();
        assertEquals(main.getString(R.string.emptyordermessage), LoginFlow.latestDialogMessage());

        title.setText("Dog toys");
        ((EditText) main.findViewById(R.id.etOrderContent)).setText("A rope toy");
        sendAndConfirm();
        // The list refreshes after the success dialog is confirmed; the new order is added last.
        LoginFlow.waitFor("the new order in the list", () -> titles().contains("Dog toys"));
        assertEquals(List.of("Cat food", "Flea drops", "Dog toys"), titles());
        JsonObject saved = serverOrder("Dog toys");
        // The saved order carries the logged-in account's ID.
        assertEquals(101, saved.get("IDAccount").getAsInt());
        assertEquals("A rope toy", saved.get("Contents").getAsString());

        ListView list = main.findViewById(R.id.listviewOrderList);
        // Child index 2 is the new row; this works because all three rows are laid out on screen.
        longPress(list.getChildAt(2));
        // Unlike a tap, the long press leaves the list screen in place and asks for confirmation.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main) instanceof OrderListFragment);
        assertEquals(main.getString(R.string.areyousuretoremove), LoginFlow.latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginFlow.waitFor("the list without the order", () -> !titles().contains("Dog toys"));
        assertEquals(List.of("Cat food", "Flea drops"), titles());
        // The removal also deletes the order from the server's data.
        assertNull(serverOrder("Dog toys"));
    }

    @Test
    public void tapOnAProcessingOrderEditsIt() {
        openOrders();
        ListView list = main.findViewById(R.id.listviewOrderList);
        // The second row opens no form; only the first row is edited below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.etOrderTitle));
        list.performItemClick(list.getChildAt(0), 0, 0);
        LoginFlow.waitFor("the order in the form", () -> main.findViewById(R.id.etOrderTitle) != null
                && text(R.id.etOrderTitle).equals("Cat food"));
        assertEquals("2 bags of kitten dry food, 2 kg", text(R.id.etOrderContent));
        assertEquals("05325550101", text(R.id.etOrderGsm));

        // A rotation keeps the form, still editing the same order.
        controller.recreate();
        // recreate() builds a new activity instance, so main must point to it rather than to the
        // destroyed one.
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFlow.waitFor("the order in the restored form", () -> main.findViewById(R.id.etOrderTitle) != null
                && text(R.id.etOrderTitle).equals("Cat food"));
        ((EditText) main.findViewById(R.id.etOrderContent)).setText("3 bags of kitten dry food");
        sendAndConfirm();
        LoginFlow.waitFor("the list", () -> titles().size() == 2);
        assertEquals("3 bags of kitten dry food", serverOrder("Cat food").get("Contents").getAsString());
        // Still two orders: the edit changed the existing order instead of adding one.
        assertEquals(2, server.data().getAsJsonArray("orders").size());
    }

    private void openOrders() {
        controller = Robolectric.buildActivity(MainActivity.class, LoginFlow.mainIntent(0, "ayse", "pati123")).setup();
        main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        LoginFlow.waitFor("the order list", () -> titles().size() > 0);
    }

    /** Holds a finger on the row well past the long-press timeout, then lifts it. */
    private void longPress(View row) {
        ListView list = (ListView) row.getParent();
        // The row's centre in list coordinates; y adds the row's top to half its height.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock by a second, past the long-press timeout, lets the pending
        // long-press fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The UP event keeps the DOWN time as its gesture start, so both events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private EditText waitForForm() {
        LoginFlow.waitFor("the order form", () -> main.findViewById(R.id.etOrderTitle) != null);
        return main.findViewById(R.id.etOrderTitle);
    }

    private void sendAndConfirm() {
        main.findViewById(R.id.btnSendOrder).performClick();
        String sent = main.getString(R.string.orderhassentsuccessfully);
        // Waits for the success message, then confirms it with the positive button.
        LoginFlow.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && sent.equals(LoginFlow.latestDialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String text(int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        ListView list = main.findViewById(R.id.listviewOrderList);
        // A missing list or adapter yields an empty result, so waits can poll before the screen
        // exists.
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Order) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    private JsonObject serverOrder(String title) {
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            // Returns the first order whose Title matches, or null when none does, as checked
            // after the removal.
            if (e.getAsJsonObject().get("Title").getAsString().equals(title)) return e.getAsJsonObject();
        }
        return null;
    }
}
