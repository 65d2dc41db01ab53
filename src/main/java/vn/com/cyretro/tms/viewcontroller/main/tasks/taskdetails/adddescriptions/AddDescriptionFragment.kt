/*
 * Hosts a rich-text editor for writing or changing a task description and returns the result
 * through EventBus. newBundle packs the task id and any existing description, initView reads them
 * first and loads the description into the editor as HTML. The right toolbar action posts the
 * edited HTML and closes the activity. The left action closes it without posting anything.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_task_detail_add_description.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.eventbus.TaskDetailAddDescriptionEvent
import vn.com.cyretro.tms.extension.addTextChange

class AddDescriptionFragment : BaseFragment<IAddDesciptionPresenter>(), IAddDescriptionView {
    private var description: String? = null
    override var isHideKeyBroadWhenTouchOutSiteEditext: Boolean = false
    private var taskId: Int? = null

    companion object {
        fun newBundle(taskID: Int?, description: String?): Bundle {
            return bundleOf(
                KEY_TASK_ID to taskID, KEY_TASK_DES to description
            )
        }

        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_TASK_DES = "KEY_TASK_DES"
    }

    private fun getDataBundle() {
        // getInt gives 0 when the key is absent, so taskId is null only when there are no
        // arguments.
        taskId = arguments?.getInt(KEY_TASK_ID)
        description = arguments?.getString(KEY_TASK_DES)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_task_detail_add_description

    override fun initView(view: View) {
        getDataBundle()
        getMActivity().window.setSoftInputMode(16)
        getMActivity().window.statusBarColor = Color.parseColor("#ffffff")
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight)
            .setTextColor(ContextCompat.getColor(getMActivity(), R.color.colorPrimaryBlue))
        tbToolbar.findViewById<AppCompatImageView>(R.id.ivLeft)
            .setColorFilter(Color.parseColor("#616161"))
        tbToolbar.onClickListener = (object : CustomToolbar.OnClickListener {
            override fun actionClickLeft() {
                getMActivity().finish()
            }

            override fun actionClickTextRight() {
                description = areEditor.html
                //Xoá dấu xuống dòng
                description = description?.replace("\n", "")
                // The event is posted before finish() so that a subscriber gets the id and the
                // cleaned HTML while this screen closes.
                EventBus.getDefault()
                    .post(TaskDetailAddDescriptionEvent(taskId = taskId, description))
                this@AddDescriptionFragment.getMActivity().finish()

            }
        })
        areEditor.mAre.setHint(R.string.type_desc)
        areEditor.fromHtml(description ?: "")
        // With no starting description, the right action starts fully invisible and disabled.
        // Typing then switches it between visible and half-faded.
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).alpha =
            if (description.isNullOrEmpty()) 0f else 1f
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).isEnabled =
            !(description.isNullOrEmpty())
        // Trimming means whitespace-only input such as "   " counts as empty and disables the
        // action.
        areEditor.mAre.addTextChange {
            if (it.trim().isNotEmpty()) {
                tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).alpha = 1f
                tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).isEnabled = true
            } else {
                tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).alpha = 0.5f
                tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).isEnabled = false
            }
        }
        areEditor.mAre.minHeight = 200
        val mBar = areEditor.getmToolbar()
        lnAreToolBar.addView(mBar)
        // Showing the keyboard is deferred through subscribeWithDelay rather than run at once in
        // initView.
        subscribeWithDelay {
            MISACommon.showKeyboardWithEditText(areEditor.mAre)
        }
    }

    override fun getPresenter(): IAddDesciptionPresenter =
        AddDesciptionPresenter(this, compositeDisposable)

    /**
     * Kotlin requires this override because both BaseFragment and IAddDescriptionView supply
     * hideDiaLogDone, and BaseFragment's version is the one chosen.
     */
    override fun hideDiaLogDone() {
        super<BaseFragment>.hideDiaLogDone()
    }
}
