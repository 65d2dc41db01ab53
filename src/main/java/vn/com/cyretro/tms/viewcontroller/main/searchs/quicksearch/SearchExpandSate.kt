/*
 * Holds three on/off flags for whether the task, tag and implementer lists are expanded, all
 * starting collapsed.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

class SearchExpandSate (
        var isExpandListTask: Boolean = false,
        var isExpandListTag: Boolean = false,
        var isExpandListImplementer: Boolean = false
){
    /**
     * Collapses all three lists at once by setting every flag back to false.
     */
    fun resetSate() {
        isExpandListTask = false
        isExpandListTag = false
        isExpandListImplementer = false
    }
}
