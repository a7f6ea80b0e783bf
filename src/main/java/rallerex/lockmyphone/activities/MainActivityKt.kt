/*
 * Shared constants: a broadcast action name, an extra key and integer request codes, each code
 * distinct so results can be told apart.
 */
package rallerex.lockmyphone.activities

const val ON_CHECK_LOCK_ENTITY_ACTION = "rallerex.lockmyphone.ON_CHECK_LOCK_ENTITY_ACTION"
const val DATASET_CHANGED = "dataSetChanged"
const val DEVICE_ADMIN_REQUEST = 100
const val INAPP_REQUEST = 101
const val SETTING_REQUEST = 300
const val ACCESS_LOCATION_REQUEST = 200
const val PLACE_PICKER_REQUEST = 400
const val BACKUP_EXPORT_REQUEST = 500
const val BACKUP_RESTORE_REQUEST = 600
