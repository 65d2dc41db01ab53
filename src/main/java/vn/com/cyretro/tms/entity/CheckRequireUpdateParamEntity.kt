/*
 * Request value where AppVersion starts null and AppCode and DeviceOS default to fixed strings.
 */
package vn.com.cyretro.tms.entity

data class CheckRequireUpdateParamEntity(
    var AppVersion: String? = null,
    var AppCode: String = "Task",
    var DeviceOS: String = "Android"
)
