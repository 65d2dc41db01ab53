/*
 * Holds a single isShow flag that defaults to false, with data-class equality.
 */
package vn.com.cyretro.tms.eventbus

data class SubmitAndCancelSurveyEvent(
    var isShow:Boolean = false
)
