/*
 * Lets a teacher pick a class and a subject in a filter dialog and then lists that teacher's notes
 * for the pair. On create, the dialog opens and fetches the branch's classes. Choosing a real
 * class fetches its subjects. The Apply button checks both choices and, if valid, fetches the
 * notes into the RecyclerView. The spinner listeners write the chosen names and ids into activity
 * fields, which the button and the notes request read later, so a class must be chosen before its
 * subjects can load. Tapping a note image opens it in a full-screen fragment.
 */
package com.DraneRel.ui.activities.teacher

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import com.DraneRel.NotesListAdapter
import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.notes.AllNote
import com.DraneRel.model_new.notes.NotesModel
import com.DraneRel.model_new.subject.AllSubject
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_important_note.*

import retrofit2.Response

/**
 * The activity is passed to NotesListAdapter as its third argument, and its onClick handles views
 * with the id imgNote.
 */
class ImportantNoteActivity : BaseActivity(), View.OnClickListener {

    /**
     * These point into the filter dialog inflated most recently, because showFilterDialog rebinds
     * them each time it runs, so network responses fill the newest dialog.
     */
    private var classSpinner : Spinner? = null
    private var subjectSpinner : Spinner? = null
    private var notesListAdapter: NotesListAdapter? = null

    /**
     * Replaced as a whole on each successful notes load, not merged.
     */
    private var notesList = arrayListOf<AllNote>()

    /**
     * Taken once in onCreate; getAllClass and loadAllNotes dereference it with !!, so a null value
     * throws there.
     */
    private var teacherModel: TeacherLoginModel? = null
    private var selectedClass: AllClas? = null
    private var classList = arrayListOf<AllClas>()
    /**
     * Written by classSpnListener and read by the Apply button; stays empty until the spinner
     * first reports a selection.
     */
    private var selectedClassName = ""
    /**
     * Empty for placeholder rows, which is how the class listener avoids loading subjects for
     * them.
     */
    private var classId = ""
    private var sectionId = ""


    private var subjectList = arrayListOf<AllSubject>()
    /**
     * Compared with the placeholder texts by the Apply button, while selectedSubjectId is what
     * loadAllNotes sends.
     */
    private var selectedSubject = ""
    private var selectedSubjectId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_important_note)
        Log.e("Jay", "InImportantNoteActivity")
        // Read before initViews because the dialog opened there starts a request that needs the
        // branch id.
        teacherModel = TeacherLoginModel.teacherModel
        showHomeBackOnActionbar()
        title = "Important Notes"
        initViews()
    }

    private fun initViews() {
        // Opens the filter at once on create; rlFilter reopens it, and each reopening builds a new
        // dialog and fetches the classes again.
        showFilterDialog()
        rlFilter.setOnClickListener {
            showFilterDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_new, menu)
        return true
    }

    /**
     * The add action opens CreateNoteActivity with the app's enter transition; other items fall
     * through to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_add_new -> {
                startActivity(Intent(mContext, CreateNoteActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Does nothing when there is no network or no client. A success with an empty list also leaves
     * the spinner untouched, and a failure only shows a toast.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiService = retrofitClient
            if (mApiService != null) {
                val call = mApiService.getAllClassByBranch(teacherModel!!.branchId)
                if (call != null) {
                    RetrofitService.getAllClassByBranch(getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val model = result.body() as AllClassModel
                                if (model.allClass.size > 0) {
                                    // Replaces the whole list with the response's list, cast to
                                    // ArrayList because setupClassSpinner inserts into it.
                                    this@ImportantNoteActivity.classList = model.allClass as ArrayList<AllClas>
                                    setupClassSpinner()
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

    /**
     * Puts a placeholder row with an empty classId at index 0. For example, a response [A, B]
     * becomes ["Select Class", A, B]. If the first row already reads "Select Class", "-- Empty --"
     * is put in front of it instead.
     */
    private fun setupClassSpinner() {
        val defaultClass = AllClas()
        if (classList.size > 0) {
            if (classList[0].className != "Select Class") {
                defaultClass.className = "Select Class"
                defaultClass.classId = ""
                classList.add(0, defaultClass)
            } else {
                defaultClass.className = "-- Empty --"
                defaultClass.classId = ""
                classList.add(0, defaultClass)
            }
        } else {
            defaultClass.className = "-- Empty --"
            defaultClass.classId = ""
            classList.add(0, defaultClass)
        }
        // ArrayAdapter shows each row through the item's toString().
        val dataAdapter =
            ArrayAdapter<AllClas>(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        if (classSpinner != null)
            classSpinner!!.adapter = dataAdapter
        if (classSpinner != null)
            // Once the adapter is set, the spinner normally reports position 0, which is the
            // placeholder, so the listener records its name and empty id without loading subjects.
            classSpinner!!.onItemSelectedListener = classSpnListener
        dataAdapter.notifyDataSetChanged()
    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Chip text, name, id and object all come from the same row, so they stay consistent.
            selectedClassName = classList[position].className
            classId = classList[position].classId
            selectedClass = classList[position]
            chipsClass.text = "Class : $selectedClassName"
            // Only the first section of the class is used. A class without sections keeps whatever
            // sectionId was set before.
            if (classList[position].section != null && classList[position].section.size > 0) {
                sectionId = classList[position].section[0].sectionId
            }
            if (classId.isNotEmpty()) {
                loadAllSubject()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Sends branchId, "0" and the chosen classId. A failed request shows the error and empties the
     * subject spinner and the chosen subject.
     */
    private fun loadAllSubject() {
        val model = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiService = retrofitClient
            if (mApiService != null) {
                val call = mApiService.getAllSubject(model!!.branchId, "0", classId)
                if (call != null) {
                    RetrofitService.classSubject(
                        getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val model = result.body() as ClassSubjectModel
                                // The list is cleared first so the no-data paths end with only the
                                // "-- Empty --" row, without rows from an earlier class.
                                subjectList.clear()
                                val defaultSubject = AllSubject()
                                if (model.status) {
                                    if (model.allSubject != null && model.allSubject.size > 0) {
                                        // Swaps in the response's list. "Select Subject" is put at
                                        // index 0 unless the first row is already one of the two
                                        // placeholder texts.
                                        subjectList = model.allSubject as ArrayList<AllSubject>
                                        if (subjectList[0].subject != "Select Subject" && subjectList[0].subject != "-- Empty --") {
                                            defaultSubject.subject = "Select Subject"
                                            defaultSubject.id = ""
                                            subjectList.add(0, defaultSubject)
                                        }
                                    } else {
                                        defaultSubject.subject = "-- Empty --"
                                        defaultSubject.id = ""
                                        subjectList.add(0, defaultSubject)
                                    }
                                } else {
                                    BaseActivity.showToast(mContext, model.msg)
                                    defaultSubject.subject = "-- Empty --"
                                    defaultSubject.id = ""
                                    subjectList.add(0, defaultSubject)
                                }
                                val dataAdapter = ArrayAdapter<AllSubject>(
                                    mContext!!,
                                    R.layout.row_spinner_dropdown_teacher,
                                    subjectList
                                )
                                // subjectSpinner is set in showFilterDialog before any class
                                // request starts, so it is non-null by the time this runs.
                                subjectSpinner!!.adapter = dataAdapter
                                subjectSpinner!!.onItemSelectedListener = subjectSpnListener
                                dataAdapter.notifyDataSetChanged()
                            }
                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast(mContext, error)
                                subjectList.clear()
                                selectedSubject = ""
                                selectedSubjectId = ""
                                subjectSpinner?.adapter = ArrayAdapter<AllSubject>(
                                    mContext!!,
                                    R.layout.row_spinner_dropdown_teacher,
                                    subjectList
                                )
                            }
                        })
                }
            }
        }
    }

    /**
     * Placeholder rows give an empty id, and the Apply button rejects them by their text.
     */
    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSubject = subjectList[position].subject
            selectedSubjectId = subjectList[position].id
            chipsSubject.text = "Subject : $selectedSubject"
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * The dialog's spinners are bound before getAllClass runs so the class response has a spinner
     * to fill.
     */
    private fun showFilterDialog() {
        val alertDialogBuilder = AlertDialog.Builder(mContext)
        alertDialogBuilder.setTitle("Apply Filter")
        val view: View = layoutInflater.inflate(R.layout.dialog_subject_filter, null)
        alertDialogBuilder.setView(view)
        val alertDialog = alertDialogBuilder.create()
        classSpinner = view.findViewById(R.id.classSpinner) as Spinner
        subjectSpinner = view.findViewById(R.id.subjectSpinner) as Spinner
        getAllClass()
        val btnApplyFilter = view.findViewById(R.id.btnApplyFilter) as Button
        btnApplyFilter.setOnClickListener {
            // The empty string covers the time before the spinner has reported any selection. If
            // "Select Class" is chosen, both chips read NA, a toast appears, and the dialog stays
            // open.
            if (selectedClassName != "Select Class" && selectedClassName != "-- Empty --" && selectedClassName != "") {
                if (selectedSubject != "Select Subject" && selectedSubject != "-- Empty --" && selectedSubject != "") {
                    // Notes load only after both checks pass. Only then is the dialog dismissed,
                    // so an invalid choice keeps it open for a retry.
                    loadAllNotes()
                    alertDialog.dismiss()
                } else {
                    chipsSubject.text = "Section : NA"
                    BaseActivity.showToast(mContext, "Select a Section")
                }
            } else {
                chipsClass.text = "Class : NA"
                chipsSubject.text = "Section : NA"
                BaseActivity.showToast(mContext, "Select a Class")
            }
        }
        alertDialog.show()
    }

    /**
     * Asks for the notes of the chosen class and subject id for this teacher's tId. No network or
     * no client means nothing happens.
     */
    private fun loadAllNotes() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiService = retrofitClient
            if (mApiService != null) {
                val call =
                    mApiService.getAllNotesByTeacher(classId, selectedSubjectId, teacherModel!!.tId)
                if (call != null) {
                    RetrofitService.getAllNotes(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as NotesModel
                            // Three outcomes each end in a toast: a response that is not
                            // successful, a false status with the server's msg, or a true status
                            // with no notes.
                            if (result.isSuccessful) {
                                val status = response.status
                                val msg = response.msg
                                if (status) {
                                    if (response.allNotes.size > 0) {
                                        Log.e("Jay", status.toString() + "")
                                        notesList = response.allNotes as ArrayList<AllNote>
                                        // Each load builds a new adapter and layout manager and
                                        // sets them on rvNotes, replacing the earlier list in
                                        // full.
                                        notesListAdapter =
                                            NotesListAdapter(mContext, notesList, this@ImportantNoteActivity)
                                        val layoutManager = LinearLayoutManager(mContext)
                                        rvNotes.layoutManager = layoutManager
                                        rvNotes.adapter = notesListAdapter
                                        notesListAdapter?.notifyDataSetChanged()
                                    } else {
                                        notesList.clear()
                                        rvNotes.adapter = null
                                        Toast.makeText(
                                            this@ImportantNoteActivity,
                                            "response.allNotes.size is Not > 0",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    notesList.clear()
                                    rvNotes.adapter = null
                                    Toast.makeText(
                                        this@ImportantNoteActivity,
                                        msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    this@ImportantNoteActivity,
                                    "isNotSuccessful",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }
                    })
                }
            }
        }
    }

    /**
     * The image URL comes from the clicked view's tag through toString, so a view with no tag
     * gives the text "null".
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgNote -> {
                val imgUrl = v?.tag.toString()
                openImageFrag(imgUrl)
            }
        }
    }

    /**
     * The URL travels under the key "PICTURE". The fragment is added on top of frameLayout_new and
     * put on the back stack, so Back removes it before it leaves the activity.
     */
    private fun openImageFrag(img: String) {
        val fragmentManager = supportFragmentManager
        val fullImageFragment = FullImageFragment()
        val bundle1 = Bundle()
        bundle1.putString("PICTURE", img)
        fullImageFragment.arguments = bundle1
        fragmentManager?.beginTransaction()?.add(R.id.frameLayout_new, fullImageFragment)
            ?.addToBackStack(null)?.commit()
    }
}
