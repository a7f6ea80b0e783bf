/*
 * Shows lock history records in a RecyclerView. Each item is cast to LockHistoryDB and handed to
 * its holder's bind. One-time locks show their hour, minute and second parts and the date they
 * were enabled. Recurring locks show their time window, selected days, enabled status and a
 * locked-time string. That string comes from calculateTime, which gets a day count from
 * LockTimeUtils.getDurationDays, adjusts it, and passes it to formatDuration. The holder keeps the
 * context passed at creation, and several calls assert it is non-null.
 */
package app.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import logging.AppLogger
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockHistoryDB
import rallerex.lockmyphone.util.DateUtils
import rallerex.lockmyphone.util.LockTimeUtils

class HistoryAdapter(
    private val items: ArrayList<out Any>,
    private val context: Context
) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Views are looked up once per holder. Each is nullable, so a layout that lacks an id only
     * skips that view's updates.
     */
    class HistoryViewHolder(itemView: View, private val context: Context?) :
        RecyclerView.ViewHolder(itemView) {
        private val statusView: TextView? = itemView.findViewById(R.id.txt_status)
        private val titleView: TextView? = itemView.findViewById(R.id.tvHeaderTitle)
        private val bodyView: TextView? = itemView.findViewById(R.id.txt_body)
        private val dateView: TextView? = itemView.findViewById(R.id.txt_date)
        private val iconView: ImageView? = itemView.findViewById(R.id.ivIcon)

        private val tag = "Ad_History"

        /**
         * Lock window times are stored as hour and minute only, and this format parses them.
         */
        private var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        /**
         * Picks how many days to count, then has formatDuration build the string. The end is the
         * disable time if there is one, and the current time if not. For example, a 3-day span
         * whose timeTo hour has not yet passed is counted as 2 days.
         */
        private fun calculateTime(lockHistoryDB: LockHistoryDB): String {
            AppLogger.log(context!!, " $tag calculateTime(): ", true)
            val dateFormat: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.getDefault()
            )
            AppLogger.log(context, " $tag lockHistoryDB() = $lockHistoryDB", true)

            val timeFrom = timeFormat.parse(lockHistoryDB.timeFrom)
            val timeTo = timeFormat.parse(lockHistoryDB.timeTo)

            val duration = LockTimeUtils.getDurationDays(lockHistoryDB)

            val startDate = dateFormat.parse(lockHistoryDB.timeEnabled)
            // An empty disable time means the lock is still active, so the span runs up to now.
            val endDate = if (lockHistoryDB.timeDisEnabled.isNotEmpty()) {
                dateFormat.parse(lockHistoryDB.timeDisEnabled)
            } else {
                dateFormat.parse(LockTimeUtils.getCurrentDateTime())
            }

            AppLogger.log(context," $tag calculateTime(): timeFrom  = "+timeFrom+"  startDate = "+startDate+"  endDate = "+endDate+"  days = "+duration+" ")

            // A count of 0 or less falls to the else branch and shows zero time.
            when (duration.toInt()) {
                1 -> {
                    // With a single day, the time counts only if the window's start falls between
                    // the enable and end moments.
                    if (DateUtils.isTimeInWindow(timeFrom, startDate, endDate))
                    {
                        AppLogger.log(context," $tag $duration days: is Within date Range")
                        return formatDuration(lockHistoryDB, duration )
                    }else{ return "0h : 0min" }
                }
                in 2..Int.MAX_VALUE -> {
                    if (DateUtils.isHourPassed(timeTo)) {
                        AppLogger.log(context," $tag $duration days has been enabled and its passed the current (hour/min) date = $timeTo")
                        return formatDuration(lockHistoryDB, duration )

                    }else{
                        AppLogger.log(context," $tag $duration days has been enabled and its not passed the current (hour/min)")
                        return formatDuration(lockHistoryDB, duration - 1)

                    }
                }
                else -> return "0h : 0min"
            }
        }

        /**
         * Multiplies one window's length by a day count.
         */
        private fun formatDuration(lockHistoryDB: LockHistoryDB, duration: Long) : String{
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

            val startTime = sdf.parse(lockHistoryDB.timeFrom)
            val endTime = sdf.parse(lockHistoryDB.timeTo)

            // A window that ends before it starts runs past midnight into the next day.
            val diff = (endTime.time - startTime.time).mod(TimeUnit.DAYS.toMillis(1))
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60

            val daysInWeek = 7
            // Each character of days counts as one selected day, so 7 characters means every day.
            val unselectedDays = daysInWeek - lockHistoryDB.days!!.length

            if (unselectedDays > 0) {
                // The span's share of selected days, rounded up: 14 days with 3 selected give 6.
                val lockedDays = (duration * lockHistoryDB.days!!.length + daysInWeek - 1) / daysInWeek
                val absLockedDays = abs(lockedDays)

                // A zero duration gives a quotient of 0, and the raw duration is used instead.
                if (absLockedDays > 0) {
                    // For example, 14 days with 3 selected and an 8h window give 6 locked days,
                    // shown as 48h. Minutes are multiplied on their own and not carried into
                    // hours, so a 30min part shows as 180min.
                    return "total days " +
                            "$duration - " +
                            "days Been Active $lockedDays - " +
                            "lockedDays =$absLockedDays " +
                            " - days Been NotLocked " +
                            "$unselectedDays - " +
                            "" + (hours.toInt() * absLockedDays.toInt()) + "h" +
                            " : " + (minutes.toInt() * absLockedDays.toInt()) + "min "
                }
                else { return "total days " +
                        "$duration - " +
                        "" + (hours.toInt() * duration.toInt()) + "h" +
                        " : " + (minutes.toInt() * duration.toInt()) + "min "
                }
            } else { return "total days " +
                    "$duration - " +
                    "" + (hours.toInt() * duration.toInt()) + "h" +
                    " : " + (minutes.toInt() * duration.toInt()) + "min "
            }
        }

        /**
         * A holder may be reused for either kind of lock, so each branch sets the views it uses.
         */
        fun bind(lockhistory: LockHistoryDB) {
            if (lockhistory.isOneTimeLock) {

                var timeStamp = ""
                // Parts equal to "00" are left out. Hours "01", minutes "00" and seconds "30" give
                // "01h 30s".
                if (lockhistory.hours != "00") {
                    timeStamp = "${lockhistory.hours}h"
                }
                if (lockhistory.minutes != "00") {
                    timeStamp = "$timeStamp ${lockhistory.minutes}min"
                }
                if (lockhistory.seconds != "00") {
                    timeStamp = "$timeStamp ${lockhistory.seconds}s"
                }

                // The status line is hidden for one-time locks. The recurring branch makes it
                // visible again, because recycled holders keep their last state.
                statusView?.visibility = View.GONE
                iconView?.setImageResource(R.drawable.ic_one_time)
                titleView?.text = timeStamp
                bodyView?.text =
                        "${AppLogger.getTimeFormat(context).format(lockhistory.timeFromCalendar?.time)} - ${
                            AppLogger.getTimeFormat(context).format(lockhistory.timeToCalendar?.time)}"

                // The stored enable time includes hour and minute, but only its date part is
                // shown.
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .parse(lockhistory.timeEnabled)
                val dateShow = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                dateView?.text = "${context!!.resources.getString(R.string.at)} $dateShow"
            } else {
                iconView?.setImageResource(R.drawable.ic_recurring)
                titleView?.text =
                        "${AppLogger.getTimeFormat(context).format(lockhistory.timeFromCalendar?.time)} - ${
                            AppLogger.getTimeFormat(context).format(lockhistory.timeToCalendar?.time)}"
                bodyView?.text =
                    LockTimeUtils.formatSelectedDays(lockhistory.days, context!!)
                statusView?.visibility = View.VISIBLE
                if (lockhistory.enabled) {
                    statusView?.text = context?.resources?.getString(R.string.enabled)
                }else{
                    statusView?.text = context?.resources?.getString(R.string.disabled)
                }

                val duration = calculateTime(lockhistory)

                // A disabled lock shows its span from enable to disable. An active one shows only
                // the start.
                if (lockhistory.timeDisEnabled.isNotEmpty()) {
                    dateView?.text =
                        "$duration ${context?.resources?.getString(R.string.since)} " +
                                "${AppLogger.getDateTimeFormat().format(lockhistory.timeEnabledCalendar?.time)} " +
                                "${context?.resources?.getString(R.string.till)} " +
                                "${
                                    AppLogger.getDateTimeFormat().format(lockhistory.timeDisabled?.time)
                                } "
                }
                else{
                    dateView?.text =
                        "$duration ${context?.resources?.getString(R.string.since)} " +
                                AppLogger.getDateTimeFormat().format(lockhistory.timeEnabledCalendar?.time)
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // Passing false leaves the inflated row unattached, since RecyclerView adds it to the
        // parent itself.
        val item = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(item, context)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // Items are typed as Any. An item that is not a LockHistoryDB makes this cast throw
        // ClassCastException.
        val item = items[position] as LockHistoryDB

        holder.bind(item)
    }
}
