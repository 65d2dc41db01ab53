package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity

class ListFragmentInitViewListCacheFilterProjectEntityClosure1x1 : TypeToken<ArrayList<CacheFilterProjectEntity>>()
