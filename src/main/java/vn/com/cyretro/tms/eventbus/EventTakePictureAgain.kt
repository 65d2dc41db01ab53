/*
 * Holds one optional integer, navigateScreen, which is null when the constructor omits it.
 */
package vn.com.cyretro.tms.eventbus

data class EventTakePictureAgain(
    var navigateScreen: Int? = null
)
