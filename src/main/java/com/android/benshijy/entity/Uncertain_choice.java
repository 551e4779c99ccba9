/*
 * Carries one question entry with the same fields, accessors and toString layout as Single_choice,
 * but as a separate class with no shared parent. A change to one is not carried over to the other,
 * and neither type can be assigned to the other. Setters store values unchanged and getters return
 * them.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so editing the field list changes the derived stream version
 * and breaks loading of earlier serialized copies.
 */
public class Uncertain_choice implements Serializable {
    private int id;
    /**
     * missScore, score and totalScore default to 0 and are not derived from one another anywhere
     * in this class.
     */
    private int missScore;
    private int parentId;
    /**
     * Null until setQuestion is called, and printed through Question's own toString.
     */
    private Question question;
    private int questionId;
    private String questionType;
    private int score;
    private int seq;
    private int testId;
    /**
     * These tallies are Strings, so arithmetic needs parsing first, and no method checks that they
     * agree with all.
     */
    private String all;
    private String noAnswer;//未回答
    private String partRight;//部分正确
    private String right;//正确
    private String wrong;//错误
    private int totalScore;


    /**
     * Takes any int without range checks, zero and negative included.
     */
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setMissScore(int missScore) {
        this.missScore = missScore;
    }
    public int getMissScore() {
        return missScore;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
    public int getParentId() {
        return parentId;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
    public Question getQuestion() {
        return question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
    public String getQuestionType() {
        return questionType;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public int getScore() {
        return score;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
    public int getSeq() {
        return seq;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }
    public int getTestId() {
        return testId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getNoAnswer() {
        return noAnswer;
    }

    public void setNoAnswer(String noAnswer) {
        this.noAnswer = noAnswer;
    }

    public String getPartRight() {
        return partRight;
    }

    public void setPartRight(String partRight) {
        this.partRight = partRight;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getWrong() {
        return wrong;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public String toString() {
        // totalScore is quoted although it is an int, so totalScore 50 prints as totalScore='50',
        // while score 50 prints unquoted as score=50.
        return "Uncertain_choice{" +
                "id=" + id +
                ", missScore=" + missScore +
                ", parentId=" + parentId +
                ", question=" + question +
                ", questionId=" + questionId +
                ", questionType='" + questionType + '\'' +
                ", score=" + score +
                ", seq=" + seq +
                ", testId=" + testId +
                ", all='" + all + '\'' +
                ", noAnswer='" + noAnswer + '\'' +
                ", partRight='" + partRight + '\'' +
                ", right='" + right + '\'' +
                ", wrong='" + wrong + '\'' +
                ", totalScore='" + totalScore + '\'' +
                '}';
    }
}
