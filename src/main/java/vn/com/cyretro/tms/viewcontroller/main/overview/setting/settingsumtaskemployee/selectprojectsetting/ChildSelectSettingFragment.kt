/*
 * Base screen for one child level of the project or department selection. It shows the items a
 * subclass supplies in a searchable MultiTypeAdapter list with a select-all row. initView fills
 * mListData, wires the events, builds the list, has the subclass register its binders and then
 * syncs the select-all icon. Search filters mListData by accent-free name, and the unfiltered list
 * comes back when the search is cleared. Subclasses decide what select-all does and open deeper
 * levels with addFragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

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
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.deAccent
import vn.com.cyretro.tms.extension.onClick

/**
 * Một cấp con của màn chọn dự án / phòng ban: danh sách của [mDepartment] có tìm kiếm và chọn tất cả,
 * mở cấp con tiếp theo chồng lên trong frmContainerChild
 */
abstract class ChildSelectSettingFragment : BaseFragment<BaseEmptyPresenter>() {
    /**
     * Created in initRcv and null until then.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Flipped by the select-all row before onSelectAll runs, and recomputed from isAllSelected by
     * checkAllSelect.
     */
    protected var mIsSelectedAll = false
    /**
     * Read only in initView for the title, so it must be set before the view is created. When it
     * is null, the title is empty.
     */
    var mDepartment: DataDepartmentEntity? = null
    /**
     * The full, unfiltered item list. Search results are built from it, and the adapter goes back
     * to it when the search text is empty.
     */
    var mListData = arrayListOf<Any>()

    /** Các dòng của danh sách */
    abstract fun listItems(): List<Any>

    /**
     * Called once the adapter exists and is attached, so the subclass can register binders for the
     * item types in listItems.
     */
    abstract fun registerItems(adapter: MultiTypeAdapter)

    /** Chọn / bỏ chọn tất cả theo [mIsSelectedAll] */
    abstract fun onSelectAll()

    /** Mọi dòng đều được chọn */
    abstract fun isAllSelected(): Boolean

    override fun getLayoutId(): Int = R.layout.fragment_select_project_setting

    override fun getPresenter() = BaseEmptyPresenter(this, getCompositeDisposable())

    /**
     * Order matters here. mListData is filled before initRcv so the adapter starts with the items,
     * and checkAllSelect runs last so the icon matches the loaded selection. Any exception goes to
     * handleException, and the remaining steps are skipped.
     */
    override fun initView(view: View) {
        try {
            requireView().findViewById<TextView>(R.id.tvSettingTitleName)?.text = mDepartment?.departmentName
            mListData.clear()
            mListData.addAll(listItems())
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

            // The flag is flipped before onSelectAll, so the subclass reads the new state.
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                mIsSelectedAll = !mIsSelectedAll
                onSelectAll()
            }
            // Consumes clicks on the root so they do not reach the screen underneath
            requireView().findViewById<LinearLayout>(R.id.lnRoot).onClick { }
            // Like the cancel icon, Save only pops this level off the back stack.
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

                    // Every edit posts another update 200 ms later, and none is cancelled, so
                    // typing several letters filters several times.
                    override fun afterTextChanged(s: Editable?) {
                        Handler().postDelayed({
                            // Skips the update if the view was destroyed during the delay, because
                            // requireView would then throw.
                            if (view == null) return@postDelayed
                            // Empty text restores the full list and the select-all row. Any other
                            // text hides select-all and shows only the matches.
                            if (s.isNullOrEmpty()) {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
                                adapter?.items = mListData
                            } else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                                // The query and each name are both stripped of accents and
                                // compared ignoring case. Example: typing ke toan matches a
                                // department named Kế Toán.
                                val searchText = s.toString().deAccent()
                                adapter?.items = mListData.filter { any ->
                                    val textSearch: String? = when (any) {
                                        is DataDepartmentEntity -> any.departmentName
                                        is Project -> any.projectName
                                        else -> null
                                    }
                                    // An item that is neither a DataDepartmentEntity nor a
                                    // Project, or that has a null name, never matches.
                                    textSearch?.deAccent()?.contains(searchText, ignoreCase = true) == true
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
            // The adapter gets the same mListData instance that clearing a search puts back.
            adapter = MultiTypeAdapter().apply {
                items = mListData
            }
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager =
                LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter
            adapter?.let { registerItems(it) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Adds the fragment instead of replacing, so this level stays underneath. The back stack entry
     * named backToStack lets popBackStack return here with the reverse slide.
     * commitAllowingStateLoss commits even after state has been saved.
     */
    protected fun addFragment(fragment: Fragment, backToStack: String) {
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
     * Recomputes the flag from isAllSelected and redraws the icon. Call it after any selection
     * change made outside the select-all row.
     */
    fun checkAllSelect() {
        try {
            mIsSelectedAll = isAllSelected()
            setCheckAllIcon()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Only draws the current mIsSelectedAll and does not recompute it.
     */
    protected fun setCheckAllIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
            if (mIsSelectedAll) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
        )
    }
}
