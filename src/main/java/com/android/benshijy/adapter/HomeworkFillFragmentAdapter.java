/*
 * Shows fill-in-the-blank homework questions with one input field per blank and collects what the
 * student types. Answers live in a map keyed by blank index followed by question id. The
 * constructor seeds each key with "", and a text watcher on each field keeps it up to date;
 * callers read the map through getFillHashMap. Every getView call inflates a new row, so the typed
 * text is put back from the map, and the field last touched, remembered in index, gets its focus
 * and cursor back. A question with a test result replaces the fields with the correct answer and
 * the student's answer for each blank, plus the teacher's comment.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Fill;
import com.android.benshijy.entity.Question;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class HomeworkFillFragmentAdapter extends BaseAdapter<Fill> {

    private static final String TAG = "HomeworkFillFragmentAda";

    /**
     * Key is the blank index followed by the question id; for example, blank 0 of question 17 is
     * "017". The value is the text typed so far, "" at first.
     */
    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();


    public HomeworkFillFragmentAdapter(Context context, List<Fill> list) {
        super(context, list);

        for (int i = 0; i < getData().size(); i++) {

            Fill fill = getData().get(i);

            // One key per expected answer, that is, per blank. While a question has no more than
            // ten blanks the index is a single digit, so the first character names the blank and
            // the rest is the id.
            for (int j = 0; j < fill.getQuestion().getAnswer().size(); j++) {

                hashMap.put(j + "" + fill.getQuestionId(), "");

            }

        }
    }


    /**
     * Hands out the live map itself, so it reflects typing done after the call.
     */
    public LinkedHashMap getFillHashMap() {
        return hashMap;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e(TAG, "getView: " + position);

        // No view caching: a new row is inflated on every call, which is why text and focus are
        // restored further down.
        View view = getLayoutInflater().inflate(R.layout.adapter_homework_fill_item, null);


        TextView fillTitle = (TextView) view.findViewById(R.id.homework_fill_adapter_title);
        TextView pullContent = (TextView) view.findViewById(R.id.homework_fill_adapter_pull_content);
        TextView teacherSay = (TextView) view.findViewById(R.id.homework_fill_adapter_teacher_say);

        TextView fillTv = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv);
        TextView fillTv2 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv2);
        TextView fillTv3 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv3);
        TextView fillTv4 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv4);
        TextView fillTv5 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv5);
        TextView fillTv6 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv6);
        TextView fillTv7 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv7);
        TextView fillTv8 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv8);
        TextView fillTv9 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv9);
        TextView fillTv10 = (TextView) view.findViewById(R.id.homework_fill_adapter_filltv10);

        TextView myFillTv = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv);
        TextView myFillTv2 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv2);
        TextView myFillTv3 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv3);
        TextView myFillTv4 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv4);
        TextView myFillTv5 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv5);
        TextView myFillTv6 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv6);
        TextView myFillTv7 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv7);
        TextView myFillTv8 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv8);
        TextView myFillTv9 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv9);
        TextView myFillTv10 = (TextView) view.findViewById(R.id.homework_fill_adapter_my_filltv10);

        EditText fillEt = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet);
        EditText fillEt2 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet2);
        EditText fillEt3 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet3);
        EditText fillEt4 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet4);
        EditText fillEt5 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet5);
        EditText fillEt6 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet6);
        EditText fillEt7 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet7);
        EditText fillEt8 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet8);
        EditText fillEt9 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet9);
        EditText fillEt10 = (EditText) view.findViewById(R.id.homework_fill_adapter_fillet10);

        LinearLayout fillLl = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_1);
        LinearLayout fillLl2 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_2);
        LinearLayout fillLl3 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_3);
        LinearLayout fillLl4 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_4);
        LinearLayout fillLl5 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_5);
        LinearLayout fillLl6 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_6);
        LinearLayout fillLl7 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_7);
        LinearLayout fillLl8 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_8);
        LinearLayout fillLl9 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_9);
        LinearLayout fillLl10 = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_fillll_10);

        // Result panel, shown only when the question has a test result.
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.homework_fill_adapter_ll);

        final Fill fill = getData().get(position);
        Log.e(TAG, "getView: " + fill.toString());

        Question question = fill.getQuestion();

        String title = question.getStem();
        // Each blank is written in the stem as [[answer]] and the first one left is replaced by its
        // 1-based number, so blanks with the same answer keep their own numbers. For example,
        // "x=[[4]]" becomes "x=(1)". An answer that is not found leaves the stem unchanged.
        for (int j = 0; j < question.getAnswer().size(); j++) {
            String answer = question.getAnswer().get(j);
            title = title.replaceFirst(Pattern.quote("[[" + answer + "]]"), "(" + (j + 1) + ")");
        }
        fillTitle.setText((position + 1) + "、" + title);
        // Ten slots for each kind of widget; blank j uses slot j of every array.
        final EditText[] editTexts = {fillEt, fillEt2, fillEt3, fillEt4, fillEt5, fillEt6, fillEt7, fillEt8, fillEt9, fillEt10};

        final TextView[] textViews = {fillTv, fillTv2, fillTv3, fillTv4, fillTv5, fillTv6, fillTv7, fillTv8, fillTv9, fillTv10};

        final TextView[] myResults = {myFillTv, myFillTv2, myFillTv3, myFillTv4, myFillTv5, myFillTv6, myFillTv7, myFillTv8, myFillTv9, myFillTv10};
        final LinearLayout[] layouts = {fillLl, fillLl2, fillLl3, fillLl4, fillLl5, fillLl6, fillLl7, fillLl8, fillLl9, fillLl10};


        // Shows only as many fields as there are answers, each filled with the text saved for it.
        for (int j = 0; j < question.getAnswer().size(); j++) {

            editTexts[j].setVisibility(View.VISIBLE);

            // The text is restored before the next loop attaches any watcher, so this setText does
            // not write back to the map.
            editTexts[j].setText(hashMap.get(j + "" + fill.getQuestionId()));

            final int finalJ = j;
            editTexts[j].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On finger lift the field is remembered, so it can take focus again when the
                    // list next draws this row.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Remembers the touched field as position * 10 + blank; a row has at most
                        // ten blanks, so no two fields share a number.
                        index = position * 10 + finalJ;
                    }
                    // Returning false leaves the touch to the EditText, which still takes focus
                    // and places the cursor.
                    return false;
                }
            });

        }


        for (int j = 0; j < question.getAnswer().size(); j++) {

            final int fillPosition = j;

            // Each edit stores the field's full text under this blank's key; for example, typing
            // "ab" in blank 1 of question 17 stores "ab" at "117".
            editTexts[j].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    hashMap.put(fillPosition + "" + fill.getQuestionId(), s.toString());


                }
            });
        }





        // With a test result the input fields are hidden, and each blank's row shows the expected
        // answer next to the student's.
        if (question.getTestResult() != null) {
            ll.setVisibility(View.VISIBLE);
            // The student's answers arrive as one comma-joined string in the first entry. For
            // example, "a,b" splits to blank 1 "a" and blank 2 "b". An empty list reads as "".
            String myResultList = question.getTestResult().getFirstAnswer();

            // split drops trailing empty parts. For example, "a," gives one part, so blank 2 fails
            // the length check below and shows "".
            String[] myResult = myResultList.split(",");

            for (int j = 0; j < question.getAnswer().size(); j++) {


                editTexts[j].setVisibility(View.GONE);
                layouts[j].setVisibility(View.VISIBLE);
                textViews[j].setText(question.getAnswer().get(j));
                // An empty string would split into one empty part; this branch shows "" for every
                // blank instead.
                if ("".equals(myResultList)) {
                    myResults[j].setText("");
                } else {
                    if (j >= myResult.length) {
                        myResults[j].setText("");
                    } else {
                        myResults[j].setText("" + myResult[j]);
                    }
                }


            }

            // Appends the teacher's comment to its label.
            teacherSay.setText("老师评语: " + question.getTestResult().getTeacherSay());


        }
        // Every field gives up focus first. Then the one whose position * 10 + blank equals index
        // (for example, 21 for row 2, blank 1) takes it back with the cursor at the end of its
        // text. While index is still -1, no field is focused.
        for (int j = 0; j < question.getAnswer().size(); j++) {

            editTexts[j].clearFocus();

            if (index != -1) {
                if (index == position * 10 + j) {

                    editTexts[j].requestFocus();


                    //只改变光标位置
                    editTexts[j].setSelection(editTexts[j].getText().length());
                }
            }


        }


        return view;
    }

    // Set when an input field is touched, so its focus can be restored after the list redraws
    int index = -1;
}
