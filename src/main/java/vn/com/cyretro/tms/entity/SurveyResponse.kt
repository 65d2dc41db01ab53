package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.base.entity.BaseResponse

class SurveyResponse : BaseResponse() {
    var Data: SurveyData? = null
}
