/*
 * Opens the contact screen from the drawer and checks that the clinic's name, phone, mail and
 * address arrive from the server. It then checks that a tap on the phone starts a call intent and
 * a tap on the mail starts a chooser that wraps a mailto intent. Robolectric records started
 * activities rather than running them, so the intents are read back with getNextStartedActivity.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zallelia.evetpro.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class ContactTest extends ServerTestBase {

    @Test
    public void showsTheClinicAndTheTapsCallAndMail() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact, 0);
        // Runs the pending fragment transaction now, so the contact layout exists for the early
        // tap below.
        main.getSupportFragmentManager().executePendingTransactions();
        // A tap on the address before the contact has arrived does nothing.
        main.findViewById(R.id.layoutContactAddress).performClick();
        // The phone field is filled only when the reply arrives, so the test waits until its text
        // is non-empty.
        LoginFlow.waitFor("the contact", () -> main.findViewById(R.id.txtContactPhone) != null
                && ((TextView) main.findViewById(R.id.txtContactPhone)).getText().length() > 0);
        TextView phone = main.findViewById(R.id.txtContactPhone);
        assertEquals("Pati Veterinary Clinic", ((TextView) main.findViewById(R.id.txtContactClinicName)).getText().toString());
        assertEquals("02165550123", phone.getText().toString());
        assertEquals("info@pati.example", ((TextView) main.findViewById(R.id.txtContactEmail)).getText().toString());
        assertEquals("Bagdat Cad. 12, Kadikoy, Istanbul", ((TextView) main.findViewById(R.id.txtContactAddres)).getText().toString());

        ShadowApplication app = shadowOf(main.getApplication());
        // Granted before the tap so that the tap can start ACTION_CALL.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.layoutContactPhone).performClick();
        Intent[] call = new Intent[1];
        // Polls the started intents until one is a call. The one-slot array carries the intent out
        // of the lambda, which cannot assign a local.
        LoginFlow.waitFor("the call", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_CALL.equals(next.getAction())) call[0] = next;
            return call[0] != null;
        });
        assertEquals("tel:02165550123", call[0].getData().toString());

        main.findViewById(R.id.layoutContactEmail).performClick();
        // Read without waiting, so the chooser has to be started within the click itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("info@pati.example", mail.getData().getSchemeSpecificPart());
    }
}
