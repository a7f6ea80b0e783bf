package app.daypicker

/**
 * One weekday of a DayPicker: its Calendar number (1 = Sunday .. 7 = Saturday), its label and
 * whether it is chosen.
 */
class Day(val number: Int, val label: String, var isSelected: Boolean)
