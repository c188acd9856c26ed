/*
 * Turns a list of month events into calendar markers on a background thread and hands them back on
 * the main thread. doInBackground parses each item's date and count, getEvents builds one to three
 * coloured Event objects at that date's timestamp, and onPostExecute passes the resulting list of
 * lists to the EventCreated listener.
 */
package com.DraneRel.utils.bgtasks

import android.graphics.Color
import android.os.AsyncTask
import com.DraneRel.model_new.calander.MonthEvent
import com.github.sundeepk.compactcalendarview.domain.Event
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LoadEvents(private val mEvent: List<MonthEvent>, private val listener: LoadEvents.EventCreated)  : AsyncTask<Void, Void, List<List<Event>>>() {
    /**
     * The month abbreviation is parsed in English, whatever the device's language, to match the
     * server text.
     */
    private var serverDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
    private val currentCalender = Calendar.getInstance(Locale.ENGLISH)
    override fun doInBackground(vararg params: Void?): List<List<Event>> {
        val eventlist = mutableListOf<List<Event>>()
        // Any failure here, such as an unparsable date, ends the whole loop, so later items are
        // dropped rather than skipped while earlier ones are kept.
        try{
            for(item in mEvent)
            {
                var date = serverDateFormat.parse(item.date)
                // a count that isn't a number shows as a single event
                var size = 1
                // For example, "3" gives 3, while "abc" leaves size at 1.
                try{ size = item.count.toInt()}
                catch (e : Exception)
                {
                  e.printStackTrace()
                }
                currentCalender.time = date
                // Adds one inner list per item, in input order.
                eventlist.add(getEvents(currentCalender.timeInMillis,size))
            }
        }
        catch(e: java.lang.Exception)
        {
            e.printStackTrace()
        }
        return eventlist
    }

    private fun getEvents(timeInMillis: Long, size: Int): List<Event> {
        // The count is capped at three markers: 0, a negative count or 1 gives one, 2 gives two,
        // and 5 gives three. All markers share the same timestamp and differ only in their red
        // shade.
        when{
            size < 2-> return Arrays.asList( Event(Color.argb(255, 169, 68, 65),timeInMillis, "MonthEvent at ${Date(timeInMillis)}"))
            size == 2->  return Arrays.asList( Event(Color.argb(255, 169, 68, 65),timeInMillis, "MonthEvent at ${Date(timeInMillis)}"),
                Event(Color.argb(255, 100, 68, 65),timeInMillis, "MonthEvent 2 at ${Date(timeInMillis)}") )
            else-> return Arrays.asList( Event(Color.argb(255, 169, 68, 65),timeInMillis, "MonthEvent at ${Date(timeInMillis)}"),
                Event(Color.argb(255, 100, 68, 65),timeInMillis, "MonthEvent 2 at ${Date(timeInMillis)}"),
                Event(Color.argb(255, 70, 68, 65),timeInMillis, "MonthEvent 3 at ${Date(timeInMillis)}") )
        }
    }

    override fun onPostExecute(result: List<List<Event>>) {
        super.onPostExecute(result)
        // Receives only the items finished before any failure.
        listener.onEventsCreated(result)
    }

    interface EventCreated{
        fun onEventsCreated(events: List<List<Event>>)
    }
}
