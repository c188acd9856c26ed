/*
 * Carries one student account record that Gson fills from JSON: each @SerializedName gives the
 * JSON key, and @Expose marks the field for Gson instances that include only exposed fields. The
 * same record can pass between Android components as a Parcelable. writeToParcel writes all
 * forty-two fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. A static studentModel slot lets one instance be shared across the
 * process through its getter and setter.
 */
package com.DraneRel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentUserModel implements Parcelable {

    /**
     * Process-wide slot that belongs to no instance. It stays null until setStudentModel is called
     * and is never written into a parcel, so it lives only as long as the process.
     */
    public static StudentUserModel studentModel;

    /**
     * Returns the shared instance, or null when none has been stored yet.
     */
    public static StudentUserModel getStudentModel() {
        return studentModel;
    }

    /**
     * Stores the object by reference, so later setter calls on it are seen by every caller of
     * getStudentModel.
     */
    public static void setStudentModel(StudentUserModel studentModel) {
        StudentUserModel.studentModel = studentModel;
    }

    /**
     * Every field is a String, so Gson keeps the server's values as text, and a key missing from
     * the JSON leaves its field null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * className and sectionName come from the keys class_name and section_name. These are separate
     * from the keys class and section further down, and both pairs are kept.
     */
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("scholar_no")
    @Expose
    private String scholarNo;
    @SerializedName("id_card")
    @Expose
    private String idCard;
    @SerializedName("tuition_fees_certifcate")
    @Expose
    private String tuitionFeesCertifcate;
    @SerializedName("father_aadhar_card")
    @Expose
    private String fatherAadharCard;
    @SerializedName("mother_aadhar_card")
    @Expose
    private String motherAadharCard;
    @SerializedName("dob_cartifcate")
    @Expose
    private String dobCartifcate;
    @SerializedName("family_group_photo")
    @Expose
    private String familyGroupPhoto;
    @SerializedName("transfer_certficate")
    @Expose
    private String transferCertficate;
    @SerializedName("roll_no")
    @Expose
    private String rollNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sex")
    @Expose
    private String sex;
    /**
     * Named _class because class is a Java keyword and cannot be a field name.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("subjects")
    @Expose
    private String subjects;
    @SerializedName("father")
    @Expose
    private String father;
    @SerializedName("mother")
    @Expose
    private String mother;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("admn_date")
    @Expose
    private String admnDate;
    @SerializedName("admn_class")
    @Expose
    private String admnClass;
    @SerializedName("prev_school")
    @Expose
    private String prevSchool;
    @SerializedName("born_on")
    @Expose
    private String bornOn;
    @SerializedName("caste")
    @Expose
    private String caste;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("religion")
    @Expose
    private String religion;
    @SerializedName("mobile_father")
    @Expose
    private String mobileFather;
    @SerializedName("mobile_self")
    @Expose
    private String mobileSelf;
    @SerializedName("school_gv_hm")
    @Expose
    private String schoolGvHm;
    @SerializedName("registered_mobile_no")
    @Expose
    private String registeredMobileNo;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("user_pin")
    @Expose
    private String userPin;
    @SerializedName("mobile_otp")
    @Expose
    private String mobileOtp;
    @SerializedName("login_activated")
    @Expose
    private String loginActivated;
    @SerializedName("student_adhar_card")
    @Expose
    private String studentAdharCard;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("imp_id")
    @Expose
    private String impId;
    @SerializedName("user_type")
    @Expose
    private String userType;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. A parcel holds no field
     * names, so adding, removing or reordering a field on only one side moves every later value
     * into the wrong field. A null stored by writeValue comes back as null from readValue, so
     * empty fields survive the round trip.
     */
    protected StudentUserModel(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        url = (String) in.readValue(String.class.getClassLoader());
        className = (String) in.readValue(String.class.getClassLoader());
        sectionName = (String) in.readValue(String.class.getClassLoader());
        scholarNo = (String) in.readValue(String.class.getClassLoader());
        idCard = (String) in.readValue(String.class.getClassLoader());
        tuitionFeesCertifcate = (String) in.readValue(String.class.getClassLoader());
        fatherAadharCard = (String) in.readValue(String.class.getClassLoader());
        motherAadharCard = (String) in.readValue(String.class.getClassLoader());
        dobCartifcate = (String) in.readValue(String.class.getClassLoader());
        familyGroupPhoto = (String) in.readValue(String.class.getClassLoader());
        transferCertficate = (String) in.readValue(String.class.getClassLoader());
        rollNo = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        sex = (String) in.readValue(String.class.getClassLoader());
        _class = (String) in.readValue(String.class.getClassLoader());
        section = (String) in.readValue(String.class.getClassLoader());
        subjects = (String) in.readValue(String.class.getClassLoader());
        father = (String) in.readValue(String.class.getClassLoader());
        mother = (String) in.readValue(String.class.getClassLoader());
        address = (String) in.readValue(String.class.getClassLoader());
        admnDate = (String) in.readValue(String.class.getClassLoader());
        admnClass = (String) in.readValue(String.class.getClassLoader());
        prevSchool = (String) in.readValue(String.class.getClassLoader());
        bornOn = (String) in.readValue(String.class.getClassLoader());
        caste = (String) in.readValue(String.class.getClassLoader());
        profilePic = (String) in.readValue(String.class.getClassLoader());
        religion = (String) in.readValue(String.class.getClassLoader());
        mobileFather = (String) in.readValue(String.class.getClassLoader());
        mobileSelf = (String) in.readValue(String.class.getClassLoader());
        schoolGvHm = (String) in.readValue(String.class.getClassLoader());
        registeredMobileNo = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        password = (String) in.readValue(String.class.getClassLoader());
        userPin = (String) in.readValue(String.class.getClassLoader());
        mobileOtp = (String) in.readValue(String.class.getClassLoader());
        loginActivated = (String) in.readValue(String.class.getClassLoader());
        studentAdharCard = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        impId = (String) in.readValue(String.class.getClassLoader());
        userType = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Leaves every field null. Gson uses a no-argument constructor when one exists and then sets
     * fields from the JSON.
     */
    public StudentUserModel(){

    }

    /**
     * The accessors below return and replace the stored strings directly, without any validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getScholarNo() {
        return scholarNo;
    }

    public void setScholarNo(String scholarNo) {
        this.scholarNo = scholarNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTuitionFeesCertifcate() {
        return tuitionFeesCertifcate;
    }

    public void setTuitionFeesCertifcate(String tuitionFeesCertifcate) {
        this.tuitionFeesCertifcate = tuitionFeesCertifcate;
    }

    public String getFatherAadharCard() {
        return fatherAadharCard;
    }

    public void setFatherAadharCard(String fatherAadharCard) {
        this.fatherAadharCard = fatherAadharCard;
    }

    public String getMotherAadharCard() {
        return motherAadharCard;
    }

    public void setMotherAadharCard(String motherAadharCard) {
        this.motherAadharCard = motherAadharCard;
    }

    public String getDobCartifcate() {
        return dobCartifcate;
    }

    public void setDobCartifcate(String dobCartifcate) {
        this.dobCartifcate = dobCartifcate;
    }

    public String getFamilyGroupPhoto() {
        return familyGroupPhoto;
    }

    public void setFamilyGroupPhoto(String familyGroupPhoto) {
        this.familyGroupPhoto = familyGroupPhoto;
    }

    public String getTransferCertficate() {
        return transferCertficate;
    }

    public void setTransferCertficate(String transferCertficate) {
        this.transferCertficate = transferCertficate;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The trailing underscore keeps this accessor pair from clashing with Object.getClass.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getMother() {
        return mother;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdmnDate() {
        return admnDate;
    }

    public void setAdmnDate(String admnDate) {
        this.admnDate = admnDate;
    }

    public String getAdmnClass() {
        return admnClass;
    }

    public void setAdmnClass(String admnClass) {
        this.admnClass = admnClass;
    }

    public String getPrevSchool() {
        return prevSchool;
    }

    public void setPrevSchool(String prevSchool) {
        this.prevSchool = prevSchool;
    }

    public String getBornOn() {
        return bornOn;
    }

    public void setBornOn(String bornOn) {
        this.bornOn = bornOn;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getMobileFather() {
        return mobileFather;
    }

    public void setMobileFather(String mobileFather) {
        this.mobileFather = mobileFather;
    }

    public String getMobileSelf() {
        return mobileSelf;
    }

    public void setMobileSelf(String mobileSelf) {
        this.mobileSelf = mobileSelf;
    }

    public String getSchoolGvHm() {
        return schoolGvHm;
    }

    public void setSchoolGvHm(String schoolGvHm) {
        this.schoolGvHm = schoolGvHm;
    }

    public String getRegisteredMobileNo() {
        return registeredMobileNo;
    }

    public void setRegisteredMobileNo(String registeredMobileNo) {
        this.registeredMobileNo = registeredMobileNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getMobileOtp() {
        return mobileOtp;
    }

    public void setMobileOtp(String mobileOtp) {
        this.mobileOtp = mobileOtp;
    }

    public String getLoginActivated() {
        return loginActivated;
    }

    public void setLoginActivated(String loginActivated) {
        this.loginActivated = loginActivated;
    }

    public String getStudentAdharCard() {
        return studentAdharCard;
    }

    public void setStudentAdharCard(String studentAdharCard) {
        this.studentAdharCard = studentAdharCard;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }



    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes a type tag before each value, which is how a null field can be written and
     * read back. The sequence here, from id first to userType last, is the layout the Parcel
     * constructor must follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(url);
        dest.writeValue(className);
        dest.writeValue(sectionName);
        dest.writeValue(scholarNo);
        dest.writeValue(idCard);
        dest.writeValue(tuitionFeesCertifcate);
        dest.writeValue(fatherAadharCard);
        dest.writeValue(motherAadharCard);
        dest.writeValue(dobCartifcate);
        dest.writeValue(familyGroupPhoto);
        dest.writeValue(transferCertficate);
        dest.writeValue(rollNo);
        dest.writeValue(name);
        dest.writeValue(sex);
        dest.writeValue(_class);
        dest.writeValue(section);
        dest.writeValue(subjects);
        dest.writeValue(father);
        dest.writeValue(mother);
        dest.writeValue(address);
        dest.writeValue(admnDate);
        dest.writeValue(admnClass);
        dest.writeValue(prevSchool);
        dest.writeValue(bornOn);
        dest.writeValue(caste);
        dest.writeValue(profilePic);
        dest.writeValue(religion);
        dest.writeValue(mobileFather);
        dest.writeValue(mobileSelf);
        dest.writeValue(schoolGvHm);
        dest.writeValue(registeredMobileNo);
        dest.writeValue(userId);
        dest.writeValue(password);
        dest.writeValue(userPin);
        dest.writeValue(mobileOtp);
        dest.writeValue(loginActivated);
        dest.writeValue(studentAdharCard);
        dest.writeValue(status);
        dest.writeValue(createdAt);
        dest.writeValue(impId);
        dest.writeValue(userType);
    }


    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild
     * instances; createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<StudentUserModel> CREATOR = new Creator<StudentUserModel>() {
        @Override
        public StudentUserModel createFromParcel(Parcel source) {
            return new StudentUserModel(source);
        }

        @Override
        public StudentUserModel[] newArray(int size) {
            return new StudentUserModel[size];
        }
    };


}
