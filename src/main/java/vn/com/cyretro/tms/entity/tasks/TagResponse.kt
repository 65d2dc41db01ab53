package vn.com.cyretro.tms.entity.tasks

class TagResponse(
    var IsReload: Boolean
) {
}
