package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

/**
 * Description: Interface phân quyền thành viên trong phòng ban
 */
interface  IDecentralizeMemberInDepartContract {
    interface IDecentralizeMemberInDepartView : IBaseView{
    }

    interface IDecentralizeMemberInDepartPresenter :IBasePresenter{
    }
}
