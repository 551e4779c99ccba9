/*
 * Has the same 15 fields, types, accessors and serialization behaviour as Determine, yet is an
 * unrelated class. Values therefore move between the two only by copying each field. Setters store
 * arguments without checks and getters return them unchanged.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class Essay implements Serializable {

	/**
	 * The five strings all, noAnswer, partRight, right and wrong start as null and are independent
	 * of score and totalScore.
	 */
	private String all;

	private int id;

	private int missScore;

	private String noAnswer;

	private int parentId;

	private String partRight;

	/**
	 * Serializing an Essay also writes this Question, so it must implement Serializable or
	 * writeObject throws NotSerializableException.
	 */
	private Question question;

	private int questionId;

	private String questionType;

	private String right;

	/**
	 * An int, so an unset score reads 0, which cannot be told apart from a real zero without other
	 * data.
	 */
	private int score;

	private int seq;

	private int testId;

	/**
	 * totalScore is never derived from score or missScore here; callers must set it themselves.
	 */
	private int totalScore;

	private String wrong;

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

	/**
	 * setQuestion keeps the given object, not a copy, so later edits to that Question show through
	 * getQuestion.
	 */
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
		// Prints the same fields as Determine in another order: the five strings and a quoted
		// totalScore come before score, seq and testId.
		return "Essay{" +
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
