/*
 * Lets a sports teacher filter and list sport events. Tapping the event-type card opens a dialog
 * whose spinners and radio group write into the fragment's fields: branchId, classId,
 * selectedEventType and selectedGender. Choosing a branch fetches that branch's classes and
 * rebuilds the class spinner. The Get button checks every field and then calls teacherSportEvent,
 * showing the result in rvEvent. The fields outlive the dialog, so reopening it restores the
 * earlier choices. classSpinner is assigned only while the dialog is being built, so
 * setupClassSpinner must not run before showEventDialog.
 */
package com.DraneRel.ui.fragments.admin.sport_teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSportEventAdapter
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.teacher.event.AllEvent
import com.DraneRel.model_new.teacher.event.EventListModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.fragment_school_sport_result.*

import retrofit2.Call
import retrofit2.Response
import com.DraneRel.utils.requireView

class SPSportEventListFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Null until onViewCreated sets it; every call goes through ?., so requests are skipped while
     * it is null.
     */
    var retrofitClient: RetrofitApiClient? = null

    private var isParticipateSport = false
    /**
     * Points at the spinner inside the most recently built dialog; setupClassSpinner dereferences
     * it with !!.
     */
    private var classSpinner: Spinner? = null
    private var adapter: TeacherSportEventAdapter? = null

    /**
     * Empty means no branch; branchSpnListener sets "1" for GV and "2" for HM, and both network
     * calls send this value.
     */
    private var branchId: String = ""
    private var classId: String = ""
    /**
     * Index 0 is a placeholder, and indexes 1 and 2 match the setSelection positions used to
     * restore selectedBranch.
     */
    private val branchList: Array<String> = arrayOf("Select a Branch", "GV", "HM")
    /**
     * After setupClassSpinner, position 0 is always a placeholder whose classId is empty;
     * getAllClass replaces the whole list.
     */
    private var classList: ArrayList<AllClas> = ArrayList()

    private var selectedBranch = ""
    private var selectedClass = ""
    private var eventList: ArrayList<AllEvent> = ArrayList()


    var sportArray: String = ""

    /**
     * These are display labels; selectedEventType holds the server codes TOURNAMENT or
     * SCHOOL_SPORTS that eventSpnListener maps them to.
     */
    private val eventType: Array<String> = arrayOf("Sports Filter", "Tournament", "School Sport")
    private var selectedEventType: String = ""
    /**
     * Stays empty until the Get button reads the radio group, then holds "Male" or "Female".
     */
    private var selectedGender = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is not attached to an activity.
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit
        initViews()
    }

    private fun initViews() {

        // Stays hidden until getAllEvent fills it with the chosen gender.
        tvGender.visibility = View.GONE
        cardEventType.visibility = View.VISIBLE
        cardEventType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showEventDialog()
            }
        })
    }

    /**
     * Any type other than "Error" uses the success layout; both layouts must contain
     * tvToastSuccess.
     */
    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        var layout = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            layout = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    override fun onClick(v: View?) {
    }

    private fun showEventDialog() {

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_sport_event_type, null)
        val rlFilter = dialogLayout.findViewById<LinearLayout>(R.id.llbFilter)
        rlFilter.visibility = View.VISIBLE
        builder.setView(dialogLayout)

        // Restores the earlier gender; on the first open neither button is checked.
        if (selectedGender == "Male") {
            dialogLayout.findViewById<RadioGroup>(R.id.rgGender).check(R.id.rbMale)
        } else if (selectedGender == "Female") {
            dialogLayout.findViewById<RadioGroup>(R.id.rgGender).check(R.id.rbFemale)
        }


        val alertDialog = builder.create()

        val spnBranch: Spinner = dialogLayout.findViewById(R.id.spnBranch)
        classSpinner = dialogLayout.findViewById(R.id.spnClass)
        val branchAdapter = ArrayAdapter(
            mContext, R.layout.row_spinner_dropdown_teacher, branchList
        )
        spnBranch.adapter = branchAdapter
        // The listener is attached before setSelection, so a restored branch reaches
        // branchSpnListener and reloads its classes.
        spnBranch.onItemSelectedListener = branchSpnListener
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        branchAdapter.notifyDataSetChanged()

        // Binds whatever classList holds now, which may be the classes fetched for an earlier
        // branch, with a placeholder added at the front.
        setupClassSpinner()

        val spnEventType: Spinner = dialogLayout.findViewById(R.id.spnEventType)

        val eventAdapter = ArrayAdapter(
            mContext, R.layout.row_spinner_dropdown_teacher, eventType
        )
        spnEventType.adapter = eventAdapter
        spnEventType.onItemSelectedListener = eventSpnListener
        // Compares server codes, not labels, to find the spinner position.
        if (selectedEventType == "TOURNAMENT") {
            spnEventType.setSelection(1)
        } else if (selectedEventType == "SCHOOL_SPORTS") {
            spnEventType.setSelection(2)
        }
        eventAdapter.notifyDataSetChanged()


        val btnGetEvent: Button = dialogLayout.findViewById(R.id.btnGetEvent)
        btnGetEvent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Read at click time; if no button is checked, selectedGender keeps its earlier
                // value.
                when (dialogLayout.findViewById<RadioGroup>(R.id.rgGender).checkedRadioButtonId) {
                    R.id.rbMale -> selectedGender = "Male"
                    R.id.rbFemale -> selectedGender = "Female"
                }

                // Only the first missing field is reported, and the dialog stays open until every
                // check passes.
                if (branchId.isEmpty()) {
                    BaseActivity.showToast(mContext, "Please select a branch.")
                } else if (classId.isEmpty()) {
                    BaseActivity.showToast(mContext, "Please select a class.")
                } else if (selectedEventType.isEmpty()) {
                    BaseActivity.showToast(mContext, "Please select a sports filter.")
                } else if (selectedGender.isEmpty()) {
                    BaseActivity.showToast(mContext, "Please select a gender.")
                } else {
                    getAllEvent()
                    alertDialog.dismiss()
                }
            }
        })
        alertDialog.show()
    }

    /**
     * Updates the header labels first, so they change even when there is no network and no request
     * is sent.
     */
    private fun getAllEvent() {
        if (selectedEventType == "TOURNAMENT") {
            tvEventType.text = "Tournament"
        } else if (selectedEventType == "SCHOOL_SPORTS") {
            tvEventType.text = "School Sport"
        }

        tvGender.visibility = View.VISIBLE
        tvGender.text = selectedGender

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call: Call<EventListModel>? = retrofitClient?.teacherSportEvent(
                branchId, classId, selectedEventType, selectedGender
            )

            // Null only when retrofitClient is null.
            if (call != null) {
                RetrofitService.getTeacherEvent(
                    BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (view == null) return
                            val resultObj = result.body() as EventListModel

                            if (resultObj.status) {
                                // When status is true but the list is empty, the shown list is
                                // emptied through the existing adapter.
                                if (resultObj.allEvent.size > 0) {
                                    eventList.clear()
                                    // The server list replaces eventList, and a new adapter and
                                    // layout manager are attached on every successful load.
                                    eventList = resultObj.allEvent as ArrayList<AllEvent>

                                    adapter = TeacherSportEventAdapter(
                                        mContext, eventList, this@SPSportEventListFragment
                                    )
                                    val layoutManager =
                                        LinearLayoutManager(mContext);
                                    rvEvent.layoutManager = layoutManager
                                    rvEvent.adapter = adapter
                                    adapter?.notifyDataSetChanged()
                                } else {
                                    eventList.clear()
                                    adapter?.notifyDataSetChanged()
                                }
                            } else {
                                // A false status empties the shown list through the existing
                                // adapter, if there is one, and shows the server message.
                                eventList.clear()
                                adapter?.notifyDataSetChanged()
                                showCustomToast("Error", resultObj.msg)
                            }
                        }

                        // A transport failure is handled the same way as a false status.
                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error", error)
                            eventList.clear()
                            adapter?.notifyDataSetChanged()
                        }
                    })
            }
        }
    }

    private val eventSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            // Position 0 ("Sports Filter") clears selectedEventType, which blocks the Get button.
            when (eventType[pos]) {
                "Sports Filter" -> selectedEventType = ""
                "Tournament" -> {
                    selectedEventType = "TOURNAMENT"
                }
                "School Sport" -> {
                    selectedEventType = "SCHOOL_SPORTS"
                }
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }
    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            // Example: pos 2 gives "HM", branchId "2", the chip text "Branch : HM", and then a
            // class fetch for branch 2.
            selectedBranch = branchList[pos]
            when (selectedBranch) {
                "Select a Branch" -> {
                    branchId = ""
                }
                "GV" -> {
                    branchId = "1"
                }
                "HM" -> {
                    branchId = "2"
                }
            }

            // The placeholder sets branchId to empty, so no classes are fetched and the chip keeps
            // its old text.
            if (branchId != "") {
                // The chips belong to the fragment's layout, not the dialog, so they are looked up
                // from requireView().
                val chipsBranch = requireView().findViewById<TextView>(R.id.chipsBranch)
                chipsBranch.text = "Branch : $selectedBranch"
                getAllClass()
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {

        }
    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            // Position 0 is the placeholder, so selecting it clears classId and the Get button
            // refuses to continue.
            selectedClass = classList[pos].className
            classId = classList[pos].classId
            classList[pos].section
            // The class chip is updated only for a real class.
            if (classId != "") {
                val chipsClass = requireView().findViewById<TextView>(R.id.chipsClass)
                chipsClass.text = "Class : $selectedClass"
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {

        }
    }

    // Prepends a placeholder entry to the class list and binds it to the class spinner
    private fun setupClassSpinner() {
        // A placeholder is inserted at index 0 unless one is already there. Example: a server list
        // [A, B] becomes [Select Class, A, B]; if that list is bound again, it stays [Select
        // Class, A, B].
        val clas = AllClas()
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
        val arrayAdapter = ArrayAdapter(
            mContext, R.layout.row_spinner_dropdown_teacher, classList
        )
        // Throws NullPointerException if no dialog has been built yet.
        classSpinner!!.adapter = arrayAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        arrayAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the class list with the server's classes; when the server returns none, the list
     * and classId are emptied and the spinner shows only its placeholder.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val callApi =
                retrofitClient?.getAllClassByBranch(branchId)

            if (callApi != null) {
                RetrofitService.getAllClassByBranch(BaseActivity.getDialog(mContext),
                    callApi,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val resultObj = result.body() as AllClassModel
                            if (resultObj.allClass.size > 0) {
                                // setupClassSpinner then adds the placeholder, so server item n
                                // appears at spinner position n+1 in the open dialog.
                                classList = resultObj.allClass as ArrayList<AllClas>
                                setupClassSpinner()
                            } else {
                                classList = ArrayList()
                                classId = ""
                                setupClassSpinner()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            // On failure only a toast is shown, and classList and classId keep
                            // their values.
                            BaseActivity.showToast(mContext, error)
                        }
                    })
            }
        }
    }

}
