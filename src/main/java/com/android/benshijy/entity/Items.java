/*
 * Groups the questions of one paper by kind, keeping a separate list for each of five kinds, with
 * plain getters, setters and a toString. Lists are stored and returned as given, never copied, so
 * a list edited after setting, or through a getter, changes what this object reports.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

public class Items implements Serializable {
    private List<Uncertain_choice> uncertain_choice;
    private List<Fill> fill;
    private List<Determine> determine;
    private List<Essay> essay;
    private List<Single_choice> single_choice;

    public List<Uncertain_choice> getUncertain_choice() {
        return uncertain_choice;
    }

    public void setUncertain_choice(List<Uncertain_choice> uncertain_choice) {
        this.uncertain_choice = uncertain_choice;
    }

    public List<Fill> getFill() {
        return fill;
    }

    public void setFill(List<Fill> fill) {
        this.fill = fill;
    }

    public List<Determine> getDetermine() {
        return determine;
    }

    public void setDetermine(List<Determine> determine) {
        this.determine = determine;
    }

    public List<Essay> getEssay() {
        return essay;
    }

    public void setEssay(List<Essay> essay) {
        this.essay = essay;
    }

    public List<Single_choice> getSingle_choice() {
        return single_choice;
    }

    public void setSingle_choice(List<Single_choice> single_choice) {
        this.single_choice = single_choice;
    }

    /**
     * Each list prints through List.toString and so through its elements' own toString; a kind
     * left unset prints as null, and an empty one prints as [].
     */
    @Override
    public String toString() {
        return "Items{" +
                "uncertain_choice=" + uncertain_choice +
                ", fill=" + fill +
                ", determine=" + determine +
                ", essay=" + essay +
                ", single_choice=" + single_choice +
                '}';
    }
}
