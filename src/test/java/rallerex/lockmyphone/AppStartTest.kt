/*
 * Seeds two recurring locks and one one-time lock, launches MainActivity and reads the list rows
 * once the main looper has run. It checks that the rows are grouped under a recurring header and a
 * count-down header, that the empty-state view is hidden and that fine location permission is
 * requested. It then draws the window into a PNG file.
 */
package rallerex.lockmyphone

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import rallerex.lockmyphone.activities.ACCESS_LOCATION_REQUEST
import rallerex.lockmyphone.activities.MainActivity
import rallerex.lockmyphone.db.LockEntityDB

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppStartTest {

    @Test
    fun startShowsStoredLocksUnderTheirHeaders() {
        TestApp.start()
        val dao = TestApp.db.lockEntityDao!!
        // Days hold one digit per weekday, and 23456 is shown as Monday to Friday, as
        // AutomateTest's JSON check confirms.
        dao.create(LockEntityDB(name = "Work", timeFrom = "09:00", timeTo = "17:00", days = "23456"))
        dao.create(LockEntityDB(name = "Evening", timeFrom = "19:30", timeTo = "22:00", days = "17"))
        dao.create(LockEntityDB(name = "Focus", isOneTimeLock = true, hours = "1", minutes = "30", seconds = "00"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        shadowOf(Looper.getMainLooper()).idle()

        // Each row gives its header title, or otherwise the tvName text before the first
        // semicolon; for the one-time lock that text is the lock-everywhere message, not the
        // lock's name.
        val texts = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.tvHeaderTitle)?.text?.toString()
                ?: row.findViewById<TextView>(R.id.tvName)?.text?.toString()?.substringBefore(";")
        }
        assertEquals(
            listOf(
                activity.getString(R.string.recurring_lock_periods), "Work", "Evening",
                activity.getString(R.string.one_time_count_downs),
                activity.getString(R.string.msg_phone_lock_everywhere)
            ),
            texts
        )
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_data).visibility)
        // Location locks need the location permission: the start asks for it.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(ACCESS_LOCATION_REQUEST, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        val root = activity.window.decorView
        // The class qualifiers fix the screen at 360 by 800 dp, and xhdpi's two pixels per dp make
        // that 720 by 1600 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, because outputStream creates no parent folders.
        File("target/screen-main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
