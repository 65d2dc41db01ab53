package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EActionProcessAllTask

class TaskNoPermissionDialog(val eAction: EActionProcessAllTask? = null, val tasks: ArrayList<TaskDetailEntity>,val continues:()-> Unit) :
        BaseDialogFragment() {


    override fun getLayoutId(): Int {
        return R.layout.dialog_task_no_permission
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            view.findViewById<AppCompatTextView>(R.id.tvContinues).onClick {
                continues()
                dismissAllowingStateLoss()
            }
            view.findViewById<AppCompatTextView>(R.id.tvCancel).onClick {
                dismissAllowingStateLoss()
            }
            view.findViewById<AppCompatImageView>(R.id.ivCancel).onClick {
                dismissAllowingStateLoss()
            }
            val builder = StringBuilder()

            tasks.forEach {
                builder.append(it.taskName)
                builder.append("\n\n")
            }

            view.findViewById<AppCompatTextView>(R.id.tvListTask).text = builder

            val title = when(eAction){
                EActionProcessAllTask.CHOOSE_DATE ->{
                    getString(R.string.select_dealine_done)
                }
                EActionProcessAllTask.DELETE_DATE ->{
                    getString(R.string.delete_dealine_done)
                }

                EActionProcessAllTask.CHOOSE_EXECUTOR ->{
                    getString(R.string.select_performer)
                }
                EActionProcessAllTask.DELETE_EXECUTOR ->{
                    getString(R.string.delete_perfomer)
                }
                EActionProcessAllTask.CHOOSE_INVOLVES ->{
                    getString(R.string.select_people_involved)
                }
                EActionProcessAllTask.DELETE_INVOLVES ->{
                    getString(R.string.delete_people_involed)
                }
                else ->{
                    getString(R.string.title_task_tag)
                }
            }

            view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
            view.findViewById<AppCompatTextView>(R.id.tvContent).text =  getString(R.string.message_error_process_multiple_task,title.lowercase(Locale.ROOT),tasks.size)


        }
        catch (e:Exception){
            MISACommon.handleException(e)
        }
    }
}
