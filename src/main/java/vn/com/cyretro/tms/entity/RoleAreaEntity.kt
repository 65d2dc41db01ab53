package vn.com.cyretro.tms.entity

data class RoleAreaEntity(
    val RoleID: String? = null,
    val RoleName: String? = null,
    val RoleCode: String? = null,
    val Description: String? = null,
    val RoleType: Int? = null,
    val IsSystem: Boolean? = null,
    val DictionaryKey: Int? = null,

    var isCheck: Boolean = false
)
