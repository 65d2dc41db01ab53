/*
 * Empty view and presenter contracts tying the add-member screen to base types.
 */
package vn.com.cyretro.tms.viewcontroller.department.addmember

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IAddMenberContact {
    interface IAddMemberView:IBaseView{
    }
    interface IAddMemberPresnter:IBasePresenter{
    }

}
