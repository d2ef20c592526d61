/*
 * Tests the survey screen that the main screen opens after login. The checks cover the pager of
 * question pages, the arrow buttons and page dots, the send button shown only on the last page,
 * and the answers the server stores. openSurvey logs in and builds SurveyActivity from the intent
 * that main started. choose taps an option and idles the main looper past the page delay.
 * sendAndWaitFor clicks send and waits for an AlertDialog with the given string. Results are
 * checked in the server's surveyResults JSON, in the SharedPreferences file, and by whether the
 * survey is offered at the next login.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Activity.SurveyActivity;
import com.zallelia.evetpro.Fragment.QuestionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Each test gets a fresh StubServer from ServerTestBase, so surveyResults starts empty.
 */
public class SurveyTest extends ServerTestBase {

    /** Logs in, checks the main screen offers the account's survey, and opens it with its questions. */
    private static SurveyActivity openSurvey(int clinicIndex, String user, String password) {
        // The main activity itself is not kept; only the intent it started is used.
        Intent next = shadowOf(LoginFlow.loginToMain(clinicIndex, user, password)).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, next).setup().get();
        ViewPager pager = survey.findViewById(R.id.pager);
        // The pager gets its adapter only after the questions load, so this condition marks them
        // as ready.
        LoginFlow.waitFor("the questions", () -> pager.getAdapter() != null);
        return survey;
    }

    /** Taps option {@code option} on the current page and lets the 750 ms before the next page pass. */
    private static void choose(SurveyActivity survey, int option) {
        ViewPager pager = survey.findViewById(R.id.pager);
        QuestionFragment page = (QuestionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        ((RadioGroup) page.getView().findViewById(R.id.radioGroupMods)).getChildAt(option).performClick();
        // Idling 800 ms, 50 ms beyond the 750 ms delay, lets the delayed page change run before
        // the caller checks the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void sendAndWaitFor(SurveyActivity survey, int message) {
        survey.findViewById(R.id.btnSendSurvey).performClick();
        // message is a string resource id, and its text must equal the latest dialog's message.
        String text = survey.getString(message);
        // The dialog must also be an androidx AlertDialog, not just any dialog with that text.
        LoginFlow.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && text.equals(LoginFlow.latestDialogMessage()));
    }

    @Test
    public void answersAreSentOnceAndTheSurveyIsNotOfferedAgain() {
        SurveyActivity survey = openSurvey(0, "mehmet", "pati456");
        ViewPager pager = survey.findViewById(R.id.pager);
        View send = survey.findViewById(R.id.btnSendSurvey);
        assertEquals("Service", ((TextView) pager.findViewById(R.id.txtQuestionTitle)).getText().toString());

        // Option 1 on page 0 moves to page 1, and option 0 there moves to page 2, the last of
        // three, where send becomes visible.
        choose(survey, 1);
        assertEquals(1, pager.getCurrentItem());
        choose(survey, 0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, send.getVisibility());
        // The left arrow goes back to page 1, which selects dot 1 and hides send because page 1 is
        // not the last.
        survey.findViewById(R.id.leftArrowButton).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((ViewGroup) survey.findViewById(R.id.page_control)).getChildAt(1).isSelected());
        assertEquals(View.INVISIBLE, send.getVisibility());
        survey.findViewById(R.id.rightArrowButton).performClick();
        // On the last page a choice does not advance, so the pager stays at 2.
        choose(survey, 2);
        assertEquals(2, pager.getCurrentItem());

        sendAndWaitFor(survey, R.string.survey_send_success);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the OK click before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(survey.isFinishing());
        // Options 1, 0 and 2 map to Mod "B", "A" and "C", one object per question 51 to 53, in
        // page order.
        assertEquals("[{\"IDCompany\":1,\"IDSurvey\":5,\"IDSurveyQuestion\":51,\"Mod\":\"B\"},"
                        + "{\"IDCompany\":1,\"IDSurvey\":5,\"IDSurveyQuestion\":52,\"Mod\":\"A\"},"
                        + "{\"IDCompany\":1,\"IDSurvey\":5,\"IDSurveyQuestion\":53,\"Mod\":\"C\"}]",
                server.data().get("surveyResults").toString());

        MainActivity again = LoginFlow.loginToMain(0, "mehmet", "pati456");
        // After the survey is sent, main starts nothing at the next login.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aSurveyOfOneQuestionShowsSendOnItsOnlyPage() {
        // This account, logging in through clinic 1, has one question, so its only page is also
        // the last and send shows at once.
        SurveyActivity survey = openSurvey(1, "emre", "moda321");
        assertEquals(View.VISIBLE, survey.findViewById(R.id.btnSendSurvey).getVisibility());
        choose(survey, 1);
        sendAndWaitFor(survey, R.string.survey_send_success);
        // Option 1 is stored as "B" for question 71 of survey 7 with IDCompany 2.
        assertEquals("[{\"IDCompany\":2,\"IDSurvey\":7,\"IDSurveyQuestion\":71,\"Mod\":\"B\"}]",
                server.data().get("surveyResults").toString());
    }

    @Test
    public void answerTakenBackIsRefusedAndTheSurveyStaysUnsent() {
        SurveyActivity survey = openSurvey(0, "mehmet", "pati456");
        // There are four taps on three pages, so the last two both land on page 2 and the answer
        // there is given twice.
        choose(survey, 0);
        choose(survey, 0);
        choose(survey, 0);
        choose(survey, 0);

        // The send ends in the server_error_message dialog, and the activity is not finishing.
        sendAndWaitFor(survey, R.string.server_error_message);
        assertFalse(survey.isFinishing());
        assertEquals(0, server.data().getAsJsonArray("surveyResults").size());
        // "5" is the IDSurvey that this account's survey sends in the first test, and no
        // preference key is stored under it.
        assertFalse(survey.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).contains("5"));
    }
}
