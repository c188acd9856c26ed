/*
 * Gson writes the private fields straight from the login JSON, and the class has no instance
 * setters, so callers can only read a parsed record. The static getter and setter pass one shared
 * reference. setStudentModel must run with the parsed record before any screen calls
 * getStudentModel, and every reader then sees that same object. All values are strings, including
 * ids, numbers and dates, so callers parse them themselves.
 */
package com.DraneRel.model_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Student record returned at login (one element of the "user" array), mapped by Gson from the
 * serialized names below, plus a static slot holding the current session's student for the whole
 * process.
 */
public class StudentLoginModel {

    /**
     * Shared by every caller; null until setStudentModel runs, and lost if the process is recreated.
     */
    public static StudentLoginModel studentModel;

    /**
     * Stu_id is held as text, so ids compare by string equality; for example "07" and "7" are
     * different ids.
     */
    @SerializedName("Stu_id")
    @Expose
    private String stuId;
    @SerializedName("Scholar_No")
    @Expose
    private String scholarNo;
    /**
     * Roll_No is a string, so sorting by it is lexical: "10" comes before "9".
     */
    @SerializedName("Roll_No")
    @Expose
    private String rollNo;
    /**
     * Branch, class and section each arrive as an id and a display name in separate fields, and
     * nothing here checks that each pair agrees.
     */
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
    /**
     * Teacher_id and Subject come as single strings on the student record, not as lists.
     */
    @SerializedName("Teacher_id")
    @Expose
    private String teacherId;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("Student_Father_Name")
    @Expose
    private String studentFatherName;
    @SerializedName("Student_Mother_Name")
    @Expose
    private String studentMotherName;
    @SerializedName("Caste")
    @Expose
    private String caste;
    @SerializedName("Religion")
    @Expose
    private String religion;
    @SerializedName("Student_Address")
    @Expose
    private String studentAddress;
    @SerializedName("Prev_School")
    @Expose
    private String prevSchool;
    /**
     * Dob keeps whatever date text the server sends, as does Admission_Date; no format is parsed
     * or checked here.
     */
    @SerializedName("Dob")
    @Expose
    private String dob;
    /**
     * Four mobile numbers are held separately: the student's, the father's, the mother's and
     * Registered_Mobile_No. None of them is validated.
     */
    @SerializedName("Student_Mobile_No")
    @Expose
    private String studentMobileNo;
    @SerializedName("Student_Father_Mobile_No")
    @Expose
    private String studentFatherMobileNo;
    @SerializedName("Student_Mother_Mobile_No")
    @Expose
    private String studentMotherMobileNo;
    @SerializedName("Registered_Mobile_No")
    @Expose
    private String registeredMobileNo;
    /**
     * User_Pin arrives with the record, and getUserPin hands it out as plain text.
     */
    @SerializedName("User_Pin")
    @Expose
    private String userPin;
    @SerializedName("Admission_Class")
    @Expose
    private String admissionClass;
    @SerializedName("Admission_Date")
    @Expose
    private String admissionDate;
    /**
     * Profile_Pic and the document fields after it are plain strings from the reply; nothing here
     * fetches or decodes them.
     */
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;
    @SerializedName("Student_Aadhar_Card")
    @Expose
    private String studentAadharCard;
    @SerializedName("Student_Father_Aadhar_Card")
    @Expose
    private String studentFatherAadharCard;
    @SerializedName("Student_Mother_Aadhar_Card")
    @Expose
    private String studentMotherAadharCard;
    @SerializedName("Student_Birth_Certificate")
    @Expose
    private String studentBirthCertificate;
    @SerializedName("Family_Group_Photo")
    @Expose
    private String familyGroupPhoto;
    @SerializedName("Tuition_Fees_Certificate")
    @Expose
    private String tuitionFeesCertificate;

    /**
     * Returns the shared reference, which is null before setStudentModel runs; a caller that
     * dereferences it then throws NullPointerException.
     */
    public static StudentLoginModel getStudentModel() {
        return studentModel;
    }

    /**
     * Replaces the shared record for every later reader; passing null clears it.
     */
    public static void setStudentModel(StudentLoginModel obj) {
        studentModel = obj;
    }

    /**
     * Each getter returns its field as Gson set it, or null when that key was missing from the
     * login JSON.
     */
    public String getStuId() {
        return stuId;
    }

    public String getScholarNo() {
        return scholarNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getSubject() {
        return subject;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getGender() {
        return gender;
    }

    public String getStudentFatherName() {
        return studentFatherName;
    }

    public String getStudentMotherName() {
        return studentMotherName;
    }

    public String getCaste() {
        return caste;
    }

    public String getReligion() {
        return religion;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public String getPrevSchool() {
        return prevSchool;
    }

    public String getDob() {
        return dob;
    }

    public String getStudentMobileNo() {
        return studentMobileNo;
    }

    public String getStudentFatherMobileNo() {
        return studentFatherMobileNo;
    }

    public String getStudentMotherMobileNo() {
        return studentMotherMobileNo;
    }

    public String getRegisteredMobileNo() {
        return registeredMobileNo;
    }

    public String getUserPin() {
        return userPin;
    }

    public String getAdmissionClass() {
        return admissionClass;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getStudentAadharCard() {
        return studentAadharCard;
    }

    public String getStudentFatherAadharCard() {
        return studentFatherAadharCard;
    }

    public String getStudentMotherAadharCard() {
        return studentMotherAadharCard;
    }

    public String getStudentBirthCertificate() {
        return studentBirthCertificate;
    }

    public String getFamilyGroupPhoto() {
        return familyGroupPhoto;
    }

    /**
     * Returns null if the reply omitted Tuition_Fees_Certificate.
     */
    public String getTuitionFeesCertificate() {
        return tuitionFeesCertificate;
    }
}
