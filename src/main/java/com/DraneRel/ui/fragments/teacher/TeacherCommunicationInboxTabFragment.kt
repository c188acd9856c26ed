/*
 * Shows a teacher's communication inbox as a vertical list fetched from the server, and opens a
 * reply screen when an item is tapped. The fragment, each adapter it builds and the fetch callback
 * all share one ArrayList, which the callback clears and refills. The inbox is requested from
 * initView, which runs from onViewCreated and again from onResume, so each return to this tab
 * reloads it. A dialog-based reply path sends a message for a complaint id and, on success, writes
 * that text into the matching item.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherCommunicationTeacherInboxListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.communication.inbox.AllCommunicationInboxTeacher
import com.DraneRel.model_new.teacher.communication.inbox.CommunicationInboxModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.CreateReplyActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TeacherCommunicationInboxTabFragment : Fragment(), View.OnClickListener, RecyclerItemTouchListener {
    private var mContext: Context? = null
    var retrofitClient: RetrofitApiClient? = null
    /**
     * Single list instance handed to every adapter built here; it is cleared and refilled in
     * place, never reassigned.
     */
    private var communicationList : ArrayList<AllCommunicationInboxTeacher> = ArrayList()

    private  var teacherModel: TeacherLoginModel? = null

    var adapter: TeacherCommunicationTeacherInboxListAdapter? = null
    private var searchView: SearchView? = null

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // activity!! throws if the fragment is not attached; every later mContext!! relies on the
        // value stored here.
        mContext = activity!!
        // Needed for onCreateOptionsMenu to be called, which is where the menu is cleared.
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_teaher_communication_inbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initView() {
        // view!! is only non-null after onCreateView has returned, so initView must not run before
        // onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.rvTeacherCom).layoutManager = LinearLayoutManager(mContext)
        adapter = TeacherCommunicationTeacherInboxListAdapter(mContext!!, communicationList, this)
        view!!.findViewById<RecyclerView>(R.id.rvTeacherCom).adapter = adapter
        getComplaints()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the adapter and refetches on every resume, including the first one right after
        // onViewCreated has already done both.
        initView()
    }


    private fun getComplaints() {
        // Without a network nothing is requested and no message is shown, so the list keeps
        // whatever it held before.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val teacherModel = TeacherLoginModel.getTeacherModel()
            val tid = teacherModel?.tId
            // tid!! throws when no teacher model or id is stored, so a teacher must be signed in
            // before this tab loads.
            val call = retrofitClient?.allCommunicationTeacherInbox(tid!!)
            if (call != null) {
                // The success callback returns early when the fragment no longer has its view; the
                // callbacks still call mContext!!.
                RetrofitService.getComplainsInbox(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        if (view == null) return
                        val data = result.body() as CommunicationInboxModel
                        // The list is cleared before status is checked, so a false status leaves
                        // it empty, and the adapter is told so.
                        communicationList.clear()
                        if (data.status) {
                            view!!.findViewById<TextView>(R.id.txtEmpty).visibility = View.GONE
                            // Example: a successful response with three entries leaves the list at
                            // size three and the empty label hidden.
                            communicationList.addAll(data.allCommunicationInboxTeacher)
                            // The new adapter wraps the same list object, so the cleared and
                            // refilled contents are what it shows.
                            adapter = TeacherCommunicationTeacherInboxListAdapter(mContext!!, communicationList, this@TeacherCommunicationInboxTabFragment)
                            view!!.findViewById<RecyclerView>(R.id.rvTeacherCom).adapter = adapter
                            adapter?.notifyDataSetChanged()
                        }else{
                            view!!.findViewById<TextView>(R.id.txtEmpty).visibility = View.VISIBLE
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        // The error text from the service layer is shown unchanged.
                        BaseActivity.showToast(mContext!!, error)
                    }
                })
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Removes every item already in the shared options menu, including ones added by the host
        // activity, so this tab shows no menu items.
        menu.clear()
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {


            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning false leaves the selection unhandled here so normal menu processing continues.
        return false
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // A ClassCastException is thrown if the adapter reports any item type other than an inbox
        // entry.
        val data = item as AllCommunicationInboxTeacher
        // The reply screen receives the item id, the whole item and the fixed type "teacher" under
        // the keys "id", "data" and "type".
        startActivity(Intent(context,CreateReplyActivity::class.java).putExtra("id",data.id).putExtra("data",data).putExtra("type","teacher"))
    }

    private fun takeAction(complainId: String, actionStr: String?, data: AllCommunicationInboxTeacher) {
        val builder = AlertDialog.Builder(mContext!!)
        builder.setTitle("Reply")
        val dialogView = layoutInflater.inflate(R.layout.dialog_complain_action, null)
        builder.setView(dialogView)
        // Any reply already stored for the item is prefilled so it can be edited.
        if (!actionStr.isNullOrEmpty()) {
            dialogView.findViewById<EditText>(R.id.edtReplyMsg).setText(actionStr)
        }
        val alertDialog = builder.create()
        dialogView.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            val action = dialogView.findViewById<EditText>(R.id.edtReplyMsg).text.toString()
            // Only a completely empty field is rejected; text made of spaces passes this check.
            if (action.isEmpty()){
                BaseActivity.showToast(mContext!!,  "Please enter your message")
            }else{
                reply(complainId,action,data)
                // The dialog closes only once a non-empty message has been handed to reply; an
                // empty one keeps it open with a toast.
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    private fun reply(complainId: String, message: String, data: AllCommunicationInboxTeacher) {
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val call = retrofitClient?.actionTeacherComplains(complainId, message)
            if (call != null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val body = result.body() as ResponseBody
                        try {
                            // body.string() reads the whole response once; malformed JSON or a
                            // missing "status" or "msg" key throws into the catch below, so no
                            // toast appears and the item stays unchanged.
                            val jsonObject = JSONObject(body.string())
                            if (jsonObject.getBoolean("status")) {
                                BaseActivity.showToast(mContext!!, jsonObject.getString("msg"))
                                // The reply is stored on the item object itself and the list is
                                // redrawn without refetching from the server.
                                data.action = message
                                adapter!!.notifyDataSetChanged()
                            } else {
                                BaseActivity.showToast(mContext!!, jsonObject.getString("msg"))
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        BaseActivity.showToast(mContext!!, error)
                    }
                })
            }
        }
    }


}
