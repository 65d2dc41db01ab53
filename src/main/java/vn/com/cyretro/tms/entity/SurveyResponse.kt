/*
 * Extends BaseResponse with a "Data" field holding the survey's SurveyData payload.
 */
package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.base.entity.BaseResponse
import com.google.gson.annotations.SerializedName

class SurveyResponse : BaseResponse() {
    @SerializedName("Data") var data: SurveyData? = null
}
