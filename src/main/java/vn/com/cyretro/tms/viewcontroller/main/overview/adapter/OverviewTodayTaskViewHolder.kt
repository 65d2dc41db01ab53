/*
 * Binds the today's-tasks card of the overview list: the card is shown only when the item carries
 * task data, and the tasks fill a nested vertical list through ListTaskTodayAdapter. Construction
 * runs findViewByID, which looks up the views, reloads the cached user and sets the toggle text to
 * open AllListTaskToDayFragment in a standalone activity. Each binData call builds a fresh adapter
 * and passes the task list to setShowData, which trims it to three rows unless objShowAll asks for
 * everything.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday.AllListTaskToDayFragment

/**
 * objShowAll is read on every bind, so changing its isShowAll before a rebind switches between the
 * full list and the trimmed list.
 */
class OverviewTodayTaskViewHolder constructor(
    itemView: View, context: Context,
    private val fragmentManager: FragmentManager?,
    private val listener: ListTaskTodayAdapter.ItemListener,
    var objShowAll: ObjectShowAll, var userInfo: User?
) : OverviewViewHolder(itemView) {
    lateinit var lnData: LinearLayout

    lateinit var rcvData: RecyclerView

    private lateinit var tvViewAllOrCollapse: TextView

    /**
     * This must stay above the init block, because Kotlin runs initializers in declaration order
     * and findViewByID builds the LinearLayoutManager from mContext.
     */
    var mContext: Context = context

    lateinit var adapter: ListTaskTodayAdapter

    init {
        findViewByID(itemView)
    }

    override fun binData(entity: OverviewItemEntity, position: Int) {
        try {
            // A new adapter is attached on each bind, so rows from the previously bound item do
            // not carry over.
            adapter = ListTaskTodayAdapter(mContext, fragmentManager, listener)
            rcvData.adapter = adapter
            if (entity.taskTodayData == null) {
                lnData.visibility = View.GONE
            } else {
                lnData.visibility = View.VISIBLE
                // Both branches of the quotation check apply the same rule: the toggle is shown
                // only for more than three tasks. For example, 4 tasks show it and 3 tasks hide
                // it.
                if (userInfo?.quotations?.quotationsText.isNullOrEmpty()) {
                    if (entity.taskTodayData!!.size > 3) {
                        tvViewAllOrCollapse.visibility = View.VISIBLE
                    } else {
                        tvViewAllOrCollapse.visibility = View.GONE
                    }
                } else {
                    if (entity.taskTodayData!!.size > 3) {
                        tvViewAllOrCollapse.visibility = View.VISIBLE
                    } else {
                        tvViewAllOrCollapse.visibility = View.GONE
                    }
                }

                setShowData(entity.taskTodayData!!)
            }
            // The entity is stored in the tag even when the card is hidden.
            tvViewAllOrCollapse.tag = entity
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setShowData(
        taskTodayData: ArrayList<TaskDetailEntity>
    ) {
        try {
            if (userInfo?.quotations?.quotationsText.isNullOrEmpty()) {
                // Example: with 5 tasks and isShowAll false, rows 0, 1 and 2 are copied into temp
                // and the label reads view more. With 3 tasks, or with isShowAll true, all rows
                // show and the label reads collapse.
                if (objShowAll.isShowAll || taskTodayData.size <= 3) {
                    adapter.setNewData(taskTodayData)
                    tvViewAllOrCollapse.text = mContext.getString(R.string.overview_collapse)
                } else {
                    tvViewAllOrCollapse.text = mContext.getString(R.string.view_more)
                    val temp = ArrayList<TaskDetailEntity>()
                    // The range 0..2 is inclusive, so three items are copied. This branch is only
                    // reached with more than three tasks, so the indices stay in range.
                    for (i in 0..2) {
                        temp.add(taskTodayData[i])
                    }
                    adapter.setNewData(temp)
                }
            } else {
                if (objShowAll.isShowAll || taskTodayData.size <= 3) {
                    adapter.setNewData(taskTodayData)
                    tvViewAllOrCollapse.text = mContext.getString(R.string.overview_collapse)
                } else {
                    tvViewAllOrCollapse.text = mContext.getString(R.string.view_more)
                    val temp = ArrayList<TaskDetailEntity>()
                    for (i in 0..2) {
                        temp.add(taskTodayData[i])
                    }
                    adapter.setNewData(temp)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun findViewByID(itemView: View) {
        try {
            // This replaces the user passed to the constructor with the cached one, so the
            // quotation checks in binData and setShowData use the cached user.
            userInfo = MISACommon.getCacheUser()
            lnData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnData)
            rcvData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rcvData)
            tvViewAllOrCollapse = itemView.findViewById(R.id.tvViewAllOrCollapse)
            rcvData.layoutManager = LinearLayoutManager(mContext)

            // Opens the full list of today's tasks
            tvViewAllOrCollapse.setOnClickListener {
                AloneFragmentActivity.with(mContext)
                    .start(AllListTaskToDayFragment::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
