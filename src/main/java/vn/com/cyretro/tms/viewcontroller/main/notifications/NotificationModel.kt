/*
 * Empty BaseModel subclass; the presenter runs its requests through the inherited async.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import vn.com.cyretro.tms.base.BaseModel

class NotificationModel : BaseModel()
