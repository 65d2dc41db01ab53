/*
 * Shows a static rules screen. The base fragment's hooks create and attach one presenter, make the
 * back button pop this fragment, pass the root view to MISACommon.disableView and fill tvRules4
 * from a string resource. Each helper wraps its work in try/catch and reports failures through
 * MISACommon.handleException instead of throwing.
 */
package vn.com.cyretro.misapoint.screens.main.programrules

import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_program_rules.*

import org.greenrobot.eventbus.EventBus

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon

class ProgramRulesFragment : BaseFragment<ProgramRulesContact.View, ProgramRulesContact.Presenter>(),
		ProgramRulesContact.View {

	private var mPresenter: ProgramRulesPresenter? = null
	private var statusBarColor: Int? = null

	override fun getLayoutId(): Int = R.layout.fragment_program_rules

	/**
	 * The null check stops a repeated call from replacing a presenter that is already attached,
	 * because mPresenter is set back to null only in onDestroy.
	 */
	override fun initPresenter() {
		try {
			if (mPresenter == null) {
				mPresenter = ProgramRulesPresenter()
				mPresenter?.attach(this)
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun initView(view: android.view.View) {
		try {
			initListener()
			// requireView throws if the fragment has no view yet, and the catch below would then
			// also skip addRules.
			MISACommon.disableView(requireView())
			addRules()
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	private fun actionStatusBar() {
		try {
			statusBarColor = activity?.window?.statusBarColor
			val params = llContainer.layoutParams as ViewGroup.MarginLayoutParams
			// The top margin equals the status bar height so the content sits below the bar, or 0
			// when no activity is attached.
			params.setMargins(0, activity?.let { MISACommon.getHeightStatusBar(it) } ?: 0, 0, 0)
			llContainer.layoutParams = params
			val paramsContainer = frmContainer.layoutParams as ViewGroup.MarginLayoutParams
			paramsContainer.setMargins(0, activity?.let { MISACommon.getHeightStatusBar(it) } ?: 0, 0, 0)
			frmContainer.layoutParams = paramsContainer
			activity?.let { MISACommon.setFullStatusBarLight(it) }
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Checks registration first, so the unregister call is skipped for a fragment that never
		// subscribed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	private fun initListener() {
		try {
			ivBack.setOnClickListener {
				navigator.popFragment()
			}
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Dropping the reference here lets a later initPresenter create and attach a fresh
		// presenter.
		mPresenter = null
	}

	private fun addRules() {
		try {
			// Sets the text at runtime from R.string.rule_v4 instead of relying on the layout's
			// value.
			tvRules4.text = getString(R.string.rule_v4)
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}
}
