/*
 * Declares empty presenter and view contracts that add nothing to the base interfaces.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IOrganizationContract {
    interface IOrganizationPresenter : IBasePresenter{

    }
    interface IOrganizationView : IBaseView{

    }
}
