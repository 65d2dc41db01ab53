/*
 * Holds one integer role type; init always replaces the -1 default.
 */
package vn.com.cyretro.tms.eventbus

class RoleTypeProjectEvent(roleType: Int) {
    var roleType:Int = -1
    init {
        this.roleType = roleType
    }
}
