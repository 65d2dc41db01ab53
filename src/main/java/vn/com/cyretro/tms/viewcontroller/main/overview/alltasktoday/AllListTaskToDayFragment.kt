/*
 * Shows today's task list in a full-screen fragment. The presenter fetches the list, and
 * onSuccessGetListTaskToday keeps an unfiltered copy and fills the adapter. The search box
 * rebuilds the adapter from that copy. A shimmer placeholder replaces the search bar and list
 * while a fetch is pending. A row tap opens task detail, and the row edit actions first pass
 * through an edit-permission check with an action object. The fragment registers with EventBus in
 * initView and unregisters in onDestroy, and any TaskDetailUpdateEvent makes it fetch again.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_all_task_to_day.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class AllListTaskToDayFragment : BaseFragment<IAllListTaskToDay.IAllListTaskToDayPresenter>(),
	IAllListTaskToDay.IAllListTaskToDayView {

	override fun getPresenter(): IAllListTaskToDay.IAllListTaskToDayPresenter {
		return AllListTaskToDayPresenter(this, CompositeDisposable())
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_all_task_to_day
	}

	/**
	 * Hides the search bar and list and shows the shimmer before asking the presenter;
	 * onSuccessGetListTaskToday switches these visibilities back.
	 */
	fun getData() {
		try {
			llSearchTask.visibility = View.GONE
			rcvAllTaskToday.visibility = View.GONE
			sflShimmer.visibility = View.VISIBLE
			mPresenter.callServiceGetListTaskToday()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	var mAdapter: ListTaskTodayAdapter? = null

	/**
	 * Holds the full result of the last fetch; the search filter reads from this copy rather than
	 * from the adapter, so clearing the query restores every task.
	 */
	private var mAllTaskTodayDefault: ArrayList<TaskDetailEntity>? = arrayListOf()

	private fun initRcv() {
		try {
			rcvAllTaskToday.layoutManager = LinearLayoutManager(mActivity)
			mAdapter =
				ListTaskTodayAdapter(mActivity, parentFragmentManager, object : ListTaskTodayAdapter.ItemListener {
					override fun settingSumTaskEmployee(entity: OverviewItemEntity) {
						super.settingSumTaskEmployee(entity)
					}

					override fun clickMoreEmployee(entity: OverviewItemEntity) {
						super.clickMoreEmployee(entity)
					}

					override fun onClickItemReportEmployee(
						overview: EReportEmployeeOverview,
						entity: ReportEmployeeEntity
					) {
						super.onClickItemReportEmployee(overview, entity)
					}

					// Opens task detail in a standalone activity; a null entity passes a null task
					// ID to newBundle.
					override fun onClickItem(entity: TaskDetailEntity?) {
						super.onClickItem(entity)
						AloneFragmentActivity.with(requireContext())
							.parameters(
								TaskDetailFragment.newBundle(
									taskID = entity?.taskID, null
								)
							)
							.start(TaskDetailFragment::class.java)
					}

					override fun onClickTypeTaskEmployee(view: View) {
						super.onClickTypeTaskEmployee(view)
					}

					// Edit actions do not run directly here; each one goes to
					// TaskBusiness.getHasEditPermission together with an action object bound to
					// this fragment.
					override fun onChangeEndTime(entity: TaskDetailEntity) {
						TaskBusiness.getHasEditPermission(
							entity,
							mActivity,
							ChangeEndTimeAction(entity, this@AllListTaskToDayFragment)
						)
					}

					override fun onChangeAssignee(entity: TaskDetailEntity) {
						TaskBusiness.getHasEditPermission(
							entity,
							mActivity,
							ChangeAssigneeAction(entity, this@AllListTaskToDayFragment)
						)
					}

					override fun onDoneTask(entity: TaskDetailEntity) {
						TaskBusiness.getHasEditPermission(
							entity,
							mActivity,
							FinishTaskAction(entity, this@AllListTaskToDayFragment)
						)
					}

					override fun onClickSumTaskItem(today: ESumTaskToday) {
						super.onClickSumTaskItem(today)
					}
				})
			rcvAllTaskToday.adapter = mAdapter
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	private fun initEvents() {
		try {
			ivClose.setOnClickListener {
				MISACommon.disableView(it)
				// Posts the update before finishing. This fragment is itself subscribed, so it
				// fetches again as well as notifying other subscribers.
				EventBus.getDefault().post(TaskDetailUpdateEvent())
				mActivity.finish()
			}
			swpRefreshViewAll.setOnRefreshListener {
				getData()
			}
			etViewAllSearch.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				}

				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				}

				override fun afterTextChanged(s: Editable?) {
					// Filter the list by task name after a short delay
					val handler = Handler()
					handler.postDelayed({
						mAdapter?.clear()
						if (s.isNullOrEmpty()) {
							ivClearTextSearch.visibility = View.GONE
							mAdapter?.addAll(mAllTaskTodayDefault ?: arrayListOf())
						} else {
							ivClearTextSearch.visibility = View.VISIBLE
							// Matches a case-insensitive substring of taskName using Locale.ROOT,
							// and tasks with a null name never match; for example, the query "Rep"
							// matches "Weekly report".
							mAdapter?.addAll(mAllTaskTodayDefault?.filter {
								(it.taskName?.toLowerCase(Locale.ROOT)
									?.contains(
										s.toString().toLowerCase(Locale.ROOT)
									)) == true
							} ?: arrayListOf())
						}
						mAdapter?.notifyDataSetChanged()
						// The empty-state view is shown whenever the filtered adapter data is null
						// or empty.
						llNoDataViewAll.visibility =
							if (mAdapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
					}, 200)
				}

			})
			ivClearTextSearch.setOnClickListener {
				MISACommon.disableView(it)
				// Setting empty text fires afterTextChanged, which restores the full list and
				// hides this button.
				etViewAllSearch.setText("")
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun initView(view: View) {
		try {
			mActivity.window.statusBarColor = ContextCompat.getColor(mActivity, R.color.color_line)
			// The fragment must be registered to receive TaskDetailUpdateEvent; onDestroy
			// unregisters it.
			EventBus.getDefault().register(this)
			sflShimmer.visibility = View.VISIBLE
			llSearchTask.visibility = View.GONE
			rcvAllTaskToday.visibility = View.GONE
			sflShimmer.startShimmer()
			// Runs initRcv before getData so that mAdapter exists before results are delivered;
			// while mAdapter is null, the mAdapter?. calls do nothing.
			initRcv()
			getData()
			initEvents()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	/**
	 * Stops the refresh spinner, swaps the shimmer for the list, then replaces both the default
	 * copy and the adapter contents; a null list gives both an empty list. The current search text
	 * is not applied again here.
	 */
	override fun onSuccessGetListTaskToday(listTaskToday: ArrayList<TaskDetailEntity>?) {
		try {
			swpRefreshViewAll.isRefreshing = false
			sflShimmer.visibility = View.GONE
			llSearchTask.visibility = View.VISIBLE
			rcvAllTaskToday.visibility = View.VISIBLE
			mAdapter?.clear()
			mAllTaskTodayDefault?.clear()
			mAllTaskTodayDefault?.addAll(listTaskToday ?: arrayListOf())
			if (listTaskToday.isNullOrEmpty()) mAdapter?.addAll(arrayListOf()) else mAdapter?.addAll(listTaskToday)
			mAdapter?.notifyDataSetChanged()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	/**
	 * EventBus calls this for each TaskDetailUpdateEvent, including the one that ivClose posts,
	 * and it fetches the list again.
	 */
	@Subscribe
	fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
		try {
			getData()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

}
