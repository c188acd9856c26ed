/*
 * Holds one student's record as thirty String fields that Gson fills by matching the JSON keys
 * named in @SerializedName, and that Android copies through a Parcel. writeToParcel and the Parcel
 * constructor walk the fields in one fixed sequence, and CREATOR is how the platform reaches that
 * constructor when it rebuilds an object or sizes an array. Getters and setters only read and
 * store the reference; none of them checks, trims or copies a value, so null passes straight
 * through to the parcel.
 */
package com.DraneRel.model_new.teacher.student_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Full record of one student. Every field is the server's text, including dates and the
 * addresses of the documents. Passed between screens as a Parcelable.
 */
public class StudentDetail implements Parcelable {

    @SerializedName("Stu_id")
    @Expose
    private String stuId;
    @SerializedName("Scholar_No")
    @Expose
    private String scholarNo;
    /**
     * Held as text even when it looks numeric: Gson's String adapter also accepts a JSON number
     * such as 12 and stores the text "12", so the server sending a number instead of a string does
     * not break parsing.
     */
    @SerializedName("Roll_No")
    @Expose
    private String rollNo;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Student_Father_Name")
    @Expose
    private String studentFatherName;
    @SerializedName("Student_Mother_Name")
    @Expose
    private String studentMotherName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Dob and Admission_Date are kept exactly as sent, so any reformatting or comparison has to
     * parse them first in whatever format the server uses.
     */
    @SerializedName("Dob")
    @Expose
    private String dob;
    @SerializedName("Caste")
    @Expose
    private String caste;
    @SerializedName("Religion")
    @Expose
    private String religion;
    @SerializedName("Branch_Name")
    @Expose
    private String branchName;
    @SerializedName("Class_Name")
    @Expose
    private String className;
    @SerializedName("Section_Name")
    @Expose
    private String sectionName;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Student_Address")
    @Expose
    private String studentAddress;
    @SerializedName("Prev_School")
    @Expose
    private String prevSchool;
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
     * Profile_Pic through Tuition_Fees_Certificate are the last six keys; nothing in this class
     * fetches or checks what they point at, so an empty or null value is returned unchanged by its
     * getter.
     */
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;
    @SerializedName("Family_Group_Photo")
    @Expose
    private String familyGroupPhoto;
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
    @SerializedName("Tuition_Fees_Certificate")
    @Expose
    private String tuitionFeesCertificate;

    /**
     * Gson uses this no-argument constructor to create the object before setting the fields;
     * without it Gson would fall back to allocating the object without running any constructor.
     */
    public StudentDetail() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected StudentDetail(Parcel in) {
        // Each readValue returns the next value in the parcel, so this list must match
        // writeToParcel position for position: inserting one extra read after className without
        // the matching write would hand sectionName the text of subject and shift every later
        // field by one. String's class loader is enough since strings need no custom class lookup,
        // and the cast throws ClassCastException if a slot holds something else.
        stuId = (String) in.readValue(String.class.getClassLoader());
        scholarNo = (String) in.readValue(String.class.getClassLoader());
        rollNo = (String) in.readValue(String.class.getClassLoader());
        studentName = (String) in.readValue(String.class.getClassLoader());
        studentFatherName = (String) in.readValue(String.class.getClassLoader());
        studentMotherName = (String) in.readValue(String.class.getClassLoader());
        gender = (String) in.readValue(String.class.getClassLoader());
        dob = (String) in.readValue(String.class.getClassLoader());
        caste = (String) in.readValue(String.class.getClassLoader());
        religion = (String) in.readValue(String.class.getClassLoader());
        branchName = (String) in.readValue(String.class.getClassLoader());
        className = (String) in.readValue(String.class.getClassLoader());
        sectionName = (String) in.readValue(String.class.getClassLoader());
        subject = (String) in.readValue(String.class.getClassLoader());
        studentAddress = (String) in.readValue(String.class.getClassLoader());
        prevSchool = (String) in.readValue(String.class.getClassLoader());
        studentMobileNo = (String) in.readValue(String.class.getClassLoader());
        studentFatherMobileNo = (String) in.readValue(String.class.getClassLoader());
        studentMotherMobileNo = (String) in.readValue(String.class.getClassLoader());
        registeredMobileNo = (String) in.readValue(String.class.getClassLoader());
        userPin = (String) in.readValue(String.class.getClassLoader());
        admissionClass = (String) in.readValue(String.class.getClassLoader());
        admissionDate = (String) in.readValue(String.class.getClassLoader());
        profilePic = (String) in.readValue(String.class.getClassLoader());
        familyGroupPhoto = (String) in.readValue(String.class.getClassLoader());
        studentAadharCard = (String) in.readValue(String.class.getClassLoader());
        studentFatherAadharCard = (String) in.readValue(String.class.getClassLoader());
        studentMotherAadharCard = (String) in.readValue(String.class.getClassLoader());
        studentBirthCertificate = (String) in.readValue(String.class.getClassLoader());
        // Thirty reads for thirty writes; after this one the parcel position sits just past
        // tuitionFeesCertificate, which matters when this object is nested inside a larger parcel
        // that keeps reading.
        tuitionFeesCertificate = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Getters return the stored reference, which is null when the key was missing or the field was
     * never set.
     */
    public String getStuId() {
        return stuId;
    }

    /**
     * Setters replace the field with no check, so an empty string and null are both kept as given
     * and both survive a trip through the parcel.
     */
    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getScholarNo() {
        return scholarNo;
    }

    public void setScholarNo(String scholarNo) {
        this.scholarNo = scholarNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentFatherName() {
        return studentFatherName;
    }

    public void setStudentFatherName(String studentFatherName) {
        this.studentFatherName = studentFatherName;
    }

    public String getStudentMotherName() {
        return studentMotherName;
    }

    public void setStudentMotherName(String studentMotherName) {
        this.studentMotherName = studentMotherName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public void setStudentAddress(String studentAddress) {
        this.studentAddress = studentAddress;
    }

    public String getPrevSchool() {
        return prevSchool;
    }

    public void setPrevSchool(String prevSchool) {
        this.prevSchool = prevSchool;
    }

    public String getStudentMobileNo() {
        return studentMobileNo;
    }

    public void setStudentMobileNo(String studentMobileNo) {
        this.studentMobileNo = studentMobileNo;
    }

    public String getStudentFatherMobileNo() {
        return studentFatherMobileNo;
    }

    public void setStudentFatherMobileNo(String studentFatherMobileNo) {
        this.studentFatherMobileNo = studentFatherMobileNo;
    }

    public String getStudentMotherMobileNo() {
        return studentMotherMobileNo;
    }

    public void setStudentMotherMobileNo(String studentMotherMobileNo) {
        this.studentMotherMobileNo = studentMotherMobileNo;
    }

    public String getRegisteredMobileNo() {
        return registeredMobileNo;
    }

    public void setRegisteredMobileNo(String registeredMobileNo) {
        this.registeredMobileNo = registeredMobileNo;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getAdmissionClass() {
        return admissionClass;
    }

    public void setAdmissionClass(String admissionClass) {
        this.admissionClass = admissionClass;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getFamilyGroupPhoto() {
        return familyGroupPhoto;
    }

    public void setFamilyGroupPhoto(String familyGroupPhoto) {
        this.familyGroupPhoto = familyGroupPhoto;
    }

    public String getStudentAadharCard() {
        return studentAadharCard;
    }

    public void setStudentAadharCard(String studentAadharCard) {
        this.studentAadharCard = studentAadharCard;
    }

    public String getStudentFatherAadharCard() {
        return studentFatherAadharCard;
    }

    public void setStudentFatherAadharCard(String studentFatherAadharCard) {
        this.studentFatherAadharCard = studentFatherAadharCard;
    }

    public String getStudentMotherAadharCard() {
        return studentMotherAadharCard;
    }

    public void setStudentMotherAadharCard(String studentMotherAadharCard) {
        this.studentMotherAadharCard = studentMotherAadharCard;
    }

    public String getStudentBirthCertificate() {
        return studentBirthCertificate;
    }

    public void setStudentBirthCertificate(String studentBirthCertificate) {
        this.studentBirthCertificate = studentBirthCertificate;
    }

    /**
     * tuitionFeesCertificate is also the last value written and read in the parcel, so a new field
     * must be appended to both sequences at the same place.
     */
    public String getTuitionFeesCertificate() {
        return tuitionFeesCertificate;
    }

    public void setTuitionFeesCertificate(String tuitionFeesCertificate) {
        this.tuitionFeesCertificate = tuitionFeesCertificate;
    }

    /**
     * The platform looks up this static field by name when unparcelling, so it must stay public,
     * static and named CREATOR; without it reading a StudentDetail back from an Intent or Bundle
     * fails at run time.
     */
    public static final Creator<StudentDetail> CREATOR = new Creator<StudentDetail>() {
        @Override
        public StudentDetail createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads from the parcel's current
            // position.
            return new StudentDetail(in);
        }

        @Override
        public StudentDetail[] newArray(int size) {
            // Only allocates the array; every slot starts null and the caller fills it.
            return new StudentDetail[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in declaration order starting with stuId; flags is not consulted since every
        // value is a String.
        dest.writeValue(stuId);
        dest.writeValue(scholarNo);
        dest.writeValue(rollNo);
        dest.writeValue(studentName);
        dest.writeValue(studentFatherName);
        dest.writeValue(studentMotherName);
        dest.writeValue(gender);
        dest.writeValue(dob);
        dest.writeValue(caste);
        dest.writeValue(religion);
        dest.writeValue(branchName);
        dest.writeValue(className);
        dest.writeValue(sectionName);
        dest.writeValue(subject);
        dest.writeValue(studentAddress);
        dest.writeValue(prevSchool);
        dest.writeValue(studentMobileNo);
        dest.writeValue(studentFatherMobileNo);
        dest.writeValue(studentMotherMobileNo);
        dest.writeValue(registeredMobileNo);
        dest.writeValue(userPin);
        dest.writeValue(admissionClass);
        dest.writeValue(admissionDate);
        dest.writeValue(profilePic);
        dest.writeValue(familyGroupPhoto);
        dest.writeValue(studentAadharCard);
        dest.writeValue(studentFatherAadharCard);
        dest.writeValue(studentMotherAadharCard);
        dest.writeValue(studentBirthCertificate);
        // Last of thirty writes; the read side ends with the same field.
        dest.writeValue(tuitionFeesCertificate);
    }
}
