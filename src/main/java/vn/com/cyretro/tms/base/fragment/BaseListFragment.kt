package vn.com.cyretro.tms.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import vn.com.cyretro.ml.tms.R
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.adapter.BaseRecyclerViewAdapter
import vn.com.cyretro.tms.common.MISACommon

abstract class BaseListFragment<E, P : IBasePresenter> : BaseFragment<P>() {
    /**
     * RecyclerView hiển thị danh sách dữ liệu
     */
    var rcvData: RecyclerView? = null

    /**
     * adpter của recycleview
     */
    var adapter: BaseRecyclerViewAdapter<E>? = null

    var isLoadding = false
    var swipeRefresh: SwipeRefreshLayout? = null

    abstract fun createAdapter(): BaseRecyclerViewAdapter<E>

    /**
     * hiển thị form chi tiết của bản ghi
     */
    abstract fun showFormDetail(
        entity: E,
        possion: Int
    )

    fun onDelete(){}
    fun onAdd(){}

    /**
     * Load dữ liệu
     */
    fun loadData(vararg isDismisLoading: Boolean) {
        try {
            if (isLoadding) return
            isLoadding = true
            excuteLoadData()
        } catch (ex: Exception) {
            isLoadding = false
            MISACommon.handleException(ex)
        }
    }

    /**
     * Load dữ liệu
     */
    abstract fun excuteLoadData()

    /**
     * thực thi sau khi load dữ liệu thành công
     */
    @SuppressLint("NotifyDataSetChanged")
    fun afterLoadedDataSuccess(listData: ArrayList<E>){
        this.adapter?.setData(listData)
        adapter!!.notifyDataSetChanged()
        isLoadding = false
        swipeRefresh?.isRefreshing = false

    }

    /**
     * fill value tìm kiếm thay cho việc ở source
     */
    fun filtervalueInAdapter(key: String) {
        adapter!!.filter?.filter(key)
    }

    fun getDatasource(): List<E> {
        return adapter!!.getData()
    }

    /**
     * bắt đầu load dữ liệu
     */
    private fun startLoadData() {
        if (swipeRefresh != null) {
            swipeRefresh!!.postDelayed({
                try {
                    loadData()
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }, 3000)
        } else {
            loadData()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (rcvData != null && adapter != null) {
            val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rcvData!!.layoutManager = linearLayoutManager
            rcvData!!.adapter = adapter

            //cấu hình ẩn bàn phím khi scroll recycle view
            if (allowHideKeyboardWhenScrolled()) {
                configHideKeyboardWhenScrolled()
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * cấu hình ẩn bàn phím khi scroll recycle view
     */
    fun allowHideKeyboardWhenScrolled(): Boolean {
        return false
    }

    private fun configHideKeyboardWhenScrolled() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = createAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        rcvData = view?.findViewById(R.id.rcvData)
        return view!!
    }

    /**
     * hàm chạy khi load view fragment, bắt đầu load dữ liệu
     */
    override fun onFragmentLoaded() {
        super.onFragmentLoaded()
        startLoadData()
    }
}
