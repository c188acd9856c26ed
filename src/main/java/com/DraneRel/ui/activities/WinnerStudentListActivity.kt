/*
 * Lists the students attached to one sports event. It reads the event from the static alEventList
 * in ViewSportResultFragment, at the index saved as the "sPosition" preference. initial() hides
 * the submit bar of the activity_search_student layout and creates a SpotsDialog.
 * setDataonRecyclerView() then sets the title from the event name and category and binds the
 * event's student_details to a WinnerStudentListAdapter. alEventList must be filled and the
 * preference written before this activity starts.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.WinnerStudentListAdapter
import com.DraneRel.ui.fragments.teacher.ViewSportResultFragment
import com.DraneRel.utils.AppPreference

import dmax.dialog.SpotsDialog

import org.json.JSONObject

class WinnerStudentListActivity : AppCompatActivity() {

    var studentListAdapter: WinnerStudentListAdapter? = null

    var mDialogue : SpotsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_student)

        initial()
    }

    private fun initial() {

        val lLAddSubmit = findViewById<View>(R.id.lLAddSubmit) as LinearLayout
        // Hiding lLAddSubmit keeps the submit bar of the reused layout off this list.
        lLAddSubmit.visibility = View.GONE
        mDialogue = SpotsDialog(this)


        setDataonRecyclerView()
    }

    private fun setDataonRecyclerView() {

        // The position is stored as a string. toInt() throws if it is not a plain integer, and an
        // index outside alEventList throws as well. For example, "2" selects the third event.
        val sPosition = AppPreference.getStringPreference(this@WinnerStudentListActivity,
                "sPosition")
        val tvTitle = findViewById<View>(R.id.tvTitle) as TextView
        // The same index is read three times, so the title and the student list always describe
        // one event.
        tvTitle.text = "Event-" +
            ViewSportResultFragment.alEventList!![sPosition.toInt()].Event_Name+
            " ||  Category-"+ViewSportResultFragment.alEventList!![sPosition.toInt()].category

        val alStudentDetails = ViewSportResultFragment.alEventList!!.get(sPosition.toInt()).
            student_details

        studentListAdapter = WinnerStudentListAdapter(this@WinnerStudentListActivity,
            alStudentDetails)
        val stdListlayoutManager = LinearLayoutManager(applicationContext)
        val rvSelectedStudent = findViewById<View>(R.id.rvSelectedStudent) as RecyclerView
        rvSelectedStudent.layoutManager = stdListlayoutManager
        rvSelectedStudent.adapter = studentListAdapter
        // The adapter is new and was handed its list in the constructor, so this refresh only
        // repeats the first bind.
        studentListAdapter?.notifyDataSetChanged()
    }

    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        // The success layout is the default, and only the exact type "Error" swaps in the error
        // layout. Both layouts must contain tvToastSuccess for the message to be set.
        var toastLayout = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            toastLayout = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val tvToastSuccess = toastLayout.findViewById<View>(R.id.tvToastSuccess) as TextView
        tvToastSuccess.text = msg

        val toast = Toast(this@WinnerStudentListActivity)
        toast.duration = Toast.LENGTH_LONG
        toast.view = toastLayout
        toast.show()

    }

    companion object {

        var js: JSONObject? = null

        var alAddEventValueList: ArrayList<JSONObject>? = null
    }

}
