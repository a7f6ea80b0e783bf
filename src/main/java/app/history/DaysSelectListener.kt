/*
 * Handles day-picker events for one lock entry shown in a list row. A single toggle can show a
 * toast, but only when the entry's start hour is 0 and the toggled day has just been selected. A
 * change to the whole set runs in order: the selected day numbers are written into entity.days,
 * that column is saved by ID through the adapter's dao, the row's switch is cleared, and the row's
 * name text is rebuilt from the new days.
 */
package app.history

import android.content.Context
import android.widget.Toast
import com.j256.ormlite.stmt.UpdateBuilder
import java.util.ArrayList
import java.util.Calendar
import app.daypicker.Day
import app.daypicker.DayPicker
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB

class DaysSelectListener(
    private val adapter: LockEntityAdapter,
    private val entity: LockEntityDB,
    private val context: Context,
    private val holder: LockEntityAdapter.LockEntityViewHolder,
    private val label: String
) : DayPicker.DayPickerListener {

    override fun onDayToggled(position: Int, day: Day?) {
        // HOUR_OF_DAY ranges from 0 to 23, so the check below matches only a start in the hour
        // after midnight.
        val timeFromInt = entity.timeFromCalendar?.get(Calendar.HOUR_OF_DAY)
        // If timeFromCalendar is null, the text is "null", so no toast is shown.
        if ("$timeFromInt" == "0") { //if timeFrom starts at hour 0
            if (day != null) {
                if (day.isSelected) {
                    //Did user selected morning day?
                    val message = "${context.resources.getString(R.string.Phone_locked)} ${
                        day.label.uppercase()
                    } ${context.resources.getString(R.string.morning)}"
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * The entity is changed in memory before it is saved and before the label is built, so both
     * steps read the new days.
     */
    override fun onDaysChanged(position: Int, selectedDays: ArrayList<Day>) {
        // When isLockBlocked returns true, nothing is saved or relabeled.
        if (adapter.isLockBlocked(entity, context)) return //Do not save selected days at this point

        //Iterate the items selected
        val newDays = StringBuilder()
        // Each selected day's number is appended with no separator, so days numbered 2 and 4 give
        // "24".
        for (day in selectedDays) {
            if (day.isSelected) {
                newDays.append(day.number)
            }
        }

        //Change the selected days
        entity.days = newDays.toString()

        // Each step is a safe call, so a null dao skips the whole save. The update matches the row
        // whose ID equals entity.id and sets only the days column.
        val updateBuilder: UpdateBuilder<*, *>? = adapter.dao?.updateBuilder()
        updateBuilder?.where()?.eq("ID", entity.id)

        updateBuilder?.updateColumnValue("days", entity.days)

        updateBuilder?.update()
        // Only the row's switch is cleared here; nothing in this method saves it.
        holder.enabledSwitch?.isChecked = false

        //Show the info
        if (entity.days.equals("", ignoreCase = true)) {
            // An empty selection shows the never text alone, without the label.
            holder.nameText?.text = context.resources.getString(R.string.never)
        } else if (entity.name.equals("", ignoreCase = true)) {

            // Names are added in a fixed order from Monday to Sunday, whatever order the digits
            // have. Digit 1 counts as Sunday and goes last, so "127" lists Monday, Saturday,
            // Sunday.
            var daysInTextF = ""

            if (entity.days!!.contains("2")) {
                daysInTextF += context.resources.getString(R.string.mon) + ", "
            }

            if (entity.days!!.contains("3")) {
                daysInTextF += context.resources.getString(R.string.tue) + ", "
            }

            if (entity.days!!.contains("4")) {
                daysInTextF += context.resources.getString(R.string.wed) + ", "
            }

            if (entity.days!!.contains("5")) {
                daysInTextF += context.resources.getString(R.string.thu) + ", "
            }

            if (entity.days!!.contains("6")) {
                daysInTextF += context.resources.getString(R.string.fri) + ", "
            }

            if (entity.days!!.contains("7")) {
                daysInTextF += context.resources.getString(R.string.sat) + ", "
            }

            if (entity.days!!.contains("1")) {
                daysInTextF += context.resources.getString(R.string.sun) + ", "
            }

            // Drops the ", " left after the last name.
            val daysInText = daysInTextF.substring(0, daysInTextF.length - 2)

            // The check counts characters, so a seven-digit string shows the every-day text.
            if (entity.days?.length == 7) {
                holder.nameText?.text =
                    "${context.resources.getString(R.string.every_day)}; $label"
            }else{
                holder.nameText?.text = "$daysInText; $label"
            }
        } else {
            // A non-empty name takes the place of the day list.
            holder.nameText?.text = "${entity.name}; $label"
        }
    }
}
