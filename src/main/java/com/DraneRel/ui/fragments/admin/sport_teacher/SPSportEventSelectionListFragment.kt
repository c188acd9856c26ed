/*
 * A screen where a staff user narrows students down by branch, class and section, picks one
 * student, and then views, registers or updates that student's sport or tournament choices. The
 * filter dialog's spinners run in a chain: branch loads classes, class fills sections, and the Get
 * Student button fetches the students. A card then opens the student list dialog, and a row click
 * comes back through onClick, which stores the student and fetches events for the chosen event
 * type. The register button opens a confirmation dialog, which calls either the register or the
 * update endpoint. Which one it calls depends on whether any returned event was already marked
 * selected. The fragment's fields carry the selections, ids, lists and participation flags between
 * these steps, so a student and an event type must be set before any event fetch.
 */
package com.DraneRel.ui.fragments.admin.sport_teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.adapters.student.StudentTournamentAdapter
import com.DraneRel.adapters.teacher.StudentForSportListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.student.sport.SportEvent
import com.DraneRel.model_new.student.sport.SportEventModel
import com.DraneRel.model_new.student.tournament.TournamentEvent
import com.DraneRel.model_new.student.tournament.TournamentModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * The class is its own click listener so it can be passed to the row adapters; onClick reacts only
 * to student rows.
 */
class SPSportEventSelectionListFragment : Fragment(),View.OnClickListener {
    /**
     * Set from the hosting activity in onViewCreated; lateinit, so any use before that throws.
     */
    lateinit var mContext: Context
    /**
     * Every network method checks this and silently does nothing when it is null.
     */
    var retrofitClient: RetrofitApiClient? = null
    /**
     * Taken from the shared static login holder when the view is created.
     */
    private var teacherModel : TeacherLoginModel? = null
    /**
     * Kept as a field so onClick can dismiss the list dialog once a student row is picked.
     */
    private var studentListDialog : AlertDialog? = null
    private var rvStudentDialog : RecyclerView? = null
    private var classSpinner : Spinner? = null
    private var sectionSpinner : Spinner? = null
    private var studentListAdapter : StudentForSportListAdapter? = null
    /**
     * Empty until a filter fetch succeeds, and the student card refuses to open while it is empty;
     * getAllStudent replaces it rather than appending.
     */
    private var studentList : ArrayList<AllStudent> = ArrayList()
    /**
     * Spinner labels that the listener, getEventList and onClick all compare by exact text, so
     * renaming a label means changing those comparisons too.
     */
    private val eventType = arrayOf("Sports Filter","Tournament","School Sport")
    /**
     * An empty value means no event type is chosen, and getEventList then refuses to fetch.
     */
    private var selectedEventType : String = ""
    private var selectedGender = ""
    /**
     * These ids are sent to allStudentByClassTeacher; an empty string means that level is not
     * chosen yet.
     */
    private var sectionId : String = ""
    private var classId : String = ""
    private var branchId : String = ""
    /**
     * The first entry is a prompt; branchSpnListener turns the other labels into branchId "1" or
     * "2".
     */
    private val branchList = arrayOf("Select a Branch","GV","HM")
    /**
     * Replaced by each non-empty class response, then given a placeholder at index 0 by
     * setupClassSpinner, so spinner positions index it directly.
     */
    private var classList: ArrayList<AllClas> = ArrayList()
    /**
     * Filled from the chosen class's sections and given its own placeholder row by
     * setupSectionSpinner.
     */
    private var sectionList: ArrayList<Section> = ArrayList()
    /**
     * Display names that the Get Student button compares with the placeholder labels to decide
     * what is still unselected.
     */
    private var selectedBranch : String = ""
    private var selectedClass : String = ""
    private var selectedSection : String = ""

    /**
     * Recreated by initTournament and passed to the adapter; responses are written into it with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    private var tournamentEventList : ArrayList<TournamentEvent>? = null
    private var tournamentEventAdapter: StudentTournamentAdapter? = null
    /**
     * True when any returned tournament is already selected; showTournamentDialog then sends an
     * update instead of a registration.
     */
    private var isParticipateTournament : Boolean = false

    private var sportEventList : ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null
    /**
     * The sport counterpart of isParticipateTournament, read by showSportDialog.
     */
    private var isParticipateSport : Boolean = false
    /**
     * Null until a row is picked in the student dialog; getEventList checks it, but the fetch
     * methods dereference it with !!.
     */
    private var student: AllStudent? = null
    var sportArray : String = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_sport_event_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Throws if the fragment is detached; the context must be set before initViews, which
       // builds adapters and listeners with it.
       mContext = activity!!
        retrofitClient = RetrofitService.retrofit
        teacherModel = TeacherLoginModel.teacherModel
        initViews()
    }

    private fun initViews() {
        // The card opens the student picker only after a filter has loaded at least one student.
        view!!.findViewById<CardView>(R.id.cardStudent).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (studentList.size > 0){
                    showStudentListDialog()
                } else {
                    BaseActivity.showAlert(mContext,"Their is no student to show, please select proper filter before view student")
                }
            }
        })
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, eventType)
        view!!.findViewById<Spinner>(R.id.spnEventType).adapter = adapter
        // The listener is attached before setSelection, so the restored position is reported back
        // through it; position 0 clears selectedEventType.
        view!!.findViewById<Spinner>(R.id.spnEventType).onItemSelectedListener = eventSpnListener
        // Restores the spinner from the field when the view is rebuilt while the fragment object
        // is kept.
        if (selectedEventType == "Tournament"){
            view!!.findViewById<Spinner>(R.id.spnEventType).setSelection(1)
        } else if (selectedEventType == "School Sport"){
            view!!.findViewById<Spinner>(R.id.spnEventType).setSelection(2)
        }
        adapter?.notifyDataSetChanged()

        // Only triggers a fetch; getEventList does the checks for a chosen student and event type.
        view!!.findViewById<Button>(R.id.btnGet).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getEventList()
            }
        })
        initFilterView()
    }

    private fun initFilterView() {
        // The !! on these lookups only asserts that the chips exist in the layout; the results are
        // not kept.
        view?.findViewById<TextView>(R.id.chipsBranch)!!
        view?.findViewById<TextView>(R.id.chipsClass)!!
        view?.findViewById<TextView>(R.id.chipsSection)!!
        view?.findViewById<View>(R.id.filterView)!!.visibility = View.VISIBLE
        // Tapping the filter area opens the branch, class and section dialog.
        view?.findViewById<View>(R.id.filterView)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showFilterDialog()
            }
        })

    }

    /**
     * The student is checked before the event type, so only one toast shows; a type other than the
     * two known labels does nothing.
     */
    private fun getEventList() {
        if (student == null){
            BaseActivity.showToast(mContext,"Please select a student.")
        } else if (selectedEventType.isEmpty()){
            BaseActivity.showToast(mContext,"Please select an event.")
        } else {
            if (selectedEventType == "Tournament"){
                getTournamentEvent()
            }else if (selectedEventType == "School Sport"){
                getSchoolSportEvent()
            }
        }
    }

    /**
     * initSport first swaps in an empty list and hides the register button, so the previous
     * student's events never stay on screen. The button reappears only when the response holds at
     * least one event. Its label becomes "Update" if any event comes back selected. For example,
     * three events with the second one selected set isParticipateSport to true and show "Update".
     */
    private fun getSchoolSportEvent() {
        initSport()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.studentSportList(student!!.id)
                if (call != null) {
                    RetrofitService.getSchoolSport(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                if (view == null) return
                                val mResponse = result.body() as SportEventModel
                                if (mResponse.getStatus()) {
                                        // A true status with an empty event list changes nothing,
                                        // so the panel stays empty and the button stays hidden.
                                        if (mResponse.getSportEvents().size > 0) {
                                            view!!.findViewById<Button>(R.id.btnSportRegister).visibility = View.VISIBLE
                                            // Reset before the scan so the flag reflects this
                                            // student only and not the one loaded before.
                                            isParticipateSport = false
                                            sportEventList?.clear()
                                            sportEventList?.addAll(mResponse.getSportEvents())
                                            sportEventAdapter!!.notifyDataSetChanged()
                                            view!!.findViewById<TextView>(R.id.tvTabMsgS).visibility = View.GONE
                                            for (i in 0 until sportEventList!!.size) {
                                                if (sportEventList!![i].getSelected()) {
                                                    isParticipateSport = true
                                                    view!!.findViewById<Button>(R.id.btnSportRegister).text =
                                                        "Update"
                                                }
                                            }
                                            if (!isParticipateSport) {
                                                view!!.findViewById<Button>(R.id.btnSportRegister).text =
                                                    "Register"
                                            }
                                        }
                                } else {
                                    view!!.findViewById<TextView>(R.id.tvTabMsgS).visibility = View.VISIBLE
                                    view!!.findViewById<TextView>(R.id.tvTabMsgS).text = mResponse.getMsg()
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                if (view == null) return
                                view!!.findViewById<TextView>(R.id.tvTabMsgS).visibility = View.VISIBLE
                                view!!.findViewById<TextView>(R.id.tvTabMsgS).text = error
                            }
                        })
                }
            }
        }
    }

    /**
     * Shows the tournament panel and hides the sport panel, then builds a fresh list and adapter
     * on every call. The register button stays hidden until getTournamentEvent receives events.
     * Its click refuses to continue while selectedTournament returns an empty id.
     */
    private fun initTournament(){
        view!!.findViewById<RelativeLayout>(R.id.viewTournament).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.viewSport).visibility = View.GONE
        view!!.findViewById<Button>(R.id.btnTournamentRegister).visibility = View.GONE
        tournamentEventList = ArrayList()
        tournamentEventAdapter = StudentTournamentAdapter(mContext, tournamentEventList,this)
        val layoutManger = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rvTournamentT).layoutManager = layoutManger
        view!!.findViewById<RecyclerView>(R.id.rvTournamentT).adapter = tournamentEventAdapter
        tournamentEventAdapter!!.notifyDataSetChanged()
        view!!.findViewById<Button>(R.id.btnTournamentRegister).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (selectedTournament().isEmpty()){
                    BaseActivity.showToast(mContext,"Select a Tournament first...")
                } else {
                    showTournamentDialog("You will get register with selected Tournament")
                }
            }
        })

    }

    /**
     * Mirrors initTournament for sports, except that the button always opens the confirmation
     * dialog, with a message that depends on whether any event is ticked. Confirming with nothing
     * ticked sends nothing for a new student and an all-"0" update for a registered one.
     */
    private fun initSport() {
        view!!.findViewById<RelativeLayout>(R.id.viewSport).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.viewTournament).visibility = View.GONE
        view!!.findViewById<Button>(R.id.btnSportRegister).visibility = View.GONE
        sportEventList = ArrayList()
        sportEventAdapter = StudentSportAdapter(mContext, sportEventList,this)
        val layoutManger = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rvSport).layoutManager = layoutManger
        view!!.findViewById<RecyclerView>(R.id.rvSport).adapter = sportEventAdapter
        sportEventAdapter!!.notifyDataSetChanged()
        view!!.findViewById<Button>(R.id.btnSportRegister).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (allSelectedSport().size < 1){
                    showSportDialog("Please select event to get register.")
                } else {
                    showSportDialog("You will get register with selected sport event.")
                }
            }
        })
    }

    /**
     * Fetches students for the sectionId, classId and branchId set by the filter spinners. A
     * non-empty success replaces studentList; an empty success empties it. A
     * false status or a failure only shows a toast. The already chosen student is not cleared
     * here.
     */
    private fun getAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.allStudentByClassTeacher(sectionId,classId, branchId)
                if (call != null) {
                    RetrofitService.studentByTeacherList(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val mResponse = result.body() as StudentByTeacherModel
                                if (mResponse.getStatus()) {
                                    if (mResponse.getAllStudent().size > 0){
                                        // The cast assumes the model returns an ArrayList; any
                                        // other list type would throw ClassCastException.
                                        studentList = mResponse.getAllStudent() as ArrayList<AllStudent>
                                    } else {
                                        studentList = ArrayList()
                                    }
                                } else {
                                    BaseActivity.showToast(mContext,mResponse.getMsg())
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
     * Only views with id rowStudentSport are handled; any other view passed here is ignored.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.rowStudentSport){
                studentListDialog?.dismiss()
                // The row's tag is read as its index into studentList; a tag that is not an Int
                // throws ClassCastException.
                val position = v.tag as Int
                student = studentList[position]
                setStudentData()
                // Picking a student reloads events at once for the current type; with no type
                // chosen, nothing is fetched until the Get button is pressed.
                when(selectedEventType){
                    "Tournament" -> {
                        getTournamentEvent()
                    }
                    "School Sport" -> {
                        getSchoolSportEvent()
                    }
                }
            }
        }
    }
    /**
     * Shows the student row in place of the message layout, with the name written as "name (123)"
     * using the scholar number. Picasso shows the default profile drawable until the picture
     * loads.
     */
    private fun setStudentData(){
        view!!.findViewById<RelativeLayout>(R.id.rowStudent).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.layoutMsg).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvStudentName).text = student?.name +  " (" + student?.scholarNo + ")"
        view!!.findViewById<TextView>(R.id.tvStudentFather).text = "S/O : " + student?.father
        Picasso.get().load(student?.profilePic).placeholder(R.drawable.st_profile).into(view!!.findViewById<CircularImageView>(R.id.imgStudent))
    }
    /**
     * Turns the spinner position back into a label and stores only the two event types that have
     * fetch paths.
     */
    private val eventSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            when (eventType[pos]) {
                "Sports Filter" -> selectedEventType = ""
                "Tournament" -> selectedEventType = "Tournament"
                "School Sport" -> selectedEventType = "School Sport"
            }
        }

    }

    /**
     * Maps the branch label to its id and loads classes only when a real branch is chosen. For
     * example, position 2 gives "HM", so branchId becomes "2", the chip reads "Branch : HM" and
     * getAllClass runs. The prompt clears branchId and fetches nothing.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            selectedBranch = branchList[pos]
            when(selectedBranch){
                "GV" -> {
                    branchId = "1"
                }
                "HM" -> {
                    branchId = "2"
                }
                "Select a Branch" -> {
                    branchId = ""
                }
            }
            if (branchId != ""){
                view?.findViewById<TextView>(R.id.chipsBranch)!!.text = "Branch : " + selectedBranch
                getAllClass()
            }
        }

    }

    /**
     * The position indexes classList including its placeholder, whose empty id keeps the chip
     * unchanged. The section spinner is rebuilt after every class pick.
     */
    private val classSpnListener = object : AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            selectedClass = classList[pos].getClassName()
                classId = classList[pos].getClassId()
                // A class with null or empty sections leaves sectionList empty.
                sectionList = ArrayList()
                if (classList[pos].getSection() != null) {
                    if (classList[pos].getSection().isNotEmpty()) {
                        sectionList = classList[pos].getSection() as ArrayList<Section>
                    }
                }
            if (classId != ""){
                view?.findViewById<TextView>(R.id.chipsClass)!!.text = "Class : " + selectedClass
            }
            setupSectionSpinner()
        }

    }
    /**
     * As with classes, the placeholder's empty sectionId leaves the section chip as it was.
     */
    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            selectedSection = sectionList[pos].getSectionName()
                sectionId = sectionList[pos].getSectionId()
                if (sectionId != ""){
                    view?.findViewById<TextView>(R.id.chipsSection)!!.text = "Section : " + selectedSection
                }
        }

    }

    /**
     * Reads the adapter's list, so it sees the ticks made in the rows, and returns the SP ids of
     * ticked events in list order.
     */
    private fun allSelectedSport(): ArrayList<String> {
        val list : ArrayList<String> = ArrayList()
        val spList = sportEventAdapter!!.sportList()
        for (i in 0 until spList.size){
            if (spList[i].getSelected()) {
                list.add(spList[i].getSPId())
            }
        }
        return list
    }

    /**
     * The OK button chooses update or register from isParticipateSport, which was set when the
     * events were fetched, and then dismisses the dialog.
     */
    private fun showSportDialog(msg: String){
        val builder = AlertDialog.Builder(context!!)
        var alertDialog : AlertDialog
        // This local view is the dialog layout and shadows the fragment's view inside this method.
        val view = layoutInflater.inflate(R.layout.dialog_in_process,null)
        builder.setView(view)
        if (msg.isNotEmpty()){
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        alertDialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (allSelectedSport().isEmpty() && !isParticipateSport){
                    // Nothing is selected and nothing is registered yet, so nothing is sent.
                } else if (isParticipateSport){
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
     * The first three ticked ids fill choice1 to choice3 in list order; missing ones stay "0" and
     * any beyond three are ignored. For example, ticked ids 7 and 12 send "7", "12" and "0".
     * allSelectedSport is rebuilt on every loop pass.
     */
    private fun sportEventChoiceRegister() {
        var choice1 = "0"
        var choice2 = "0"
        var choice3 = "0"
        for (i in 0 until allSelectedSport().size){
            when(i){
                0 -> { choice1 = allSelectedSport()[i]}
                1 -> { choice2 = allSelectedSport()[i]}
                2 -> { choice3 = allSelectedSport()[i]}
            }
        }
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.studentSportReg(student!!.id,choice1,choice2,choice3)
                if (call != null) {
                    RetrofitService.getResponseBoady(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val mResponse = result.body() as ResponseBody
                                // The body is read once as text and must be JSON with a boolean
                                // "status" and a string "msg"; a missing key throws JSONException.
                                val jsonObj = JSONObject(mResponse.string())
                                if (jsonObj.getBoolean("status")){
                                    val msg = jsonObj.getString("msg")
                                    // Any type other than "Error" selects the success toast
                                    // layout.
                                    showCustomToast("",msg)
                                } else {
                                    val msg = jsonObj.getString("msg")
                                    showCustomToast("Error",msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }

                        })
                }
            }
        }

    }
    /**
     * Builds the same three choices as sportEventChoiceRegister but calls the update endpoint used
     * for students who already have selections.
     */
    private fun sportEventChoiceUpdate() {
        var choice1 = "0"
        var choice2 = "0"
        var choice3 = "0"
        for (i in 0 until allSelectedSport().size){
            when(i){
                0 -> { choice1 = allSelectedSport()[i]}
                1 -> { choice2 = allSelectedSport()[i]}
                2 -> { choice3 = allSelectedSport()[i]}
            }
        }
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.studentSportUpdate(student!!.id,choice1,choice2,choice3)
                if (call != null) {
                    RetrofitService.getResponseBoady(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val mResponse = result.body() as ResponseBody
                                val jsonObj = JSONObject(mResponse.string())
                                if (jsonObj.getBoolean("status")){
                                    val msg = jsonObj.getString("msg")
                                    showCustomToast("",msg)
                                } else {
                                    val msg = jsonObj.getString("msg")
                                    showCustomToast("Error",msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }

                        })
                }
            }
        }
    }

    /**
     * Builds a new dialog and adapter on each open and passes this fragment as the row listener,
     * so a row click reaches onClick, which dismisses studentListDialog.
     */
    private fun showStudentListDialog() {
        val builder = AlertDialog.Builder(context!!)
        val view = layoutInflater.inflate(R.layout.dialog_sport_student_list,null)
        builder.setView(view)
        rvStudentDialog = view.findViewById(R.id.rvSportStudent)
        studentListDialog = builder.create()
        studentListAdapter = StudentForSportListAdapter(mContext,studentList,this)
        val verticalLayoutManager = LinearLayoutManager(mContext)
        rvStudentDialog?.layoutManager = verticalLayoutManager
        rvStudentDialog?.adapter = studentListAdapter
        studentListAdapter?.notifyDataSetChanged()
        studentListDialog?.show()
    }

    /**
     * "Error" picks the error layout and anything else the success one; both layouts must hold a
     * tvToastSuccess text view, because the message is always written there.
     */
    private fun showCustomToast(type: String,msg: String) {
        val inflater = layoutInflater
        var layout :View = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error"){
            layout = inflater.inflate(R.layout.layout_toast_error, null)
        }
        layout.findViewById<TextView>(R.id.tvToastSuccess).text = msg
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    /**
     * Mirrors getSchoolSportEvent for tournaments. initTournament clears the previous list and
     * hides the button, a non-empty response shows it, and any preselected tournament sets
     * isParticipateTournament and the "Update" label.
     */
    private fun getTournamentEvent() {
        initTournament()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.studentTournamentList(student!!.id)
                if (call != null) {
                    RetrofitService.getSchoolTournament(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                if (view == null) return
                                val mResponse = result.body() as TournamentModel
                                if (mResponse.getStatus()) {
                                        // A true status with no tournaments leaves the panel empty
                                        // and the button hidden.
                                        if (mResponse.getTournamentEvents().size > 0) {
                                            view!!.findViewById<Button>(R.id.btnTournamentRegister).visibility = View.VISIBLE
                                            // Reset before the scan so the previous student's
                                            // state does not carry over.
                                            isParticipateTournament = false
                                            tournamentEventList?.clear()
                                            tournamentEventList?.addAll(mResponse.getTournamentEvents())
                                            tournamentEventAdapter?.notifyDataSetChanged()
                                            view!!.findViewById<TextView>(R.id.tvTabMsgT).visibility = View.GONE
                                            for (i in 0 until tournamentEventList!!.size) {
                                                if (tournamentEventList!![i].getSelected()) {
                                                    isParticipateTournament = true
                                                    view!!.findViewById<Button>(R.id.btnTournamentRegister).text =
                                                        "Update"
                                                }
                                            }
                                            if (!isParticipateTournament) {
                                                view!!.findViewById<Button>(R.id.btnTournamentRegister).text =
                                                    "Register"
                                            }
                                        }
                                } else {
                                    view!!.findViewById<TextView>(R.id.tvTabMsgT).visibility = View.VISIBLE
                                    view!!.findViewById<TextView>(R.id.tvTabMsgT).text = mResponse.getMsg()
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                if (view == null) return
                                view!!.findViewById<TextView>(R.id.tvTournamentMsg).visibility = View.VISIBLE
                                view!!.findViewById<TextView>(R.id.tvTournamentMsg).text = error
                            }
                        })
                }
            }
        }
    }

    /**
     * Returns the id of the last selected entry in list order, or "" when none is selected. For
     * example, with entries 2 and 4 selected, the id of entry 4 is returned.
     */
    private fun selectedTournament(): String {
        var tId = ""
        val tList = tournamentEventAdapter!!.tournamentList()
        for (i in 0 until tList.size){
            if (tList[i].getSelected()) {
                tId = tList[i].getSPId()
            }
        }
        return tId
    }

    /**
     * Same confirmation layout as showSportDialog; OK calls the update or register path according
     * to isParticipateTournament.
     */
    private fun showTournamentDialog(msg: String){
        val builder = AlertDialog.Builder(context!!)
        var alertDialog : AlertDialog
        val view = layoutInflater.inflate(R.layout.dialog_in_process,null)
        builder.setView(view)
        if (msg.isNotEmpty()){
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        alertDialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isParticipateTournament){
                    tournamentEventChoiceUpdate()
                } else {
                    tournamentEventChoiceRegister()
                }
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    /**
     * Checks the selection again before the call; the id is computed once for the check and again
     * for the request.
     */
    private fun tournamentEventChoiceRegister() {
        if (selectedTournament() != "") {
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {
                    val call =
                        retrofitClient?.studentTournamentReg(student!!.id, selectedTournament())
                    if (call != null) {
                        RetrofitService.getResponseBoady(
                            BaseActivity.getDialog(mContext),
                            call,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val mResponse = result.body() as ResponseBody
                                    val jsonObj = JSONObject(mResponse.string())
                                    if (jsonObj.getBoolean("status")) {
                                        val msg = jsonObj.getString("msg")
                                        showCustomToast("", msg)
                                    } else {
                                        val msg = jsonObj.getString("msg")
                                        showCustomToast("Error", msg)
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showCustomToast("Error", error)
                                }

                            })
                    }
                }
            }
        }
    }

    /**
     * Same flow as tournamentEventChoiceRegister, against the update endpoint for students already
     * registered.
     */
    private fun tournamentEventChoiceUpdate() {
        if (selectedTournament() != "") {
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {
                    val call =
                        retrofitClient?.studentTournamentUpdate(student!!.id, selectedTournament())
                    if (call != null) {
                        RetrofitService.getResponseBoady(
                            BaseActivity.getDialog(mContext),
                            call,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val mResponse = result.body() as ResponseBody
                                    val jsonObj = JSONObject(mResponse.string())
                                    if (jsonObj.getBoolean("status")) {
                                        val msg = jsonObj.getString("msg")
                                        showCustomToast("", msg)
                                    } else {
                                        val msg = jsonObj.getString("msg")
                                        showCustomToast("Error", msg)
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showCustomToast("Error", error)
                                }

                            })
                    }
                }
            }
        }
    }

    /*  class and section  */
    private fun showFilterDialog() {
        // The class and section spinners are kept in fields so that setupClassSpinner and
        // setupSectionSpinner can refill them later, after the class fetch returns.
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val alertDialog: AlertDialog = builder.create()
        val spnBranch : Spinner = view.findViewById(R.id.spnBranch)
        classSpinner = view.findViewById(R.id.spnClass)
        sectionSpinner = view.findViewById(R.id.spnSection)
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = adapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // Restores the last branch; setSelection reports back through branchSpnListener, which
        // fetches the classes again.
        when(selectedBranch){
            "GV" -> {
                spnBranch.setSelection(1)
            }
            "HM" -> {
                spnBranch.setSelection(2)
            }
        }
        adapter?.notifyDataSetChanged()
        // Shows whatever classList holds now, possibly from an earlier filter, until getAllClass
        // returns; classSpinner must already be assigned above.
        setupClassSpinner()

        view.findViewById<Button>(R.id.btnGetStudent).setOnClickListener {
            // The chips live in the fragment layout, not in the dialog view
            val fragmentView = this@SPSportEventSelectionListFragment.view
            // Checks branch, then class, then section; the first level found missing resets its
            // chip and every chip below it to NA.
            if (selectedBranch == "Select a Branch") {
                fragmentView!!.findViewById<TextView>(R.id.chipsBranch).text = "Branch : NA"
                fragmentView!!.findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                fragmentView!!.findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext,"Select a Branch")
            } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                fragmentView!!.findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                fragmentView!!.findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext,"Select a Class")
            } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                fragmentView!!.findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                BaseActivity.showToast(mContext,"Select a Section")
            } else {
                // The fetch is asynchronous, so the dialog closes before studentList is refreshed.
                getAllStudent()
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    /**
     * Puts one placeholder at index 0 without duplicating it. Sections [A, B] become [Select
     * Section, A, B]; a list already starting with a placeholder is unchanged; an empty list
     * becomes [-- Empty --]. The spinner shows each item's toString().
     */
    private fun setupSectionSpinner(){
        val emptySection = Section()
        if (sectionList.size > 0){
            if (sectionList[0].getSectionName() != "Select Section"){
                // A list that already starts with the empty marker is left as it is.
                if (sectionList[0].getSectionName() == "-- Empty --"){

                } else {
                    emptySection.setSectionName("Select Section")
                    emptySection.setClassId("")
                    emptySection.setSectionId("")
                    sectionList.add(0, emptySection)
                }
            }
        } else {
            emptySection.setSectionName("-- Empty --")
            emptySection.setClassId("")
            emptySection.setSectionId("")
            sectionList.add(0, emptySection)
        }
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = adapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        adapter?.notifyDataSetChanged()
    }

    /**
     * An empty classList becomes [-- Empty --], and a list without a placeholder gets "Select Class"
     * at index 0. The prompt's empty id keeps the class chip unchanged when it is picked.
     */
    private fun setupClassSpinner() {
        val emptyClass = AllClas()
        if (classList.size > 0){
            if (classList[0].getClassName() != "Select Class" && classList[0].getClassName() != "-- Empty --"){
                emptyClass.setClassName("Select Class")
                emptyClass.setClassId("")
                classList.add(0, emptyClass)
            }
        } else {
            emptyClass.setClassName("-- Empty --")
            emptyClass.setClassId("")
            classList.add(0, emptyClass)
        }
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // Setting the listener here means each rebuild reports position 0 again, which resets the
        // section spinner through classSpnListener.
        classSpinner!!.adapter = adapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        adapter?.notifyDataSetChanged()
    }

    /**
     * Loads classes for branchId; a non-empty response replaces classList and rebuilds the class
     * spinner. An empty response empties it, and a failure only shows a toast.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val call = retrofitClient?.getAllClassByBranch(branchId)
                if (call != null) {
                    RetrofitService.getAllClassByBranch(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val mResponse = result.body() as AllClassModel
                                if (mResponse.getAllClass().size > 0) {
                                    classList = mResponse.getAllClass() as ArrayList<AllClas>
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

    }
}
