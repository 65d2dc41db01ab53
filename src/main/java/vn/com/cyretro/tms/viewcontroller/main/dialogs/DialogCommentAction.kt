/*
 * Shows a bottom sheet of actions for a comment and reports the chosen one to the caller. The
 * caller passes ownership flags to the constructor and registers a callback with the chainable
 * setConsumer. In initView, each action row disables itself, hands its CommentActionEnum to that
 * callback and then dismisses the sheet. The close icon dismisses without any callback. The flags
 * decide whether the edit and delete rows are visible.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.CommentActionEnum

class DialogCommentAction(private val isTaskOwner:Boolean = false,private val isCommentOwner : Boolean = false) : BaseBottomSheetDialogFragment() {

    /**
     * Set through setConsumer; while it is null, tapping an action only dismisses the sheet.
     */
    private var consumer: ((CommentActionEnum) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_comment_action
    }
    /**
     * The consumer is invoked before dismissal, so the caller receives the action even though the
     * sheet closes right after.
     */
    private fun callbackAndDismiss(action:CommentActionEnum){
        consumer?.invoke(action)
        dismissAllowingStateLoss()
    }

    /**
     * The comment owner sees both edit and delete; anyone else never sees edit and sees delete
     * only as task owner. For example, isTaskOwner=true and isCommentOwner=false gives edit GONE
     * and delete VISIBLE.
     */
    private fun setUpView(isTaskOwner:Boolean,isCommentOwner:Boolean){
        if(isCommentOwner){
            requireView().findViewById<LinearLayout>(R.id.lnEdit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnDelete).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.lnEdit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnDelete).visibility = if(isTaskOwner) View.VISIBLE else View.GONE
        }
    }
    /**
     * Listeners are attached to every row, including hidden ones; setUpView runs last to apply the
     * visibility rules.
     */
    override fun initView(rootView: View) {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            MISACommon.disableView(it)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnReply).setOnClickListener {
            MISACommon.disableView(it)
            callbackAndDismiss(CommentActionEnum.REPLY)
        }
        requireView().findViewById<LinearLayout>(R.id.lnEdit).setOnClickListener {
            MISACommon.disableView(it)
            callbackAndDismiss(CommentActionEnum.EDIT)

        }
        requireView().findViewById<LinearLayout>(R.id.lnCopy).setOnClickListener {
            MISACommon.disableView(it)
            callbackAndDismiss(CommentActionEnum.COPY)

        }
        requireView().findViewById<LinearLayout>(R.id.lnDelete).setOnClickListener {
            MISACommon.disableView(it)
            callbackAndDismiss(CommentActionEnum.DELETE)
        }

        setUpView(isTaskOwner,isCommentOwner)
    }

    /**
     * Returns this so the call can be chained onto construction before the sheet is shown.
     */
    fun setConsumer(consumer: ((CommentActionEnum) -> Unit)?) : DialogCommentAction {
        this.consumer = consumer
        return this
    }

}
