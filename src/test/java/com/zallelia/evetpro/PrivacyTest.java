/*
 * Tests the policy approval steps that appear on the login screen after sign-in. In the first test
 * two policies are shown one after the other, each with its button disabled until the checkbox is
 * clicked, then MainActivity starts and the test reads the approvals the server stored. A second
 * login must skip the policy view. The other test points the privacy URL at a path named missing
 * and expects MainActivity at once. The default TimeZone is changed in a test and reset after each
 * one.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallelia.evetpro.Activity.LoginActivity;
import com.zallelia.evetpro.Activity.MainActivity;

import org.junit.After;
import org.junit.Test;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

public class PrivacyTest extends ServerTestBase {

    /**
     * JUnit builds a new instance for each test, so this captures the default zone before the test
     * body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pendingPoliciesAreApprovedOneByOneAndNotAskedAgain() {
        // A zone where it is now 15:00 or so, to see the approval times on the 24-hour clock.
        int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
        // The offset makes the local hour 15 for any UTC hour. For utcHour 10 it is (27 - 10) % 24
        // - 12 = +5, so 15:00; for utcHour 3 it is 0 - 12 = -12, so 3 - 12 = -9, which is 15:00
        // the day before. Offsets stay within -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((27 - utcHour) % 24 - 12)));
        LoginActivity login = LoginFlow.start();
        LoginFlow.login(login, 0, "ayse", "pati123");
        View policy = login.findViewById(R.id.privacyPolicyView);
        View button = login.findViewById(R.id.privacyButton);
        TextView permission = login.findViewById(R.id.permissionTextView);
        WebView webView = login.findViewById(R.id.webView);
        LoginFlow.waitFor("the first policy", () -> policy.getVisibility() == View.VISIBLE);

        // The policy text comes through loadData, so the check reads the last loaded data rather
        // than a URL.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Privacy Notice"));
        assertEquals(login.getString(R.string.read_privacy_policy), permission.getText().toString());
        assertFalse(button.isEnabled());
        login.findViewById(R.id.checkbox).performClick();
        assertTrue(button.isEnabled());
        button.performClick();

        // The same WebView and button are reused for the second policy, which again starts with
        // the button disabled.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Terms of Use"));
        assertEquals(login.getString(R.string.accept_privacy_policy), permission.getText().toString());
        assertFalse(button.isEnabled());
        login.findViewById(R.id.checkbox).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        // MainActivity starts only after the second approval.
        assertEquals(MainActivity.class.getName(), LoginFlow.nextStarted(login).getComponent().getClassName());

        // The server keeps approvals in the order they were made, so index 0 is contract 11 and
        // index 1 is contract 12, both for user 101.
        JsonArray approvals = server.data().getAsJsonArray("approvals");
        assertEquals(2, approvals.size());
        for (int i = 0; i < 2; i++) {
            JsonObject approval = approvals.get(i).getAsJsonObject();
            assertEquals(i == 0 ? 11 : 12, approval.get("IDContract").getAsInt());
            assertEquals(101, approval.get("IDUser").getAsInt());
            assertEquals("127.0.0.1", approval.get("UserIPAddress").getAsString());
            assertFalse(approval.get("ReadDate").getAsString().isEmpty());
            String approved = approval.get("ApproveDate").getAsString();
            // Characters 11 and 12 are read as the hour. With local time near 15:00, a 24-hour
            // clock gives 15, while a 12-hour clock would give 03 and fail the check for 12 or
            // more.
            assertTrue(approved, Integer.parseInt(approved.substring(11, 13)) >= 12);
        }

        LoginActivity again = LoginFlow.start();
        LoginFlow.login(again, 0, "ayse", "pati123");
        // Both approvals are recorded, so this login goes straight to MainActivity with the policy
        // view gone.
        assertEquals(MainActivity.class.getName(), LoginFlow.nextStarted(again).getComponent().getClassName());
        assertEquals(View.GONE, again.findViewById(R.id.privacyPolicyView).getVisibility());
    }

    @Test
    public void withoutThePrivacyServiceMainOpensAtOnce() {
        // The property is read when the login flow runs, so it must be set before LoginFlow.start.
        System.setProperty("evetpro.privacy.url", "http://127.0.0.1:" + server.port() + "/missing");
        LoginActivity login = LoginFlow.start();
        LoginFlow.login(login, 0, "ayse", "pati123");
        assertEquals(MainActivity.class.getName(), LoginFlow.nextStarted(login).getComponent().getClassName());
        assertEquals(View.GONE, login.findViewById(R.id.privacyPolicyView).getVisibility());
    }
}
