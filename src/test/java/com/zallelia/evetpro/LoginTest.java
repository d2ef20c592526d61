/*
 * Tests LoginActivity in five cases. A login with remember-me starts MainActivity, and a new
 * LoginActivity then restores the fields. Empty fields give toasts in a fixed check order. A saved
 * clinic is refused before and after the clinic list loads. A wrong password gives the incorrect
 * dialog, and a stopped server gives the connection failure dialog. Most cases start with
 * LoginFlow.start, which waits until the clinic button gains a click listener once the list has
 * loaded.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zallelia.evetpro.Activity.LoginActivity;
import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Helper.LoggedUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    @Test
    public void loginOpensMainAndRememberMeRestoresTheFields() {
        LoginActivity login = LoginFlow.start();
        ((CheckBox) login.findViewById(R.id.cbRemember)).setChecked(true);
        // Index 1 picks the second clinic in the picker.
        LoginFlow.login(login, 1, "zeynep", "moda789");

        Intent next = LoginFlow.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The LoggedUser singleton holds the account ID from the server's reply once login
        // succeeds.
        assertEquals(201, LoggedUser.getInstance().getIDAccount());

        // A second activity reads the saved values back; the clinic button's text begins with the
        // clinic's name.
        LoginActivity again = LoginFlow.start();
        assertTrue(((Button) again.findViewById(R.id.btnClinicName)).getText().toString().startsWith("Moda Animal Hospital"));
        assertEquals("zeynep", ((EditText) again.findViewById(R.id.txtUsername)).getText().toString());
        assertEquals("moda789", ((EditText) again.findViewById(R.id.txtPassword)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cbRemember)).isChecked());
    }

    @Test
    public void emptyFieldsEachGiveTheirMessage() {
        LoginActivity login = LoginFlow.start();
        // Nothing is filled in yet, so the clinic check fires first.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.clinicname_is_empty), ShadowToast.getTextOfLatestToast());

        // With a clinic chosen, the user name is checked next, then the password.
        LoginFlow.login(login, 0, "", "");
        assertEquals(login.getString(R.string.username_is_empty), ShadowToast.getTextOfLatestToast());

        LoginFlow.login(login, 0, "ayse", "");
        assertEquals(login.getString(R.string.password_is_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedClinicNotInTheListOrNotLoadedYetIsAskedFor() {
        // Seeds the default preferences with a saved clinic: ID 3 plus database and host values.
        // Both attempts below must still report the clinic as missing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IDCompany", 3).putString("DBName", "OLD_DB").putString("IPString", "old.clinic.example").commit();
        String message = RuntimeEnvironment.getApplication().getString(R.string.clinicname_is_empty);

        // Only create() runs and nothing waits, so the clinic list has not loaded when Login is
        // tapped.
        LoginActivity early = Robolectric.buildActivity(LoginActivity.class).create().get();
        ((EditText) early.findViewById(R.id.txtUsername)).setText("zeynep");
        ((EditText) early.findViewById(R.id.txtPassword)).setText("moda789");
        early.findViewById(R.id.btnLogin).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        LoginActivity login = LoginFlow.start();
        ((EditText) login.findViewById(R.id.txtUsername)).setText("zeynep");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("moda789");
        login.findViewById(R.id.btnLogin).performClick();
        // Two toasts in all, one per activity, so the attempt after loading showed exactly one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordGivesTheIncorrectDialog() {
        LoginActivity login = LoginFlow.start();
        LoginFlow.login(login, 0, "ayse", "wrong");
        String message = login.getString(R.string.user_pass_incorrect_message);
        LoginFlow.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && message.equals(LoginFlow.latestDialogMessage()));
        // A null means the wrong password left the main screen unstarted.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerGivesTheConnectionFailureDialog() {
        // Stopped before the activity is built, so the very first request, for the clinic list,
        // fails.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String message = login.getString(R.string.connection_failure_message);
        LoginFlow.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && message.equals(LoginFlow.latestDialogMessage()));
    }
}
