/*
 * Holds one teacher's attendance record as it comes from JSON. Gson fills the twenty String fields
 * from the keys named in each @SerializedName, and the object can also be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same twenty fields
 * in the same order, so the two lists must stay aligned whenever a field is added or removed. The
 * getters and setters only read or replace a single field, with no checks or conversion.
 */
package com.DraneRel.model_new.admin.teacher_read.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllTeacherAttendance implements Parcelable {
    @SerializedName("T_id")
    @Expose
    private String tId;
    @SerializedName("Branch_id")
    @Expose
    private String branchId;
    @SerializedName("Branch_Name")
    @Expose
    private String branchName;
    @SerializedName("Class_id")
    @Expose
    private String classId;
    @SerializedName("Class_Name")
    @Expose
    private String className;
    @SerializedName("Section_id")
    @Expose
    private String sectionId;
    @SerializedName("Section_Name")
    @Expose
    private String sectionName;
    @SerializedName("Teacher_Cate_id")
    @Expose
    private String teacherCateId;
    @SerializedName("Category_Name")
    @Expose
    private String categoryName;
    @SerializedName("Designation_id")
    @Expose
    private String designationId;
    @SerializedName("Designation_Name ")
    @Expose
    private String designationName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    @SerializedName("Teacher_Father_Name")
    @Expose
    private String teacherFatherName;
    @SerializedName("Teacher_Mother_Name")
    @Expose
    private String teacherMotherName;
    @SerializedName("Registered_Mobile_NO")
    @Expose
    private String registeredMobileNO;
    @SerializedName("Profile_Picture")
    @Expose
    private String profilePicture;
    /**
     * Absent, Present and Total are kept as text. Gson stores a JSON string or a JSON number here
     * as a String. Any arithmetic on these values must parse them first, and parsing fails on null
     * or non-numeric text.
     */
    @SerializedName("Absent")
    @Expose
    private String absent;
    @SerializedName("Present")
    @Expose
    private String present;
    @SerializedName("Total")
    @Expose
    private String total;

    /**
     * Rebuilds a record from a parcel written by writeToParcel. Each readValue consumes the next
     * type-tagged value, so these reads must follow the write order field for field. If two
     * adjacent reads were swapped, the branch name would land in branchId and the id in
     * branchName, with no error raised. A field written as null reads back as null.
     */
    protected AllTeacherAttendance(Parcel in) {
        tId = (String) in.readValue(String.class.getClassLoader());
        branchId = (String) in.readValue(String.class.getClassLoader());
        branchName = (String) in.readValue(String.class.getClassLoader());
        classId = (String) in.readValue(String.class.getClassLoader());
        className = (String) in.readValue(String.class.getClassLoader());
        sectionId = (String) in.readValue(String.class.getClassLoader());
        sectionName = (String) in.readValue(String.class.getClassLoader());
        teacherCateId = (String) in.readValue(String.class.getClassLoader());
        categoryName = (String) in.readValue(String.class.getClassLoader());
        designationId = (String) in.readValue(String.class.getClassLoader());
        designationName = (String) in.readValue(String.class.getClassLoader());
        gender = (String) in.readValue(String.class.getClassLoader());
        teacherName = (String) in.readValue(String.class.getClassLoader());
        teacherFatherName = (String) in.readValue(String.class.getClassLoader());
        teacherMotherName = (String) in.readValue(String.class.getClassLoader());
        registeredMobileNO = (String) in.readValue(String.class.getClassLoader());
        profilePicture = (String) in.readValue(String.class.getClassLoader());
        absent = (String) in.readValue(String.class.getClassLoader());
        present = (String) in.readValue(String.class.getClassLoader());
        total = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name when unparceling, including for each
     * element of a parceled list such as the one in TeacherAttendanceListModel. newArray returns
     * an array of the requested size whose slots are all null.
     */
    public static final Creator<AllTeacherAttendance> CREATOR = new Creator<AllTeacherAttendance>() {
        @Override
        public AllTeacherAttendance createFromParcel(Parcel in) {
            return new AllTeacherAttendance(in);
        }

        @Override
        public AllTeacherAttendance[] newArray(int size) {
            return new AllTeacherAttendance[size];
        }
    };

    /**
     * Leaves every field null. Gson can use this constructor to create an instance before setting
     * fields from the JSON by reflection.
     */
    public AllTeacherAttendance() {

    }

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTeacherCateId() {
        return teacherCateId;
    }

    public void setTeacherCateId(String teacherCateId) {
        this.teacherCateId = teacherCateId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherFatherName() {
        return teacherFatherName;
    }

    public void setTeacherFatherName(String teacherFatherName) {
        this.teacherFatherName = teacherFatherName;
    }

    public String getTeacherMotherName() {
        return teacherMotherName;
    }

    public void setTeacherMotherName(String teacherMotherName) {
        this.teacherMotherName = teacherMotherName;
    }

    public String getRegisteredMobileNO() {
        return registeredMobileNO;
    }

    public void setRegisteredMobileNO(String registeredMobileNO) {
        this.registeredMobileNO = registeredMobileNO;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns 0 because the record holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value and accepts null, so unset fields come
        // back as null. The order of these calls defines the parcel layout that the Parcel
        // constructor reads.
        dest.writeValue(tId);
        dest.writeValue(branchId);
        dest.writeValue(branchName);
        dest.writeValue(classId);
        dest.writeValue(className);
        dest.writeValue(sectionId);
        dest.writeValue(sectionName);
        dest.writeValue(teacherCateId);
        dest.writeValue(categoryName);
        dest.writeValue(designationId);
        dest.writeValue(designationName);
        dest.writeValue(gender);
        dest.writeValue(teacherName);
        dest.writeValue(teacherFatherName);
        dest.writeValue(teacherMotherName);
        dest.writeValue(registeredMobileNO);
        dest.writeValue(profilePicture);
        dest.writeValue(absent);
        dest.writeValue(present);
        dest.writeValue(total);
    }
}
