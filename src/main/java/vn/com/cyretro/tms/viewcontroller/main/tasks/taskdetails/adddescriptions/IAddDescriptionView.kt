/*
 * View contract whose hideDiaLogDone only delegates to IBaseView's default.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions

import vn.com.cyretro.tms.base.IBaseView

interface IAddDescriptionView : IBaseView {
    override fun hideDiaLogDone() {
        super.hideDiaLogDone()
    }
}
