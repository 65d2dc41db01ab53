/*
 * Marker view interface declaring nothing beyond IBaseView.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname

import vn.com.cyretro.tms.base.IBaseView

interface IEditTaskNameView:IBaseView {
}
