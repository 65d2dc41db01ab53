/*
 * Declares the callbacks a view implements to receive projects and loading-state changes.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.project.Project

interface IAssignToMe : IBaseView {
    /**
     * The list is nullable, so implementers must handle null.
     */
    fun getListSuccess(response: ArrayList<Project>?)
    fun checkShowNPS()
    fun visibleShimmer(isVisible: Boolean)
}
