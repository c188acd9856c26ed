/*
 * Holds one student's record, filled by Gson from the JSON keys named in each @SerializedName, and
 * carries it between Android components as a Parcelable. writeToParcel writes the twelve fields in
 * a fixed order. CREATOR rebuilds an instance through the protected parcel constructor, which must
 * read the fields in that same order, because values are matched by position and not by name.
 * isSelected is sent in JSON and in the parcel like the other fields.
 */
package com.DraneRel.model.xyz

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllStudent : Parcelable {

    @SerializedName("Stu_id")
    @Expose
    var id: String? = null

    /**
     * Stays false when the JSON has no "selected" key, because the no-arg constructor's
     * initializers have already run.
     */
    @SerializedName("selected")
    @Expose
    var isSelected: Boolean = false

    @SerializedName("Scholar_No")
    @Expose
    var scholarNo: String? = null

    @SerializedName("Roll_No")
    @Expose
    var rollNo: String? = null

    @SerializedName("Student_Name")
    @Expose
    var name: String? = null

    @SerializedName("Gender")
    @Expose
    var sex: String? = null

    @SerializedName("Student_Father_Name")
    @Expose
    var father: String? = null

    @SerializedName("Student_Mother_Name")
    @Expose
    var mother: String? = null

    @SerializedName("Student_Father_Mobile_No")
    @Expose
    var mobileFather: String? = null

    @SerializedName("Student_Mobile_No")
    @Expose
    var mobileSelf: String? = null

    @SerializedName("Registered_Mobile_No")
    @Expose
    var registeredMobileNo: String? = null

    @SerializedName("Profile_Pic")
    @Expose
    var profilePic: String? = null

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue adds a type tag before each value, so null strings are written and read back as
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        // The Boolean is written boxed with its own tag, and the reader casts the value at this
        // same position back to Boolean.
        dest.writeValue(isSelected)
        dest.writeValue(scholarNo)
        dest.writeValue(rollNo)
        dest.writeValue(name)
        dest.writeValue(sex)
        dest.writeValue(father)
        dest.writeValue(mother)
        dest.writeValue(mobileFather)
        dest.writeValue(mobileSelf)
        dest.writeValue(registeredMobileNo)
        dest.writeValue(profilePic)

    }

    // Reads the values back in the same order writeToParcel writes them
    protected constructor(parcel: Parcel) {
        // Each readValue takes the next tagged value, so inserting or reordering a line here or in
        // writeToParcel shifts every later field.
        this.id = parcel.readValue(String::class.java.classLoader) as String?
        this.isSelected = parcel.readValue(String::class.java.classLoader) as Boolean
        this.scholarNo = parcel.readValue(String::class.java.classLoader) as String?
        this.rollNo = parcel.readValue(String::class.java.classLoader) as String?
        this.name = parcel.readValue(String::class.java.classLoader) as String?
        this.sex = parcel.readValue(String::class.java.classLoader) as String?
        this.father = parcel.readValue(String::class.java.classLoader) as String?
        this.mother = parcel.readValue(String::class.java.classLoader) as String?
        this.mobileFather = parcel.readValue(String::class.java.classLoader) as String?
        this.mobileSelf = parcel.readValue(String::class.java.classLoader) as String?
        this.registeredMobileNo = parcel.readValue(String::class.java.classLoader) as String?
        this.profilePic = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Leaves every field at its default (nulls and false) for Gson and for callers that fill the
     * fields one by one.
     */
    constructor()

    companion object {
        // @JvmField exposes CREATOR as a static field, which is how the Parcelable contract
        // requires it to be found.
        @JvmField
        val CREATOR: Parcelable.Creator<AllStudent> = object : Parcelable.Creator<AllStudent> {
            override fun createFromParcel(source: Parcel): AllStudent {
                return AllStudent(source)
            }

            // Gives an array of the requested size holding only nulls, for the caller to fill.
            override fun newArray(size: Int): Array<AllStudent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
