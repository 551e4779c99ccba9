/*
 * Shows a list of single-choice homework questions, one row per entry, and collects the student's
 * picks. The constructor seeds a map from each question id to "". Each row's radio-group listener
 * then overwrites that entry with the index of the chosen option as a string, from "0" for A up to
 * "6" for G, and callers read the map through getChoiceHashMap. Rows are built once per position
 * and kept in a second map, so a row comes back with its checked state when it is scrolled into
 * view again. When a question carries a test result, its row becomes read-only and shows the
 * student's answer, the correct answer and the teacher's comment.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Question;
import com.android.benshijy.entity.Single_choice;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeworkChoiceFragmentAdapter extends BaseAdapter<Single_choice> {

    private static final String TAG = "HomeworkChoiceFragmentA";

    public HomeworkChoiceFragmentAdapter(Context context, List<Single_choice> list) {
        super(context, list);

        // Keys are the question id as a string, in list order. Each starts as "" so an unanswered
        // question still appears in the map, and two entries with the same id share one key.
        for (int i = 0; i < getData().size(); i++) {


            hashMap.put("" + getData().get(i).getQuestionId(), "");

        }

    }

    /**
     * Hands out the live map itself, not a copy, so picks made after the call still show up in a
     * map the caller already holds.
     */
    public LinkedHashMap getChoiceHashMap() {
        return hashMap;
    }

    /**
     * Question id to the chosen option index, "0" to "6", or "" while nothing is picked.
     */
    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * One inflated row per position. Entries are added and never removed, so each position keeps
     * its own view and radio state for as long as the adapter lives.
     */
    LinkedHashMap<Integer, View> viewHashMap = new LinkedHashMap<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.e(TAG, "getView: " + position);

        final Single_choice single_choice = getData().get(position);

        View view;
        final ViewHolder viewHolder;
        // convertView is ignored. A position gets a new view on first use and its cached one
        // afterwards, so a checked button never shows up under another question.
        if (viewHashMap.get(position) == null) {

            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_homework_choice_item, null);

            viewHolder.choiceTitle = (TextView) view.findViewById(R.id.homework_choice_adapter_title);
            viewHolder.result = (TextView) view.findViewById(R.id.homework_choice_adapter_true_result);
            viewHolder.rl = (RelativeLayout) view.findViewById(R.id.homework_choice_adapter_rl);
            viewHolder.myResult = (TextView) view.findViewById(R.id.homework_choice_adapter_my_result);
            viewHolder.pullContent = (TextView) view.findViewById(R.id.homework_choice_adapter_pull_content);
            viewHolder.teacherSay = (TextView) view.findViewById(R.id.homework_choice_adapter_teacher_say);

            viewHolder.radioGroup = (RadioGroup) view.findViewById(R.id.homework_choice_adapter_radiogroup);
            viewHolder.radioButtonA = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtna);
            viewHolder.radioButtonB = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtnb);
            viewHolder.radioButtonC = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtnc);
            viewHolder.radioButtonD = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtnd);
            viewHolder.radioButtonE = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtne);
            viewHolder.radioButtonF = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtnf);
            viewHolder.radioButtonG = (RadioButton) view.findViewById(R.id.homework_choice_adapter_radiobtng);


            // The holder rides on the view's tag so the cached branch reaches the same widgets
            // without looking them up again.
            viewHashMap.put(position, view);
            view.setTag(viewHolder);

        } else {
            view = viewHashMap.get(position);

            viewHolder = (ViewHolder) view.getTag();

        }
        Log.e(TAG, "getView: " + single_choice.toString());
        final Question question = single_choice.getQuestion();


        viewHolder.choiceTitle.setText((position + 1) + "、" + question.getStem());

        final RadioButton[] radioButtonArray = {viewHolder.radioButtonA, viewHolder.radioButtonB, viewHolder.radioButtonC, viewHolder.radioButtonD, viewHolder.radioButtonE, viewHolder.radioButtonF, viewHolder.radioButtonG};
        final String[] choice = {"A", "B", "C", "D", "E", "F", "G"};

        // Options fill the buttons in order; for example, metas [x, y] give "A.x" and "B.y". Only
        // those buttons are made visible here, and the rest keep whatever visibility the layout
        // gives them.
        for (int j = 0; j < question.getMetas().size(); j++) {

            radioButtonArray[j].setText(choice[j] + "." + question.getMetas().get(j));

            radioButtonArray[j].setVisibility(View.VISIBLE);

        }


        // Set again on every call, replacing the previous listener. It records the checked
        // button's index under this question's id; for example, checking C stores "2".
        viewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.homework_choice_adapter_radiobtna:
                        hashMap.put("" + single_choice.getQuestionId(), "0");

                        break;
                    case R.id.homework_choice_adapter_radiobtnb:
                        hashMap.put("" + single_choice.getQuestionId(), "1");
                        break;
                    case R.id.homework_choice_adapter_radiobtnc:
                        hashMap.put("" + single_choice.getQuestionId(), "2");
                        break;
                    case R.id.homework_choice_adapter_radiobtnd:
                        hashMap.put("" + single_choice.getQuestionId(), "3");
                        break;
                    case R.id.homework_choice_adapter_radiobtne:
                        hashMap.put("" + single_choice.getQuestionId(), "4");
                        break;
                    case R.id.homework_choice_adapter_radiobtnf:
                        hashMap.put("" + single_choice.getQuestionId(), "5");
                        break;
                    case R.id.homework_choice_adapter_radiobtng:
                        hashMap.put("" + single_choice.getQuestionId(), "6");
                        break;


                }
            }
        });

        // With a test result present, every option is disabled and the result panel is shown.
        if (question.getTestResult() != null) {
            for (int j = 0; j < radioButtonArray.length; j++) {
                radioButtonArray[j].setEnabled(false);

            }
            viewHolder.rl.setVisibility(View.VISIBLE);

            List<String> myResultList = question.getTestResult().getAnswer();

            // The student's answer is the first list entry, read as an option index. An empty list
            // or "" shows the label with no letter; otherwise "1", for example, shows B.
            String myResult = myResultList.size() != 0 ? myResultList.get(0) : "";

            Log.e(TAG, "getView: " + myResult);


            if (myResultList.size() == 0 || "".equals(myResult)) {
                viewHolder.myResult.setText("你的答案:");
            } else {
                int myChoice = Integer.parseInt(myResult);

                viewHolder.myResult.setText("你的答案:" + choice[myChoice]);


            }


            List<String> resultList = question.getAnswer();

            String result = resultList.size() != 0 ? resultList.get(0) : null;

            // The correct answer is also an index; for example, "3" shows D and checks the D
            // button. The change listener above is already in place, so checking that button also
            // stores its index in hashMap for this question.
            if (resultList.size() != 0) {
                if (resultList.get(0) != null) {

                    int rightChoice = Integer.parseInt(result);
                    viewHolder.result.setText(choice[rightChoice]);
                    radioButtonArray[rightChoice].setChecked(true);
                }
            } else {
                viewHolder.result.setText("");

            }

            // Appends the teacher's comment to its label.
            viewHolder.teacherSay.setText("老师评语: " + question.getTestResult().getTeacherSay());

        }

        return view;
    }

    /**
     * Widgets of one row, looked up once when the row is inflated and reused from the view's tag
     * afterwards.
     */
    public final class ViewHolder {

        RadioButton radioButtonE;
        RadioButton radioButtonF;
        RadioButton radioButtonG;
        RadioGroup radioGroup;
        RadioButton radioButtonA;
        RadioButton radioButtonB;
        RadioButton radioButtonC;
        RadioButton radioButtonD;

        TextView choiceTitle;

        RelativeLayout rl;
        TextView myResult;

        TextView result;

        TextView teacherSay;

        TextView pullContent;


    }
}
