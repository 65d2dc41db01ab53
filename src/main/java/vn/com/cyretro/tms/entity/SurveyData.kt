package vn.com.cyretro.tms.entity

data class SurveyData(var IsShow: Boolean? = null, var Data: SurveyInfo? = null) {
}
