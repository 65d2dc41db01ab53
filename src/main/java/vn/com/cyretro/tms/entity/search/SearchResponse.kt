/*
 * Gson fills the raw task, tag and user lists from their serialized names, and setUpItem derives
 * the display fields from them. For each of the three lists, it cuts the raw list at
 * PREVIEW_ITEM_COUNT into a preview list and a view-more list, and records how many items fall
 * past the cut. The derived fields keep their defaults until setUpItem runs, so it must be called
 * after the raw lists are set.
 */
package vn.com.cyretro.tms.entity.search

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import com.google.gson.annotations.SerializedName

/**
 * Kết quả tìm kiếm
 */
class SearchResponse(

    @SerializedName("ListTask") var listTask: ArrayList<TaskDetailEntity>? = null,
    @SerializedName("ListTag") var listTag: ArrayList<TaskTagEntity>? = null,
    @SerializedName("ListUser") var listUser: ArrayList<Member>? = null,

    /**
     * Số task lớn hơn PREVIEW_ITEM_COUNT thì trả về số task còn lại để hiển thị tìm kiếm
     */
    var taskCanViewMore : Int = 0,
    var listTaskPreView: ArrayList<TaskDetailEntity>? = null,
    var listTaskViewMore: ArrayList<TaskDetailEntity>? = null,

    var tagCanViewMore : Int = 0,
    var listTagPreView: ArrayList<TaskTagEntity>? = null,
    var listTagViewMore: ArrayList<TaskTagEntity>? = null,

    var implementerCanViewMore : Int = 0,
    var listImplementerPreView: ArrayList<Member>? = null,
    var listImplementerViewMore: ArrayList<Member>? = null,

    ) {

    companion object{
        /**
         * One cutoff is shared by all three lists, so changing it moves the split for tasks, tags
         * and users together.
         */
        val PREVIEW_ITEM_COUNT = 5
    }

     fun setUpItem(){
        // A null raw list leaves its preview and view-more fields untouched, null by default;
        // otherwise both are replaced by fresh lists on each call.
        listTask?.let {task ->
            listTaskPreView = arrayListOf()
            listTaskViewMore = arrayListOf()
            val size = task.size
            // For example, 8 tasks put indices 0 to 4 in the preview and 5 to 7 in view-more, and
            // set taskCanViewMore to 3.
            if (size > PREVIEW_ITEM_COUNT){
                for (i in 0 until size){
                    if (i < PREVIEW_ITEM_COUNT){
                        listTaskPreView?.add(task[i])
                    }else{
                        listTaskViewMore?.add(task[i])
                    }
                }

                taskCanViewMore = task.size - PREVIEW_ITEM_COUNT
            }else{
                // With five or fewer items the preview is the raw list object itself, view-more
                // stays empty and the count is not written.
                listTaskPreView = task
            }
        }

         // Tags are split by the same rule as tasks.
         listTag?.let {tag ->
             listTagPreView = arrayListOf()
             listTagViewMore = arrayListOf()

             val size = tag.size

             if (size > PREVIEW_ITEM_COUNT){

                 for (i in 0 until size){
                    if (i < PREVIEW_ITEM_COUNT){
                        listTagPreView?.add(tag[i])
                    }else{
                        listTagViewMore?.add(tag[i])
                    }
                 }

                 tagCanViewMore = tag.size - PREVIEW_ITEM_COUNT
             }else{
                 listTagPreView = tag
             }
         }

         // Users are split by the same rule, filling the implementer fields.
         listUser?.let { user ->

             listImplementerPreView = arrayListOf()
             listImplementerViewMore = arrayListOf()

             val size = user.size

             if (size > PREVIEW_ITEM_COUNT){

                 for (i in 0 until size){
                     if (i < PREVIEW_ITEM_COUNT){
                         listImplementerPreView?.add(user[i])
                     }else{
                         listImplementerViewMore?.add(user[i])
                     }
                 }

                 implementerCanViewMore = user.size - PREVIEW_ITEM_COUNT
             }else{
                 listImplementerPreView = user
             }
         }
     }
}
