/*
 * Broad file-type categories carrying no data, with UNKNOWN as the remaining case.
 */
package vn.com.cyretro.tms.entity.enums

enum class FileMimeTypeEnum {
    DOC,
    EXCEL,
    PDF,
    POWERPOINT,
    IMAGE,
    AUDIO,
    UNKNOWN
}
