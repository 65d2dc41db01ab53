/*
 * A mutable holder with one nullable string field, BodyEncodingKey, defaulting to null.
 */
package vn.com.cyretro.tms.entity.files

class BodyAttachmentDelete(
    var BodyEncodingKey: String? = null

)
