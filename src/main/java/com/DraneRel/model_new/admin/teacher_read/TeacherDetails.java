/*
 * Holds one teacher's record as Gson reads it from a JSON object, all as Strings: ids and names
 * for branch, class, section, category and designation, personal and contact data, dates, bank and
 * tax fields, and a set of document fields. The same record can be sent between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor walk the 37 fields in one fixed order,
 * and that shared order is the only thing that ties each written value back to its field.
 */
package com.DraneRel.model_new.admin.teacher_read;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, so Gson hands over numbers as their text; for example, an id sent as 12
 * becomes "12". A key missing from the JSON leaves its field null, and nothing here checks or
 * converts values.
 */
public class TeacherDetails implements Parcelable {

    @SerializedName("T_id")
    @Expose
    private String tId;
    /**
     * Branch, class and section each arrive as an id plus a name in separate keys; the two are
     * stored side by side, and nothing keeps them consistent if one is changed through a setter.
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
     * teacherCateId and designationId follow the same id-plus-name pattern as the fields above,
     * each paired with the name field just below it.
     */
    @SerializedName("Teacher_Cate_id")
    @Expose
    private String teacherCateId;
    @SerializedName("Category_Name ")
    @Expose
    private String categoryName;
    @SerializedName("Designation_id")
    @Expose
    private String designationId;
    @SerializedName("Designation_Name")
    @Expose
    private String designationName;
    /**
     * Gender is free text; no set of allowed values is enforced here.
     */
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * The three name fields are independent Strings; the class builds no combined display name
     * from them.
     */
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    @SerializedName("Teacher_Father_Name")
    @Expose
    private String teacherFatherName;
    @SerializedName("Teacher_Mother_Name")
    @Expose
    private String teacherMotherName;
    /**
     * Stored exactly as received, so leading zeros or a leading plus sign in the number are kept.
     */
    @SerializedName("Registered_Mobile_NO")
    @Expose
    private String registeredMobileNO;
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * userPin is kept as text like every other field, so a value such as "0042" keeps its leading
     * zeros.
     */
    @SerializedName("User_Pin")
    @Expose
    private String userPin;
    /**
     * Dates are raw text in whatever format the server sends; comparing two of these Strings
     * compares characters, not dates.
     */
    @SerializedName("Date_Of_Joining")
    @Expose
    private String dateOfJoining;
    /**
     * A record whose JSON lacks this key, or holds null for it, leaves this field null.
     */
    @SerializedName("Date_Of_Resign")
    @Expose
    private String dateOfResign;
    /**
     * Qualification is one String, not a list; several qualifications would have to come packed
     * into that single value.
     */
    @SerializedName("Qualification")
    @Expose
    private String qualification;
    /**
     * Bank, IFSC, PF and income-tax values arrive in separate keys and are stored as sent, with no
     * format check.
     */
    @SerializedName("Bank_Account")
    @Expose
    private String bankAccount;
    @SerializedName("IFSC_Code")
    @Expose
    private String iFSCCode;
    @SerializedName("PF_NO")
    @Expose
    private String pFNO;
    @SerializedName("Income_Tax_Return_No")
    @Expose
    private String incomeTaxReturnNo;
    /**
     * From here to the end of the field list, each document field is one String taken from its own
     * key; this class stores the value and does not load or interpret it.
     */
    @SerializedName("Profile_Picture")
    @Expose
    private String profilePicture;
    @SerializedName("XII_Marksheet")
    @Expose
    private String xIIMarksheet;
    @SerializedName("X_Marksheet")
    @Expose
    private String xMarksheet;
    @SerializedName("College_Degree")
    @Expose
    private String collegeDegree;
    @SerializedName("Master_Degree")
    @Expose
    private String masterDegree;
    @SerializedName("Specific_Degree")
    @Expose
    private String specificDegree;
    @SerializedName("Pancard")
    @Expose
    private String pancard;
    @SerializedName("Passport")
    @Expose
    private String passport;
    @SerializedName("Aadhar_Card")
    @Expose
    private String aadharCard;
    @SerializedName("Driving_Licence")
    @Expose
    private String drivingLicence;
    @SerializedName("Birth_Certificate")
    @Expose
    private String birthCertificate;
    @SerializedName("Selery_Certficate")
    @Expose
    private String seleryCertficate;

    /**
     * Reads the 37 values in exactly the order writeToParcel wrote them. Each readValue takes a
     * type tag and then the value, so a value read one slot off would land in the neighbouring
     * field, and a null that was written comes back as null.
     */
    protected TeacherDetails(Parcel in) {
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
        address = (String) in.readValue(String.class.getClassLoader());
        userPin = (String) in.readValue(String.class.getClassLoader());
        dateOfJoining = (String) in.readValue(String.class.getClassLoader());
        dateOfResign = (String) in.readValue(String.class.getClassLoader());
        qualification = (String) in.readValue(String.class.getClassLoader());
        bankAccount = (String) in.readValue(String.class.getClassLoader());
        iFSCCode = (String) in.readValue(String.class.getClassLoader());
        pFNO = (String) in.readValue(String.class.getClassLoader());
        incomeTaxReturnNo = (String) in.readValue(String.class.getClassLoader());
        profilePicture = (String) in.readValue(String.class.getClassLoader());
        xIIMarksheet = (String) in.readValue(String.class.getClassLoader());
        xMarksheet = (String) in.readValue(String.class.getClassLoader());
        collegeDegree = (String) in.readValue(String.class.getClassLoader());
        masterDegree = (String) in.readValue(String.class.getClassLoader());
        specificDegree = (String) in.readValue(String.class.getClassLoader());
        pancard = (String) in.readValue(String.class.getClassLoader());
        passport = (String) in.readValue(String.class.getClassLoader());
        aadharCard = (String) in.readValue(String.class.getClassLoader());
        drivingLicence = (String) in.readValue(String.class.getClassLoader());
        birthCertificate = (String) in.readValue(String.class.getClassLoader());
        // The last read must stay last; a field added to the class needs a read here and a write
        // in writeToParcel at the same position.
        seleryCertficate = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Gson calls this no-arg constructor when it creates the object and then sets the fields
     * directly by reflection, so setters are not invoked during parsing.
     */
    public TeacherDetails() {
    }

    /**
     * The getters and setters below pass values straight through with no check, so a setter can
     * store null or an empty String and the matching getter returns it unchanged.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getDateOfJoining() {
        return dateOfJoining;
    }

    public void setDateOfJoining(String dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    public String getDateOfResign() {
        return dateOfResign;
    }

    public void setDateOfResign(String dateOfResign) {
        this.dateOfResign = dateOfResign;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getIFSCCode() {
        return iFSCCode;
    }

    public void setIFSCCode(String iFSCCode) {
        this.iFSCCode = iFSCCode;
    }

    public String getPFNO() {
        return pFNO;
    }

    public void setPFNO(String pFNO) {
        this.pFNO = pFNO;
    }

    public String getIncomeTaxReturnNo() {
        return incomeTaxReturnNo;
    }

    public void setIncomeTaxReturnNo(String incomeTaxReturnNo) {
        this.incomeTaxReturnNo = incomeTaxReturnNo;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getxMarksheet() {
        return xMarksheet;
    }

    public void setxMarksheet(String xMarksheet) {
        this.xMarksheet = xMarksheet;
    }

    public String getXIIMarksheet() {
        return xIIMarksheet;
    }

    public void setXIIMarksheet(String xIIMarksheet) {
        this.xIIMarksheet = xIIMarksheet;
    }

    public String getCollegeDegree() {
        return collegeDegree;
    }

    public void setCollegeDegree(String collegeDegree) {
        this.collegeDegree = collegeDegree;
    }

    public String getMasterDegree() {
        return masterDegree;
    }

    public void setMasterDegree(String masterDegree) {
        this.masterDegree = masterDegree;
    }

    public String getSpecificDegree() {
        return specificDegree;
    }

    public void setSpecificDegree(String specificDegree) {
        this.specificDegree = specificDegree;
    }

    public String getPancard() {
        return pancard;
    }

    public void setPancard(String pancard) {
        this.pancard = pancard;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAadharCard() {
        return aadharCard;
    }

    public void setAadharCard(String aadharCard) {
        this.aadharCard = aadharCard;
    }

    public String getDrivingLicence() {
        return drivingLicence;
    }

    public void setDrivingLicence(String drivingLicence) {
        this.drivingLicence = drivingLicence;
    }

    public String getBirthCertificate() {
        return birthCertificate;
    }

    public void setBirthCertificate(String birthCertificate) {
        this.birthCertificate = birthCertificate;
    }

    public String getSeleryCertficate() {
        return seleryCertficate;
    }

    public void setSeleryCertficate(String seleryCertficate) {
        this.seleryCertficate = seleryCertficate;
    }

    /**
     * Android reads Parcelables by finding this public static field named CREATOR, so it must keep
     * that name and type; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<TeacherDetails> CREATOR = new Creator<TeacherDetails>() {
        @Override
        public TeacherDetails createFromParcel(Parcel in) {
            // Each call builds a fresh object from the Parcel's current read position, so the
            // Parcel must be positioned at the start of this record.
            return new TeacherDetails(in);
        }

        @Override
        public TeacherDetails[] newArray(int size) {
            return new TeacherDetails[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 37 fields with writeValue, which stores a type tag before each value so that null
     * Strings survive the trip; the order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tId goes first, so it is also the first value the Parcel constructor reads.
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
        dest.writeValue(address);
        dest.writeValue(userPin);
        dest.writeValue(dateOfJoining);
        dest.writeValue(dateOfResign);
        dest.writeValue(qualification);
        dest.writeValue(bankAccount);
        dest.writeValue(iFSCCode);
        dest.writeValue(pFNO);
        dest.writeValue(incomeTaxReturnNo);
        // The document fields are written in declaration order, profilePicture through
        // seleryCertficate, matching reads 26 to 37 in the constructor.
        dest.writeValue(profilePicture);
        dest.writeValue(xIIMarksheet);
        dest.writeValue(xMarksheet);
        dest.writeValue(collegeDegree);
        dest.writeValue(masterDegree);
        dest.writeValue(specificDegree);
        dest.writeValue(pancard);
        dest.writeValue(passport);
        dest.writeValue(aadharCard);
        dest.writeValue(drivingLicence);
        dest.writeValue(birthCertificate);
        dest.writeValue(seleryCertficate);
    }
}
