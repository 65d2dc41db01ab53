/*
 * Mutable error record whose four untyped fields default to null.
 */
package vn.com.cyretro.tms.entity

class ValidateApprovalErrorResponse {
    var AdditionInfo: Any? = null
    var Code: Any? = null
    var ID: Any? = null
    var ValidateType: Any? = null
    /**
     * Starts with a preset non-null string instead of null.
     */
    var ErrorMessage: String? = "[\"abcccc\"]"

}
