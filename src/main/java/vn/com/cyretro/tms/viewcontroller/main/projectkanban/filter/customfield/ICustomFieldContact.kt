/*
 * Pairs a view contract with a presenter contract, and neither adds any members to its base
 * interface.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ICustomFieldContact {
    interface ICustomFieldView: IBaseView{
    }
    interface ICustomFieldPresenter: IBasePresenter{
    }
}
