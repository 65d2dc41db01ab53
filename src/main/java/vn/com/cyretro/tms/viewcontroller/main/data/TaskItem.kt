/*
 * Defines a list item that always reports view type 1.
 */
package vn.com.cyretro.tms.viewcontroller.main.data

import vn.com.cyretro.tms.base.adapter.BaseItem

class TaskItem : BaseItem() {
    override fun getItemViewType(): Int {
        return 1
    }
}
