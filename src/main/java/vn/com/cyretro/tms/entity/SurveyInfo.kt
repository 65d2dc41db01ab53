/*
 * Holds a survey's message, URL and finished or canceled flags as nullable fields read from JSON.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

/**
 * Message has no annotation, so Gson matches it by its property name.
 */
data class SurveyInfo(
        var Message: String? = null,
        @SerializedName("URL") var url: String? = null,
        @SerializedName("IsFinished") var isFinished: Boolean? = null,
        @SerializedName("IsCanceled") var isCanceled: Boolean? = null){

}
