/*
 * Holds one page of PageData items plus a Total, which Gson fills by reflection, while the private
 * setters keep Kotlin callers read-only.
 */
package vn.com.cyretro.tms.entity.activeuser

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.PageDataItem

class DataActiveUserEntity {
    @SerializedName("PageData")
    var pageData: List<PageDataItem>? = null
        private set

    @SerializedName("Total")
    var total: Int? = null
        private set

}
