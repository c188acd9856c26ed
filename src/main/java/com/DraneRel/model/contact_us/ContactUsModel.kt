package com.DraneRel.model.contact_us

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Contacts_Us.php, with the same status and msg layout as the other model responses.
 */
class ContactUsModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("Contact_Us")
    @Expose
    var contactUs: ContactUs? = null
}
