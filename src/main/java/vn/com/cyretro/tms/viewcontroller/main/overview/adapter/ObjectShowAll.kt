/*
 * Holds a changeable show-all flag in one object, so view holders can share it.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

class ObjectShowAll(var isShowAll: Boolean = false)
