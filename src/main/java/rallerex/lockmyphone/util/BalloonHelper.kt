/*
 * Builds Balloon tooltips bound to a LifecycleOwner so the library can dismiss them with that
 * owner. The dismiss listeners write back through PrefUtils: one bumps the unlock-early counter,
 * and one clears the second add-lock pair. resetAddLock is the only non-builder entry point; it
 * clears the first add-lock pair and then calls the caller's listener.
 */
package rallerex.lockmyphone.util

import android.content.Context
import android.view.View
import androidx.core.text.TextUtilsCompat
import androidx.lifecycle.LifecycleOwner
import java.util.Locale
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import rallerex.lockmyphone.R

/**
 * Four tooltip builders share identical settings. They differ only in the message and in what is
 * passed to setOnBalloonDismissListener.
 */
object BalloonHelper {
    /**
     * Recomputed on each access, so a locale change affects the next tooltip.
     */
    private val isRtl: Boolean
        get() = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Delegates directly. The prefs writes commit synchronously, so the listener already reads the
     * cleared values.
     */
    fun resetAddLock(
        context: Context,
        completionListener: CompletionListener
    ) {
        resetAddLockAndNotify(context, completionListener)
    }

    /**
     * Runs when the tap tooltip is dismissed. It sets unlockEarlyTimeKey to -1 and adds one to
     * unlockEarlyCountKey, where a missing count reads as 0, so the first dismissal stores 1 and
     * the third stores 3.
     */
    private fun incrementUnlockEarlyCount(context: Context) {
        PrefUtils.writeLong(
            context,
            AppConstants.unlockEarlyTimeKey(),
            -1
        )
        PrefUtils.writeLong(
            context,
            AppConstants.unlockEarlyCountKey(),
            PrefUtils.readLong(
                context,
                AppConstants.unlockEarlyCountKey(),
                0) + 1
        )
    }

    /**
     * Uses literal keys rather than AppConstants, so any reader must spell "is_add_lock" and
     * "add_lock" exactly. -1 is written in place of a stored value.
     */
    private fun resetAddLockAndNotify(
        context: Context,
        completionListener: CompletionListener
    ) {
        PrefUtils.writeBoolean(context, "is_add_lock", false)
        PrefUtils.writeLong(context, "add_lock", -1)
        completionListener.onComplete()
    }

    /**
     * Same pattern for the second pair, but the keys place underscores differently ("is_add_lock2"
     * against "add_lock_2"), so copy them exactly.
     */
    private fun resetAddLock2(
        context: Context,
    ) {
        PrefUtils.writeBoolean(context, "is_add_lock2", false)
        PrefUtils.writeLong(context, "add_lock_2", -1)
    }

    /**
     * isDuration only selects the message. Both variants bump the unlock-early counter on dismiss.
     */
    fun createTapTooltip(context: Context, lifecycleOwner: LifecycleOwner, isDuration: Boolean): Balloon {
        val message = if (isDuration) context.resources.getString(R.string.message_tap_duration)
        else context.resources.getString(R.string.message_tap_here)
        // ALIGN_ANCHOR with 0.5f centres the arrow on the anchor view. isRtl is read while
        // building, so the layout direction follows the locale at creation time.
        return Balloon.Builder(context)
            .setText(message)
            .setArrowSize(10)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(0.5f)
            .setPadding(12)
            .setMarginRight(12)
            .setMarginLeft(12)
            .setTextSize(15f)
            .apply { isRtlLayout = isRtl }
            .setCornerRadius(8f)
            .setTextColorResource(R.color.white)
            .setBackgroundColorResource(R.color.colorAccent)
            .setArrowElevation(0)
            .setOnBalloonDismissListener { incrementUnlockEarlyCount(context) }
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setLifecycleOwner(lifecycleOwner)
            .build()
    }

    /**
     * The caller's listener is not attached directly; it is wrapped in ContextCallback together
     * with context and passed as the dismiss listener.
     */
    fun createOvernightTooltip(context: Context, lifecycleOwner: LifecycleOwner, onBalloon: CompletionListener): Balloon {
        return Balloon.Builder(context)
            .setText(context.resources.getString(R.string.add_lock_over_night_2))
            .setArrowSize(10)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(0.5f)
            .setPadding(12)
            .setMarginRight(12)
            .setMarginLeft(12)
            .setTextSize(15f)
            .apply { isRtlLayout = isRtl }
            .setCornerRadius(8f)
            .setTextColorResource(R.color.white)
            .setBackgroundColorResource(R.color.colorAccent)
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setArrowElevation(0)
            .setOnBalloonDismissListener(ContextCallback(
                context,
                onBalloon
            ))
            .setLifecycleOwner(lifecycleOwner)
            .build()
    }

    /**
     * Dismissing this first overnight tooltip clears the second add-lock pair through
     * resetAddLock2, not the pair that resetAddLock clears.
     */
    fun createOvernightFirstTooltip(context: Context, lifecycleOwner: LifecycleOwner): Balloon {
        return Balloon.Builder(context)
            .setText(context.resources.getString(R.string.add_lock_over_night_1))
            .setArrowSize(10)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(0.5f)
            .setPadding(12)
            .setMarginRight(12)
            .setMarginLeft(12)
            .setTextSize(15f)
            .apply { isRtlLayout = isRtl }
            .setCornerRadius(8f)
            .setTextColorResource(R.color.white)
            .setBackgroundColorResource(R.color.colorAccent)
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setArrowElevation(0)
            .setOnBalloonDismissListener {
                resetAddLock2(context)
            }
            .setLifecycleOwner(lifecycleOwner)
            .build()
    }

    /**
     * The only builder here with no dismiss listener.
     */
    fun createUninstallTooltip(context: Context, lifecycleOwner: LifecycleOwner): Balloon {
        return Balloon.Builder(context)
            .setText(context.resources.getString(R.string.how_to_uninstall))
            .setArrowSize(10)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowPosition(0.5f)
            .setPadding(12)
            .setMarginRight(12)
            .setMarginLeft(12)
            .setTextSize(15f)
            .apply { isRtlLayout = isRtl }
            .setCornerRadius(8f)
            .setTextColorResource(R.color.white)
            .setBackgroundColorResource(R.color.colorAccent)
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
            .setArrowElevation(0)
            .setLifecycleOwner(lifecycleOwner)
            .build()
    }
}
