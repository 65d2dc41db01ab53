/*
 * Holds a user's audit stamps, contact confirmation flags and per-channel two-factor settings with
 * their dates, all as mutable nullable properties.
 */
package vn.com.cyretro.misapoint.data

/**
 * Every property defaults to null, so User() builds an empty instance, and the generated equals,
 * hashCode and copy cover all twelve fields.
 */
data class User(
    var createdBy: Any? = null,
    var createdDate: String? = null,
    var emailConfirmed: Boolean? = null,
    var modifiedBy: Any? = null,
    var modifiedDate: String? = null,
    var phoneNumberConfirmed: Boolean? = null,
    var twoFactorEnableAppAuthenticator: Boolean? = null,
    var twoFactorEnableAppAuthenticatorDate: String? = null,
    var twoFactorEnableEmail: Boolean? = null,
    var twoFactorEnableEmailDate: String? = null,
    var twoFactorEnablePhoneNumber: Boolean? = null,
    var twoFactorEnablePhoneNumberDate: String? = null
)
