/*
 * A teacher tab fragment that inflates its own layout and, once that view exists, replaces the
 * contents of R.id.fragment_container with a TeacherCommunicationTabCreateNewFragment.
 * onCreateView must run first: it captures the hosting activity as the context, fetches the shared
 * Retrofit client and asks for an options menu, which onCreateOptionsMenu then empties.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService

import java.util.ArrayList

class TeacherCommunicationTabFragment : Fragment(), View.OnClickListener {

    private var searchView: SearchView? = null
    private var mContext: Context? = null
    var retrofitClient: RetrofitApiClient? = null
    private var studentListAdapter: StudentListAdapter? = null
    private var studentList: ArrayList<AllStudent>? = null
    private var teacherModel: TeacherLoginModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Throws NullPointerException if the fragment is not attached to an activity when its view
        // is created.
        mContext = activity ?: throw NullPointerException()
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_teacher_communication, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        openNewFrag(TeacherCommunicationTabCreateNewFragment())
    }


    private fun fetchAllStudent() {
    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing the menu removes any items that the activity or other fragments added while
        // this tab is shown.
        menu.clear()
    }

    private fun openNewFrag(frag: Fragment?) {
        // fragmentManager is forced non-null, so this must only run while the fragment is
        // attached; the back-stack entry lets Back undo the replace.
        val ft = fragmentManager!!.beginTransaction()
        ft.replace(R.id.fragment_container, frag)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

}
