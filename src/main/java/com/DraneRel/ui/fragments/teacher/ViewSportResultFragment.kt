/*
 * Lets a teacher filter sport event results and view them in a list. When the page becomes
 * visible, the fragment fetches the category list. On success it builds a name list and a matching
 * id list, each starting with a placeholder, and opens a filter dialog with branch, category and
 * gender spinners. Each spinner choice is routed through onItemSelected into the sSelected*
 * fields. The dialog's button checks those fields with isValidate, then getEventList sends them to
 * the result endpoint and fills the RecyclerView. Categories must arrive before the dialog can
 * open, and mDiallogue must already have been created by setUserVisibleHint before getEventList
 * shows it.
 */
package com.DraneRel.ui.fragments.teacher

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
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
import com.DraneRel.adapters.SportEventResultAdaptor
import com.DraneRel.adapters.teacher.TeacherSportEventAdapter
import com.DraneRel.model.GetCategoryModel
import com.DraneRel.model.GetEventResultModel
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
import com.DraneRel.utils.requireView

/**
 * The fragment itself is the OnItemSelectedListener for all three filter spinners, and
 * onItemSelected tells them apart by the parent view's id.
 */
class ViewSportResultFragment : Fragment(), AdapterView.OnItemSelectedListener {
    private var eventList: ArrayList<AllEvent> = arrayListOf()
    var sportArray = ""
    private val eventType: Array<String> =
        arrayOf("Sports Filter", "Tournament", "School Sport")
    private var selectedEventType: String = ""
    private var selectedGender: String = ""
    override fun onNothingSelected(parent: AdapterView<*>?) {
        Log.e("Jay", "ionNothingSelected")
    }

    /**
     * Reads the spinner's selectedItem string rather than using position. The chosen text is
     * copied into a chip TextView in the fragment layout, and the value is turned into the code
     * the API expects. For example, "HM" sets sSelectedBranchId to "2", while "Select Branch" sets
     * it to "0", which isValidate treats as no branch.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        Log.e("Jay", "onItemSelected")
        // The branch spinner starts at index 1 ("GV"), so when the spinner reports that initial
        // selection here, the branch id becomes "1" without any user action.
        if (parent!!.id == R.id.spnBranch) {
            sSelectedBranch = spnBranch!!.selectedItem.toString()
            Log.e("Jay_sSelectedGender", sSelectedBranch)
            requireView().findViewById<TextView>(R.id.chipsBranch).text = sSelectedBranch
            if (sSelectedBranch != "Select Branch") {
                if (sSelectedBranch == "GV") {
                    sSelectedBranchId = "1"
                } else if (sSelectedBranch == "HM") {
                    sSelectedBranchId = "2"
                }
            } else {
                sSelectedBranchId = "0"
            }
        } else if (parent.id == R.id.spnCategory) {
            val category = spnCategory!!.selectedItem.toString()
            Log.e("Jay_sSelectedCategory", category)
            requireView().findViewById<TextView>(R.id.chipsClass).text = category
            // The "Select Category" placeholder leaves sSelectedCategory unchanged, so a category
            // picked in an earlier dialog stays in effect. The category is stored and sent as its
            // display name, not as an id.
            if (category != "Select Category") {
                sSelectedCategory = category
            }
        } else if (parent.id == R.id.spnGender) {
            val gender = spnGender!!.selectedItem.toString()
            Log.e("Jay_sSelectedGender", gender)
            requireView().findViewById<TextView>(R.id.chipsSection).text = gender
            // Gender is sent as "M" or "F". The placeholder keeps whatever value was stored
            // before.
            if (gender != "Select Gender") {
                if (gender == "Male") {
                    sSelectedGender = "M"
                } else if (gender == "Female") {
                    sSelectedGender = "F"
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of super is ignored, and the returned view is the inflated
        // fragment_add_sports_result layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_add_sports_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * A tap on filterView reopens the dialog only when alCategoryNameList is non-null. That is
     * true only after a category request has succeeded at least once.
     */
    private fun initViews() {
        requireView().findViewById<View>(R.id.filterView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (alCategoryNameList != null) {
                    showFilterDialog()
                }
            }
        })
    }

    //      set Adaptor
    private lateinit var adapter: TeacherSportEventAdapter

    //  ProgressDailoge
    private var mDiallogue: SpotsDialog? = null

    //     Retrofit Instance
    var retrofitClient: RetrofitApiClient? = null

    //    Context
    var mContext: FragmentActivity? = activity

    //Spinner
    var branchList = arrayOf("Select Branch", "GV", "HM")
    /**
     * In each array, index 0 is a placeholder that onItemSelected ignores or maps to "0".
     */
    var catogoryList = arrayOf("Select Category", "Class Wise", "Age Wise")
    var genderList = arrayOf("Select Gender","Male", "Female")
    var alCategoryList: java.util.ArrayList<GetCategoryModel.categoryList>? = null
    /**
     * Kept in step with alCategoryIdList. Index 0 holds the placeholder ("Select Category" / "0"),
     * so entry i+1 of each list matches alCategoryList[i].
     */
    var alCategoryNameList: ArrayList<String>? = null
    var alCategoryIdList: ArrayList<String>? = null
    /**
     * An empty string means "not chosen" to isValidate. These values persist across dialog
     * openings and are only overwritten by new selections.
     */
    var sSelectedBranch: String = ""
    var sSelectedBranchId: String = ""
    var sSelectedCategory: String = ""
    var sSelectedGender: String = ""

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Each time this page becomes visible a new progress dialog is created and shown, and the
        // category list is fetched again. The dialog is hidden by a callback of that request, or
        // at once when there is no network, where only the toast appears.
        super.setUserVisibleHint(isVisibleToUser)
        // The field initializer read activity when the fragment was constructed. This line
        // refreshes it on every visibility change, because showCustomToast and the spinner
        // adapters dereference mContext with !!.
        mContext = activity
        Log.e("Jay", isVisibleToUser.toString())
        if (isVisibleToUser) {
            mDiallogue = SpotsDialog(requireActivity())
            AppProgressDialog.show(mDiallogue)
            if (NetworkHandler.isNetworkAvailable(requireContext())) {
                getCategory()
            } else {
                AppProgressDialog.hide(mDiallogue)
                showCustomToast("Error", "No internet connection")
            }
            Log.e("Jay", "setUserVisibleHint_true")

        } else {
            Log.e("Jay", "setUserVisibleHint_false")
        }
    }

    /**
     * Any type other than "Error" gets the success layout. Both layouts must contain a TextView
     * with the id tvToastSuccess, since the message is written there in either case.
     */
    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        var view = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            view = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val textView = view.findViewById<TextView>(R.id.tvToastSuccess)
        textView.text = msg
        val toast = Toast(mContext!!)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }

    /**
     * Creates its own API instance from ApiClient. Retrofit delivers these callbacks on the
     * Android main thread, so they can touch views directly.
     */
    private fun getCategory() {
        var resCode = ""
        var resMsg = ""
        val api = ApiClient.getClient().create(RetrofitApiClient::class.java)
        api.getCategoryList().enqueue(object : Callback<GetCategoryModel> {
            override fun onResponse(
                call: Call<GetCategoryModel>,
                response: Response<GetCategoryModel>
            ) {
                // The progress dialog is hidden before the isAdded check, so it is dismissed even
                // when the fragment has been detached.
                AppProgressDialog.hide(mDiallogue)
                // After detachment, requireContext and the dialog builder would throw, so the
                // response is dropped.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // The status arrives as a string and is compared with the text "true".
                    resCode = response.body()!!.status
                    resMsg = response.body()!!.msg
                    if (resCode == "true") {
                        alCategoryList = response.body()!!.list!!

                        alCategoryNameList = ArrayList()
                        alCategoryNameList!!.add("Select Category")
                        alCategoryIdList = ArrayList()
                        alCategoryIdList!!.add("0")
                        // With two categories in the response, each list ends up three long: the
                        // placeholder, then the two categories in response order.
                        for (i in 0 until alCategoryList!!.size) {
                            alCategoryNameList!!.add(alCategoryList!![i].category_name)
                            alCategoryIdList!!.add(alCategoryList!![i].category_id)

                        }
                        Log.e(
                            "JayRes",
                            resCode + " " + resMsg + " " + alCategoryList
                        )
                        // The filter dialog is opened only after categories arrive.
                        // showFilterDialog passes alCategoryNameList!! to the category spinner,
                        // so filterView opens the dialog only once this request has succeeded.
                        showFilterDialog()
                    } else {
                        showCustomToast("Error", resMsg)
                    }
                } else {
                    // For a non-2xx response, a toast appears only when the parser returns a
                    // non-null error.
                    val errorParser = ApiErrorParser()
                    var errorResponce = errorParser.errorResponce(response)
                    if (errorResponce != null) {
                        showCustomToast("Error", errorResponce.toString())
                    }
                }
            }

            // A network failure only hides the progress dialog and logs; the user sees no message.
            override fun onFailure(call: Call<GetCategoryModel>, t: Throwable) {
                AppProgressDialog.hide(mDiallogue)
                Log.e("Jay", t.message ?: "")
            }
        })
    }

    var btnGetEvents: Button? = null

    /**
     * Reuses mDiallogue from setUserVisibleHint. It sends the branch id, the category name, the
     * gender letter and the literal "Result" as the fourth argument.
     */
    private fun getEventList() {
        var resCode = ""
        var resMsg = ""
        AppProgressDialog.show(mDiallogue)
        val api = ApiClient.getClient().create(RetrofitApiClient::class.java)

        api.getSportsEventResult(sSelectedBranchId,sSelectedCategory,sSelectedGender,"Result").enqueue(object :
            Callback<GetEventResultModel> {
            override fun onResponse(
                call: Call<GetEventResultModel>,
                response: Response<GetEventResultModel>
            ) {
                AppProgressDialog.hide(mDiallogue)
                if (response.isSuccessful) {
                    resCode = response.body()!!.status
                    resMsg = response.body()!!.msg
                    if (resCode == "true") {
                         // The stored list is also kept in the companion field. A null Result_list
                         // reaches setDataOnRecyClerView, which dereferences it with !!.
                         alEventList = response.body()!!.Result_list
                        Log.e("JayRes", resCode + " " + resMsg + " " + alEventList)
                        setDataOnRecyClerView(alEventList)
                    } else {
                        showCustomToast("Error", resMsg)
                    }
                } else {
                    val errorParser = ApiErrorParser()
                    var errorResponce = errorParser.errorResponce(response)
                    if (errorResponce != null) {
                        showCustomToast("Error", errorResponce.toString())
                    }
                }
            }

            override fun onFailure(call: Call<GetEventResultModel>, t: Throwable) {
                AppProgressDialog.hide(mDiallogue)
                Log.e("Jay", t.message ?: "")
            }
        })
    }

    companion object {
        /**
         * Shared by every instance of this fragment and kept after the view is destroyed. It holds
         * the last successful result list.
         */
        var alEventList: java.util.ArrayList<GetEventResultModel.ClResultList>? = null
    }

    /**
     * Each call installs a new layout manager and a new adapter, so the list is fully replaced
     * rather than merged.
     */
    private fun setDataOnRecyClerView(resultList: ArrayList<GetEventResultModel.ClResultList>?) {
        val llm = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvEventList).layoutManager = llm
        val eventResultAdaptor = SportEventResultAdaptor(
            requireContext(),
            requireActivity(),
            resultList!!
        )
        requireView().findViewById<RecyclerView>(R.id.rvEventList).adapter = eventResultAdaptor
        eventResultAdaptor.notifyDataSetChanged()
    }

    /**
     * Builds a new dialog on every call and rebinds spnBranch, spnCategory, spnGender and
     * btnGetEvents to its views. onItemSelected reads through those fields, so they must point at
     * the dialog currently on screen.
     */
    private fun showFilterDialog() {
        Log.e("Jay", "showFilterDialog")
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Apply Filter")

        // Set up the filter view
        val view: View = layoutInflater.inflate(R.layout.dialog_event_filter, null)
        builder.setView(view)

        //create the alert dialog and show this
        val alertDialog: AlertDialog = builder.create()


        //Views----------------------------------------------------
        spnBranch = view.findViewById<View>(R.id.spnBranch) as Spinner
        spnCategory = view.findViewById<View>(R.id.spnCategory) as Spinner
        spnGender = view.findViewById<View>(R.id.spnGender) as Spinner
        btnGetEvents = view.findViewById<View>(R.id.btnGetEvents) as Button

        // onItemSelectedListener------------------------------------------------------
        spnBranch!!.onItemSelectedListener = this
        spnCategory!!.onItemSelectedListener = this
        spnGender!!.onItemSelectedListener = this

        //Spnner Branch
        val aSpnStr_BranchName: ArrayAdapter<String> =
            ArrayAdapter<String>(
                mContext!!,
                R.layout.row_spinner_dropdown_teacher,
                branchList
            )
        spnBranch!!.adapter = aSpnStr_BranchName
        aSpnStr_BranchName.notifyDataSetChanged()
        // Preselects "GV" rather than the placeholder at index 0.
        spnBranch!!.setSelection(1)

        //Spnner Category
        val aSpnStr_CatgName: ArrayAdapter<String> =
            ArrayAdapter<String>(
                mContext!!,
                R.layout.row_spinner_dropdown_teacher,
                alCategoryNameList!!
            )
        // The category spinner starts on index 0 ("Select Category"), which leaves any earlier
        // sSelectedCategory in place.
        spnCategory!!.adapter = aSpnStr_CatgName
        aSpnStr_CatgName.notifyDataSetChanged()

        //Spnner GenderName
        val aSpnStr_GenderName: ArrayAdapter<String> =
            ArrayAdapter<String>(
                mContext!!,
                R.layout.row_spinner_dropdown_teacher,
                genderList
            )
        spnGender!!.adapter = aSpnStr_GenderName
        aSpnStr_GenderName.notifyDataSetChanged()

        // Load results with the selected filter
        btnGetEvents!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (NetworkHandler.isNetworkAvailable(requireContext())) {
                    if (isValidate()) {
                        getEventList()
                        // The dialog is dismissed only after validation passes. A
                        // failed check keeps it open so the user can correct the choice.
                        alertDialog.dismiss()
                    }
                } else {
                    showCustomToast("Error", "No Internet Connection")
                }
            }
        })
        alertDialog.show()
    }

    var spnBranch: Spinner? =null
    var spnCategory: Spinner? =null
    var spnGender: Spinner? =null
    private var isParticipateSport = false

    /**
     * Returns true only when a branch (id non-empty and not "0"), a category and a gender are all
     * set. Otherwise it shows one toast for the first missing field, checked in that order. For
     * example, branch "1", a category, and gender "" gives the gender toast and false. Branch "0"
     * with gender "M" gives the branch toast.
     */
    private fun isValidate(): Boolean {
        var isValidate = true
       // && binds tighter than ||, so this reads as: a real branch id, or any category, or any
       // gender. Only when all three are unset does the "All Fields are Empty" branch run.
       if (sSelectedBranchId.isNotEmpty() && sSelectedBranchId != "0" || sSelectedCategory.isNotEmpty() || sSelectedGender.isNotEmpty()) {
            if (sSelectedBranchId.isNotEmpty() && sSelectedBranchId != "0") {
                if (sSelectedCategory.isEmpty()) {
                    isValidate = false
                    showCustomToast("Error", "Please Select Appropriate Category")
                } else {
                    if (sSelectedGender.isEmpty()) {
                        isValidate = false
                        showCustomToast("Error", "Please Select Appropriate Gender")
                    }
                }
            } else {
                isValidate = false
                showCustomToast("Error", "Please Select Appropriate Branch")
            }
        } else {
            isValidate = false
            showCustomToast("Error", "All Fields are Empty")
        }
        return isValidate
    }

}
