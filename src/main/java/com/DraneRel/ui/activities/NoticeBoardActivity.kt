/*
 * Shows the notice board for a student or teacher. initViews reads the "FROM" extra and takes the
 * branch, section and class ids from the matching static login model to request the notices. A
 * non-empty result fills rvNotice and shows a one-time showcase hint on imgSize. The activity is
 * passed to NoticeListAdapter as its click listener, and onClick opens the clicked view's tag as a
 * full image in FullImageFragment.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.NoticeListAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.notice.AllNotice
import com.DraneRel.model_new.notice.NoticeModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_notice_board.*

import retrofit2.Response

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class NoticeBoardActivity : BaseActivity(), View.OnClickListener {

    /**
     * This is cleared after the hint is shown, so each instance of the activity shows it at most
     * once.
     */
    private var isOpenShowcase = true
    private var noticeListAdapter: NoticeListAdapter? = null
    /**
     * For "ADMIN" or any other value, no request is made and the list stays empty.
     */
    var from: String = ""
    private var noticeList = ArrayList<AllNotice>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_board)
        showHomeBackOnActionbar()
        title = "Notice Board"
        if (intent != null) {
            initViews()
        }
    }

    /**
     * to open showcase
     */
    private fun openShowCase() {
        // post() waits until imgSize has been laid out, so the showcase can measure its target.
        imgSize.post(Runnable {
            MaterialShowcaseView.Builder(this@NoticeBoardActivity)
                    .setTarget(imgSize)
                    .setDismissText("GOT IT")
                    .setContentText("Click on image to see full view of image.")
                    .show()

            isOpenShowcase = false
        })
    }

    /**
     * to get screen data
     */
    private fun initViews() {
        from = intent.extras.getString("FROM")
        when (from) {
            "STUDENT" -> {
                val student = StudentLoginModel.studentModel
                getAllNotice(
                        student.branchId,
                        student.sectionId,
                        student.classId)
            }
            "TEACHER" -> {
                val teacher = TeacherLoginModel.teacherModel
                getAllNotice(
                        teacher.branchId,
                        teacher.sectionId,
                        teacher.classId)
            }
            "ADMIN" -> {
            }
        }
    }

    /**
     * get notices
     */
    private fun getAllNotice(branchId: String, sectionId: String, classId: String) {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                val call = it.getAllNotice(branchId, sectionId, classId)
                call?.let {
                    // BaseActivity.getDialog provides the progress dialog shown during the
                    // request.
                    RetrofitService.noticeList(BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val noticeModel = result.body() as NoticeModel

                            if (noticeModel.status) {
                                // A true status with no notices leaves the list empty and shows no
                                // message.
                                if (noticeModel.allNotice.size > 0) {
                                    noticeList = noticeModel.allNotice as ArrayList<AllNotice>

                                    // setAdapter
                                    noticeListAdapter = NoticeListAdapter(mContext,
                                            noticeList, this@NoticeBoardActivity)
                                    val mLayoutManager = LinearLayoutManager(applicationContext)
                                    rvNotice.layoutManager = mLayoutManager
                                    rvNotice.adapter = noticeListAdapter
                                    noticeListAdapter!!.notifyDataSetChanged()

                                    if (isOpenShowcase) {
                                        openShowCase()
                                    }
                                }
                            } else {
                                showToast(mContext, noticeModel.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                        }

                    })
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The tag is read as the image value. A null view gives the text "null".
        var img: String = v?.tag.toString()
        openImageFrag(img)
    }

    private fun openImageFrag(img: String) {
        var fm = supportFragmentManager
        var fullImageFragment: FullImageFragment
        fullImageFragment = FullImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        fullImageFragment.arguments = bundle
        // add() rather than replace() keeps the list underneath, and the back-stack entry lets
        // Back remove the image first.
        fm?.beginTransaction()?.add(R.id.frameLayout_new, fullImageFragment)
                ?.addToBackStack(null)?.commit()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition runs after super, once the finish or pop has been started.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
