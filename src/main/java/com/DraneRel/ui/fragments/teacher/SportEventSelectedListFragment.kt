/*
 * Loads and lists the students who picked sports and tournaments, filtered by the logged-in
 * teacher's branch, class and section. The view setup builds a JSON filter from TeacherLoginModel
 * and sends it through RetrofitService. Success fills rvEvent, and a false status or a failed
 * request writes the message into tvTabMsg. The fragment also holds a branch, class and section
 * filter dialog whose chained spinner listeners update shared fields and chip labels, and a sport
 * registration path that sends the ids of up to three checked sports. Both paths keep their state
 * in fragment fields, so the spinners must exist before the setup methods touch them.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.teacher_sport.StudentSelectedSportTournamentListAdapter
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.admin.sport_teacher.AllStudent
import com.DraneRel.model_new.admin.sport_teacher.SCHOOLSPORT
import com.DraneRel.model_new.admin.sport_teacher.StudentSelectedSportModel
import com.DraneRel.model_new.admin.sport_teacher.TOURNAMENT
import com.DraneRel.model_new.student.sport.SportEvent
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.fragment_school_sport_result.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

class SportEventSelectedListFragment : Fragment(), View.OnClickListener {
    lateinit var mContext: Context
    private var studentListAdapter: StudentSelectedSportTournamentListAdapter? = null
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    private var sportEventList: ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null
    /**
     * Chooses what the confirm dialog's OK does: true sends an update of the student's sports,
     * false sends a first registration.
     */
    private var isParticipateSport = false
    var retrofitClient: RetrofitApiClient? = null
    var sportArray = ""
    private var studentList = ArrayList<AllStudent>()
    private var selectedSportList = ArrayList<SCHOOLSPORT>()
    private var selectedTournamentList = ArrayList<TOURNAMENT>()
    /**
     * These ids come from the spinner listeners; an empty string means a placeholder row is
     * selected, and the listeners skip chip updates in that case.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    /**
     * Index 0 is the placeholder. Positions 1 and 2 must stay in step with setSelection in
     * showFilterDialog and with the ids "1" and "2" set in branchSpnListener.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * Backing lists for the class and section spinner adapters. Each gets a placeholder at index
     * 0, so a spinner position is used directly as an index into these lists.
     */
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()
    /**
     * These names are compared with the placeholder texts when the filter dialog's button is
     * pressed, to decide whether a real choice was made.
     */
    private var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before any network call or adapter creation. Because the property is lateinit,
        // reading it before this line throws.
        mContext =requireActivity()
        retrofitClient = RetrofitService.retrofit
        tvTabMsg.text = "Selected Sport"
        initViews()
    }

    private fun initViews() {
        getAllSelectedSportTournamentEvent()
    }

    private fun getAllSelectedSportTournamentEvent() {
        val reqBody = getFilterRequestBody()

        // With no network, no request is made and nothing is shown to the user.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSelectedSportTournamentList(reqBody)
            call?.let {
                // The progress dialog from BaseActivity.getDialog goes to RetrofitService with the
                // call, and the result comes back through the WebResponse callbacks.
                RetrofitService.getSelectedSchoolSportTournament(BaseActivity.getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        if (this@SportEventSelectedListFragment.view == null) return
                        val responseBody = result.body() as StudentSelectedSportModel
                        val isStatus = responseBody.status
                        if (isStatus) {
                            // When the status is true but the list is empty, the RecyclerView
                            // keeps whatever it showed before and no message appears.
                            if (responseBody.allStudent.size > 0) {
                                studentList = responseBody.allStudent as ArrayList<AllStudent>
                                // Every successful response builds a new adapter and layout
                                // manager, replacing the previous list rather than adding to it.
                                studentListAdapter = StudentSelectedSportTournamentListAdapter(mContext, studentList)
                                val linearLayoutManager = LinearLayoutManager(mContext)
                                rvEvent.layoutManager = linearLayoutManager
                                rvEvent.adapter = studentListAdapter
                                studentListAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            tvTabMsg.visibility = View.VISIBLE
                            tvTabMsg.text = responseBody.msg
                        }
                    }
                    override fun onResponseFailed(error: String) {
                        if (this@SportEventSelectedListFragment.view == null) return
                        tvTabMsg.visibility = View.VISIBLE
                        tvTabMsg.text = error
                    }
                })
            }
        }
    }
    /**
     * Each key maps to a one-element array holding the teacher's own id. Teacher ids 1, 5 and 3
     * give Branch_id [1], Class_id [5] and Section_id [3]. The spinner selections play no part in
     * this body.
     */
    private fun getFilterRequestBody(): RequestBody {
        val paramObject = JSONObject()

        val branchIdArray = JSONArray()
        val classIdArray = JSONArray()
        val sectionIdArray = JSONArray()
        val teacherModel = TeacherLoginModel.teacherModel
        branchIdArray.put(teacherModel.branchId)
        classIdArray.put(teacherModel.classId)
        sectionIdArray.put(teacherModel.sectionId)

        paramObject.put("Branch_id", branchIdArray)
        paramObject.put("Class_id", classIdArray)
        paramObject.put("Section_id", sectionIdArray)

        // Uses OkHttp 3's create(MediaType, String) form to send the JSON text as a UTF-8 body.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString())
        Log.v("ST_ANTHONY", "$requestBody#######$paramObject")
        return requestBody
    }

    /**
     * Collects the spId of every SportEvent flagged selected, in adapter order. sportEventAdapter
     * must be set first, because the !! throws otherwise.
     */
    private fun allSelectedSport(): ArrayList<String> {
        val selectedList = ArrayList<String>()
        val sportList: ArrayList<SportEvent> = sportEventAdapter!!.sportList()
        val size = sportList.size
        for (i in 0 until size) {
            val eventModel = sportList[i]
            val selected = eventModel.selected
            if (selected) {
                selectedList.add(eventModel.spId)
            }
        }
        return selectedList
    }

    /**
     * Registers the first three selected sport ids, with "0" in each unused slot. For example,
     * selections "4" and "9" send "4", "9", "0".
     */
    private fun sportEventChoiceRegister() {
        val student = StudentLoginModel.studentModel

        var finalSport1: String? = "0"
        var finalSport2: String? = "0"
        var finalSport3: String? = "0"
        val selectedList = allSelectedSport()
        val size = selectedList.size
        // Indexes above 2 match no branch of the when, so a fourth or later selection is never
        // sent.
        for (i in 0 until size) {
            when (i) {
                0 -> finalSport1 = selectedList[0]
                1 -> finalSport2= selectedList[1]
                2 -> finalSport3 = selectedList[2]
            }
        }
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSportReg(student.stuId, finalSport1!!, finalSport2!!, finalSport3!!)
            call?.let {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as ResponseBody
                        // The raw body is read once with string() and must be JSON. A missing
                        // "status" or "msg" key makes getBoolean or getString throw JSONException.
                        val jsonObject = JSONObject(response.string())
                        if (jsonObject.getBoolean("status")) {
                            // An empty type makes showCustomToast pick the success layout.
                            showCustomToast("", jsonObject.getString("msg"))
                        } else {
                            showCustomToast("Error", jsonObject.getString("msg"))
                        }
                    }
                    override fun onResponseFailed(error: String) {
                        showCustomToast("Error", error)
                    }
                })
            }
        }
    }
    /**
     * Works like sportEventChoiceRegister, including the "0" padding and the three-id cap, but
     * calls studentSportUpdate. It is chosen when isParticipateSport is true.
     */
    private fun sportEventChoiceUpdate() {
        val student = StudentLoginModel.studentModel

        var finalSport1: String? = "0"
        var finalSport2: String? = "0"
        var finalSport3: String? = "0"
        val selectedList = allSelectedSport()
        val size = selectedList.size
        for (i in 0 until size) {
            when (i) {
                0 -> finalSport1 = selectedList[0]
                1 -> finalSport2= selectedList[1]
                2 -> finalSport3 = selectedList[2]
            }
        }
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSportUpdate(student.stuId, finalSport1!!, finalSport2!!, finalSport3!!)
            call?.let {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as ResponseBody
                        val jsonObject = JSONObject(response.string())
                        if (jsonObject.getBoolean("status")) {
                            showCustomToast("", jsonObject.getString("msg"))
                        } else {
                            showCustomToast("Error", jsonObject.getString("msg"))
                        }
                    }
                    override fun onResponseFailed(error: String) {
                        showCustomToast("Error", error)
                    }
                })
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {}
    }
    /**
     * Inflates a confirm dialog. An empty msg leaves the layout's own tvMsg text in place.
     * Pressing OK starts the register or update request and then closes the dialog, and the
     * outcome arrives later as a toast.
     */
    private fun showSportDialog(msg: String) {
        val alertDialog: android.support.v7.app.AlertDialog
        val builder = android.support.v7.app.AlertDialog.Builder(requireContext())
        val dialogView: View = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(dialogView)
        if (msg.isNotEmpty()) {
            val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
            tvMsg.text = msg
        }

        alertDialog = builder.create()
        val tvOK = dialogView.findViewById<TextView>(R.id.tvOK)
        tvOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isParticipateSport) {
                    sportEventChoiceUpdate()
                } else {
                    sportEventChoiceRegister()
                }
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    /**
     * Only the exact type "Error" picks the error layout; any other value, including an empty
     * string, shows the success layout. Both layouts must contain a TextView with id
     * tvToastSuccess.
     */
    private fun showCustomToast(type: String, msg: String) {
        val factory = layoutInflater
        // The success layout is inflated first and replaced when the type is "Error".
        var custonToastView = factory.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            custonToastView = factory.inflate(R.layout.layout_toast_error, null)
        }
        val tvToastSuccess = custonToastView.findViewById<TextView>(R.id.tvToastSuccess)
        tvToastSuccess.text = msg
        // The toast shows the inflated custom view for Toast.LENGTH_LONG.
        val myToast = Toast(mContext)
        myToast.duration = Toast.LENGTH_LONG
        myToast.view = custonToastView
        myToast.show()
    }
    /**
     * Wires filterView so each tap reopens the filter dialog, and also opens it once right away.
     */
    private fun initFilterView() {
        val filterView = requireView().findViewById<View>(R.id.filterView)
        filterView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showFilterDialog()
            }
        })
        showFilterDialog()
    }
    /**
     * Each call inflates a new dialog and reassigns classSpinner and sectionSpinner.
     * setupClassSpinner and setupSectionSpinner then act on the most recently opened dialog's
     * spinners.
     */
    private fun showFilterDialog() {
        val alertDialog: android.support.v7.app.AlertDialog
        val builder = android.support.v7.app.AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val dialogView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(dialogView)
        alertDialog = builder.create()
        val spnBranch = dialogView.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = dialogView.findViewById<Spinner>(R.id.spnClass)
        sectionSpinner = dialogView.findViewById<Spinner>(R.id.spnSection)

        val branchAdapter = ArrayAdapter<String>(mContext, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = branchAdapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // Restores the previous branch choice. When the selection settles, branchSpnListener runs
        // and, for a real branch, fetches that branch's classes again.
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        branchAdapter.notifyDataSetChanged()

        // Fills the class spinner from the current classList right away. getAllClass refills it
        // when its response arrives.
        setupClassSpinner()

        val btnGetStudent = dialogView.findViewById<Button>(R.id.btnGetStudent)
        btnGetStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The checks run in order: branch, then class, then section. The dialog closes
                // only when all three are real choices; otherwise the affected chips are reset to
                // "NA" and a toast names the missing field.
                if (selectedBranch == "Select a Branch") {
                    val chipsBranch = requireView().findViewById<TextView>(R.id.chipsBranch)
                    chipsBranch.text = "Branch : NA"
                    val chipsClass = requireView().findViewById<TextView>(R.id.chipsClass)
                    chipsClass.text = "Class : NA"
                    val chipsSection = requireView().findViewById<TextView>(R.id.chipsSection)
                    chipsSection.text = "Section : NA"

                    BaseActivity.showToast(mContext, "Select a Branch")
                } else {
                    // Both "Select Class" and "-- Empty --" count as no class chosen, because
                    // setupClassSpinner inserts one of them at index 0.
                    if (selectedClass != "Select Class" && selectedClass != "-- Empty --") {
                        if (selectedSection != "Select Section" && selectedSection != "-- Empty --") {
                            alertDialog.dismiss()
                        } else {
                            val chipsSection = requireView().findViewById<TextView>(R.id.chipsSection)
                            chipsSection.text = "Section : NA"
                            BaseActivity.showToast(mContext, "Select a Section")
                        }
                    } else {
                        val chipsClass = requireView().findViewById<TextView>(R.id.chipsClass)
                        chipsClass.text = "Class : NA"
                        val chipsSection = requireView().findViewById<TextView>(R.id.chipsSection)
                        chipsSection.text = "Section : NA"
                        BaseActivity.showToast(mContext, "Select a Class")
                    }
                }
            }
        })
        alertDialog.show()
    }

    /**
     * Fetches the classes for the current branchId. A non-empty result replaces classList and
     * rebuilds the spinner; an empty result empties them.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getAllClassByBranch(branchId)
            call?.let {
                RetrofitService.getAllClassByBranch(BaseActivity.getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val responseBody = result.body() as AllClassModel
                        if (responseBody.allClass.size > 0) {
                            classList = responseBody.allClass as ArrayList<AllClas>
                        } else {
                            classList = ArrayList()
                        }
                        setupClassSpinner()
                    }
                    override fun onResponseFailed(error: String) {
                        BaseActivity.showToast(mContext, error)
                    }
                })
            }
        }
    }
    // Puts a placeholder entry at the top of the section list unless one is already there
    private fun setupSectionSpinner() {
        val section = Section()
        // For example, sections A and B become "Select Section", A, B. A later call sees the
        // placeholder at index 0 and adds nothing. An empty list becomes the single entry "--
        // Empty --".
        if (sectionList.size > 0) {
            if (sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
                section.sectionName = "Select Section"
                section.classId = ""
                section.sectionId = ""
                sectionList.add(0, section)
            }
        } else {
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        }

        // A new adapter is built on every call, so the spinner always shows the list as it is now,
        // placeholder included.
        val sectionAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = sectionAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        sectionAdapter.notifyDataSetChanged()
    }
    // Puts a placeholder entry at the top of the class list unless one is already there
    private fun setupClassSpinner() {
        val clas = AllClas()
        // For example, classes 1 and 2 become "Select Class", 1, 2, and an empty list becomes "--
        // Empty --". The index-0 check stops repeat calls from adding a second placeholder.
        if (classList.size > 0) {
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                clas.className = "Select Class"
                clas.classId = ""
                classList.add(0, clas)
            }
        } else {
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0, clas)
        }

        val classAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // The !! requires showFilterDialog to have assigned classSpinner before this runs,
        // including when it runs from getAllClass's response.
        classSpinner!!.adapter = classAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        classAdapter.notifyDataSetChanged()
    }

    private val branchSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                    id: Long) {
            // Maps the spinner position to a branch name and then to an id: "GV" gives "1" and
            // "HM" gives "2". The placeholder clears branchId, which skips both the chip update
            // and the class fetch.
            selectedBranch = branchList[position]
            when (selectedBranch) {
                "Select a Branch" -> branchId = ""
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
            }
            if (branchId != "") {
                val chipsBranch = requireView().findViewById<TextView>(R.id.chipsBranch)
                chipsBranch.text = "Branch : $selectedBranch"
                getAllClass()
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    private val classSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                    id: Long) {
            // The position counts the placeholder row, which has an empty classId, so choosing it
            // leaves the class chip unchanged.
            selectedClass = classList[position].className
            classId = classList[position].classId
            val sectionArray =  classList[position].section
            // The cast does not copy, so sectionList becomes the chosen class's own section list.
            // The placeholder that setupSectionSpinner then inserts therefore stays in that
            // class's data. A class with no sections gets a new empty sectionList.
            if (sectionArray != null && sectionArray.size > 0) {
                sectionList = classList[position].section as ArrayList<Section>
            } else {
                sectionList = ArrayList()
            }

            if (classId != "") {
                val chipsClass = requireView().findViewById<TextView>(R.id.chipsClass)
                chipsClass.text = "Class : $selectedClass"
            }
            setupSectionSpinner()
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    private val sectionSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                    id: Long) {
            // The placeholder row's sectionId is empty, so choosing it records the placeholder
            // name but leaves the section chip unchanged.
            selectedSection = sectionList[position].sectionName
            sectionId = sectionList[position].sectionId
            if (sectionId != "") {
                val chipsSection = requireView().findViewById<TextView>(R.id.chipsSection)
                chipsSection.text = "Section : $selectedSection"
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
