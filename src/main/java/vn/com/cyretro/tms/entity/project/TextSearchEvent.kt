package vn.com.cyretro.tms.entity.project

/** EventBus event: the text typed in the project search box changed. */
class TextSearchEvent(val textSearch: String)
