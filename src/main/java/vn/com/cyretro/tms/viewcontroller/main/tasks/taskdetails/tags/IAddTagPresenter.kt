/*
 * Declares presenter operations for adding tags to a task: listing, saving, searching, and
 * selecting or unselecting a possibly null tag.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

interface IAddTagPresenter : IBasePresenter {
    fun getAllTag()
    fun saveTag(newTag: TaskTagEntity)
    fun selectTag(item: TaskTagEntity?)
    fun onSearch(data: String)
    fun UnSelectTag(item: TaskTagEntity?)
}
