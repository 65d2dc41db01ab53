/*
 * Shows the chips of chipList followed by one text input, so the last position is always the
 * input. Chips are added by addChip and are removed one at a time by tapping them while isEditable
 * is true. Changing isEditable redraws every row, so the cross mark on the chips and the input's
 * enabled state follow it. On Done, the input text goes to the listener of the owning ChipsInput.
 * The input is cleared only if the chip count grew during that call. The bound EditText is
 * remembered so that showKeyboard and setClearFocus can reach it.
 */
package vn.com.cyretro.tms.customview.chipview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import vn.com.cyretro.tms.customview.chipview.ChipsInput
import vn.com.cyretro.tms.customview.chipview.model.Chip

/**
 * Adapter của [ChipsInput]: các chip rồi tới ô nhập ở cuối danh sách.
 * Nhấn Done trên bàn phím chuyển nội dung ô nhập cho [ChipsInput.iActionEditText].
 */
class ChipsAdapter(private val chipsInput: ChipsInput) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Danh sách chip đang có
     */
    val chipList = ArrayList<Chip>()

    /**
     * This is null until the input row is created, so showKeyboard and setClearFocus do nothing
     * before then.
     */
    private var editText: EditText? = null

    /**
     * Có cho phép thêm/xoá chip hay không
     */
    var isEditable = true
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // A full refresh is needed because every chip's label and the input's enabled state
            // depend on this flag.
            notifyDataSetChanged()
        }

    private class ChipViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private class EditTextViewHolder(val editText: EditText) : RecyclerView.ViewHolder(editText)

    /**
     * The extra 1 is the input row. With no chips the count is 1 and position 0 is the input.
     */
    override fun getItemCount(): Int = chipList.size + 1

    /**
     * For example, with 3 chips, positions 0 to 2 are chips and position 3 is the input.
     */
    override fun getItemViewType(position: Int): Int = if (position < chipList.size) TYPE_CHIP else TYPE_EDIT_TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return if (viewType == TYPE_CHIP) {
            ChipViewHolder(createChipView(context))
        } else {
            EditTextViewHolder(createEditText(context)).also { editText = it.editText }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChipViewHolder) {
            val chip = chipList[position]
            // When editable, the label is followed by two spaces and a cross mark as a removal
            // hint.
            holder.textView.text = if (isEditable) "${chip.label}  \u2715" else chip.label
            holder.textView.setOnClickListener {
                if (isEditable) {
                    // The position is read at click time instead of using the bound position,
                    // because earlier removals shift rows without rebinding them. The range check
                    // ignores clicks while the position is NO_POSITION (-1).
                    val index = holder.adapterPosition
                    if (index in chipList.indices) {
                        chipList.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
            }
        } else if (holder is EditTextViewHolder) {
            // The reference is captured again on bind so that editText follows the holder actually
            // on screen after recycling.
            editText = holder.editText
            holder.editText.isEnabled = isEditable
        }
    }

    private fun createChipView(context: Context): TextView {
        val padding = dp(context, 8f)
        return TextView(context).apply {
            layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(dp(context, 2f), dp(context, 2f), dp(context, 2f), dp(context, 2f)) }
            setPadding(padding, dp(context, 4f), padding, dp(context, 4f))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(Color.parseColor("#212121"))
            gravity = Gravity.CENTER_VERTICAL
            background = GradientDrawable().apply {
                cornerRadius = dp(context, 14f).toFloat()
                setColor(Color.parseColor("#E8EAF0"))
            }
        }
    }

    private fun createEditText(context: Context): EditText {
        return EditText(context).apply {
            layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            minWidth = dp(context, 120f)
            background = null
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // The email-address variation brings up an email-style keyboard. A single line with
            // IME_ACTION_DONE makes Enter raise the Done action handled below.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            imeOptions = EditorInfo.IME_ACTION_DONE
            maxLines = 1
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Comparing counts before and after the callback shows whether the listener
                    // added a chip. If it did not, the typed text stays in the box.
                    val countBefore = chipList.size
                    chipsInput.iActionEditText?.actionDone(view.text?.toString())
                    if (chipList.size > countBefore) {
                        (view as EditText).setText("")
                    }
                    // Returning true consumes Done, so the framework's default Done handling, such
                    // as hiding the keyboard, does not run.
                    true
                } else {
                    false
                }
            }
            setOnFocusChangeListener { view, hasFocus ->
                chipsInput.iActionEditText?.onFocusChange(view, hasFocus)
            }
        }
    }

    fun addChip(chip: Chip) {
        chipList.add(chip)
        // The new chip takes index size - 1, just before the input row, which moves down one
        // place.
        notifyItemInserted(chipList.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeAllChips() {
        chipList.clear()
        notifyDataSetChanged()
    }

    /**
     * Đưa con trỏ vào ô nhập và mở bàn phím
     */
    fun showKeyboard() {
        val input = editText ?: return
        input.requestFocus()
        // If the service cannot be obtained as an InputMethodManager, focus still moves but no
        // keyboard is shown.
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * true: bỏ focus khỏi ô nhập (ẩn con trỏ); false: ô nhập giữ focus như bình thường
     */
    fun setClearFocus(clearFocus: Boolean) {
        val input = editText ?: return
        // The cursor is hidden whenever clearFocus is true, but clearFocus() is called only if the
        // input currently holds focus.
        input.isCursorVisible = !clearFocus
        if (clearFocus && input.hasFocus()) {
            input.clearFocus()
        }
    }

    /**
     * Converts dp to whole pixels by truncation. For example, 8 dp at density 2.0 gives 16 px, and
     * at density 1.5 gives 12 px.
     */
    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    companion object {
        private const val TYPE_CHIP = 0
        private const val TYPE_EDIT_TEXT = 1
    }
}
