/*
 * Three row kinds, each paired with a fixed integer code.
 */
package vn.com.cyretro.tms.customview.recyclerviews

enum class ViewTypeEnum(val code: Int) {
    LOADING(0),
    CONTENT(1),
    ADD_ITEM(2)
}
