/*
 * Reads a screen-type code and a set of report filters from the launching intent, then shows
 * TaskInReportFragment in the frlListTaskReport container. initView uses the screen type to choose
 * which extras to read and stores them in the m-prefixed fields. It then passes every field to the
 * fragment in one call, so any field the chosen branch skips reaches the fragment as null.
 * getDataIntent reads the extras for the ScreenOverView case only, and the companion constants are
 * the extra keys a caller must use.
 */
package vn.com.cyretro.tms.viewcontroller.main.report

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumScreenType

class ListTaskInReportActivity : BaseActivity<BaseEmptyPresenter>() {

    /**
     * These are the filter values handed to the fragment. Each stays null unless the screen-type
     * branch in initView sets it, and an Int extra read there becomes -1 when its key is absent.
     */
    private var mProjectNameID: Int? = null
    private var mAssigneeID: String? = null
    private var mIsDepartment: String? = null
    private var mTaskStateSelected: Int? = null
    private var mFromDate: String? = null
    private var mToDate: String? = null
    private var mArrayState: ArrayList<Int>? = null
    private var mTitleTaskByDate: String? = null
    private var mReportTypeByUser: Int? = null
    private var mImportance: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_list_task_report
    }

    override fun getPresenter(): BaseEmptyPresenter {
        return BaseEmptyPresenter(this, CompositeDisposable())
    }

    override fun initView() {
        MISACommon.setFullStatusBarLight(this)
        try {
            // A missing extra gives -1. If the value matches no branch, no field is set and the
            // fragment is still added with every filter null.
            val intentScreenType = intent.getIntExtra(INTENT_SCREEN_TYPE, -1)
            when (intentScreenType) {
                EnumScreenType.ScreenOverView.screenType -> {
                    getDataIntent()
                }
                EnumScreenType.ScreenReportDetail.screenType -> {
                    mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
                    mFromDate = intent.getStringExtra(FROM_DATE)
                    mToDate = intent.getStringExtra(TO_DATE)
                }
                EnumScreenType.ScreenTaskByEmployee.screenType -> {
                    mAssigneeID = intent.getStringExtra(ASSIGNEEID)
                    mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
                    mFromDate = intent.getStringExtra(FROM_DATE)
                    mToDate = intent.getStringExtra(TO_DATE)
                    mTaskStateSelected = intent.getIntExtra(TASK_SELECTED, -1)
                    // This extra is read with a literal key, so callers must put it under exactly
                    // the string "REPORT_TYPE_BY_USER".
                    mReportTypeByUser =
                        intent.getIntExtra("REPORT_TYPE_BY_USER", -1)
                }
                EnumScreenType.ScreenTaskCount.screenType -> {
                    mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
                    mFromDate = intent.getStringExtra(FROM_DATE)
                    mToDate = intent.getStringExtra(TO_DATE)
                    mArrayState = intent.getIntegerArrayListExtra(ARRAY_STATE_TASK)
                    mTaskStateSelected = intent.getIntExtra(TASK_SELECTED, -1)
                }
                EnumScreenType.ScreenTabReportNew.screenType,
                EnumScreenType.ScreenReportTaskGroupByTenant.screenType,
                EnumScreenType.ScreenReportTaskGroupByDepartment.screenType -> {
                    mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
                    mFromDate = intent.getStringExtra(FROM_DATE)
                    mToDate = intent.getStringExtra(TO_DATE)
                    mTaskStateSelected = intent.getIntExtra(TASK_SELECTED, -1)
                    mTitleTaskByDate = intent.getStringExtra(TITLE_TASK_BY_DATE)
                }
                // Like the ScreenOverView case, this branch reads no date range, so mFromDate and
                // mToDate reach the fragment as null.
                EnumScreenType.ScreenEisenhower.screenType -> {
                    mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
                    mTaskStateSelected = intent.getIntExtra(TASK_SELECTED, -1)
                    mTitleTaskByDate = intent.getStringExtra(TITLE_TASK_BY_DATE)
                    mImportance = intent.getIntExtra(IMPORTANCE, -1)
                }
            }
            // The screen type is read from the intent again and passed on so the fragment knows
            // which screen opened it. If any earlier step throws, the catch skips this call and no
            // list is shown.
            mNavigator.addFragment(
                R.id.frlListTaskReport,
                TaskInReportFragment.newInstance(
                    mProjectNameID,
                    mIsDepartment,
                    intent.getIntExtra(INTENT_SCREEN_TYPE, -1),
                    mAssigneeID,
                    mFromDate,
                    mToDate,
                    mArrayState,
                    mTaskStateSelected,
                    mTitleTaskByDate,
                    mReportTypeByUser,
                    mImportance
                ), false, 0
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Fills the fields for the ScreenOverView branch, which is the only branch that sets
     * mIsDepartment. Its own catch means a failure here still lets initView go on to add the
     * fragment.
     */
    private fun getDataIntent() {
        try {
            mProjectNameID = intent.getIntExtra(PROJECT_ID, -1)
            mIsDepartment = intent.getStringExtra(IS_DEPARTMENT)
            mTaskStateSelected = intent.getIntExtra(TASK_SELECTED, -1)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Callers must put extras under these keys with the types read above: Int for
     * INTENT_SCREEN_TYPE, PROJECT_ID, TASK_SELECTED and IMPORTANCE, an Int list for
     * ARRAY_STATE_TASK, and String for the rest.
     */
    companion object {
        const val PROJECT_ID = "PROJECT_ID"
        const val IS_DEPARTMENT = "IS_DEPARTMENT"
        const val INTENT_SCREEN_TYPE = "INTENT_SCREEN_TYPE"
        const val ASSIGNEEID = "ASSIGNEEID"
        const val FROM_DATE = "FROM_DATE"
        const val TO_DATE = "TO_DATE"
        const val TASK_SELECTED = "TASK_SELECTED"
        const val ARRAY_STATE_TASK = "ARRAY_STATE_TASK"
        const val TITLE_TASK_BY_DATE = "TITLE_TASK_BY_DATE"
        const val IMPORTANCE = "IMPORTANCE"
    }

}
