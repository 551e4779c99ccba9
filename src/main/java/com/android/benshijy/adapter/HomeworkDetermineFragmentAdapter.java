/*
 * Shows true/false homework questions and collects the student's answers. A map seeded with every
 * question id as "" gets "0" when the false button is clicked and "1" when the true button is
 * clicked, and callers read it through getDetermineHashMap. Each position's row is inflated once
 * and cached, so its checked state survives scrolling. A question with a test result gets a
 * read-only row showing the student's verdict, the correct one and the teacher's comment.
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
import com.android.benshijy.entity.Determine;
import com.android.benshijy.entity.Question;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeworkDetermineFragmentAdapter extends BaseAdapter<Determine> {

    /**
     * Question id to "0" for false, "1" for true, or "" while unanswered.
     */
    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    LinkedHashMap<Integer, View> viewHashMap = new LinkedHashMap<>();
    private static final String TAG = "HomeworkDetermineFragme";

    public HomeworkDetermineFragmentAdapter(Context context, List<Determine> list) {
        super(context, list);

        for (int i = 0; i < getData().size(); i++) {

            // Every question id starts mapped to "", so unanswered questions still appear; keys
            // keep the list's order.
            hashMap.put("" + getData().get(i).getQuestionId(), "");

        }

    }

    /**
     * Hands out the live map itself, so later clicks show up in it.
     */
    public LinkedHashMap getDetermineHashMap() {
        return hashMap;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e(TAG, "getView: " + position);
        final Determine determine = getData().get(position);

        View view;
        final ViewHolder viewHolder;

        // convertView is ignored. Rows are built once per position and then reused from
        // viewHashMap, so each question keeps its own buttons.
        if (viewHashMap.get(position) == null) {


            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_homework_determine_item, null);

            viewHolder.determineTitle = (TextView) view.findViewById(R.id.homework_determine_adapter_title);
            viewHolder.radioGroup = (RadioGroup) view.findViewById(R.id.homework_determine_adapter_radiogroup);
            viewHolder.radioButtonFalse = (RadioButton) view.findViewById(R.id.homework_determine_adapter_radiobtn_false);
            viewHolder.radioButtonTrue = (RadioButton) view.findViewById(R.id.homework_determine_adapter_radiobtn_true);
            viewHolder.rl = (RelativeLayout) view.findViewById(R.id.homework_determine_adapter_rl);
            viewHolder.result = (TextView) view.findViewById(R.id.homework_determine_adapter_true_result);
            viewHolder.myResult = (TextView) view.findViewById(R.id.homework_determine_adapter_my_result);
            viewHolder.pullContent = (TextView) view.findViewById(R.id.homework_determine_adapter_radiobtn_true);
            viewHolder.teacherSay = (TextView) view.findViewById(R.id.homework_determine_adapter_teacher_say);

            viewHashMap.put(position, view);
            view.setTag(viewHolder);

        } else {
            view = viewHashMap.get(position);
            viewHolder = (ViewHolder) view.getTag();

        }


        final Question question = determine.getQuestion();


        viewHolder.determineTitle.setText((position + 1) + "、" + question.getStem());


        // Index 0 is the false button and index 1 the true button, matching the stored values, so
        // an answer string parses straight to its button.
        RadioButton[] radioButtonArray = {viewHolder.radioButtonFalse, viewHolder.radioButtonTrue};

        for (int j = 0; j < radioButtonArray.length; j++) {


            // Click listeners record the answer, not a group listener. So only a tap writes to the
            // map, and the setChecked call further down leaves the map alone. The listeners are
            // replaced on each call.
            radioButtonArray[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.homework_determine_adapter_radiobtn_false:
                            hashMap.put("" + determine.getQuestionId(), "0");

                            Log.e(TAG, "onClick: 0");

                            break;
                        case R.id.homework_determine_adapter_radiobtn_true:
                            hashMap.put("" + determine.getQuestionId(), "1");
                            Log.e(TAG, "onClick: 1");

                            break;


                    }

                }
            });


        }

        if (question.getTestResult() != null) {
            for (int j = 0; j < radioButtonArray.length; j++) {
                radioButtonArray[j].setEnabled(false);

            }
            viewHolder.rl.setVisibility(View.VISIBLE);

            // An empty answer list (left unanswered) reads as "".
            String myResult = question.getTestResult().getFirstAnswer();

            // Only "1" reads as true; "0", "" or any other value shows the false label.
            if ("1".equals(myResult)) {
                viewHolder.myResult.setText("你的答案:正确");

            } else {
                viewHolder.myResult.setText("你的答案:错误");

            }


            List<String> resultList = question.getAnswer();

            // The correct answer is read at index 0 with no size check, so a question with a test
            // result must carry one entry, "0" or "1".
            if ("1".equals(resultList.get(0))) {
                viewHolder.result.setText("正确");
            } else {
                viewHolder.result.setText("错误");

            }

            // Checks the button of the correct answer; for example, "1" checks the true button.
            radioButtonArray[Integer.parseInt(resultList.get(0))].setChecked(true);

            viewHolder.teacherSay.setText("老师评语: " + question.getTestResult().getTeacherSay());

        }


        return view;
    }

    public final class ViewHolder {


        TextView determineTitle;

        RadioButton radioButtonFalse;
        RadioButton radioButtonTrue;

        RadioGroup radioGroup;

        RelativeLayout rl;
        TextView myResult;

        TextView result;

        TextView teacherSay;


        TextView pullContent;

    }
}
