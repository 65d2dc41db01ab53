/*
 * Response type that adds a nullable string Data field to BaseResponse.
 */
package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.base.entity.BaseResponse

class CalculateDateResponse : BaseResponse() {
    var Data: String? = null
}
