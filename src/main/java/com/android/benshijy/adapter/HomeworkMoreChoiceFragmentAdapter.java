/*
 * Adapter that shows multiple-choice homework questions, one row per question with up to eleven
 * option checkboxes labelled A to K. Rows are inflated once per position and cached in viewHashMap
 * instead of reusing convertView, so each row keeps its own checkbox state. While a question is
 * unanswered, each checkbox listener records the checked options for that question in hashMap,
 * which callers read through getMoreChoiceHashMap. Once a question carries a test result, getView
 * instead locks the checkboxes, decodes the stored answer into letters, checks the correct options
 * and shows the teacher's comment.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Question;
import com.android.benshijy.entity.Uncertain_choice;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeworkMoreChoiceFragmentAdapter extends BaseAdapter<Uncertain_choice> {

    private static final String TAG = "HomeworkMoreChoiceFragm";

    // question position -> indices of the checked options, concatenated as hex digits (K is "a")
    LinkedHashMap<Integer,String> hashMap = new LinkedHashMap<Integer, String>();
    /**
     * Row cache keyed by list position. getView fills it and nothing in this class removes
     * entries, so every row that has been shown stays in memory with its checkbox states and
     * listeners.
     */
    LinkedHashMap<Integer,View> viewHashMap = new LinkedHashMap<>();

    /**
     * Seeds hashMap with an empty string for every question present now, so each question has an
     * entry before the user touches a box, with "" meaning nothing is checked. The uncheck
     * branches below depend on that entry existing.
     */
    public HomeworkMoreChoiceFragmentAdapter(Context context, List<Uncertain_choice> data) {
        super(context, data);
        // The loop covers the list size at construction only, so items added to the list later get
        // no entry here.
        for (int i=0; i < getData().size();i++) {
            hashMap.put(i, "");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e(TAG, "getView: " + position);
        final ViewHolder viewHolder;
        View view = null;
        // First display of this position: inflate a fresh row and look up all its child views
        // once.
        if (viewHashMap.get(position) == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_homework_more_choice_item, null);
            viewHolder.moreChoiceTitle = (TextView) view.findViewById(R.id.homework_more_choice_adapter_title);
            viewHolder.result = (TextView) view.findViewById(R.id.homework_more_choice_adapter_result);
            viewHolder.myResult = (TextView) view.findViewById(R.id.homework_more_choice_adapter_my_result);
            viewHolder.hengxian = (TextView) view.findViewById(R.id.homework_more_choice_adapter_hengxian);
            viewHolder.pull = (TextView) view.findViewById(R.id.homework_more_choice_adapter_pull);
            viewHolder.pullContent = (TextView) view.findViewById(R.id.homework_more_choice_adapter_pull_content);
            viewHolder.teacherSay = (TextView) view.findViewById(R.id.homework_more_choice_adapter_teacher_say);
            viewHolder.moreChoiceResult = (TextView) view.findViewById(R.id.homework_more_choice_adapter_choice_result);
            viewHolder.checkBoxA = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxa);
            viewHolder.checkBoxB = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxb);
            viewHolder.checkBoxC = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxc);
            viewHolder.checkBoxD = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxd);
            viewHolder.checkBoxE = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxe);
            viewHolder.checkBoxF = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxf);
            viewHolder.checkBoxG = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxg);
            viewHolder.checkBoxH = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxh);
            viewHolder.checkBoxI = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxi);
            viewHolder.checkBoxJ = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxj);
            viewHolder.checkBoxK = (CheckBox) view.findViewById(R.id.homework_more_choice_adapter_checboxk);
            // The holder is kept on the view's tag so the cached branch below can recover it
            // without another round of findViewById.
            view.setTag(viewHolder);
            viewHashMap.put(position, view);
        } else {
            view = viewHashMap.get(position);
            // A reused row keeps whatever checkbox states the user set, because the view belongs
            // to this position only.
            viewHolder = (ViewHolder) view.getTag();
        }


        final Uncertain_choice uncertain_choice = getData().get(position);
        Log.e(TAG, "getView: " + uncertain_choice.toString());
        final Question question = uncertain_choice.getQuestion();
        // Numbering is one-based: position 0 shows as "1、" before the stem.
        viewHolder.moreChoiceTitle.setText((position+1) + "、" + question.getStem());
        // Index j in this array matches the option letter in moreChoice and the hex digit stored in
        // hashMap, so the three must stay in the same order.
        final CheckBox checkBox[] = {viewHolder.checkBoxA, viewHolder.checkBoxB,viewHolder.checkBoxC, viewHolder.checkBoxD
                ,viewHolder.checkBoxE, viewHolder.checkBoxF,viewHolder.checkBoxG, viewHolder.checkBoxH, viewHolder.checkBoxI,
                viewHolder.checkBoxJ, viewHolder.checkBoxK};
        final String moreChoice[] = {"A","B","C","D","E","F","G","H","I","J","K"};
        // Only the first metas.size() checkboxes are labelled and shown, so a question may have at
        // most eleven options; a twelfth would index past both arrays. For example, four metas
        // show A to D and leave E to K as the layout declares them.
        for (int j=0; j<question.getMetas().size();j++) {
            checkBox[j].setText(moreChoice[j] + "." + question.getMetas().get(j));
            checkBox[j].setVisibility(View.VISIBLE);
        }


        // Listeners are attached on every getView call. setOnCheckedChangeListener replaces the
        // previous listener, so each box has exactly one, bound to this row's position.
        for (int j=0;j<question.getMetas().size();j++) {
            checkBox[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String s;
                    // Cases run from option A to K and map to the hex digits "0" to "9" and then
                    // "a", one character per option.
                    switch (buttonView.getId()) {
                        // Each case appends its digit on check, so the string records options in
                        // click order. Checking A then C gives "02"; checking C then A gives "20".
                        case R.id.homework_more_choice_adapter_checboxa:
                            if (isChecked) {
                                s = "0";
                                // The map is empty only when the data list was empty at
                                // construction. In that case, as with a missing entry, the digit
                                // alone becomes the value.
                                if (hashMap.size() != 0) {
                                    // A null entry means the constructor did not seed this
                                    // position, so the digit starts a new string.
                                    if (hashMap.get(position) == null) {
                                        s = "0";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="0";
                                        hashMap.put(position,s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }

                            } else {
                                // Unchecking removes every occurrence of the option's digit.
                                s = hashMap.get(position);
                                // The position must already have an entry, because get returns
                                // null otherwise and replace would throw. Example: "023" with A
                                // unchecked becomes "23".
                                s = s.replace("0", "");
                                hashMap.put(position,s);
                            }
                            break;
                        // Cases B to K repeat case A with their own digit, so a change to one
                        // case's logic must be copied to all the others.
                        case R.id.homework_more_choice_adapter_checboxb:
                            if (isChecked) {
                                s = "1";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "1";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="1";
                                        hashMap.put(position,s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("1", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxc:
                            if (isChecked) {
                                s = "2";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "2";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="2";
                                        hashMap.put(position,s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("2", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxd:
                            if (isChecked) {
                                s = "3";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "3";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="3";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("3", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxe:
                            if (isChecked) {
                                s = "4";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "4";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="4";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("4", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxf:
                            if (isChecked) {
                                s = "5";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "5";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="5";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("5", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxg:
                            if (isChecked) {
                                s = "6";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "6";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="6";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("6", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxh:
                            if (isChecked) {
                                s = "7";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "7";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="7";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("7", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxi:
                            if (isChecked) {
                                s = "8";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "8";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="8";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("8", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxj:
                            if (isChecked) {
                                s = "9";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "9";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="9";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("9", "");
                                hashMap.put(position,s);
                            }
                            break;
                        case R.id.homework_more_choice_adapter_checboxk:
                            if (isChecked) {
                                // Option K, index 10, is stored as the hex digit "a" so that it
                                // stays one character, as the review code reads it.
                                s = "a";
                                if (hashMap.size() != 0) {
                                    if (hashMap.get(position) == null) {
                                        s = "a";
                                        hashMap.put(position, s);
                                    } else {
                                        s = hashMap.get(position);
                                        s+="a";
                                        hashMap.put(position, s);
                                    }
                                } else {
                                    hashMap.put(position,s);
                                }
                            } else {
                                s = hashMap.get(position);
                                s = s.replace("a","");
                                hashMap.put(position,s);
                            }
                            break;
                    }
                }
            });
        }
        // A non-null test result switches the row to review mode. Rows are never shared between
        // positions, so rows without a result need no reset of these views.
        if (question.getTestResult()!=null) {
            for (int j=0; j<question.getMetas().size();j++) {
                checkBox[j].setText(moreChoice[j] + "." + question.getMetas().get(j));
                checkBox[j].setVisibility(View.VISIBLE);
                // Disabled boxes ignore taps, so the user cannot change the options shown in
                // review.
                checkBox[j].setEnabled(false);
            }
            viewHolder.result.setVisibility(View.VISIBLE);
            viewHolder.moreChoiceResult.setVisibility(View.VISIBLE);
            viewHolder.myResult.setVisibility(View.VISIBLE);
            viewHolder.hengxian.setVisibility(View.VISIBLE);
            viewHolder.pull.setVisibility(View.VISIBLE);
            viewHolder.pullContent.setVisibility(View.VISIBLE);
            viewHolder.teacherSay.setVisibility(View.VISIBLE);
            // Only the first element of the answer list is read; an empty list reads as "".
            String myResult = question.getTestResult().getFirstAnswer();
            Log.e(TAG, "getView: " + myResult);
            String answerMyResult = "";
            if (!"".equals(myResult)) {
                // Each character is one option index in hex: "02a" becomes "A,C,K,", and the trailing
                // comma is cut off below to give "A,C,K".
                for (int j = 0; j < myResult.length(); j++) {
                    // Radix 16 turns "a" into 10, which is option K. Each character must be 0 to 9
                    // or "a". Any other character either throws NumberFormatException or, for "b"
                    // to "f", indexes past moreChoice.
                    int option = Integer.parseInt(String.valueOf(myResult.charAt(j)), 16);
                    answerMyResult += moreChoice[option] + ",";
                }
                viewHolder.myResult.setText("你的答案:" + answerMyResult.substring(0, answerMyResult.length() - 1));
            } else {
                viewHolder.myResult.setText("你的答案:");
            }

            // Correct answers come as decimal strings, one option per element, unlike the hex
            // string of the user's answer: "10", not "a", means K. Null elements are skipped.
            List<String> resultList = question.getAnswer();
            String answerResult = "";
            if (resultList.size() != 0) {
                for (int j = 0; j < resultList.size(); j++) {
                    if (resultList.get(j)!=null) {
                        int option = Integer.parseInt(resultList.get(j));
                        answerResult += moreChoice[option] + ",";
                        // The listeners attached above are still in place, so each box this call
                        // switches on also appends its digit to hashMap for this position.
                        checkBox[option].setChecked(true);
                        // The summary is rewritten on each pass so it never ends with a trailing
                        // comma: ["0","2"] shows "A" and then "A,C".
                        viewHolder.moreChoiceResult.setText(answerResult.substring(0,answerResult.length()-1));
                    }
                }
            } else {
                // An empty answer list clears the summary text.
                viewHolder.moreChoiceResult.setText("");
            }
            viewHolder.teacherSay.setText("老师评语: " + question.getTestResult().getTeacherSay());
        }

        return view;
    }

    /**
     * Returns the live map itself, not a copy, as a raw LinkedHashMap. Keys are question positions
     * in insertion order, and values are the hex-digit strings built by the listeners, with "" for
     * a seeded question that has nothing checked.
     */
    public LinkedHashMap getMoreChoiceHashMap() {
        return hashMap;
    }

    /**
     * Holds one row's views and is stored as the row's tag. checkBoxA to checkBoxK are gathered in
     * that order into the array that getView indexes by option.
     */
    public final class ViewHolder {
        TextView moreChoiceTitle;
        CheckBox checkBoxA;
        CheckBox checkBoxB;
        CheckBox checkBoxC;
        CheckBox checkBoxD;
        CheckBox checkBoxE;
        CheckBox checkBoxF;
        CheckBox checkBoxG;
        CheckBox checkBoxH;
        CheckBox checkBoxI;
        CheckBox checkBoxJ;
        CheckBox checkBoxK;
        TextView result;
        TextView moreChoiceResult;
        TextView myResult;
        TextView hengxian;
        TextView pull;
        TextView pullContent;
        TextView teacherSay;

    }

}
