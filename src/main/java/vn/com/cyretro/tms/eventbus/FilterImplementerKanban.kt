/*
 * Holds a cached project filter, a cancel flag and an optional list of custom-field filters, all
 * taken from the constructor.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

class FilterImplementerKanban(currentFilter: CacheFilterProjectEntity?,isCancelFilter:Boolean,customFieldList:ArrayList<CustomFieldFilter>? = null) {
    var currentFilter:CacheFilterProjectEntity? = null
    var isCancelFilter = true
    var customFieldFilterList:ArrayList<CustomFieldFilter>? = null

    /**
     * Overwrites every property default; customFieldList is stored under the name
     * customFieldFilterList.
     */
    init {
        this.currentFilter = currentFilter
        this.isCancelFilter = isCancelFilter
        this.customFieldFilterList = customFieldList
    }
}
