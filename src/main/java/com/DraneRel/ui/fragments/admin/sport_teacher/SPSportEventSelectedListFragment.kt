/*
 * Lets a sports teacher filter students by branch, class and section, then lists the sports and
 * tournaments those students have selected. The filter dialog's three spinners fill branchId,
 * classId and sectionId through their selection listeners. Picking a branch fetches its classes,
 * and picking a class loads its sections. The dialog's button then sends all three ids as a JSON
 * body and shows the returned students in a RecyclerView. A second path registers or updates a
 * student's sport choices, up to three, and reports the outcome in a custom toast.
 */
package com.DraneRel.ui.fragments.admin.sport_teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

class SPSportEventSelectedListFragment : Fragment(), View.OnClickListener {

    var retrofitClient: RetrofitApiClient? = null
    lateinit var mContext: Context

    private var selectedSportList = ArrayList<SCHOOLSPORT>()
    private var selectedTournamentList = ArrayList<TOURNAMENT>()
    private var sportEventList: ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null
    private var studentListAdapter: StudentSelectedSportTournamentListAdapter? = null
    var sportArray: String = ""
    /**
     * Decides what the confirm dialog's OK does with the choices: true sends them to the update
     * call, false sends them to the register call.
     */
    private var isParticipateSport = false

    private var studentList = ArrayList<AllStudent>()

    /**
     * These are the ids that getFilterRequestBody sends. Each is set by its spinner listener and
     * holds an empty string while that spinner shows a placeholder row.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    /**
     * The order matters. The listener reads branchList[position], and showFilterDialog restores an
     * earlier pick with setSelection(1) for GV and setSelection(2) for HM, so these positions must
     * match.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")

    /**
     * These are server lists with a placeholder row inserted at index 0, so a spinner position
     * maps straight to a list index.
     */
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()

    /**
     * These are fields because the filter dialog creates the spinners, but getAllClass's callback
     * and the class listener rebuild their adapters later. Each opening of the dialog replaces
     * them.
     */
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null

    /**
     * These hold the display names of the current picks and are checked against the placeholder
     * labels before a request is allowed. They outlive the dialog, so the next opening can restore
     * the branch.
     */
    private var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is lateinit and is read by every request and toast, so it must be set before
        // initFilterView wires the tap that can trigger them. activity!! throws if the fragment is
        // detached.
        mContext = activity!!
        // If this returns null, every later retrofitClient?. call yields null and the request is
        // skipped without any message.
        retrofitClient = RetrofitService.retrofit
        requireView().findViewById<TextView>(R.id.tvTabMsg).text = "Selected Sport"

        initFilterView()

    }

    private fun initViews()
    {
        getAllSelectedSportTournamentEvent()

    }

    /**
     * Posts the current ids and fills rvEvent with the returned students. A true status with a
     * non-empty list replaces studentList and builds a new adapter. A true status with an empty
     * list empties it. A false status or a failed call empties the list and shows
     * the server message or the error text in tvTabMsg. Without a network nothing is sent and
     * nothing is shown.
     */
    private fun getAllSelectedSportTournamentEvent()
    {
        val reqBody = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSelectedSportTournamentList(reqBody)
            if (call != null) {

                RetrofitService.getSelectedSchoolSportTournament(
                    BaseActivity.getDialog(mContext),
                    call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (view == null) return
                            val response = result.body() as StudentSelectedSportModel
                            if (response.status) {

                                response.allStudent.let {
                                    if (response.allStudent.size > 0) {
                                        // The response list becomes the adapter's backing list, so
                                        // the later clear() calls empty exactly what the adapter
                                        // shows.
                                        studentList = response.allStudent as ArrayList<AllStudent>
                                        studentListAdapter = StudentSelectedSportTournamentListAdapter(mContext, studentList)
                                        val mLayoutManager = LinearLayoutManager(mContext)
                                        requireView().findViewById<RecyclerView>(R.id.rvEvent).layoutManager = mLayoutManager
                                        requireView().findViewById<RecyclerView>(R.id.rvEvent).adapter = studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    } else {
                                        studentList.clear()
                                        studentListAdapter?.notifyDataSetChanged()
                                    }

                                }
                            } else {
                                requireView().findViewById<TextView>(R.id.tvTabMsg).visibility = View.VISIBLE
                                // Clearing before notifying keeps an existing adapter in step with
                                // the empty list. Before the first success the adapter is null, so
                                // only the message changes.
                                studentList.clear()
                                studentListAdapter?.notifyDataSetChanged()
                                requireView().findViewById<TextView>(R.id.tvTabMsg).text = response.msg
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            if (view == null) return
                            requireView().findViewById<TextView>(R.id.tvTabMsg).visibility = View.VISIBLE
                            studentList.clear()
                            studentListAdapter?.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.tvTabMsg).text = error
                        }
                    })
            }
        }
    }

    /**
     * Wraps each id in a one-item JSON array under its key. Example: branchId "1", classId "5" and
     * sectionId "3" give {"Branch_id":["1"],"Class_id":["5"],"Section_id":["3"]}. An empty id is
     * sent as [""].
     */
    private fun getFilterRequestBody(): RequestBody {
        val jsonObject = JSONObject()
        val branchIdArray = JSONArray()
        val classIdArray = JSONArray()
        val secIdArray = JSONArray()

        branchIdArray.put(branchId)
        classIdArray.put(classId)
        secIdArray.put(sectionId)

        jsonObject.put("Branch_id", branchIdArray)
        jsonObject.put("Class_id", classIdArray)
        jsonObject.put("Section_id", secIdArray)

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )

        Log.v("SCHOOL_APP", body.toString() + "#######" + jsonObject)
        return body
    }

    /**
     * Collects, in adapter order, the ids of sports whose selected flag is set; an empty result
     * means nothing is chosen. The !! throws if sportEventAdapter is null.
     */
    private fun allSelectedSport(): ArrayList<String> {
        val selectedIds = ArrayList<String>()
        val s = sportEventAdapter!!.sportList()
        val n = s.size
        for (i in 0 until n) {
            if (s[i].selected) {
                selectedIds.add(s[i].getSPId())
            }
        }
        return selectedIds
    }

    /**
     * Registers the logged-in student's sport choices. The reply is a raw JSON body with status
     * and msg, read by hand rather than mapped to a model.
     */
    private fun sportEventChoiceRegister() {

        val student = StudentLoginModel.studentModel
        // Up to three selected sport ids are sent; unused slots stay "0"
        var sp1 = "0"
        var sp2 = "0"
        var sp3 = "0"

        // Indexes 0 to 2 fill sp1 to sp3 in order, and any fourth or later pick is dropped.
        // Example: picks "4" and "7" give sp1 = "4", sp2 = "7" and sp3 = "0".
        for (i in allSelectedSport().indices) {
            when (i) {
                0 -> {
                    sp1 = allSelectedSport()[i]!!
                }
                1 -> {
                    sp2 = allSelectedSport()[i]!!
                }
                2 -> {
                    sp3 = allSelectedSport()[i]!!
                }
            }

        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSportReg(student.stuId, sp1, sp2, sp3)
            if (call != null) {


                RetrofitService.getResponseBoady(
                    BaseActivity.getDialog(mContext),
                    call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as ResponseBody
                            // string() consumes the body. A reply without status or msg makes
                            // getBoolean or getString throw a JSONException.
                            val respObj = JSONObject(response.string())
                            val status = respObj.getBoolean("status")
                            if (status) {
                                showCustomToast("", respObj.getString("msg"))
                            } else {
                                showCustomToast("Error", respObj.getString("msg"))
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
     * Fills the slots the same way as sportEventChoiceRegister but sends them to the update call.
     * Both methods report through showCustomToast, using an empty type for success.
     */
    private fun sportEventChoiceUpdate() {

        val student = StudentLoginModel.studentModel
        var sp1 = "0"
        var sp2 = "0"
        var sp3 = "0"

        for (i in allSelectedSport().indices) {
            when (i) {
                0 -> {
                    sp1 = allSelectedSport()[i]!!
                }
                1 -> {
                    sp2 = allSelectedSport()[i]!!
                }
                2 -> {
                    sp3 = allSelectedSport()[i]!!
                }
            }

        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.studentSportUpdate(student.stuId, sp1, sp2, sp3)
            if (call != null) {
                RetrofitService.getResponseBoady(
                    BaseActivity.getDialog(mContext),
                    call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as ResponseBody
                            val respObj = JSONObject(response.string())
                            val status = respObj.getBoolean("status")
                            if (status) {
                                showCustomToast("", respObj.getString("msg"))
                            } else {
                                showCustomToast("Error", respObj.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error", error)
                        }
                    })
            }
        }

    }

    override fun onClick(v: View?) {}

    /**
     * When msg is empty, the layout's own text is kept. OK sends the choices by update or register
     * according to isParticipateSport and then dismisses the dialog.
     */
    private fun showSportDialog(msg: String) {
        val builder = AlertDialog.Builder(context!!)
        val view = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)
        val s1: CharSequence? = msg
        if (s1 != null && s1.isNotEmpty()) view.findViewById<TextView>(R.id.tvMsg).text = s1
        val alertDialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            if (isParticipateSport) {
                sportEventChoiceUpdate()
            } else {
                sportEventChoiceRegister()
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Any type other than "Error", including an empty string, picks the success layout. Both
     * layouts must contain tvToastSuccess, because the text view is looked up by that id either
     * way.
     */
    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        var layout = inflater.inflate(R.layout.layout_toast_success, null)

        if (type == "Error")
            layout = inflater.inflate(R.layout.layout_toast_error, null)

        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    /**
     * Shows the filter bar and opens the filter dialog when it is tapped. Nothing loads until that
     * dialog's button passes its checks.
     */
    private fun initFilterView()
    {
        requireView().findViewById<View>(R.id.filterView).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.filterView).setOnClickListener { showFilterDialog() }
    }

    /**
     * Builds a new dialog with fresh spinners on every call, so the spinner fields always point at
     * the latest dialog.
     */
    private fun showFilterDialog()
    {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter,null)
        builder.setView(view)
        val dialog = builder.create()
        val branchSpinner = view.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = view.findViewById(R.id.spnClass)
        sectionSpinner = view.findViewById(R.id.spnSection)

        val branchAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = branchAdapter

        // The listener is attached before the saved branch is restored, so setSelection fires it
        // and reloads that branch's classes.
        branchSpinner.onItemSelectedListener = branchSpnListener

        if(selectedBranch == "GV")
        {
            branchSpinner.setSelection(1)
        }else if (selectedBranch == "HM")
            branchSpinner.setSelection(2)

        branchAdapter.notifyDataSetChanged()

        // Fills the class spinner at once from the cached classList, before any new class fetch
        // returns.
        setupClassSpinner()

        val btnGetData = view.findViewById<Button>(R.id.btnGetStudent)

        // The checks run from branch to section and stop at the first placeholder, resetting the
        // chips from that level down. The request is sent and the dialog closed only when all
        // three checks pass.
        btnGetData.setOnClickListener()
        {
            if (selectedBranch == "Select a Branch")
            {
                requireView().findViewById<TextView>(R.id.chipsBranch).text = "Branch : NA"
                requireView().findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                requireView().findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext, "Select a Branch")

            }else if (selectedClass == "Select Class" || selectedClass == "-- Empty --"){
                requireView().findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                requireView().findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext, "Select a Class")
            }else if ( selectedSection == "Select Section" || selectedSection == "-- Empty --"){
                requireView().findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext, "Select a Section")
            }
            else
            {
                getAllSelectedSportTournamentEvent()
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener
    {
        override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

            // Position indexes branchList directly. The placeholder clears branchId so no class
            // fetch starts; any other label leaves branchId unchanged.
            selectedBranch = branchList[position]
            when(selectedBranch)
            {
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
                "Select a Branch" -> branchId = ""
            }

            if (branchId != "")
            {
                requireView().findViewById<TextView>(R.id.chipsBranch).text = "Branch : $selectedBranch"
                getAllClass()
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}

    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener
    {
        override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

            // Index 0 is a placeholder with an empty classId, so choosing it leaves the chip
            // unchanged. A class with sections replaces sectionList before the section spinner is
            // rebuilt.
            selectedClass = classList[position].className
            classId = classList[position].classId
            classList[position].section.let {
                if (it != null && it.size > 0) {
                    sectionList = it as ArrayList<Section>
                } else {
                    sectionList = ArrayList()
                }
            }

            if (classId != "")
            {
                requireView().findViewById<TextView>(R.id.chipsClass).text = "Class : $selectedClass"
            }

            setupSectionSpinner()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}

    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener
    {
        override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {

            // Placeholder rows carry an empty sectionId, so only a real section updates the chip.
            // sectionId is the value getFilterRequestBody sends.
            selectedSection = sectionList[position].sectionName
            sectionId = sectionList[position].sectionId

            if (sectionId != "")
            {
                requireView().findViewById<TextView>(R.id.chipsSection).text = "Section : $selectedSection"
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}

    }

    /**
     * Fetches the classes for the current branchId. A non-empty result replaces classList and
     * rebuilds the class spinner, an empty result empties it, and a failure shows the
     * error as a toast.
     */
    private fun getAllClass()
    {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getAllClassByBranch(branchId)
            if (call != null) {

                RetrofitService.getAllClassByBranch(
                    BaseActivity.getDialog(mContext),
                    call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as AllClassModel
                            response.allClass.let {
                                if (response.allClass.size > 0) {
                                    classList = response.allClass as ArrayList<AllClas>
                                } else {
                                    classList = ArrayList()
                                }
                                setupClassSpinner()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }
                    })
            }
        }
    }

    /**
     * Adds a placeholder at index 0: "Select Section" before real sections, or "-- Empty --" when
     * there are none. Checking the first name keeps repeated calls from stacking placeholders.
     * Example: [A, B] becomes [Select Section, A, B], and [] becomes [-- Empty --].
     */
    private fun setupSectionSpinner()
    {

        val section = Section()

        if (sectionList.size > 0)
        {
            if (sectionList[0].sectionName != "Select Section")
            {
                if (sectionList[0].sectionName != "-- Empty --")
                {
                    section.sectionName = "Select Section"
                    section.classId = ""
                    section.sectionId = ""
                    sectionList.add(0, section)
                }
            }
        }else
        {
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        }

        // ArrayAdapter shows each Section by its toString. The listener is attached again on every
        // rebuild.
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = adapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        adapter.notifyDataSetChanged()

    }

    /**
     * Puts a placeholder with an empty classId at index 0, so spinner position 0 never stands for
     * a real class. Example: a fetched [I, II] becomes [Select Class, I, II], and an empty list
     * becomes [-- Empty --].
     */
    private fun setupClassSpinner()
    {

        val clas = AllClas()

        if (classList.size > 0) {
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                clas.className = "Select Class"
                clas.classId = ""
                classList.add(0, clas)
            }
        } else
        {
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0, clas)
        }

        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // classSpinner!! throws if this runs before showFilterDialog has assigned the spinner.
        classSpinner!!.adapter = adapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        adapter.notifyDataSetChanged()

    }
}
