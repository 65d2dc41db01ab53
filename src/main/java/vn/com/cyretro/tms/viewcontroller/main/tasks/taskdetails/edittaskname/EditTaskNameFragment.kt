/*
 * Shows a screen where the user edits a task's name and returns the result through EventBus rather
 * than a fragment result. newBundle packs the task id and name as arguments, and initView reads
 * them back through getDataBundle. initView then fills the EditText, wires the toolbar and watches
 * the text. The toolbar's right text posts a TaskDetailEditNameEvent with taskId and the current
 * text, then finishes the host activity; the left action finishes without posting. While the field
 * is empty, the right text is dimmed and disabled.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.eventbus.TaskDetailEditNameEvent

class EditTaskNameFragment: BaseFragment<IEditTaskNamePresenter>(),IEditTaskNameView {

    private val layoutId = R.layout.fragment_task_detail_edit_name

    private var taskName: String? = null
    private var taskId: Int? = null

    companion object {
        const val KEY_TASK_NAME = "KEY_TASK_NAME"
        const val KEY_TASK_ID = "KEY_TASK_ID"

        /**
         * Both values may be null; bundleOf stores a null taskID as a null entry under
         * KEY_TASK_ID.
         */
        fun newBundle(taskID: Int?, taskName: String?): Bundle {
            return bundleOf(
                KEY_TASK_ID to taskID,
                KEY_TASK_NAME to taskName,
            )
        }
    }

    private fun getDataBundle() {
        // Bundle.getInt returns 0 when the key holds no Int, so taskId is null only when arguments
        // itself is null.
        taskId = arguments?.getInt(KEY_TASK_ID)
        taskName = arguments?.getString(KEY_TASK_NAME)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(view: View) {
        getDataBundle()
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatTextView>(R.id.tvRight)
            .setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryBlue))
        mActivity.window.statusBarColor = Color.parseColor("#ffffff")
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar).onClickListener = (object : CustomToolbar.OnClickListener {
            override fun actionClickLeft() {
                mActivity.finish()
            }

            // The event is posted before finish so subscribers get the new name while this screen
            // is still closing; the name sent is the EditText's text at the moment of the tap.
            override fun actionClickTextRight() {
                EventBus.getDefault().post(TaskDetailEditNameEvent(taskId,requireView().findViewById<EditText>(R.id.edtTaskName).text.toString()))
                mActivity.finish()
            }

        })
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatImageView>(R.id.ivLeft)
            .setColorFilter(Color.parseColor("#616161"))
        // The text is set before the watcher is attached, so the initial name does not run
        // afterTextChanged and the right text keeps its enabled state until the first edit.
        requireView().findViewById<EditText>(R.id.edtTaskName).setText(taskName)
        requireView().findViewById<EditText>(R.id.edtTaskName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field gives alpha 0.5 and disabled, and typing any character
                // restores alpha 1.0 and enabled, so an empty name cannot be submitted once the
                // user has edited.
                if (s.toString().isEmpty()) {
                    requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatTextView>(R.id.tvRight).alpha = 0.5f

                    requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatTextView>(R.id.tvRight).isEnabled = false
                } else {

                    requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatTextView>(R.id.tvRight).alpha = 1.0f

                    requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById<AppCompatTextView>(R.id.tvRight).isEnabled = true
                }
            }

        })
        // The keyboard request goes through subscribeWithDelay instead of running directly inside
        // initView.
        subscribeWithDelay {
            MISACommon.showKeyboardWithEditText(requireView().findViewById<EditText>(R.id.edtTaskName))
        }
    }

    /**
     * The presenter shares the fragment's compositeDisposable.
     */
    override fun getPresenter(): IEditTaskNamePresenter {
        return EditTaskNamePresenter(this, compositeDisposable)
    }
}
