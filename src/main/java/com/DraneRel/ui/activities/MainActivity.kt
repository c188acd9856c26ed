/*
 * Builds the home screen that appears after login. It reads the role saved at login from
 * preferences, rebuilds the static login models from stored JSON with Gson on a background task,
 * and then places one dashboard fragment in frame_layout. Users without special rights go through
 * UserLoader: students and admins get a panel straight away, while teachers first wait for a
 * network dashboard fetch. Users with rightAccess go through SpecificAccessLoader and
 * getSPDashboardItem, which picks a panel by access type. A separate asynchronous request fills
 * the session years in the toolbar title. Every panel method sets userName and imgUrl before
 * calling init, which binds the drawer header.
 */
package com.DraneRel.ui.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.model.SessionYearModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherDashboardModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.SPDashboardModel
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.StartupPinActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.model.TeacherUserModel
import com.DraneRel.ui.fragments.AdminDashboardFragment
import com.DraneRel.ui.fragments.StudentDashboardFragment
import com.DraneRel.ui.fragments.TeacherDashboardFragment
import com.DraneRel.ui.fragments.admin.notice.NoticeDashboardFragment
import com.DraneRel.ui.fragments.admin.sport_teacher.SportTeacherDashboardFragment
import com.DraneRel.ui.fragments.admin.student_edit.StudentEditDashboardFragment
import com.DraneRel.ui.fragments.admin.student_read.StudentViewDashboardFragment
import com.DraneRel.ui.fragments.admin.teacher_edit.TeacherEditDashboardFragment
import com.DraneRel.ui.fragments.admin.teacher_read.TeacherViewDashboardFragment
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.dialog_enable_pin.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts a navigation drawer and a single fragment slot. Which dashboard fills that slot depends
 * only on the preference keys written at login.
 */
class MainActivity : BaseActivity() {

    /**
     * These hold the session bounds exactly as the server returns them. They are filled only by a
     * successful gettingSession response, and the toolbar reads the preference copies rather than
     * these fields.
     */
    private var sSession_Start: String? = null
    private var sSession_End: String? = null

    /**
     * This is the drawer's display name until a panel method overwrites it. init copies it into
     * nav_tv_name, so it must be set before init runs.
     */
    private var userName = "Username"
    /**
     * Holds the profile picture address that a panel method assigns and init hands to Picasso.
     */
    private var imgUrl = ""

    /**
     * Created in onCreate and used only by logout to clear the cached student and teacher images.
     * The safe calls there skip the deletes when it is null.
     */
    private var db: DataBaseHelper? = null

    /**
     * Records that the special-access path was chosen in onCreate.
     */
    private var isSpecialAccess = false

    /**
     * The layout must be set before any synthetic view reference is used. The session request runs
     * asynchronously, so its toolbar update may land before or after a loader finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Blanks the built-in title so that only the custom tvToolTitle text shows.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        gettingSession()
        initDrawer()

        db = DataBaseHelper(mContext)

        // The rightAccess flag chooses the loader. It also chooses which refresh entry is visible
        // in the drawer, so that the visible entry reruns the same loader that built the current
        // panel.
        if (AppPreference.getBooleanPreference(mContext, "rightAccess"))
        {
            isSpecialAccess = true

            admin_refresh.visibility = View.VISIBLE
            user_refresh.visibility = View.GONE

            SpecificAccessLoader().execute()

        } else {
            admin_refresh.visibility = View.GONE
            user_refresh.visibility = View.VISIBLE

            UserLoader().execute()
        }
    }

    /**
     * Sends the session request with enqueue, and Retrofit delivers the callback on the main
     * thread. Text appears only through these routes: a toast with the server message when status
     * is not "true", a toast with the parsed error for a non-2xx reply, or a log entry when the
     * session object is null.
     */
    private fun gettingSession() {

        val retrofitApiClientInterface: RetrofitApiClient = ApiClient.client!!.create(RetrofitApiClient::class.java)

        val call: Call<SessionYearModel>? = retrofitApiClientInterface.gettingSession()

        call?.enqueue(object : Callback<SessionYearModel> {

            override fun onFailure(call: Call<SessionYearModel>, t: Throwable){

                Log.e("Alex_onFailure", t.message ?: "")
            }

            override fun onResponse(call: Call<SessionYearModel>, response: Response<SessionYearModel>) {

                if (response.isSuccessful) {

                    // The message is read before the status check so that both the null-session
                    // log and the error toast can use it.
                    val message = response.body()!!.msg

                    // Status arrives as text, so only the exact string "true" counts as success.
                    if ((response.body()!!.status == "true")){

                        if (response.body()!!.Session != null){

                            // session_End must have at least four characters. substring(2, 4)
                            // keeps only its third and fourth characters, for example "abcd"
                            // becomes "cd".
                            sSession_Start = response.body()!!.Session!!.Session_Start
                            sSession_End = response.body()!!.Session!!.Session_End

                            AppPreference.setStringPreference(this@MainActivity, "sSession_Start", sSession_Start)
                            // Only the two-digit year of the session end is stored
                            AppPreference.setStringPreference(this@MainActivity, "sSession_End", sSession_End!!.substring(2, 4))
                            Log.e("Alex_sSession_Start", sSession_Start)
                            Log.e("Alex_sSession_End", sSession_End!!.substring(2, 4))

                            // Called only after both preferences are written, because
                            // setDataOnToolbar reads them back rather than using the fields.
                            setDataOnToolbar()

                        }else{
                            Log.e("Chris", message)
                        }

                    } else {
                        Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val apiError = ApiErrorParser().errorResponce(response)
                    if (apiError != null) {
                        Toast.makeText(this@MainActivity, apiError.toString(),Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Composes the title from the stored preferences. For example, a start of "X" and a stored end
     * of "YY" produce the suffix "(X-YY)".
     */
    private fun setDataOnToolbar() {
        tvToolTitle.text = "Greenfield School ("+AppPreference.getStringPreference(this@MainActivity,"sSession_Start") + "-"+AppPreference.getStringPreference(this@MainActivity,"sSession_End")+")"
    }

    /**
     * Every panel method calls this, so each reload sets every drawer listener again. Each new
     * setOnClickListener call replaces the previous listener, so handlers do not pile up.
     */
    private fun init() {
        nav_tv_name.text = userName

        // Both user refresh entries rerun UserLoader. It rereads the stored login, rebuilds the
        // models and swaps in a fresh panel.
        nav_tv_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                drawer_layout.closeDrawer(GravityCompat.START)
                UserLoader().execute()
            }
        })

        nav_tv_refresh_normal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                drawer_layout.closeDrawer(GravityCompat.START)
                UserLoader().execute()
            }
        })

        // The admin refresh rebuilds through the special-access path, which fetches the rights
        // dashboard again.
        nav_tv_refresh_admin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                drawer_layout.closeDrawer(GravityCompat.START)
                SpecificAccessLoader().execute()
            }
        })

        // Each navigation entry closes the drawer before starting its activity, so the drawer is
        // already shut when the user comes back.
        nav_tv_ChangePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, PasswordActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        nav_tv_About.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, AboutUsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        // logout closes the drawer itself and asks for confirmation before clearing anything.
        nav_tv_logout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                logout()
            }
        })

        nav_tv_ChangePin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, StartupPinActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        // enablePin closes the drawer and opens the startup PIN dialog.
        nav_tv_EnablePin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                enablePin()
            }
        })

        nav_tv_ContactUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, ContactUsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        nav_tv_Guideline.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, GuidelineActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        nav_tv_Help.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)
                startActivity(Intent(mContext, HelpTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        // Opens an external web page through ACTION_VIEW, which lets the system choose the
        // browser.
        navNatraj.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                drawer_layout.closeDrawer(GravityCompat.START)

                val browserIntent =  Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse("http://developer.example")
                startActivity(browserIntent)

                QuendelTransition.overridePendingTransitionEnter(this@MainActivity)
            }
        })

        // With NO_CACHE on both network and memory, the picture is downloaded fresh every time
        // init runs. ic_person shows while it loads.
        Picasso.get().load(imgUrl.takeIf { it.isNotBlank() })
            .placeholder(R.drawable.ic_person)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(nav_profile)
    }

    /**
     * The toggle ties the drawer to the toolbar's navigation icon and needs the toolbar already
     * set as the action bar. syncState makes the icon match the drawer's current open or closed
     * state.
     */
    private fun initDrawer() {
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
    }

    /**
     * Back first closes an open drawer. Only when the drawer is shut does it leave the activity,
     * with the exit transition.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)){
            drawer_layout.closeDrawer(GravityCompat.START)
        }else{
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this@MainActivity)
        }
    }

    /**
     * On confirmation, this wipes the saved login and cached images and then opens LoginActivity
     * as a fresh task.
     */
    private fun logout() {
        drawer_layout.closeDrawer(GravityCompat.START)

        showAlertWithAction(mContext, "Logout", "Are you sure want to logout?", true, "YES", "NO", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {

                // Clearing every preference also removes Login_type, accessType, rightAccess and
                // isPinEnable. The next launch therefore finds no stored role.
                AppPreference.clearAllPreferences(mContext)

                db?.deleteAllStudentImage()
                db?.deleteAllTeacherImage()

                val intent = Intent(mContext, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK discards the current back stack, so Back from
                // the login screen cannot return here.
                startActivity(
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )

                QuendelTransition.setFadeTransitionToActivity(this@MainActivity)
                finish()

            }
        }, null)

    }

    /**
     * Builds a dialog whose radio group mirrors the stored isPinEnable flag. Its button writes the
     * chosen state back to that same key.
     */
    @SuppressLint("InflateParams")
    private fun enablePin() {
        drawer_layout.closeDrawer(GravityCompat.START)

        val builder = AlertDialog.Builder(this)

        val inflate:View = layoutInflater.inflate(R.layout.dialog_enable_pin, null)

        builder.setTitle("PIN on Startup")
        builder.setView(inflate)

        // Preselects the radio button that matches the current setting, so confirming without any
        // change keeps that setting.
        if (AppPreference.getBooleanPreference(mContext, "isPinEnable")){
            inflate.rgAction?.check(R.id.rbEnable)
        }else{
            inflate.rgAction?.check(R.id.rbDisable)
        }

        // The dialog is created before the button listener is attached so that the listener can
        // capture it and dismiss it.
        val alertDialog = builder.create()

        inflate.btnEnablePin?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // If no radio button is checked, the id matches neither branch. Nothing is saved,
                // but the dialog still closes.
                val selectedId: Int = inflate.rgAction.checkedRadioButtonId
                when(selectedId){
                    R.id.rbDisable -> {
                        AppPreference.setBooleanPreference(mContext, "isPinEnable", false)
                        showToast(mContext, "PIN on Startup is disabled.")
                    }
                    R.id.rbEnable -> {
                        AppPreference.setBooleanPreference(mContext, "isPinEnable", true)
                        showToast(mContext, "PIN on Startup is enabled.")
                    }
                }

                alertDialog?.dismiss()
            }
        })

        alertDialog.show()
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs off it. The
     * models are therefore parsed in the background, and the fragment swap happens back on the UI
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class UserLoader : AsyncTask<Void, Void, String>() {

        var dialog: SpotsDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            dialog = getDialog(mContext)
            AppProgressDialog.show(dialog)
        }

        override fun doInBackground(vararg params: Void): String {

            // Only "Student", "Teacher" and "Admin" are handled. Any other value restores no
            // model, and onPostExecute then shows no panel.
            val loginType = AppPreference.getStringPreference(mContext, "Login_type")

            if (loginType != null) {
                when(loginType){
                    "Student" -> {
                        val sData = AppPreference.getStringPreference(mContext, "student_data")
                        // Parses the stored JSON and places the result in the static holder, where
                        // showStudentPanel and the fragments read it.
                        StudentLoginModel.setStudentModel(Gson().fromJson(sData, StudentLoginModel::class.java))
                    }
                    "Teacher" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        // Teachers get both their own model and the branch list restored, because
                        // teacher screens rely on both.
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))

                        val branchData = AppPreference.getStringPreference(mContext, "branch_list")
                        BranchModel.setBranchModel(Gson().fromJson(branchData, BranchModel::class.java))

                        val branchList = BranchModel.getBranchModel()

                        // Logs how many branches were restored.
                        Log.v("GREENFIELD",branchList!!.branch!!.size.toString())
                    }
                    "Admin" -> {
                        TeacherUserModel.setTeacherModel(Gson().fromJson(AppPreference.getStringPreference(mContext, "admin_data"), TeacherUserModel::class.java))
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(AppPreference.getStringPreference(mContext, "admin_data"), TeacherLoginModel::class.java))
                        BranchModel.setBranchModel(Gson().fromJson(AppPreference.getStringPreference(mContext, "branch_list"), BranchModel::class.java))
                    }
                }
            }

            return loginType
        }

        /**
         * The progress dialog is hidden before branching, so it disappears even when the type is
         * null or unknown.
         */
        override fun onPostExecute(type: String?) {
            super.onPostExecute(type)
            AppProgressDialog.hide(dialog)

            if (type != null) {
                when(type){
                    "Student" -> {
                        showStudentPanel()
                    }
                    "Teacher" -> {
                        // A teacher panel waits for a network fetch of dashboard items, while
                        // students and admins are shown at once from stored data.
                        getTeacherDashboardItem()
                    }
                    "Admin" -> {
                        showAdminPanel()
                    }
                }
            }
        }
    }

    /**
     * Shows the admin dashboard, built from the stored admin record, which also gives the drawer's
     * name and picture.
     */
    private fun showAdminPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, AdminDashboardFragment())
        fragment.commit()

        userName = TeacherUserModel.getTeacherModel()!!.name
        imgUrl = TeacherUserModel.getTeacherModel()!!.url + TeacherUserModel.getTeacherModel()!!.profilePic

        init()
    }

    /**
     * Reached only after getTeacherDashboardItem has stored the dashboard items. The name and
     * picture come from the restored teacher model.
     */
    private fun showTeacherPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, TeacherDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached from getSPDashboardItem for the "StudentRead" type. It relies on the teacher model
     * that SpecificAccessLoader restored.
     */
    private fun showStudentViewPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, StudentViewDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached for the "TeacherEdit" type after the rights dashboard has been stored.
     */
    private fun showTeacherEditPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, TeacherEditDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached for the "TeacherRead" type.
     */
    private fun showTeacherViewPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, TeacherViewDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached for the "Sport" type.
     */
    private fun showSportPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, SportTeacherDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached for the "Notice" type.
     */
    private fun showNoticePanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, NoticeDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached for the "StudentEdit" type.
     */
    private fun showStudentEditPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, StudentEditDashboardFragment())
        fragment.commit()

        userName = TeacherLoginModel.getTeacherModel()!!.teacherName!!
        imgUrl = TeacherLoginModel.getTeacherModel()!!.profilePicture!!

        init()
    }

    /**
     * Reached from UserLoader for "Student". It reads the model that doInBackground restored from
     * student_data.
     */
    private fun showStudentPanel() {

        val fragment = supportFragmentManager.beginTransaction()
        fragment.replace(R.id.frame_layout, StudentDashboardFragment())
        fragment.commit()

        userName = StudentLoginModel.studentModel!!.studentName!!
        imgUrl = StudentLoginModel.studentModel!!.profilePic!!

        init()
    }

    /**
     * Requires a network connection, a restored teacher model with a tId, and a Retrofit client.
     * If any of these is missing, the method returns quietly and no panel appears.
     */
    private fun getTeacherDashboardItem() {

        // Each retry passes through this check again, so the repeated requests stop once the
        // device goes offline.
        if (NetworkHandler.isNetworkAvailable(mContext)){

            var tId: String? = null
            val teacherLoginModel = TeacherLoginModel.getTeacherModel()
            if (teacherLoginModel != null){
                tId = teacherLoginModel.tId
            }

            if (tId!=null){
                val retrofitApiClient = retrofitClient

                if (retrofitApiClient!=null){
                    val call = retrofitApiClient.getTeacherDashboard(tId)

                    if (call!=null){
                        RetrofitService.getTeacherDashboard(
                            dialog = SpotsDialog(mContext),
                            method = call,
                            webResponse = object : WebResponse{

                                override fun onResponseSuccess(result: Response<*>) {

                                    // The reply body is cast to the dashboard model that this
                                    // endpoint returns.
                                    val teacherDashboardModel = result.body() as TeacherDashboardModel

                                    val status = teacherDashboardModel.status
                                    if (status){
                                        // The items are stored before the panel is shown, so the
                                        // fragment can read them when it builds.
                                        TeacherLoginModel.setTeacherDashboardItems(teacherDashboardModel)

                                        showTeacherPanel()

                                    }else{
                                        // Offers a retry until the dashboard is delivered
                                        askRetry { getTeacherDashboardItem() }
                                    }
                                }

                                // Shows the error and then offers to send the same request again.
                                override fun onResponseFailed(error: String) {
                                    showToast(mContext, error)

                                    askRetry { getTeacherDashboardItem() }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors UserLoader but is keyed by accessType. It always restores the branch list, restores
     * the teacher model for the six known types, and hands the type on unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class SpecificAccessLoader : AsyncTask<Void, Void, String>() {

        var dialog: SpotsDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            dialog = getDialog(mContext)
            AppProgressDialog.show(dialog)
        }

        override fun doInBackground(vararg params: Void): String {

            val accessType = AppPreference.getStringPreference(mContext, "accessType")

            val branchData = AppPreference.getStringPreference(mContext, "branch_list")
            // The branch list is restored before the switch, so it is present for every access
            // type.
            BranchModel.setBranchModel(Gson().fromJson(branchData, BranchModel::class.java))

            if (accessType != null) {
                // All six types restore the same teacher_data. An unknown type restores nothing
                // but is still passed to getSPDashboardItem.
                when(accessType){
                    "Notice" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                    "TeacherEdit" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                    "TeacherRead" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                    "StudentEdit" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                    "StudentRead" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                    "Sport" -> {
                        val sData = AppPreference.getStringPreference(mContext, "teacher_data")
                        TeacherLoginModel.setTeacherModel(Gson().fromJson(sData, TeacherLoginModel::class.java))
                    }
                }
            }

            return accessType
        }

        override fun onPostExecute(type: String?) {
            super.onPostExecute(type)
            AppProgressDialog.hide(dialog)

            // The access type becomes the request parameter and later selects the panel.
            getSPDashboardItem(type!!)
        }
    }

    /**
     * A panel appears only when status is true and rightsType matches the requested type. For
     * example, a request for "Sport" that returns "Sport" shows showSportPanel. A reply of
     * "Notice" to that request shows nothing and is not retried.
     */
    private fun getSPDashboardItem(type: String) {

        if (NetworkHandler.isNetworkAvailable(mContext)){

            val retrofitApiClient = retrofitClient

            if (retrofitApiClient!=null){
                val call = retrofitApiClient.getSPDashboard(type)

                if (call!=null){
                    RetrofitService.getSPDashboard(
                        dialog = SpotsDialog(mContext),
                        method = call,
                        webResponse = object : WebResponse{

                            override fun onResponseSuccess(result: Response<*>) {

                                val spDashboardModel = result.body() as SPDashboardModel

                                val status = spDashboardModel.status
                                if (status){
                                    if (spDashboardModel.rightsType == type){
                                        // The rights dashboard is stored before the panel is
                                        // chosen, so the new fragment finds it.
                                        TeacherLoginModel.setSpDashboardItems(spDashboardModel)

                                        when (type) {
                                            "Notice" -> {
                                                showNoticePanel()
                                            }
                                            "TeacherEdit" -> {
                                                showTeacherEditPanel()
                                            }
                                            "TeacherRead" -> {
                                                showTeacherViewPanel()
                                            }
                                            "StudentEdit" -> {
                                                showStudentEditPanel()
                                            }
                                            "StudentRead" -> {
                                                showStudentViewPanel()
                                            }
                                            "Sport" -> {
                                                showSportPanel()
                                            }
                                        }
                                    }

                                }else{
                                    // Offers a retry until the dashboard is delivered
                                    askRetry { getSPDashboardItem(type) }
                                }
                            }

                            // Shows the error and offers to ask again with the same type, as long
                            // as the network check keeps passing.
                            override fun onResponseFailed(error: String) {
                                showToast(mContext, error)

                                askRetry { getSPDashboardItem(type) }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Lets the user decide when the dashboard request is sent again.
     */
    private fun askRetry(retry: () -> Unit) {
        showAlertWithAction(mContext, "Dashboard", "Could not load the dashboard. Try again?", true, "RETRY", "CANCEL", DialogInterface.OnClickListener { _, _ -> retry() }, null)
    }

    /**
     * Inflates menu_global. Returning true makes the menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_global, menu)
        return true
    }

    /**
     * Every selection returns false, so this activity consumes no item and normal menu processing
     * continues.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }

}
