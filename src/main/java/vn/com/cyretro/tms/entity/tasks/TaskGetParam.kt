/*
 * Carries the parameters for a task load request: view type, extra parameters, load type and a
 * date range sent as FromDate and ToDate strings. The Calendar setters format dates into those
 * strings, and timeFilterEnum fills both Calendars from MISACommon. Callers can therefore set the
 * enum or the Calendars and let the strings follow.
 */
package vn.com.cyretro.tms.entity.tasks

import java.util.Calendar

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.utils.DateTimeUtil
import com.google.gson.annotations.SerializedName

data class TaskGetParam(var FromDate: String? = null, var ToDate: String? = null,
                        @SerializedName("TypeView") var typeView: Int? = null,
                        var ListOtherParams: ListOtherParamsEntity? = null,
                        @SerializedName("TypeLoadData") var typeLoadData: Int? = null) {
    companion object{
        /**
         * Sets typeView to 1 and applies EnumTimeFilter.DEFAULT through its setter, so FromDate
         * and ToDate already hold the default range on return.
         */
        fun getDefault():TaskGetParam{
            return TaskGetParam().apply {
                typeView = 1
                timeFilterEnum= EnumTimeFilter.DEFAULT
            }
        }
    }

    @Transient
    var fromDate: Calendar? = null
        set(value) {
            field = value
            // This pattern keeps seconds and a zone offset but no milliseconds, unlike the pattern
            // the filter entity uses.
            FromDate = DateTimeUtil.convertDateToString(value?.time, "yyyy-MM-dd'T'HH:mm:ssZZ")
        }

    @Transient
    var toDate: Calendar? = null
        set(value) {
            field = value
            ToDate = DateTimeUtil.convertDateToString(value?.time, "yyyy-MM-dd'T'HH:mm:ssZZ")
        }

    var timeFilterEnum: EnumTimeFilter? = null
        set(value) {
            field = value
            MISACommon.getTimeFilterByEnum(value) { fromDate, toDate ->
                this.fromDate = fromDate
                this.toDate = toDate
            }
        }
}
