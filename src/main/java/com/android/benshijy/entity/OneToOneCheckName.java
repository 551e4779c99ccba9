/*
 * Holds eight text values as a plain data object. Each private String field is written only by its
 * setter and read by its getter, with no validation, so any field may be null or empty. toString
 * lists all eight.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes it and makes previously serialized
 * instances unreadable.
 */
public class OneToOneCheckName implements Serializable {

    private String backimg;
    private String faceimg;
    private String idcard;
    private String note;
    private String number;
    private String phone_number;
    private String status;
    private String truename;

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public String getBackimg() {
        return backimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTruename() {
        return truename;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the text null inside
        // them; for example, an unset status gives status='null'.
        return "OneToOneCheckName{" +
                "backimg='" + backimg + '\'' +
                ", faceimg='" + faceimg + '\'' +
                ", idcard='" + idcard + '\'' +
                ", note='" + note + '\'' +
                ", number='" + number + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", status='" + status + '\'' +
                ", truename='" + truename + '\'' +
                '}';
    }
}
