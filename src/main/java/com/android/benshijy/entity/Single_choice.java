/*
 * Carries one question entry of a test together with its scoring and answer-tally fields. Every
 * setter stores its argument unchanged and every getter returns it, and nothing links id,
 * questionId, parentId and testId. The nested Question is held by reference and printed through
 * its own toString.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing the field set changes the derived
 * stream version, and older serialized copies no longer load.
 */
public class Single_choice implements Serializable {
    private int id;
    /**
     * missScore, score and totalScore are independent ints that default to 0, and no method
     * derives one from another.
     */
    private int missScore;  //扣分
    private int parentId;  // 父ID
    /**
     * Null until setQuestion is called, so callers must check before reading from it.
     */
    private Question question;
    private int questionId;
    private String questionType;
    private int score;  //分数
    private int seq;   //序号
    private int testId; //考试ID
    /**
     * These five tallies are Strings, so any arithmetic on them needs parsing first, and nothing
     * here relates them to each other or to all.
     */
    private String all;
    private String noAnswer; //未回答
    private String partRight; //部分正确
    private String right; //正确
    private String wrong; //错误
    private int totalScore;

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

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * Accepts any int, zero and negative values included, without checks.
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

    @Override
    public String toString() {
        // totalScore is quoted though it is an int: totalScore 100 prints as totalScore='100',
        // while score 100 prints as score=100.
        return "Single_choice{" +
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
