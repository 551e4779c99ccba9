/*
 * Holds one membership record as seventeen plain fields, each read and written through a matching
 * getter and setter with no checks, so any value, including negatives or null text, is stored
 * exactly as given. Fields that are never set keep Java defaults: 0 for the numbers and null for
 * remark and userId. toString renders every field in declaration order.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping any field changes that identifier, and copies serialized before the
 * change then fail to read back.
 */
public class Member implements Serializable {
    private int classroomId;
    private int courseId;
    /**
     * The only long field, so it is wider than the int fields: a value above 2147483647 fits here
     * but not in any of the others.
     */
    private long createdTime;
    private int credit;
    private int deadline;
    private int id;
    /**
     * isLearned, isVisible and locked are plain ints, not booleans; the class gives no value any
     * meaning and stores whatever the setter receives.
     */
    private int isLearned;
    private int isVisible;
    private int learnedNum;
    private int levelId;
    private int locked;
    private int noteNum;
    private int orderId;
    private String remark;
    private int role;
    private int seq;
    /**
     * Text id while every other id here is an int; compare it with equals, since == on Strings
     * compares references.
     */
    private String userId;

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }
    public int getClassroomId() {
        return classroomId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public int getCourseId() {
        return courseId;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
    public long getCreatedTime() {
        return createdTime;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
    public int getCredit() {
        return credit;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }
    public int getDeadline() {
        return deadline;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setIsLearned(int isLearned) {
        this.isLearned = isLearned;
    }
    public int getIsLearned() {
        return isLearned;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }
    public int getIsVisible() {
        return isVisible;
    }

    public void setLearnedNum(int learnedNum) {
        this.learnedNum = learnedNum;
    }
    public int getLearnedNum() {
        return learnedNum;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
    public int getLevelId() {
        return levelId;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }
    public int getLocked() {
        return locked;
    }

    public void setNoteNum(int noteNum) {
        this.noteNum = noteNum;
    }
    public int getNoteNum() {
        return noteNum;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
    public int getOrderId() {
        return orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }

    public void setRole(int role) {
        this.role = role;
    }
    public int getRole() {
        return role;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
    public int getSeq() {
        return seq;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, and a null one prints as the word null, so an
        // unset remark shows as remark='null' and looks the same as the literal string "null".
        return "Member{" +
                "classroomId=" + classroomId +
                ", courseId=" + courseId +
                ", createdTime=" + createdTime +
                ", credit=" + credit +
                ", deadline=" + deadline +
                ", id=" + id +
                ", isLearned=" + isLearned +
                ", isVisible=" + isVisible +
                ", learnedNum=" + learnedNum +
                ", levelId=" + levelId +
                ", locked=" + locked +
                ", noteNum=" + noteNum +
                ", orderId=" + orderId +
                ", remark='" + remark + '\'' +
                ", role=" + role +
                ", seq=" + seq +
                ", userId='" + userId + '\'' +
                '}';
    }
}
