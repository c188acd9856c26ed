/*
 * Loads a student's tournament events into a list, lets them pick one, and sends that choice to
 * the server as a new registration or an update. onViewCreated gets the Retrofit client, starts
 * the list request, and then builds the adapter over the shared tournamentEventList. The request
 * callback refills that same list through safe calls, so rows appear only once initViews has
 * created it. isParticipateTournament is set when any loaded event comes back selected or a registration succeeds, and it
 * decides which request the confirm dialog sends. Both requests send the chosen event's spId and
 * show the server's JSON status and msg in a custom toast.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentTournamentAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.tournament.TournamentEvent
import com.DraneRel.model_new.student.tournament.TournamentModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

/**
 * The fragment passes itself to the adapter as a click listener, but its own onClick does nothing,
 * so row clicks reach no handler here.
 */
class SchoolTournamentFragment : Fragment(),View.OnClickListener {
    lateinit var mContext: Context
    var retrofitClient: RetrofitApiClient? = null
    /**
     * Turns true when any loaded event is already marked selected by the server, or after a
     * successful registration. Nothing in this class sets it back to false.
     */
    private var isParticipateTournament: Boolean = false
    /**
     * This same instance is given to the adapter, so the clear and addAll in the fetch callback
     * change what the RecyclerView shows once it is notified.
     */
    private var tournamentEventList: ArrayList<TournamentEvent>? = null
    private var tournamentEventAdapter: StudentTournamentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tournament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must be attached here, because activity!! throws otherwise. The context is
        // kept for the network check, the dialogs and the toasts.
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit

        // The fetch starts before initViews runs. Its success path uses safe calls on the list and
        // the adapter, so it tolerates both still being null.
        getAllTournament()

        initViews()
    }

    private fun initViews() {
        // The save button is looked up in the host activity's layout, not in this fragment's view.
        val fbSave = activity!!.findViewById<FloatingActionButton>(R.id.fbAddExcel)
        tournamentEventList = ArrayList()
        tournamentEventAdapter = StudentTournamentAdapter(mContext, tournamentEventList!!,this)
        val linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvTournament).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvTournament).adapter = tournamentEventAdapter
        tournamentEventAdapter!!.notifyDataSetChanged()

        fbSave.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty string from selectedTournament means no row is selected.
                if (selectedTournament().isEmpty()){
                    BaseActivity.showToast(mContext,"Select a Tournament first...")
                }else {
                    showTournamentDialog("You will get register with selected Tournament")
                }            }
        })

    }

    private fun getAllTournament() {
        val student = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {
                val stuId = student.stuId
                val tournamentResponseCall = retrofitClient!!.studentTournamentList(stuId)
                if (tournamentResponseCall != null) {
                    RetrofitService.getSchoolTournament(BaseActivity.getDialog(mContext), tournamentResponseCall, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            if (this@SchoolTournamentFragment.view == null) return
                            val tournamentResponse = result.body() as TournamentModel
                            val status = tournamentResponse.status
                            if (status) {
                                // An empty tournamentEvents array with status true changes
                                // nothing: the old rows and the message view stay as they were.
                                if (tournamentResponse.tournamentEvents.size > 0) {
                                    tournamentEventList?.clear()
                                    tournamentEventList?.addAll(tournamentResponse.tournamentEvents)
                                    tournamentEventAdapter?.notifyDataSetChanged()
                                    requireView().findViewById<TextView>(R.id.tvTournamentMsg).visibility = View.GONE
                                    // Example: if three events come back and only the second has
                                    // selected true, the flag becomes true, so a later confirm
                                    // sends an update rather than a registration.
                                    for (tournament in tournamentEventList!!) {
                                        val selected = tournament.selected
                                        if (selected) {
                                            isParticipateTournament = true
                                        }
                                    }
                                }
                            } else {
                                // A false status shows the server's msg in place of the list and
                                // leaves any old rows in the adapter.
                                requireView().findViewById<TextView>(R.id.tvTournamentMsg).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvTournamentMsg).text = tournamentResponse.msg
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            if (this@SchoolTournamentFragment.view == null) return
                            requireView().findViewById<TextView>(R.id.tvTournamentMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvTournamentMsg).text = error
                        }
                    })
                }
            }
        }
    }

    //--------/////////////////////////////tournament first click [eventChoice]
    private fun tournamentEventChoiceRegister() {
        val student = StudentLoginModel.studentModel
        if (!selectedTournament().isNullOrEmpty()) {
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {
                    val stuId = student.stuId
                    // selectedTournament is called again here, so the spId sent reflects the
                    // adapter's selection at the moment of the tap.
                    val tournamentResponseCall = retrofitClient!!.studentTournamentReg(stuId, selectedTournament())
                    if (tournamentResponseCall != null) {
                        RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), tournamentResponseCall, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val tournamentResponse = result.body() as ResponseBody
                                // The raw body is read as a JSON object, and its status and msg
                                // keys are required. If either key is missing, JSONObject throws
                                // inside this callback.
                                val jsonObject = JSONObject(tournamentResponse.string())
                                // An empty type string picks the success toast layout, and "Error"
                                // picks the error layout.
                                if (jsonObject.getBoolean("status")) isParticipateTournament = true
                                if (jsonObject.getBoolean("status")) showCustomToast("",jsonObject.getString("msg")) else showCustomToast("Error",jsonObject.getString("msg"))
                            }
                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Matches the registration call step by step, except that it calls studentTournamentUpdate,
     * which is used when the student already takes part in a tournament.
     */
    private fun tournamentEventChoiceUpdate() {
        val student = StudentLoginModel.studentModel
        if (!selectedTournament().isNullOrEmpty()) {
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                if (retrofitClient != null) {
                    val stuId = student.stuId
                    val tournamentResponseCall = retrofitClient!!.studentTournamentUpdate(stuId, selectedTournament())
                    if (tournamentResponseCall != null) {
                        RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), tournamentResponseCall, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val tournamentResponse = result.body() as ResponseBody
                                val jsonObject = JSONObject(tournamentResponse.string())
                                if (jsonObject.getBoolean("status")) showCustomToast("",jsonObject.getString("msg")) else showCustomToast("Error",jsonObject.getString("msg"))
                            }
                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }
                        })
                    }
                }
            }
        }
    }


    private fun showTournamentDialog(msg: String) {
        val builder = AlertDialog.Builder(context!!)
        val dialogView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(dialogView)
        // A blank message keeps whatever text the dialog layout already has in tvMsg.
        if (!msg.isNullOrEmpty()) {
            dialogView.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        val alertDialog = builder.create()


        dialogView.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            //Update For Participate tournament
            if (isParticipateTournament) tournamentEventChoiceUpdate() else tournamentEventChoiceRegister()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }


    override fun onClick(v: View?) {
    }

    /**
     * Returns the spId of the last selected event in the adapter's list, or an empty string if
     * none is selected. Example: if events with spId "3" and "7" are both selected, it returns
     * "7".
     */
    private fun selectedTournament(): String {
        var tournament: String = ""
        // The adapter must already exist, so this may only be called after initViews.
        val allTournaments: ArrayList<TournamentEvent> = tournamentEventAdapter!!.tournamentList()
        for (tEvent in allTournaments) {
            if (tEvent.selected) {
                tournament = tEvent.spId
            }
        }
        return tournament
    }

    private fun showCustomToast(type: String,msg: String){
        var layout = layoutInflater.inflate(R.layout.layout_toast_success,null)
        // Only the exact string "Error" switches to the error layout. Any other type, including
        // "", keeps the success layout.
        if (type=="Error") layout = layoutInflater.inflate(R.layout.layout_toast_error,null)
        // The same id, tvToastSuccess, is looked up in whichever layout was inflated, so both
        // layouts must contain it.
        layout.findViewById<TextView>(R.id.tvToastSuccess).text = msg
        Toast(mContext).apply {
            duration = Toast.LENGTH_LONG
            view = layout
        }.show()
    }

}
