package com.DraneRel.model.contact_us

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The school's contact details and social links. Any of them may be null or empty; the screen
 * treats both as not available.
 */
class ContactUs {
    @SerializedName("Address")
    @Expose
    var address: String? = null

    @SerializedName("School_Phone_No")
    @Expose
    var schoolPhoneNo: String? = null

    @SerializedName("Email")
    @Expose
    var email: String? = null

    @SerializedName("Web_Site")
    @Expose
    var webSite: String? = null

    @SerializedName("Facebook")
    @Expose
    var facebook: String? = null

    @SerializedName("Instagram")
    @Expose
    var instagram: String? = null

    @SerializedName("Blog")
    @Expose
    var blog: String? = null

    @SerializedName("You_Tube")
    @Expose
    var youTube: String? = null

    @SerializedName("Google")
    @Expose
    var google: String? = null

    @SerializedName("Thunder")
    @Expose
    var thunder: String? = null

    @SerializedName("Twitter")
    @Expose
    var twitter: String? = null
}
