/*
 * Holder for an optional relogin callback, which is null by default.
 */
package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.base.ICallBackRelogin

data class BackupServiceEntity(
    var callBackService: ICallBackRelogin? = null
)
