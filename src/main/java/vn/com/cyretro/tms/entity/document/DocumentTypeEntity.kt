/*
 * Pairs a document category title with its count, which default to empty and zero.
 */
package vn.com.cyretro.tms.entity.document

class DocumentTypeEntity(
    var title: String = "",
    var count: Int = 0,
)
