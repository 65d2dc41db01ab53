package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.deAccent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder

/**
 * Chọn các phòng ban con của một phòng ban. Lựa chọn được ghi thẳng vào dữ liệu của màn cha,
 * mỗi lần thay đổi gọi [mConsumer] để màn cha cập nhật
 */
class ChildSelectDepartmentSettingFragment : BaseFragment<BaseEmptyPresenter>() {
    var adapter: MultiTypeAdapter? = null
    private var mIsSelectedAll = false
    var mDepartment: DataDepartmentEntity? = null
    var mListData = arrayListOf<Any>()
    private var mConsumer: (() -> Unit)? = null

    companion object {
        fun newInstance(
            department: DataDepartmentEntity?,
            consumer: () -> Unit
        ): ChildSelectDepartmentSettingFragment {
            val fragment = ChildSelectDepartmentSettingFragment()
            fragment.mDepartment = department
            fragment.mConsumer = consumer
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_project_setting

    override fun getPresenter() = BaseEmptyPresenter(this, getCompositeDisposable())

    override fun initView(view: View) {
        try {
            requireView().findViewById<TextView>(R.id.tvSettingTitleName)?.text = mDepartment?.departmentName
            mListData.clear()
            mDepartment?.listDepartments?.let { mListData.addAll(it) }
            initEvent()
            initRcv()
            checkAllSelect()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initEvent() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel)
                .onClick { parentFragmentManager.popBackStack() }

            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                mIsSelectedAll = !mIsSelectedAll
                mDepartment?.listDepartments?.forEach {
                    it.isSelected = mIsSelectedAll
                    chooseDepartmentSelect(it)
                }
                checkAllSelect()
                adapter?.notifyDataSetChanged()
                mConsumer?.invoke()
            }
            // Consumes clicks on the root so they do not reach the screen underneath
            requireView().findViewById<LinearLayout>(R.id.lnRoot).onClick { }
            requireView().findViewById<TextView>(R.id.tvSaveSetting).onClick {
                parentFragmentManager.popBackStack()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                        .setText("")
                }

            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        Handler().postDelayed({
                            if (s.isNullOrEmpty()) {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
                                adapter?.items = mListData
                            } else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                                val searchText = s.toString().deAccent()
                                adapter?.items = mListData.filter {
                                    (it as? DataDepartmentEntity)?.departmentName?.deAccent()
                                        ?.contains(searchText, ignoreCase = true) == true
                                }
                            }
                            adapter?.notifyDataSetChanged()
                        }, 200)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            adapter = MultiTypeAdapter().apply {
                items = mListData
            }
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager =
                LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter

            adapter?.register(
                DataDepartmentEntity::class.java, DepartmentReportViewBinder(true,
                    consumer = {
                        addFragment(
                            newInstance(it) {
                                checkAllSelect()
                                adapter?.notifyDataSetChanged()
                                mConsumer?.invoke()
                            },
                            ChildSelectDepartmentSettingFragment::class.java.simpleName
                        )
                    }, selectDepartment = {
                        it?.let { department -> chooseDepartmentSelect(department) }
                        checkAllSelect()
                        adapter?.notifyDataSetChanged()
                        mConsumer?.invoke()
                    })
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun addFragment(fragment: Fragment, backToStack: String) {
        val ft = parentFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )
        ft.add(R.id.frmContainerChild, fragment)
            .addToBackStack(backToStack)
            .commitAllowingStateLoss()
    }

    /**
     * Chọn / bỏ chọn phòng ban kéo theo toàn bộ phòng ban con của nó
     */
    private fun chooseDepartmentSelect(data: DataDepartmentEntity) {
        data.listDepartments?.forEach {
            it.isSelected = data.isSelected
            chooseDepartmentSelect(it)
        }
    }

    fun checkAllSelect() {
        try {
            mIsSelectedAll = mDepartment?.listDepartments?.all { it.isSelected == true } == true
            requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
                if (mIsSelectedAll) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
