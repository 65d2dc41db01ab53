/*
 * Shows one tab of notification settings. It reads which tab it is from its arguments, builds a
 * fixed list of entries from string resources for that tab, and shows them as a vertical list of
 * switches. initView must call getDataBundle before initData, because initData reads fragmentEnum.
 * The adapter's callback is empty, so toggling a switch changes only the entities in memory.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.notifysetting

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_notification_setting.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.entity.enums.NotifySettingTabEnum
import vn.com.cyretro.tms.entity.notification.NotificationSettingEntity
import vn.com.cyretro.tms.viewcontroller.main.notifications.adapters.NotificationSettingAdapter

class NotifySettingFragment : BaseFragment<NotifySettingPresenter>(), INotifySettingView {

	/**
	 * Set in initView. Reading any of these lateinit fields before then throws.
	 */
	lateinit var fragmentEnum: NotifySettingTabEnum
	lateinit var adapter: NotificationSettingAdapter
	lateinit var items: ArrayList<NotificationSettingEntity>

	companion object {
		// The same constant writes and reads the argument, so only its matching text matters.
		private const val KEY_ENUM = " KEY_ENUM"

		fun newInstance(fragmentEnum: NotifySettingTabEnum): NotifySettingFragment {
			val fragment = NotifySettingFragment()
			// Stores the enum's code string, not the enum itself.
			fragment.arguments = bundleOf(KEY_ENUM to fragmentEnum.code)
			return fragment
		}
	}

	private fun getDataBundle() {
		// Parses the stored string with valueOf. If there is no argument, it falls back to TASK's
		// code.
		fragmentEnum = NotifySettingTabEnum.valueOf(
			arguments?.getString(KEY_ENUM) ?: NotifySettingTabEnum.TASK.code
		)
	}

	private fun initData() {
		// The TASK tab gets six entries and any other tab gets five. Each entry is built from its
		// label alone.
		items = if (fragmentEnum == NotifySettingTabEnum.TASK) {
			arrayListOf(
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_1)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_2)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_3)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_4)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_5)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_task_6)
				)
			)
		} else {
			arrayListOf(
				NotificationSettingEntity(
					getString(R.string.notify_setting_department_1)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_department_2)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_department_3)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_department_4)
				),
				NotificationSettingEntity(
					getString(R.string.notify_setting_department_5)
				)
			)
		}
	}

	override fun getPresenter(): NotifySettingPresenter {
		return NotifySettingPresenter(this, compositeDisposable)
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_notification_setting
	}

	override fun initView(view: View) {
		getDataBundle()
		initData()
		// Passes items itself, so changes from the switches land in this fragment's list.
		adapter =
			NotificationSettingAdapter(
				requireContext(),
				items
			) { }
		rvSetting.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		rvSetting.adapter = adapter
	}
}
