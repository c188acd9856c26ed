/*
 * Lets a user write a reply to one communication item, with an emoji picker, and posts it to one
 * of two endpoints chosen by the intent's "type" extra. The intent supplies "id", "type" and a
 * parcelable "data". On submit, the trimmed message is checked for emptiness and "data" is cast to
 * the model that matches the type, so Kotlin's overload resolution picks the matching reply
 * method. Each reply method checks the network, builds a call on retrofitClient and hands it to
 * RetrofitService with a progress dialog, and a parsed response closes the screen.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import com.DraneRel.R
import com.DraneRel.model_new.teacher.communication.AllActionTeacherStudent
import com.DraneRel.model_new.teacher.communication.inbox.AllCommunicationInboxTeacher
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import hani.momanii.supernova_emoji_library.Actions.EmojIconActions
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText
import kotlinx.android.synthetic.main.dialog_complain_action.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class CreateReplyActivity : BaseActivity() {

    /**
     * Holds the intent's "type" extra. Only "student" and "teacher" lead to a request; any other
     * value, including null, makes submit do nothing once the empty-message check passes.
     */
    private var type: String? = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_complain_action);
        title = "New Communication"
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {



        // The popup inserts emoji into the same edtReplyMsg field that the submit handler reads,
        // and it is anchored to the root layout of dialog_complain_action.
        val actions = EmojIconActions(this, findViewById<RelativeLayout>(R.id.root_view_dilogue), findViewById<EmojiconEditText>(R.id.edtReplyMsg), findViewById<ImageView>(R.id.emoji_btnDilogue1))

        actions.ShowEmojIcon();
        actions.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley);
        actions.setKeyboardListener(object : EmojIconActions.KeyboardListener {
            override fun onKeyboardOpen() {
                Log.e("Sam", "Keyboard opened!");
            }

            override fun onKeyboardClose() {
                Log.e("Sam", "Keyboard closed!");
            }
        })

        // Read once here and captured by the click handler, so a missing "id" extra only throws at
        // id!! when submit is pressed with a non-empty message.
        val id=intent.getStringExtra("id");




        if (type.equals("student")){
            val data=intent.getParcelableExtra<Parcelable>("data") as AllActionTeacherStudent;
        }else if (type.equals("teacher")){
            val data=intent.getParcelableExtra<Parcelable>("data") as AllCommunicationInboxTeacher;
        }

        // Assigned before the click listener is set, and the listener reads the field at click
        // time, so taps always see the intent's value.
        type=intent.getStringExtra("type");


        btnSubmit.setOnClickListener {
            val message=edtReplyMsg.text.toString().trim()

            // A message of only spaces trims to empty and is rejected with an inline error, so no
            // request is sent.
            if(message.isEmpty()){
                edtReplyMsg.error = "Enter Message"
            }else{
                // The cast chooses the overload: AllActionTeacherStudent goes to actionComplains
                // and AllCommunicationInboxTeacher goes to actionTeacherComplains, and a "data"
                // extra of another class makes the cast throw.
                if (type.equals("student")) {
                    val data = intent.getParcelableExtra<Parcelable>("data") as AllActionTeacherStudent;
                    reply(id!!,message,data)
                }else if (type.equals("teacher")) {
                    val data = intent.getParcelableExtra<Parcelable>("data") as AllCommunicationInboxTeacher;
                    reply(id!!,message,data)
                }
            }
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Posts the reply through actionComplains. With no network, or when retrofitClient is null, it
     * returns silently and the user sees no message.
     */
    private fun reply(id: String, msg: String, allComplain: AllActionTeacherStudent) {
        if(NetworkHandler.isNetworkAvailable(mContext!!)) {
            val rC = retrofitClient?.actionComplains(id,msg)

            if(rC!=null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), rC, object : WebResponse {

                    override fun onResponseSuccess(result: Response<*>) {
                        // The body is read as raw text and parsed by hand, and a JSON object with
                        // a boolean "status" is expected.
                        val apiResponse = result.body() as ResponseBody
                        val jsonResponse: JSONObject?

                        try {
                            jsonResponse = JSONObject(apiResponse.string())
                            val isSuccess = jsonResponse.getBoolean("status")

                            if(!isSuccess) {
                                showToast(mContext!!, "Failed")
                            }

                            // Runs only when "status" is true, so a false status keeps the screen
                            // open with the typed reply; a parse error or a missing "status" key
                            // also keeps it open, and the catch below handles that.
                            if(isSuccess) onBackPressed()

                        } catch(e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        // Failed requests are shown as a toast and the screen stays open, so the
                        // user can submit again.
                        showToast(mContext!!, error)
                    }
                })
            }
        }
    }

    private var rCl: Call<ResponseBody>? = null

    /**
     * Follows the same flow as the other overload but calls actionTeacherComplains, and its
     * response handling is identical.
     */
    private fun reply(id: String, msg: String, allComplain: AllCommunicationInboxTeacher) {
        if(NetworkHandler.isNetworkAvailable(mContext!!)) {
            val rC = retrofitClient?.actionTeacherComplains(id,msg)
            if(rC!=null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), rC, object : WebResponse {

                    override fun onResponseSuccess(result: Response<*>) {
                        val apiResponse = result.body() as ResponseBody
                        val jsonResponse: JSONObject

                        try {
                            jsonResponse = JSONObject(apiResponse.string())
                            val isSuccess = jsonResponse.getBoolean("status")

                            if(!isSuccess) {
                                showToast(mContext!!, "Failed")
                            }

                            if(isSuccess) onBackPressed()
                        } catch(e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showToast(mContext!!, error)
                    }
                })
            }
        }
    }


}
