package app.daypicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.util.ArrayList
import java.util.Calendar
import rallerex.lockmyphone.R

/**
 * A row of seven weekday buttons. start() fills the DayPicker with stubId inside anchor, or puts
 * itself in place of that view when it is another kind (a ViewStub). Days are Calendar numbers,
 * 1 = Sunday.
 */
class DayPicker : LinearLayout {
    private val stubId: Int
    private val anchor: View?

    constructor(context: Context, stubId: Int, anchor: View) : super(context) {
        this.stubId = stubId
        this.anchor = anchor
    }

    /** Layout inflation: an empty row that a started DayPicker fills. */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        stubId = NO_ID
        anchor = null
    }

    interface DayPickerListener {
        fun onDayToggled(position: Int, day: Day?)
        fun onDaysChanged(position: Int, selectedDays: ArrayList<Day>)
    }

    private var firstDay = Calendar.SUNDAY
    private var letters = 3
    private var colorOn = Color.BLACK
    private var colorOff = Color.TRANSPARENT
    private var textOn = Color.WHITE
    private var textOff = Color.BLACK
    private var chosen = setOf<Int>()

    fun setFirstDayOfWeek(day: Int) = apply { firstDay = day }

    fun setNumberOfLetters(count: Int) = apply { letters = count }

    fun setSelectedColor(color: Int) = apply { colorOn = color }

    fun setUnselectedColor(color: Int) = apply { colorOff = color }

    fun setTextColorSelected(color: Int) = apply { textOn = color }

    fun setTextColorUnselected(color: Int) = apply { textOff = color }

    fun setSelectedDays(vararg days: Int) = apply { chosen = days.toSet() }

    fun start(listener: DayPickerListener): DayPicker {
        val target = anchor?.findViewById<View>(stubId)
            ?: throw IllegalStateException("No view with id $stubId")
        // A DayPicker already in the row (from the layout or an earlier start) is filled in place.
        if (target is DayPicker) {
            target.removeAllViews()
            fill(target, listener)
            return target
        }
        val group = target.parent as? ViewGroup
            ?: throw IllegalStateException("View $stubId has no parent")
        fill(this, listener)
        val index = group.indexOfChild(target)
        group.removeViewAt(index)
        id = stubId
        group.addView(this, index, target.layoutParams)
        return this
    }

    private fun fill(row: LinearLayout, listener: DayPickerListener) {
        val labels = intArrayOf(R.string.sun, R.string.mon, R.string.tue, R.string.wed,
            R.string.thu, R.string.fri, R.string.sat)
        val days = ArrayList<Day>()
        for (position in 0 until 7) {
            val number = (firstDay - 1 + position) % 7 + 1
            val day = Day(number, context.getString(labels[number - 1]), number in chosen)
            days.add(day)
            val button = TextView(context)
            button.text = day.label.take(letters)
            button.gravity = Gravity.CENTER
            show(button, day)
            button.setOnClickListener {
                day.isSelected = !day.isSelected
                show(button, day)
                listener.onDayToggled(position, day)
                listener.onDaysChanged(position, days)
            }
            row.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun show(button: TextView, day: Day) {
        button.setBackgroundColor(if (day.isSelected) colorOn else colorOff)
        button.setTextColor(if (day.isSelected) textOn else textOff)
    }
}
