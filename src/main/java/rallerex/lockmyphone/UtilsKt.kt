/*
 * Preference file name and flag key shared by the Utils readers.
 */
package rallerex.lockmyphone

const val EXTRA_PREFS = "extra_prefs"
const val IS_REGISTERED = "is_registered"
