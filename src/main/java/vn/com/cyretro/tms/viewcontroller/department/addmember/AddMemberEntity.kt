/*
 * Mutable row holding a member or a role header, with a selection flag.
 */
package vn.com.cyretro.tms.viewcontroller.department.addmember

class AddMemberEntity(
        var name : String,
        var email : String,
        var type : Int,
        var title:String,
        var isSelect:Boolean
) {
}
