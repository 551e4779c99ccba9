/*
 * Pairs a Course, a Member and a favourite flag in one serializable holder with plain accessors
 * and a toString for logging. Serializing it also writes the referenced Course and Member, so both
 * must be serializable.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class ClassContent implements Serializable{
	private Course course;

	private Member member;

	private boolean userFavorited;

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public boolean getUserFavorited() {
		return userFavorited;
	}

	public void setUserFavorited(boolean userFavorited) {
		this.userFavorited = userFavorited;
	}

	@Override
	public String toString() {
		return "ClassContent" + "{" +
				"course=" + course +
				", member=" + member +
				", userFavorited=" + userFavorited +
				'}';
	}
}
