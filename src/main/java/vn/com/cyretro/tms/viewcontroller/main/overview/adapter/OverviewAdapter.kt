/*
 * Builds the overview dashboard list and picks a view holder for each row from the type of its
 * OverviewItemEntity. Listeners, the shared ObjectShowAll and userInfo are handed to each holder
 * when it is created, and binding is passed on to the holder's binData. When a row in the
 * organization report is clicked, the handler sets startDateTime and endDateTime to the last seven
 * days through DateRangeSelectListener. It then opens ListTaskInReportActivity with the project,
 * the task selection and that date range as extras.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.fragment.app.FragmentManager
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity

class OverviewAdapter(
    context: Context,
    private val fragmentManager: FragmentManager?,
    private val listener: ListTaskTodayAdapter.ItemListener,
    private val quotationListener: QuotaionListener,
    var mConsumer: ((Int?, String?, Int?) -> Unit)? = null
) : BaseListAdapter<OverviewItemEntity, OverviewViewHolder>(context) {
    /**
     * Passed to task-today holders only when they are created, so setting it later does not reach
     * holders that already exist.
     */
    var userInfo: User?=null
    /**
     * Set by DateRangeSelectListener; both fields are lateinit, so reading either one before it is
     * set throws.
     */
    lateinit var startDateTime: Calendar
    lateinit var endDateTime: Calendar
    /**
     * The same instance goes to every OverviewTodayTaskViewHolder, so a change to isShowAll is
     * seen by all of them.
     */
    var objShowAll = ObjectShowAll()
    /**
     * The entity's type becomes the view type passed to onCreateViewHolder; for example, an item
     * with type 4 gets the count-today holder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): OverviewViewHolder {
        // Types 0, 3, 4 and 5 each get their own holder, while types 1 and 2 and any type not
        // listed get the task-today layout.
        return when (i) {
            0->{
                OverviewQuotationViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_overview_quotation,
                        viewGroup,
                        false
                    ), context, quotationListener = quotationListener
                )
            }
            3 -> {
                // The lambda receives the project id and task selection reported by the holder and
                // opens the report screen for that project.
                OverviewReportByOrganizationHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_report_by_organization_overview,
                        viewGroup,
                        false
                    ),
                    context
                ) { projectId: Int?, taskSelected: Int?, taskById: String? ->
                    val selectPeriod = context.getString(R.string.last_7_days)
                    // Second argument is left to its default value
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        DateRangeSelectListener(this).invoke(fromDate, toDate)
                    }
                    // Reads the range set just above, so the date callback must already have run
                    // when this line executes.
                    val intent =
                        Intent(context, ListTaskInReportActivity::class.java).apply {
                            putExtra(
                                "INTENT_SCREEN_TYPE",
                                EnumScreenType.ScreenReportTaskGroupByTenant.screenType
                            )
                            putExtra("PROJECT_ID", projectId)
                            putExtra(
                                "FROM_DATE",
                                DateTimeUtil.convertServerTime(
                                    startDateTime.time,
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                )
                            )
                            putExtra(
                                "TO_DATE",
                                DateTimeUtil.convertServerTime(
                                    endDateTime.time,
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                )
                            )
                            putExtra("TASK_SELECTED", taskSelected)
                            // The title extra is the localized last-7-days label, which matches
                            // the filter used to compute the dates.
                            putExtra("TITLE_TASK_BY_DATE", selectPeriod)
                        }
                    context.startActivity(intent)
                }
            }
            4 -> {
                OverviewCountTodayViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_overview_count_task_today,
                        viewGroup,
                        false
                    ), listener = listener
                )
            }

            5 -> {
                OverviewTaskEmployeeViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_dashboard_overview_employee,
                        viewGroup,
                        false
                    ), listener
                )
            }

            1, 2 -> {
                OverviewTodayTaskViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_overview_task_today,
                        viewGroup,
                        false
                    ), context, fragmentManager = fragmentManager, listener, objShowAll,userInfo
                )
            }
            else -> {
                OverviewTodayTaskViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_overview_task_today,
                        viewGroup,
                        false
                    ), context, fragmentManager = fragmentManager, listener, objShowAll,userInfo
                )
            }
        }
    }

    /**
     * Exceptions thrown while binding are handed to MISACommon.handleException instead of leaving
     * this method.
     */
    override fun onBindViewHolder(k: OverviewViewHolder, i: Int) {
        try {
            k.binData(mData[i],i)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Given only to the quotation row holder, which is view type 0.
     */
    interface QuotaionListener{
        fun onClickShare()
    }

}
