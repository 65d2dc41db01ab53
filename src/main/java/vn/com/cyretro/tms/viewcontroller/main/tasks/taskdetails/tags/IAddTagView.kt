/*
 * Callbacks for the tag view: shimmer toggling, failed tag loading, and a tag change flagged by
 * isAdd.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

interface IAddTagView : IBaseView {
    fun setVisibleShimmer(isVisible: Boolean)
    fun getTagFail()
    fun changeTagSuccess(isAdd: Boolean, entity: TaskTagEntity?)
}
