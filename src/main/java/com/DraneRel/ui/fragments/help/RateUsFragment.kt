/*
 * Shows a rate-us screen whose one wired action opens this app's store listing. onCreateView keeps
 * the host activity as the context, takes the shared Retrofit client and inflates the layout.
 * onViewCreated then calls initView, which can only run at that point because it finds the button
 * through requireView(). The click builds a view intent for the listing page from the app's own
 * package name and starts whatever activity handles it.
 */
package com.DraneRel.ui.fragments.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.utils.requireView

class RateUsFragment : Fragment(), View.OnClickListener {

    private lateinit var searchView: SearchView
    private lateinit var studentListAdapter: StudentListAdapter
    private lateinit var studentList: ArrayList<AllStudent>
    var retrofitClient: RetrofitApiClient? = null
    private var mContext: Context? = null
    private lateinit var teacherModel: TeacherLoginModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The `!!` throws if no host activity is attached when the view is built.
        mContext = activity!!
        setHasOptionsMenu(false)
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_rate_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun fetchAllStudent()
    {

    }


    /**
     * Must run after onCreateView has returned the inflated layout, since requireView() throws
     * while the fragment has no view.
     */
    private fun initView() {

        /////////////////////// For play store ////////////////////////////////////////////////////
        requireView().findViewById<ImageView>(R.id.btnPlayStore).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The package name is read from the running context, so the link always names
                // whatever application id the app is installed under. The `context!!` throws if
                // the click arrives after the fragment has been detached.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context!!.packageName}")))
            }
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }
}
