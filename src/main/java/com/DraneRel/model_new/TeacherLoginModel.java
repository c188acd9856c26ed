/*
 * Holds one teacher's profile as fields that Gson maps from JSON keys, and makes it a Parcelable
 * by writing every field as a tagged value in one fixed order and reading them back in that order.
 * Separately, public static fields keep one current teacher record, one teacher dashboard model
 * and one SP dashboard model for the whole process. Static getters and setters share them, and
 * they are not written to the parcel. The two dashboard-list getters read through the stored
 * models, so the matching setter has to run first.
 */
package com.DraneRel.model_new;

import android.os.Parcel;
import android.os.Parcelable;

import com.DraneRel.model_new.admin.SPDashboardModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherLoginModel implements Parcelable
{


    /**
     * Android uses this to rebuild instances from a Parcel; it has to be a public static field
     * named CREATOR or unparcelling this type fails.
     */
    public static final Creator<TeacherLoginModel> CREATOR = new Creator<TeacherLoginModel>() {
        @Override
        public TeacherLoginModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the values in the exact order
            // writeToParcel produced them.
            return new TeacherLoginModel(source);
        }

        @Override
        public TeacherLoginModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the caller fills
            // them.
            return new TeacherLoginModel[size];
        }
    };
    /**
     * Public and static, so one value is shared by every caller in the process and can also be
     * assigned directly without the setter; it starts null and changes only by assignment, with no
     * synchronization around it.
     */
    public static TeacherLoginModel teacherModel;
    /**
     * Starts null; getDashboardItem reads through it, so it must be set before that call.
     */
    public static TeacherDashboardModel teacherDashboardItems;
    /**
     * Starts null; getSpDashboardItem reads through it, so it must be set before that call.
     */
    public static SPDashboardModel spDashboardItems;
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
    @SerializedName("Designation_Name")
    @Expose
    private String designationName;
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("Teacher_Father_Name")
    @Expose
    private String teacherFatherName;
    @SerializedName("Teacher_Mother_Name")
    @Expose
    private String teacherMotherName;
    @SerializedName("Profile_Picture")
    @Expose
    private String profilePicture;
    @SerializedName("Registered_Mobile_NO")
    @Expose
    private String registeredMobileNO;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("X_Marksheet")
    @Expose
    private String xMarksheet;
    @SerializedName("XII_Marksheet")
    @Expose
    private String xIIMarksheet;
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
    /**
     * The key is matched character for character, so its spelling must stay as the JSON sends it;
     * renaming only the Java field does not change the mapping.
     */
    @SerializedName("Selery_Certficate")
    @Expose
    private String seleryCertficate;
    @SerializedName("User_Pin")
    @Expose
    private String userPin;
    /**
     * Kept as the raw string from the JSON; nothing in this class parses or checks it as a date.
     */
    @SerializedName("Date_Of_Joining")
    @Expose
    private String dateOfJoining;
    @SerializedName("Date_Of_Resign")
    @Expose
    private String dateOfResign;
    @SerializedName("Qualification")
    @Expose
    private String qualification;
    @SerializedName("Bank_Account")
    @Expose
    private String bankAccount;
    @SerializedName("IFSC_Code")
    @Expose
    private String iFSCCode;
    @SerializedName("PF_NO")
    @Expose
    private String pFNO;
    @SerializedName("PF_UN_NO")
    @Expose
    private String pfUnNO;
    @SerializedName("Income_Tax_Return_No")
    @Expose
    private String incomeTaxReturnNo;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself, such as a
     * String, a Double, a map or a list, and callers must check the runtime type before casting.
     */
    @SerializedName("Teacher_Device_Token")
    @Expose
    private Object teacherDeviceToken;


    /**
     * Returns the shared instance itself, or null if nothing has been stored yet.
     */
    public static TeacherLoginModel getTeacherModel()
    {
        return teacherModel;
    }

    /**
     * Replaces the shared record for every caller in the process; passing null clears it.
     */
    public static void setTeacherModel(TeacherLoginModel obj)
    {
        teacherModel= obj;
    }

    /**
     * Returns the stored dashboard model, or null before setTeacherDashboardItems has run.
     */
    public static TeacherDashboardModel getTeacherDashboardItems(){
        return teacherDashboardItems;
    }

    /**
     * Reads through teacherDashboardItems, so with no model stored this throws
     * NullPointerException; with a model whose list is null, it returns null.
     */
    public static List<String> getDashboardItem()
    {
        return teacherDashboardItems.getDashboardData();
    }

    /**
     * Stores the model that getDashboardItem and getTeacherDashboardItems read from later.
     */
    public static void setTeacherDashboardItems(TeacherDashboardModel object){
        teacherDashboardItems= object;
    }

    /**
     * Returns the stored SP dashboard model, or null before setSpDashboardItems has run.
     */
    public static SPDashboardModel getSpDashboard()
    {
        return spDashboardItems;
    }

    /**
     * Reads through spDashboardItems, so with no model stored this throws NullPointerException
     * rather than returning an empty list.
     */
    public static List<String> getSpDashboardItem()
    {
        return spDashboardItems.getDashboardData();
    }

    /**
     * Stores the model that getSpDashboard and getSpDashboardItem read from later.
     */
    public static void setSpDashboardItems(SPDashboardModel object){
        spDashboardItems= object;
    }

    /**
     * Gson can build instances through this no-argument constructor; any field whose key is absent
     * from the JSON stays null.
     */
    public TeacherLoginModel() {

    }

    /**
*
* @return
* The tId
*/
    public String getTId() {
        return tId;
    }

    /**
*
* @param tId
* The T_id
*/
    public void setTId(String tId) {
        this.tId = tId;
    }

    /**
*
* @return
* The branchId
*/
    public String getBranchId() {
        return branchId;
    }

    /**
*
* @param branchId
* The Branch_id
*/
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
*
* @return
* The branchName
*/
    public String getBranchName() {
        return branchName;
    }

    /**
*
* @param branchName
* The Branch_Name
*/
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
*
* @return
* The classId
*/
    public String getClassId() {
        return classId;
    }

    /**
*
* @param classId
* The Class_id
*/
    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
*
* @return
* The className
*/
    public String getClassName() {
        return className;
    }

    /**
*
* @param className
* The Class_Name
*/
    public void setClassName(String className) {
        this.className = className;
    }

    /**
*
* @return
* The sectionId
*/
    public String getSectionId() {
        return sectionId;
    }

    /**
*
* @param sectionId
* The Section_id
*/
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
*
* @return
* The sectionName
*/
    public String getSectionName() {
        return sectionName;
    }

    /**
*
* @param sectionName
* The Section_Name
*/
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
*
* @return
* The teacherCateId
*/
    public String getTeacherCateId() {
        return teacherCateId;
    }

    /**
*
* @param teacherCateId
* The Teacher_Cate_id
*/
    public void setTeacherCateId(String teacherCateId) {
        this.teacherCateId = teacherCateId;
    }

    /**
*
* @return
* The categoryName
*/
    public String getCategoryName() {
        return categoryName;
    }

    /**
*
* @param categoryName
* The Category_Name
*/
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
*
* @return
* The designationId
*/
    public String getDesignationId() {
        return designationId;
    }

    /**
*
* @param designationId
* The Designation_id
*/
    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    /**
*
* @return
* The designationName
*/
    public String getDesignationName() {
        return designationName;
    }

    /**
*
* @param designationName
* The Designation_Name
*/
    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    /**
*
* @return
* The teacherName
*/
    public String getTeacherName() {
        return teacherName;
    }

    /**
*
* @param teacherName
* The Teacher_Name
*/
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
*
* @return
* The gender
*/
    public String getGender() {
        return gender;
    }

    /**
*
* @param gender
* The Gender
*/
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
*
* @return
* The teacherFatherName
*/
    public String getTeacherFatherName() {
        return teacherFatherName;
    }

    /**
*
* @param teacherFatherName
* The Teacher_Father_Name
*/
    public void setTeacherFatherName(String teacherFatherName) {
        this.teacherFatherName = teacherFatherName;
    }

    /**
*
* @return
* The teacherMotherName
*/
    public String getTeacherMotherName() {
        return teacherMotherName;
    }

    /**
*
* @param teacherMotherName
* The Teacher_Mother_Name
*/
    public void setTeacherMotherName(String teacherMotherName) {
        this.teacherMotherName = teacherMotherName;
    }

    /**
*
* @return
* The profilePicture
*/
    public String getProfilePicture() {
        return profilePicture;
    }

    /**
*
* @param profilePicture
* The Profile_Picture
*/
    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
*
* @return
* The registeredMobileNO
*/
    public String getRegisteredMobileNO() {
        return registeredMobileNO;
    }

    /**
*
* @param registeredMobileNO
* The Registered_Mobile_NO
*/
    public void setRegisteredMobileNO(String registeredMobileNO) {
        this.registeredMobileNO = registeredMobileNO;
    }

    /**
*
* @return
* The address
*/
    public String getAddress() {
        return address;
    }

    /**
*
* @param address
* The Address
*/
    public void setAddress(String address) {
        this.address = address;
    }

    /**
*
* @return
* The xMarksheet
*/
    public String getXMarksheet() {
        return xMarksheet;
    }

    /**
*
* @param xMarksheet
* The X_Marksheet
*/
    public void setXMarksheet(String xMarksheet) {
        this.xMarksheet = xMarksheet;
    }

    /**
*
* @return
* The xIIMarksheet
*/
    public String getXIIMarksheet() {
        return xIIMarksheet;
    }

    /**
*
* @param xIIMarksheet
* The XII_Marksheet
*/
    public void setXIIMarksheet(String xIIMarksheet) {
        this.xIIMarksheet = xIIMarksheet;
    }

    /**
*
* @return
* The collegeDegree
*/
    public String getCollegeDegree() {
        return collegeDegree;
    }

    /**
*
* @param collegeDegree
* The College_Degree
*/
    public void setCollegeDegree(String collegeDegree) {
        this.collegeDegree = collegeDegree;
    }

    /**
*
* @return
* The masterDegree
*/
    public String getMasterDegree() {
        return masterDegree;
    }

    /**
*
* @param masterDegree
* The Master_Degree
*/
    public void setMasterDegree(String masterDegree) {
        this.masterDegree = masterDegree;
    }

    /**
*
* @return
* The specificDegree
*/
    public String getSpecificDegree() {
        return specificDegree;
    }

    /**
*
* @param specificDegree
* The Specific_Degree
*/
    public void setSpecificDegree(String specificDegree) {
        this.specificDegree = specificDegree;
    }

    /**
*
* @return
* The pancard
*/
    public String getPancard() {
        return pancard;
    }

    /**
*
* @param pancard
* The Pancard
*/
    public void setPancard(String pancard) {
        this.pancard = pancard;
    }

    /**
*
* @return
* The passport
*/
    public String getPassport() {
        return passport;
    }

    /**
*
* @param passport
* The Passport
*/
    public void setPassport(String passport) {
        this.passport = passport;
    }

    /**
*
* @return
* The aadharCard
*/
    public String getAadharCard() {
        return aadharCard;
    }

    /**
*
* @param aadharCard
* The Aadhar_Card
*/
    public void setAadharCard(String aadharCard) {
        this.aadharCard = aadharCard;
    }

    /**
*
* @return
* The drivingLicence
*/
    public String getDrivingLicence() {
        return drivingLicence;
    }

    /**
*
* @param drivingLicence
* The Driving_Licence
*/
    public void setDrivingLicence(String drivingLicence) {
        this.drivingLicence = drivingLicence;
    }

    /**
*
* @return
* The birthCertificate
*/
    public String getBirthCertificate() {
        return birthCertificate;
    }

    /**
*
* @param birthCertificate
* The Birth_Certificate
*/
    public void setBirthCertificate(String birthCertificate) {
        this.birthCertificate = birthCertificate;
    }

    /**
*
* @return
* The seleryCertficate
*/
    public String getSeleryCertficate() {
        return seleryCertficate;
    }

    /**
*
* @param seleryCertficate
* The Selery_Certficate
*/
    public void setSeleryCertficate(String seleryCertficate) {
        this.seleryCertficate = seleryCertficate;
    }

    /**
*
* @return
* The userPin
*/
    public String getUserPin() {
        return userPin;
    }

    /**
*
* @param userPin
* The User_Pin
*/
    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    /**
*
* @return
* The dateOfJoining
*/
    public String getDateOfJoining() {
        return dateOfJoining;
    }

    /**
*
* @param dateOfJoining
* The Date_Of_Joining
*/
    public void setDateOfJoining(String dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    /**
*
* @return
* The dateOfResign
*/
    public String getDateOfResign() {
        return dateOfResign;
    }

    /**
*
* @param dateOfResign
* The Date_Of_Resign
*/
    public void setDateOfResign(String dateOfResign) {
        this.dateOfResign = dateOfResign;
    }

    /**
*
* @return
* The qualification
*/
    public String getQualification() {
        return qualification;
    }

    /**
*
* @param qualification
* The Qualification
*/
    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    /**
*
* @return
* The bankAccount
*/
    public String getBankAccount() {
        return bankAccount;
    }

    /**
*
* @param bankAccount
* The Bank_Account
*/
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
*
* @return
* The iFSCCode
*/
    public String getIFSCCode() {
        return iFSCCode;
    }

    /**
*
* @param iFSCCode
* The IFSC_Code
*/
    public void setIFSCCode(String iFSCCode) {
        this.iFSCCode = iFSCCode;
    }

    /**
*
* @return
* The pFNO
*/
    public String getPFNO() {
        return pFNO;
    }

    /**
*
* @param pFNO
* The PF_NO
*/
    public void setPFNO(String pFNO) {
        this.pFNO = pFNO;
    }

    /**
*
* @return
* The pfUnNO
*/
    public String getPfUnNO() {
        return pfUnNO;
    }

    /**
*
* @param pfUnNO
* The PF_UN_NO
*/
    public void setPfUnNO(String pfUnNO) {
        this.pfUnNO = pfUnNO;
    }

    /**
*
* @return
* The incomeTaxReturnNo
*/
    public String getIncomeTaxReturnNo() {
        return incomeTaxReturnNo;
    }

    /**
*
* @param incomeTaxReturnNo
* The Income_Tax_Return_No
*/
    public void setIncomeTaxReturnNo(String incomeTaxReturnNo) {
        this.incomeTaxReturnNo = incomeTaxReturnNo;
    }

    /**
*
* @return
* The teacherDeviceToken
*/
    public Object getTeacherDeviceToken() {
        return teacherDeviceToken;
    }

    /**
*
* @param teacherDeviceToken
* The Teacher_Device_Token
*/
    public void setTeacherDeviceToken(Object teacherDeviceToken) {
        this.teacherDeviceToken = teacherDeviceToken;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 39 instance fields, and only those, so the static shared records never travel
     * with a parcelled instance. Each writeValue tags its value's type, so null fields are written
     * as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.tId);
        dest.writeValue(this.branchId);
        dest.writeValue(this.branchName);
        dest.writeValue(this.classId);
        dest.writeValue(this.className);
        dest.writeValue(this.sectionId);
        dest.writeValue(this.sectionName);
        dest.writeValue(this.teacherCateId);
        dest.writeValue(this.categoryName);
        dest.writeValue(this.designationId);
        dest.writeValue(this.designationName);
        dest.writeValue(this.teacherName);
        dest.writeValue(this.gender);
        dest.writeValue(this.teacherFatherName);
        dest.writeValue(this.teacherMotherName);
        dest.writeValue(this.profilePicture);
        dest.writeValue(this.registeredMobileNO);
        // Address is the 18th value written. Adding a field means inserting one write here and one
        // read in the constructor at the same position. Otherwise every value after it shifts.
        dest.writeValue(this.address);
        dest.writeValue(this.xMarksheet);
        dest.writeValue(this.xIIMarksheet);
        dest.writeValue(this.collegeDegree);
        dest.writeValue(this.masterDegree);
        dest.writeValue(this.specificDegree);
        dest.writeValue(this.pancard);
        dest.writeValue(this.passport);
        dest.writeValue(this.aadharCard);
        dest.writeValue(this.drivingLicence);
        dest.writeValue(this.birthCertificate);
        dest.writeValue(this.seleryCertficate);
        dest.writeValue(this.userPin);
        dest.writeValue(this.dateOfJoining);
        dest.writeValue(this.dateOfResign);
        dest.writeValue(this.qualification);
        dest.writeValue(this.bankAccount);
        dest.writeValue(this.iFSCCode);
        dest.writeValue(this.pFNO);
        dest.writeValue(this.pfUnNO);
        dest.writeValue(this.incomeTaxReturnNo);
        // Written last. writeValue only accepts types Parcel knows how to marshal, so a token of
        // any other runtime type throws here.
        dest.writeValue(this.teacherDeviceToken);
    }

    /**
     * Reads the 39 values back in write order; reading one too many or too few leaves the
     * remaining fields out of step with what was written.
     */
    protected TeacherLoginModel(Parcel in) {
        // Each read is cast to String, so swapping two reads of String fields raises no error and
        // silently puts the values in the wrong fields.
        this.tId = (String) in.readValue(String.class.getClassLoader());
        this.branchId = (String) in.readValue(String.class.getClassLoader());
        this.branchName = (String) in.readValue(String.class.getClassLoader());
        this.classId = (String) in.readValue(String.class.getClassLoader());
        this.className = (String) in.readValue(String.class.getClassLoader());
        this.sectionId = (String) in.readValue(String.class.getClassLoader());
        this.sectionName = (String) in.readValue(String.class.getClassLoader());
        this.teacherCateId = (String) in.readValue(String.class.getClassLoader());
        this.categoryName = (String) in.readValue(String.class.getClassLoader());
        this.designationId = (String) in.readValue(String.class.getClassLoader());
        this.designationName = (String) in.readValue(String.class.getClassLoader());
        this.teacherName = (String) in.readValue(String.class.getClassLoader());
        this.gender = (String) in.readValue(String.class.getClassLoader());
        this.teacherFatherName = (String) in.readValue(String.class.getClassLoader());
        this.teacherMotherName = (String) in.readValue(String.class.getClassLoader());
        this.profilePicture = (String) in.readValue(String.class.getClassLoader());
        this.registeredMobileNO = (String) in.readValue(String.class.getClassLoader());
        // Address is read 18th, matching its place in writeToParcel.
        this.address = (String) in.readValue(String.class.getClassLoader());
        this.xMarksheet = (String) in.readValue(String.class.getClassLoader());
        this.xIIMarksheet = (String) in.readValue(String.class.getClassLoader());
        this.collegeDegree = (String) in.readValue(String.class.getClassLoader());
        this.masterDegree = (String) in.readValue(String.class.getClassLoader());
        this.specificDegree = (String) in.readValue(String.class.getClassLoader());
        this.pancard = (String) in.readValue(String.class.getClassLoader());
        this.passport = (String) in.readValue(String.class.getClassLoader());
        this.aadharCard = (String) in.readValue(String.class.getClassLoader());
        this.drivingLicence = (String) in.readValue(String.class.getClassLoader());
        this.birthCertificate = (String) in.readValue(String.class.getClassLoader());
        this.seleryCertficate = (String) in.readValue(String.class.getClassLoader());
        this.userPin = (String) in.readValue(String.class.getClassLoader());
        this.dateOfJoining = (String) in.readValue(String.class.getClassLoader());
        this.dateOfResign = (String) in.readValue(String.class.getClassLoader());
        this.qualification = (String) in.readValue(String.class.getClassLoader());
        this.bankAccount = (String) in.readValue(String.class.getClassLoader());
        this.iFSCCode = (String) in.readValue(String.class.getClassLoader());
        this.pFNO = (String) in.readValue(String.class.getClassLoader());
        this.pfUnNO = (String) in.readValue(String.class.getClassLoader());
        this.incomeTaxReturnNo = (String) in.readValue(String.class.getClassLoader());
        // No cast is applied, so the token comes back as whatever type readValue rebuilds from the
        // written tag.
        this.teacherDeviceToken = in.readValue(Object.class.getClassLoader());
    }

}
