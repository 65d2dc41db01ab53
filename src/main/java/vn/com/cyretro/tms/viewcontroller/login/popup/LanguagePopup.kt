/*
 * Shows a list of languages in a popup window and reports the one tapped. onViewCreated finds and
 * sets up the RecyclerView, so it must have run before setData installs an adapter over the given
 * list. On a tap, the adapter leaves only that item selected in the list and passes it to the
 * listener set with setOnClickItem. Each row shows the item's text, a flag chosen from its option
 * code and a check mark when the item is selected.
 */
package vn.com.cyretro.tms.viewcontroller.login.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

/**
 * Popup chọn ngôn ngữ (vi / en / de), dùng ở màn đăng nhập và tab Thêm
 */
class LanguagePopup(context: Context) : BasePopupWindow(context) {
    /**
     * Reading this before onViewCreated assigns it throws, and setData's try block hands that
     * error to handleException.
     */
    lateinit var rvPopupList: RecyclerView

    // region variable
    private var onClickItem: OnClickItem? = null
    // endregion

    // region interface
    interface OnClickItem {
        fun onClickItem(entity: ObjectPopup)
    }
    // endregion

    override fun getLayout(): Int {
        return R.layout.popup_list_select
    }

    override fun initView(rootView: View) {

    }

    override fun onCreate() {

    }

    override fun onViewCreated(rootView: View) {
        try {
            rvPopupList = rootView.findViewById(R.id.rvPopupList)
            rvPopupList.layoutManager = LinearLayoutManager(context)
            // This tells RecyclerView that changes to the adapter's content will not change its
            // own size, so it can skip a full relayout.
            rvPopupList.setHasFixedSize(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setOnClickItem(onClickItem: OnClickItem) {
        this.onClickItem = onClickItem
    }

    /**
     * gán danh sách ngôn ngữ
     * @param list: danh sách ngôn ngữ (option là mã ngôn ngữ, display là tên hiển thị)
     */
    fun setData(list: ArrayList<ObjectPopup>) {
        try {
            // Each call replaces the previous adapter. The adapter holds the same list object, so
            // selection flags are written into the caller's items.
            rvPopupList.adapter = LanguageAdapter(list)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private inner class LanguageAdapter(val items: ArrayList<ObjectPopup>) :
        RecyclerView.Adapter<LanguageViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_popup_normal, parent, false)
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            try {
                val item = items[position]
                holder.binData(item, position)
                holder.itemView.setOnClickListener {
                    // Clears every item before marking the tapped one, so at most one item carries
                    // isSelected afterwards.
                    items.forEach { it.isSelected = false }
                    item.isSelected = true
                    onClickItem?.onClickItem(item)
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    private class LanguageViewHolder(itemView: View) : BaseViewHolder<ObjectPopup>(itemView) {
        override fun binData(entity: ObjectPopup, position: Int) {
            try {
                // display is preferred; when display is null, the raw option code is shown
                // instead.
                itemView.findViewById<TextView>(R.id.tvContentTabDetail).text = entity.display ?: entity.option
                val icon = itemView.findViewById<AppCompatImageView>(R.id.imvIcon)
                icon.visibility = View.VISIBLE
                // Codes other than "en" and "de", including null, fall back to ic_vn; for example,
                // option "fr" shows ic_vn.
                when (entity.option) {
                    "en" -> icon.setImageResource(R.drawable.ic_en)
                    "de" -> icon.setImageResource(R.drawable.ic_ge)
                    else -> icon.setImageResource(R.drawable.ic_vn)
                }
                // GONE rather than INVISIBLE, so unselected rows reserve no space for the check.
                itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                    if (entity.isSelected) View.VISIBLE else View.GONE
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun findViewByID(itemView: View) {

        }
    }
}
