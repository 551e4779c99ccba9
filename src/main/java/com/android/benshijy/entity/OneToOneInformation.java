/*
 * Bundles two ints, two strings and a nested Information object that itself holds three strings.
 * toString on the outer object calls Information.toString, so printing one prints the whole tree.
 * Information is a non-static inner class, so each instance needs an enclosing OneToOneInformation
 * and is created as outer.new Information().
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class OneToOneInformation implements Serializable {

    private String agreement;
    private Information information;
    private String recommend;
    /**
     * testId and testResult are ints that read 0 until set, so a zero cannot be told apart from a
     * missing value.
     */
    private int testId;
    private int testResult;

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setInformation(Information information) {
        this.information = information;
    }

    public Information getInformation() {
        return information;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestResult(int testResult) {
        this.testResult = testResult;
    }

    public int getTestResult() {
        return testResult;
    }

    @Override
    public String toString() {
        // information is appended without quotes through its own toString, giving information=null
        // when unset; the int fields also print unquoted.
        return "OneToOneInformation{" +
                "agreement='" + agreement + '\'' +
                ", information=" + information +
                ", recommend='" + recommend + '\'' +
                ", testId=" + testId +
                ", testResult=" + testResult +
                '}';
    }

    public class Information implements Serializable {

        private String authentication;
        private String information;
        private String intention;

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public String getAuthentication() {
            return authentication;
        }

        /**
         * Inside Information, this.information is the inner String field, not the outer class's
         * Information field of the same name.
         */
        public void setInformation(String information) {
            this.information = information;
        }

        public String getInformation() {
            return information;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getIntention() {
            return intention;
        }

        @Override
        public String toString() {
            return "Information{" +
                    "authentication='" + authentication + '\'' +
                    ", information='" + information + '\'' +
                    ", intention='" + intention + '\'' +
                    '}';
        }
    }
}
