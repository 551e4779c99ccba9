/*
 * Renders essay questions as rows, each with a numbered stem and an answer box. Every typed answer
 * is kept in a map keyed by question id, so the text survives when rows are rebuilt. The
 * constructor seeds the map with an empty answer for each question, each row's TextWatcher writes
 * edits back to it, and getAnswerHashMap hands the map to callers. A row is inflated fresh on
 * every getView call, and the index field records the last tapped row so that row can take focus
 * again after the list redraws. Questions that already carry a test result show the stored answer,
 * the correct answer and the teacher's remark in place of the input box.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Essay;
import com.android.benshijy.entity.Question;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeworkAnswerFragmentAdapter extends BaseAdapter<Essay> {

    /**
     * Position of the row whose input was last tapped. It stays -1 until the first touch.
     */
    int index = -1;/*标记点，记录当前获取焦点的item*/
    /**
     * Answers keyed by question id in text form. LinkedHashMap keeps the constructor's insertion
     * order, which is list order, and duplicate ids share a single entry.
     */
    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    private static final String TAG = "HomeworkAnswerFragmentA";

    public HomeworkAnswerFragmentAdapter(Context context, List<Essay> data) {
        super(context, data);
        // Every question starts with an empty answer, so the map holds an entry for each id in the
        // initial list.
        for (int i = 0; i < getData().size(); i++) {
            Essay essay = getData().get(i);
            hashMap.put("" + essay.getQuestionId(), "");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        Log.e(TAG, "getView: " + i);
        // A new row is inflated on each call with no ViewHolder, so every row gets its own fresh
        // listeners.
        view = getLayoutInflater().inflate(R.layout.adapter_homework_answer_item, null);
        final TextView answerQuestionTv = view.findViewById(R.id.homework_answer_adapter_title);
        final TextView result = view.findViewById(R.id.homework_answer_adapter_true_result);
        final TextView myResult = view.findViewById(R.id.homework_answer_adapter_my_result);
        TextView pullContentTv = view.findViewById(R.id.homework_answer_adapter_pull_content);
        TextView teacherSay = view.findViewById(R.id.homework_answer_adapter_teacher_say);
        final EditText inputAnswerEt = view.findViewById(R.id.homework_answer_adapter_input_answer);
        final RelativeLayout rl = view.findViewById(R.id.homework_answer_adapter_rl);
        inputAnswerEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event records the row. Returning false lets the EditText
                // handle the touch normally and take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = i;/* 当获取焦点时，标记当前获取焦点的item*/
                    Log.e(TAG, "getView:index " + index);
                }
                return false;
            }
        });

        final Essay essay = getData().get(i);/*获取每个item的内容*/
        Log.e(TAG, "getView: " + essay.toString());
        Question question = essay.getQuestion();
        answerQuestionTv.setText((i + 1) + "、" + question.getStem());/*获取每个item的答题*/
        // Each edit copies the full text into the map under this row's question id. The watcher is
        // attached before the setText below, so restoring the answer also writes the same value
        // back.
        inputAnswerEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hashMap.put("" + essay.getQuestionId(), s.toString());
            }
        });
        // Restores this question's saved answer, which is empty on first display.
        inputAnswerEt.setText(hashMap.get("" + essay.getQuestionId()));


        // A non-null test result means the question was already answered, so the input is hidden
        // and the result panel is shown.
        if (question.getTestResult() != null) {
            // 做过此题弹出解析
            inputAnswerEt.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            // Only the first stored answer is shown. An empty string shows the label with nothing
            // after it, as does an empty list.
            String myResultList = question.getTestResult().getFirstAnswer();
            if (!"".equals(myResultList)) {
                myResult.setText("你的答案:" + myResultList);
            } else {
                myResult.setText("你的答案:");
            }
            //正确答案
            List<String> resultList = question.getAnswer();
            // An empty answer list clears the correct-answer text. A null first entry leaves the
            // view untouched.
            if (resultList.size() != 0) {
                String answerResult = resultList.get(0);
                if (resultList.get(0) != null) {
                    result.setText(answerResult);
                }
            } else {
                result.setText("");
            }

            //老师评语
            teacherSay.setText("老师评语: " + question.getTestResult().getTeacherSay());
        }

        // Focus is cleared on every row first, so only the tracked row regains it below.
        inputAnswerEt.clearFocus();/*清除焦点*/
        /*当item设置有焦点时，获取当前对应item的getView对象中的EditText并获取焦点。
         * 根据标记点index是否为-1来判断是否是对应输入框的内容。
         * 输入框的哪一位获取了焦点那个item就被重新创建而调整到某个位置出现输入法弹出窗口*/
        if ((index != -1) && (index == i)) {
            Log.e(TAG, "getView:index " + index);
            // If index is 2 and i is 2, the third row's box requests focus, the stored answer is
            // written in again from the map, and its cursor is placed after the text.
            inputAnswerEt.requestFocus();/*获取焦点*/
            inputAnswerEt.setText(hashMap.get("" + essay.getQuestionId()));
            inputAnswerEt.setSelection(inputAnswerEt.getText().length());
        }


        return view;
    }

    /**
     * Returns the map field itself, so edits made later in the list show up in what the caller
     * holds.
     */
    public LinkedHashMap getAnswerHashMap() {
        return hashMap;
    }

    public final class ViewHolder {


    }
}
