package com.zallelia.evetpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallelia.evetpro.Activity.LoginActivity;
import com.zallelia.evetpro.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: LoginActivity against the server stand-in, idling the main
 * looper while the replies come in.
 */
public final class LoginFlow {

    private LoginFlow() {
    }

    /**
     * Polls done, idling the main looper between checks. The 10 ms sleep lets replies from other
     * threads arrive. The wait fails after 60 s. A condition already true returns without idling.
     */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts LoginActivity and waits for the clinic list. */
    public static LoginActivity start() {
        // setup() runs create, start and resume. The clinic button gets its click listener only
        // after the clinic list has loaded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View clinic = login.findViewById(R.id.btnClinicName);
        waitFor("the clinic list", clinic::hasOnClickListeners);
        return login;
    }

    /** Chooses the clinic in the picker, types the user name and password, and taps Login. */
    public static void login(LoginActivity login, int clinicIndex, String user, String password) {
        // clinicIndex must lie within the loaded clinic list. The idle applies the choice before
        // the fields are typed.
        login.findViewById(R.id.btnClinicName).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        shadowOf(picker).clickOnItem(clinicIndex);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.txtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        // Returns without waiting, so callers wait for the toast, dialog or next activity.
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // The array lets the lambda keep the intent. getNextStartedActivity consumes each intent,
        // so a later call sees only newer ones.
        Intent[] next = new Intent[1];
        waitFor("the next activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in, approves each policy shown as a user does, and returns the main screen. */
    public static MainActivity loginToMain(int clinicIndex, String user, String password) {
        // Robolectric does not launch MainActivity from LoginActivity, so it is built from the
        // captured intent.
        return Robolectric.buildActivity(MainActivity.class, mainIntent(clinicIndex, user, password)).setup().get();
    }

    /** Logs in as {@link #loginToMain} does, and returns the intent that starts the main screen. */
    public static Intent mainIntent(int clinicIndex, String user, String password) {
        LoginActivity login = start();
        login(login, clinicIndex, user, password);
        View policy = login.findViewById(R.id.privacyPolicyView);
        View progress = login.findViewById(R.id.progressBar);
        Intent[] main = new Intent[1];
        waitFor("the main screen", () -> {
            // The policy is approved only once it shows and the progress bar is hidden. The check
            // runs on every poll, so each policy shown gets approved.
            if (policy.getVisibility() == View.VISIBLE && progress.getVisibility() != View.VISIBLE) {
                login.findViewById(R.id.checkbox).performClick();
                login.findViewById(R.id.privacyButton).performClick();
            }
            return (main[0] = shadowOf(login).getNextStartedActivity()) != null;
        });
        return main[0];
    }

    /** The message of the dialog shown last. */
    public static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Assumes the dialog puts its text in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
