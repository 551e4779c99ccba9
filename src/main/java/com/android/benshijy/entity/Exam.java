/*
 * Holds one exam record as plain fields, each written and read only through its own setter and
 * getter, with no checks and no derived values. Its metas field points to a Metas, which holds a
 * list of strings and a MissScore with five string fields, so the record is a three-level tree.
 * Because Metas and MissScore are non-static inner classes, the tree has to be built top down: an
 * Exam first, then exam.new Metas(), then metas.new MissScore(). All three classes are
 * Serializable, so an Exam can be written out whole with Java serialization.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No version id is declared, so Java serialization computes one from the class's members; adding,
 * removing or retyping a field makes copies written before the change fail to read.
 */
public class Exam implements Serializable {

    private String createdTime;
    private String createdUserId;
    private String description;
    private String id;
    /**
     * itemCount and limitedTime are Strings, not numbers, so any arithmetic or comparison needs
     * parsing first, and both are null until set.
     */
    private String itemCount;
    private String limitedTime;
    /**
     * Null until setMetas is called, so a chained call such as getMetas().getMissScore() throws
     * NullPointerException on an Exam whose metas was never set.
     */
    private Metas metas;
    private String name;
    private String pattern;
    /**
     * An int that starts at 0, so an unset score cannot be told apart from a real score of zero.
     */
    private int score;
    private String status;
    private String updatedTime;
    private String updatedUserId;

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setLimitedTime(String limitedTime) {
        this.limitedTime = limitedTime;
    }

    /**
     * Stores the given reference as is. A Metas created from a different Exam can be passed in,
     * and its enclosing reference then still points at that other Exam, which is also written out
     * when this one is serialized.
     */
    public void setMetas(Metas metas) {
        this.metas = metas;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUpdatedUserId(String updatedUserId) {
        this.updatedUserId = updatedUserId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getLimitedTime() {
        return limitedTime;
    }

    public Metas getMetas() {
        return metas;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public int getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getUpdatedUserId() {
        return updatedUserId;
    }

    /**
     * Metas is not static; it is Serializable, as Exam is, so an Exam with metas serializes too.
     */
    public class Metas implements Serializable {

        private MissScore missScore;
        /**
         * The setter keeps the caller's list and the getter returns that same list, so changes
         * made through either reference are seen by this Metas.
         */
        private List<String> question_type_seq;

        public void setMissScore(MissScore missScore) {
            this.missScore = missScore;
        }

        public void setQuestion_type_seq(List<String> question_type_seq) {
            this.question_type_seq = question_type_seq;
        }

        public MissScore getMissScore() {
            return missScore;
        }

        public List<String> getQuestion_type_seq() {
            return question_type_seq;
        }

        /**
         * MissScore is nested two levels deep and is also not static, so creating one needs a
         * Metas instance, which in turn needs an Exam. It is Serializable like them.
         */
        public class MissScore implements Serializable {

            /**
             * All five values are Strings that stay null until set; nothing here converts them to
             * numbers or checks them.
             */
            private String determine;
            private String essay;
            private String fill;
            private String single_choice;
            private String uncertain_choice;

            public void setDetermine(String determine) {
                this.determine = determine;
            }

            public void setEssay(String essay) {
                this.essay = essay;
            }

            public void setFill(String fill) {
                this.fill = fill;
            }

            public void setSingle_choice(String single_choice) {
                this.single_choice = single_choice;
            }

            public String getDetermine() {
                return determine;
            }

            public String getEssay() {
                return essay;
            }

            public String getFill() {
                return fill;
            }

            public String getSingle_choice() {
                return single_choice;
            }

            public String getUncertain_choice() {
                return uncertain_choice;
            }

            /**
             * This setter comes after the getters but works like the others: it only assigns
             * uncertain_choice.
             */
            public void setUncertain_choice(String uncertain_choice) {
                this.uncertain_choice = uncertain_choice;
            }
        }
    }
}
