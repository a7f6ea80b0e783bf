package rallerex.lockmyphone

import android.app.admin.DeviceAdminReceiver

/**
 * Device admin that lets the app lock the screen (force-lock policy in res/xml/device_admin.xml).
 */
class MyAdmin : DeviceAdminReceiver()
