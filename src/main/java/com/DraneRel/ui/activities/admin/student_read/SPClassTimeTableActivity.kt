/*
 * Lets an admin choose a branch, class and section in a filter dialog and then shows that class's
 * timetable image in a zoomable view. The dialog opens on launch. Picking a branch maps it to an
 * id and triggers getAllClass, which refills classList and rebuilds the class spinner. Picking a
 * class copies its sections into sectionList and rebuilds the section spinner, and picking a
 * section sets sectionId. The Apply button checks all three picks before calling
 * getAllClassTimeTable. Choices live in activity fields, so they persist when the dialog is
 * reopened, and the header chips are updated as each choice is made.
 */
package com.DraneRel.ui.activities.admin.student_read

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.time_table.TimeTable
import com.DraneRel.model_new.time_table.TimeTableModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Response

class SPClassTimeTableActivity : BaseActivity() {

    /**
     * Both spinner fields are reassigned to the views of the dialog inflated most recently, so the
     * spinner setup methods always bind to the dialog that is open.
     */
    private var classSpinner: Spinner? = null

    private var sectionSpinner: Spinner? = null

    /**
     * These ids are sent with the timetable request. Placeholder entries carry an empty id, so
     * choosing a placeholder resets the matching id to empty.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""

    /**
     * Order matters because branchSpnListener reads this array by spinner position, and
     * showFilterDialog restores "GV" and "HM" as positions 1 and 2.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * Each list gets a placeholder at index 0, so spinner position i maps directly to list index i
     * in the listeners.
     */
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()

    /**
     * These hold the display text of the current picks, which the Apply button compares against
     * placeholder text. They stay empty until a spinner reports a selection.
     */
    private var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spclass_time_table)

        showHomeBackOnActionbar()
        title = "Class Time Table"

        initViews()
    }

    private fun initViews() {
        initFilterView()
    }

    private fun initFilterView() {
        // Tapping the filter bar opens a new dialog with the previously chosen branch restored.
        findViewById<View>(R.id.filterView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showFilterDialog()
            }
        })

        showFilterDialog()
    }

    /**
     * Runs only when the network is available and both the client and the call are non-null;
     * otherwise it returns without any feedback.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val apiClient = retrofitClient

            if (apiClient != null) {
                val response: Call<AllClassModel>? = apiClient.getAllClassByBranch(branchId)

                if (response != null) {
                    val dialog = getDialog(mContext)

                    RetrofitService.getAllClassByBranch(dialog, response, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model: AllClassModel = result.body() as AllClassModel

                            // An empty class list in the response clears classList, so the
                            // spinner shows only the "-- Empty --" entry.
                            if (model.allClass.size > 0) {
                                // The cast relies on the list being an ArrayList, because
                                // setupClassSpinner inserts a placeholder into it in place.
                                classList = model.allClass as ArrayList<AllClas>
                            } else {
                                classList = ArrayList()
                            }
                            setupClassSpinner()


                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                        }

                    })
                }
            }
        }
    }

    /**
     * Sends the three selected ids along with the fixed arguments "0" and "Class Time Table".
     */
    private fun getAllClassTimeTable() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val apiClient = retrofitClient

            if (apiClient != null) {
                val response: Call<TimeTableModel>? =
                    apiClient.getClassTimeTable(branchId, classId, sectionId, "0", "Class Time Table")

                if (response != null) {
                    val dialog = getDialog(mContext)

                    RetrofitService.getAllClassTimeTable(dialog, response, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model: TimeTableModel = result.body() as TimeTableModel

                            // The image is loaded only when a timetable is present; otherwise the
                            // view is cleared and a notice is shown.
                            if (model.timeTable != null) {
                                val times: TimeTable = model.timeTable

                                // Picasso shows cam_ph until the remote image arrives and then
                                // scales it into the ZoomageView.
                                Picasso.get()
                                    .load(times.images)
                                    .placeholder(R.drawable.cam_ph)
                                    .into(findViewById<ZoomageView>(R.id.imgTimeTable))
                            } else {
                                val imgTimeTable = findViewById<ZoomageView>(R.id.imgTimeTable)
                                Picasso.get().cancelRequest(imgTimeTable)
                                imgTimeTable.setImageDrawable(null)
                                showToast(mContext, "No time table found")
                            }


                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                        }

                    })
                }
            }
        }
    }

    /**
     * Builds a fresh dialog and fresh spinners on every call instead of reusing an earlier dialog.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val viewInflated = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(viewInflated)


        val dialog = builder.create()


        val spnBranch = viewInflated.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = viewInflated.findViewById(R.id.spnClass)
        sectionSpinner = viewInflated.findViewById(R.id.spnSection)

        val branchAdapter = ArrayAdapter(
            mContext!!,
            R.layout.row_spinner_dropdown_teacher,
            branchList
        )

        spnBranch.adapter = branchAdapter
        // The listener is attached before setSelection, so restoring a branch fires
        // branchSpnListener again and refetches its classes.
        spnBranch.onItemSelectedListener = branchSpnListener


        // For example, a stored "HM" selects position 2, which maps back to branchId "2".
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)

        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }

        branchAdapter.notifyDataSetChanged()

        // Binds the already loaded classList to the new dialog's class spinner. The section
        // spinner is filled once the class spinner reports a selection.
        setupClassSpinner()

        viewInflated.findViewById<Button>(R.id.btnGetStudent)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Checks run in order branch, class, section. A failure resets the chips for
                    // that level and every level below to NA, and the dialog stays open.
                    if (selectedBranch == "Select a Branch") {
                        findViewById<TextView>(R.id.chipsBranch).text = "Branch : NA"
                        findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                        findViewById<TextView>(R.id.chipsSection).text = "Section : NA"

                        showToast(mContext, "Select a Branch")
                    } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                        findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                        findViewById<TextView>(R.id.chipsSection).text = "Section : NA"

                        showToast(mContext, "Select a Class")
                    } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                        findViewById<TextView>(R.id.chipsSection).text = "Section : NA"

                        showToast(mContext, "Select a Section")
                    } else {
                        // The request starts before the dialog closes, and its image lands in the
                        // activity's view behind the dialog.
                        getAllClassTimeTable()
                        dialog.dismiss()

                    }
                }
            })

        dialog.show()
    }

    /**
     * For example, sections [A, B] become ["Select Section", A, B]. Calling it again on that list
     * adds nothing because index 0 is already a placeholder, and an empty list becomes ["-- Empty
     * --"].
     */
    private fun setupSectionSpinner() {
        val section = Section()

        // Prepend a placeholder entry unless the list already starts with one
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

        val sectionAdapter = ArrayAdapter(
            mContext!!,
            R.layout.row_spinner_dropdown_teacher,
            sectionList
        )
        // The ?. operator skips binding while no dialog has set sectionSpinner.
        sectionSpinner?.adapter = sectionAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener


        sectionAdapter.notifyDataSetChanged()
    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // i is the spinner position, which indexes branchList directly.
            selectedBranch = branchList[i]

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


            // The placeholder leaves branchId empty, so no class fetch happens and the branch chip
            // keeps its old text.
            if (branchId != "") {
                val chipsBranch = findViewById<TextView>(R.id.chipsBranch)
                chipsBranch.text = "Branch : $selectedBranch"

                getAllClass()
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }


    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // Position 0 is the placeholder row, which gives an empty classId and a placeholder
            // name that the Apply check rejects.
            selectedClass = classList[i].className
            classId = classList[i].classId

            // A class with a null or empty section list gets a new empty list, which
            // setupSectionSpinner turns into a single "-- Empty --" entry.
            if (classList[i].section != null && classList[i].section.size > 0)
                // This shares the class's own section list, so the placeholder inserted later
                // stays in classList[i].section. The index-0 check in setupSectionSpinner keeps it
                // from being added twice when the class is chosen again.
                sectionList = classList[i].section as ArrayList<Section>
            else
                sectionList = ArrayList()

            if (classId != "") {
                val chipsClass = findViewById<TextView>(R.id.chipsClass)
                chipsClass.text = "Class : $selectedClass"
            }

            setupSectionSpinner()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            selectedSection = sectionList[i].sectionName
            // The placeholder yields an empty sectionId, so the section chip is left unchanged.
            sectionId = sectionList[i].sectionId

            if (sectionId != "") {
                val chipsSection = findViewById<TextView>(R.id.chipsSection)
                chipsSection.text = "Section : $selectedSection"
            }

        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }


    /**
     * Uses the same placeholder rule as setupSectionSpinner: a list that already starts with
     * "Select Class" or "-- Empty --" gets no second entry.
     */
    private fun setupClassSpinner() {
        val clas = AllClas()

        // Prepend a placeholder entry unless the list already starts with one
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

        val classAdapter = ArrayAdapter(
            mContext!!,
            R.layout.row_spinner_dropdown_teacher,
            classList
        )

        // The !! requires showFilterDialog to have run first. Classes are fetched only through the
        // branch spinner inside that dialog, so it always has.
        classSpinner!!.adapter = classAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener


        classAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The custom exit animation is applied after super so it overrides the default transition
        // of the finishing activity.
        QuendelTransition.overridePendingTransitionExit(this)

    }
}
