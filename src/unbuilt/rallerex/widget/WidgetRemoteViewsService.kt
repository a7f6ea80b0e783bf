/*
 * Supplies collection widgets with views from WidgetViewFactory, creating a new factory with the
 * application context per request.
 */
package rallerex.widget

import android.content.Intent
import android.widget.RemoteViewsService
import widgetviews.WidgetViewFactory

class WidgetRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetViewFactory(applicationContext)
    }
}
