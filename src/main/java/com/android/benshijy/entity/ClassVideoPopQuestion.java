/*
 * Carries one question with its answers, ids, author name and image, and creation date as a
 * serializable bean. Setters store values as given and getters return them unchanged. The answers
 * list is therefore shared with whoever supplied or reads it. The toString output is meant for
 * logging.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

public class ClassVideoPopQuestion implements Serializable {

	/**
	 * Kept apart from answers, so nothing here keeps it equal to answers.size(); it reads 0 until
	 * set.
	 */
	private int answerNum;

	private List<String> answers;

	private String courseId;

	private String createdDate;

	private String lessonId;

	private String nickName;

	private String questionId;

	private String title;

	private String userId;

	private String userImage;

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}
	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswers(List<String> answers) {
		this.answers = answers;
	}
	public List<String> getAnswers() {
		return answers;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseId() {
		return courseId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getCreatedDate() {
		return createdDate;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public String getLessonId() {
		return lessonId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getNickName() {
		return nickName;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getQuestionId() {
		return questionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getUserImage() {
		return userImage;
	}

	@Override
	public String toString() {
		// The output starts with the label JsonRootBean, not the class name. It prints answerNum,
		// answers and createdDate without quotes, e.g. createdDate=null, answers=[a, b].
		return "JsonRootBean" + "{" +
				"answerNum=" + answerNum +
				", answers=" + answers +
				", courseId='" + courseId + '\'' +
				", createdDate=" + createdDate +
				", lessonId='" + lessonId + '\'' +
				", nickName='" + nickName + '\'' +
				", questionId='" + questionId + '\'' +
				", title='" + title + '\'' +
				", userId='" + userId + '\'' +
				", userImage='" + userImage + '\'' +
				'}';
	}
}
