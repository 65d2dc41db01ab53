/*
 * Tells apart the two document lists: common documents and task documents.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

enum class EDocumentScreenType{
    COMMON,
    TASK
}
