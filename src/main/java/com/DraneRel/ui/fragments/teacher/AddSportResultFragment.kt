/*
 * Shows a filter dialog of branch, category and gender, then fetches the matching sport events and
 * lists them. When the fragment becomes visible it loads the category list from the API, builds
 * parallel name and id lists that start with a placeholder, and opens the filter dialog. The
 * dialog's spinners all report to onItemSelected, which writes the choices into the sSelected*
 * fields. The dialog's button runs isValidate and then getEventList, which reads those fields,
 * stores the result in the companion's alEventList and binds it to the RecyclerView.
 */
package com.DraneRel.ui.fragments.teacher

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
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
import com.DraneRel.adapters.SportEventAdaptor
import com.DraneRel.adapters.teacher.TeacherSportEventAdapter
import com.DraneRel.model.GetCategoryModel
import com.DraneRel.model.GetEventListModel
import com.DraneRel.model_new.teacher.event.AllEvent
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.NetworkHandler

import dmax.dialog.SpotsDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the spinner listener for the filter dialog, so one onItemSelected serves all three
 * spinners.
 */
class AddSportResultFragment : Fragment(), AdapterView.OnItemSelectedListener {

    private val eventType = arrayOf("Sports Filter", "Tournament", "School Sport")
    private var selectedEventType = ""
    private var selectedGender = ""

    /**
     * Replaced with a new dialog each time the fragment becomes visible, and shared by both API
     * calls to show and hide progress.
     */
    private var mDiallogue: SpotsDialog? = null
    var retrofitClient: RetrofitApiClient? = null

    var sSelectedBranch: String = ""
    /**
     * Holds "0" for the placeholder, "1" for GV or "2" for HM; isValidate treats "" and "0" alike
     * as no branch.
     */
    var sSelectedBranchId: String = ""
    /**
     * Holds the category's display name, not its id, and that name is what getEventList sends.
     */
    var sSelectedCategory: String = ""
    /**
     * Holds "M" or "F", or stays empty until a real gender is picked.
     */
    var sSelectedGender: String = ""

    var sportArray: String = ""

    /**
     * Index 0 is a placeholder; showFilterDialog preselects index 1.
     */
    var branchList = arrayOf(
        "Select Branch",
        "GV",
        "HM"
    )
    var catogoryList = arrayOf(
        "Select Category",
        "Class Wise",
        "Age Wise"
    )
    var genderList = arrayOf(
        "Select Gender",
        "Male",
        "Female"
    )

    /**
     * Filled by getCategory; a non-null alCategoryNameList is the signal that the filter dialog
     * can be built.
     */
    var alCategoryList: ArrayList<GetCategoryModel.categoryList>? = null
    var alCategoryNameList: ArrayList<String>? = null
    /**
     * Kept index-aligned with alCategoryNameList, with "0" paired to the placeholder at index 0.
     */
    var alCategoryIdList: ArrayList<String>? = null

    /**
     * The fragment is not attached during construction, so activity is null at this point;
     * setUserVisibleHint assigns it again once the fragment is in use.
     */
    var mContext: FragmentActivity? = null
    /**
     * These four views belong to the current filter dialog and are rebound every time
     * showFilterDialog runs.
     */
    var spnBranch: Spinner? = null
    var spnCategory: Spinner? = null
    var spnGender: Spinner? = null
    var btnGetEvents: Button? = null
    private var isParticipateSport: Boolean = false
    private var adapter: TeacherSportEventAdapter? = null
    private var eventList: ArrayList<AllEvent> = ArrayList()

    init {
        mContext = activity
    }
    /**
     * This is the only entry point that loads categories. Each time the fragment becomes visible
     * it refetches them, and a successful fetch opens the filter dialog again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mContext = activity
        Log.e("Jay", isVisibleToUser.toString())
        if (isVisibleToUser) {
            mDiallogue = SpotsDialog(requireActivity())

            AppProgressDialog.show(mDiallogue)
            if (NetworkHandler.isNetworkAvailable(requireContext())) {
                getCategory()
            } else {
                // The progress dialog has already been shown at this point, so it must be hidden
                // before returning without a request.
                AppProgressDialog.hide(mDiallogue)
                showCustomToast("Error", "No internet connection")
            }
            Log.e("Jay", "setUserVisibleHint_true")
        } else {
            Log.e("Jay", "setUserVisibleHint_false")
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
        Log.e("Jay", "ionNothingSelected")
    }

    /**
     * Tells the spinners apart by view id. Any other id is ignored.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        Log.e("Jay", "onItemSelected")
        if (adapterView == null) {
            throw NullPointerException()
        } else {
            if (adapterView.id == R.id.spnBranch) {
                sSelectedBranch = spnBranch!!.selectedItem.toString()
                Log.e("Jay_sSelectedGender", sSelectedBranch)
                view!!.findViewById<TextView>(R.id.chipsBranch).text = sSelectedBranch
                // Maps the branch label to the id the API expects. For example, "HM" gives "2" and
                // the placeholder gives "0".
                if (sSelectedBranch.equals("Select Branch")) {
                    sSelectedBranchId = "0"
                } else if (sSelectedBranch.equals("GV")) {
                    sSelectedBranchId = "1"
                } else if (sSelectedBranch.equals("HM")) {
                    sSelectedBranchId = "2"
                }
            } else if (adapterView.id == R.id.spnCategory) {
                // This local shadows the field. The field changes only when a real category is
                // chosen, so picking the placeholder again leaves the earlier choice in place.
                val sSelectedCategory = spnCategory!!.selectedItem.toString()
                Log.e("Jay_sSelectedCategory", sSelectedCategory)
                // The chip shows whatever was picked, placeholder included, even though the stored
                // value may not change.
                view!!.findViewById<TextView>(R.id.chipsClass).text = sSelectedCategory

                if (!sSelectedCategory.equals("Select Category")) {
                    this.sSelectedCategory = sSelectedCategory
                }

            } else if (adapterView.id == R.id.spnGender) {
                val sSelectedGender = spnGender!!.selectedItem.toString()
                Log.e("Jay_sSelectedGender", sSelectedGender)
                view!!.findViewById<TextView>(R.id.chipsSection).text = sSelectedGender

                // Converts the label to a single-letter code, so "Female" is stored as "F".
                // Picking the placeholder keeps the previous code.
                if (!sSelectedGender.equals("Select Gender")) {
                    if (sSelectedGender.equals("Male")) {
                        this.sSelectedGender = "M"
                    } else if (sSelectedGender.equals("Female")) {
                        this.sSelectedGender = "F"
                    }
                }


            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_add_sports_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Lets the user reopen the filter dialog, but only after categories have loaded; before that,
     * a click does nothing.
     */
    private fun initViews() {
        view!!.findViewById<View>(R.id.filterView).setOnClickListener {
            if (alCategoryNameList != null) showFilterDialog()
        }
    }



    /**
     * Any type other than "Error" uses the success layout. Both layouts are expected to contain
     * tvToastSuccess, and mContext must be set before this is called.
     */
    private fun showCustomToast(type: String, msg: String) {

        val inflater = layoutInflater
        var layout: View = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            layout = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val tvToastSuccess = layout.findViewById<TextView>(R.id.tvToastSuccess)
        tvToastSuccess.text = msg
        val toast = Toast(mContext!!)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }
    /**
     * Runs asynchronously. The progress dialog is hidden on every outcome, but a toast appears
     * only for an error status or a parsable error body; a network failure is only logged.
     */
    private fun getCategory() {
        var resCode = ""
        var resMsg = ""
        val service = ApiClient.client.create(RetrofitApiClient::class.java)
        val call = service.getCategoryList()
        call.enqueue(object : Callback<GetCategoryModel> {
            override fun onResponse(
                call: Call<GetCategoryModel>,
                response: Response<GetCategoryModel>
            ) {
                AppProgressDialog.hide(mDiallogue)
                // The response can arrive after the fragment has been detached, and then the UI
                // work below must be skipped.
                if (!isAdded) return
                if (response.isSuccessful) {
                    resCode = response.body()!!.status
                    resMsg = response.body()!!.msg
                    // The API reports success as the string "true" in the body, separate from the
                    // HTTP status.
                    if (resCode == "true") {
                        alCategoryList = response.body()!!.list!!
                        // Builds the two lists with the placeholder first. For example, two
                        // categories from the server give lists of size 3, with "Select Category"
                        // and "0" at index 0.
                        alCategoryNameList = ArrayList()
                        alCategoryNameList!!.add("Select Category")
                        alCategoryIdList = ArrayList()
                        alCategoryIdList!!.add("0")
                        for (i in alCategoryList!!.indices) {
                            alCategoryNameList!!.add(alCategoryList!![i].category_name)
                            alCategoryIdList!!.add(alCategoryList!![i].category_id)

                        }
                        Log.e("JayRes", "$resCode $resMsg $alCategoryList")
                        // The first successful load opens the dialog automatically, without
                        // waiting for a click on the filter view.
                        showFilterDialog()
                    } else {
                        showCustomToast("Error", resMsg)
                    }


                } else {
                    val errorParser = ApiErrorParser()
                    val model = errorParser.errorResponce(response)
                    if (model != null)
                        showCustomToast("Error", model.toString())

                }
            }

            override fun onFailure(call: Call<GetCategoryModel>, t: Throwable) {
                AppProgressDialog.hide(mDiallogue)

                Log.e("Jay", t.message ?: "")

            }
        })
    }

    /**
     * Sends the branch id, the category name, the gender code and the fixed action "Getdata". Call
     * it only after isValidate has passed, so none of these values is empty.
     */
    private fun getEventList() {
        var resCode = ""
        var resMsg = ""

        AppProgressDialog.show(mDiallogue)
        val service = ApiClient.client.create(RetrofitApiClient::class.java)
        val call =
            service.getSportsEvent(sSelectedBranchId, sSelectedCategory, sSelectedGender, "Getdata")
        call.enqueue(object : Callback<GetEventListModel> {
            override fun onResponse(
                call: Call<GetEventListModel>,
                response: Response<GetEventListModel>
            ) {
                AppProgressDialog.hide(mDiallogue)
                if (response.isSuccessful) {
                    resCode = response.body()!!.status
                    resMsg = response.body()!!.msg
                    if (resCode == "true") {
                        // The list is stored in the companion object, so it outlives this fragment
                        // instance and can be read through the class.
                        alEventList = response.body()!!.Event_list

                        Log.e("JayRes", "$resCode $resMsg $alEventList")
                        setDataOnRecyClerView(alEventList)
                    } else {
                        showCustomToast("Error", resMsg)
                    }
                } else {
                    val errorParser = ApiErrorParser()
                    val model = errorParser.errorResponce(response)
                    if (model != null)
                        showCustomToast("Error", model.toString())

                }
            }

            override fun onFailure(call: Call<GetEventListModel>, t: Throwable) {
                AppProgressDialog.hide(mDiallogue)

                Log.e("Jay", t.message ?: "")

            }
        })
    }

    /**
     * Creates a new layout manager and adapter on each call instead of updating the existing ones.
     * The list passed in must not be null.
     */
    private fun setDataOnRecyClerView(alEventList: ArrayList<GetEventListModel.clEvent_list>?) {
        //set Data on recyclerview
        val layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.rvEventList).layoutManager = layoutManager
        val adaptor = SportEventAdaptor(requireContext(), requireActivity(), alEventList!!)
        view!!.findViewById<RecyclerView>(R.id.rvEventList).adapter = adaptor
        adaptor.notifyDataSetChanged()

    }

    /**
     * Inflates a new dialog and new spinners on every call. The stored selections from earlier
     * openings stay in the fields, while the new category and gender spinners start at their
     * placeholders.
     */
    private fun showFilterDialog() {
        Log.e("Jay", "showFilterDialog")

        val builder = android.support.v7.app.AlertDialog.Builder(requireContext())
        builder.setTitle("Apply Filter")
        val dialogLayout = layoutInflater.inflate(R.layout.dialog_event_filter, null)
        builder.setView(dialogLayout)

        val dialog = builder.create()
        spnBranch = dialogLayout.findViewById(R.id.spnBranch)
        spnCategory = dialogLayout.findViewById(R.id.spnCategory)
        spnGender = dialogLayout.findViewById(R.id.spnGender)
        btnGetEvents = dialogLayout.findViewById(R.id.btnGetEvents)

        spnBranch!!.onItemSelectedListener = this
        spnCategory!!.onItemSelectedListener = this
        spnGender!!.onItemSelectedListener = this

        val branchAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                mContext!!, R.layout.row_spinner_dropdown_teacher,
                branchList
            )
        spnBranch!!.adapter = branchAdapter
        branchAdapter!!.notifyDataSetChanged()
        // Preselects "GV", so the branch listener sets sSelectedBranchId to "1" without the user
        // having to pick a branch.
        spnBranch!!.setSelection(1)

        val categoryAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                mContext!!,
                R.layout.row_spinner_dropdown_teacher,
                alCategoryNameList!!
            )
        spnCategory!!.adapter = categoryAdapter
        categoryAdapter!!.notifyDataSetChanged()

        val genderAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(mContext!!, R.layout.row_spinner_dropdown_teacher, genderList)
        spnGender!!.adapter = genderAdapter
        genderAdapter!!.notifyDataSetChanged()


        // Runs validation only when the network is available. The dialog is dismissed only after a
        // valid request has been sent, so invalid input keeps it open for correction.
        btnGetEvents!!.setOnClickListener {
            if (NetworkHandler.isNetworkAvailable(requireContext())) {
                if (isValidate()) {
                    getEventList()
                    dialog.dismiss()
                }
            } else {
                showCustomToast("Error", "No Internet Connection")
            }
        }

        dialog.show()

    }
    /**
     * Checks run in a fixed order and only the first failure is shown. For example, branch "1", no
     * category and gender "M" gives "Please Select Appropriate Category". The "All Fields are
     * Empty" message appears only when the branch is also unset.
     */
    private fun isValidate(): Boolean {

        return if ((sSelectedBranchId.isEmpty() || sSelectedBranchId == "0") && sSelectedCategory.isEmpty() && sSelectedGender.isEmpty()) {
            showCustomToast("Error", "All Fields are Empty")

            false
        } else if (sSelectedBranchId.isEmpty() || sSelectedBranchId == "0") {
            showCustomToast("Error", "Please Select Appropriate Branch")
            false
        } else if (sSelectedCategory.isEmpty()) {
            showCustomToast("Error", "Please Select Appropriate Category")
            false
        } else if (sSelectedGender.isEmpty()) {
            showCustomToast("Error", "Please Select Appropriate Gender")
            false
        } else {
            true
        }
    }


    /**
     * Shared by every instance of this fragment for the life of the process; each successful event
     * fetch overwrites it.
     */
    companion object {

        var alEventList: ArrayList<GetEventListModel.clEvent_list>? = null

    }


}
