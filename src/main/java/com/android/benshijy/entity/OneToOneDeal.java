/*
 * Groups an int score with two nested value objects, AgreementVO and Purpose, each holding plain
 * fields behind setters and getters. The nested classes are non-static inner classes, so each
 * instance is tied to an enclosing OneToOneDeal and is created through one, as in deal.new
 * Purpose(). Nothing links the three parts beyond that hidden reference.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class OneToOneDeal implements Serializable {

    /**
     * Both object references stay null until their setters run, and score reads 0 until set, so
     * readers must check before dereferencing or trusting a zero.
     */
    private AgreementVO agreementVO;
    private Purpose purpose;
    private int score;

    public void setAgreementVO(AgreementVO agreementVO) {
        this.agreementVO = agreementVO;
    }

    public AgreementVO getAgreementVO() {
        return agreementVO;
    }

    public void setPurpose(Purpose purpose) {
        this.purpose = purpose;
    }

    public Purpose getPurpose() {
        return purpose;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    /**
     * Because Purpose is an inner class, serializing it also writes its hidden reference to the
     * enclosing OneToOneDeal, which works only because that outer class is Serializable too.
     */
    public class Purpose implements Serializable {

        private String address;
        private String functionCatName;
        /**
         * salaryTotal is kept as text, so any numeric use requires parsing by the caller.
         */
        private String salaryTotal;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setFunctionCatName(String functionCatName) {
            this.functionCatName = functionCatName;
        }

        public String getFunctionCatName() {
            return functionCatName;
        }

        public void setSalaryTotal(String salaryTotal) {
            this.salaryTotal = salaryTotal;
        }

        public String getSalaryTotal() {
            return salaryTotal;
        }
    }

    /**
     * Mixes a boolean, two ints, a double and four strings. The primitives default to false, 0 and
     * 0.0, so an unset value cannot be told apart from a real false or zero.
     */
    public class AgreementVO implements Serializable {

        private boolean agreement;
        private String documentId;
        private String ext;
        private String host;
        private int payment;
        private double price;
        private String token;
        private int uploadfileid;

        public void setAgreement(boolean agreement) {
            this.agreement = agreement;
        }

        public boolean getAgreement() {
            return agreement;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public String getDocumentId() {
            return documentId;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getExt() {
            return ext;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getHost() {
            return host;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getPayment() {
            return payment;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setUploadfileid(int uploadfileid) {
            this.uploadfileid = uploadfileid;
        }

        public int getUploadfileid() {
            return uploadfileid;
        }
    }
}
