/*
 * Pairs a nullable setting label with an active flag, which defaults to false.
 */
package vn.com.cyretro.tms.entity.notification

import vn.com.cyretro.tms.customview.recyclerviews.Model

class NotificationSettingEntity(var setting: String? = null,var active: Boolean = false) : Model() {

}
