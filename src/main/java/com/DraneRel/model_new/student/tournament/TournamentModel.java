/*
 * Holds one parsed tournament list reply. Gson fills status, msg and the event list by their
 * serialized names, and the accessors hand the same values and references straight back without
 * checks or copies.
 */
package com.DraneRel.model_new.student.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Student/Tournament_List.php: status, msg and the "Tournament_Events" list.
 */
public class TournamentModel {

    /**
     * A Boolean rather than a boolean, so a reply without "status" leaves it null and an unchecked
     * unboxing throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Left null when the reply has no "Tournament_Events" key; an empty JSON array gives an empty
     * list instead.
     */
    @SerializedName("Tournament_Events")
    @Expose
    private List<TournamentEvent> tournamentEvents = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Gives out the live list, so toggling selected on an entry is seen by anyone else holding
     * this model.
     */
    public List<TournamentEvent> getTournamentEvents() {
        return tournamentEvents;
    }

    public void setTournamentEvents(List<TournamentEvent> tournamentEvents) {
        this.tournamentEvents = tournamentEvents;
    }
}
