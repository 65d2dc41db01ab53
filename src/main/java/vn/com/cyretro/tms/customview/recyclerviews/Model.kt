package vn.com.cyretro.tms.customview.recyclerviews

/**
 * Base of the items shown by the recycler views: [type] is the view type of the row
 * (ViewTypeEnum.CONTENT unless a subclass says otherwise). Not part of the JSON.
 */
open class Model(@Transient open var type: Int = ViewTypeEnum.CONTENT.code) {
    val viewType: Int
        get() = type
}
