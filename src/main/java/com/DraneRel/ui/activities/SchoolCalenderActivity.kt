/*
 * Shows a month calendar with two lists: the events of the shown month, fetched from a web service
 * one month at a time, and the events of the selected day. On start, today's month and day are
 * formatted into strings and the month request is sent. On success, the month list is filled, the
 * events are turned into calendar markers by a background task, and the selected day's events are
 * picked out of the month list. Tapping a day only filters the month data already loaded;
 * scrolling to another month clears both lists, and the floating button must be pressed to fetch
 * that month. The string fields selectedMonthYear and selectedDay carry state between the calendar
 * callbacks and the loaders.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.Calander.MonthEventListAdapter
import com.DraneRel.adapters.Calander.SingleDayEventListAdapter
import com.DraneRel.model_new.calander.CalanderModel
import com.DraneRel.model_new.calander.DayEvent
import com.DraneRel.model_new.calander.MonthEvent
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.DraneRel.utils.bgtasks.LoadEvents
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.github.sundeepk.compactcalendarview.domain.Event
import kotlinx.android.synthetic.main.activity_school_calender.*
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SchoolCalenderActivity : BaseActivity(), View.OnClickListener {

    private var monthEventListAdapter: MonthEventListAdapter? = null
    private var singleDayEventListAdapter: SingleDayEventListAdapter? = null
    private val dateFormatForMonth = SimpleDateFormat("MMM - yyyy", Locale.getDefault())
    /**
     * Month key sent as the request parameter: a three-letter month abbreviation, a hyphen and a
     * four-digit year, spelled in English as the server spells it, whatever the device's language.
     */
    private val dateFormatForSelectedMonth = SimpleDateFormat("MMM-yyyy", Locale.ENGLISH)
    /**
     * Day strings in this format are compared with MonthEvent.date by plain string equality, so
     * the server's date text must match this pattern exactly; like the server's, it is in English.
     */
    private val dateFormatForSelectedDay = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
    private val dateFormatMonth = SimpleDateFormat("MMM", Locale.getDefault())
    private val dateFormatYear = SimpleDateFormat("yyyy", Locale.getDefault())
    private var selectedMonthYear = ""
    private var selectedYear = ""
    private var selectedMonth = ""
    private var selectedDay = ""
    private var monthMsg = "Events in "
    private var dayMsg = "Events on "
    /**
     * Kept so each new marker load can cancel the task still running from the previous load.
     */
    private var eventTask: LoadEvents? = null
    /**
     * Replaced by the list from each successful response. The month adapter is built over the same
     * list object, so clearing it on month scroll empties the adapter too.
     */
    private var mEventList = ArrayList<MonthEvent>()
    /**
     * One list object for the whole activity; each day adapter wraps it, and loadDayEvent appends
     * to it, so callers clear it first.
     */
    private var dEventList = ArrayList<DayEvent>()


    private var isOpenShowcase: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_calender)
        showHomeBackOnActionbar()
        initViews()
        if (isOpenShowcase) {
            openShowCase()
        }
        // Each value takes a fresh Calendar instance, so all five strings describe the current
        // moment in the default time zone.
        title = dateFormatForMonth.format(Calendar.getInstance().time)
        selectedMonthYear = dateFormatForSelectedMonth.format(Calendar.getInstance().time)
        selectedMonth = dateFormatMonth.format(Calendar.getInstance().time)
        selectedYear = dateFormatYear.format(Calendar.getInstance().time)
        selectedDay = dateFormatForSelectedDay.format(Calendar.getInstance().time)
        tvMonthEvent.text = monthMsg + selectedMonthYear
        tvDayEvent.text = dayMsg + selectedDay
        loadMonthEvent()
        // Re-fetches whichever month selectedMonthYear holds at the time, which is how months
        // reached by scrolling get loaded.
        fabCalendar.setOnClickListener {
            loadMonthEvent()
        }


    }

    private fun openShowCase() {
        // Posting defers the showcase until the button has been laid out, so the highlight can
        // find its position on screen.
        fabCalendar.post({
            MaterialShowcaseView.Builder(this)
                    .setTarget(fabCalendar)
                    .setDismissText("GOT IT")
                    .setContentText("When scroll to new month click on gray refresh button to load new month events.")
                    .show()
            // Cleared only after the showcase is shown.
            isOpenShowcase = false
        })

    }


    private fun initViews() {

        calView.setUseThreeLetterAbbreviation(true)
        calView
                .setListener(object : CompactCalendarView.CompactCalendarViewListener {
                    override fun onDayClick(dateClicked: Date?) {
                        selectedDay = dateFormatForSelectedDay.format(dateClicked)
                        // Cleared before loading because loadDayEvent appends; without this, the
                        // previous day's events would stay in the list.
                        if (singleDayEventListAdapter != null) {
                            dEventList.clear()
                            singleDayEventListAdapter?.notifyDataSetChanged()

                        }
                        // Shown up front; loadDayEvent hides it only when at least one event
                        // matches the day.
                        tvNoDayEvent.visibility = View.VISIBLE
                        tvDayEvent.text = dayMsg + selectedDay
                        loadDayEvent(selectedDay)
                    }

                    override fun onMonthScroll(firstDayOfNewMonth: Date?) {
                        title = dateFormatForMonth.format(firstDayOfNewMonth)
                        selectedMonthYear = dateFormatForSelectedMonth.format(firstDayOfNewMonth)
                        // The selected day resets to the first day of the new month, so a later
                        // month fetch shows that day's events.
                        selectedDay = dateFormatForSelectedDay.format(firstDayOfNewMonth)
                        tvMonthEvent.text = monthMsg + selectedMonthYear
                        tvDayEvent.text = dayMsg + selectedDay
                        // No request is made here; the lists stay empty until the refresh button
                        // triggers loadMonthEvent.
                        mEventList.clear()
                        monthEventListAdapter?.notifyDataSetChanged()
                        if (singleDayEventListAdapter != null) {
                            dEventList.clear()
                            singleDayEventListAdapter?.notifyDataSetChanged()

                        }
                        tvNoMonthEvent.visibility = View.VISIBLE
                        tvNoDayEvent.visibility = View.VISIBLE
                    }
                })




    }

    /**
     * Collects the day list from every month entry whose date string equals the given day, so
     * several entries with the same date all contribute. If no month data is loaded, nothing
     * changes and the "no events" label stays as the caller left it. A new adapter is created on
     * each call but attached to the view only when matches were found.
     */
    private fun loadDayEvent(selectedDay: String) {
        if (mEventList.size > 0) {
            for (event in mEventList) {
                if (event.date == selectedDay) {
                    dEventList.addAll(event.dayEvent)
                }
            }
            singleDayEventListAdapter =
                    SingleDayEventListAdapter(mContext, dEventList, this)
            if (dEventList.size > 0) {
                // Horizontal with reverse layout, so the first item is placed at the end edge and
                // later items extend back from it.
                val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
                rvDay.layoutManager = manager
                rvDay.adapter = singleDayEventListAdapter
                singleDayEventListAdapter?.notifyDataSetChanged()
                tvNoDayEvent.visibility = View.GONE
            }

        }


    }


    private fun loadMonthEvent() {


        // When the client or request is null, the call returns without a message or any change to
        // the views.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val iRestApi = retrofitClient
            if (iRestApi != null) {
                val request = iRestApi.getAllCalenderEvent(selectedMonthYear)
                if (request != null) {
                    RetrofitService.getCalenderEvent(
                            getDialog(mContext),
                            request,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    // The body is cast without a check; the success path expects a
                                    // CalanderModel body.
                                    val calenderModel = result.body() as CalanderModel
                                    if (calenderModel.status) {
                                        if (calenderModel.event.size > 0) {
                                            // The cast keeps the server's list as the backing
                                            // store, so later clears act directly on it.
                                            mEventList = calenderModel.event as ArrayList<MonthEvent>
                                            monthEventListAdapter = MonthEventListAdapter(
                                                    mContext,
                                                    mEventList
                                            )
                                            val manager = LinearLayoutManager(applicationContext)
                                            rvMonth.layoutManager = manager
                                            rvMonth.adapter = monthEventListAdapter
                                            monthEventListAdapter?.notifyDataSetChanged()
                                            tvNoMonthEvent.visibility = View.GONE
                                            // Markers are built from the same events shown in the
                                            // list; then the day list is filled for the current
                                            // selectedDay, which is today after launch or the
                                            // first of the month after a scroll.
                                            loadEvents(calenderModel.event)
                                            dEventList.clear()
                                            singleDayEventListAdapter?.notifyDataSetChanged()
                                            loadDayEvent(selectedDay)
                                        } else {
                                            // An empty event list with a true status counts as "no
                                            // events", not as an error.
                                            tvNoMonthEvent.visibility = View.VISIBLE
                                        }
                                    } else {
                                        // A false status shows the server's message, and the month
                                        // list keeps whatever it showed before.
                                        showToast(mContext, calenderModel.msg)
                                        tvNoMonthEvent.visibility = View.VISIBLE
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showToast(mContext, error)
                                    tvNoMonthEvent.visibility = View.VISIBLE
                                }
                            })
                }
            }

        } else {
            showToast(mContext, "No Internate Available")
        }

    }


    /**
     * Cancels any earlier marker task before starting a new one, so results from an older month
     * load are less likely to be drawn over the current month. The callback removes all markers,
     * then posts each group of events to the UI thread to be added to the calendar.
     */
    private fun loadEvents(monthEvents: List<MonthEvent>) {
        eventTask?.cancel(true)
        eventTask = LoadEvents(monthEvents, object : LoadEvents.EventCreated {
            override fun onEventsCreated(events: List<List<Event>>) {
                calView.removeAllEvents()
                for (dayEvents in events.iterator()) {
                    runOnUiThread {
                        calView.addEvents(dayEvents)
                    }
                }


            }
        })
        eventTask?.execute()

    }


    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is set after the back navigation so it applies to this activity's
        // closing.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_calender, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The arrows move the calendar by one month; this code does not fetch events for the
            // new month.
            R.id.action_left -> {
                calView.showPreviousMonth()
                true
            }
            R.id.action_right -> {
                calView.showNextMonth()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Formats the current time in the same day pattern as selectedDay and prints the raw Date to
     * standard output.
     */
    private fun currentDate() {
        val currentDate = Calendar.getInstance().time
        println("Current time => $currentDate")
        val df = SimpleDateFormat("dd-MMM-yyyy")
        df.format(currentDate)

    }
}
