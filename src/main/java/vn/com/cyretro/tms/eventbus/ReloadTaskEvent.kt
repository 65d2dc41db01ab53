/*
 * Declares a serializable class with no properties, so its instances carry no data.
 */
package vn.com.cyretro.tms.eventbus

import java.io.Serializable

class ReloadTaskEvent:Serializable {

}
