/*
 * Serves a fixed, caller-built list of question fragments to a view pager, one page per fragment
 * in list order. The pager asks getCount for the page total and getItem for each page, and both
 * read the same list, so page positions map straight to list indices.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallelia.evetpro.Activity.SurveyActivity;
import com.zallelia.evetpro.Entity.SurveyQuestion;
import com.zallelia.evetpro.Fragment.QuestionFragment;

import java.util.ArrayList;

public class SurveyViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<SurveyQuestion> QuestionList;
    private ArrayList<QuestionFragment> QuestionFragmentList = new ArrayList<>();

    public SurveyViewPagerAdapter(FragmentManager fm, Context context, ArrayList<SurveyQuestion> questionList, ArrayList<QuestionFragment> questionFragmentList) {
        super(fm);
        this.context = context;
        QuestionList = questionList;
        // The list passed in replaces the empty one from the field initializer and is held by
        // reference, so the caller's list decides which pages exist.
        QuestionFragmentList = questionFragmentList;
    }
    public SurveyViewPagerAdapter(FragmentManager fm, SurveyActivity surveyActivity, ArrayList<SurveyQuestion> questionList, ArrayList<QuestionFragment> questionFragmentList) {
        super(fm);
        this.context = surveyActivity;
        QuestionList = questionList;
        QuestionFragmentList = questionFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return QuestionFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return QuestionFragmentList.size();
    }
}
