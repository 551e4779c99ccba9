/*
 * Holds one question entry as plain fields: ids and sequence numbers as ints, a questionType
 * string, a referenced Question, five result counts kept as Strings, and two score ints. Nothing
 * is derived or checked, and each value is only stored and returned. The class is Serializable, so
 * writing a Fill also writes its Question, which must itself be serializable whenever it is
 * non-null.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class Fill implements Serializable {

    /**
     * The id fields are ints that start at 0, so an unset id reads as 0, not as null.
     */
    private int id;
    private int missScore;
    private int parentId;
    private Question question;
    private int questionId;
    private String questionType;
    /**
     * all and the four commented counts are Strings, so adding them up or comparing them needs
     * Integer parsing, and each one is null until set.
     */
    private String all;
    private String noAnswer; //未回答数
    private String partRight; //部分正确数
    private String right; //正确数
    private String wrong; //错误数
    /**
     * totalScore and score are independent ints, and no code here keeps either one in step with
     * the other or with missScore.
     */
    private int totalScore; //总分数
    private int score;
    private int seq;
    private int testId;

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

    public void setId(int id) {
        this.id = id;
    }

    public void setMissScore(int missScore) {
        this.missScore = missScore;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Stores the reference as given; Fill.toString prints this object through its own toString.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getId() {
        return id;
    }

    public int getMissScore() {
        return missScore;
    }

    public int getParentId() {
        return parentId;
    }

    public Question getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public int getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public int getTestId() {
        return testId;
    }

    /**
     * For a new Fill, every string field prints as 'null' and every int as 0, and question prints
     * as null.
     */
    @Override
    public String toString() {
        return "Fill{" +
                "id=" + id +
                ", missScore=" + missScore +
                ", parentId=" + parentId +
                ", question=" + question +
                ", questionId=" + questionId +
                ", questionType='" + questionType + '\'' +
                ", all='" + all + '\'' +
                ", noAnswer='" + noAnswer + '\'' +
                ", partRight='" + partRight + '\'' +
                ", right='" + right + '\'' +
                ", wrong='" + wrong + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", score=" + score +
                ", seq=" + seq +
                ", testId=" + testId +
                '}';
    }
}
