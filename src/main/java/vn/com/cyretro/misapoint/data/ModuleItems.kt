package vn.com.cyretro.misapoint.data

/**
 * mô tả từng item trong  MoreFragment;
 */
data class ModuleItems(
    var src :Int ?= null,
    var tittle :String ?= null,

) {
}
