/*
 * Wraps one untyped, nullable response value, copied from the constructor into a mutable property.
 */
package vn.com.cyretro.tms.eventbus

class LicenseAccountEvent(response: Any?) {
    var response:Any? = null
    init {
        this.response = response
    }
}
