package rallerex.lockmyphone.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.MONTH
import java.util.Calendar.WEEK_OF_YEAR
import java.util.Calendar.YEAR
import java.util.Date
import java.util.Locale

import logging.AppLogger

import rallerex.lockmyphone.db.LockHistoryDB

/**
 * Strings in "yyyy-MM-dd HH:mm" are parsed with the default locale and time zone. Parse failures
 * throw ParseException.
 */
object DateUtils {

    /**
     * Date used to marshall/unmarshall dates in formatted text
     */
    val DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm"
    val DATETIME_PATTERN = "yyyy-MM-dd HH:mm"
    val DATE_PATTERN = "yyyy-MM-dd"

    /**
     * Converts a stored time string to a date-time string formatted for the device locale.
     */
    @Throws(ParseException::class)
    fun toLocalDateTimeString(utcTime: String?): String {
        // Input follows AppLogger's date format. Output uses the locale's medium date and short
        // time styles.
        val utcDf = AppLogger.getDateTimeFormat()
        //parse time to date
        val dateObj= utcDf.parse(utcTime)
        //output and format local date time
        val locDf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
        return locDf.format(dateObj)
    }

    fun isBetween(
        historyDate: String,
        startDate: String,
        endDate: String,
        formatDate: String
    ): Boolean {
        // date format
        val sdf = SimpleDateFormat(formatDate)
        // convert to Date
        val date = sdf.parse(historyDate)
        val start = sdf.parse(startDate)
        val end = sdf.parse(endDate)
        // Both bounds are exclusive, so a date equal to the start or end returns false.
        return date.after(start) && date.before(end)
    }

    /**
     Return if formatted date is in recent week.
     @param historyTime
     */
    fun isInRecentWeek(historyTime: String): Boolean {
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        val currentDate = Calendar.getInstance().time
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // The window runs from 7 days ago to 1 day ahead. For example, at Wed 10:00 it runs from
        // the previous Wed 10:00 to Thu 10:00, both exclusive.
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        val dateStart = calendar.time
        calendar.add(Calendar.DAY_OF_YEAR, 8)
        val dateEnd = calendar.time
        return prevDate.after(dateStart) && prevDate.before(dateEnd)
    }

    /**
     * Check if lock history is in recent week.
     * Check if target time or expired time falls in the recent week.
     * @param lockHistoryDB
     */
    fun isRecentHistory(lockHistoryDB: LockHistoryDB): Boolean {
        val targetTime = lockHistoryDB.timeEnabled
        var endTime = lockHistoryDB.timeDisEnabled
        // An empty disable time means the lock is still active, so the current time is used as its
        // end.
        if(lockHistoryDB.timeDisEnabled.isEmpty()){
            endTime = LockTimeUtils.getCurrentDateTime()
        }
        // The start is checked against the last 7 days, but the end is checked against the
        // calendar week.
        return isInRecentWeek(targetTime) || isSameWeek(endTime)
    }

    fun isSameWeek(historyTime: String): Boolean {
        val calendar = Calendar.getInstance()
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        // Both dates are moved back to the first day of their week (the default locale's), which
        // is then compared, so a week that spans New Year matches in either year.
        calendar[DAY_OF_WEEK] = calendar.firstDayOfWeek
        val currentWeek = calendar[DAY_OF_YEAR]
        val currentYear = calendar[YEAR]
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        historyCalendar[DAY_OF_WEEK] = historyCalendar.firstDayOfWeek
        val prevWeek = historyCalendar[DAY_OF_YEAR]
        val prevYear = historyCalendar[YEAR]
        return currentWeek == prevWeek && currentYear == prevYear
    }

    /**
     * Check if lock history is in current week.
     * Check if targeted time or expired time falls in the current week.
     * @param lockHistoryDB
     */
    fun isInCurrentWeek(lockHistoryDB: LockHistoryDB): Boolean {
        val targetTime = lockHistoryDB.timeEnabled
        var endTime = lockHistoryDB.timeDisEnabled
        if(lockHistoryDB.timeDisEnabled.isEmpty()){
            endTime = LockTimeUtils.getCurrentDateTime()
        }
        return isSameWeek(targetTime) || isSameWeek(endTime)
    }

    fun isSameYear(historyTime: String): Boolean {
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        val currentYear = Calendar.getInstance()[YEAR]
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        val prevYear = historyCalendar[YEAR]
        return currentYear == prevYear
    }

    /**
     * Return if formatted date is in the current month of the current year.
     * @param historyTime
     */
    fun isThisMonth(historyTime: String): Boolean {
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        val calendar = Calendar.getInstance()
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        return calendar[YEAR] == historyCalendar[YEAR] && calendar[MONTH] == historyCalendar[MONTH]
    }

    /**
     * Check if time string falls in the month before the current month.
     * @param historyTime
     */
    fun isLastMonth(historyTime: String): Boolean {
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        val calendar = Calendar.getInstance()
        // Moves back one month from now, as isLastWeek does with weeks, so that in January the
        // December of the year before matches.
        calendar.add(MONTH, -1)
        val currentMonth = calendar[MONTH]
        val currentYear = calendar[YEAR]
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        val prevMonth = historyCalendar[MONTH]
        val prevYear = historyCalendar[YEAR]
        return currentYear == prevYear && currentMonth == prevMonth
    }

    /**
     * Return if formatted date is in last week.
     * @param historyTime
     */
    fun isLastWeek(historyTime: String): Boolean {
        val calendar = Calendar.getInstance()
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        // Moves back one week from now, then compares the first day of that week with the first
        // day of the date's week, as isSameWeek does.
        calendar.add(WEEK_OF_YEAR, -1)
        calendar[DAY_OF_WEEK] = calendar.firstDayOfWeek
        val currentWeek = calendar[DAY_OF_YEAR]
        val currentYear = calendar[YEAR]
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        historyCalendar[DAY_OF_WEEK] = historyCalendar.firstDayOfWeek
        val prevWeek = historyCalendar[DAY_OF_YEAR]
        val prevYear = historyCalendar[YEAR]
        return currentWeek == prevWeek && currentYear == prevYear
    }

    /**
     * Return if formatted date is in last year.
     * @param historyTime
     */
    fun isLastYear(historyTime: String): Boolean {
        val prevDate = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(historyTime)
        val lastYear = Calendar.getInstance()[YEAR] - 1
        val historyCalendar = Calendar.getInstance()
        historyCalendar.time = prevDate
        val prevYear = historyCalendar[YEAR]
        return lastYear == prevYear
    }

    /**
     * Return if formatted date was before today.
     * @param date
     */
    fun isBeforeToday(date: String, formatDateBreak: String): Boolean {
        val calendar = Calendar.getInstance()
        // The full date-time pattern is compared with the current instant. Other patterns are
        // compared with midnight today, so a date of today is not before today.
        if (formatDateBreak != DATETIME_PATTERN) {
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        }
        val time = calendar.time
        val dateCheck = SimpleDateFormat(formatDateBreak, Locale.getDefault()).parse(date)
        return dateCheck?.before(time) ?: false
    }

    /**
     * Return if formatted date was today.
     * @param date
     */
    fun isToday(date: String, formatDateBreak: String): Boolean {
        val calendar = Calendar.getInstance()
        // This is midnight today. It only equals a parsed value that is exactly midnight, as a
        // "yyyy-MM-dd" pattern gives.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val time = calendar.time
        val dateCheck = SimpleDateFormat(formatDateBreak, Locale.getDefault()).parse(date)
        return dateCheck == time
    }



    /**
     * check if current time falls within a  time frame or not,
     * including current days.
     * @param timeFrom
     * @param timeTo
     * @param days days number, 1,5,6
     */
    fun isInTimeWindow(timeFrom: Calendar, timeTo: Calendar, days: String): Boolean {

        var currentTime = Calendar.getInstance();

        //=== check if current Day exist
        val currentDay = currentTime.get(Calendar.DAY_OF_WEEK)
        // The digits are Calendar.DAY_OF_WEEK values, with Sunday 1 through Saturday 7. For
        // example, Monday is 2. This is a substring check on the string.
        if (!days.contains("" +currentDay)){
            return false
        }

        //=== check if current time falls within time frame
        var hour = currentTime.get(Calendar.HOUR_OF_DAY)
        val minute = currentTime.get(Calendar.MINUTE)
        // Minutes since midnight. For example, 14:30 gives 870.
        val currentMinute = hour*60 + minute

        val timeFromMin :Int= timeFrom.get(Calendar.HOUR_OF_DAY)*60 + timeFrom.get(Calendar.MINUTE)
        val timeToMin :Int= timeTo.get(Calendar.HOUR_OF_DAY)*60 + timeTo.get(Calendar.MINUTE)
        // The start is inclusive and the end exclusive. A window whose end is not after its start
        // never matches.
        return (timeFromMin <= currentMinute) && (currentMinute < timeToMin)
    }

    /**
    is hour passed of localTime.
     */
    @Throws(ParseException::class)
    fun isHourPassed(targetTime: Date): Boolean {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(LockTimeUtils.getCurrentDateTime())
        // Formatting and reparsing as "HH:mm" drops the date and keeps only the time of day.
        val targetTimeOfDay = sdf.parse(sdf.format(targetTime))
        val targetCal = Calendar.getInstance()
        targetCal.time = targetTimeOfDay
        val targetHour = targetCal[Calendar.HOUR_OF_DAY]
        val targetMinute = targetCal[Calendar.MINUTE]
        val nowCal = Calendar.getInstance()
        nowCal.time = now
        val currHour = nowCal[Calendar.HOUR_OF_DAY]
        val currMinute = nowCal[Calendar.MINUTE]
        // True once the current hour and minute are past the target's.
        if (currHour > targetHour) {
            return true
        } else if (currHour == targetHour && currMinute > targetMinute) {
            return true
        }
        return false
    }

    fun isExpired(
        formatDateBreak: String,
        endTime: String,
        endDate: String,
    ): Boolean {
        val calendar = Calendar.getInstance();
        val date = calendar.time
        // The end date and time are joined by LockTimeUtils and parsed with the given pattern. The
        // result is true once that moment is before now.
        val dateCheck = SimpleDateFormat(formatDateBreak, Locale.getDefault()).parse(LockTimeUtils.combineDateAndTime(endDate, endTime))
        return dateCheck?.before(date) ?: false
    }

    /**check if the Date stamp is today
     * with default dateStamp of "yyyy-MM-dd HH:mm
     */
    @Throws(ParseException::class)
    fun isSameDayAsToday(dateStamp: String?):Boolean {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val today = calendar.time

        val dateCheck = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(dateStamp)
        val format = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        // Comparing only the "yyyy-MM-dd" text means any time on today's date matches.
        return format.format(today) == format.format(dateCheck)
    }

    @Throws(ParseException::class)
    fun isTimeInWindow(source: Date?, start: Date?, end: Date?): Boolean {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var parsedSource: Date? = null
        // All three values are reduced to a time of day. A null input leaves its calendar at the
        // current moment.
        val sourceText: String? = source?.let { sdf.format(it) }
        val startText: String? = start?.let { sdf.format(it) }
        val endText: String? = end?.let { sdf.format(it) }
        val parsedStart = startText?.let { simpleDateFormat.parse(it) }
        val startCalendar = Calendar.getInstance()
        if (parsedStart != null) {
            startCalendar.time = parsedStart
        }
        // The same one-day shift is applied to all three calendars, so their order stays that of
        // their times of day.
        startCalendar.add(Calendar.DATE, 1)
        val parsedEnd = endText?.let { simpleDateFormat.parse(it) }
        val endCalendar = Calendar.getInstance()
        if (parsedEnd != null) {
            endCalendar.time = parsedEnd
        }
        endCalendar.add(Calendar.DATE, 1)
        if (sourceText != null) {
            parsedSource = simpleDateFormat.parse(sourceText)
        }
        val sourceCalendar = Calendar.getInstance()
        if (parsedSource != null) {
            sourceCalendar.time = parsedSource
        }
        sourceCalendar.add(Calendar.DATE, 1)
        val sourceTime = sourceCalendar.time
        val startTime = startCalendar.time
        val endTime = endCalendar.time
        // Both bounds are exclusive.
        return sourceTime.after(startTime) && sourceTime.before(endTime)
    }


}
