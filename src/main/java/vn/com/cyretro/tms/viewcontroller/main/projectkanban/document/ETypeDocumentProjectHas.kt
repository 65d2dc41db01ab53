/*
 * Says which document kinds a project has: none, either one, or both.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

enum class ETypeDocumentProjectHas{
    NOTHING,
    COMMON_DOCUMENT,
    DOCUMENT_PROJECT,
    BOTH
}
