/*
 * Holds a no-argument callback that can be passed around and invoked later.
 */
package vn.com.cyretro.misapoint.data

data class BackupServiceEntity(var callBackService: (() -> Unit))
