/*
 * Carries a survey's ID and its result, both optional and null by default.
 */
package vn.com.cyretro.tms.entity

data class SubmitSurveyParam(
        val SurveyID: String? = null, val Result: String? = null
)
