/*
 * File-private job identifier, visible only within this file.
 */
package rallerex.lockmyphone.services

private const val JOB_ID = 1
