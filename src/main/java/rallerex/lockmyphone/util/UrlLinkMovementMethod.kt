/*
 * Opens tapped links in a TextView by turning the lifted finger's position into a text offset and
 * starting a view intent for the first URLSpan there; touches that miss a link go to
 * LinkMovementMethod.
 */
package rallerex.lockmyphone.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast

class UrlLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x: Int = event.x.toInt()
            var y: Int = event.y.toInt()
            // Moves from view coordinates into layout coordinates: a tap at x 50 with 10 px of
            // left padding and scrollX 30 lands at layout x 70.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout: Layout = widget.layout
            val line: Int = layout.getLineForVertical(y)
            val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())
            val links: Array<URLSpan> = buffer.getSpans(off, off, URLSpan::class.java)
            if (links.isNotEmpty()) {
                try {
                    val url = links.getOrNull(0)?.url
                    if (url != null) {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // Starting an activity from a context that is not an Activity requires
                        // this flag.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        widget.context.startActivity(i)
                    }
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(widget.context, e.message, Toast.LENGTH_SHORT).show()
                }
                // The release is consumed even when the URL is null or no app could open it.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

}
