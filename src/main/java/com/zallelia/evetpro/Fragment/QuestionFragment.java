/*
 * Builds one radio button per answer option of the question the host sets before the view is
 * created. Choices are reported to the host activity, which must implement OnItemSelectedListener.
 * Tapping a new option reports it as selected; tapping the already chosen one clears the group and
 * reports it as deselected. checkedIndex keeps the choice, so a rebuilt view checks the same
 * option again.
 */
package com.zallelia.evetpro.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.Entity.SurveyQuestion;
import com.zallelia.evetpro.Entity.SurveyQuestionMod;
import com.zallelia.evetpro.R;

/**
 * Shows one survey question with its options; tapping the chosen option again takes it back.
 */
public class QuestionFragment extends Fragment {

    /**
     * Zero-based, but shown one-based, e.g. index 2 of 5 reads "3 / 5".
     */
    public int questionIndex;
    public int questionCount;
    public SurveyQuestion question;
    private OnItemSelectedListener listener;
    /**
     * Index of the chosen option, or -1 when none is chosen.
     */
    private int checkedIndex = -1;

    public interface OnItemSelectedListener {
        void onItemSelected(SurveyQuestionMod Mod, int questionIndex);

        void onItemDeSelected(SurveyQuestionMod Mod, int questionIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is cast from the host activity, so a host that does not implement the
        // interface fails here on attach.
        listener = (OnItemSelectedListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_question, container, false);
        TextView txtQuestionNumber = v.findViewById(R.id.txtQuestionNumber);
        TextView txtQuestionTitle = v.findViewById(R.id.txtQuestionTitle);
        TextView txtQuestion = v.findViewById(R.id.txtQuestion);
        final RadioGroup radioGroupMods = v.findViewById(R.id.radioGroupMods);

        txtQuestionNumber.setText((questionIndex + 1) + " / " + questionCount);
        txtQuestionTitle.setText(question.getTitle());
        txtQuestion.setText(question.getQuestion());

        for (int i = 0; i < question.getSurveyQuestionModList().size(); i++) {
            final int modIndex = i;
            final SurveyQuestionMod mod = question.getSurveyQuestionModList().get(i);
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(mod.getAnswer());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A RadioButton stays checked when tapped again, so the second tap is caught
                    // here and the group is cleared by hand.
                    if (checkedIndex == modIndex) {
                        checkedIndex = -1;
                        radioGroupMods.clearCheck();
                        listener.onItemDeSelected(mod, questionIndex);
                    } else {
                        checkedIndex = modIndex;
                        listener.onItemSelected(mod, questionIndex);
                    }
                }
            });
            radioGroupMods.addView(radioButton);
            // Restores the earlier choice when the view is built again, e.g. after coming back to
            // this page.
            if (i == checkedIndex) {
                radioButton.setChecked(true);
            }
        }
        return v;
    }
}
