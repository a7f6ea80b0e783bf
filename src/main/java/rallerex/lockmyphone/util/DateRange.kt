/*
 * Limits a Material date picker to an inclusive span of epoch milliseconds, and writes both bounds
 * to a Parcel so the constraint survives when the picker is saved and restored; CREATOR rebuilds
 * it through the Parcel constructor.
 */
package rallerex.lockmyphone.util

import android.os.Parcel
import android.os.Parcelable

import com.google.android.material.datepicker.CalendarConstraints

class DateRange : CalendarConstraints.DateValidator {

    private val startMillis: Long
    private val endMillis: Long

    constructor(start: Long, end: Long) {
        startMillis = start
        endMillis = end
    }

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong()) {
    }

    override fun isValid(date: Long): Boolean {
        // Both ends count: with 100 and 200, dates 100 and 200 pass and 201 fails, and a start
        // after the end rejects every date.
        return startMillis <= date && endMillis >= date
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // same order as read by the Parcel constructor
        dest.writeLong(startMillis)
        dest.writeLong(endMillis)
    }

    companion object CREATOR : Parcelable.Creator<DateRange> {
        override fun createFromParcel(parcel: Parcel): DateRange {
            return DateRange(parcel)
        }

        override fun newArray(size: Int): Array<DateRange?> {
            return arrayOfNulls(size)
        }
    }

}
