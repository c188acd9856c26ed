package com.DraneRel.model.leave.leave_temp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Pre_Defined_Message_Leave.php, with the same status and msg layout as the other model
 * responses.
 */
public class LeaveSubjectModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("Leave_Body")
    @Expose
    private List<LeaveBody> leaveBody;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<LeaveBody> getLeaveBody() {
        return leaveBody;
    }
}
