/*
 * Lets the user pick a class and then one of its sections, and hands the chosen pair to the host
 * activity. When the view is created, it fetches the class and section data for the logged-in
 * teacher. It fills the class spinner with a placeholder followed by the fetched classes. Each
 * class selection rebuilds the section spinner from that class's sections, again behind a
 * placeholder. The two spinner listeners write the chosen ids and names into shared fields, and
 * the submit button reads them before calling the activity's OnFilterApplyListener and going back.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.DraneRel.R
import com.DraneRel.model.attendance_access.ClassTeacher
import com.DraneRel.model.class_section_filter.ClassModel
import com.DraneRel.model.class_section_filter.ClassSectionFilterModel
import com.DraneRel.model.class_section_filter.SectionModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.fragment_attendacne_filter.*

import retrofit2.Response

class AttendanceFilterFragment : Fragment() {

    /**
     * Set in onViewCreated; while it is null, the safe call in getTeacherList skips the request.
     */
    var retrofitClient: RetrofitApiClient? = null

    /**
     * Assigned from the host activity in onViewCreated; init, the network callbacks and the
     * spinner listeners all read it, so they must run after that point.
     */
    lateinit var mContext: Context

    private var classTecherList = ArrayList<ClassTeacher>()
    /**
     * Backing list of classAdapter, which the class spinner listener indexes by spinner position;
     * after a successful fetch, index 0 is the placeholder with id "0".
     */
    private var classList = ArrayList<ClassModel>()
    /**
     * Rebuilt on every class selection; index 0 is the placeholder with section and class id "0",
     * and the section listener indexes it by position.
     */
    private var sectionList = ArrayList<SectionModel>()

    /**
     * "0" means no real class is chosen and matches the placeholder ids; it only becomes a real id
     * when a section is picked, taken from that section's classId.
     */
    private var selectedClassId: String = "0"
    private var selectedSectionId = "0"
    private var selectedClassName = ""
    private var selectedSectionName = ""

    private var classAdapter: ArrayAdapter<ClassModel>? = null
    /**
     * Set to the host activity in onAttach.
     */
    var listener: OnFilterApplyListener? = null

    /**
     * Callback the host implements to receive the chosen class and section names and ids when the
     * filter is applied.
     */
    interface OnFilterApplyListener {
        fun onFiletrApply(className: String, sectionName: String, classId: String, sectionId: String)
    }

    fun getSelectedClassId(): String {
        return selectedClassId
    }

    /**
     * These setters only change the stored fields and do not move the spinners, so the next
     * spinner selection overwrites what they set.
     */
    fun setSelectedClassId(selectedClassId: String) {
        this.selectedClassId = selectedClassId
    }

    fun getSelectedSectionId(): String {
        return selectedSectionId
    }

    fun setSelectedSectionId(selectedSectionId: String) {
        this.selectedSectionId = selectedSectionId
    }

    fun getSelectedClassName(): String {
        return selectedClassName
    }

    fun setSelectedClassName(selectedClassName: String) {
        this.selectedClassName = selectedClassName
    }

    fun getSelectedSectionName(): String {
        return selectedSectionName
    }

    fun setSelectedSectionName(selectedSectionName: String) {
        this.selectedSectionName = selectedSectionName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, and with it the lists and selection fields, across
        // configuration changes of the activity.
        retainInstance = true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_attendacne_filter, container, false)
    }

    /**
     * Throws when the host does not implement OnFilterApplyListener, before super.onAttach runs,
     * so this fragment cannot be attached to any other activity.
     */
    override fun onAttach(context: Context?) {

        if (context is OnFilterApplyListener) {
            listener = context
        } else
            throw Exception("Activity must implement the OnFilterApplyListener")
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit
        activity?.title = "Attendance Access Setting"
        init()

    }

    private fun init() {
        getTeacherList()
        // The adapter wraps classList itself, so entries the fetch callback adds appear whether
        // that callback runs before or after this line.
        classAdapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, classList)
        spnClass.adapter = classAdapter
        spnClass.onItemSelectedListener = classSpinnerListener

        btnSubmit.setOnClickListener {
            // Entries are passed to the listener, and the filter closes, only when a real class is
            // selected; a failed check shows the alert and keeps the filter open.
            if (selectedClassId != "0" && selectedSectionName != "0") {
                listener?.onFiletrApply(selectedClassName, selectedSectionName, selectedClassId, selectedSectionId)
                activity?.onBackPressed()
            } else {
                BaseActivity.showAlert(mContext, "Please select class and section")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides three of the activity's menu items while this filter is shown.
        menu?.findItem(R.id.action_date)?.isVisible = false
        menu?.findItem(R.id.action_attendance_access)?.isVisible = false
        menu?.findItem(R.id.action_Classes)?.isVisible = false
    }

    private fun getTeacherList() {
        // When the network check fails, no request is made and nothing is shown, so the class list
        // stays empty.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // Both the teacher id and the branch id are force-unwrapped, so a missing logged-in
            // teacher model throws here.
            retrofitClient?.classSectionFilterUrl(TeacherLoginModel.getTeacherModel()?.tId!!,
                    TeacherLoginModel.getTeacherModel()?.branchId!!)?.let { call ->
                RetrofitService.classSectionFilter(BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val model = result.body() as ClassSectionFilterModel
                                val classModel = ClassModel()
                                // Placeholder text depends on whether any classes came back; its
                                // id "0" marks it as not a real class, e.g. three returned classes
                                // give a list of four with the placeholder first.
                                if (model.class_.isNotEmpty())
                                    classModel.className = "Select Class"
                                else
                                    classModel.className = "--Empty Class--"
                                classModel.classId = "0"

                                // Cleared before refilling so that a repeated fetch does not
                                // duplicate entries.
                                classList.clear()
                                classList.add(classModel)
                                classList.addAll(model.class_)
                                classAdapter?.notifyDataSetChanged()
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast(mContext, error)
                            }
                        })
            }
        }
    }

    private val classSpinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, p3: Long) {
            val classModel = classList[position]
            // className is force-unwrapped, so a class entry without a name throws here.
            selectedClassName = classModel.className!!
            val sectionModel = SectionModel()
            if (classList[position].section.isNotEmpty())
                sectionModel.sectionName = "Select Section"
            else
                sectionModel.sectionName = "--Empty Section--"
            sectionModel.sectionId = "0"
            sectionModel.classId = "0"

            sectionList.clear()
            sectionList.add(sectionModel)
            sectionList.addAll(classList[position].section)

            // A fresh adapter is built for each class selection; replacing it resets the section
            // spinner, so sections of an earlier class do not stay listed.
            val sectionAdapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, sectionList)
            spnSection.adapter = sectionAdapter
            spnSection.onItemSelectedListener = sectionSpinnerListener
            sectionAdapter.notifyDataSetChanged()

            // Picking the class placeholder clears both ids so that submit is refused; picking a
            // real class leaves the ids as they were until a section is picked.
            if (position == 0) {
                selectedClassId = "0"
                selectedSectionId = "0"
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {}
    }

    private val sectionSpinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, p3: Long) {

            // The section placeholder clears both ids, but the class and section names are left as
            // they were.
            if (position == 0) {
                selectedClassId = "0"
                selectedSectionId = "0"
                return
            }
            val sectionModel = sectionList[position]
            // The class id comes from the section entry, so this is the only place selectedClassId
            // takes a real value.
            selectedClassId = sectionModel.classId
            selectedSectionId = sectionModel.sectionId
            selectedSectionName = sectionModel.sectionName
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {}
    }
}
