/*
 * Holds one lesson as a flat record of text fields plus a nested UploadFile, with a getter and
 * setter per field and a toString that prints them all. Every value other than uploadFile is a
 * String, including ids, counts, times and flags. No parsing or validation happens on set, so any
 * numeric use needs conversion by the caller, and each field stays null until its setter is
 * called.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or retyping any field makes earlier serialized
 * Lessons unreadable. Serializing a lesson also requires the UploadFile it holds, if any, to be
 * Serializable.
 */
public class Lessons implements Serializable {
    /**
     * chapterId, courseId, copyId, exerciseId, homeworkId and id are compared as text, so "7" and
     * "07" count as different ids under String.equals.
     */
    private String chapterId;
    private String content;
    private String copyId;
    private String courseId;
    /**
     * createdTime, startTime and endTime have no format enforced here; ordering them with
     * compareTo is chronological only if every value uses the same fixed-width format.
     */
    private String createdTime;
    private String endTime;
    private String exerciseId;
    /**
     * free, giveCredit and requireCredit are plain text, and calling equals on one that was never
     * set throws NullPointerException.
     */
    private String free;
    private String giveCredit;
    private String homeworkId;
    private String id;
    private String itemType;
    /**
     * Counters such as learnedNum, materialNum, memberNum, quizNum and viewedNum are Strings;
     * Integer.parseInt converts them but throws NumberFormatException on null or non-digit text.
     */
    private String learnedNum;
    /**
     * length is text too, and this class fixes neither its format nor its unit.
     */
    private String length;
    private String liveProvider;
    private String materialNum;
    private String maxOnlineNum;
    /**
     * mediaId, mediaName, mediaSource and mediaUri are independent fields; nothing here keeps them
     * consistent with each other or with uploadFile.
     */
    private String mediaId;
    private String mediaName;
    private String mediaSource;
    private String mediaUri;
    private String memberNum;
    private String number;
    private String quizNum;
    private String replayStatus;
    private String requireCredit;
    /**
     * seq is a String, so sorting lessons by it compares text: "10" sorts before "9" because '1'
     * precedes '9', and numeric order needs parsing first.
     */
    private String seq;
    private String startTime;
    /**
     * status, type and replayStatus are free text; nothing here restricts them to a fixed set of
     * values.
     */
    private String status;
    private String summary;
    private String tags;
    private String title;
    private String type;
    /**
     * uploadFile is the only non-String field and is held by reference; the getter returns the
     * same object, so changes made to it show through this lesson.
     */
    private UploadFile uploadFile;
    private String userId;
    private String viewedNum;
    /**
     * Setters store exactly what they receive, including null, with no trimming or checks.
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    public String getChapterId() {
        return chapterId;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }
    public String getCopyId() {
        return copyId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    public String getCourseId() {
        return courseId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
    public String getCreatedTime() {
        return createdTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }
    public String getExerciseId() {
        return exerciseId;
    }

    public void setFree(String free) {
        this.free = free;
    }
    public String getFree() {
        return free;
    }

    public void setGiveCredit(String giveCredit) {
        this.giveCredit = giveCredit;
    }
    public String getGiveCredit() {
        return giveCredit;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }
    public String getHomeworkId() {
        return homeworkId;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
    public String getItemType() {
        return itemType;
    }

    public void setLearnedNum(String learnedNum) {
        this.learnedNum = learnedNum;
    }
    public String getLearnedNum() {
        return learnedNum;
    }

    public void setLength(String length) {
        this.length = length;
    }
    public String getLength() {
        return length;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }
    public String getLiveProvider() {
        return liveProvider;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum;
    }
    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaxOnlineNum(String maxOnlineNum) {
        this.maxOnlineNum = maxOnlineNum;
    }
    public String getMaxOnlineNum() {
        return maxOnlineNum;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }
    public String getMediaName() {
        return mediaName;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }
    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }
    public String getMediaUri() {
        return mediaUri;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }
    public String getMemberNum() {
        return memberNum;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    public String getNumber() {
        return number;
    }

    public void setQuizNum(String quizNum) {
        this.quizNum = quizNum;
    }
    public String getQuizNum() {
        return quizNum;
    }

    public void setReplayStatus(String replayStatus) {
        this.replayStatus = replayStatus;
    }
    public String getReplayStatus() {
        return replayStatus;
    }

    public void setRequireCredit(String requireCredit) {
        this.requireCredit = requireCredit;
    }
    public String getRequireCredit() {
        return requireCredit;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
    public String getSeq() {
        return seq;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getStartTime() {
        return startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getSummary() {
        return summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
    public String getTags() {
        return tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }
    public UploadFile getUploadFile() {
        return uploadFile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    public void setViewedNum(String viewedNum) {
        this.viewedNum = viewedNum;
    }
    public String getViewedNum() {
        return viewedNum;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes and uploadFile is printed through its own
        // toString, so a lesson with nothing set prints every text field as 'null' and uploadFile
        // as null.
        return "Lessons{" +
                "chapterId='" + chapterId + '\'' +
                ", content='" + content + '\'' +
                ", copyId='" + copyId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", exerciseId='" + exerciseId + '\'' +
                ", free='" + free + '\'' +
                ", giveCredit='" + giveCredit + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", id='" + id + '\'' +
                ", itemType='" + itemType + '\'' +
                ", learnedNum='" + learnedNum + '\'' +
                ", length='" + length + '\'' +
                ", liveProvider='" + liveProvider + '\'' +
                ", materialNum='" + materialNum + '\'' +
                ", maxOnlineNum='" + maxOnlineNum + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", mediaName='" + mediaName + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", mediaUri='" + mediaUri + '\'' +
                ", memberNum='" + memberNum + '\'' +
                ", number='" + number + '\'' +
                ", quizNum='" + quizNum + '\'' +
                ", replayStatus='" + replayStatus + '\'' +
                ", requireCredit='" + requireCredit + '\'' +
                ", seq='" + seq + '\'' +
                ", startTime='" + startTime + '\'' +
                ", status='" + status + '\'' +
                ", summary='" + summary + '\'' +
                ", tags='" + tags + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", uploadFile=" + uploadFile +
                ", userId='" + userId + '\'' +
                ", viewedNum='" + viewedNum + '\'' +
                '}';
    }
}
