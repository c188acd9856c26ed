/*
 * Lets a logged-in student write a communication with a title and body and send it to the server,
 * with an emoji picker attached to the body field. onCreate sets the layout and action bar and
 * then wires the views. Pressing the send button trims both fields and hands them to
 * createComplain, which builds the request from the shared StudentLoginModel.studentModel and,
 * when the network is available, runs it through RetrofitService with a progress dialog. A JSON
 * reply whose status is true shows its msg and closes the screen through onBackPressed, so a
 * successful send gets the same exit transition as the back key and the up arrow.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import hani.momanii.supernova_emoji_library.Actions.EmojIconActions
import kotlinx.android.synthetic.main.activity_student_create_complain.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class StudentCreateComplainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_create_complain)

        title = "New Communication"
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        val btnComplain = findViewById<Button>(R.id.btnComplain)

        btnComplain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both fields are trimmed before sending, so a field holding only spaces is sent
                // as an empty string.
                val cTitle = etComplainTitle.text.toString().trim()
                val cBody = etComplainBody.text.toString().trim()

                createComplain(cTitle, cBody)
            }
        })

        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        val emojiButton = findViewById<ImageView>(R.id.emoji_btn)
        // The popup is given the root layout, the body field and the toggle image, so chosen
        // emojis are inserted into the body field.
        val popUp = EmojIconActions(this, rootView, etComplainBody, emojiButton)

        popUp.ShowEmojIcon()
        // Supplies the keyboard and smiley drawables that the toggle button switches between.
        popUp.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley)

        popUp.setKeyboardListener(object : EmojIconActions.KeyboardListener {
            override fun onKeyboardOpen() {
                Log.e("Sam", "Keyboard opened!")
            }

            override fun onKeyboardClose() {
                Log.e("Sam", "Keyboard closed!")
            }
        })

    }

    private fun createComplain(cTitle: String, cBody: String) {
        val studentModel = StudentLoginModel.studentModel

        // With no network the method returns without sending anything and shows no message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.createNewComplainStudent(studentModel.branchId, studentModel.classId, studentModel.sectionId,
                    studentModel.scholarNo, studentModel.teacherId, cTitle, cBody)

            // retrofitClient is nullable, so a missing client also ends the method without
            // feedback.
            if (call != null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val result = result.body() as ResponseBody
                                // The body is read once with string() and parsed as JSON that must
                                // hold a boolean status and a msg string, or JSONObject throws
                                // inside the callback.
                                val jObj = JSONObject(result.string());
                                val status = jObj.getBoolean("status")

                                if (status) {
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                    onBackPressed()
                                } else {
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast(mContext, error)
                            }
                        })
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so the exit animation replaces the default one for the
        // finishing activity.
        QuendelTransition.overridePendingTransitionExit(this);
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the action-bar up arrow through onBackPressed so it gets the same exit transition.
        onBackPressed()
        return true
    }
}
