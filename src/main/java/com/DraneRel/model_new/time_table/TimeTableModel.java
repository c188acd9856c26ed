/*
 * Gson maps the reply's three keys onto these fields, nesting the "Time_Table" object into a
 * TimeTable; the accessors only read and store them.
 */
package com.DraneRel.model_new.time_table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of Time_Table.php: status, msg and one "Time_Table" object (not a list).
 */
public class TimeTableModel {

    /**
     * Boxed, so a missing "status" stays null and unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the key is missing or holds JSON null.
     */
    @SerializedName("Time_Table")
    @Expose
    private TimeTable timeTable;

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

    public TimeTable getTimeTable() {
        return timeTable;
    }

    public void setTimeTable(TimeTable timeTable) {
        this.timeTable = timeTable;
    }
}
