/*
 * Shows the tags used in a project as a multi-select list and returns the choice through consumer.
 * initView builds the adapter, wires Back and Apply, then asks the presenter for the project's
 * tags. onSuccessListTag marks each returned tag as selected when its tagID is in listTagSelected.
 * Back reports null and Apply reports only the checked tags, and both then pop the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_filter_tag.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.extension.onClick

/**
 * Lọc công việc của dự án theo nhãn: danh sách nhãn đang dùng trong dự án, chọn nhiều,
 * Áp dụng trả về các nhãn đã chọn, Quay lại trả về null (không đổi bộ lọc)
 */
class TagFragment : BaseFragment<ITagContact.ITagPresenter>(), ITagContact.ITagView {
    var projectId: Int = 0
    var listTagSelected: ArrayList<TaskTagEntity> = ArrayList()
    var consumer: ((ArrayList<TaskTagEntity>?) -> Unit)? = null
    private var adapter: TagFilterAdapter? = null

    companion object {
        fun newInstance(
            projectId: Int,
            listTagSelected: ArrayList<TaskTagEntity>,
            consumer: ((ArrayList<TaskTagEntity>?) -> Unit)?
        ): TagFragment {
            val fragment = TagFragment()
            fragment.projectId = projectId
            fragment.listTagSelected = listTagSelected
            fragment.consumer = consumer
            return fragment
        }
    }

    override fun getPresenter(): TagPresenter {
        return TagPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_filter_tag
    }

    override fun initView(view: View) {
        try {
            tvTitleFilter.text = getString(R.string.tag)
            rcvData.layoutManager = LinearLayoutManager(context)
            // Flips the tapped tag's flag in place (a null flag becomes true) and rebinds only
            // that item.
            adapter = TagFilterAdapter(mActivity, ArrayList()) { tag ->
                tag?.isSelected = tag?.isSelected != true
                adapter?.notifyItemChanged(tag)
            }
            rcvData.adapter = adapter
            imgBack.onClick {
                consumer?.invoke(null)
                fragmentManager?.popBackStack()
            }
            tvApply.onClick {
                // filterTo builds a fresh list of the checked items. If the adapter has no items,
                // the consumer receives null, the same as Back.
                consumer?.invoke(adapter?.items?.filterTo(ArrayList()) { it.isSelected })
                fragmentManager?.popBackStack()
            }
            // The load is requested after the adapter exists, so onSuccessListTag always has an
            // adapter to fill.
            mPresenter.getListTag(projectId)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessListTag(response: ArrayList<TaskTagEntity>?) {
        try {
            response?.forEach { tag ->
                tag.isSelected = listTagSelected.any { it.tagID == tag.tagID }
            }
            adapter?.setItems(response)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
