/*
 * Shows four switches that turn dashboard sections on or off, and keeps each switch's state in
 * AppPreferences under its own key. initView wires up the back button, a change listener on each
 * switch that saves its new state, and a click on each surrounding card that flips its switch.
 * Only after that does it load the saved states. Leaving the view posts a SettingDashboardEvent so
 * EventBus subscribers can react to the changed settings.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.suke.widget.SwitchButton

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.eventbus.SettingDashboardEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences

class SettingDashboardFragment : BaseFragment<BaseEmptyPresenter>() {

    override fun getLayoutId(): Int = R.layout.fragment_setting_dashboard

    override fun getPresenter(): BaseEmptyPresenter = BaseEmptyPresenter(this,getCompositeDisposable())

    /**
     * Every lookup goes through requireView(), so this must run after the fragment's view exists.
     * Any exception, such as a missing id, goes to MISACommon.handleException and skips every step
     * after the one that failed.
     */
    override fun initView(view: View) {
        try {
            val backButton: AppCompatImageView = requireView().findViewById(R.id.ivBack)
            backButton.onClick {
                mActivity.onBackPressed()
            }
            // Each switch writes its state to storage as soon as it changes. The four keys used by
            // these listeners must match the keys read back at the end of this method.
            requireView().findViewById<SwitchButton>(R.id.swNeedTask).setOnCheckedChangeListener { view, isChecked ->
                run {
                    AppPreferences.setBoolean("SAVE_CACHE_SETTING_NEED_TASK", isChecked)
                }
            }
            requireView().findViewById<SwitchButton>(R.id.swStatusTask).setOnCheckedChangeListener { view, isChecked ->
                run {
                    AppPreferences.setBoolean("SAVE_CACHE_SETTING_STATUS_TASK", isChecked)
                }
            }
            requireView().findViewById<SwitchButton>(R.id.swCountTaskToDay).setOnCheckedChangeListener { view, isChecked ->
                run {
                    AppPreferences.setBoolean("SAVE_CACHE_SETTING_TODAY", isChecked)
                }
            }

            requireView().findViewById<SwitchButton>(R.id.swCountTaskByEmployee).setOnCheckedChangeListener { view, isChecked ->
                run {
                    AppPreferences.setBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE", isChecked)
                }
            }
            // A card click only inverts its switch. Saving the new value depends on that switch's
            // change listener above, so each card must point at the same switch id its listener
            // uses.
            requireView().findViewById<CardView>(R.id.cardCountTaskToDay).onClick {
                requireView().findViewById<SwitchButton>(R.id.swCountTaskToDay).isChecked = !requireView().findViewById<SwitchButton>(R.id.swCountTaskToDay).isChecked
            }
            requireView().findViewById<CardView>(R.id.cardStatusTask).onClick {
                requireView().findViewById<SwitchButton>(R.id.swStatusTask).isChecked = !requireView().findViewById<SwitchButton>(R.id.swStatusTask).isChecked
            }
            requireView().findViewById<CardView>(R.id.cardListNeedTask).onClick {
                requireView().findViewById<SwitchButton>(R.id.swNeedTask).isChecked = !requireView().findViewById<SwitchButton>(R.id.swNeedTask).isChecked
            }
            requireView().findViewById<CardView>(R.id.cardCountTaskByEmployee).onClick {
                requireView().findViewById<SwitchButton>(R.id.swCountTaskByEmployee).isChecked = !requireView().findViewById<SwitchButton>(R.id.swCountTaskByEmployee).isChecked
            }
            // When nothing is stored, every key defaults to true, so all four switches start on
            // until the user saves a choice.
            requireView().findViewById<SwitchButton>(R.id.swNeedTask).isChecked = AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK",true)
            requireView().findViewById<SwitchButton>(R.id.swStatusTask).isChecked = AppPreferences.getBoolean("SAVE_CACHE_SETTING_STATUS_TASK",true)
            requireView().findViewById<SwitchButton>(R.id.swCountTaskToDay).isChecked = AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY",true)
            requireView().findViewById<SwitchButton>(R.id.swCountTaskByEmployee).isChecked = AppPreferences.getBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE",true)
        }catch (ex: Exception){
            MISACommon.handleException(ex)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // This is posted after the base cleanup, so subscribers hear about possibly changed
        // settings once the user leaves this screen.
        EventBus.getDefault().post(SettingDashboardEvent())
    }
}
