/*
 * Shows a teacher a list of sport events for the teacher's branch and class, fetched by event type
 * and gender. Tapping the event-type card opens a filter dialog whose spinner and radio group
 * write into selectedEventType and selectedGender. The dialog's button checks both values and
 * calls getAllEvent, which updates the header labels and sends the request through
 * RetrofitService. The response callback swaps the RecyclerView's list and adapter or empties it.
 * The two filter fields outlive each dialog, so the next dialog opens with the last choices
 * restored.
 */
package com.DraneRel.ui.fragments.teacher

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
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSportEventAdapter
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.event.AllEvent
import com.DraneRel.model_new.teacher.event.EventListModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.fragment_school_sport_result.view.*

import retrofit2.Response
import com.DraneRel.utils.requireView

class SportEventListFragment : Fragment(), View.OnClickListener {
    lateinit var mContext: Context
    var retrofitClient: RetrofitApiClient? = null
    private var eventList: ArrayList<AllEvent> = ArrayList()
    private var adapter: TeacherSportEventAdapter? = null
    private var isParticipateSport = false
    var sportArray = ""
    /**
     * Spinner entries; the index order matters because showEventDialog restores choices with
     * setSelection(1) and setSelection(2).
     */
    private val eventType = arrayOf("Sports Filter", "Tournament", "School Sport")
    /**
     * Holds "" until a type is picked, then the API code "TOURNAMENT" or "SCHOOL_SPORTS", never
     * the display text.
     */
    private var selectedEventType = ""
    /**
     * Holds "", "Male" or "Female"; once set it is never cleared back to "".
     */
    private var selectedGender = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching to container, as the fragment manager adds it
        // itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // mContext is lateinit and set only here, so the dialog, toast and request code must not
        // run before onViewCreated.
        mContext = activity as Context
        retrofitClient = RetrofitService.retrofit
        initViews()

    }

    private fun initViews() {
        // The gender label stays hidden until the first request, where getAllEvent shows it with
        // the chosen gender.
        requireView().tvGender.visibility = View.GONE
        requireView().cardEventType.visibility = View.VISIBLE
        requireView().cardEventType.setOnClickListener {
            showEventDialog()
        }
    }


    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        // The success layout is the default; only the exact type "Error" swaps it, and both
        // layouts must contain tvToastSuccess.
        var view = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            view = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val custom_toast_message = view.findViewById<TextView>(R.id.tvToastSuccess)
        custom_toast_message.text = msg
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }

///////////////////////selectEventType/////////////////////////
    private fun showEventDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val dialogView = layoutInflater.inflate(R.layout.dialog_sport_event_type, null)
        builder.setView(dialogView)
        // Pre-checks the radio button from the last accepted gender so reopening the dialog keeps
        // the earlier filter.
        if (selectedGender.equals("Male")) {
            dialogView.findViewById<RadioGroup>(R.id.rgGender).check(R.id.rbMale)
        } else if (selectedGender.equals("Female")) {
            dialogView.findViewById<RadioGroup>(R.id.rgGender).check(R.id.rbFemale)
        }
        val alertDialog: AlertDialog = builder.create()
        val spnEventType: Spinner = dialogView.findViewById(R.id.spnEventType)
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, eventType)
        spnEventType.adapter = adapter
        // The listener writes selectedEventType straight away, so a new type sticks even if the
        // dialog is closed without pressing the button.
        spnEventType.onItemSelectedListener = eventSpnListener

        // The saved API code is mapped back to its eventType index, e.g. "SCHOOL_SPORTS" selects
        // index 2, "School Sport".
        if (selectedEventType.equals("TOURNAMENT")) {
            spnEventType.setSelection(1)
        } else if (selectedEventType.equals("SCHOOL_SPORTS")) {
            spnEventType.setSelection(2)
        }
        adapter.notifyDataSetChanged()
        dialogView.findViewById<Button>(R.id.btnGetEvent).setOnClickListener {
            val rgGender = dialogView.findViewById<RadioGroup>(R.id.rgGender)
            // If no radio button is checked, the when matches nothing and selectedGender keeps its
            // previous value.
            val checkedId = rgGender.getCheckedRadioButtonId()
            when (checkedId) {
                R.id.rbMale -> selectedGender = "Male"
                R.id.rbFemale -> selectedGender = "Female"
            }

            // The type is checked before the gender, so with both missing only the event-type
            // toast appears.
            if (selectedEventType.isEmpty()) {
                BaseActivity.showToast(
                    this.mContext,
                    "Please select an MonthEvent Type."
                )
            } else if (selectedGender.isEmpty()) {
                BaseActivity.showToast(
                    this.mContext,
                    "Please select a gender."
                )
            } else {

                getAllEvent()
                // The dialog closes only after the request has started; a failed check leaves it
                // open for another try.
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    private val eventSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            l: Long
        ) {
            // Position 0 is the "Sports Filter" placeholder; picking it clears selectedEventType.
            when (eventType[position]) {
                "Sports Filter" -> selectedEventType = ""
                "Tournament" -> {
                    selectedEventType = "TOURNAMENT"
                }
                "School Sport" -> {
                    selectedEventType = "SCHOOL_SPORTS"
                }
            }

        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    private fun getAllEvent() {
        val teacherModel = TeacherLoginModel.teacherModel
        // Labels are set before the network check, so offline they show the new filter while the
        // list keeps its old rows.
        if (selectedEventType.equals("TOURNAMENT")) {
            requireView().tvEventType.text = "Tournament"
        } else if (selectedEventType.equals("SCHOOL_SPORTS")) {
            requireView().tvEventType.text = "School Sport"
        }
        requireView().tvGender.visibility = View.VISIBLE
        requireView().tvGender.text = selectedGender
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client = retrofitClient
            // With no client or no built call, the method ends silently without a toast.
            if (client != null) {
                val branchId = teacherModel.branchId
                val classId = teacherModel.classId
                val call = client.teacherSportEvent(
                    branchId, classId, selectedEventType, selectedGender
                )
                if (call != null) {
                    // The dialog from BaseActivity.getDialog is handed to RetrofitService along
                    // with the call and this callback.
                    RetrofitService.getTeacherEvent(BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                // view is the fragment's own view, null once it has been
                                // destroyed, so a late response returns before touching the
                                // layout.
                                if (view == null) return
                                // The body is cast unchecked; a null body or another type would
                                // throw here.
                                val model: EventListModel = result.body() as EventListModel
                                val status = model.status
                                if (status) {
                                    // An empty list with a true status empties the list shown by
                                    // the current adapter, so no previous rows stay on screen.
                                    if (model.allEvent.size > 0) {
                                        // Clearing first empties the list the previous adapter
                                        // holds, then eventList points at the response list that
                                        // the new adapter will use.
                                        eventList.clear()
                                        eventList = model.allEvent as ArrayList<AllEvent>
                                        // Each non-empty response builds a fresh adapter and
                                        // layout manager, with this fragment passed as the
                                        // adapter's click listener.
                                        adapter =
                                            TeacherSportEventAdapter(
                                                mContext,
                                                eventList,
                                                this@SportEventListFragment
                                            )
                                        val layoutManager = LinearLayoutManager(mContext)
                                        requireView().rvEvent.layoutManager = layoutManager
                                        requireView().rvEvent.adapter = adapter
                                        adapter?.notifyDataSetChanged()

                                    } else {
                                        eventList.clear()
                                        adapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    // A false status empties the shown list and toasts the
                                    // server's msg in the error layout.
                                    eventList.clear()
                                    adapter?.notifyDataSetChanged()
                                    showCustomToast("Error", model.msg)
                                }
                            }

                            // On failure the error text is toasted first, then the list is
                            // emptied, the same as a false status.
                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error", error)
                                eventList.clear()
                                adapter?.notifyDataSetChanged()

                            }
                        })
                }
            }
        }
    }

    /**
     * Clicks passed here through the adapter do nothing.
     */
    override fun onClick(v: View?) {
    }


}
