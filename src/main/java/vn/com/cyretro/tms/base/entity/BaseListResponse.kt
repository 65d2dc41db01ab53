package vn.com.cyretro.tms.base.entity

import java.util.ArrayList

class BaseListResponse<D>(var PageData: ArrayList<D>? = null, var IsViewMore: ArrayList<Any>? = null)
