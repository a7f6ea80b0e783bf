/*
 * Stops every ancestor view from intercepting the gesture that reaches this view; returning false
 * leaves the event unconsumed.
 */
package rallerex.lockmyphone.util

import android.view.MotionEvent
import android.view.View

/**
 * Keeps the parents of the touched view from taking over its touch; the view itself still gets
 * the touch, so its click listener works.
 */
class TouchBlocker : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
