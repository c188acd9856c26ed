/*
 * Lets a class teacher pick one of their students, choose an event type, and then load and
 * register or update that student's school sport or tournament choices over the network.
 * onViewCreated loads the teacher's students, and initViews wires the student card, the event
 * spinner and the Get button. Choosing a student in the dialog (through onClick) or pressing Get
 * calls getSchoolSportEvent or getTournamentEvent. Each of these rebuilds its list and adapter,
 * then fills them from the server. Events the server marks as selected set the participation
 * flags, which decide whether the dialog's OK sends an update call or a registration call. Both
 * student and selectedEventType must be set before any event request.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.adapters.student.StudentTournamentAdapter
import com.DraneRel.adapters.teacher.StudentForSportListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.student.sport.SportEvent
import com.DraneRel.model_new.student.sport.SportEventModel
import com.DraneRel.model_new.student.tournament.TournamentEvent
import com.DraneRel.model_new.student.tournament.TournamentModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_sport_event_selection.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * Implements View.OnClickListener so the student adapter can report row taps back to this
 * fragment, and the event adapters also receive this fragment as their listener.
 */
class SportEventSelectionListFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned from the host activity in onViewCreated, so nothing may read it before that point.
     */
    lateinit var mContext: Context
    var retrofitClient: RetrofitApiClient? = null
    private var student: AllStudent? = null
    private var studentListAdapter: StudentForSportListAdapter? = null
    /**
     * Starts empty and is replaced only when the student request returns at least one student, so
     * the dialog shows nothing until that response arrives.
     */
    private var studentList: ArrayList<AllStudent> = ArrayList()
    /**
     * Order matters: initViews restores the spinner by index, with 1 for "Tournament" and 2 for
     * "School Sport", and onItemSelected maps positions back through this array.
     */
    private val eventType = arrayOf("Sports Filter", "Tournament", "School Sport")
    /**
     * Holds "", "Tournament" or "School Sport"; the empty value makes getEventList ask the user to
     * pick an event.
     */
    private var selectedEventType = ""
    private var selectedGender = ""
    private var teacherModel: TeacherLoginModel? = null
    private var sportEventList: ArrayList<SportEvent>? = null
    private var tournamentEventList: ArrayList<TournamentEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null
    private var tournamentEventAdapter: StudentTournamentAdapter? = null
    var sportArray = ""
    private var studentListDialog: AlertDialog? = null
    private var rvStudentDialog: RecyclerView? = null
    /**
     * Set true when the server reports at least one sport already selected for the student;
     * showSportDialog then sends an update instead of a registration.
     */
    private var isParticipateSport = false
    /**
     * Tournament counterpart of isParticipateSport; showTournamentDialog reads it in the same way.
     */
    private var isParticipateTournament = false
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sport_event_selection, container, false)
    }

    /**
     * Sets up the context, client and logged-in teacher before anything else, because
     * getAllStudent and initViews both depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity!!

        retrofitClient = RetrofitService.retrofit
        teacherModel = TeacherLoginModel.teacherModel
        // Starts the student request right away so the list is usually filled before the teacher
        // opens the student dialog.
        getAllStudent()
        initViews()
    }

    private fun initViews() {
        cardStudent.setOnClickListener {
            showStudentListDialog()
        }

        var eventAdapter = ArrayAdapter<String>(
                mContext,
                R.layout.row_spinner_dropdown_teacher, eventType
        )

        spnEventType.adapter = eventAdapter
        spnEventType.onItemSelectedListener = eventSpnListener

        // Restores the spinner from the kept field when the view is rebuilt while the fragment
        // instance survives; with "" it stays on position 0.
        if (selectedEventType == "Tournament") {
            spnEventType.setSelection(1)
        } else if (selectedEventType == "School Sport") {
            spnEventType.setSelection(2)
        }

        eventAdapter.notifyDataSetChanged()

        btnGet.setOnClickListener {
            getEventList()
        }


    }


    /**
     * Checks the student first and the event type second, so only one toast appears; with both
     * set, it dispatches by type.
     */
    private fun getEventList() {
        when {
            student == null -> BaseActivity.showToast(mContext, "Please select a student.")
            selectedEventType.isEmpty() -> BaseActivity.showToast(mContext, "Please select an event.")
            else -> {
                if (selectedEventType == "Tournament") {
                    getTournamentEvent()
                } else if (selectedEventType == "School Sport") {
                    getSchoolSportEvent()
                }
            }
        }
    }

    /**
     * Calls initSport before any network check, so the previous sport list and register button are
     * cleared even when the network is unavailable or the request fails.
     */
    private fun getSchoolSportEvent() {
        initSport()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                var callEvent = retrofitClient?.studentSportList(student!!.id)
                callEvent?.let {
                    RetrofitService.getSchoolSport(BaseActivity.getDialog(mContext), it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (view == null) return
                            var eventResponse = result.body() as SportEventModel
                            // A true status with an empty event list leaves the list empty, the
                            // register button hidden and the message view as it was.
                            if (eventResponse.status) {
                                if (eventResponse.sportEvents.size > 0) {
                                    btnSportRegister.visibility = View.VISIBLE
                                    isParticipateSport = false
                                    sportEventList?.clear()
                                    sportEventList?.addAll(eventResponse.sportEvents)
                                    sportEventAdapter!!.notifyDataSetChanged()
                                    tvTabMsgS.visibility = View.GONE
                                    // Any selected event marks the student as already
                                    // participating. For example, flags [false, true, false] give
                                    // isParticipateSport true and an "Update" button, while all
                                    // false give "Register".
                                    for (i in 0 until sportEventList!!.size) {
                                        if (sportEventList!![i].selected) {
                                            isParticipateSport = true
                                            btnSportRegister.text = "Update"
                                        }
                                    }

                                    if (!isParticipateSport) {
                                        btnSportRegister.text = "Register"
                                    }

                                }
                            } else {
                                tvTabMsgS.visibility = View.VISIBLE
                                tvTabMsgS.text = eventResponse.msg
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            if (view == null) return
                            tvTabMsgS.visibility = View.VISIBLE
                            tvTabMsgS.text = error
                        }

                    })
                }
            }
        }
    }

    /**
     * Replaces the tournament list and adapter each time it runs, so earlier checkbox state is
     * dropped. The register button stays hidden until getTournamentEvent receives at least one
     * event.
     */
    private fun initTournament() {
        viewTournament.visibility = View.VISIBLE
        viewSport.visibility = View.GONE

        btnTournamentRegister.visibility = View.GONE

        tournamentEventList = ArrayList()

        tournamentEventAdapter = StudentTournamentAdapter(mContext, tournamentEventList, this)

        var linearLayoutManager = LinearLayoutManager(mContext)
        rvTournamentT.layoutManager = linearLayoutManager
        rvTournamentT.adapter = tournamentEventAdapter
        tournamentEventAdapter!!.notifyDataSetChanged()

        // Re-assigned on every init, so only the latest listener is attached. An empty selection
        // shows a toast and never opens the confirmation dialog.
        btnTournamentRegister.setOnClickListener {
            if (selectedTournament().isEmpty()) {
                BaseActivity.showToast(mContext, "Select a Tournament first...")
            } else {
                showTournamentDialog("You will get register with selected Tournament")
            }
        }
    }

    /**
     * Returns the spId of the last selected tournament in adapter order, or "" when none is
     * selected. For example, selected flags on rows 0 and 2 return row 2's spId.
     */
    private fun selectedTournament(): String {
        var selectedTourEvent = ""

        for (tournamentEvent in tournamentEventAdapter!!.tournamentList()) {
            if (tournamentEvent.selected) {
                selectedTourEvent = tournamentEvent.spId
            }
        }

        return selectedTourEvent
    }

    /**
     * The OK button sends either an update or a registration depending on isParticipateTournament,
     * then closes the dialog. Dismissing without OK sends nothing.
     */
    private fun showTournamentDialog(msg: String?) {
        var mBuilder = AlertDialog.Builder(context!!)
        var msgView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        mBuilder.setView(msgView)

        if (!msg.isNullOrEmpty()) {
            msgView.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        var dialog = mBuilder.create()
        msgView.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            if(isParticipateTournament){
                tournamentEventChoiceUpdate()
            }else{
                tournamentEventChoiceRegister()
            }
            dialog.dismiss()

        }

        dialog.show()

    }

    /**
     * Sends a first-time tournament registration for the current student. A blank id from
     * selectedTournament sends nothing.
     */
    private fun tournamentEventChoiceRegister() {

        var tourId = selectedTournament()

        if (tourId != "") {

            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {

                    var callTournamentReg = retrofitClient?.studentTournamentReg(
                            student!!.id, tourId
                    )
                    callTournamentReg?.let {
                        RetrofitService.getResponseBoady(
                                BaseActivity.getDialog(mContext),
                                it,
                                object : WebResponse {
                                    override fun onResponseSuccess(result: Response<*>) {
                                        // The body is read as raw JSON that must contain "status"
                                        // and "msg"; org.json throws if either key is missing. A
                                        // true status shows the success toast, anything else the
                                        // error toast.
                                        var response = result.body() as ResponseBody
                                        var responseJSON = JSONObject(response.string())
                                        var status = responseJSON.getBoolean("status")
                                        when (status) {
                                            true -> showCustomToast("", responseJSON.getString("msg"))
                                            else -> showCustomToast("Error", responseJSON.getString("msg"))
                                        }
                                    }

                                    override fun onResponseFailed(error: String) {
                                        showCustomToast("Error", error)
                                    }

                                }
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as tournamentEventChoiceRegister, but calls the update endpoint for a student who
     * is already entered in a tournament.
     */
    private fun tournamentEventChoiceUpdate() {

        var tourId = selectedTournament()

        if (tourId != "") {

            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {

                    var callTournamentUpdate = retrofitClient?.studentTournamentUpdate(
                            student!!.id, tourId
                    )
                    callTournamentUpdate?.let {
                        RetrofitService.getResponseBoady(
                                BaseActivity.getDialog(mContext),
                                it,
                                object : WebResponse {
                                    override fun onResponseSuccess(result: Response<*>) {
                                        var response = result.body() as ResponseBody
                                        var responseJSON = JSONObject(response.string())
                                        var status = responseJSON.getBoolean("status")
                                        when (status) {
                                            true -> showCustomToast("", responseJSON.getString("msg"))
                                            else -> showCustomToast("Error", responseJSON.getString("msg"))
                                        }
                                    }

                                    override fun onResponseFailed(error: String) {
                                        showCustomToast("Error", error)
                                    }

                                }
                        )
                    }
                }
            }
        }
    }


    /**
     * Sport counterpart of initTournament: shows the sport panel, hides the tournament one, and
     * starts with a fresh empty list bound to a new adapter.
     */
    private fun initSport() {
        viewSport.visibility = View.VISIBLE
        viewTournament.visibility = View.GONE

        btnSportRegister.visibility = View.GONE

        sportEventList = ArrayList()

        sportEventAdapter = StudentSportAdapter(mContext, sportEventList, this)

        var linearLayoutManager = LinearLayoutManager(mContext)
        rvSport.layoutManager = linearLayoutManager
        rvSport.adapter = sportEventAdapter
        sportEventAdapter!!.notifyDataSetChanged()

        // Both messages lead to the same OK handler in showSportDialog. With nothing selected, OK
        // sends nothing for a new student and an all-"0" update for a registered one.
        btnSportRegister.setOnClickListener {
            if (allSelectedSport().size < 1) {
                showSportDialog("Please select event to get register.")
            } else {
                showSportDialog("You will get register with selected sport event.")
            }
        }
    }

    /**
     * Asks for every student in the logged-in teacher's section, class and branch. It requires
     * TeacherLoginModel.teacherModel to be set, and does nothing without network or a client.
     */
    private fun getAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {

                var callAllStudent = retrofitClient?.allStudentByClassTeacher(
                        teacherModel!!.sectionId, teacherModel!!.classId, teacherModel!!.branchId
                )
                callAllStudent?.let {
                    RetrofitService.studentByTeacherList(
                            BaseActivity.getDialog(mContext),
                            it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            var model = result.body() as StudentByTeacherModel
                            if (model.status) {

                                if (model.allStudent.size > 0) {
                                    // Replaces the list reference instead of copying into it, so
                                    // an adapter built earlier by showStudentListDialog keeps the
                                    // old list. Reopening the dialog builds a new adapter with the
                                    // current one.
                                    studentList = model.allStudent as ArrayList<AllStudent>
                                }
                            } else {
                                BaseActivity.showToast(mContext, model.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }
                    }
                    )
                }
            }
        }
    }

    /**
     * Swaps the placeholder message for the student row. The name line reads, for example, "Name
     * (123)", and Picasso shows the placeholder image while loading or when profilePic is empty.
     */
    private fun setStudentData() {
        rowStudent.visibility = View.VISIBLE
        layoutMsg.visibility = View.GONE
        tvStudentName.text = "${student?.name} (${student?.scholarNo})"
        tvStudentFather.text = "S/O : ${student?.father}"
        Picasso.get().load((student?.profilePic)).placeholder(R.drawable.st_profile).into(imgStudent)
    }

    /**
     * Only the student rows are handled. The row's tag must hold the Int position of that student
     * in studentList.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.rowStudentSport -> {
                studentListDialog?.dismiss()
                var position = v.tag as Int
                student = studentList[position]
                setStudentData()
                // Loads events for the new student at once when a type is already chosen; with no
                // type chosen it only updates the student row.
                when {
                    selectedEventType == "School Sport" -> getSchoolSportEvent()
                    selectedEventType == "Tournament" -> getTournamentEvent()
                }
            }
        }
    }

    /**
     * Collects the spIds of every checked sport row in adapter order; the result is empty when
     * nothing is checked.
     */
    private fun allSelectedSport(): ArrayList<String> {
        val selectedSport = ArrayList<String>()

        for (sportEvent in sportEventAdapter!!.sportList()) {
            if (sportEvent.selected) {
                selectedSport.add(sportEvent.spId)
            }
        }

        return selectedSport
    }

    /**
     * Shared by both register-button messages. OK routes to update or register based on
     * isParticipateSport, sends nothing when nothing is selected or registered, and always
     * dismisses afterwards.
     */
    private fun showSportDialog(msg: String?) {
        var mBuilder = AlertDialog.Builder(context!!)
        var msgView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        mBuilder.setView(msgView)

        if (!msg.isNullOrEmpty()) {
            msgView.findViewById<TextView>(R.id.tvMsg).text = msg
        }

        var dialog = mBuilder.create()
        msgView.findViewById<TextView>(R.id.tvOK).setOnClickListener {

            if (allSelectedSport().isEmpty() && !isParticipateSport) {
                // Nothing is selected and nothing is registered yet, so nothing is sent.
            } else if (isParticipateSport) {
                sportEventChoiceUpdate()
            } else {
                sportEventChoiceRegister()
            }
            dialog.dismiss()

        }

        dialog.show()


    }

    /**
     * Spreads up to three selected sport ids into fixed slots, and unused slots keep "0". For
     * example, selections [a, b] send a, b, "0"; a fourth selection is ignored.
     */
    private fun sportEventChoiceRegister() {

        var choice1 = "0"
        var choice2 = "0"
        var choice3 = "0"

        // Calls allSelectedSport on every access, which walks the adapter list again each time;
        // the result stays the same because nothing changes during the loop.
        for (i in 0 until allSelectedSport().size) {
            when (i) {
                0 -> choice1 = allSelectedSport()[i]
                1 -> choice2 = allSelectedSport()[i]
                2 -> choice3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {

                var callSportReg = retrofitClient?.studentSportReg(
                        student!!.id, choice1, choice2, choice3
                )
                callSportReg?.let {
                    RetrofitService.getResponseBoady(
                            BaseActivity.getDialog(mContext),
                            it,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    var response = result.body() as ResponseBody
                                    var responseJSON = JSONObject(response.string())
                                    var status = responseJSON.getBoolean("status")
                                    when (status) {
                                        true -> showCustomToast("", responseJSON.getString("msg"))
                                        else -> showCustomToast("Error", responseJSON.getString("msg"))
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showCustomToast("Error", error)
                                }

                            }
                    )
                }
            }
        }
    }

    /**
     * Same three-slot packing as sportEventChoiceRegister, but sends it to the update endpoint for
     * a student who already has sport choices.
     */
    private fun sportEventChoiceUpdate() {

        var choice1 = "0"
        var choice2 = "0"
        var choice3 = "0"

        for (i in 0 until allSelectedSport().size) {
            when (i) {
                0 -> choice1 = allSelectedSport()[i]
                1 -> choice2 = allSelectedSport()[i]
                2 -> choice3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {

                var callSportUpdate = retrofitClient?.studentSportUpdate(
                        student!!.id, choice1, choice2, choice3
                )
                callSportUpdate?.let {
                    RetrofitService.getResponseBoady(
                            BaseActivity.getDialog(mContext),
                            it,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    var response = result.body() as ResponseBody
                                    var responseJSON = JSONObject(response.string())
                                    var status = responseJSON.getBoolean("status")
                                    when (status) {
                                        true -> showCustomToast("", responseJSON.getString("msg"))
                                        else -> showCustomToast("Error", responseJSON.getString("msg"))
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showCustomToast("Error", error)
                                }

                            }
                    )
                }
            }
        }


    }

    /**
     * Maps the spinner position back to a type string. Position 0, "Sports Filter", resets
     * selectedEventType to "", which is also its value at start.
     */
    private val eventSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            var eventName = eventType[position]
            when (eventName) {
                "Sports Filter" -> selectedEventType = ""
                "School Sport" -> selectedEventType = "School Sport"
                "Tournament" -> selectedEventType = "Tournament"
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

    }

    /**
     * Builds a new dialog and adapter from the current studentList on every open. The adapter
     * reports taps to onClick, which dismisses the dialog through studentListDialog.
     */
    private fun showStudentListDialog() {
        var mBuilder = AlertDialog.Builder(context!!)
        var dialogView = layoutInflater.inflate(R.layout.dialog_sport_student_list, null)
        mBuilder.setView(dialogView)

        rvStudentDialog = dialogView.findViewById(R.id.rvSportStudent)

        studentListDialog = mBuilder.create()

        studentListAdapter = StudentForSportListAdapter(mContext, studentList, this)
        var linearLayoutManager = LinearLayoutManager(mContext)
        rvStudentDialog?.layoutManager = linearLayoutManager
        rvStudentDialog?.adapter = studentListAdapter
        studentListAdapter?.notifyDataSetChanged()
        studentListDialog?.show()


    }

    /**
     * Passing "Error" picks the error layout, and any other type picks the success layout. Both
     * layouts must contain tvToastSuccess, because the message is written to that id.
     */
    private fun showCustomToast(type: String, msg: String) {

        val inflater = layoutInflater

        var view: View = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            view = inflater.inflate(R.layout.layout_toast_error, null)
        }

        view.findViewById<TextView>(R.id.tvToastSuccess).text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }



    /**
     * Tournament counterpart of getSchoolSportEvent. initTournament runs first so the previous
     * list is cleared before the request.
     */
    private fun getTournamentEvent() {
        initTournament()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                var callEvent = retrofitClient?.studentTournamentList(student!!.id)
                callEvent?.let {
                    RetrofitService.getSchoolTournament(BaseActivity.getDialog(mContext), it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (view == null) return
                            var eventResponse = result.body() as TournamentModel
                            if (eventResponse.status) {
                                if (eventResponse.tournamentEvents.size > 0) {
                                    btnTournamentRegister.visibility = View.VISIBLE
                                    isParticipateTournament = false
                                    tournamentEventList?.clear()
                                    tournamentEventList?.addAll(eventResponse.tournamentEvents)
                                    tournamentEventAdapter?.notifyDataSetChanged()
                                    tvTabMsgT.visibility = View.GONE
                                    // Any tournament already marked selected switches the button
                                    // to "Update" and makes the OK dialog call the update
                                    // endpoint; otherwise the button reads "Register".
                                    for (i in 0 until tournamentEventList!!.size) {
                                        if (tournamentEventList!![i].selected) {
                                            isParticipateTournament = true
                                            btnTournamentRegister.text = "Update"
                                        }
                                    }

                                    if (!isParticipateTournament) {
                                        btnTournamentRegister.text = "Register"
                                    }

                                }
                            } else {
                                tvTabMsgT.visibility = View.VISIBLE
                                tvTabMsgT.text = eventResponse.msg
                            }
                        }

                        // Failure text goes to tvTournamentMsg, while a false status in
                        // onResponseSuccess writes to tvTabMsgT.
                        override fun onResponseFailed(error: String) {
                            if (view == null) return
                            tvTournamentMsg.visibility = View.VISIBLE
                            tvTournamentMsg.text = error
                        }

                    })
                }
            }
        }
    }
}
