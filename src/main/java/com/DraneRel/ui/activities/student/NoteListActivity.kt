/*
 * Shows a student's important notes for one subject, picked from a spinner. onCreate reads the
 * shared StudentLoginModel.studentModel and loads the subject list for the student's branch and
 * class. The subject list fills the spinner. Picking a subject with a non-empty id fetches that
 * subject's notes into the RecyclerView. The activity is also the click listener passed to
 * NotesListAdapter, so tapping a note's full-image view opens FullImageFragment over the screen.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.DraneRel.NotesListAdapter
import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.notes.AllNote
import com.DraneRel.model_new.notes.NotesModel
import com.DraneRel.model_new.subject.AllSubject
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.activity_note_list.*

import retrofit2.Response

class NoteListActivity : BaseActivity(), View.OnClickListener {
    /**
     * Declared but never filled or read here; subjects and notes use their own lists.
     */
    private var classList = ArrayList<AllClas>()
    private var notesList = ArrayList<AllNote>()
    private var classId = ""
    private var subjectList = ArrayList<AllSubject>()
    private var selectedSubject = ""
    private var selectedSubjectId = ""

    /**
     * An empty id marks the placeholder row, whether "Select Subject" or "-- Empty --", so
     * choosing it shows a prompt instead of calling the server. Spinners normally report position
     * 0 once an adapter is set, so the prompt can appear as soon as subjects load.
     */
    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener{
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSubject = subjectList[position].subject
            selectedSubjectId = subjectList[position].id
            if(selectedSubjectId == ""){
                showToast(mContext,"Please select a Subject")
            }else{
                loadAllNotes()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Filled in onCreate; the !! accesses in both loaders assume a logged-in student with branchId
     * and classId set.
     */
    var studentModel : StudentLoginModel? = null
    private var notesListAdapter: NotesListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        studentModel = StudentLoginModel.studentModel
        showHomeBackOnActionbar()
        title = "Important Notes"
        loadAllSubject()

    }

    /**
     * Does nothing, with no message, when the network check fails or no client or call is
     * available; onResponseFailed shows the error, and the spinner then stays unpopulated.
     */
    private fun loadAllSubject() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val call = retrofitClient.getAllSubject(studentModel!!.branchId!!,
                    "0",studentModel!!.classId!!)
                if (call != null) {
                    RetrofitService.classSubject(getDialog(mContext),call,object: WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val result = result.body() as ClassSubjectModel
                            val all = AllSubject()
                            // Clears the old list before it is rebuilt, so a reload never keeps
                            // stale entries.
                            subjectList.clear()
                            if(result.status!!){
                                if(result.allSubject != null && result.allSubject!!.size > 0){
                                    // From here the placeholder is inserted into the list taken
                                    // from the response, not into the cleared field.
                                    subjectList = result.allSubject as ArrayList<AllSubject>
                                    // The placeholder is added only if the server's first row is
                                    // not already a placeholder. For example, rows [Math, Science]
                                    // become [Select Subject, Math, Science], while [Select
                                    // Subject, Math] stays as it is.
                                    if(subjectList[0].subject != "Select Subject"){
                                        if(subjectList[0].subject != "-- Empty --"){
                                            all.subject = "Select Subject"
                                            all.id = ""
                                            subjectList.add(0,all)
                                        }
                                    }
                                }else{
                                    all.subject = "-- Empty --"
                                    all.id = ""
                                    subjectList.add(0,all)
                            }
                            }else{
                                showToast(mContext,result.msg!!)
                                all.subject = "-- Empty --"
                                all.id = ""
                                subjectList.add(0,all)
                            }
                            val nAdapter =
                                ArrayAdapter(
                                    mContext!!,
                                    R.layout.row_spinner_dropdown_teacher,subjectList)
                           spnSubject.adapter = nAdapter
                            // The listener is attached only after the adapter is set, so
                            // selections are handled only once the subject list is ready.
                            spnSubject.onItemSelectedListener = subjectSpnListener
                            nAdapter.notifyDataSetChanged()
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext,error)
                        }

                    })
                }
            }
        }
    }

    /**
     * Queries by the student's class and the id stored by the spinner listener; like
     * loadAllSubject, it silently does nothing when offline.
     */
    private fun loadAllNotes() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val call = retrofitClient.getAllNotesByStudent(studentModel!!.classId!!,selectedSubjectId)

                if (call != null) {
                    RetrofitService.getAllNotes(getDialog(mContext),call,object: WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val result = result.body() as NotesModel
                            if(result.allNotes != null && result.allNotes!!.size > 0){
                                // Each non-empty result replaces the list and builds a new adapter
                                // and layout manager instead of updating the old adapter.
                                notesList = result.allNotes as ArrayList<AllNote>
                                notesListAdapter = NotesListAdapter(
                                    mContext,
                                    notesList,
                                    this@NoteListActivity
                                )
                                val layoutManager = LinearLayoutManager(mContext)
                                rvSNotes.layoutManager = layoutManager
                                rvSNotes.adapter = notesListAdapter
                                 notesListAdapter?.notifyDataSetChanged()
                            }else{
                                showToast(mContext,"Notes not found!!!")
                                notesList.clear()
                                notesListAdapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext,error)
                            notesList.clear()
                            notesListAdapter?.notifyDataSetChanged()
                        }

                    })
                }
            }
        }
    }

    /**
     * Only clicks on a note's imgNote view are handled, and that view's tag must carry the image
     * value to show.
     */
    override fun onClick(v: View?) {
        if(v?.id == R.id.imgNote){
            openImageFrag(v.tag.toString())
        }
    }

    /**
     * The image string goes to FullImageFragment under the "PICTURE" key. The fragment is added on
     * top of frameLayout_new rather than replacing it, and addToBackStack lets Back remove it
     * before the activity closes.
     */
    private fun openImageFrag(img: String) {
        val fm = supportFragmentManager
        val fullImageFragment = FullImageFragment()
        val args = Bundle()
        args.putString("PICTURE",img)
        fullImageFragment.arguments = args
        fm?.beginTransaction()
            ?.add(R.id.frameLayout_new, fullImageFragment)
            ?.addToBackStack(null)
            ?.commit()

    }
}
