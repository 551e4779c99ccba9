/*
 * Serializable holder for one question; options and answers are string lists, and the inner
 * TestResult is present only for a submitted test.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一道题：题干、分值、选项、正确答案；交卷后带testResult（你的答案、老师评语）
 */
public class Question implements Serializable {

    private String stem;
    private int score;
    /**
     * The options as display strings.
     */
    private List<String> metas;
    private List<String> answer;
    private TestResult testResult;

    public String getStem() {
        return stem;
    }

    public int getScore() {
        return score;
    }

    public List<String> getMetas() {
        return metas;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public TestResult getTestResult() {
        return testResult;
    }

    /**
     * An inner, non-static Serializable class, so serializing it also writes the enclosing
     * Question.
     */
    public class TestResult implements Serializable {

        private List<String> answer;
        private String teacherSay;

        public List<String> getAnswer() {
            return answer;
        }

        /** The first stored answer; an empty list (left unanswered) reads as "". */
        public String getFirstAnswer() {
            // Only the first element is returned: for a stored list ["B", "D"] it gives "B" and
            // ignores the rest.
            return answer.size() != 0 ? answer.get(0) : "";
        }

        public String getTeacherSay() {
            return teacherSay;
        }
    }
}
