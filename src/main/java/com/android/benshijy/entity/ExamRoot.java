/*
 * Wraps a result as three int counters (limit, start, total) and a Data holder, which pairs a list
 * of MyTestpaperResults records with an Integer-keyed LinkedHashMap of Exam objects. Every value
 * is a plain field set through a setter, and nothing is derived or checked, so the counters and
 * the collections do not have to agree with each other. Data and MyTestpaperResults are non-static
 * inner classes: a Data comes from root.new Data() and a record from data.new
 * MyTestpaperResults(), and each keeps a reference to the object that created it.
 * ExamRoot.toString calls Data.toString, which prints the list and the map, so one call gives the
 * whole tree as a single string.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serializing an ExamRoot writes its Data and everything reachable from it, including each Exam's
 * Metas. The serialized form's version id is computed from the members, so changing any field
 * breaks reading copies written earlier.
 */
public class ExamRoot implements Serializable {

    private Data data;
    /**
     * limit, start and total are ints that start at 0. None of them is computed from the list or
     * the map, so total can differ from the sizes of the collections in data.
     */
    private int limit;
    private int start;
    private int total;

    /**
     * Takes any Data, including one created from another ExamRoot; that Data's enclosing reference
     * stays with its creator, and serializing this root writes that other root too.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Data getData() {
        return data;
    }

    public int getLimit() {
        return limit;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    /**
     * With nothing set, this returns "ExamRoot{data=null, limit=0, start=0, total=0}"; when data
     * is set, the data part is the string from Data.toString.
     */
    @Override
    public String toString() {
        return "ExamRoot{" +
                "data=" + data +
                ", limit=" + limit +
                ", start=" + start +
                ", total=" + total +
                '}';
    }

    /**
     * As an inner class, each Data holds a reference to the ExamRoot it was created from, so
     * serializing a Data on its own also writes that ExamRoot.
     */
    public class Data implements Serializable {

        private List<MyTestpaperResults> myTestpaperResults;
        /**
         * LinkedHashMap iterates in the order keys were first inserted. Putting an existing key
         * again replaces its Exam but keeps the key's original position.
         */
        private LinkedHashMap<Integer, Exam> linkedHashMap;

        /**
         * The map itself, not a copy; an exam in it serializes with its metas.
         */
        public LinkedHashMap<Integer, Exam> getLinkedHashMap() {
            return linkedHashMap;
        }

        /**
         * Keeps the caller's map rather than a copy, so later changes the caller makes to that map
         * show up here.
         */
        public void setLinkedHashMap(LinkedHashMap<Integer, Exam> linkedHashMap) {
            this.linkedHashMap = linkedHashMap;
        }

        public void setMyTestpaperResults(List<MyTestpaperResults> myTestpaperResults) {
            this.myTestpaperResults = myTestpaperResults;
        }

        public List<MyTestpaperResults> getMyTestpaperResults() {
            return myTestpaperResults;
        }

        /**
         * Exam's code defines no toString, so each map value prints as its class name and hash
         * code, while list entries use MyTestpaperResults.toString. For an empty list and an empty
         * map the result is "Data{myTestpaperResults=[], linkedHashMap={}}".
         */
        @Override
        public String toString() {
            return "Data{" +
                    "myTestpaperResults=" + myTestpaperResults +
                    ", linkedHashMap=" + linkedHashMap +
                    '}';
        }

        /**
         * Needs an existing Data to create, as in data.new MyTestpaperResults(). Serializing one
         * record therefore also writes its Data and that Data's ExamRoot.
         */
        public class MyTestpaperResults implements Serializable {

            private String active;
            private String beginTime;
            private String checkTeacherId;
            private String checkedTime;
            private String endTime;
            private String id;
            private String limitedTime;
            /**
             * objectiveScore, score and subjectiveScore are three separate ints that all start at
             * 0. score is never computed from the other two here, so their sum need not equal it.
             */
            private int objectiveScore;
            private String paperName;
            private String passedStatus;
            /**
             * rightItemCount is a String while the score fields are ints, so counting or comparing
             * it needs parsing.
             */
            private String rightItemCount;
            private int score;
            private String status;
            private int subjectiveScore;
            private String target;
            private String teacherSay;
            private String testId;
            private String updateTime;
            private String usedTime;
            private String userId;

            public void setActive(String active) {
                this.active = active;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public void setCheckTeacherId(String checkTeacherId) {
                this.checkTeacherId = checkTeacherId;
            }

            public void setCheckedTime(String checkedTime) {
                this.checkedTime = checkedTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLimitedTime(String limitedTime) {
                this.limitedTime = limitedTime;
            }

            public void setObjectiveScore(int objectiveScore) {
                this.objectiveScore = objectiveScore;
            }

            public void setPaperName(String paperName) {
                this.paperName = paperName;
            }

            public void setPassedStatus(String passedStatus) {
                this.passedStatus = passedStatus;
            }

            public void setRightItemCount(String rightItemCount) {
                this.rightItemCount = rightItemCount;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSubjectiveScore(int subjectiveScore) {
                this.subjectiveScore = subjectiveScore;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public void setTeacherSay(String teacherSay) {
                this.teacherSay = teacherSay;
            }

            public void setTestId(String testId) {
                this.testId = testId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUsedTime(String usedTime) {
                this.usedTime = usedTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getActive() {
                return active;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getCheckTeacherId() {
                return checkTeacherId;
            }

            public String getCheckedTime() {
                return checkedTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getId() {
                return id;
            }

            public String getLimitedTime() {
                return limitedTime;
            }

            public int getObjectiveScore() {
                return objectiveScore;
            }

            public String getPaperName() {
                return paperName;
            }

            public String getPassedStatus() {
                return passedStatus;
            }

            public String getRightItemCount() {
                return rightItemCount;
            }

            public int getScore() {
                return score;
            }

            public String getStatus() {
                return status;
            }

            public int getSubjectiveScore() {
                return subjectiveScore;
            }

            public String getTarget() {
                return target;
            }

            public String getTeacherSay() {
                return teacherSay;
            }

            public String getTestId() {
                return testId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUsedTime() {
                return usedTime;
            }

            public String getUserId() {
                return userId;
            }

            /**
             * String fields are wrapped in single quotes and int fields are not. A string field
             * that was never set prints as 'null', which looks the same as the text "null".
             */
            @Override
            public String toString() {
                return "MyTestpaperResults{" +
                        "active='" + active + '\'' +
                        ", beginTime='" + beginTime + '\'' +
                        ", checkTeacherId='" + checkTeacherId + '\'' +
                        ", checkedTime='" + checkedTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", id='" + id + '\'' +
                        ", limitedTime='" + limitedTime + '\'' +
                        ", objectiveScore=" + objectiveScore +
                        ", paperName='" + paperName + '\'' +
                        ", passedStatus='" + passedStatus + '\'' +
                        ", rightItemCount='" + rightItemCount + '\'' +
                        ", score=" + score +
                        ", status='" + status + '\'' +
                        ", subjectiveScore=" + subjectiveScore +
                        ", target='" + target + '\'' +
                        ", teacherSay='" + teacherSay + '\'' +
                        ", testId='" + testId + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", usedTime='" + usedTime + '\'' +
                        ", userId='" + userId + '\'' +
                        '}';
            }
        }
    }
}
