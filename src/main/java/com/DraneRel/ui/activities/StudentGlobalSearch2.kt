/*
 * Lets a teacher search students by text within the teacher's branch and list the matches, while
 * two headers show the sport event picked earlier. On creation it reads a saved position and uses
 * it to look up that event in AddSportResultFragment.alEventList, so that list must be loaded and
 * the preference stored before this screen opens. A search tap trims the input, checks
 * connectivity and calls fetchAllStudent. That method enqueues a Retrofit request whose callbacks
 * rebuild or empty the RecyclerView. The companion list sSelectedStudentList is reset to empty on
 * every initViews and is shared by all instances.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.global.StudentListAdapter2
import com.DraneRel.model.StudentClobalModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.ui.fragments.teacher.AddSportResultFragment
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import dmax.dialog.SpotsDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StudentGlobalSearch2 : BaseActivity() {

    /**
     * Holds the last non-empty result. It is replaced on each successful search and cleared in
     * place on errors, so an adapter built over it shows an empty list.
     */
    var studentList: ArrayList<StudentClobalModel.clAll_Student>? = null
    private var studentListAdapter: StudentListAdapter2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_global_search)
        showHomeBackOnActionbar()
        title = "Search Students"

        initViews()
    }


    /**
     * Shown at the start of fetchAllStudent and hidden in each Retrofit callback.
     */
    var mDilogue: SpotsDialog? = null
    private fun initViews() {

        val sPosition = AppPreference.getStringPreference(this,"sPosition")

        // Throws NumberFormatException if the stored text isn't a decimal integer. The value is
        // used as an index, so "2" selects the third event in alEventList.
        val mPosition = Integer.parseInt(sPosition)

        var tvBranchCategoryTMGenderZ : TextView = findViewById(R.id.tvBranchCategoryTMGenderZ)
        // The !! throws if alEventList has not been filled, and get throws if mPosition is outside
        // its range.
        tvBranchCategoryTMGenderZ.text = "(Branch Name- " + AddSportResultFragment.alEventList!!.get(mPosition).Branch_Name + ") " + "(Category- " + AddSportResultFragment.alEventList!!.get(mPosition).category + ")"
        var tvEventNameSportTypeZ : TextView = findViewById(R.id.tvEventNameSportTypeZ)
        tvEventNameSportTypeZ.text = "(Event Name- " + AddSportResultFragment.alEventList!!.get(mPosition).Event_Name + ") " + "(" + AddSportResultFragment.alEventList!!.get(mPosition).Sports_Type + ")"

        // Starts a fresh, empty selection each time the views are built, discarding any earlier
        // contents of the shared list.
        sSelectedStudentList = ArrayList<StudentClobalModel.clAll_Student>()
        mDilogue =  SpotsDialog(this)

        var imgSearch: ImageView = findViewById(R.id.imgSearch)



        imgSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var etSearch: EditText = findViewById(R.id.etSearch)
                var sSearch: String = etSearch.getText().toString()
                sSearch = sSearch.trim()
                // Input made only of spaces trims to "", so it is rejected here and never sent.
                if (sSearch == "") {
                    BaseActivity.showToast(mContext, "Please enter a value to search")
                } else {

                    if(NetworkHandler.isNetworkAvailable(this@StudentGlobalSearch2)){
                        // fetchAllStudent checks connectivity again before making the request.
                        fetchAllStudent(sSearch)
                    }else
                        Toast.makeText(this@StudentGlobalSearch2,"Please Check Internet Connection",Toast.LENGTH_SHORT).show()

                }
            }
        })

        var btnView: Button = findViewById(R.id.btnView)
        btnView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The same btnView is also handed to StudentListAdapter2 when results arrive.
                val intent2 = Intent(mContext, SearchStudentActivity::class.java)
                startActivity(intent2)
                QuendelTransition.overridePendingTransitionEnter(this@StudentGlobalSearch2)
            }
        })
    }

    private fun fetchAllStudent(sSearch : String){

        AppProgressDialog.show(mDilogue)
        val mModel = TeacherLoginModel.getTeacherModel()

        if(NetworkHandler.isNetworkAvailable(this)){

            val retrofitapi : RetrofitApiClient = ApiClient.getClient().create(RetrofitApiClient::class.java)

            // The search is scoped to the logged-in teacher's branchId. On Android, Retrofit
            // delivers these callbacks on the main thread, so they can touch views directly.
            retrofitapi.newGlobalSearchStudent2(mModel.branchId,sSearch).enqueue(object : Callback<StudentClobalModel>{
                override fun onResponse(call: Call<StudentClobalModel>, response: Response<StudentClobalModel>){
                    AppProgressDialog.hide(mDilogue)
                    if (response.isSuccessful) {

                        // Status is compared as the text "true". The !! assumes every successful
                        // response carries a body.
                        val status = response.body()!!.status
                        val msg = response.body()!!.msg

                        if (status.equals("true")) {

                            val studentList = response.body()!!.All_Student

                            // An empty result clears the previous results from the screen.
                            if (studentList!!.size > 0) {

                                this@StudentGlobalSearch2.studentList = studentList
                                // A new adapter is built for each result set instead of reusing
                                // the old one.
                                studentListAdapter = StudentListAdapter2(mContext, this@StudentGlobalSearch2.studentList,findViewById(R.id.btnView))
                                val mLayoutManager = LinearLayoutManager(applicationContext)
                                findViewById<RecyclerView>(R.id.rvGlobal).setLayoutManager(mLayoutManager)
                                findViewById<RecyclerView>(R.id.rvGlobal).adapter = studentListAdapter
                                studentListAdapter?.notifyDataSetChanged()
                                // Clears the search box only after matches have been shown.
                                findViewById<EditText>(R.id.etSearch).setText("")

                            } else {
                                this@StudentGlobalSearch2.studentList?.clear()
                                studentListAdapter?.notifyDataSetChanged()
                            }


                        } else {
                            Toast.makeText(this@StudentGlobalSearch2, msg, Toast.LENGTH_SHORT).show()
                            // Clearing in place empties the list that the current adapter holds,
                            // so notifyDataSetChanged blanks the RecyclerView.
                            studentList?.clear()
                            studentListAdapter?.notifyDataSetChanged()
                        }

                    }else{
                        // Handles non-2xx responses. The parsed error is shown only when parsing
                        // yields a value.
                        val apiError = ApiErrorParser().errorResponce(response)

                        if(apiError != null)
                            Toast.makeText(this@StudentGlobalSearch2,apiError.toString(),Toast.LENGTH_SHORT).show()

                        studentList?.clear()
                        studentListAdapter?.notifyDataSetChanged()

                    }
                }

                // Called when the request could not be made or its response could not be read, and
                // not for HTTP error codes.
                override fun onFailure(call: Call<StudentClobalModel>, t: Throwable) {
                    AppProgressDialog.hide(mDilogue)
                    studentList?.clear()
                    studentListAdapter?.notifyDataSetChanged()
                    Toast.makeText(this@StudentGlobalSearch2,t.message,Toast.LENGTH_SHORT).show()
                }

            })
        }else
            Toast.makeText(this,"No Network Available",Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed has finished the activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    companion object {
        /**
         * Static, so it outlives this activity and is shared with any code that reads it.
         */
        var sSelectedStudentList: ArrayList<StudentClobalModel.clAll_Student>? = null
    }

}
