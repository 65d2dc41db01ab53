package vn.com.cyretro.tms.customview.chipview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.chipview.adapter.ChipsAdapter
import vn.com.cyretro.tms.customview.chipview.model.Chip

/**
 * Ô nhập dạng chip (ví dụ danh sách email): các chip xuống dòng theo chiều rộng,
 * ô nhập nằm sau chip cuối, khung cuộn (R.id.container) có chiều cao tối đa.
 */
class ChipsInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Nhận sự kiện của ô nhập: nhấn Done và thay đổi focus
     */
    interface IActionEditText {
        fun actionDone(textInput: String?)

        fun onFocusChange(v: View?, hasFocus: Boolean)
    }

    var iActionEditText: IActionEditText? = null

    val mChipsAdapter: ChipsAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chips_input, this, true)
        val recyclerView = findViewById<RecyclerView>(R.id.rvChips)
        recyclerView.layoutManager = FlexboxLayoutManager(context).apply { flexWrap = FlexWrap.WRAP }
        mChipsAdapter = ChipsAdapter(this)
        recyclerView.adapter = mChipsAdapter
    }

    /**
     * Thêm một chip (bỏ qua nhãn rỗng)
     */
    fun addChip(label: String?, info: String?) {
        if (label.isNullOrBlank()) return
        mChipsAdapter.addChip(Chip(label, info))
    }

    fun removeAllChip() {
        mChipsAdapter.removeAllChips()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // setEnabled may run while the view is still being constructed
        (mChipsAdapter as ChipsAdapter?)?.isEditable = enabled
    }
}
