/*
 * Formats dates as strings in fixed English-locale patterns: either the current date, or a server
 * timestamp reparsed into a date-only or a date-and-time form. Each method builds its own
 * SimpleDateFormat and returns an empty string instead of throwing when parsing fails.
 */
package com.DraneRel.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTimeUtils {

    companion object {
        /**
         * HH is the 24-hour field, so "2024-03-05 13:30:00" parses as 1:30 PM and
         * "2024-03-05 12:30:00" as 12:30 PM.
         */
        private const val SEVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val DATE_FORMAT = "dd/MM/yyyy"
        /**
         * hh with aaa gives a 12-hour clock with an AM/PM marker, so a server time of 13:30:00
         * comes out as 01:30 PM.
         */
        private const val DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm aaa"

        fun getCurrentDateTime(): String {
            var formatedDate = ""
            try {
                val now = Date(System.currentTimeMillis())
                formatedDate = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(now)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return formatedDate
        }

        fun getFormatedDate(string: String): String {
            var formatedDate = ""
            try {
                val simpleDateFormat = SimpleDateFormat(SEVER_DATE_FORMAT, Locale.ENGLISH)
                // parse reads from the start of the string and throws ParseException when the text
                // does not fit SEVER_DATE_FORMAT, such as a date with no time part, and the catch
                // then returns "". Trailing text after the seconds is ignored.
                val date = simpleDateFormat.parse(string)
                formatedDate = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                formatedDate = ""
            }

            return formatedDate
        }

        fun getFormatedDateTime(string: String): String {
            var formatedDateTime = ""
            try {
                val simpleDateFormat = SimpleDateFormat(SEVER_DATE_FORMAT, Locale.ENGLISH)
                val date = simpleDateFormat.parse(string)
                formatedDateTime = SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                formatedDateTime = ""
            }
            return formatedDateTime
        }
    }

}
