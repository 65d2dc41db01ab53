/*
 * Holds two notification-setting tabs, task and department, each a NotifySettingFragment, in a
 * view pager linked to a tab layout. The toolbar's left action closes the host activity.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.notifysetting

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_notify_setting_container.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseFragmentPagerAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.enums.NotifySettingTabEnum

class NotifySettingContainerFragment : BaseFragment<NotifySettingContainerPresenter>() {
	lateinit var adapter: BaseFragmentPagerAdapter

	override fun getPresenter(): NotifySettingContainerPresenter {
		return NotifySettingContainerPresenter()
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_notify_setting_container
	}

	override fun initView(view: View) {
		tbToolbar.onClickListener = object : CustomToolbar.OnClickListener {
			override fun actionClickLeft() {
				mActivity.finish()
			}
		}
		// The order of the pages must match the order of the titles passed below, or tabs get the
		// wrong labels.
		val fragments = arrayListOf<Fragment>(
			NotifySettingFragment.newInstance(NotifySettingTabEnum.TASK),
			NotifySettingFragment.newInstance(NotifySettingTabEnum.DEPARTMENT)
		)
		// Uses childFragmentManager because the pages live inside this fragment.
		adapter = BaseFragmentPagerAdapter(
			childFragmentManager,
			fragments,
			arrayListOf(getString(R.string.tab_task), getString(R.string.department))
		)
		vpContent.adapter = adapter
		// Set to the page count (2), so both tabs stay created and keep their switch states when
		// the user moves between them.
		vpContent.offscreenPageLimit = fragments.size
		// Builds the tabs from the pager, so this must run after the adapter is set.
		tlTabLayout.setupWithViewPager(vpContent)
	}
}
