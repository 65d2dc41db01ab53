/*
 * Handles the done action and the focus changes of an email chip input in a custom field row. On
 * done, a permission check runs first. After it, a valid email becomes a chip, invalid non-empty
 * text shows an error toast, and empty text hides the keyboard. The typed text is kept in the
 * adapter's emailValueInput. On losing focus, the chip labels are joined and sent through the
 * text-change callback. This happens only if text was typed since the last send, or if every chip
 * was removed from an originally non-empty list. The container border turns blue on focus and gray
 * on blur.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.text.TextUtils
import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.chipview.ChipsInput
import vn.com.cyretro.tms.customview.chipview.views.ScrollViewMaxHeight
import vn.com.cyretro.tms.entity.tasks.CustomField

class EmailChipInputListener(
    private val customField: CustomField,
    private val adapter: CustomFieldAdapter,
    private val holder: CustomFieldAdapter.ViewHolder,
    private val callback: CustomFieldAdapter.IViewHolderTextChangeCallback
) : ChipsInput.IActionEditText {
    override fun actionDone(textInput: String?) {
        if (!MISACommon.checkPerEditCustomFieldInTask(customField, adapter.taskData)) {
            adapter.adapterCallback.showPermissionWarning()
        } else {
            // Stored even when invalid, so that onFocusChange can tell the user typed something
            // and must send the chip list.
            adapter.emailValueInput = textInput
            // Invalid and non-empty, such as "abc": a toast is shown and no chip is added.
            if (!(textInput != null && MISACommon.isValidEmail(textInput)) && !TextUtils.isEmpty(textInput)) {
                if (!TextUtils.isEmpty(textInput)) {
                    MISACommon.showToastError(holder.itemView.context, holder.itemView.context.getString(R.string.invalidate_email))
                }
            } else if (!TextUtils.isEmpty(textInput)) {
                holder.itemView.findViewById<ChipsInput>(R.id.chips_input).addChip(textInput, null)
                holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.showKeyboard()
            } else {
                // Empty text leaves nothing to add, so only the keyboard is hidden.
                adapter.context?.let { MISACommon.hideKeyBoard(it) }
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            holder.itemView.findViewById<ChipsInput>(R.id.chips_input).findViewById<ScrollViewMaxHeight>(R.id.container)
                .setBackgroundResource(R.drawable.bg_edt_gray_border)
            val emailList = StringBuilder()
            for (i in 0 until holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.chipList.size) {
                emailList.append(holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.chipList[i].label)
                if (i < holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.chipList.size - 1) {
                    emailList.append(";")
                }
            }
            // Clearing emailValueInput means the next blur sends nothing unless more text is
            // typed.
            if (!adapter.emailValueInput.isNullOrEmpty()) {
                adapter.emailValueInput = ""
                holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.setClearFocus(true)
                callback.onDoneKeyboard(holder.adapterPosition, emailList.toString())
            } else if (emailList.isEmpty() && adapter.emailStrListOrigin.isNullOrEmpty().not()) {
                adapter.emailStrListOrigin = null
                holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.setClearFocus(false)
                callback.onDoneKeyboard(holder.adapterPosition, emailList.toString())
            }
        } else {
            holder.itemView.findViewById<ChipsInput>(R.id.chips_input).mChipsAdapter.setClearFocus(false)
            holder.itemView.findViewById<ChipsInput>(R.id.chips_input).findViewById<ScrollViewMaxHeight>(R.id.container)
                .setBackgroundResource(R.drawable.bg_edt_blue_border)
        }
    }
}
