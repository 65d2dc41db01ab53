/*
 * Forwards setSelect, getIconName, select, setOnClickItem and data to the isSelect, iconName and
 * onClickItem fields and the getData/setData methods of the kanban icon and colour entities and
 * adapters. These accessors only assign values. None of them notifies an adapter of a change.
 */
package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban

import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanColorAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanIconAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.entity.KanBanColorEntity
import vn.com.cyretro.tms.entity.DataIconEntity

/*
 * Accessor names the column and icon pickers (AddKanBanBottomSheet, ChooseIconDialog) call
 * on the icon/colour entities and their adapters.
 */

fun DataIconEntity.setSelect(select: Boolean) {
    isSelect = select
}

fun DataIconEntity.getIconName(): String? = iconName

// JVM names differ from setSelect above
var DataIconEntity.select: Boolean
    /**
     * Both the setSelect function and this setter would otherwise map to the JVM name setSelect,
     * which is why these accessors are renamed.
     */
    @JvmName("getSelectValue") get() = isSelect
    @JvmName("setSelectValue") set(value) {
        isSelect = value
    }

var KanBanColorEntity.select: Boolean
    get() = isSelect
    set(value) {
        isSelect = value
    }

fun KanBanIconAdapter.setOnClickItem(listener: KanBanIconAdapter.OnClickItem?) {
    onClickItem = listener
}

fun KanBanColorAdapter.setOnClickItem(listener: KanBanColorAdapter.OnClickItem) {
    onClickItem = listener
}

/**
 * Works on any BaseListAdapter whatever its second type argument. Reading calls getData, and
 * assigning calls setData with the same list, null included.
 */
var <V> BaseListAdapter<V, *>.data: List<V>?
    get() = getData()
    set(value) {
        setData(value)
    }
