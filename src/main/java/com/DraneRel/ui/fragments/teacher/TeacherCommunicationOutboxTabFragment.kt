/*
 * Shows a teacher's outbox of communications in a list and opens the screen for writing a new one.
 * Each time the fragment starts, it checks the network and asks the API for the logged-in
 * teacher's outbox. On success it refills one shared list, builds a new adapter over it and
 * attaches that adapter to the RecyclerView; a false status shows the empty-state text instead.
 * The layout manager is set in onViewCreated, before any response can arrive. The fragment also
 * empties the activity's options menu while it is shown.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherCommunicationTeacherOutboxListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.communication.outbox.AllCommunicationTeacher
import com.DraneRel.model_new.teacher.communication.outbox.TeacherAllCommunicationOutboxModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.CreateCommunicationActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import retrofit2.Response

class TeacherCommunicationOutboxTabFragment
: Fragment(), View.OnClickListener, RecyclerItemTouchListener {
    private var mContext: Context? = null
    private var searchView: SearchView? = null
    private var adapter: TeacherCommunicationTeacherOutboxListAdapter? = null
    // One list instance is kept for the fragment's life and handed to every adapter it builds, so
    // clearing it also empties whatever adapter is currently attached.
    private var communicationList: ArrayList<AllCommunicationTeacher> = ArrayList()
    private var teacherModel: TeacherLoginModel? = null
    var retrofitClient: RetrofitApiClient? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Throws if the fragment is not attached; every later use of mContext relies on this
        // having run first.
        mContext = activity ?: throw NullPointerException()
        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit

        return inflater.inflate(R.layout.fragment_teaher_communication_outbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The button is looked up in the host activity's layout, not this fragment's, so the
        // activity must contain fabNewCom or this throws.
        activity!!.findViewById<FloatingActionButton>(R.id.fabNewCom).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,CreateCommunicationActivity::class.java))
                // Runs right after startActivity so the custom enter animation applies to this
                // launch.
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rvOutbox).layoutManager =
            LinearLayoutManager(mContext)
    }

    private fun getComplaints() {
        if (NetworkHandler.isNetworkAvailable(mContext ?: throw NullPointerException())) {
            // The id comes from TeacherLoginModel.getTeacherModel(), not from the teacherModel
            // field, and the method throws if no teacher model or id is available.
            val teacherId = TeacherLoginModel.getTeacherModel()?.tId
            val call = retrofitClient?.allCommunicationTeacherOutbox(
                teacherId ?: throw NullPointerException()
            )

            // If retrofitClient is null no request is made, and the list and empty text keep their
            // previous state; the same holds when the network check above fails.
            call?.let {
                RetrofitService.getComplainsOutbox(BaseActivity.getDialog(mContext
                    ?: throw NullPointerException()),
                    it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (view == null) return
                            val outboxModel = result.body() as TeacherAllCommunicationOutboxModel
                            // The list is cleared before the status check, so a false status drops
                            // the old items and the previous adapter is told the list is now empty.
                            communicationList.clear()
                            if (outboxModel.status) {
                                // The callback returns early above if the response arrives after
                                // the fragment's view is destroyed.
                                view!!.findViewById<TextView>(R.id.txtEmpty).visibility = View.GONE
                                communicationList.addAll(outboxModel.allCommunicationTeacher)
                                // A fresh adapter is created on every successful load, but it
                                // wraps the same communicationList, so its rows are exactly what
                                // was just added.
                                adapter = TeacherCommunicationTeacherOutboxListAdapter(
                                    mContext!!,
                                    communicationList,
                                    this@TeacherCommunicationOutboxTabFragment
                                )
                                adapter?.notifyDataSetChanged()
                                view!!.findViewById<RecyclerView>(R.id.rvOutbox).adapter = adapter
                            } else {
                                view!!.findViewById<TextView>(R.id.txtEmpty).visibility = View.VISIBLE
                                // If no earlier load succeeded, adapter is still null and only the
                                // empty text changes.
                                adapter?.notifyDataSetChanged()
                            }

                        }

                        override fun onResponseFailed(error: String) {
                            // A failed request leaves the list, adapter and empty text as they
                            // were and only shows the error message.
                            BaseActivity.showToast(mContext ?: throw NullPointerException(), error)
                        }
                    })
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Removes any items the host activity put into the options menu, so this tab shows none.
        menu.clear()
    }

    private fun openNewFrag(frag: Fragment) {
        val ft = fragmentManager?.beginTransaction()
            ?: throw NullPointerException()
        ft.replace(R.id.fragment_container, frag)
        ft.addToBackStack(null)
        ft.commit()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
       // Returning false reports every menu item as unhandled here, leaving it to other handlers.
       return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }
    override fun onStart() {
        super.onStart()
        // Reloading in onStart means the outbox is fetched again on each return to this screen,
        // for example after CreateCommunicationActivity closes, so a newly sent communication can
        // appear without a manual refresh.
        getComplaints()
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {

    }
}
