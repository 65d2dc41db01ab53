/*
 * Wraps one nullable license entity, copied from the constructor into a mutable property.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.license.LicenseEntity

class LicenseEvent(licenseEntity: LicenseEntity?) {
    var licenseEntity:LicenseEntity? = null
    init {
        this.licenseEntity = licenseEntity
    }
}
