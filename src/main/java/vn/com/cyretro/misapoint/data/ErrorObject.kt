/*
 * Pairs a nullable error code with a nullable message.
 */
package vn.com.cyretro.misapoint.data

data class ErrorObject(
    var Code: Int? = null,
    var Message: String? = null
)
