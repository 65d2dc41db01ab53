/*
 * Wraps a license payload as the Data field of a BaseResponse.
 */
package vn.com.cyretro.tms.entity.license

import vn.com.cyretro.tms.base.entity.BaseResponse

class ResponseLicenseEntity : BaseResponse() {

    /**
     * Reading Data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var Data: LicenseEntity

}
