/*
 * Loads a project's tasks for the month or week around the selected day and shows them on a
 * horizontal calendar, either grouped under end-date headers or as a flat filtered list. initView
 * restores the project and its cached filter, wires the calendar callbacks and both lists, and
 * then starts the first load. Each load goes through getData or reloadData, which build the
 * request body and call the presenter. The presenter answers through onSuccessCalendar,
 * onFailCalendar, setShimmerLoading and onHideDialog. The shared field selectDay decides the
 * range: a whole month when the calendar is expanded, otherwise seven days from the first day of
 * its week.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_calendar.view.*
import org.joda.time.DateTime
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.calendarkanban.Config
import vn.com.cyretro.tms.customview.calendarkanban.HorizontalCalendar
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.OrganizationFilterEntity
import vn.com.cyretro.tms.entity.calendar.DataCalendarEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.kanban.CustomFieldFilterParam
import vn.com.cyretro.tms.entity.kanban.CustomParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.FilterImplementerKanban
import vn.com.cyretro.tms.eventbus.OnAddTaskSuccess
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.HeaderCalendarEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.CalendarFilterViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.HeaderCalendarViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ItemCalendarViewHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * Implements the calendar view contract, so the presenter built in getPresenter reports results
 * back through the overridden callbacks below; EventBus events for added tasks, updated tasks and
 * filter changes also trigger reloads.
 */
class CalendarFragment : BaseFragment<CalendarPresenter>(), ICalendarContact.ICalendarView {

	/**
	 * Starts false and becomes true after the first FilterImplementerKanban event, then stays
	 * true; it is only passed to bodyParamFilter, while calendar.isFilter decides which body
	 * builder and which list are used.
	 */
	private var isFilter: Boolean = false
	/**
	 * Set directly by newInstance or parsed from the "project" argument in initView; every request
	 * force-unwraps projectID, so a null ID throws and the exception goes to handleException
	 * without a request being sent.
	 */
	lateinit var project: Project
	lateinit var filter: ByteArray
	/**
	 * Backing list of the main adapter, mixing HeaderCalendarEntity and TaskDetailEntity; the same
	 * instance is assigned to adapter.items, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged.
	 */
	lateinit var items: ArrayList<Any>
	lateinit var adapter: MultiTypeAdapter
	/**
	 * The day every range is computed from; set to now in initView before any listener or load
	 * reads it, and changed by onDateSelected and onClickToDay.
	 */
	lateinit var selectDay: DateTime
	/**
	 * Comes from the cached filter whose projectId matches, or is replaced by a filter event; when
	 * it is null no custom field filters are built, so listUp is sent empty.
	 */
	var currentFilter: CacheFilterProjectEntity ?= null
	/**
	 * One DateTime per distinct task end date, rebuilt on each calendar-mode success and passed to
	 * renderCustomMarks.
	 */
	var eventDateTime = ArrayList<DateTime>()
	/**
	 * Kept so processClickCalendar can scroll the selected header to the top.
	 */
	var linearLayoutManager: LinearLayoutManager ?= null
	/**
	 * End dates already given a header, formatted dd/MM/yyyy; used to avoid duplicate headers and
	 * to check whether today has tasks.
	 */
	var listCalendar = ArrayList<String>()
	/**
	 * Click handler for the filtered list: a null taskID counts as -1, so null or negative IDs ask
	 * for confirmation and then run OpenTaskDetailAction, while 0 or above opens
	 * TaskDetailFragment directly in AloneFragmentActivity.
	 */
	private inner class TaskClickHandler: (TaskDetailEntity) -> Unit {
		override fun invoke(it: TaskDetailEntity) {
			if ((it.taskID ?: -1) < 0) {
				// Without a fragment manager or context nothing happens on click.
				fragmentManager?.let { manager ->
					DialogConfimrMessage.newInstance(
						null, context?.getString(R.string.confirm_open_original_task),
						null, null,
						OpenTaskDetailAction(this@CalendarFragment, it),
						null,
						colorTextAccept = R.drawable.bg_accept_blue_selector
					).show(manager)
				}
			} else {
				context?.let { ctx ->
					AloneFragmentActivity.with(ctx)
						.parameters(TaskDetailFragment.newBundle(it.taskID))
						.start(TaskDetailFragment::class.java)
				}
			}
		}
	}
	/**
	 * Adapter of rcvCalendarFilter; only TaskDetailEntity is registered on it, and
	 * onSuccessCalendar replaces its items in filter mode.
	 */
	var adapterFilter = MultiTypeAdapter()
	/**
	 * A single holder instance shared by all task rows; initRecyclerView configures it, and each
	 * success refreshes its mRelateEntity.
	 */
	private val itemCalendarViewHolder = ItemCalendarViewHolder()
	/**
	 * Receives the current startDate and endDate on every request, so its rows see the range that
	 * was last asked for.
	 */
	var calendarFilterViewHolder = CalendarFilterViewHolder(TaskClickHandler())

	/**
	 * Call Api
	 */

	private fun getData(startDate: String, endDate: String, isShowShimmer: Boolean = false) {
		// Builds the request body for startDate..endDate (yyyy-MM-dd) and asks the presenter; the
		// result arrives later in onSuccessCalendar or onFailCalendar, and isShowShimmer is only
		// forwarded.
		try {
			calendarFilterViewHolder.startDate = startDate
			calendarFilterViewHolder.endDate = endDate
			// calendar.isFilter selects bodyParamFilterWeek for the flat filtered list; otherwise
			// bodyParamFilter is used. Both branches then convert currentFilter.customFieldFilter
			// in the same way.
			if (requireView().calendar.isFilter) {
				calendarFilterViewHolder.endDate = endDate
				val bodyParamFilterWeek = MISACommon.bodyParamFilterWeek(currentFilter, startDate, endDate)
				val customFielFilterList = this.currentFilter?.customFieldFilter
				val listUp = ArrayList<CustomFieldFilterParam>()
				if (customFielFilterList != null) {
					// Each custom field filter becomes one CustomFieldFilterParam carrying ID,
					// name, data type and condition operator; a null entry still adds a param
					// whose fields are null.
					for (dataChange in customFielFilterList) {
						val list =
							CustomFieldFilterParam(
								dataChange?.customFieldID,
								dataChange?.customFieldName,
								dataChange?.dataType,
								dataChange?.condition?.operator
							)
						// For organization-structure fields, value is a Gson JSON array with one
						// OrganizationFilterEntity per selected unit; a null or empty
						// organizationList gives an empty array.
						if (dataChange?.dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) {
							val listOrganizationUnitID = ArrayList<OrganizationFilterEntity>()
							dataChange.organizationList?.let { item ->
								item.forEach {
									listOrganizationUnitID.add(
										OrganizationFilterEntity(
											it.organizationUnitID, it.organizationUnitName
										)
									)
								}
							}
							list.value = Gson().toJson(listOrganizationUnitID)
						} else if (dataChange?.dataType == EnumCustomFieldDataType.DATE.value) {
							// For date fields the same filterValue goes into both fromDate and
							// toDate, and value stays unset.
							list.fromDate = dataChange.filterValue
							list.toDate = dataChange.filterValue
						} else {
							// Every other data type sends filterValue unchanged as value.
							list.value = dataChange?.filterValue

						}
						listUp.add(list)

					}
				}

				// customParam is rebuilt on each call with no ordering option, so fields from an
				// earlier request are never carried over.
				bodyParamFilterWeek.customParam = CustomParam(OrderByOption = null, CustomField = listUp)
				mPresenter.getListCalendar(
					project.projectID!!,
					-420,
					currentAssgineeId = null,
					bodyParamFilterWeek,
					isShowShimmer
				)
			} else {
				// The non-filter body also receives true, the projectID and isFilter; the custom
				// field conversion below matches the filter branch.
				val bodyParam =
					MISACommon.bodyParamFilter(true, project.projectID, currentFilter, startDate, endDate, isFilter)
				val customFielFilterList = this.currentFilter?.customFieldFilter
				val listUp = ArrayList<CustomFieldFilterParam>()
				if (customFielFilterList != null) {
					for (dataChange in customFielFilterList) {
						val list =
							CustomFieldFilterParam(
								dataChange?.customFieldID,
								dataChange?.customFieldName,
								dataChange?.dataType,
								dataChange?.condition?.operator
							)
						if (dataChange?.dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) {
							val listOrganizationUnitID = ArrayList<OrganizationFilterEntity>()
							dataChange.organizationList?.let { item ->
								item.forEach {
									listOrganizationUnitID.add(
										OrganizationFilterEntity(
											it.organizationUnitID, it.organizationUnitName
										)
									)
								}
							}
							list.value = Gson().toJson(listOrganizationUnitID)
						} else if (dataChange?.dataType == EnumCustomFieldDataType.DATE.value) {
							list.fromDate = dataChange.filterValue
							list.toDate = dataChange.filterValue
						} else {
							list.value = dataChange?.filterValue

						}
						listUp.add(list)

					}
				}

				bodyParam.customParam = CustomParam(OrderByOption = null, CustomField = listUp)
				mPresenter.getListCalendar(
					project.projectID!!,
					-420,
					currentAssgineeId = null,
					bodyParam,
					isShowShimmer
				)
			}
		} catch (e: Exception) {
			// Failures such as a detached view (requireView throws) or a null projectID end here,
			// and then no request is made.
			MISACommon.handleException(e)
		}
	}

	/**
	 * Call api assignee
	 */
	fun callServiceAssginee(taskDetailEntity: TaskDetailEntity) {
		// Delegates the assignee call for the given task to the presenter; exceptions are passed
		// to handleException.
		try {
			mPresenter.taskAssignee(taskDetailEntity)
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Init calendar horizontal
	 */
	private fun initCalendarHorizontal() {
		// Registers the calendar callbacks; each one reads selectDay when it fires, not when it is
		// registered.
		try {
			requireView().calendar.horizontalExpCalListener = object : HorizontalCalendar.HorizontalExpCalListener {
				// Ignores its argument and reloads from selectDay with shimmer: the whole month
				// when expanded, otherwise seven days. For example, if the week starts on the 13th
				// the range is the 13th to the 19th, because plusDays(6) is counted from the first
				// day.
				override fun onCalendarScroll(dateTime: DateTime?) {
					if (requireView().calendar.isExpanded) {
						// Re-clicks the calendar's own dateTime before loading, so its selection
						// is redrawn first.
						requireView().calendar.onDayClick(requireView().calendar.dateTime)
						getData(
							DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
							DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
							true
						)
					} else {
						val currentWeek = DateTimeUtil.firstDayOfWeek(selectDay.toDate())
						val firstDayOfTheWeek = DateTime(currentWeek)
						val cur = DateTimeUtil.convertDateToString(currentWeek, "yyyy-MM-dd")
						val end = DateTimeUtil.convertDateToString(firstDayOfTheWeek.plusDays(6).toDate(), "yyyy-MM-dd")
						getData(cur!!, end!!, true)
					}
				}

				override fun onDateSelected(dateTime: DateTime?) {
					// Stores the new selection and only highlights and scrolls to the matching
					// header; no new data is loaded.
					selectDay = dateTime!!
					processClickCalendar(dateTime)
				}

				override fun onChangeViewPager(viewPagerType: Config.ViewPagerType?) {

				}

				override fun onListenerViewPager(type: Int) {

				}

			}

			// 0 passes selectDay minus seven days to onDayClick and 1 passes plus seven; other
			// values are ignored, and selectDay is not assigned here.
			requireView().calendar?.scrollWeekListener = { it ->
				if (it == 0) {
					requireView().calendar.onDayClick(selectDay.minusDays(7))
				} else if (it == 1) {
					requireView().calendar.onDayClick(selectDay.plusDays(7))
				}
			}
			requireView().calendar?.onClickViewWeek = {
				requireView().calendar.onDayClick(selectDay)
			}
			// true shows the filtered list container and hides the grouped one; false does the
			// reverse.
			requireView().calendar?.onClickViewWeekFilter = {
				if (it) {
					requireView().rlCalendar.visibility = View.GONE
					requireView().rlCalendarFilter.visibility = View.VISIBLE
				} else {
					requireView().rlCalendar.visibility = View.VISIBLE
					requireView().rlCalendarFilter.visibility = View.GONE
				}

			}
			// onDayClick runs first and selectDay is assigned to now afterwards.
			requireView().calendar?.onClickToDay = {
				requireView().calendar.onDayClick(DateTime.now())
				selectDay = DateTime.now()
			}

		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Sets up the filtered list with a fixed size; its items are supplied later by
	 * onSuccessCalendar.
	 */
	private fun initFilterRecyclerview() {
		try {
			requireView().rcvCalendarFilter.layoutManager = LinearLayoutManager(context)
			requireView().rcvCalendarFilter.setHasFixedSize(true)
			adapterFilter.register(TaskDetailEntity::class.java, calendarFilterViewHolder)
			requireView().rcvCalendarFilter.adapter = adapterFilter
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Init recyclerview adapter
	 */
	private fun initRecyclerView() {
		// The main list holds two row types: date headers and tasks.
		try {
			items = ArrayList()
			adapter = MultiTypeAdapter()
			// The task holder needs the context and parentFragmentManager before rows are bound.
			itemCalendarViewHolder.context = context
			itemCalendarViewHolder.fragmentManager = parentFragmentManager
			adapter.register(HeaderCalendarEntity::class.java, HeaderCalendarViewHolder())
			adapter.register(TaskDetailEntity::class.java, itemCalendarViewHolder)
			// The holder's loading requests are mapped onto the fragment's loading dialog.
			itemCalendarViewHolder.hideDialogListener = (object : ItemCalendarViewHolder.HideDialogListener {
				override fun hideDialog() {
					super.hideDialog()
					hideDialogLoading()
				}

				override fun showDialog() {
					super.showDialog()
					showDialogLoading()
				}
			})
			itemCalendarViewHolder.onClickItem = (object : ItemCalendarViewHolder.OnClickItem {
				override fun onClickItem(type: Int, entity: TaskDetailEntity) {
					try {
						// Types 1, 2 and 3 each run their action only through
						// TaskBusiness.getHasEditPermission: 1 assigns, 2 checks done, 3 updates
						// related people. Any other type does nothing.
						when (type) {
							1 -> {
								TaskBusiness.getHasEditPermission(
									entity, mActivity, AssigneeServiceCall(this@CalendarFragment, entity)
								)
							}
							2 -> {
								TaskBusiness.getHasEditPermission(
									entity, mActivity, CheckDoneTaskAction(entity, this@CalendarFragment)
								)
							}
							3 -> {
								TaskBusiness.getHasEditPermission(
									entity, mActivity, DelayedRelatePeopleUpdate(this@CalendarFragment, entity)
								)
							}
						}
						// Refreshes right after starting the permission check, for every type
						// including unknown ones.
						adapter.notifyDataSetChanged()
					} catch (e: Exception) {
						MISACommon.handleException(e)
					}
				}

			})
			// Shares the items instance with the adapter; see the items field.
			adapter.items = items
			linearLayoutManager = LinearLayoutManager(context)
			requireView().rcvData.layoutManager = linearLayoutManager
			requireView().rcvData.adapter = adapter
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Process click calendar
	 */
	private fun processClickCalendar(dateTime: DateTime) {
		// Formats dateTime as dd/MM/yyyy and compares it with each header's date: the matching
		// header is selected and scrolled to offset 0, and every other header is cleared. With no
		// match nothing scrolls and no header stays selected.
		try {
			items.forEachIndexed { iteration, value ->
				if (value is HeaderCalendarEntity) {
					if (value.date == DateTimeUtil.convertDateToString(dateTime.toDate(), "dd/MM/yyyy")) {
						value.isSelect = true
						linearLayoutManager?.scrollToPositionWithOffset(iteration, 0)
					} else {
						value.isSelect = false
					}
				}
			}
			adapter.notifyDataSetChanged()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Reload data
	 */
	private fun reloadData(implementerKanban: FilterImplementerKanban, startDate: String, endDate: String, isShowShimmer: Boolean = false) {
		// Works like getData, but the custom fields come from the event's customFieldFilterList,
		// while the base body still uses currentFilter, which the event handler sets just before.
		try {
			calendarFilterViewHolder.startDate = startDate
			calendarFilterViewHolder.endDate = endDate
			if (requireView().calendar.isFilter) {
				val bodyParamFilterWeek = MISACommon.bodyParamFilterWeek(currentFilter, startDate, endDate)
				val customFielFilterList = implementerKanban.customFieldFilterList
				val listUp = ArrayList<CustomFieldFilterParam>()
				if (customFielFilterList != null) {
					for (dataChange in customFielFilterList) {
						val list =
							CustomFieldFilterParam(
								dataChange?.customFieldID,
								dataChange?.customFieldName,
								dataChange?.dataType,
								dataChange?.condition?.operator
							)
						if (dataChange?.dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) {
							val listOrganizationUnitID = ArrayList<OrganizationFilterEntity>()
							dataChange.organizationList?.let { item ->
								item.forEach {
									listOrganizationUnitID.add(
										OrganizationFilterEntity(
											it.organizationUnitID, it.organizationUnitName
										)
									)
								}
							}
							list.value = Gson().toJson(listOrganizationUnitID)
						} else if (dataChange?.dataType == EnumCustomFieldDataType.DATE.value) {
							list.fromDate = dataChange.filterValue
							list.toDate = dataChange.filterValue
						} else {
							list.value = dataChange?.filterValue

						}
						listUp.add(list)

					}
				}

				bodyParamFilterWeek.customParam = CustomParam(
					OrderByOption = null,
					CustomField = listUp
				)
				calendarFilterViewHolder.endDate = endDate
				mPresenter.getListCalendar(
					project.projectID!!,
					-420,
					currentAssgineeId = null,
					bodyParamFilterWeek,
					isShowShimmer
				)
			} else {
				val bodyParam =
					MISACommon.bodyParamFilter(true, project.projectID, currentFilter, startDate, endDate, isFilter)
				val customFielFilterList = implementerKanban.customFieldFilterList
				val listUp = ArrayList<CustomFieldFilterParam>()
				if (customFielFilterList != null) {
					for (dataChange in customFielFilterList) {
						val list =
							CustomFieldFilterParam(
								dataChange?.customFieldID,
								dataChange?.customFieldName,
								dataChange?.dataType,
								dataChange?.condition?.operator
							)
						if (dataChange?.dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) {
							val listOrganizationUnitID = ArrayList<OrganizationFilterEntity>()
							dataChange.organizationList?.let { item ->
								item.forEach {
									listOrganizationUnitID.add(
										OrganizationFilterEntity(
											it.organizationUnitID, it.organizationUnitName
										)
									)
								}
							}
							list.value = Gson().toJson(listOrganizationUnitID)
						} else if (dataChange?.dataType == EnumCustomFieldDataType.DATE.value) {
							list.fromDate = dataChange.filterValue
							list.toDate = dataChange.filterValue
						} else {
							list.value = dataChange?.filterValue

						}
						listUp.add(list)

					}
				}
				bodyParam.customParam = CustomParam(
					OrderByOption = null,
					CustomField = listUp
				)
				mPresenter.getListCalendar(project.projectID!!, -420, currentAssgineeId = null, bodyParam, isShowShimmer)
			}
		} catch (e: Exception) {
			try {
				MISACommon.handleException(e)
			} catch (e: Exception) {
				MISACommon.handleException(e)
			}
		}
	}

	/**
	 * After a task is added, reloads the month or the week by the same rule as onCalendarScroll,
	 * without shimmer.
	 */
	@Subscribe
	fun OnAddTaskSuccessEvent(event: OnAddTaskSuccess) {
		try {
			if (requireView().calendar.isExpanded) {
				requireView().calendar.onDayClick(requireView().calendar.dateTime)
				getData(
					DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
					DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd")
				)
			} else {
				val currentWeek = DateTimeUtil.firstDayOfWeek(selectDay.toDate())
				val firstDayOfTheWeek = DateTime(currentWeek)
				val cur = DateTimeUtil.convertDateToString(currentWeek, "yyyy-MM-dd")
				val end = DateTimeUtil.convertDateToString(firstDayOfTheWeek.plusDays(6).toDate(), "yyyy-MM-dd")
				getData(cur!!, end!!)
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Adopts the event's filter and marks isFilter, computes the month or week range from
	 * selectDay, and reloads with the event's custom fields.
	 */
	@Subscribe
	fun OnFilterImplementerKanban(implementerKanban: FilterImplementerKanban) {
		try {
			currentFilter = implementerKanban.currentFilter
			isFilter = true
			var startOfWeek: String
			var endOfWeek: String
			if (requireView().calendar.isExpanded) {
				startOfWeek = DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd")
				endOfWeek = DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd")
			} else {
				val currentWeek = DateTimeUtil.firstDayOfWeek(selectDay.toDate())
				val firstDayOfTheWeek = DateTime(currentWeek)
				startOfWeek = DateTimeUtil.convertDateToString(currentWeek, "yyyy-MM-dd")!!
				endOfWeek =
					DateTimeUtil.convertDateToString(firstDayOfTheWeek.plusDays(6).toDate(), "yyyy-MM-dd")!!
			}
			reloadData(implementerKanban, startOfWeek, endOfWeek)

		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}


	companion object {
		/**
		 * Stores the project both in the field and as JSON under "project"; initView parses the
		 * argument only when the field is not initialized.
		 */
		fun newInstance(project: Project): CalendarFragment {
			val f = CalendarFragment()
			f.project = project
			f.arguments = Bundle().apply { putString("project", MISACommon.convertObjectToJson(project)) }
			return f
		}
	}

	/**
	 * On check show NPS
	 */
	override fun checkShowNPS() {
		// Passes the activity's supportFragmentManager with true; without an activity nothing
		// happens.
		try {
			activity?.supportFragmentManager?.let {
				MISACommon.checkShowNPS(it, true)
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun initView(view: View) {
		try {
			if (!::project.isInitialized) project = MISACommon.convertJsonToObject(requireArguments().getString("project"), Project::class.java)
			// Reads the cached filter list from the "CACHE_FILTER_KANBAN" preference; a missing
			// value gives an empty list.
			val cachedFilterProjectList =
				AppPreferences.getString("CACHE_FILTER_KANBAN")?.let { strJson->
					MISACommon.convertJsonToList<CacheFilterProjectEntity>(strJson, CacheFilterProjectListTypeToken().type)
				} ?: kotlin.run {
					ArrayList<CacheFilterProjectEntity>()
				}
			if (cachedFilterProjectList.isNotEmpty()) {
				// When several cached entries share the project ID, the last one wins; with no
				// match currentFilter stays null.
				cachedFilterProjectList.forEach {
					if (project.projectID == it.projectId) {
						currentFilter = it
					}
				}
			}
			// Must run before initCalendarHorizontal and getData, which both read selectDay.
			selectDay = DateTime.now()
			initCalendarHorizontal()
			initRecyclerView()
			initFilterRecyclerview()
			// The first load always covers the whole current month with shimmer, whatever mode the
			// calendar is in.
			getData(
				DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
				DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
				true
			)
			// Pull-to-refresh is switched off here; the listener reloads by the month or week rule
			// without shimmer when a refresh fires.
			requireView().swFreshLayout.isEnabled = false
			requireView().swFreshLayout.setOnRefreshListener {
				if (requireView().calendar.isExpanded) {
					getData(
						DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
						DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd")
					)
				} else {
					val currentWeek = DateTimeUtil.firstDayOfWeek(selectDay.toDate())
					val firstDayOfTheWeek = DateTime(currentWeek)
					val cur = DateTimeUtil.convertDateToString(currentWeek, "yyyy-MM-dd")
					val end =
						DateTimeUtil.convertDateToString(firstDayOfTheWeek.plusDays(6).toDate(), "yyyy-MM-dd")
					getData(cur!!, end!!)
				}
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_calendar
	}

	override fun getPresenter(): CalendarPresenter {
		// The presenter receives this view and the base fragment's compositeDisposable.
		return CalendarPresenter(this as ICalendarContact.ICalendarView, disposable = compositeDisposable)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Stays paired with the unregister in onDetach; greenrobot EventBus rejects registering
		// the same subscriber twice, and the @Subscribe methods receive events only between these
		// two calls.
		EventBus.getDefault().register(this)
	}

	@Subscribe
	fun onChangeUpdateTaskDetail(event: TaskDetailUpdateEvent) {
		try {
			getData(
				DateTimeUtil.getFirstDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd"),
				DateTimeUtil.getLastDateOfMonth(selectDay.monthOfYear, selectDay.year, "yyyy-MM-dd")
			)
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun onDetach() {
		super.onDetach()
		EventBus.getDefault().unregister(this)
	}

	/**
	 * On fail
	 */
	override fun onFailCalendar(error: String?) {
		// Only stops the refresh indicator; the error is ignored and the lists keep their old
		// content.
		try {
			requireView().swFreshLayout.isRefreshing = false
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}

	}

	override fun onHideDialog() {
		try {
			hideDialogLoading()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * On success
	 */
	override fun onSuccessCalendar(response: DataCalendarEntity?) {
		// In filter mode fills the flat list; otherwise rebuilds the grouped list, the calendar
		// marks and the header selection.
		try {
			requireView().swFreshLayout.isRefreshing = false
			requireView().rcvData.clearAnimation()
			// The flat list gets a new list of the non-null pageData entries, each stamped with
			// selectDay; a null or empty response leaves it empty.
			if (requireView().calendar.isFilter) {
				adapterFilter.items = ArrayList()
				val listData = ArrayList<TaskDetailEntity>()
				if (response?.pageData?.isNotEmpty() == true) {
					response.pageData?.forEach {
						it?.selectDay = selectDay
						it?.let { item -> listData.add(item) }
					}

					adapterFilter.items = listData
				}
				// Falls back to a new Member when there is no filter or no related value.
				itemCalendarViewHolder.mRelateEntity = currentFilter?.related ?: Member()
				adapterFilter.notifyDataSetChanged()
			} else {
				// The grouped list, the header dates and the marks are all rebuilt from scratch on
				// each response.
				eventDateTime.clear()
				listCalendar.clear()
				val listData = ArrayList<TaskDetailEntity?>()
				items.clear()
				response?.pageData?.let { listData.addAll(it) }
				// The empty-state view is shown when pageData is null or empty.
				if (response?.pageData.isNullOrEmpty() == true) {

					requireView().rlNoData.visibility = View.VISIBLE
				} else {
					requireView().rlNoData.visibility = View.GONE
				}

				if (listData.size > 1) {
					// Grouping relies on this ordering: a task whose date already has a header is
					// appended at the current end of items, not under that header.
					listData.sortWith(TaskEndDateComparator())
				}
				for (entity in listData) {
					// Tasks with a null or empty endDate get no header and are not shown.
					if (entity?.endDate.isNullOrEmpty()) {
						continue
					}
					// For end dates A, A, B the list becomes header A, task 1, task 2, header B,
					// task 3, with listCalendar holding A and B and two marks added.
					if (listCalendar.contains(
							entity?.endDate?.let {
								DateTimeUtil.convertDateTime(
									it,
									"dd/MM/yyyy"
								).trim()
							}
						)
					) {
						entity?.let { items.add(it) }
						continue
					} else {
						items.add(
							HeaderCalendarEntity(
								DateTimeUtil.convertDateTime(
									entity?.endDate
										?: continue, "dd/MM/yyyy"
								),
								false
							)
						)
						items.add(entity)
						listCalendar.add(DateTimeUtil.convertDateTime(entity.endDate ?: "", "dd/MM/yyyy"))
						// A mark is added only when getDateFromString returns a date.
						DateTimeUtil.getDateFromString(entity.endDate)?.let { eventDateTime.add(it) }
					}
				}

				// Marks the dates that have tasks, then clicks selectDay again so the calendar
				// keeps its selection.
				requireView().calendar.renderCustomMarks(eventDateTime)
				requireView().calendar.onDayClick(selectDay)
				// Header selection here follows today, not selectDay: only today's header is
				// selected if it exists, otherwise every header is cleared.
				if (listCalendar.contains(DateTimeUtil.convertDateToString(Calendar.getInstance().time, "dd/MM/yyyy"))) {
					items.forEach {
						if (it is HeaderCalendarEntity) {
							it.isSelect = it.date == DateTimeUtil.convertDateToString(
								Calendar.getInstance().time,
								"dd/MM/yyyy"
							)
						}
					}
				} else {
					items.forEach {
						if (it is HeaderCalendarEntity) {
							it.isSelect = false
						}
					}
				}
				// The layout animation is reapplied on each rebuild; the clearAnimation call above
				// stops the previous one first.
				val controller: LayoutAnimationController =
					AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
				requireView().rcvData.layoutAnimation = controller
				itemCalendarViewHolder.mRelateEntity = currentFilter?.related ?: Member()
				adapter.notifyDataSetChanged()
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * Set hiển thị/ẩn shimmer
	 */
	override fun setShimmerLoading(isVisible: Boolean) {
		try {
			// Shimmer replaces the list only when requested and the main adapter is empty; with
			// five rows already shown, the list stays visible. Hiding acts only while shimmer is
			// visible, and rlNoData is set again by onSuccessCalendar.
			if (isVisible && adapter.itemCount <= 0) {
				requireView().rcvData.visibility = View.INVISIBLE
				requireView().sflShimmer.visibility = View.VISIBLE
				requireView().rlNoData.visibility = View.INVISIBLE
				requireView().sflShimmer.startShimmer()
			} else {
				if (requireView().sflShimmer.visibility == View.VISIBLE) {
					requireView().sflShimmer.stopShimmer()
					requireView().sflShimmer.visibility = View.INVISIBLE
					requireView().rcvData.visibility = View.VISIBLE
				}
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}

	}
}
