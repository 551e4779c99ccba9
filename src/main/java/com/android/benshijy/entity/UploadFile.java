/*
 * Describes one stored file record as nineteen String fields, with plain setters and getters and a
 * toString that quotes every value. Nothing is converted or validated: flags, sizes, counts, ids
 * and times all stay as the text they were set to, and unset fields are null.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so adding or removing a field changes the
 * derived stream version, and previously serialized records then fail to load.
 */
public class UploadFile implements Serializable {
    /**
     * canDownload and isPublic are text, not booleans, so testing them needs an explicit string
     * comparison, and a null value must be handled before calling equals on it.
     */
    private String canDownload;
    private String convertHash;
    private String convertParams;
    private String convertStatus;
    private String createdTime;
    private String createdUserId;
    private String ext;
    private String filename;
    /**
     * id is a String, so it compares as text: "10" sorts before "9".
     */
    private String id;
    private String isPublic;
    /**
     * length and size are Strings, so arithmetic needs parsing first. Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String length;
    private String size;
    private String storage;
    /**
     * targetId and targetType are independent Strings, and nothing here checks that both are set
     * together.
     */
    private String targetId;
    private String targetType;
    private String type;
    private String updatedTime;
    private String updatedUserId;
    /**
     * usedCount is text, so incrementing it means parsing, adding and storing a new String through
     * setUsedCount.
     */
    private String usedCount;

    public void setCanDownload(String canDownload) {
        this.canDownload = canDownload;
    }
    public String getCanDownload() {
        return canDownload;
    }

    public void setConvertHash(String convertHash) {
        this.convertHash = convertHash;
    }
    public String getConvertHash() {
        return convertHash;
    }

    public void setConvertParams(String convertParams) {
        this.convertParams = convertParams;
    }
    public String getConvertParams() {
        return convertParams;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }
    public String getConvertStatus() {
        return convertStatus;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }
    public String getCreatedUserId() {
        return createdUserId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
    public String getExt() {
        return ext;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
    public String getFilename() {
        return filename;
    }

    /**
     * Accepts any String, including empty or null, without checks.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }
    public String getIsPublic() {
        return isPublic;
    }

    public void setLength(String length) {
        this.length = length;
    }
    public String getLength() {
        return length;
    }

    public void setSize(String size) {
        this.size = size;
    }
    public String getSize() {
        return size;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }
    public String getStorage() {
        return storage;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
    public String getTargetId() {
        return targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
    public String getTargetType() {
        return targetType;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedUserId(String updatedUserId) {
        this.updatedUserId = updatedUserId;
    }
    public String getUpdatedUserId() {
        return updatedUserId;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }
    public String getUsedCount() {
        return usedCount;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so an unset field prints as filename='null',
        // which looks the same as a field set to the text null.
        return "UploadFile{" +
                "canDownload='" + canDownload + '\'' +
                ", convertHash='" + convertHash + '\'' +
                ", convertParams='" + convertParams + '\'' +
                ", convertStatus='" + convertStatus + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", createdUserId='" + createdUserId + '\'' +
                ", ext='" + ext + '\'' +
                ", filename='" + filename + '\'' +
                ", id='" + id + '\'' +
                ", isPublic='" + isPublic + '\'' +
                ", length='" + length + '\'' +
                ", size='" + size + '\'' +
                ", storage='" + storage + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", type='" + type + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", updatedUserId='" + updatedUserId + '\'' +
                ", usedCount='" + usedCount + '\'' +
                '}';
    }
}
