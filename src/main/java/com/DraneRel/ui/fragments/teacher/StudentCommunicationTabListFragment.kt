/*
 * Shows a teacher's communications with students as a list and lets the teacher reply to an entry.
 * onCreateView stores the context and the Retrofit client. Each time onViewCreated or onResume
 * runs, initView builds a fresh adapter over the shared complainsList and reads the complaints
 * property, which fetches the entries and refills that list in place. Tapping a row opens
 * CreateReplyActivity for that entry. takeAction opens a reply dialog, and reply posts the message
 * and records it on the entry when the server reports success.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.DraneRel.R
import com.DraneRel.adapters.TeacherComplainsListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.communication.AllActionTeacherStudent
import com.DraneRel.model_new.teacher.communication.StudentAllCommunicationModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.CreateReplyActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * Implementing RecyclerItemTouchListener lets the adapter, which receives this fragment, report
 * row taps to onRecyclerItemTouch.
 */
class StudentCommunicationTabListFragment : Fragment(), RecyclerItemTouchListener {
    fun getRetrofitClient(): RetrofitApiClient? {
        return retrofitClient
    }

    /**
     * onCreateView overwrites retrofitClient with RetrofitService.retrofit, so a client set before
     * then is replaced.
     */
    fun setRetrofitClient(retrofitClient: RetrofitApiClient?) {
        this.retrofitClient = retrofitClient
    }

    fun getAdapter(): TeacherComplainsListAdapter? {
        return adapter
    }

    /**
     * initView replaces the adapter each time it runs, so an adapter set here lasts only until the
     * next onViewCreated or onResume.
     */
    fun setAdapter(adapter: TeacherComplainsListAdapter?) {
        this.adapter = adapter
    }

    private var adapter: TeacherComplainsListAdapter? = null

    private var retrofitClient: RetrofitApiClient? = null
    private var mContext: Context? = null

    /**
     * The adapter holds this same list instance, so the code clears and refills it rather than
     * reassigning it.
     */
    private var complainsList = ArrayList<AllActionTeacherStudent>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // activity!! throws if the fragment is not attached, and later calls use mContext with !!.
        mContext = activity!!
        // This is needed for onCreateOptionsMenu to run, which then empties the menu.
        setHasOptionsMenu(true)
        this.retrofitClient =
            RetrofitService.retrofit
        return inflater.inflate(
            R.layout.fragment_student_communication_teacher,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        adapter = TeacherComplainsListAdapter(
            mContext!!, complainsList,
            this
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Reading this property sends the fetch request; the value itself is Unit.
        complaints
    }

    // Loads the teacher's student communications into the list
    private val complaints: Unit
        /**
         * Each read starts a new request. Nothing happens when offline or when retrofitClient is
         * null, and teacherId!! or branchId!! throw if no teacher model is stored.
         */
        private get() {
            if (NetworkHandler.Companion.isNetworkAvailable(mContext!!)) {
                val teacherId = TeacherLoginModel.getTeacherModel()?.getTId()
                val branchId = TeacherLoginModel.getTeacherModel()?.getBranchId()
                if (retrofitClient != null) {
                    val call = retrofitClient!!.allCommunication(
                        teacherId!!,
                        branchId!!
                    )
                    if (call != null) RetrofitService.Companion.getComplains(
                        BaseActivity.Companion.getDialog(mContext!!),
                        call, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val modal = result.body() as StudentAllCommunicationModel
                                // Clearing before the status check means a false status leaves the
                                // list empty while txtEmpty is shown. For example, status true
                                // with three entries hides txtEmpty and shows three rows.
                                complainsList.clear()
                                if (modal.getStatus()) {
                                    // The safe call on view covers a response that arrives after
                                    // the view is destroyed.
                                    view?.findViewById<View>(R.id.txtEmpty)?.visibility =
                                        View.GONE
                                    complainsList.addAll(modal.getAllActionTeacherStudent())
                                } else {
                                    view?.findViewById<View>(R.id.txtEmpty)?.visibility =
                                        View.VISIBLE
                                }
                                adapter?.notifyDataSetChanged()
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.Companion.showToast(
                                    mContext!!,
                                    error
                                )
                            }
                        })
                }
            }
        }

    override fun onRecyclerItemTouch(v: View, position: Int, value: Any) {
        // The cast throws unless the adapter passes an AllActionTeacherStudent as value.
        val data = value as AllActionTeacherStudent
        // The extras are the entry's id, the entry itself, and type "student".
        startActivity(
            Intent(getContext(), CreateReplyActivity::class.java).putExtra(
                "id",
                data.getId()
            ).putExtra("data", data)
                .putExtra("type", "student")
        )
    }

    /**
     * The dialog is prefilled only when actinStr is non-null and non-empty, and submitting calls
     * reply with the edited text.
     */
    private fun takeAction(complainId: String, actinStr: String?, data: AllActionTeacherStudent) {
        val builder = AlertDialog.Builder(mContext!!)

        builder.setTitle("Reply")
        val dialogView = layoutInflater.inflate(R.layout.dialog_complain_action, null)
        builder.setView(dialogView)
        if (actinStr != null && actinStr.length != 0) {
            (dialogView.findViewById<View>(R.id.edtReplyMsg) as EmojiconEditText).setText(actinStr)
        }
        val dialog = builder.create()
        dialogView.findViewById<View>(R.id.btnSubmit).setOnClickListener(View.OnClickListener {
            val message =
                (dialogView.findViewById<View>(R.id.edtReplyMsg) as EditText).text.toString()
            // An empty message shows a toast and returns without dismissing, so the dialog stays
            // open.
            if (message.length == 0) {
                BaseActivity.Companion.showToast(
                    mContext!!,
                    "Please enter your message"
                )
                return@OnClickListener
            }
            reply(complainId, message, data)
            dialog.dismiss()
        })

        val emojiconView = dialogView.findViewById<View>(R.id.root_view_dilogue) as RelativeLayout
        val emojiconEditText = dialogView.findViewById<View>(R.id.edtReplyMsg) as EmojiconEditText
        val emojiconButton = dialogView.findViewById<View>(R.id.emoji_btnDilogue1) as ImageView
        // EmojIconActions switches the input under root_view_dilogue between an emoji panel and
        // the keyboard. The emoji button shows the two drawables set below.
        val emojiActions = EmojIconActions(mContext, emojiconView, emojiconEditText, emojiconButton)
        emojiActions.ShowEmojIcon()
        emojiActions.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley)
        emojiActions.setKeyboardListener(object : EmojIconActions.KeyboardListener {
            override fun onKeyboardOpen() {
                Log.e(TAG, "Keyboard opened!")
            }

            override fun onKeyboardClose() {
                Log.e(TAG, "Keyboard closed!")
            }
        })
        dialog.show()
    }

    /**
     * Sends the reply only when online and a client exists. On success, the entry's action is
     * updated locally and not re-fetched.
     */
    private fun reply(complainId: String, message: String, data: AllActionTeacherStudent) {
        if (NetworkHandler.Companion.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                val call = retrofitClient!!.actionComplains(complainId, message)
                if (call != null) RetrofitService.Companion.getResponseBoady(
                    BaseActivity.Companion.getDialog(mContext!!),
                    call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody
                            try {
                                // Any exception here is caught below and only printed, with no
                                // toast. That includes a body that is not JSON or lacks "status".
                                // For example, {"status":true} stores the message on data, which
                                // appears in the list only if data is an element of complainsList.
                                if (JSONObject(responseBody.string()).getBoolean("status")) {
                                    data.setAction(message)
                                } else {
                                    BaseActivity.Companion.showToast(
                                        mContext!!,
                                        "Failed"
                                    )
                                }
                                // The adapter is notified on both the success and the "Failed"
                                // branch.
                                adapter?.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.Companion.showToast(
                                mContext!!,
                                error
                            )
                        }
                    })
            }
        }
    }

    /**
     * Clearing removes any items the host activity added, so this fragment shows no menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        menu.clear()
    }

    override fun onResume() {
        super.onResume()
        // Because onViewCreated already called initView, the first display sends two fetches.
        // Returning from CreateReplyActivity reloads the list with a new adapter.
        initView()
    }

    /**
     * Returning false leaves menu item handling to others.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }

    companion object {
        /**
         * TAG labels the keyboard open and close logs from the reply dialog.
         */
        private val TAG = StudentCommunicationTabListFragment::class.java.simpleName
    }
}
