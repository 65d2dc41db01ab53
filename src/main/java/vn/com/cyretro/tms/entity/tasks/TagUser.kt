/*
 * Holds a tagged user's ID, email and full name, all nullable.
 */
package vn.com.cyretro.tms.entity.tasks

class TagUser (
    var UserID: String? = null,
    var Email: String? = null,
    var FullName: String? = null
)
