package rallerex.lockmyphone.util

import android.content.Context
import androidx.core.text.TextUtilsCompat
import androidx.lifecycle.LifecycleOwner
import java.util.Locale
import k6.c_2
import k6.d_2
import k6.f_2
import rallerex.lockmyphone.R

/**
 * Four tooltip builders share identical settings. They differ only in the message and in what is
 * passed to o.
 */
object BalloonHelper {
    /**
     * Recomputed on each access, so a locale change affects the next tooltip. The value 1 is the
     * RTL layout direction.
     */
    private val isRtl: Boolean
        get() = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1

    fun resetAddLock(
        context: Context,
        completionListener: CompletionListener
    ) {
        resetAddLockAndNotify(context, completionListener)
    }

    /**
     * Sets unlockEarlyTimeKey to -1 and adds one to unlockEarlyCountKey. A missing count reads as
     * 0, so the first call stores 1.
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
     * Both writes are committed before the listener runs, so the listener reads false and -1.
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
     * Same reset for the second pair of keys, with no listener.
     */
    private fun resetAddLock2(
        context: Context,
    ) {
        PrefUtils.writeBoolean(context, "is_add_lock2", false)
        PrefUtils.writeLong(context, "add_lock_2", -1)
    }

    /**
     * isDuration only chooses which of the two messages is shown.
     */
    fun createTapTooltip(context: Context, lifecycleOwner: LifecycleOwner, isDuration: Boolean): d_2 {
        val message = if (isDuration) context.resources.getString(R.string.message_tap_duration)
        else context.resources.getString(R.string.message_tap_here)
        return d_2.a_2(context)
            .u(message)
            .g(10)
            .f(c_2.ALIGN_ANCHOR)
            .e(0.5f)
            .p(12)
            .n(12)
            .m(12)
            .w(15f)
            .b(isRtl)
            .j(8f)
            .v(R.color.white)
            .h(R.color.colorAccent)
            .c(0)
            .o { incrementUnlockEarlyCount(context) }
            .i(f_2.ELASTIC)
            .l(lifecycleOwner)
            .a()
    }

    /**
     * The context and onBalloon are handed together to ContextCallback.
     */
    fun createOvernightTooltip(context: Context, lifecycleOwner: LifecycleOwner, onBalloon: CompletionListener): d_2 {
        return d_2.a_2(context)
            .u(context.resources.getString(R.string.add_lock_over_night_2))
            .g(10)
            .f(c_2.ALIGN_ANCHOR)
            .e(0.5f)
            .p(12)
            .n(12)
            .m(12)
            .w(15f)
            .b(isRtl)
            .j(8f)
            .v(R.color.white)
            .h(R.color.colorAccent)
            .i(f_2.ELASTIC)
            .c(0)
            .o(ContextCallback(
                context,
                onBalloon
            ))
            .l(lifecycleOwner)
            .a()
    }

    fun createOvernightFirstTooltip(context: Context, lifecycleOwner: LifecycleOwner): d_2 {
        return d_2.a_2(context)
            .u(context.resources.getString(R.string.add_lock_over_night_1))
            .g(10)
            .f(c_2.ALIGN_ANCHOR)
            .e(0.5f)
            .p(12)
            .n(12)
            .m(12)
            .w(15f)
            .b(isRtl)
            .j(8f)
            .v(R.color.white)
            .h(R.color.colorAccent)
            .i(f_2.ELASTIC)
            .c(0)
            .o {
                // Runs the second-key reset each time this callback fires.
                resetAddLock2(context)
            }
            .l(lifecycleOwner)
            .a()
    }

    /**
     * The only builder here with nothing passed to o.
     */
    fun createUninstallTooltip(context: Context, lifecycleOwner: LifecycleOwner): d_2 {
        return d_2.a_2(context)
            .u(context.resources.getString(R.string.how_to_uninstall))
            .g(10)
            .f(c_2.ALIGN_ANCHOR)
            .e(0.5f)
            .p(12)
            .n(12)
            .m(12)
            .w(15f)
            .b(isRtl)
            .j(8f)
            .v(R.color.white)
            .h(R.color.colorAccent)
            .i(f_2.ELASTIC)
            .c(0)
            .l(lifecycleOwner)
            .a()
    }
}
