package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.UpdateTagParams
import vn.com.cyretro.tms.entity.tasks.TagResponse
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagResponse
import vn.com.cyretro.tms.eventbus.ReloadTaskEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

import de.greenrobot.event.EventBus

class AddTagPresenter(view: IAddTagView, compositeDisposable: CompositeDisposable) : BasePresenter<IAddTagView, AddTagModel>(view, compositeDisposable), IAddTagPresenter {
    var selectedTags: ArrayList<TaskTagEntity> = arrayListOf()
    var unSelectTags: ArrayList<TaskTagEntity> = arrayListOf()
    var tags: ArrayList<TaskTagEntity> = arrayListOf()
    var isDraftTask: Boolean? = false
    var updateTag: ArrayList<TaskTagEntity> = arrayListOf()
    var taskDetail : TaskDetailEntity? = null;
    var tagSelectedCount: Int = 0;



    override fun createModel(): AddTagModel {
        return AddTagModel()
    }

    private fun initTags(pageData: java.util.ArrayList<TaskTagEntity>?) {
        unSelectTags.clear()
        selectedTags.clear()

        // Chuyển tags của taskdetails về dạng object
        var tempTags: ArrayList<TaskTagEntity>? = try {
            // If the task's tags are null or not valid JSON, tempTags stays null and no fetched
            // tag is marked selected.
            val listType = object : TypeToken<ArrayList<TaskTagEntity>?>() {}.type
            Gson().fromJson(taskDetail?.tags, listType)
        } catch (e: Exception) {
            null
        }

        if (pageData != null) {
            tags.clear()
            tags.addAll(pageData)

            // Gán trường isSelected này cho tinh chỉnh màu sắc trên recyclerview
            for (tag in tags) {
                tag?.isSelected = false;
            }

            if (tempTags != null) {

                // Gán những thẻ có trong taskdetail vào danh sách những thẻ đã chọn
                for (tag in tempTags) {
                    tag?.isSelected = true;
                    var isAdd = true
                    // When tags is empty, this range is 0..-1 and runs no times, so the tag is
                    // appended.
                    for (index in 0..tags.size.minus(1)) {
                        if (tags[index]?.tagID == tag?.tagID) {
                            tags[index] = tag
                            isAdd = false
                            break
                        }
                    }
                    if (isAdd) tags.add(tag)
                }
            }
        }

        // Chia danh sách những thẻ đã chọn và chưa chọn
        for (tag in tags) {
            if (tag?.isSelected == true ) {
                selectedTags.add(tag)
            } else {
                unSelectTags.add(tag)
            }
        }

        tagSelectedCount = selectedTags.size
    }

    /**
     * Cập nhật những thẻ đã chọn của task (update luôn tasklist)
     */
    fun updateTag(newTag: TaskTagEntity?=null) {
        // Gán lại những thẻ đã chọn cho taskdetail (chuyển về dạng object và dạng id (field: tagids)
        val stringTagOfTaskDetail = tags.filter { it?.isSelected == true }.map { it?.tagID }.joinToString(";")
        // The task's tags and tagIDs are rebuilt from the isSelected flags in tags, not from
        // selectedTags. This means the flag must be set before this call. For example, selected
        // IDs 3 and 7 give tagIDs "3;7".
        taskDetail?.tags = Gson().toJson(tags.filter { it?.isSelected == true })
        taskDetail?.tagIDs = stringTagOfTaskDetail
        updateTag.clear()
        // Only the newly added tag goes in this list. A call with no argument, as on unselect,
        // sends an empty list.
        if(newTag!=null) updateTag.add(newTag)
        model?.async(this, TaskAPIClient.newInstance().updateTag(UpdateTagParams(taskDetail?.tagIDs ?: "", taskDetail?.tags ?: "", Gson().toJson(updateTag), taskDetail?.taskID ?: 0)), object : ICallbackResponse<TagResponse> {
            override fun onSuccess(response: TagResponse?) {
                // Reload events are posted only when the server sets isReload.
                if (response != null && response.isReload) {
                    //Ban sự kiện cập nhật lại công việc
                    EventBus.getDefault().post(ReloadTaskEvent())
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                }
            }

            override fun onFail(error: String?) {
            }
        })
    }

    /**
     * Hàm xử lý sự kiện khi bỏ gán 1 tag cho task
     */
    override fun UnSelectTag(item: TaskTagEntity?) {
        if (item != null && tags.isNotEmpty()) {
            selectedTags.remove(item)
            unSelectTags.add(item)
            // This must happen before updateTag() below, because updateTag() reads the flag to
            // build the task's tags.
            item?.isSelected = false;

            // Nếu có taskdetail và không phải bản nháp thì cập nhật lại thẻ cho taskdetail
            if (taskDetail != null && isDraftTask == false) {
                updateTag()
            }
            tagSelectedCount = selectedTags.size
            view?.changeTagSuccess(false, item)
        }
    }

    /**
     * Hàm lấy tất cả những thẻ có trong công ty
     */
    override fun getAllTag() {
        try {
            model?.async(this, TaskAPIClient.newInstance().getAllTag(BaseParams(pageSize = 1000, filter = "", state = 1)), object : ICallbackResponse<TaskTagResponse> {
                override fun onFinish() {
                    view?.setVisibleShimmer(false)
                }
                override fun onStart() {
                    view?.setVisibleShimmer(true)
                }

                override fun onSuccess(response: TaskTagResponse?) {
                    /* Lấy danh sách tags thành công -> gán danh sách tag vào variable tags */
                    initTags(response?.pageData)
                    view?.changeTagSuccess(true, null)
                }

                override fun onFail(error: String?) {
                    view?.getTagFail()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSearch(data: String) {
        if (MISACommon.isNullOrEmpty(data)) {
            // A null pageData leaves tags as it is and only splits it again into selected and
            // unselected.
            initTags(null)
        } else {
            //xu ly search
            unSelectTags.clear()
            selectedTags.clear()
            // If stripping accents gives null, the raw input is used, lowercased.
            val newStrSearch = (MISACommon.stripAcents(data) ?: data).toLowerCase()
            for (tag in tags) {
                if (MISACommon.stripAcents(tag?.tagName)?.toLowerCase()?.contains(newStrSearch) == true) {
                    if (tag?.isSelected == true) selectedTags.add(tag)
                    else unSelectTags.add(tag)
                }
            }
        }
        view?.changeTagSuccess(true, null)
    }

    override fun saveTag(newTag: TaskTagEntity) {
        model?.async(
                this, TaskAPIClient.newInstance().saveTag(
                newTag
        ), object : ICallbackResponse<TaskTagEntity> {
            override fun onSuccess(response: TaskTagEntity?) {
                // The new tag takes the server's ID before it is sent with the task's tag update.
                newTag.tagID = response?.tagID
                newTag.state = 0
                // Draft tasks and a missing taskDetail skip the server update, here and in
                // selectTag/UnSelectTag.
                if (taskDetail != null && isDraftTask == false) {
                    updateTag(newTag)
                }
            }

            override fun onFail(error: String?) {

            }

        }
        )
    }

    override fun selectTag(item: TaskTagEntity?) {
        if (item != null && tags.isNotEmpty()) {
            selectedTags.add(item)
            unSelectTags.remove(item)
            item?.isSelected = true;

            // Chỉ cập nhật lại thẻ cho taskdetail khi công việc không phải bản nháp
            if (taskDetail != null && isDraftTask == false) {
                updateTag(item)
            }
            tagSelectedCount = selectedTags.size
            view?.changeTagSuccess(true, item)
        }


    }
}
