package vn.com.cyretro.tms.entity

data class SurveyInfo(
        var Message: String? = null,
        var URL: String? = null,
        var IsFinished: Boolean? = null,
        var IsCanceled: Boolean? = null){

}
