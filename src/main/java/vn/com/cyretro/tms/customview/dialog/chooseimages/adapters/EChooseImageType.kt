package vn.com.cyretro.tms.customview.dialog.chooseimages.adapters

/**
 * Enum kiểu Choose Image: SINGLE hoặc MULTIPLE
 */
enum class EChooseImageType {
	SINGLE, MULTIPLE
}
