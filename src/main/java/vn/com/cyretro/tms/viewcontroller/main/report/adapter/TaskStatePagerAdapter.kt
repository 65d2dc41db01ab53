/*
 * Supplies one pager page per `ReportTask` in `mListState`, titled by its `ReportTaskName`.
 * Whether `importance` is null picks the page kind. A null value gives a child task list that
 * receives the report filters from the constructor. A non-null value gives an Eisenhower detail
 * page that receives only the project and report task ids.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import vn.com.cyretro.tms.model.report.ReportTask
import vn.com.cyretro.tms.viewcontroller.main.report.child.ChildTaskInReportFragment
import vn.com.cyretro.tms.viewcontroller.main.report.eisenhower.DetailEisenhowerFragment

class TaskStatePagerAdapter(
    manager: FragmentManager,
    var projectID: Int?,
    var isDepartment: String? = null,
    var screenType: Int? = null,
    var assigneeID: String? = null,
    var fromDate: String? = null,
    var toDate: String? = null,
    var importance: Int?,
    var reportTypeByUser: Int? = null
) : FragmentPagerAdapter(manager) {
    /**
     * After replacing this list, call `notifyDataSetChanged` so the pager reads the new count.
     */
    var mListState: ArrayList<ReportTask> = arrayListOf()
    override fun getCount(): Int {
        return mListState.size
    }

    override fun getItem(position: Int): Fragment {

        // Only the nullness of `importance` matters; its value is never passed to either fragment.
        return if (importance == null) {
            ChildTaskInReportFragment.newInstance(
                mListState[position].ReportTaskID,
                projectID,
                isDepartment,
                screenType,
                assigneeID,
                fromDate,
                toDate,
                reportTypeByUser
            )
        } else {
            DetailEisenhowerFragment.newInstance(projectID, mListState[position].ReportTaskID)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null name becomes an empty title, so the tab still appears without a label.
        return if (mListState[position].ReportTaskName == null) "" else mListState[position].ReportTaskName
    }
}
