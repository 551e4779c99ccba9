/*
 * Holds one homework or test-paper record as a tree of plain Serializable value objects that have
 * getters, setters and toString but no logic of their own. The root keeps five references: an
 * Accuracy and an Items, which both cover the same five question kinds; the paper definition in
 * Testpaper; and two result records, TestpaperResult and PaperResult, whose fields largely
 * overlap. Every nested type here is a non-static inner class, so an instance can only be made
 * through an enclosing one (root.new Testpaper(), then testpaper.new Metas(), then metas.new
 * MissScore()). Nothing checks or links the parts, and any field may stay null or zero until a
 * caller sets it.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives the version from the class's
 * shape. Adding, removing or retyping a field here or in any inner class makes earlier serialized
 * instances unreadable, with an InvalidClassException.
 */
public class HomeworkRoot implements Serializable {

    /**
     * Holds a single value per question kind, while items below holds a list per kind over the
     * same five element types; nothing keeps the two in step.
     */
    private Accuracy accuracy;
    /**
     * Items is a top-level class, so unlike the other four fields it can be built without an
     * existing HomeworkRoot instance.
     */
    private Items items;

    /**
     * Paper definition; its count and time fields are Strings, while the two result records use
     * int and long, so comparing values across them needs parsing first.
     */
    private Testpaper testpaper;
    /**
     * TestpaperResult and PaperResult share most field names but not all types: checkedTime and
     * usedTime are int in TestpaperResult and long in PaperResult, only TestpaperResult has
     * target, and only PaperResult has passedstatus.
     */
    private TestpaperResult testpaperResult;
    /**
     * Either result may be absent; its getter then returns null, because nothing here creates a
     * default.
     */
    private PaperResult paperResult;

    /**
     * Getters and setters throughout this file pass the stored reference itself, so changing an
     * object obtained from a getter changes the one this record holds.
     */
    public Accuracy getAccuracy() {
        return accuracy;
    }

    /**
     * Accepts null, which clears accuracy; toString then prints it as null instead of throwing.
     */
    public void setAccuracy(Accuracy accuracy) {
        this.accuracy = accuracy;
    }

    public void setItems(Items items) {
        this.items = items;
    }
    public Items getItems() {
        return items;
    }

    public Testpaper getTestpaper() {
        return testpaper;
    }

    public void setTestpaper(Testpaper testpaper) {
        this.testpaper = testpaper;
    }

    public TestpaperResult getTestpaperResult() {
        return testpaperResult;
    }

    public void setTestpaperResult(TestpaperResult testpaperResult) {
        this.testpaperResult = testpaperResult;
    }

    public PaperResult getPaperResult() {
        return paperResult;
    }

    public void setPaperResult(PaperResult paperResult) {
        this.paperResult = paperResult;
    }

    @Override
    public String toString() {
        // String concatenation calls each child's toString, so the output nests all five parts; a
        // child left null appears as the text null.
        return "HomeworkRoot{" +
                "accuracy=" + accuracy +
                ", items=" + items +
                ", testpaper=" + testpaper +
                ", testpaperResult=" + testpaperResult +
                ", paperResult=" + paperResult +
                '}';
    }

    /**
     * As an inner class, each Testpaper keeps a hidden reference to the HomeworkRoot that created
     * it. Serializing a Testpaper on its own therefore also writes that whole root, including its
     * results and items.
     */
    public class Testpaper implements Serializable{
        private String createdTime;
        private String createdUserId;
        private String description;
        private String id;
        /**
         * itemCount and limitedTime are kept as text; Integer.parseInt converts them but throws
         * NumberFormatException on null or non-digit values.
         */
        private String itemCount;
        private String limitedTime;
        /**
         * metas is the only nested object in the paper and stays null until setMetas is called.
         */
        private Metas metas;
        private String name;
        private String pattern;
        /**
         * score is the only primitive field here, so a paper whose score was never set reads as 0,
         * which is indistinguishable from a real score of 0.
         */
        private int score;
        private String status;
        private String target;
        private String updatedTime;
        private String updatedUserId;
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

        public void setDescription(String description) {
            this.description = description;
        }
        public String getDescription() {
            return description;
        }

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }

        public void setItemCount(String itemCount) {
            this.itemCount = itemCount;
        }
        public String getItemCount() {
            return itemCount;
        }

        public void setLimitedTime(String limitedTime) {
            this.limitedTime = limitedTime;
        }
        public String getLimitedTime() {
            return limitedTime;
        }

        public void setMetas(Metas metas) {
            this.metas = metas;
        }
        public Metas getMetas() {
            return metas;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }
        public String getPattern() {
            return pattern;
        }

        /**
         * Stores any int, negatives included, with no range check.
         */
        public void setScore(int score) {
            this.score = score;
        }
        public int getScore() {
            return score;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus() {
            return status;
        }

        public void setTarget(String target) {
            this.target = target;
        }
        public String getTarget() {
            return target;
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

        @Override
        public String toString() {
            // metas is printed through Metas.toString, which in turn prints its MissScore and
            // question_type_seq, so the whole subtree appears inline.
            return "Testpaper{" +
                    "createdTime='" + createdTime + '\'' +
                    ", createdUserId='" + createdUserId + '\'' +
                    ", description='" + description + '\'' +
                    ", id='" + id + '\'' +
                    ", itemCount='" + itemCount + '\'' +
                    ", limitedTime='" + limitedTime + '\'' +
                    ", metas=" + metas +
                    ", name='" + name + '\'' +
                    ", pattern='" + pattern + '\'' +
                    ", score=" + score +
                    ", status='" + status + '\'' +
                    ", target=" + target +
                    ", updatedTime='" + updatedTime + '\'' +
                    ", updatedUserId='" + updatedUserId + '\'' +
                    '}';
        }

        /**
         * Metas hangs off a Testpaper instance and is created with testpaper.new Metas(); it pairs
         * a MissScore object with a list of strings.
         */
        public class Metas implements Serializable{
            private MissScore missScore;
            /**
             * The list is stored and returned as given, with no copy, so adding to the list
             * returned by the getter changes this Metas.
             */
            private List<String> question_type_seq;
            public MissScore getMissScore() {
                return missScore;
            }

            public void setMissScore(MissScore missScore) {
                this.missScore = missScore;
            }

            public List<String> getQuestion_type_seq() {
                return question_type_seq;
            }

            /**
             * null and an empty list are both accepted; toString prints them differently, as null
             * and [] respectively.
             */
            public void setQuestion_type_seq(List<String> question_type_seq) {
                this.question_type_seq = question_type_seq;
            }

            @Override
            public String toString() {
                return "Metas{" +
                        "missScore=" + missScore +
                        ", question_type_seq=" + question_type_seq +
                        '}';
            }

            /**
             * MissScore can only be created from a Metas instance (metas.new MissScore()), and a
             * Metas needs a Testpaper, which needs a HomeworkRoot, so building one by hand takes
             * three enclosing objects.
             */
            public class MissScore implements Serializable{
                /**
                 * fill and essay share names with two of the question kinds in Accuracy and Items,
                 * but no code here ties them together.
                 */
                private String fill;
                private String essay;
                public void setFill(String fill) {
                    this.fill = fill;
                }
                public String getFill() {
                    return fill;
                }

                public void setEssay(String essay) {
                    this.essay = essay;
                }
                public String getEssay() {
                    return essay;
                }

                @Override
                public String toString() {
                    return "MissScore{" +
                            "fill='" + fill + '\'' +
                            ", essay='" + essay + '\'' +
                            '}';
                }
            }
        }
    }


    /**
     * Result record whose numeric fields are int or long primitives, so unset values read as 0;
     * only the String fields can be null.
     */
    public class TestpaperResult implements Serializable{
        private int active;
        /**
         * beginTime is a String, while endTime and updateTime are long, so the start and end of
         * one attempt have different types and must be converted before they can be subtracted.
         */
        private String beginTime;
        private String checkTeacherId;
        /**
         * checkedTime is an int here but a long in PaperResult. Passing
         * PaperResult.getCheckedTime() to this setter needs an explicit cast, which drops the high
         * bits of any value above 2147483647.
         */
        private int checkedTime;
        private long endTime;
        private int id;
        private int limitedTime;
        /**
         * score, objectiveScore and subjectiveScore are stored separately; nothing here checks
         * that score equals objectiveScore plus subjectiveScore.
         */
        private int objectiveScore;
        private String paperName;
        /**
         * rightItemCount is independent of any list size; nothing here compares it with the number
         * of entries in Items.
         */
        private int rightItemCount;
        private int score;
        private String status;
        private int subjectiveScore;
        private String target;
        private String teacherSay;
        private int testId;
        private long updateTime;
        /**
         * usedTime is an int here and a long in PaperResult; the same narrowing cast applies when
         * copying between them.
         */
        private int usedTime;
        private String userId;
        public void setActive(int active) {
            this.active = active;
        }
        public int getActive() {
            return active;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }
        public String getBeginTime() {
            return beginTime;
        }

        public void setCheckTeacherId(String checkTeacherId) {
            this.checkTeacherId = checkTeacherId;
        }
        public String getCheckTeacherId() {
            return checkTeacherId;
        }

        public void setCheckedTime(int checkedTime) {
            this.checkedTime = checkedTime;
        }
        public int getCheckedTime() {
            return checkedTime;
        }

        /**
         * Accepts any long, including 0, which is also the value of an endTime that was never set.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
        public long getEndTime() {
            return endTime;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setLimitedTime(int limitedTime) {
            this.limitedTime = limitedTime;
        }
        public int getLimitedTime() {
            return limitedTime;
        }

        public void setObjectiveScore(int objectiveScore) {
            this.objectiveScore = objectiveScore;
        }
        public int getObjectiveScore() {
            return objectiveScore;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
        public String getPaperName() {
            return paperName;
        }

        public void setRightItemCount(int rightItemCount) {
            this.rightItemCount = rightItemCount;
        }
        public int getRightItemCount() {
            return rightItemCount;
        }

        public void setScore(int score) {
            this.score = score;
        }
        public int getScore() {
            return score;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus() {
            return status;
        }

        public void setSubjectiveScore(int subjectiveScore) {
            this.subjectiveScore = subjectiveScore;
        }
        public int getSubjectiveScore() {
            return subjectiveScore;
        }

        public void setTarget(String target) {
            this.target = target;
        }
        public String getTarget() {
            return target;
        }

        public void setTeacherSay(String teacherSay) {
            this.teacherSay = teacherSay;
        }
        public String getTeacherSay() {
            return teacherSay;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }
        public int getTestId() {
            return testId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUsedTime(int usedTime) {
            this.usedTime = usedTime;
        }
        public int getUsedTime() {
            return usedTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order and quotes the String fields, so a null
            // String shows as 'null', the same as the literal text null would.
            return "TestpaperResult{" +
                    "active=" + active +
                    ", beginTime='" + beginTime + '\'' +
                    ", checkTeacherId='" + checkTeacherId + '\'' +
                    ", checkedTime=" + checkedTime +
                    ", endTime=" + endTime +
                    ", id=" + id +
                    ", limitedTime=" + limitedTime +
                    ", objectiveScore=" + objectiveScore +
                    ", paperName='" + paperName + '\'' +
                    ", rightItemCount=" + rightItemCount +
                    ", score=" + score +
                    ", status='" + status + '\'' +
                    ", subjectiveScore=" + subjectiveScore +
                    ", target='" + target + '\'' +
                    ", teacherSay='" + teacherSay + '\'' +
                    ", testId=" + testId +
                    ", updateTime=" + updateTime +
                    ", usedTime=" + usedTime +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }

    /**
     * Same layout as TestpaperResult except for the differences listed on the root's fields. Code
     * that fills one from the other must convert checkedTime and usedTime, and must decide what to
     * do with target and passedstatus.
     */
    public class PaperResult implements Serializable{
        private int active;
        private String beginTime;
        private String checkTeacherId;
        /**
         * Declared long here, so values above 2147483647 fit, unlike the int checkedTime in
         * TestpaperResult.
         */
        private long checkedTime;
        private long endTime;
        private int id;
        private int limitedTime;
        private int objectiveScore;
        private String paperName;
        private int rightItemCount;
        private int score;
        private String status;
        private int subjectiveScore;
        private String teacherSay;
        private int testId;
        private long updateTime;
        /**
         * long here and int in TestpaperResult, so a large usedTime survives only in this type.
         */
        private long usedTime;
        private String userId;

        /**
         * passedstatus exists only in this result type and is a String rather than a boolean, so
         * callers compare its text; it stays null until setPassedstatus is called.
         */
        private String passedstatus;

        public String getPassedstatus() {
            return passedstatus;
        }

        public void setPassedstatus(String passedstatus) {
            this.passedstatus = passedstatus;
        }

        public void setActive(int active) {
            this.active = active;
        }
        public int getActive() {
            return active;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }
        public String getBeginTime() {
            return beginTime;
        }

        public void setCheckTeacherId(String checkTeacherId) {
            this.checkTeacherId = checkTeacherId;
        }
        public String getCheckTeacherId() {
            return checkTeacherId;
        }

        /**
         * Takes a long, so passing TestpaperResult.getCheckedTime() widens automatically and needs
         * no cast.
         */
        public void setCheckedTime(long checkedTime) {
            this.checkedTime = checkedTime;
        }
        public long getCheckedTime() {
            return checkedTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
        public long getEndTime() {
            return endTime;
        }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setLimitedTime(int limitedTime) {
            this.limitedTime = limitedTime;
        }
        public int getLimitedTime() {
            return limitedTime;
        }

        public void setObjectiveScore(int objectiveScore) {
            this.objectiveScore = objectiveScore;
        }
        public int getObjectiveScore() {
            return objectiveScore;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
        public String getPaperName() {
            return paperName;
        }

        public void setRightItemCount(int rightItemCount) {
            this.rightItemCount = rightItemCount;
        }
        public int getRightItemCount() {
            return rightItemCount;
        }

        public void setScore(int score) {
            this.score = score;
        }
        public int getScore() {
            return score;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus() {
            return status;
        }

        public void setSubjectiveScore(int subjectiveScore) {
            this.subjectiveScore = subjectiveScore;
        }
        public int getSubjectiveScore() {
            return subjectiveScore;
        }

        public void setTeacherSay(String teacherSay) {
            this.teacherSay = teacherSay;
        }
        public String getTeacherSay() {
            return teacherSay;
        }

        public void setTestId(int testId) {
            this.testId = testId;
        }
        public int getTestId() {
            return testId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUsedTime(long usedTime) {
            this.usedTime = usedTime;
        }
        public long getUsedTime() {
            return usedTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            // Built the same way as TestpaperResult.toString, with checkedTime and usedTime
            // printed as long values.
            return "PaperResult{" +
                    "active=" + active +
                    ", beginTime='" + beginTime + '\'' +
                    ", checkTeacherId='" + checkTeacherId + '\'' +
                    ", checkedTime=" + checkedTime +
                    ", endTime=" + endTime +
                    ", id=" + id +
                    ", limitedTime=" + limitedTime +
                    ", objectiveScore=" + objectiveScore +
                    ", paperName='" + paperName + '\'' +
                    ", rightItemCount=" + rightItemCount +
                    ", score=" + score +
                    ", status='" + status + '\'' +
                    ", subjectiveScore=" + subjectiveScore +
                    ", teacherSay='" + teacherSay + '\'' +
                    ", testId=" + testId +
                    ", updateTime=" + updateTime +
                    ", usedTime=" + usedTime +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }



    /**
     * Inner class created with root.new Accuracy(). It holds one object per question kind and does
     * not reference Items, even though both use the same five element types.
     */
    public class Accuracy implements Serializable{
        /**
         * Each kind is optional, and any of the five may stay null independently of the others.
         */
        private Uncertain_choice uncertain_choice;
        private Fill fill;
        private Determine determine;
        private Essay essay;
        private Single_choice single_choice;

        public void setUncertain_choice(Uncertain_choice uncertain_choice) {
            this.uncertain_choice = uncertain_choice;
        }

        public Uncertain_choice getUncertain_choice() {
            return uncertain_choice;
        }
        public void setFill(Fill fill) {
            this.fill = fill;
        }
        public Fill getFill() {
            return fill;
        }
        public void setDetermine(Determine determine) {
            this.determine = determine;
        }
        public Determine getDetermine() {
            return determine;
        }
        public void setEssay(Essay essay) {
            this.essay = essay;
        }
        public Essay getEssay() {
            return essay;
        }
        public void setSingle_choice(Single_choice single_choice) {
            this.single_choice = single_choice;
        }
        public Single_choice getSingle_choice() {
            return single_choice;
        }

        @Override
        public String toString() {
            // Each part is rendered by its element type's own toString; a kind left unset prints
            // as null.
            return "Accuracy{" +
                    "uncertain_choice=" + uncertain_choice +
                    ", fill=" + fill +
                    ", determine=" + determine +
                    ", essay=" + essay +
                    ", single_choice=" + single_choice +
                    '}';
        }
    }
}
