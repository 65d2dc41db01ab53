package vn.com.cyretro.tms.entity

data class UpdateMultiTaskParam<D>(
    var Data: ArrayList<D>? = null,
)
