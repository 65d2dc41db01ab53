/*
 * Renders each task as a horizontal bar in a seven-column week row of a calendar filter list,
 * using the MultiType ItemViewBinder API. onCreateViewHolder inflates item_calendar_filter.
 * onBindViewHolder sets the task name, dimming and click callback, then hands the entity to
 * ViewHolder.binData. binData stores the entity in the holder and registers one global layout
 * listener per holder. On each layout pass that listener reads the latest stored entity, turns its
 * dates into start and end margins on frmLayout measured in sevenths of the row width, and shows
 * or hides the left and right icons, using isWithinRange to test dates against the week of the
 * entity's selectDay.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.drakeet.multitype.ItemViewBinder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.item_calendar_filter.view.*

import org.joda.time.DateTime

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * A single binder serves every row of its list. When consumer is given, it receives the task of a
 * tapped row; it is read at click time, so a null consumer makes taps do nothing.
 */
class CalendarFilterViewHolder(
    val consumer: ((TaskDetailEntity) -> Unit)? = null,
) : ItemViewBinder<TaskDetailEntity, CalendarFilterViewHolder.ViewHolder>() {

    var startDate = ""
    var endDate = ""

    /**
     * Each holder keeps its own view references, layout listener and last bound entity, so the
     * layout code always works on the row it belongs to.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<TaskDetailEntity>(itemView) {
        lateinit var tvTaskName: AppCompatTextView
        lateinit var icLeft: AppCompatImageView
        lateinit var icRight: AppCompatImageView
        lateinit var frmLayout: FrameLayout
        /**
         * Looks up the four views the layout code uses. Any exception during the lookup is passed
         * to MISACommon.handleException instead of propagating, and any field not yet assigned
         * stays uninitialized.
         */
        override fun findViewByID(itemView: View) {
            try {
                tvTaskName = itemView.findViewById(R.id.tvTaskName)
                icLeft = itemView.findViewById(R.id.icLeft)
                icRight = itemView.findViewById(R.id.icRight)
                frmLayout = itemView.findViewById(R.id.frmLayout)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * This listener is registered with the row's ViewTreeObserver at most once per holder and
         * is null until the first binData call.
         */
        private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        /**
         * This is the entity most recently passed to binData. The listener reads this field on
         * each pass instead of capturing an entity, so a recycled holder lays out the task it
         * currently shows.
         */
        private var boundEntity: TaskDetailEntity? = null

        /**
         * Registers the layout work instead of doing it immediately, because the margins are
         * fractions of itemView.width, which only has a real value after the row has been measured
         * and laid out.
         */
        override fun binData(entity: TaskDetailEntity, position: Int) {
            try {
                // one listener per holder, added once; it lays out the entity bound last
                boundEntity = entity
                // On later binds the listener already exists, so only boundEntity changes. The new
                // task takes effect on the next global layout pass.
                if (layoutListener != null) return
                layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    // This shadows the outer entity with the latest bound one. If nothing has been
                    // bound yet, the pass does nothing.
                    val entity = boundEntity ?: return@OnGlobalLayoutListener
                    // Margins default to 0, which makes the bar reach the row's left or right
                    // edge. They stay 0 when a date falls outside the selected week or selectDay
                    // is null, so a task running past the week stretches to that edge.
                    var start = 0
                    var end = 0
                    var startDate: Date? = null
                    val params =
                        frmLayout.layoutParams as FrameLayout.LayoutParams
                    // Height is reset to wrap content on every pass. This keeps a zero height set
                    // by the created-date branch for one task from carrying over to the next task
                    // bound to this recycled holder.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // There are three cases: both start and end dates are present; otherwise the
                    // created date and end date are present; otherwise the created date alone
                    // gives a one-day bar.
                    if (entity.startDate != null && entity.endDate != null) {
                        val endDate = entity.endDate?.let { DateTimeUtil.convertStringToDate(it) }
                        startDate =
                            entity.startDate?.let { DateTimeUtil.convertStringToDate(it) }
                        if (startDate?.date == 2) icLeft.visibility = View.GONE else icLeft.visibility = View.VISIBLE
                        if (endDate?.date == 1) icRight.visibility = View.GONE else icRight.visibility = View.VISIBLE


                        // The start margin depends on the start date's weekday, counted from
                        // Monday as column 0. The bar begins after that many sevenths of the row
                        // width.
                        if (entity.selectDay != null && startDate != null && isWithinRange(
                                startDate!!,
                                entity.selectDay!!
                            )
                        ) {
                            // The English abbreviated day name from SimpleDateFormat "EE" is
                            // matched against the EDayOfWeek values. A name that matches none
                            // leaves start at 0.
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(startDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    start = 0
                                }
                                EDayOfWeek.TUE.value -> {
                                    // Multiplication happens before the integer division, so with
                                    // a width of 1080 a Tuesday start gives 1080 * 1 / 7 = 154,
                                    // with the fraction dropped.
                                    start = itemView?.width!! * 1 / 7
                                }
                                EDayOfWeek.WED.value -> {
                                    start = itemView?.width!! * 2 / 7
                                }
                                EDayOfWeek.THU.value -> {
                                    start = itemView?.width!! * 3 / 7
                                }
                                EDayOfWeek.FRI.value -> {
                                    start = itemView?.width!! * 4 / 7
                                }
                                EDayOfWeek.SAT.value -> {
                                    start = itemView?.width!! * 5 / 7
                                }
                                EDayOfWeek.SUN.value -> {
                                    start = itemView?.width!! * 6 / 7
                                }
                            }
                        }

                        // The end margin mirrors the start: the bar stops after the end date's
                        // column, leaving (6 minus column) sevenths empty on the right. With width
                        // 700, a Wednesday start gives 200 and a Friday end gives 200, leaving a
                        // 300-pixel bar over three columns.
                        if (entity.selectDay != null && endDate != null && isWithinRange(
                                endDate,
                                entity.selectDay!!
                            )
                        ) {
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(endDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    end = itemView?.width!! * 6 / 7
                                }

                                EDayOfWeek.TUE.value -> {
                                    end = itemView?.width!! * 5 / 7
                                }

                                EDayOfWeek.WED.value -> {
                                    end = itemView?.width!! * 4 / 7
                                }

                                EDayOfWeek.THU.value -> {
                                    end = itemView?.width!! * 3 / 7
                                }

                                EDayOfWeek.FRI.value -> {
                                    end = itemView?.width!! * 2 / 7
                                }

                                EDayOfWeek.SAT.value -> {
                                    end = itemView?.width!! * 1 / 7
                                }

                                EDayOfWeek.SUN.value -> {
                                    end = itemView?.width!! * 0
                                }
                            }
                        }
                        // Reassigning layoutParams is what applies the new margins and height to
                        // frmLayout.
                        params.marginStart = start
                        params.marginEnd = end
                        frmLayout.layoutParams = params

                        // The left icon is hidden when the start date is inside the selected week.
                        // Otherwise it is shown, except for a Monday start date whose end date is
                        // earlier than it.
                        if (entity.selectDay != null && startDate != null && isWithinRange(
                                startDate!!,
                                entity.selectDay!!
                            )
                        ) {
                            icLeft.visibility = View.GONE
                        } else {
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(startDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    if (endDate != null
                                        && endDate!!.before(startDate)
                                    )
                                        icLeft.visibility = View.GONE
                                    else icLeft.visibility = View.VISIBLE

                                }
                                else -> {
                                    icLeft.visibility = View.VISIBLE
                                }
                            }
                        }

                        // The right icon is shown unless selectDay is set and the end date parses
                        // and lies inside the selected week.
                        if (entity.selectDay != null && endDate != null && isWithinRange(
                                endDate!!,
                                entity.selectDay!!
                            )
                        )
                            icRight.visibility = View.GONE
                        else icRight.visibility = View.VISIBLE
                    } else if (entity.createdDate != null && entity.endDate != null) {
                        // With no start date, the created date serves as the start, with the same
                        // margin and icon rules as the branch above.
                        val endDate = entity.endDate?.let { DateTimeUtil.convertStringToDate(it) }
                        val createdDate =
                            entity.createdDate?.let { DateTimeUtil.convertStringToDate(it) }
                        // When the end date is earlier than the created date, the end date is also
                        // used as the start, so the bar covers one column. The row keeps its
                        // height only if that day is in the selected week; otherwise the height is
                        // set to 0, collapsing the row.
                        val startDate = if (endDate != null
                            && endDate.before(createdDate)
                        ) {
                            if (entity.selectDay != null && isWithinRange(
                                    endDate,
                                    entity.selectDay!!
                                )
                            ) {
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            } else {
                                params.height = 0
                            }
                            endDate
                        } else {
                            entity.createdDate?.let { DateTimeUtil.convertStringToDate(it) }
                        }
                        if (startDate?.date == 2) icLeft.visibility = View.GONE else icLeft.visibility = View.VISIBLE
                        if (endDate?.date == 1) icRight.visibility = View.GONE else icRight.visibility = View.VISIBLE


                        // This uses the same weekday-to-margin mapping as above, here for the
                        // chosen start date.
                        if (entity.selectDay != null && startDate != null && isWithinRange(
                                startDate,
                                entity.selectDay!!
                            )
                        ) {
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(startDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    start = 0
                                }
                                EDayOfWeek.TUE.value -> {
                                    start = itemView?.width!! * 1 / 7
                                }
                                EDayOfWeek.WED.value -> {
                                    start = itemView?.width!! * 2 / 7
                                }
                                EDayOfWeek.THU.value -> {
                                    start = itemView?.width!! * 3 / 7
                                }
                                EDayOfWeek.FRI.value -> {
                                    start = itemView?.width!! * 4 / 7
                                }
                                EDayOfWeek.SAT.value -> {
                                    start = itemView?.width!! * 5 / 7
                                }
                                EDayOfWeek.SUN.value -> {
                                    start = itemView?.width!! * 6 / 7
                                }
                            }
                        }

                        // This uses the same end-margin mapping as above. When the end date also
                        // served as the start, the start and end margins leave exactly one column.
                        if (entity.selectDay != null && endDate != null && isWithinRange(
                                endDate,
                                entity.selectDay!!
                            )
                        ) {
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(endDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    end = itemView?.width!! * 6 / 7
                                }

                                EDayOfWeek.TUE.value -> {
                                    end = itemView?.width!! * 5 / 7
                                }

                                EDayOfWeek.WED.value -> {
                                    end = itemView?.width!! * 4 / 7
                                }

                                EDayOfWeek.THU.value -> {
                                    end = itemView?.width!! * 3 / 7
                                }

                                EDayOfWeek.FRI.value -> {
                                    end = itemView?.width!! * 2 / 7
                                }

                                EDayOfWeek.SAT.value -> {
                                    end = itemView?.width!! * 1 / 7
                                }

                                EDayOfWeek.SUN.value -> {
                                    end = itemView?.width!! * 0
                                }
                            }
                        }
                        // Applies this branch's margins, together with any zero height chosen
                        // above.
                        params.marginStart = start
                        params.marginEnd = end
                        frmLayout.layoutParams = params

                        // Applies the same left-icon rule as the first branch to the chosen start
                        // date.
                        if (entity.selectDay != null && startDate != null && isWithinRange(
                                startDate,
                                entity.selectDay!!
                            )
                        ) {
                            icLeft.visibility = View.GONE
                        } else {
                            when (SimpleDateFormat(
                                "EE",
                                Locale.ENGLISH
                            ).format(startDate) // day of this week
                            ) {
                                EDayOfWeek.MON.value -> {
                                    if (endDate != null
                                        && endDate!!.before(startDate)
                                    )
                                        icLeft.visibility = View.GONE
                                    else icLeft.visibility = View.VISIBLE

                                }
                                else -> {
                                    icLeft.visibility = View.VISIBLE
                                }
                            }
                        }

                        // Applies the same right-icon rule as the first branch.
                        if (entity.selectDay != null && endDate != null && isWithinRange(
                                endDate,
                                entity.selectDay!!
                            )
                        )
                            icRight.visibility = View.GONE
                        else icRight.visibility = View.VISIBLE
                    } else {
                        // With no end date, both icons are hidden and the bar occupies only the
                        // created date's column, whatever the selected week.
                        icLeft.visibility = View.GONE
                        icRight.visibility = View.GONE
                        // This assigns the outer startDate variable declared at the top of the
                        // pass.
                        startDate = entity.createdDate?.let { DateTimeUtil.convertStringToDate(it) }
                        // If createdDate is null or does not parse, the subject is null and no
                        // branch matches. Both margins then stay 0, so the bar spans the whole
                        // row.
                        when (startDate?.let { SimpleDateFormat(
                            "EE",
                            Locale.ENGLISH
                        ).format(it) } // day of this week
                        ) {
                            EDayOfWeek.MON.value -> {
                                end = itemView?.width!! * 6 / 7
                            }
                            EDayOfWeek.TUE.value -> {
                                start = itemView?.width!! * 1 / 7
                                end = itemView?.width!! * 5 / 7
                            }
                            EDayOfWeek.WED.value -> {
                                start = itemView?.width!! * 2 / 7
                                end = itemView?.width!! * 4 / 7
                            }
                            EDayOfWeek.THU.value -> {
                                // In every branch here the two margins add up to about six
                                // sevenths of the width. With width 700, Thursday gives 300 and
                                // 300, leaving the middle 100 pixels, which is one column.
                                start = itemView?.width!! * 3 / 7
                                end = itemView?.width!! * 3 / 7
                            }
                            EDayOfWeek.FRI.value -> {
                                start = itemView?.width!! * 4 / 7
                                end = itemView?.width!! * 2 / 7
                            }
                            EDayOfWeek.SAT.value -> {
                                start = itemView?.width!! * 5 / 7
                                end = itemView?.width!! * 1 / 7
                            }
                            EDayOfWeek.SUN.value -> {
                                start = itemView?.width!! * 6 / 7
                                end = itemView?.width!! * 0
                            }
                        }
                        // The margins are applied as in the other branches. Height stays at wrap
                        // content here.
                        params.marginStart = start
                        params.marginEnd = end
                        frmLayout.layoutParams = params
                    }
                }
                // The listener is attached to the row's own observer and runs on every global
                // layout of the tree, not only once.
                itemView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

        }

        // True if testDate lies in the week (first day plus six days) that contains selectDay
        private fun isWithinRange(testDate: Date, selectDay: DateTime): Boolean {
            // The week runs from the day DateTimeUtil.firstDayOfWeek returns through six days
            // later.
            val first = DateTimeUtil.firstDayOfWeek(selectDay.toDate())
            val firstDay = DateTime(first)
            // Each bound is inclusive by calendar day. A strict instant comparison is combined
            // with an equality test on the yyyyMMdd text, so a date on the first or last day of
            // the week counts whatever its time of day.
            return (testDate.after(first) || DateTimeUtil.convertDateToString(
                testDate,
                "yyyyMMdd"
            ) ==
                    DateTimeUtil.convertDateToString(
                        first,
                        "yyyyMMdd"
                    ))
                    && (testDate.before(firstDay.plusDays(6).toDate()) || DateTimeUtil.convertDateToString(
                testDate,
                "yyyyMMdd"
            ) ==
                    DateTimeUtil.convertDateToString(
                        firstDay.plusDays(6).toDate(),
                        "yyyyMMdd"
                    ))
        }
    }

    /**
     * Inflates the row without attaching it to the parent; the list attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view: View =
            inflater.inflate(R.layout.item_calendar_filter, parent, false)
        return ViewHolder(view)
    }

    /**
     * This runs on every bind, including rebinding a recycled holder to a different task.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TaskDetailEntity) {
        try {
            holder?.binData(item, holder.adapterPosition)
            // The click listener is replaced on each bind and captures this item, so a tap reports
            // the task the row currently shows.
            holder.itemView.setOnClickListener {
                consumer?.invoke(item)
            }
            // Here tvTaskName and rlIcon come from the synthetic view accessors on itemView, not
            // from the holder's own fields.
            holder.itemView.tvTaskName.text = item.taskName
            // A null taskID counts as 0 and takes the normal branch; only negative IDs get the
            // dimmed name and the rlIcon view. Both branches set alpha and visibility, so a
            // recycled row never keeps the previous task's state.
            if ((item.taskID ?: 0) < 0) {
                holder.itemView.tvTaskName.alpha = 0.6F
                holder.itemView.rlIcon.visible()
            } else {
                holder.itemView.tvTaskName.alpha = 1F
                holder.itemView.rlIcon.gone()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
