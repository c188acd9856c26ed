/*
 * Shows the fragment_report_send_message layout with every options-menu item removed. onCreateView
 * stores the host activity as mContext and gets a Retrofit client. The click and menu handlers do
 * nothing, so this fragment sends no request.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.model.student.sport.school_sport.SportEvent
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService

import java.util.ArrayList

class ReportSendMessageFragment : Fragment(), View.OnClickListener {

    lateinit var mContext: Context
    var retrofitClient: RetrofitApiClient? = null
    var sportArray: String = ""
    private var sportEventList: ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_report_send_message, container, false)

        mContext = activity!!
        // This call is what makes the system call onCreateOptionsMenu below; without it the menu
        // would not be cleared.
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit

        return root
    }


    override fun onClick(v: View?) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing removes items that the activity or other fragments added, so no option is shown
        // while this fragment is visible.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning false passes every item selection on to other handlers.
        return false
    }
}
