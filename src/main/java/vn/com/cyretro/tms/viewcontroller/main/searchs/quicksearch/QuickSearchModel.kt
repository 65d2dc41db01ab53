package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.base.BaseModel

/**
 * Model xử lý logic cho QuickSearch
 */
class QuickSearchModel : BaseModel()
