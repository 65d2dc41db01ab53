/*
 * Tag update parameters; all four properties are required, non-null constructor arguments.
 */
package vn.com.cyretro.tms.entity

data class UpdateTagParams(
    var TagIDs: String,
    var Tags: String,
    var TagsCheckChangeKanban: String,
    var TaskID: Int
)
