/*
 * Shows lock rows and section header rows in one RecyclerView, picking a layout per row from the
 * entity's viewType, and writes each user edit back through the DAOs. onCreateViewHolder inflates
 * a header or lock layout, onBindViewHolder binds it and attaches click and checked-change
 * handlers, and most handlers first ask isLockBlocked before editing. Edits are either passed to
 * the host through LockEntityAdapterListener or written as single-row ORMLite updates keyed on
 * "ID", followed by a rebind. The entities list and the two expansion flags are shared state: bind
 * reads them to size and fill rows, delete and update calls change the list, and the header
 * toggles flip the flags and store them in preferences. Switch listeners are removed before each
 * bind so that the isChecked values bind sets do not re-run the handlers.
 */
package app.history

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.databinding.ConfirmLockDialogBinding
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lockdb.DatabaseHolder
import lockdb.LockEntityDao
import lockdb.LockHistoryDao
import lockdb.LockTimeActiveDao
import lockdb.MiscSettings
import lockdb.SettingsRepository
import lockdb.toMiscSettings
import location.SelectedPlace
import logging.AppLogger
import app.daypicker.DayPicker
import com.j256.ormlite.stmt.SelectArg
import java.sql.SQLException
import java.util.Calendar
import java.util.Locale
import rallerex.lockmyphone.R
import rallerex.lockmyphone.db.LockEntityDB
import rallerex.lockmyphone.util.AppConstants
import rallerex.lockmyphone.util.LockTimeUtils
import rallerex.lockmyphone.util.PrefUtils
import rallerex.lockmyphone.util.TouchBlocker

/**
 * The adapter changes the entities list it receives in place (remove, clear and index assignment),
 * so the caller's list and the adapter's rows stay the same object. Every DAO is nullable, and
 * each write goes through ?. calls, so a null DAO skips the write while the in-memory entity and
 * the views still change.
 */
class LockEntityAdapter(
    val listener: LockEntityAdapterListener,
    val entities: ArrayList<LockEntityDB>,
    dao: LockEntityDao?,
    private val lockTimeActiveDao: LockTimeActiveDao?,
    private val lockHistoryDao: LockHistoryDao?,
    private val settingsDao: SettingsRepository?,
    isExpandRecurringLocks: Boolean,
    isExpandOneTimeLocks: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    // Logging tag for debugging purposes
    private val logTag = "LockEntityAdapter"
    /**
     * Only updateAddress replaces this, fetching the DAO from DatabaseHolder when it is still
     * null; later writes then reuse that instance.
     */
    var dao: LockEntityDao? = dao
        private set
    /**
     * Read by LockEntityViewHolder.bind to show or hide every recurring row and by the header bind
     * to rotate its icon. Only toggleRecurringExpansion changes it, and it stores each new value
     * in preferences.
     */
    var isExpandRecurringLocks: Boolean = isExpandRecurringLocks
        private set
    /**
     * Same role as the recurring flag, for one-time rows; toggleOneTimeExpansion flips it and
     * stores it under the key "isExpandOneTimeLocks".
     */
    var isExpandOneTimeLocks: Boolean = isExpandOneTimeLocks
        private set

    /**
     * Host callbacks the adapter depends on: dialogs, scheduling, messages and refreshes are
     * passed out through these methods, and the adapter reads the host's views, admin objects and
     * selected row through the properties.
     */
    interface LockEntityAdapterListener {
        fun resetRowState(holder: LockEntityViewHolder?)
        fun isLockLimitReached(): Boolean
        /**
         * Used as a root for the expand and collapse transitions, together with recyclerView.
         */
        val headerLayout: LinearLayout?
        val recyclerView: RecyclerView?
        val selectedPosition: Int
        fun editDistance(holder: LockEntityViewHolder?, db: LockEntityDB?)
        /**
         * Called with 200 or 400 before the adapter starts location, distance or place actions.
         */
        fun delayUpdate(delay: Int)
        fun editCountdown(db: LockEntityDB?, position: Int)
        /**
         * Called each time the enable switch turns on, before the device admin state is checked.
         */
        fun requestAdmin()
        fun showMessage(message: String?)
        fun onLockCreated(newPeriod: LockEntityDB?)
        fun onEntitiesChanged()
        val adminComponent: ComponentName?
        val devicePolicyManager: DevicePolicyManager?
        fun editStartTime(holder: LockEntityViewHolder?, db: LockEntityDB?)
        fun editEndTime(holder: LockEntityViewHolder?, db: LockEntityDB?)
        fun editDuration(db: LockEntityDB?, position: Int, context: Context?)
        fun scheduleLock(context: Context?, db: LockEntityDB?, position: Int)
        fun scheduleOneTime(context: Context?, db: LockEntityDB?, position: Int)
        fun setCountdownEnabled(db: LockEntityDB?, position: Int, enable: Boolean)
        fun editName(db: LockEntityDB?)
        fun pickPlace(db: LockEntityDB?)
        fun onListCleared()
        /**
         * The adapter always passes RecyclerView.NO_POSITION here, from the countdown text tap and
         * the countdown switch.
         */
        fun clearSelection(position: Int)
        fun onDataChanged()
    }

    /**
     * Holds one lock row. All child views are looked up once in init and kept nullable, so each
     * later access goes through ?. and a view missing from the layout is skipped. The bound lock
     * is kept in itemView.tag.
     */
    inner class LockEntityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainView: View?
        val background: View?
        val fromText: TextView?
        val toText: TextView?
        private val subtitle: TextView?
        val enabledSwitch: SwitchCompat?
        val locationSwitch: SwitchCompat?
        private val collapsedView: View?
        val nameText: TextView?
        private val weekdaysStub: View?
        private val expandedView: View?
        val locationText: TextView?
        val distanceText: TextView?
        val name2Text: TextView?
        val deleteText: TextView?

        private val lockIdText: TextView?
        val enabledDateText: TextView?

        private val expandIcon: ImageView?

        private val countdownLayout: RelativeLayout?
        val countdownText: TextView?
        val countdownSwitch: SwitchCompat?

        val lockEntity: LockEntityDB?
            get() {
                // Reads back the tag that bind stores last; it is null before the first bind or
                // when the tag holds anything other than a LockEntityDB.
                val tagObject = itemView.tag
                return if (tagObject is LockEntityDB) {
                    tagObject
                } else null
            }

        /**
         * Fills the row in two branches, recurring and one-time, then sets the parts both kinds
         * share: switches, location fields, tags and the expanded state. The caller must detach
         * the switch listeners first, because this method sets isChecked on them.
         */
        fun bind(lockEntity: LockEntityDB) {
            val context = itemView.context

            // A new TouchBlocker is attached on every bind to each of these four fields.
            fromText?.setOnTouchListener(TouchBlocker())
            toText?.setOnTouchListener(TouchBlocker())
            locationText?.setOnTouchListener(TouchBlocker())
            deleteText?.setOnTouchListener(TouchBlocker())

            lockIdText?.text = "ID: " + lockEntity.id

            // Recurring branch: the countdown area is hidden, the end field is shown, and both
            // times are formatted from the entity's calendars with the context's time format.
            if (!lockEntity.isOneTimeLock) {
                countdownLayout?.visibility = View.GONE
                toText?.visibility = View.VISIBLE
                fromText?.text =
                    AppLogger.getTimeFormat(context).format(lockEntity.timeFromCalendar?.time)
                toText?.text =
                    AppLogger.getTimeFormat(context).format(lockEntity.timeToCalendar?.time)
                subtitle?.visibility = View.VISIBLE
                // These grey colors apply only when the host says the lock limit is not reached
                // and the list holds exactly 4 rows. A start of "00:00" or an end of "23:59" is
                // then greyed, and under the same condition the time click handlers refuse to edit
                // those fields.
                if (!listener.isLockLimitReached() && entities.size == 4) {
                    if (lockEntity.timeFromCalendar != null && lockEntity.timeFrom == "00:00") {
                        fromText?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.textGrey
                            )
                        )
                    } else {
                        fromText?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorDarkGray
                            )
                        )
                    }
                    if (lockEntity.timeToCalendar != null && lockEntity.timeTo == "23:59") {
                        toText?.setTextColor(ContextCompat.getColor(context, R.color.textGrey))
                    } else {
                        toText?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorDarkGray
                            )
                        )
                    }
                } else {
                    // Outside that condition both times use the normal dark text color.
                    fromText?.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray))
                    toText?.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray))
                }

                // Builds the location part of the summary: the distance with "m", the from_lower
                // string and the address; for example, distance 150 gives "150m " followed by
                // from_lower and the address. Without a location check the everywhere string is
                // used alone.
                var nameBuilder = ""
                nameBuilder = if (lockEntity.is_location_check) {
                    (lockEntity.distance.toString() + "m "
                            + context.resources.getString(R.string.from_lower) + " "
                            + lockEntity.address)
                } else {
                    context.resources.getString(R.string.msg_phone_lock_everywhere)
                }

                // Render days widget
                try {
                    // The value passed to setNumberOfLetters is 1, or 10 when the default locale's display language
                    // is one of the two names listed.
                    val letterCount =
                        if (Locale.getDefault().displayLanguage != "العربية" && Locale.getDefault().displayLanguage != "עברית") {
                            1
                        } else {
                            10
                        }
                    // A DayPicker is built on this row's weekdays stub on every bind, with Monday
                    // first and the lock's selectedDays marked. DaysSelectListener gets the
                    // adapter, the lock, the context, this holder and the summary text. An
                    // IllegalStateException from the picker is caught and dropped, so the rest of
                    // the row still binds.
                    DayPicker(
                        context,
                        R.id.weekdaysStub,
                        itemView
                    )
                        .setNumberOfLetters(letterCount)
                        .setFirstDayOfWeek(Calendar.MONDAY)
                        .setSelectedColor(Color.BLACK).setTextColorSelected(
                            Color.WHITE
                        )
                        .setUnselectedColor(Color.TRANSPARENT)
                        .setTextColorUnselected(Color.BLACK)
                        .setSelectedDays(*lockEntity.selectedDays.toIntArray())
                        .start(
                            DaysSelectListener(
                                this@LockEntityAdapter,
                                lockEntity, context,
                                this, nameBuilder
                            )
                        )
                } catch (e: IllegalStateException) {
                }

                // The days field holds java.util.Calendar day digits, where Sunday is 1 and Monday
                // is 2. An empty string shows never. Without a name the days are listed from
                // Monday, with Sunday last; for example, "235" gives the mon, tue and thu strings
                // joined by ", ".
                if (lockEntity.days == "") {
                    nameText?.text = context.resources.getString(R.string.never)
                } else if (lockEntity.name == "") {
                    var days = ""
                    if (lockEntity.days!!.contains("2")) {
                        days = days + context.resources.getString(R.string.mon) + ", "
                    }
                    if (lockEntity.days!!.contains("3")) {
                        days = days + context.resources.getString(R.string.tue) + ", "
                    }
                    if (lockEntity.days!!.contains("4")) {
                        days = days + context.resources.getString(R.string.wed) + ", "
                    }
                    if (lockEntity.days!!.contains("5")) {
                        days = days + context.resources.getString(R.string.thu) + ", "
                    }
                    if (lockEntity.days!!.contains("6")) {
                        days = days + context.resources.getString(R.string.fri) + ", "
                    }
                    if (lockEntity.days!!.contains("7")) {
                        days = days + context.resources.getString(R.string.sat) + ", "
                    }
                    if (lockEntity.days!!.contains("1")) {
                        days = days + context.resources.getString(R.string.sun) + ", "
                    }
                    // Removes the ", " that the last appended day left at the end.
                    days = days.substring(0, days.length - 2)
                    // A days string of exactly seven characters shows every_day in place of the
                    // list; any other length shows the list, then "; " and the summary.
                    if (lockEntity.days?.length == 7) {
                        nameText?.text =
                            (context.resources.getString(R.string.every_day) + "; "
                                    + nameBuilder)
                    } else {
                        nameText?.text = "$days; $nameBuilder"
                    }
                } else {
                    // A named lock shows its name in place of the days, followed by "; " and the
                    // same location summary.
                    nameText?.text = "${lockEntity.name}; $nameBuilder"
                }

                // Setting GONE alone would still leave the RecyclerView row measured, so collapsed
                // sections also get 0 by 0 layout params, and expanded sections get match-parent
                // width with wrap-content height back.
                if (isExpandRecurringLocks) {
                    itemView.visibility = View.VISIBLE
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    itemView.visibility = View.GONE
                    itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                // The enabled-on line appears only for enabled recurring locks whose misc settings
                // record timeLockEnabled. It fills enabled_on_days_ago with the formatted date and
                // the day count from LockTimeUtils. When toMiscSettings returns null, a default
                // MiscSettings is used.
                if (lockEntity.enabled) {
                    val settings = lockEntity.misc_settings?.toMiscSettings()
                        ?: MiscSettings()

                    if (settings.timeLockEnabled != null) {
                        val daysAgo = LockTimeUtils
                            .daysSince(settings.timeLockEnabled).toString()
                        val formattedDate = LockTimeUtils
                            .formatDateOnly(settings.timeLockEnabled)

                        enabledDateText?.text =
                            context.getString(R.string.enabled_on_days_ago)
                                .format(formattedDate, daysAgo)
                        enabledDateText?.visibility = View.VISIBLE
                    } else {
                        enabledDateText?.visibility = View.GONE
                    }
                } else {
                    enabledDateText?.visibility = View.GONE
                }
            } else {
                // One-time branch: the end field is made INVISIBLE rather than GONE, so it keeps
                // its space in the layout while the start field shows the duration.
                toText?.visibility = View.INVISIBLE

                var nameBuilder = ""
                if (lockEntity.misc_settings != null) {
                    val settings =
                        lockEntity.misc_settings?.toMiscSettings()
                    // An enabled countdown adds ", " with starts_after and the wait time, and
                    // hours appear only when above zero. For example, hours 0 and minutes 15 give
                    // ", " + starts_after + " 15 " + minutes. A disabled countdown or missing
                    // settings leave the suffix empty.
                    if (settings?.countDown != null) {
                        if (settings.countDown!!.isEnabled) {
                            nameBuilder =
                                (", " + context.getString(R.string.starts_after)
                                        + if (settings.countDown!!.hours > 0) {
                                    (" "
                                            + settings.countDown!!.hours + " "
                                            + context.getString(R.string.hours) + " "
                                            + settings.countDown!!.minutes + " "
                                            + context.getString(R.string.minutes))
                                } else {
                                    (" "
                                            + settings.countDown!!.minutes + " "
                                            + context.getString(R.string.minutes))
                                })
                        } else {
                            nameBuilder = ""
                        }
                    }
                }
                // With a location, the countdown suffix follows the address and a "." closes the
                // text. Without one, the everywhere string has every "." removed before the suffix
                // and a final "." are added, but only when the suffix is not blank.
                if (lockEntity.is_location_check) {
                    nameBuilder =
                        lockEntity.distance.toString() + "m " +
                                context.resources.getString(R.string.from_lower) +
                                " " + lockEntity.address + nameBuilder + "."
                } else {
                    if (nameBuilder.trim().isNotEmpty()) {
                        nameBuilder =
                            context.resources.getString(R.string.msg_phone_lock_everywhere)
                                .replace(".", "") + nameBuilder + "."
                    } else {
                        nameBuilder =
                            context.resources.getString(R.string.msg_phone_lock_everywhere)
                    }
                }

                nameText?.text = nameBuilder

                // One-time rows have no weekday picker, and the subtitle keeps its space by
                // staying INVISIBLE.
                weekdaysStub?.visibility = View.GONE
                subtitle?.visibility = View.INVISIBLE

                // hours, minutes and seconds are two-character strings, and each "00" part is left
                // out. For example, "01", "30", "00" give "01h 30min". With hours "00" and minutes
                // "05" the text starts with a space, giving " 05min".
                var duration = ""
                if (lockEntity.hours != "00") {
                    duration = "${lockEntity.hours}h"
                }
                if (lockEntity.minutes != "00") {
                    duration = "$duration ${lockEntity.minutes}min"
                }
                if (lockEntity.seconds != "00") {
                    duration = "$duration ${lockEntity.seconds}s"
                }
                fromText?.text = duration
                Log.d(
                    LockEntityViewHolder::class.java.simpleName,
                    "isExpandRecurringLocks == " + isExpandRecurringLocks
                )

                // One-time rows are hidden or shown the same way as recurring rows, but they
                // follow isExpandOneTimeLocks.
                if (isExpandOneTimeLocks) {
                    itemView.visibility = View.VISIBLE
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    itemView.visibility = View.GONE
                    itemView.layoutParams =
                        RecyclerView.LayoutParams(0, 0)
                }

                // The countdown switch and text follow settings.countDown. An enabled countdown
                // shows the wait, hours, minutes and before_start strings joined by spaces, in
                // dark gray. A disabled or missing countdown shows select_countdown in grey, and
                // when the countdown is missing the switch is also unchecked.
                countdownLayout?.visibility = View.VISIBLE
                val settings =
                    lockEntity.misc_settings?.toMiscSettings()
                        ?: MiscSettings()
                settings.countDown?.let { countDown ->
                    countdownSwitch?.isChecked = countDown.isEnabled
                    countdownText?.text = if (countDown.isEnabled) {
                        (context.getString(R.string.wait) + " " + countDown.hours + " "
                                + context.getString(R.string.hours) + " "
                                + countDown.minutes + " "
                                + context.getString(R.string.minutes) + " "
                                + context.getString(R.string.before_start))
                    } else {
                        context.getString(R.string.select_countdown)
                    }
                    countdownText?.setTextColor(
                        if (countDown.isEnabled) ContextCompat.getColor(
                            context,
                            R.color.colorDarkGray
                        ) else ContextCompat.getColor(context, R.color.col_grey)
                    )
                } ?: run {
                    countdownText?.text = context.getString(R.string.select_countdown)
                    countdownSwitch?.isChecked = false
                    countdownText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.col_grey
                        )
                    )
                }
            }
            // Shared by both kinds of row. Setting isChecked here does not run any handler,
            // because onBindViewHolder removed them before calling bind.
            enabledSwitch?.isChecked = lockEntity.enabled
            locationSwitch?.isChecked = lockEntity.is_location_check
            locationText?.text = lockEntity.address
            // With a location check the distance reads "%sm", for example "150m", and both fields
            // are dark and enabled. Without one the distance field shows the everywhere text and
            // is disabled, while the location field stays enabled so a place can still be picked.
            if (lockEntity.is_location_check) {
                distanceText?.text = String.format(
                    "%sm", lockEntity.distance
                        .toString()
                )
                distanceText?.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray))
                locationText?.setTextColor(ContextCompat.getColor(context, R.color.colorDarkGray))

                locationText?.isEnabled = true
                distanceText?.isEnabled = true
            } else {
                distanceText?.text =
                    context.resources.getString(R.string.msg_phone_lock_everywhere)
                distanceText?.setTextColor(ContextCompat.getColor(context, R.color.col_grey))
                locationText?.setTextColor(ContextCompat.getColor(context, R.color.col_grey))

                locationText?.isEnabled = true
                distanceText?.isEnabled = false
            }
            name2Text?.text = lockEntity.name

            // Save the lockEntity to the view tags
            itemView.tag = lockEntity
            enabledSwitch?.tag = lockEntity
            locationSwitch?.tag = lockEntity

            // isExpanded lives on the entity, so a recycled holder shows the right state; here it
            // is applied without animation.
            if (lockEntity.isExpanded) {
                expand(false, context)
            } else {
                collapse(false, context)
            }
        }

        /**
         * Expanding fades the background from white to Gray when animated, or sets Gray at once.
         * It swaps the collapsed part for the expanded part and turns the arrow to 180 degrees.
         */
        fun expand(animated: Boolean, context: Context) {
            if (animated) {
                AppLogger.animateBackgroundColor(
                    ContextCompat.getColor(context, R.color.col_white),
                    ContextCompat.getColor(context, R.color.Gray),
                    background
                )
            } else {
                background?.setBackgroundColor(ContextCompat.getColor(context, R.color.Gray))
            }
            collapsedView?.visibility = View.GONE
            expandedView?.visibility = View.VISIBLE
            expandIcon?.rotation = 180f
        }

        /**
         * Mirrors expand: the background goes back to white, the collapsed part shows again and
         * the arrow returns to 0 degrees.
         */
        fun collapse(animated: Boolean, context: Context) {
            if (animated) {
                AppLogger.animateBackgroundColor(
                    ContextCompat.getColor(context, R.color.Gray),
                    ContextCompat.getColor(context, R.color.col_white),
                    background
                )
            } else {
                background?.setBackgroundColor(ContextCompat.getColor(context, R.color.col_white))
            }
            collapsedView?.visibility = View.VISIBLE
            expandedView?.visibility = View.GONE
            expandIcon?.rotation = 0f
        }

        /**
         * Looks up every child view once per holder, so bind never searches the view tree.
         */
        init {
            mainView = itemView.findViewById(R.id.main)
            background = itemView.findViewById(R.id.background)
            fromText = itemView.findViewById(R.id.tvFrom)
            toText = itemView.findViewById(R.id.tvTo)
            subtitle = itemView.findViewById(R.id.textView2)
            enabledSwitch = itemView.findViewById(R.id.switchEnabled)
            locationSwitch = itemView.findViewById(R.id.switchIsLocationCheck)
            collapsedView = itemView.findViewById(R.id.clCollapsed)
            nameText = itemView.findViewById(R.id.tvName)
            weekdaysStub = itemView.findViewById(R.id.weekdaysStub)
            expandedView = itemView.findViewById(R.id.clExpanded)
            locationText = itemView.findViewById(R.id.tvLocation)
            distanceText = itemView.findViewById(R.id.tvDistance)
            name2Text = itemView.findViewById(R.id.tvName2)
            deleteText = itemView.findViewById(R.id.tvDelete)

            lockIdText = itemView.findViewById(R.id.tvLockId)
            enabledDateText = itemView.findViewById(R.id.tvEnabledDate)

            expandIcon = itemView.findViewById(R.id.ivExpandCollapse)

            countdownLayout = itemView.findViewById(R.id.lyCountdown)
            countdownText = itemView.findViewById(R.id.tvCountDown)
            countdownSwitch = itemView.findViewById(R.id.switchIsCountDown)
        }
    }

    /**
     * Holds a section header row. bind chooses the one-time or recurring section by comparing the
     * header title with the one_time_count_downs string, ignoring case, and treats any other title
     * as the recurring section.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerTitle: TextView?
        private val emptyText: TextView?
        private val icon: ImageView?
        private val expandHeaderIcon: ImageView?
        fun bind(lockEntity: LockEntityDB) {
            val context = itemView.context
            headerTitle?.text = lockEntity.headerTitle

            // Both lists are queried from the DAO on every header bind; they stay null while dao
            // is null.
            val listOfOneTimeLock = dao?.oneTimeLockEntities
            val listOfRecurringLock = dao?.nonOneTimeLockEntities
            if (lockEntity.headerTitle.equals(
                    context.resources.getString(R.string.one_time_count_downs), ignoreCase = true
                )
            ) {
                icon?.setImageResource(R.drawable.ic_one_time)
                // When this section is empty and the other one is not, the arrow is hidden and an
                // add prompt is shown. In every other case, including both sections empty or a
                // null list, the arrow shows, and expand_this_category appears only while the
                // section is collapsed.
                if (listOfOneTimeLock != null && listOfOneTimeLock.size == 0
                    && (listOfRecurringLock?.size ?: 0) > 0
                ) {
                    expandHeaderIcon?.visibility = View.GONE
                    emptyText?.visibility = View.VISIBLE
                    emptyText?.text = context.getString(R.string.txt_add_one_time_lock)
                } else {
                    expandHeaderIcon?.visibility = View.VISIBLE
                    if (!isExpandOneTimeLocks) {
                        emptyText?.visibility = View.VISIBLE
                        emptyText?.text = context.getString(R.string.expand_this_category)
                    } else {
                        emptyText?.visibility = View.GONE
                    }
                }
                // The arrow, the title and the icon all toggle the same flag; the handlers are set
                // again on each bind, so a recycled header points at its current section.
                expandHeaderIcon?.setOnClickListener { toggleOneTimeExpansion(context) }
                headerTitle?.setOnClickListener { toggleOneTimeExpansion(context) }
                icon?.setOnClickListener { toggleOneTimeExpansion(context) }
                // The arrow points up (180 degrees) while the section is expanded.
                if (isExpandOneTimeLocks) {
                    expandHeaderIcon?.rotation = 180f
                } else {
                    expandHeaderIcon?.rotation = 0f
                }
            } else {
                // Recurring section: same rules as above, using the recurring list and flag and
                // the txt_add_recurring_lock prompt.
                icon?.setImageResource(R.drawable.ic_recurring)
                if (listOfRecurringLock != null && listOfRecurringLock.size == 0
                    && (listOfOneTimeLock?.size ?: 0) > 0
                ) {
                    expandHeaderIcon?.visibility = View.GONE
                    emptyText?.visibility = View.VISIBLE
                    emptyText?.text = context.getString(R.string.txt_add_recurring_lock)
                } else {
                    expandHeaderIcon?.visibility = View.VISIBLE
                    if (!isExpandRecurringLocks) {
                        emptyText?.visibility = View.VISIBLE
                        emptyText?.text = context.getString(R.string.expand_this_category)
                    } else {
                        emptyText?.visibility = View.GONE
                    }
                }
                expandHeaderIcon?.setOnClickListener { toggleRecurringExpansion(context) }
                headerTitle?.setOnClickListener { toggleRecurringExpansion(context) }
                icon?.setOnClickListener { toggleRecurringExpansion(context) }
                if (isExpandRecurringLocks) {
                    expandHeaderIcon?.rotation = 180f
                } else {
                    expandHeaderIcon?.rotation = 0f
                }
            }
            // Stores the header entity as the tag, as the lock holder does.
            itemView.tag = lockEntity
        }

        init {
            headerTitle = itemView.findViewById(R.id.tvHeaderTitle)
            emptyText = itemView.findViewById(R.id.txt_empty_text)
            icon = itemView.findViewById(R.id.ivIcon)
            expandHeaderIcon = itemView.findViewById(R.id.iv_ExpandCollapse)
        }
    }

    /**
     * Decides whether a lock must not be edited now, and shows in_active_lock whenever it answers
     * true. A disabled lock, or one that LockTimeUtils reports as not active, is never blocked. An
     * active location lock is blocked only when a last known location exists and lies inside the
     * lock's area, so without a location fix it stays editable.
     */
    fun isLockBlocked(db: LockEntityDB, context: Context): Boolean {
        if (db.enabled &&
            LockTimeUtils.isLockTimeActive(context, db))
        {
            if (!db.is_location_check) {
                val settings = db.misc_settings?.toMiscSettings()
                    ?: MiscSettings()

                // A one-time lock with no countdown or an enabled countdown stays editable while
                // isCountDownPending is true.
                if (db.isOneTimeLock
                    && (settings.countDown == null
                            || settings.countDown?.isEnabled == true)
                ) {
                    return if (LockTimeUtils.isCountDownPending(db)) {
                        false
                    } else {
                        listener.showMessage(context.resources.getString(R.string.in_active_lock))
                        true
                    }
                }

                // Reached by recurring locks, and by one-time locks whose countdown exists but is
                // disabled: these are blocked whenever they are active.
                listener.showMessage(context.resources.getString(R.string.in_active_lock))
                return true

            } else {
                // Location locks call delayUpdate(200) before the last location is looked up.
                listener.delayUpdate(200)
                // Check also location
                val lastKnownLocation =
                    AppLogger.getLastLocation(context)

                // A null last location skips this check, and the method then returns false.
                if (lastKnownLocation != null &&
                    LockTimeUtils.isInsideLocation(
                        context,
                        lastKnownLocation,
                        db
                    )
                ) {
                    listener.showMessage(context.resources.getString(R.string.in_active_lock))
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks that the row at position still holds the lock with this id. getOrNull turns a
     * position past the end into null, which counts as a mismatch and shows the Lock not found
     * toast.
     */
    fun checkLockId(
        position: Int,
        dbLockId: Long,
        context: Context
    ): Boolean {
        Log.d(
            logTag,
            " lockId = ${dbLockId} entities id = ${
                entities.getOrNull(position)?.id?.toString() ?: "null"
            }"
        )
        if (dbLockId != entities.getOrNull(position)
                ?.id
        ) {
            Toast.makeText(context, "Lock not found", Toast.LENGTH_LONG)
                .show()
            return false
        }
        return true
    }

    /**
     * Flips the one-time flag, stores it under the key "isExpandOneTimeLocks" and rebinds every
     * row, so each one-time row and both headers apply the new visibility.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun toggleOneTimeExpansion(context: Context) {
        isExpandOneTimeLocks = !isExpandOneTimeLocks
        PrefUtils.writeBoolean(
            context, "isExpandOneTimeLocks",
            isExpandOneTimeLocks
        )
        notifyDataSetChanged()
    }

    /**
     * Same as the one-time toggle, for recurring rows and the key "isExpandRecurringLocks".
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun toggleRecurringExpansion(context: Context) {
        isExpandRecurringLocks = !isExpandRecurringLocks
        PrefUtils.writeBoolean(
            context, "isExpandRecurringLocks",
            isExpandRecurringLocks
        )
        notifyDataSetChanged()
    }

    /**
     * Passes the new lock to the host, which decides whether and how it is saved.
     */
    private fun notifyNewLock(lockEntity: LockEntityDB) {
        listener.onLockCreated(lockEntity)
    }

    /**
     * Builds a follow-on lock from the given lock's place, days and duration fields with the new
     * times, and always sets the confirmation flag to true. The name and misc_settings are not
     * passed, so they take whatever the constructor gives. Note that the arguments come as end
     * time first, then start time.
     */
    private fun scheduleNextPeriod(
        entity: LockEntityDB,
        newTimeTo: String,
        newTimeFrom: String
    ) {
        val newEntity = LockEntityDB(
            timeFrom = newTimeFrom,
            timeTo = newTimeTo,
            lat = entity.lat,
            lng = entity.lng,
            distance = entity.distance,
            days = entity.days,
            address = entity.address,
            hours = entity.hours,
            minutes = entity.minutes,
            seconds = entity.seconds,
            is_location_check = entity.is_location_check,
            isOneTimeLock = entity.isOneTimeLock,
            show_advanced_confirmation_dialog = true
        )
        // The new lock reaches the host 300 ms later on the main looper, so it arrives after
        // updateTime has saved the edited row and rebound the list.
        Handler(Looper.getMainLooper()).postDelayed(
            { notifyNewLock(newEntity) },
            300
        )
    }

    /**
     * Runs only when checkLockId confirms that position still holds this lock. It writes the
     * times, hours, minutes and the confirmation flag to that row, puts the entity back into the
     * list and rebinds.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateLockTimes(
        lockEntity: LockEntityDB,
        position: Int,
        context: Context
    ) {
        if (checkLockId(
                position,
                lockEntity.id,
                context
            )
        ) {
            // ORMLite update: where() limits it to the row whose ID matches, each
            // updateColumnValue adds a SET, and update() runs the statement.
            val updateBuilder = dao?.updateBuilder()
            updateBuilder?.where()?.eq(
                "ID",
                lockEntity.id
            )
            updateBuilder?.updateColumnValue("timeTo", lockEntity.timeTo)
            updateBuilder?.updateColumnValue(
                "timeFrom",
                lockEntity.timeFrom
            )
            updateBuilder?.updateColumnValue(
                "timeTo",
                lockEntity.timeTo
            )
            updateBuilder?.updateColumnValue("hours", lockEntity.hours)
            updateBuilder?.updateColumnValue(
                "minutes",
                lockEntity.minutes
            )
            updateBuilder?.updateColumnValue(
                "show_advanced_confirmation_dialog",
                lockEntity.show_advanced_confirmation_dialog
            )
            updateBuilder?.update()
            entities[position] = lockEntity
            notifyDataSetChanged()
        }
    }

    /**
     * Changes the entity in memory first, so the rebind shows the new distance, and then stores
     * only the distance column for this ID.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDistance(lockEntity: LockEntityDB, distance: Int) {
        lockEntity.distance = distance
        val updateBuilder = dao?.updateBuilder()
        updateBuilder?.where()?.eq(
            "ID",
            lockEntity.id
        )
        updateBuilder?.updateColumnValue(
            "distance",
            distance
        )
        updateBuilder?.update()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAddress(lockEntity: LockEntityDB?, addressData: SelectedPlace) {
        // The address is stored as a query argument, exactly as geocoded. Without a geocoded address
        // the coordinates are stored instead. Example: "%f,%f" of 1.5 and 2.25 gives
        // "1.500000,2.250000", with locale-dependent decimal marks.
        try {
            // The coordinates are set on the entity before the address, because the fallback
            // address is formatted from them.
            lockEntity?.lat = addressData.latitude
            lockEntity?.lng = addressData.longitude
            if ((addressData.addresses != null
                        && addressData.addresses?.isNotEmpty() == true)
            ) {
                // Uses the first address line of the first geocoding result.
                lockEntity?.address = addressData.addresses
                    ?.getOrNull(0)?.getAddressLine(0).toString()
            } else {
                if (lockEntity?.lat != null
                    && lockEntity.lng != null
                ) {
                    lockEntity.address = String
                        .format("%f,%f", lockEntity.lat, lockEntity.lng)
                }
            }

            // An adapter built without a DAO gets one here, so this method can still save the
            // place.
            if (dao == null) {
                dao = DatabaseHolder
                    .getInstance()?.lockEntityDao
            }

            val updateBuilder = dao?.updateBuilder()
            updateBuilder?.where()?.eq(
                "ID",
                lockEntity?.id
            )
            updateBuilder?.updateColumnValue("lat", lockEntity?.lat)
            updateBuilder?.updateColumnValue("lng", lockEntity?.lng)
            // SelectArg sends the address as a bound parameter instead of inlining it in the SQL
            // text, so quotes and other special characters in an address are kept as they are.
            updateBuilder?.updateColumnValue("address", SelectArg(lockEntity?.address))
            updateBuilder?.update()
            notifyDataSetChanged()
        } catch (e: SQLException) {
            // Both SQL and runtime failures are reported through the host message with the
            // exception text. The entity's in-memory fields set above are not restored.
            listener.showMessage("SQLException: failed updating the location: Error= $e")
        } catch (e: RuntimeException) {
            listener.showMessage("RuntimeException: failed updating the location: Error= $e")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateName(lockEntity: LockEntityDB, name: String) {
        // The in-memory name and the rebind come before the database write, so the row shows the
        // new name even if the write then fails.
        lockEntity.name = name
        notifyDataSetChanged()
        val updateBuilder = dao?.updateBuilder()
        updateBuilder?.where()?.eq(
            "ID",
            lockEntity.id
        )
        updateBuilder?.updateColumnValue("name", SelectArg(name))
        updateBuilder?.update()
    }

    /**
     * Applies a picked start or end time. Both paths keep a lock within one calendar day: an end
     * that would pass midnight is moved back to 23:59 of the start's day. With the lock limit not
     * reached and 4 or more rows, the overflow is reported instead of split. A null lock is
     * ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateTime(
        db: LockEntityDB?,
        calendar: Calendar,
        isEnd: Boolean,
        context: Context
    ) {
        if (db == null) return
        if (isEnd) {
            // The unmodified picked time is kept here, because the later period uses it as its
            // end.
            val newTimeTo =
                AppLogger.timeFormat().format(calendar.time)
            val cFrom = Calendar.getInstance()
            // Rebuilds the stored start on today's date; a null start calendar ends in a
            // NullPointerException from !!.
            cFrom[Calendar.HOUR_OF_DAY] = db.timeFromCalendar?.get(Calendar.HOUR_OF_DAY)!!
            cFrom[Calendar.MINUTE] = db.timeFromCalendar?.get(Calendar.MINUTE)!!
            cFrom[Calendar.SECOND] = 0
            // An end earlier than the start is taken to mean the next day. For example, start
            // 22:00 and a picked end of 06:00 become 06:00 tomorrow.
            if (cFrom.timeInMillis > calendar.timeInMillis) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            // When the end lands on another day, it is moved back to 23:59 of the start's day. In
            // the 22:00 to 06:00 example the lock then ends at 23:59, and, when allowed, a new
            // period from 00:00 to 06:00 is scheduled.
            if (cFrom[Calendar.DAY_OF_MONTH] !=
                calendar[Calendar.DAY_OF_MONTH]
            ) {
                AppLogger.log(
                    context,
                    logTag + " != cTo  : newTimeTo = " + newTimeTo,
                    true
                )
                calendar[Calendar.DAY_OF_MONTH] =
                    cFrom[Calendar.DAY_OF_MONTH]
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 0
                // At 4 or more rows without the limit reached, only a message is shown, and no
                // second period is created.
                if (!listener.isLockLimitReached()
                    && entities.size >= 4
                ) {
                    listener.showMessage(
                        context.resources.getString(
                            R.string.msg_max_lock_periods_validation
                        )
                    )
                } else {
                    scheduleNextPeriod(db, newTimeTo, "00:00")
                }
            }
            // The stored end is the time after any move to 23:59.
            db.timeTo =
                AppLogger.timeFormat().format(calendar.time)
        } else {
            // Times are turned into minutes after midnight to get the current length of the lock.
            // For example, 08:00 to 10:00 gives 480 and 600, so the difference is 120.
            var currentMinute = db.timeFromCalendar!!.get(Calendar.HOUR_OF_DAY) * 60

            currentMinute += db.timeFromCalendar!!.get(Calendar.MINUTE)
            var finishMinute = db.timeToCalendar!!.get(Calendar.HOUR_OF_DAY) * 60

            finishMinute += db.timeToCalendar!!.get(Calendar.MINUTE)

            val minutesDiff = finishMinute - currentMinute
            val newTo = Calendar
                .getInstance()
            newTo.timeInMillis = calendar.timeInMillis
            // The new end is the picked start plus the old length. A negative length, as in 22:00
            // to 06:00 (-960), gives an end before the start, which the next step moves on one
            // day.
            newTo.add(Calendar.MINUTE, minutesDiff)

            if (calendar.timeInMillis > newTo.timeInMillis) {
                newTo.add(Calendar.DAY_OF_MONTH, 1)
            }

            // An end past midnight is moved back to 23:59 of the start's day. For example, a
            // length of 120 and a new start of 23:00 give 01:00 the next day, which becomes 23:59.
            if (calendar[Calendar.DAY_OF_MONTH] !=
                newTo[Calendar.DAY_OF_MONTH]
            ) {
                newTo[Calendar.DAY_OF_MONTH] =
                    calendar[Calendar.DAY_OF_MONTH]
                newTo[Calendar.HOUR_OF_DAY] = 23
                newTo[Calendar.MINUTE] = 59
                newTo[Calendar.SECOND] = 0

                if (!listener.isLockLimitReached()
                    && entities.size >= 4
                ) {
                    listener.showMessage(
                        context.resources.getString(
                            R.string.msg_max_lock_periods_validation
                        )
                    )
                }
            }
            // The end moves with the start only when the limit is reached or there are fewer than
            // 4 rows.
            if (listener.isLockLimitReached()
                || entities.size < 4
            ) {
                db.timeTo = AppLogger.timeFormat().format(newTo.time)
            }
            // With the limit not reached and 4 or more rows, the start changes only when the
            // current end is 23:59 and that end, taken on today's date, is at most 12 hours after
            // the picked start. Otherwise a message is shown, or nothing happens when the end is
            // not 23:59.
            if (!listener.isLockLimitReached()
                && entities.size >= 4
            ) {
                if (db.timeTo?.startsWith("23:59") == true) {
                    val remainingTime = Calendar.getInstance()
                    remainingTime[Calendar.HOUR_OF_DAY] = db.timeToCalendar?.get(Calendar.HOUR_OF_DAY)!!
                    remainingTime[Calendar.MINUTE] = db.timeToCalendar?.get(Calendar.MINUTE)!!
                    // For example, an end of 23:59 and a picked start of 14:00 leave 9 h 59 min,
                    // which is accepted; a picked start of 10:00 leaves 13 h 59 min, which is
                    // rejected.
                    val maxValidTime = remainingTime.timeInMillis -
                            calendar.timeInMillis
                    if (maxValidTime <=
                        43200000L
                    ) //12h
                    {
                        db.timeFrom = AppLogger.timeFormat().format(calendar.time)
                    } else {
                        listener.showMessage(
                            context.resources.getString(
                                R.string.msg_max_lock_periods_validation
                            )
                        )
                    }
                }
            } else {
                db.timeFrom = AppLogger.timeFormat().format(calendar.time)
            }
        }
        // Writes only the fields that this path may have changed: the end for end edits, and the
        // start for start edits.
        val updateBuilder = dao?.updateBuilder()
        updateBuilder?.where()
            ?.eq("ID", db.id)
        if (isEnd) {
            updateBuilder?.updateColumnValue("timeTo", db.timeTo)
        } else {
            updateBuilder?.updateColumnValue(
                "timeFrom",
                db.timeFrom
            )
            AppLogger.log(
                context,
                "entities.size = ${entities.size}" +
                        "  ${entities.size > 4}",
                true
            )
            // For start edits the end is also written, unless the host says the limit is not
            // reached and the list holds exactly 4 rows.
            if (listener.isLockLimitReached()
                || entities.size != 4
            ) {
                updateBuilder?.updateColumnValue(
                    "timeTo",
                    db.timeTo
                )
            }
        }
        // Every time edit sets the stored confirmation flag back to true in the database.
        updateBuilder?.updateColumnValue(
            "show_advanced_confirmation_dialog",
            true
        )
        updateBuilder?.update()
        notifyDataSetChanged()
    }

    /**
     * While warnings are on (MainActivity's "never show warnings" switch off) and the lock asks
     * for it, enabling waits for confirm_lock_dialog: OK clears the lock's flag and schedules it,
     * Cancel switches it off again. Returns true while the dialog asks.
     */
    private fun confirmEnable(
        context: Context,
        item: LockEntityDB,
        holder: LockEntityViewHolder,
        position: Int
    ): Boolean {
        // Returns false at once, so enabling goes ahead, when the lock's flag is not exactly true
        // (null counts as not true) or when the isNeverWarningsEnablingLocks preference is set.
        if (item.show_advanced_confirmation_dialog != true
            || PrefUtils.readBoolean(context, "isNeverWarningsEnablingLocks", false)
        ) return false
        val confirmBinding = ConfirmLockDialogBinding.inflate(LayoutInflater.from(context))
        confirmBinding.txtTitle.text = context.getString(R.string.msg_confirm_enable_lock)
        confirmBinding.layoutConfirmHours.visibility = View.GONE
        // The dialog cannot be dismissed from outside, so one of its two buttons always decides
        // what happens.
        val dialog = AlertDialog.Builder(context).setView(confirmBinding.root).setCancelable(false).create()
        confirmBinding.btnNegative.setOnClickListener {
            dialog.dismiss()
            // Unchecking the switch in code runs the enable switch handler with isChecked false,
            // which takes the disable path and stores enabled as false.
            holder.enabledSwitch?.isChecked = false
        }
        confirmBinding.btnPositive.setOnClickListener {
            dialog.dismiss()
            // Clears the flag in memory and in the row before scheduling, so later enables of this
            // lock skip the dialog.
            item.show_advanced_confirmation_dialog = false
            val updateBuilder = dao?.updateBuilder()
            updateBuilder?.where()?.eq("ID", item.id)
            updateBuilder?.updateColumnValue("show_advanced_confirmation_dialog", false)
            updateBuilder?.update()
            scheduleEnabled(context, item, position)
        }
        dialog.show()
        return true
    }

    /** Hands an enabled lock to the listener to schedule, by its kind. */
    private fun scheduleEnabled(context: Context, item: LockEntityDB, position: Int) {
        // Recurring locks go to scheduleLock and one-time locks go to scheduleOneTime. After
        // either, the settings store the current time as the last lock time, when a settings
        // repository was given.
        if (!item.isOneTimeLock) {
            listener.scheduleLock(context, item, position)
        } else {
            listener.scheduleOneTime(context, item, position)
        }
        settingsDao?.updateLastLockTime(System.currentTimeMillis())
    }

    /**
     * The count includes header rows, because headers and locks share one list.
     */
    override fun getItemCount(): Int = entities.size

    /**
     * onCreateViewHolder compares this value with AppConstants.headerViewType() to choose the
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return entities[position].viewType
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Any holder that is not a lock holder is cast to HeaderViewHolder and given just its
        // entity.
        if (holder !is LockEntityViewHolder) {
            val headerViewHolder = holder as HeaderViewHolder
            val lockEntity: LockEntityDB = entities[position]
            headerViewHolder.bind(lockEntity)
        } else {
            // A recycled holder still has the previous row's switch handlers. bind sets isChecked,
            // so those handlers are removed first to keep them from running against another lock.
            holder.enabledSwitch?.setOnCheckedChangeListener(null)
            holder.locationSwitch?.setOnCheckedChangeListener(null)

            val lockEntity = entities[position]
            holder.bind(lockEntity)
            // A row tap flips isExpanded on the tagged entity, and the 300 ms ChangeBounds
            // transition animates both the list and the header layout. isActivated follows the new
            // state.
            holder.itemView.setOnClickListener {
                val item = holder.lockEntity
                if (item != null) {
                    item.isExpanded = holder.lockEntity?.isExpanded == false
                }
                val transition = ChangeBounds()
                transition.duration = 300
                TransitionManager.beginDelayedTransition(listener.recyclerView, transition)
                TransitionManager.beginDelayedTransition(listener.headerLayout, transition)
                if (holder.lockEntity?.isExpanded == true) {
                    holder.expand(true, context)
                } else {
                    holder.collapse(true, context)
                }
                TransitionManager.beginDelayedTransition(listener.recyclerView, transition)
                TransitionManager.beginDelayedTransition(listener.headerLayout, transition)
                holder.itemView.isActivated = holder.lockEntity?.isExpanded == true
            }
            // clearSelection runs even when the lock turns out to be blocked.
            holder.countdownText?.setOnClickListener {
                listener.clearSelection(RecyclerView.NO_POSITION)
                // Each handler keeps the position it was bound with and looks it up with
                // getOrNull, so a position past the end of the list gives null and the tap does
                // nothing.
                val item = entities.getOrNull(position)
                if (item != null && !isLockBlocked(item, context)) {
                    listener.resetRowState(holder)
                    listener.editCountdown(item, position)
                }
            }
            // Delete is refused for blocked locks. Otherwise the lock is taken out of the list and
            // both DAOs, and the header prompts are updated.
            holder.deleteText?.setOnClickListener {
                val removedValue = entities.getOrNull(position)
                if (removedValue != null && !isLockBlocked(removedValue, context)) {
                    // Unchecking an enabled lock first runs the disable path of the enable switch
                    // handler. That clears the stored active lock id when it matches and stores
                    // enabled as false, before the row is deleted.
                    if (removedValue.enabled) {
                        holder.enabledSwitch?.isChecked = false
                    }
                    // Deleting a recurring lock also stores lock_timer_cant_change as false.
                    if (!removedValue.isOneTimeLock) {
                        PrefUtils.writeBoolean(
                            context,
                            "lock_timer_cant_change", false
                        )
                    }
                    // The lock is removed from the list, from its DAO and from the active-time DAO
                    // by the same id.
                    entities.remove(removedValue)
                    dao?.deleteById(removedValue.id)
                    lockTimeActiveDao?.deleteById(removedValue.id)
                    // The removal is announced first, and then the rows after it are marked
                    // changed so their stored positions get bound again.
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, entities.size - 1)
                    // Both lists are read again from the database to decide what the headers
                    // should show. When both are empty, the whole list, headers included, is
                    // cleared and the RecyclerView is hidden.
                    val arrayRecurringLocks = dao?.nonOneTimeLockEntities
                        ?: ArrayList()

                    val arrayOneTimeLocks = dao?.oneTimeLockEntities
                        ?: ArrayList()
                    if (arrayOneTimeLocks.size == 0 && arrayRecurringLocks.size == 0) {
                        entities.clear()
                        listener.recyclerView?.visibility = View.GONE
                        notifyDataSetChanged()
                    } else if (arrayRecurringLocks.size == 0
                        && entities[0].headerTitle.equals(
                            context.resources.getString(R.string.recurring_lock_periods), ignoreCase = true
                        )
                    ) {
                        // When no recurring locks remain and the first row is the recurring
                        // header, the visible header gets the add-recurring prompt at once, and
                        // the full rebind then applies HeaderViewHolder's own rules.
                        val holdersView = listener.recyclerView?.findViewHolderForAdapterPosition(0)
                        val textView = holdersView?.itemView?.findViewById<TextView>(R.id.txt_empty_text)
                        textView?.text = context.getString(R.string.txt_add_recurring_lock)
                        textView?.visibility = View.VISIBLE
                        notifyDataSetChanged()
                    } else if (arrayOneTimeLocks.size == 0
                        && entities[entities.size - 1]
                            .headerTitle.equals(context.resources.getString(R.string.one_time_count_downs), ignoreCase = true)
                    ) {
                        // The one-time header is looked for at the last row, and gets the
                        // add-one-time prompt when no one-time locks remain.
                        val lastPosition = entities.size - 1
                        val holdersView: RecyclerView.ViewHolder? = listener.recyclerView?.findViewHolderForAdapterPosition(lastPosition)
                        val textView = holdersView?.itemView?.findViewById<TextView>(R.id.txt_empty_text)
                        textView?.text = context.getString(R.string.txt_add_one_time_lock)
                        textView?.visibility = View.VISIBLE
                        notifyDataSetChanged()
                    }
                    // Runs after every delete that goes through, not only when the list became
                    // empty.
                    listener.onListCleared()
                }
            }
            // Opens the place picker for an unblocked lock, resets the row and delays the next
            // update by 400.
            holder.locationText?.setOnClickListener {
                val item = entities.getOrNull(position)
                if (item != null && !isLockBlocked(item, context)) {
                    listener.pickPlace(item)
                    listener.resetRowState(holder)
                    listener.delayUpdate(400)
                }
            }
            // Opens the distance editor for an unblocked lock after a 200 delay.
            holder.distanceText?.setOnClickListener {
                val item = entities.getOrNull(position)
                if (item != null && !isLockBlocked(item, context)) {
                    listener.delayUpdate(200)
                    listener.editDistance(holder, item)
                }
            }
            // Renaming is the one row action that skips isLockBlocked, so active locks can still
            // be renamed.
            holder.name2Text?.setOnClickListener {
                val item = entities.getOrNull(position)
                if (item != null) {
                    listener.editName(item)
                }
            }
            // Recurring rows edit start and end times. One-time rows route the first field to
            // editDuration and ignore taps on the hidden end field.
            if (!entities[position].isOneTimeLock) {
                holder.fromText?.setOnClickListener {
                    val item = entities.getOrNull(position)
                    if (item != null && !isLockBlocked(item, context)) {
                        // Uses the same condition that greys a "00:00" start in bind: with the
                        // limit not reached and exactly 4 rows, that start is not editable and a
                        // toast explains why.
                        if (!listener.isLockLimitReached()
                            && item.timeFrom?.startsWith("00:00") == true
                            && entities.size == 4
                        ) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.overnight_lock_message),
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnClickListener
                        }
                        listener.editStartTime(
                            holder,
                            item
                        )
                    }
                }
                holder.toText?.setOnClickListener {
                    val item = entities.getOrNull(position)
                    if (item != null && !isLockBlocked(item, context)) {
                        // The matching rule for an end of "23:59".
                        if (!listener.isLockLimitReached()
                            && item.timeTo?.startsWith("23:59") == true
                            && entities.size == 4
                        ) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.overnight_lock_message),
                                Toast.LENGTH_LONG
                            ).show()
                            return@setOnClickListener
                        }
                        listener.editEndTime(
                            holder,
                            item
                        )
                    }
                }
            } else {
                holder.fromText?.setOnClickListener {
                    val item = entities.getOrNull(position)
                    if (item != null && !isLockBlocked(item, context)) {
                        listener.editDuration(
                            item,
                            position,
                            context
                        )
                    }
                }
                // An empty handler replaces any end time handler left from a recurring row that
                // this holder showed before.
                holder.toText?.setOnClickListener { }
            }
            // The host's selected row flashes each time it is bound.
            if (listener.selectedPosition == position) {
                animateItem(holder)
            }
            holder.enabledSwitch?.setOnCheckedChangeListener { v, isChecked ->
                val item = entities.getOrNull(position)
                if (item != null) {
                    // Blocked locks are checked only for real presses, so the switch changes made
                    // in code by delete, the dialog and the location switch go through. A blocked
                    // press puts the switch back to checked.
                    if (v.isPressed
                        && isLockBlocked(
                            item,
                            context
                        )
                    ) {
                        holder.enabledSwitch!!.isChecked = true
                        return@setOnCheckedChangeListener
                    }
                    if (isChecked) {
                        // The host is asked for admin rights first. When an admin component and
                        // policy manager exist but the admin is not active, enabling is refused
                        // and the switch turns off. A null component or manager skips this check.
                        listener.requestAdmin()
                        val adminComponent = listener.adminComponent
                        if (adminComponent != null) {
                            val devicePolicyManager = listener.devicePolicyManager
                            if (devicePolicyManager != null
                                && !devicePolicyManager.isAdminActive(adminComponent)
                            ) {
                                listener.showMessage(
                                    context
                                        .resources
                                        .getString(R.string.error_missing_device_admin)
                                )
                                holder.enabledSwitch!!.isChecked = false
                                return@setOnCheckedChangeListener
                            }
                            AppLogger.log(
                                context,
                                "$logTag >> isAdminActive = ${listener.devicePolicyManager?.isAdminActive(adminComponent)}",
                                false
                            )
                        }
                    }
                    // Disabling removes the stored active lock id when it matches this lock,
                    // writing back -1, the value the read uses as its default.
                    if (!isChecked) {
                        // Clear the stored lock id when this lock gets disabled
                        val lastRecurringLock = PrefUtils
                            .readInt(context.applicationContext, AppConstants.getActiveLockIdKey(), -1)

                        if (item.id.toInt() == lastRecurringLock) {
                            PrefUtils.writeInt(context.applicationContext, AppConstants.getActiveLockIdKey(), -1)
                        }
                    }
                    // A recurring lock with no days selected cannot be turned on.
                    if (isChecked
                        && !item.isOneTimeLock
                        && item.days.equals("", ignoreCase = true)
                    ) {
                        listener.showMessage(
                            context
                                .resources
                                .getString(R.string.msg_pls_select_days)
                        )
                        holder.enabledSwitch!!.isChecked = false
                        return@setOnCheckedChangeListener
                    }
                    // A lock with location checking needs background location on Android Q and
                    // later, and fine location before that. Without it, the location switch is
                    // turned off in code, which runs the location switch handler; that handler
                    // unchecks this switch unless it stops early.
                    if (holder.locationSwitch?.isChecked == true) {
                        val hasLocationPermission: Boolean
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            hasLocationPermission = ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        } else {
                            hasLocationPermission = ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                        if (!hasLocationPermission) {
                            listener.delayUpdate(200)
                            holder.locationSwitch!!.isChecked = false
                            return@setOnCheckedChangeListener
                        }
                    }
                    // When the confirmation dialog is shown, the enable ends here, and scheduling
                    // happens later from its OK button.
                    if (isChecked && confirmEnable(context, item, holder, position)) return@setOnCheckedChangeListener
                    // Turning on passes the lock to the host for scheduling. Turning off stores
                    // enabled as false in memory and in the row, then tells the host.
                    if (isChecked) {
                        scheduleEnabled(context, item, position)
                    } else {
                        entities[position].enabled = false
                        val updateBuilder = dao?.updateBuilder()
                        updateBuilder?.where()?.eq(
                            "ID",
                            item.id
                        )
                        updateBuilder?.updateColumnValue("enabled", false)
                        updateBuilder?.update()
                        listener.onDataChanged()
                    }
                    // The enabled-on line is hidden after any change that gets this far.
                    holder.enabledDateText?.visibility = View.GONE
                }
            }
            holder.locationSwitch?.setOnCheckedChangeListener { v, isChecked ->
                val item = entities.getOrNull(position)
                if (item != null) {
                    if (v.isPressed
                        && isLockBlocked(
                            item,
                            context
                        )
                    ) {
                        // A blocked press puts the switch back to its earlier state.
                        holder.locationSwitch!!.isChecked = !isChecked
                        return@setOnCheckedChangeListener
                    }
                    if (isChecked) {
                        // Only turning location checking on needs location permission; turning it
                        // off skips this check.
                        val hasLocationPermission: Boolean // Check permissions
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            hasLocationPermission = ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        } else {
                            hasLocationPermission = ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                        if (!hasLocationPermission) {
                            listener.delayUpdate(200)
                            holder.locationSwitch!!.isChecked = false
                            return@setOnCheckedChangeListener  // Don't proceed further
                        }
                    }
                    // A lock whose coordinates are exactly 0.0, 0.0 counts as having no place
                    // picked, so the switch is forced off and a pick-location message is shown. A
                    // null location does not match and goes on.
                    if (item.location?.latitude == 0.0
                        && item.location?.longitude == 0.0
                    ) {
                        holder.locationSwitch!!.isChecked = false
                        listener.showMessage(
                            context.resources.getString(
                                R.string.pls_pick_location
                            )
                        )
                        return@setOnCheckedChangeListener
                    }
                    // The new mode is saved, and the enable switch is then unchecked, which runs
                    // its disable path, so the lock has to be enabled again under the new mode.
                    item.is_location_check = isChecked
                    val updateBuilder = dao?.updateBuilder()
                    updateBuilder?.where()?.eq(
                        "ID",
                        item.id
                    )
                    updateBuilder?.updateColumnValue("is_location_check", isChecked)
                    updateBuilder?.update()
                    holder.enabledSwitch?.isChecked = false
                    // Restyles the location and distance fields with the same rules bind uses.
                    if (item.is_location_check) {
                        holder.distanceText?.text =
                            String.format(
                                "%sm",
                                item.distance.toString()
                            )
                        holder.distanceText?.setTextColor(
                            ContextCompat.getColor(
                                context, R.color.colorDarkGray
                            )
                        )
                        holder.locationText?.setTextColor(
                            ContextCompat.getColor(
                                context, R.color.colorDarkGray
                            )
                        )
                        holder.locationText?.isEnabled = true
                        holder.distanceText?.isEnabled = true
                    } else {
                        holder.distanceText?.text =
                            context.resources.getString(R.string.msg_phone_lock_everywhere)
                        holder.distanceText?.setTextColor(
                            ContextCompat.getColor(
                                context, R.color.col_grey
                            )
                        )
                        holder.locationText?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.col_grey
                            )
                        )
                        holder.locationText?.isEnabled = true
                        holder.distanceText?.isEnabled = false
                    }
                    // Rebuilds the summary line the way bind does for this kind of lock, because
                    // the location part has just changed.
                    if (item.isOneTimeLock) {
                        val lockSettings =
                            item.misc_settings
                        var countdownTextBuilder = ""
                        if (lockSettings != null) {
                            val countDown = lockSettings.toMiscSettings()?.countDown
                            if (countDown != null) {
                                countdownTextBuilder = if (countDown.isEnabled) {
                                    (", " + context.getString(R.string.starts_after)
                                            + if (countDown.hours > 0) {
                                        (" "
                                                + countDown.hours + " "
                                                + context.getString(R.string.hours) + " "
                                                + countDown.minutes + " "
                                                + context.getString(R.string.minutes))
                                    } else {
                                        (" "
                                                + countDown.minutes + " "
                                                + context.getString(R.string.minutes))
                                    })
                                } else {
                                    ""
                                }
                            }
                        }
                        val nameBuilder = if (item.is_location_check) {
                            (item.distance
                                .toString() + "m " +
                                    context.resources.getString(R.string.from_lower) + " "
                                    + item.address + countdownTextBuilder + ".")
                        } else {
                            if (countdownTextBuilder.trim().isNotEmpty()) {
                                (context.resources.getString(R.string.msg_phone_lock_everywhere)
                                    .replace(".", "") + countdownTextBuilder + ".")
                            } else {
                                context.resources.getString(R.string.msg_phone_lock_everywhere)
                            }
                        }
                        holder.nameText?.text = nameBuilder
                    } else {
                        holder.nameText?.text = ((if (item.is_location_check) {
                            (item.distance
                                .toString() + "m " + context
                                .resources
                                .getString(R.string.from_lower) + " " + item.address)
                        } else {
                            context
                                .resources.getString(R.string.msg_phone_lock_everywhere)
                        }))
                    }
                }
                // Runs on every callback that does not leave early, including one where the
                // position no longer has a lock; the early returns above skip it.
                listener.onEntitiesChanged()
            }
            // Every change clears the host's selection. Only real presses are checked and applied:
            // a blocked lock gets its stored countdown state back, and a countdown of 0 hours and
            // 0 minutes is refused. An accepted change goes to setCountdownEnabled and unchecks
            // the enable switch.
            holder.countdownSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
                listener.clearSelection(RecyclerView.NO_POSITION)
                val item = entities.getOrNull(position)
                if (item != null) {
                    val settings: MiscSettings =
                        item.misc_settings?.toMiscSettings() ?: MiscSettings()

                    if (buttonView.isPressed) {
                        if (isLockBlocked(
                                item,
                                context
                            )
                        ) {
                            holder.countdownSwitch!!.isChecked =
                                settings.countDown?.isEnabled == true

                            return@setOnCheckedChangeListener
                        }
                        if (
                            (settings.countDown?.minutes ?: 0) == 0 &&
                            (settings.countDown?.hours ?: 0) == 0
                        ) {
                            holder.countdownSwitch!!.isChecked = false
                            listener.showMessage(
                                context.resources.getString(
                                    R.string.pls_choose_countdown_duration
                                )
                            )
                            return@setOnCheckedChangeListener
                        }
                        listener.setCountdownEnabled(
                            item,
                            position,
                            isChecked
                        )
                        holder.enabledSwitch?.isChecked = false
                    }
                    // The color comes from the settings read before setCountdownEnabled, so it
                    // shows the state as it was before this press.
                    holder.countdownText?.setTextColor(
                        if (settings.countDown?.isEnabled == true) ContextCompat.getColor(
                            context,
                            R.color.colorDarkGray
                        ) else ContextCompat.getColor(context, R.color.col_grey)
                    )
                }
            }
        }
    }

    /**
     * Fades the row background from the accent color to Gray over 1000 ms, using ARGB
     * interpolation so the colors in between blend smoothly.
     */
    private fun animateItem(holder: LockEntityViewHolder) {
        val context = holder.itemView.context
        val valueAnimator = ValueAnimator()
        valueAnimator.setIntValues(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            ),
            ContextCompat.getColor(context, R.color.Gray)
        )
        valueAnimator.setEvaluator(ArgbEvaluator())
        valueAnimator.addUpdateListener { animator ->
            holder.background?.setBackgroundColor(animator.animatedValue as Int)
        }
        valueAnimator.duration = 1000
        valueAnimator.start()
    }

    /**
     * Only the header view type gets item_header; every other view type is given the lock row
     * layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == AppConstants.headerViewType()) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_header, parent, false)
            HeaderViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lock_entity_new, parent, false)
            LockEntityViewHolder(v)
        }
    }

    /**
     * Reacts only to compound buttons tagged with a lock. An empty days string shows the
     * select-days message without saving; otherwise the button's checked state is stored as
     * enabled in memory and in the row, and the host is told.
     */
    override fun onClick(v: View) {
        val context = v.context
        if (v is CompoundButton) {
            val tagObject = v.getTag()
            val item: LockEntityDB? = if ((tagObject is LockEntityDB)) {
                tagObject
            } else null
            if (item != null) {
                if (item.days.equals("", ignoreCase = true)) {
                    listener.showMessage(
                        context
                            .resources
                            .getString(R.string.msg_pls_select_days)
                    )
                } else {
                    item.enabled = (v.isChecked)
                    val updateBuilder = dao?.updateBuilder()
                    updateBuilder?.where()?.eq(
                        "ID",
                        item.id
                    )
                    updateBuilder?.updateColumnValue("enabled", v.isChecked)
                    updateBuilder?.update()
                    listener.onDataChanged()
                }
            }
        }
    }
}
