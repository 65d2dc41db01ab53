package vn.com.cyretro.tms.customview.recyclerviews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter gốc: mỗi item được inflate từ [getLayoutContentId] rồi tạo holder bằng
 * [onCreateContentViewHolder] và gán dữ liệu bằng [onBindContentViewHolder].
 * Context là context truyền vào, hoặc của RecyclerView khi adapter được gắn vào.
 */
abstract class ExtRecyclerViewAdapter<T, VH : ExtRecyclerViewHolder>(
    context: Context? = null,
    items: ArrayList<T>? = null
) : RecyclerView.Adapter<VH>() {

    private var mContext: Context? = context

    private var mItems: ArrayList<T> = items ?: ArrayList()

    /**
     * Context dùng để inflate và lấy resource
     */
    val context: Context
        get() = mContext ?: throw IllegalStateException("Adapter has no context before it is attached")

    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    /**
     * Danh sách dữ liệu của adapter
     */
    @get:JvmName("getItemsValue")
    val items: ArrayList<T>
        get() = mItems

    /**
     * Danh sách dữ liệu cho các màn truyền tiếp sang callback nhận ArrayList<T?>
     */
    @Suppress("UNCHECKED_CAST")
    fun getItems(): ArrayList<T?> = mItems as ArrayList<T?>

    /**
     * Layout của một item
     */
    abstract fun getLayoutContentId(): Int

    abstract fun onCreateContentViewHolder(view: View, viewType: Int): VH

    abstract fun onBindContentViewHolder(holder: VH, data: T?, position: Int)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (mContext == null) {
            mContext = recyclerView.context
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (mContext == null) {
            mContext = parent.context
        }
        val view = layoutInflater.inflate(getLayoutContentId(), parent, false)
        return onCreateContentViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindContentViewHolder(holder, getItem(position), position)
    }

    override fun getItemCount(): Int = mItems.size

    fun getItem(position: Int): T = mItems[position]

    /**
     * Thay toàn bộ dữ liệu
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<T>?): ExtRecyclerViewAdapter<T, VH> {
        mItems = items ?: ArrayList()
        notifyDataSetChanged()
        return this
    }

    /**
     * Thêm dữ liệu vào cuối danh sách
     */
    fun addItems(items: List<T>?) {
        if (items.isNullOrEmpty()) return
        val start = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun addItem(item: T) {
        mItems.add(item)
        notifyItemInserted(mItems.size - 1)
    }

    fun removeItem(item: T?) {
        val index = mItems.indexOf(item)
        if (index >= 0) {
            mItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun notifyItemChanged(item: T?) {
        val index = mItems.indexOf(item)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        mItems.clear()
        notifyDataSetChanged()
    }
}
