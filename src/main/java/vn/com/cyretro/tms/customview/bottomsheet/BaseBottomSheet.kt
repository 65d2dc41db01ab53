package vn.com.cyretro.tms.customview.bottomsheet

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

/**
 * Bottom sheet dạng danh sách: thanh tiêu đề (icon trái, tiêu đề, icon phải), ô tìm kiếm tuỳ chọn
 * và danh sách [BottomSheetModel]. Lớp con cung cấp dữ liệu trong [initView] qua [adapter]
 * và các hành động qua getClickListener/getOnClickLeft/getOnClickRight.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    lateinit var mActivity: FragmentActivity

    lateinit var adapter: BaseBottomSheetAdapter

    lateinit var tvTitle: TextView

    private var ivLeft: AppCompatImageView? = null
    private var ivRight: AppCompatImageView? = null
    private var edtSearch: EditText? = null

    /**
     * Toàn bộ dữ liệu trước khi lọc theo ô tìm kiếm
     */
    private var allItems: ArrayList<BottomSheetModel>? = null

    /**
     * Danh sách đã lọc lần gần nhất được đưa vào adapter
     */
    private var shownItems: List<BottomSheetModel>? = null

    abstract fun initView(rootView: View)

    /**
     * Xử lý khi chọn một dòng
     */
    open fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? = null

    open fun getIconLeftId(): Int = 0

    open fun getIconRightId(): Int = 0

    open fun getOnClickLeft(): (() -> Unit)? = null

    open fun getOnClickRight(): (() -> Unit)? = null

    open fun getTitleId(): Int = 0

    /**
     * Có hiển thị ô tìm kiếm theo tiêu đề hay không
     */
    open fun isSearchView(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentActivity) {
            mActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_base_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            tvTitle = view.findViewById(R.id.tvTitle)
            ivLeft = view.findViewById(R.id.ivLeft)
            ivRight = view.findViewById(R.id.ivRight)
            edtSearch = view.findViewById(R.id.edtSearch)
            val recyclerView = view.findViewById<RecyclerView>(R.id.rvData)

            if (getTitleId() != 0) {
                tvTitle.setText(getTitleId())
            }
            setIconLeftId(getIconLeftId())
            setIconRightId(getIconRightId())
            ivLeft?.setOnClickListener { getOnClickLeft()?.invoke() }
            ivRight?.setOnClickListener { getOnClickRight()?.invoke() }

            allItems = null
            shownItems = null
            adapter = BaseBottomSheetAdapter(view.context) { item, position ->
                if (item != null && position != null) {
                    getClickListener()?.invoke(item, position)
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            recyclerView.adapter = adapter

            edtSearch?.visibility = if (isSearchView()) View.VISIBLE else View.GONE
            if (isSearchView()) {
                edtSearch?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        filterItems(s?.toString())
                    }
                })
            }
            initView(view)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lọc danh sách theo tiêu đề (không phân biệt hoa thường)
     */
    private fun filterItems(text: String?) {
        if (allItems == null || adapter.items != shownItems) {
            allItems = ArrayList(adapter.items)
        }
        val source = allItems ?: return
        val keyword = text?.trim().orEmpty()
        val filtered = if (keyword.isEmpty()) ArrayList(source)
        else source.filterTo(ArrayList()) { it.title?.contains(keyword, ignoreCase = true) == true }
        adapter.setItems(filtered)
        shownItems = ArrayList(filtered)
    }

    /**
     * Hiện bottom sheet (không hiện lại nếu đang hiện)
     */
    fun show(fragmentManager: FragmentManager) {
        if (!isAdded) {
            show(fragmentManager, javaClass.simpleName)
        }
    }

    // JVM name differs so subclasses may keep a `title` property of their own
    @JvmName("setTitleText")
    fun setTitle(title: String?) {
        if (::tvTitle.isInitialized) {
            tvTitle.text = title ?: ""
        }
    }

    fun setIconLeftId(iconId: Int) {
        setIcon(ivLeft, iconId)
    }

    fun setIconRightId(iconId: Int) {
        setIcon(ivRight, iconId)
    }

    private fun setIcon(imageView: AppCompatImageView?, iconId: Int) {
        if (iconId != 0) {
            imageView?.setImageResource(iconId)
            imageView?.visibility = View.VISIBLE
        } else {
            imageView?.visibility = View.INVISIBLE
        }
    }
}
