/*
 * Collects one lock rule in a dialog (a start time, an end time and a picked map location) and
 * hands it to the onAddLockEntity callback as a LockEntityDB. Tapping either period field opens a
 * time picker that fills cFrom or cTo and shows the chosen time. Tapping the location field
 * launches the Places autocomplete screen, whose result comes back through onActivityResult and
 * fills location. The Add handler checks that both times and the location are set and that the
 * start is not after the end. It then formats both times, invokes the callback and dismisses the
 * dialog. The callback should be assigned before Add is pressed, because its default does nothing.
 */
package rallerex.lockmyphone

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import rallerex.lockmyphone.activities.PLACE_PICKER_REQUEST
import rallerex.lockmyphone.db.LockEntityDB

class AddLockEntityDialog : DialogFragment(), View.OnClickListener {

    private var tvPeriodFrom: TextView? = null
    private var tvPeriodTo: TextView? = null
    private var tvLocation: TextView? = null
    private var tvCancel: TextView? = null
    private var tvAdd: TextView? = null


    /**
     * Both stay null until the matching picker reports a time, and the Add handler refuses to
     * build an entity while either is null.
     */
    private var cFrom: Calendar? = null
    private var cTo: Calendar? = null

    /**
     * Set only by a successful place pick in onActivityResult; a cancelled pick leaves any earlier
     * value in place.
     */
    private var location: Location? = null
    /**
     * The stored times are always 24-hour "HH:mm" whatever the device setting, so 9:05 PM is saved
     * as "21:05".
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * The default is a no-op, so an entity built before a caller assigns this is silently dropped.
     */
    var onAddLockEntity: (LockEntityDB) -> Unit = {}

    companion object {
        @JvmStatic
        fun newInstance() =
            AddLockEntityDialog()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment attaches the view itself.
        return inflater.inflate(R.layout.dialog_add_lock_entity, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvPeriodFrom = view.findViewById(R.id.tvPeriodFrom)
        tvPeriodTo = view.findViewById(R.id.tvPeriodTo)
        tvLocation = view.findViewById(R.id.tvLocation)

        tvCancel = view.findViewById(R.id.tvCancel)
        tvAdd = view.findViewById(R.id.tvAdd)

        tvPeriodFrom?.setOnClickListener(this)
        tvPeriodTo?.setOnClickListener(this)

        tvLocation?.setOnClickListener(this)

        tvCancel?.setOnClickListener(this)
        tvAdd?.setOnClickListener(this)


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvPeriodFrom -> {
                // isAdded guards the picker methods, which need a live context.
                if (isAdded) chooseTimePeriodFrom()
            }
            R.id.tvPeriodTo -> {
                if (isAdded) chooseTimePeriodTo()
            }

            R.id.tvLocation -> {
                // LAT_LNG must be requested, since onActivityResult reads place.latLng with a
                // non-null assertion.
                val fields = listOf(Place.Field.LAT_LNG, Place.Field.ADDRESS)
                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields
                ).build(context!!)
                // The request code must match the check in onActivityResult, or the picked place
                // is never read.
                startActivityForResult(intent, PLACE_PICKER_REQUEST)
            }

            R.id.tvAdd -> {
                if (cFrom == null || cTo == null) {
                    Toast.makeText(context, context!!.resources.getString(R.string.pls_choose_time), Toast.LENGTH_SHORT).show()
                    return
                }

                // Both calendars carry the date on which they were picked, so an overnight window
                // such as 22:00 to 06:00 is rejected here, while equal times pass.
                if (cFrom!!.timeInMillis > cTo!!.timeInMillis) {
                    Toast.makeText(context, context!!.resources.getString(R.string.pls_choose_start_more_then_end_time), Toast.LENGTH_SHORT).show()
                    return
                }

                if (cFrom == null || cTo == null) {
                    Toast.makeText(context, context!!.resources.getString(R.string.pls_choose_time), Toast.LENGTH_SHORT).show()
                    return
                }

                if (location == null) {
                    Toast.makeText(context, context!!.resources.getString(R.string.pls_pick_location), Toast.LENGTH_SHORT).show()
                    return
                }



                val db = LockEntityDB(
                    timeFrom = dateFormat.format(cFrom?.time),
                    timeTo = dateFormat.format(cTo?.time),
                    lat = location?.latitude,
                    lng = location?.longitude,
                    days = "23456"
                )
                onAddLockEntity.invoke(db)
                // Dismissed only after the callback has run, so the caller gets the entity before
                // the dialog closes.
                dismiss()
            }
            R.id.tvCancel -> {
                dismiss()
            }


        }
    }

    /**
     * The picker opens at the current hour and minute.
     */
    private fun chooseTimePeriodFrom() {
        val is24HourFormat = DateFormat.is24HourFormat(context)
        val date = Date()
        var pickerFromDialog: TimePickerDialog? = null
        pickerFromDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                pickerFromDialog?.cancel()
                // getInstance supplies today's date and the current seconds; only the hour and
                // minute are overwritten.
                cFrom = Calendar.getInstance(Locale.getDefault()).apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay)
                    set(Calendar.MINUTE, minute)
                }
                tvPeriodFrom?.text = String.format("%s", Utils.getDateFormat(context).format(cFrom?.time))
            }
        }, date.hours, date.minutes, is24HourFormat)
        // Back presses and outside taps do not close the picker, so it closes only through its own
        // buttons.
        pickerFromDialog.setCancelable(false)
        pickerFromDialog.show()
    }


    /**
     * The picker opens one hour ahead, wrapping past midnight: at 23:40 it starts at 0:40, and at
     * 14:10 at 15:10.
     */
    private fun chooseTimePeriodTo() {
        val is24HourFormat = DateFormat.is24HourFormat(context)
        val date = Date()
        var pickerToDialog: TimePickerDialog? = null
        pickerToDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                cTo = Calendar.getInstance(Locale.getDefault()).apply {
                    set(Calendar.HOUR_OF_DAY, hourOfDay)
                    set(Calendar.MINUTE, minute)
                }
                tvPeriodTo?.text = String.format("%s", Utils.getDateFormat(context).format(cTo?.time))
                pickerToDialog?.cancel()
            }
        }, (date.hours + 1) % 24, date.minutes, is24HourFormat)
        pickerToDialog.setCancelable(false)
        pickerToDialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Any other request code, or a result that is not OK, such as a cancelled search, leaves
        // location unchanged.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data!!)
            // The Location carries only latitude and longitude from the place; its other fields
            // keep their defaults.
            location = Location("pickedLoc").apply {
                latitude = place.latLng!!.latitude
            }.apply {
                longitude = place.latLng!!.longitude
            }

            // Shows the raw coordinates separated by a space, for example "52.52 13.405".
            tvLocation?.setText(String.format("%s %s", location?.latitude, location?.longitude), TextView.BufferType.EDITABLE)

        }
    }


}
