package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.CacheFilterProjectEntity

class CalendarFragmentInitViewListCacheFilterProjectEntityClosure1x1 : TypeToken<ArrayList<CacheFilterProjectEntity>>() {
}
