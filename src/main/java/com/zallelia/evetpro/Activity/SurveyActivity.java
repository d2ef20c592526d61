/*
 * Runs a paged survey. onCreate asks WebServiceRequest for the questions, and getRequestFinished
 * parses the JSON reply with Gson into QuestionList. createQuestionFragment then builds one
 * QuestionFragment per question inside a ViewPager driven by a PageControl. SurveyResultList runs
 * in parallel to QuestionList by question index. Choosing an answer stores its mod and moves to
 * the next page after 750 ms, and deselecting clears it. The send button posts the results. The
 * reply is handled by postRequestFinished or by getRequestFinished, which uses resultSent to tell
 * it apart from the question fetch. On success getRequestFinished saves a flag for the survey and
 * closes the screen. Every callback reads its outcome from webServiceRequest.jdata.
 */
package com.zallelia.evetpro.Activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.androidpagecontrol.PageControl;
import com.zallelia.evetpro.Adapter.SurveyViewPagerAdapter;
import com.zallelia.evetpro.Entity.SurveyQuestion;
import com.zallelia.evetpro.Entity.SurveyQuestionMod;
import com.zallelia.evetpro.Entity.SurveyQuestionResult;
import com.zallelia.evetpro.Fragment.QuestionFragment;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SurveyActivity extends AppCompatActivity implements QuestionFragment.OnItemSelectedListener, WebServiceRequest.WebServiceRequestListener, ViewPager.OnPageChangeListener {
    /**
     * QuestionList is replaced by the parsed server list. SurveyResultList must stay the same
     * length so question indexes can be used for both.
     */
    ArrayList<SurveyQuestion> QuestionList = new ArrayList<>();
    List<SurveyQuestionResult> SurveyResultList = new ArrayList<>();
    WebServiceRequest webServiceRequest;
    JDATA jdata;
    AlertDialog.Builder builder;
    ViewPager viewPager;
    PageControl pageControl;
    /**
     * pageIndex is updated only in onPageSelected. The arrow buttons step relative to it.
     */
    int pageIndex;
    ImageButton leftArrowButton, rightArrowButton;
    Button sendSurveyButton;
    /**
     * resultSent tells getRequestFinished whether the reply belongs to the question fetch or to a
     * sent result.
     */
    boolean resultSent;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ED1D24")));
        actionBar.setTitle(R.string.title_name);
        actionBar.setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.pager);
        pageControl = findViewById(R.id.page_control);
        leftArrowButton = findViewById(R.id.leftArrowButton);
        rightArrowButton = findViewById(R.id.rightArrowButton);
        sendSurveyButton = findViewById(R.id.btnSendSurvey);

        getSurvey();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * WebService requests
     */
    private void getSurvey() {
        webServiceRequest = new WebServiceRequest(this);
        webServiceRequest.setOnWebServiceRequestListener(this);
        webServiceRequest.getSurveyQuestions();
    }

    private void createQuestionFragment() {

        ArrayList<QuestionFragment> fragments = new ArrayList<>();
        int index = 0;
        for (SurveyQuestion question : QuestionList) {
            QuestionFragment fragment = new QuestionFragment();
            fragment.questionIndex = index;
            fragment.questionCount = QuestionList.size();
            fragment.question = question;
            fragments.add(fragment);

            // Each result is keyed by the question id read from the question's first mod. A
            // question with an empty mod list would throw IndexOutOfBoundsException here.
            SurveyQuestionResult result = new SurveyQuestionResult(question.getSurveyQuestionModList().get(0).getIDSurveyQuestion());
            SurveyResultList.add(result);
            index++;
        }

        SurveyViewPagerAdapter adapter = new SurveyViewPagerAdapter(getSupportFragmentManager(), this, QuestionList, fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        pageControl.setViewPager(viewPager);
        pageControl.setPosition(0);
        // Calling onPageSelected directly sets the arrows and send button for page 0 before any
        // swipe. With an empty list, size - 1 is -1, so the position == 0 branch runs and shows
        // the right arrow.
        onPageSelected(0);
    }

    public void leftButtonClick(View view) {
        // No range check is needed in normal use, because onPageSelected hides the left arrow on
        // page 0 and the right arrow on the last page.
        pageControl.setPosition(pageIndex - 1);

    }

    public void rightButtonClick(View view) {
        pageControl.setPosition(pageIndex + 1);

    }

    @Override
    public void onItemSelected(SurveyQuestionMod Mod, final int questionIndex) {
        // The answer is stored by the fragment's index. Auto-advance is skipped on the last
        // question; with 5 questions, answering index 4 stays on that page so the send button
        // remains visible.
        SurveyResultList.get(questionIndex).setMod(Mod.getMod());
        if (questionIndex < QuestionList.size() - 1) {
            // The no-argument Handler posts to the current thread's looper, so the page change
            // runs on the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageControl.setPosition(questionIndex+1);
                }
            }, 750);
        }

    }

    @Override
    public void onItemDeSelected(SurveyQuestionMod Mod, int questionIndex) {
        // An empty mod marks the question as unanswered in the result that is sent.
        SurveyResultList.get(questionIndex).setMod("");
    }


    @Override
    public void getRequestFinished() {

        jdata = webServiceRequest.jdata;
        // Status checks come before resultSent. A failed or exception reply shows an error dialog
        // in either phase and neither finishes nor parses.
        if (jdata.getStatus() == EnumList.Status.Failed.Value) {
            getRequestFailed(getString(R.string.app_error_message), getString(R.string.app_error_message));
        } else if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else if (resultSent) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.survey_send_success));
            preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is stored under the survey id as a string in the "MyPreferences" file.
            // apply() writes it to disk asynchronously.
            editor.putBoolean(String.valueOf(LoggedUser.getInstance().getIDSurvey()), true);
            editor.apply();

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            String result = jdata.getContent();
            Gson gson = new Gson();
            Type type = new TypeToken<List<SurveyQuestion>>() {
            }.getType();
            // This replaces the empty initial list. createQuestionFragment must run afterwards so
            // pages and results match the parsed questions.
            QuestionList = gson.fromJson(result, type);
            createQuestionFragment();

        }
    }

    @Override
    public void getRequestFailed(String content, String title) {
        // Shared error dialog for the status branches and for postRequestFailed. Its OK button
        // only closes the dialog and leaves the activity open.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }

    @Override
    public void postRequestFinished() {
        jdata = webServiceRequest.jdata;

        if (jdata.getStatus() == EnumList.Status.Failed.Value) {
            getRequestFailed(getString(R.string.app_error_message), getString(R.string.app_error_message));
        } else if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else {
            // Unlike the resultSent branch of getRequestFinished, this success path neither saves
            // the survey flag nor closes the activity.
            builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.survey_send_success));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    }

    @Override
    public void postRequestFailed(String content, String title) {
        getRequestFailed(content, title);
    }

    public void sendButtonClick(View view) {
        // Reuses the request object created in getSurvey, so the reply is delivered to this
        // activity's listener methods.
        webServiceRequest.postSurveyResult(SurveyResultList);
        // resultSent is set right after the request is made. This works only if the reply arrives
        // later, as the getRequestFinished branch expects.
        resultSent = true;
    }

    /**
     * Required by ViewPager.OnPageChangeListener. Only onPageSelected acts on page changes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // The last-page check comes first. With a single question, page 0 shows the send button
        // and neither arrow.
        if (position == QuestionList.size() - 1) {
            sendSurveyButton.setVisibility(View.VISIBLE);
            rightArrowButton.setVisibility(View.INVISIBLE);
            // For example, with three questions page 2 shows the left arrow and the send button.
            leftArrowButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (position == 0) {
            sendSurveyButton.setVisibility(View.INVISIBLE);
            leftArrowButton.setVisibility(View.INVISIBLE);
            rightArrowButton.setVisibility(View.VISIBLE);
        } else {
            // Middle pages show both arrows.
            leftArrowButton.setVisibility(View.VISIBLE);
            rightArrowButton.setVisibility(View.VISIBLE);
            sendSurveyButton.setVisibility(View.INVISIBLE);
        }

    }
}
