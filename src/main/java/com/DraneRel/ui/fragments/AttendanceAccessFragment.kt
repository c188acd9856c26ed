/*
 * Shows the class teachers fetched from the server and lets the user grant or revoke attendance
 * access for the teacher picked in the list. onViewCreated starts init, which binds an adapter and
 * starts the fetch. The fetch callback refills classTeacherList, rebuilds the adapter and shows
 * either the Grant or the Revoke button, depending on whether any teacher already holds access.
 * Row taps set selectedClassTeacher through onItemTouch, and the buttons send that teacher's id
 * along with the logged-in teacher's ids. Each outcome is reported to the host activity through
 * OnAccessChangeListener, which onAttach requires the host to implement.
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
import android.widget.Button
import android.widget.ListView

import com.DraneRel.R
import com.DraneRel.adapters.ClassTeacherListAdapter
import com.DraneRel.model.attendance_access.ClassTeacher
import com.DraneRel.model.attendance_access.ClassTeacherResponse
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class AttendanceAccessFragment : Fragment(), ClassTeacherListAdapter.ItemTouchListener {

    /**
     * The same list object is given to every adapter built here and is refilled in place by
     * getTeacherList, so an adapter never holds a separate copy.
     */
    private var classTeacherList = ArrayList<ClassTeacher>()
    var adapter: ClassTeacherListAdapter? = null
    var retrofitClient: RetrofitApiClient? = null
    lateinit var mContext: Context
    /**
     * Set by row taps and also by isAccessGranted, so after a load that finds a granted teacher,
     * that teacher is already selected and Revoke acts on them without a tap.
     */
    var selectedClassTeacher: ClassTeacher? = null

    var listener: OnAccessChangeListener? = null

    /**
     * The host receives true when access now stands granted and false when it does not.
     */
    interface OnAccessChangeListener {
        fun onAccessChange(status: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With retainInstance, the fragment object and its list, adapter and selection survive
        // configuration changes, but the view is rebuilt, so onViewCreated runs init again.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragement_class_selection, container, false)
    }

    override fun onAttach(context: Context?) {
        // The type check runs before super.onAttach, so a host that lacks the interface fails at
        // attach time, not later at a callback.
        if (context is OnAccessChangeListener) listener = context
        else throw Exception("Activity must implement the OnAccessChangeListener")
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // mContext is lateinit, so getTeacherList and every toast here depend on this assignment
        // running first.
        this.mContext = getActivity()!!
        retrofitClient = RetrofitService.retrofit

        activity?.setTitle("Attendance Access Setting")
        init()
    }

    private fun init() {
        adapter =
            ClassTeacherListAdapter(mContext, R.layout.row_class_teacher_list_item, R.id.name, classTeacherList, this)
        view!!.findViewById<ListView>(android.R.id.list).adapter = adapter

        getTeacherList()

        // Both buttons stay hidden until the server's list shows which action applies; the click
        // listeners below are attached either way.
        view!!.findViewById<Button>(R.id.btnGrantAccess).visibility = View.GONE
        view!!.findViewById<Button>(R.id.btnGrantRevoke).visibility = View.GONE

        view!!.findViewById<Button>(R.id.btnGrantAccess)
            .setOnClickListener(View.OnClickListener { assignOrRevokeAttendance("Grant") })
        view!!.findViewById<Button>(R.id.btnGrantRevoke)
            .setOnClickListener(View.OnClickListener { assignOrRevokeAttendance("Revoke") })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // This runs only because setHasOptionsMenu(true) was called in onViewCreated; it hides
        // three of the host's menu items while this screen is shown.
        menu?.findItem(R.id.action_date)?.isVisible = false
        menu?.findItem(R.id.action_attendance_access)?.isVisible = false
        menu?.findItem(R.id.action_Classes)?.isVisible = false
    }

    override fun onItemTouch(view: View, position: Int, item: Any?) {

        // The nullable cast lets a null item through, which clears the selection, so a later
        // button press shows "Please select teacher".
        selectedClassTeacher = item as ClassTeacher?

    }

    private fun getTeacherList() {

        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val tId: String? = TeacherLoginModel.getTeacherModel()?.tId
            val branchId: String? = TeacherLoginModel.getTeacherModel()?.branchId

            // Both ids must be non-null here, because the !! operators throw before any request is
            // made.
            val call: Call<ClassTeacherResponse>? = retrofitClient?.getClassTeachers(tId!!,branchId!!)
            if (call != null) {
                RetrofitService.getClassTeachers(
                    BaseActivity.getDialog(mContext),
                    call,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val res: ClassTeacherResponse = result.body() as ClassTeacherResponse

                            classTeacherList.clear()

                            if (res.status) {
                                classTeacherList.addAll(res.classTecher)
                                adapter =
                                    ClassTeacherListAdapter(
                                        mContext,
                                        R.layout.row_class_teacher_list_item,
                                        R.id.name,
                                        classTeacherList,
                                        this@AttendanceAccessFragment
                                    )

                                // The view may already be destroyed when the response arrives. The
                                // list is then loaded again by onViewCreated.
                                val root = view ?: return
                                root.findViewById<ListView>(android.R.id.list).adapter = adapter

                                // Example: with three teachers where only the second has
                                // grantedAccess, isAccessGranted selects the second and returns
                                // true, so only Revoke shows and the host gets
                                // onAccessChange(true).
                                if (isAccessGranted()) {
                                    root.findViewById<Button>(R.id.btnGrantAccess).visibility = View.GONE
                                    root.findViewById<Button>(R.id.btnGrantRevoke).visibility =
                                        View.VISIBLE
                                    listener?.onAccessChange(true)
                                } else {
                                    root.findViewById<Button>(R.id.btnGrantAccess).visibility = View.VISIBLE
                                    root.findViewById<Button>(R.id.btnGrantRevoke).visibility = View.GONE
                                    listener?.onAccessChange(false)
                                }
                            }

                            // When status is true, this refreshes the newly built adapter; when
                            // status is false, it refreshes the existing adapter over the
                            // now-empty list.
                            adapter?.notifyDataSetChanged()
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }
                    })
            }
        }
    }

    private fun assignOrRevokeAttendance(task: String) {
        if (selectedClassTeacher == null) {
            BaseActivity.showToast(mContext, "Please select teacher")
            return
        }
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val tId: String? = TeacherLoginModel.getTeacherModel()?.tId
            val branchId: String? = TeacherLoginModel.getTeacherModel()?.branchId
            // Only the subject teacher id comes from the selected row; the other ids come from the
            // logged-in teacher's model.
            val subjectTeacherId: String? = selectedClassTeacher?.tId
            val classId: String? = TeacherLoginModel.getTeacherModel()?.classId
            val sectionId: String? = TeacherLoginModel.getTeacherModel()?.sectionId

            // Only tId is checked; the other ids are passed to the request even when they are
            // null.
            if (tId != null) {
                val call: Call<ResponseBody>? = retrofitClient?.assignOrRevokeAttendance(tId, subjectTeacherId, branchId, classId, sectionId, task)
                if (call != null) {
                    RetrofitService.getResponseBoady(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val res: ResponseBody = result.body() as ResponseBody

                                try {
                                    // The body is parsed as JSON with "msg" and "status" keys, and
                                    // the message is shown whether or not status is true.
                                    val res2 = JSONObject(res.string())

                                    BaseActivity.showToast(mContext, res2.getString("msg"))
                                    val status = res2.getBoolean("status")
                                    if (status) {
                                        // The exact msg text decides the outcome. Only "Revoke
                                        // successful" counts as a revoke, and any other message
                                        // with status true is handled as a grant, whatever task
                                        // was sent. Both branches then leave the screen through
                                        // onBackPressed.
                                        if (res2.getString("msg") == "Revoke successful") {
                                            view!!.findViewById<Button>(R.id.btnGrantAccess).visibility = View.VISIBLE
                                            view!!.findViewById<Button>(R.id.btnGrantRevoke).visibility = View.GONE
                                            listener?.onAccessChange(false)
                                            activity?.onBackPressed()
                                        } else {
                                            view!!.findViewById<Button>(R.id.btnGrantAccess).visibility = View.GONE
                                            view!!.findViewById<Button>(R.id.btnGrantRevoke).visibility = View.VISIBLE
                                            listener?.onAccessChange(true)
                                            activity?.onBackPressed()
                                        }
                                    }

                                } catch (e: JSONException) {
                                    // A malformed body or a missing key is only logged; the user
                                    // sees no further message.
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    // Any other exception thrown in the block is also caught and
                                    // logged, and no button state changes.
                                    e.printStackTrace()
                                }

                            }

                            override fun onResponseFailed(error: String) {
                                // Failures from the request layer reach the user only as a toast,
                                // and the button state stays as it was.
                                BaseActivity.showToast(mContext, error)
                            }
                        })
                }
            }

        }
    }

    // Selects the first teacher that already holds access, if any
    private fun isAccessGranted(): Boolean {
        // Teachers are checked in list order, and the scan stops at the first one with
        // grantedAccess.
        for (item in classTeacherList) {
            if (item.grantedAccess) {
                selectedClassTeacher = item
                return true
            }
        }
        // If no teacher matches, or the list is empty, the current selection is left unchanged.
        return false
    }
}
