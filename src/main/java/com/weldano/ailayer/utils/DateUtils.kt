/*
 * Turns a compact year-month-day-hour-minute string into a readable date and time, and returns
 * null when parsing throws.
 */
package com.weldano.ailayer.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /*
         orgdatetime param value => YYYYMMDDHHmm
                   exception => null
                                                     */
    fun formatDateTime(orgDateTime: String): String?
    {
        try
        {
            val inputFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
            // The output keeps month and day unpadded but hours and minutes at two digits, and
            // both formats use the device's default locale.
            val outputFormat = SimpleDateFormat("yyyy. M. d HH:mm", Locale.getDefault())
            val date = inputFormat.parse(orgDateTime)
            return date?.let { outputFormat.format(date) }
        } catch(ex: Exception)
        {
            "DATEUTILS_TRACE, exception=" + ex.javaClass.simpleName + "::" +
                    ex.localizedMessage.toString()
            return null
        }
    }



}
