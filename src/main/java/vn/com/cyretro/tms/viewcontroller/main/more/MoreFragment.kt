/*
 * Fragment for the "more" settings screen. It shows the cached user's avatar, name and email, and
 * a language row that is synced with CacheLanguage. It shows a company switcher only for
 * multi-tenant logins, and a switch whose value is kept in MISACache under "USING_BACKGROUND".
 * Logout asks the presenter to unregister the device, then clears the stored preferences but keeps
 * the MISA ID. From onAttach until onDetach the fragment is subscribed to EventBus, so an
 * OnSuccessUserInfo event rebinds the user fields. The presenter reports the outcome of device
 * removal back through the IMoreView callbacks.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import butterknife.OnClick
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.popup.LanguagePopup
import vn.com.cyretro.tms.viewcontroller.main.more.choosecompany.ChooseCompanyFragment
import vn.com.cyretro.tms.viewcontroller.main.more.infoapp.InfoApplicationActivity
import vn.com.cyretro.tms.viewcontroller.main.more.misapoint.PointActivity

class MoreFragment : BaseFragment<MorePresenter>(), IMoreView {

    override fun getLayoutId(): Int =
        R.layout.fragment_more

    companion object {
        fun newInstance(): MoreFragment = MoreFragment()
    }

    override fun getPresenter(): MorePresenter {
        // The presenter gets this fragment as its view and the base class's compositeDisposable,
        // so its results come back through onSuccessRemoveDevice and onFailRemoveDevice.
        return MorePresenter(this, compositeDisposable)
    }

    /**
     * The email field uses misaidEmail and falls back to email only when misaidEmail is null.
     * Because it calls requireView, it must run after the view exists; otherwise it throws
     * IllegalStateException.
     */
    private fun bindUserInfo() {
        requireView().findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromUrl(MISACommon.getLinkAvatar())
        requireView().findViewById<TextView>(R.id.tvFullName).text = MISACommon.getCacheUser()?.fullName
        requireView().findViewById<TextView>(R.id.tvEmail).text =
            MISACommon.getCacheUser()?.misaidEmail ?: MISACommon.getCacheUser()?.email
    }

    /**
     * Registers only when the Firebase token is non-empty and NEED_REGISTER_DEVICE is true. A
     * missing flag counts as true. Any exception goes to handleException and is not rethrown.
     */
    private fun checkRegisterDevice() {
        try {
            context?.let { FirebaseApp.initializeApp(it) }
            val firebaseToken = FirebaseInstanceId.getInstance().token
            val needRegisterDevice = AppPreferences.getBoolean(
                "NEED_REGISTER_DEVICE",
                true
            )
            // Register the device with its firebase token
            if (!MISACommon.isNullOrEmpty(firebaseToken) && needRegisterDevice) {
                firebaseToken?.let { mPresenter.registerDevice(it) }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            // Matching uses contains and checks "en" before "de". So "en-US" resolves to English,
            // and a null or unmatched value falls back to "vi". setCurrentLanguage then writes the
            // normalized code back to CacheLanguage.
            when {
                MISACommon.getCacheLanguage()?.contains("en") == true -> {
                    setCurrentLanguage("en")
                }
                MISACommon.getCacheLanguage()?.contains("de") == true -> {
                    setCurrentLanguage("de")
                }
                else -> {
                    setCurrentLanguage("vi")
                }
            }
            bindUserInfo()

            // The row is visible only when isMultiTenants is exactly true. A null response, null
            // data or false hides it.
            requireView().findViewById<RelativeLayout>(R.id.rlBackgroundCompany).visibility =
                if (MISACommon.getResponseLogin()?.data?.isMultiTenants == true) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvCompany).text =
                AppPreferences.getString("COMPANY_NAME")
            requireView().findViewById<RelativeLayout>(R.id.rlBackgroundCompany)
                .setOnClickListener {
                    disableView(view)
                    AloneFragmentActivity.with(requireContext())
                        .start(ChooseCompanyFragment::class.java)
                }

            // When the key has never been stored, the switch starts on.
            requireView().findViewById<SwitchCompat>(R.id.swUsingBackground).isChecked =
                MISACache.getInstance()
                    .getBoolean("USING_BACKGROUND", true)

            // The listener reads isChecked after the toggle has applied, so the stored value
            // matches what the user sees. The activity layout is refreshed afterwards.
            requireView().findViewById<SwitchCompat>(R.id.swUsingBackground).onClick {
                MISACache.getInstance().putBoolean(
                    "USING_BACKGROUND",
                    requireView().findViewById<SwitchCompat>(R.id.swUsingBackground).isChecked
                )
                activity?.let { MISACommon.refreshLayout(it) }
            }

            // Hide layout misa point
            if (MISACommon.isMisa()) {
                requireView().findViewById<LinearLayout>(R.id.lnMisaPoint).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnMisaPoint).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach keeps the event subscription tied to the
        // attachment period. That stops the bus from holding a detached fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Open the MISA point screen
     */
    private fun navigateToFrameWorkMisaPoint() {
        try {
            startActivity(Intent(context, PointActivity::class.java))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @Subscribe
    fun OnSuccessUserInfoEvent(event: OnSuccessUserInfo) {
        try {
            requireView().findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromUrl(
                MISACommon.getLinkAvatar()
            )
            bindUserInfo()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The order matters. The MISA ID is read in decrypted form before the preferences are cleared,
     * then encrypted again and written back afterwards. Reading it after clear would lose it.
     */
    override fun onSuccessRemoveDevice() {
        try {
            // Mark the device as needing registration again
            AppPreferences.setBoolean("NEED_REGISTER_DEVICE", true)

            // Keep the MISA ID so it survives clearing the preferences
            val oldMisaId =
                AppPreferences.getStringDecrypt("CACHE_MISA_ID")

            // Go back to login and clear the cache
            startActivity(Intent(context, LoginActivity::class.java))
            activity?.finish()

            AppPreferences.clear()
            AppPreferences.clearByKey("CACHE_FILTER_REPORT_EMPLOYEE_1")
            // Drops the permission data that the application keeps in TMSApplication.
            TMSApplication.setPermissionItemEntity(null)

            // Restore the MISA ID
            AppPreferences.setString(
                "CACHE_MISA_ID",
                AppPreferences.encrypt(oldMisaId)
            )
            AppPreferences.setString(
                "CACHE_FILTER_REPORT_EMPLOYEE_1",
                null
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onFailRemoveDevice(error: String?) {
        // Shows the error and triggers reLogin. checkRegisterDevice then registers again only if
        // the token is present and NEED_REGISTER_DEVICE is true.
        try {
            showToastError(error)
            context?.let { MISACommon.reLogin(it) }
            // Try registering the device again
            checkRegisterDevice()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set Current Language
     */
    private fun setCurrentLanguage(state: String) {
        try {
            when (state) {
                "de" -> {
                    CacheLanguage.setString(
                        "CACHE_LANGUAGE",
                        "de"
                    )
                    requireView().findViewById<TextView>(R.id.tvLanguage).text = getString(R.string.german)
                }
                "en" -> {
                    CacheLanguage.setString(
                        "CACHE_LANGUAGE",
                        "en"
                    )
                    requireView().findViewById<TextView>(R.id.tvLanguage).text = getString(R.string.english)
                }
                else -> {
                    CacheLanguage.setString(
                        "CACHE_LANGUAGE",
                        "vi"
                    )
                    requireView().findViewById<TextView>(R.id.tvLanguage).text = getString(R.string.vietnamese)
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * show popup chọn ngôn ngữ
     */
    private fun showPopupLanguage() {
        // If context is null, both the list and the popup are null. Every later safe call is then
        // skipped and nothing is shown.
        try {
            val list = context?.let { MISACommon.getDataLanguage(it) }
            // create popup
            val languagePopup = context?.let { LanguagePopup(it) }
            languagePopup?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            languagePopup?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // set selected
            list?.forEach {
                // The item whose option equals the cached language is marked as selected. The
                // comparison is an exact string match, unlike the contains check in initView.
                it.isSelected = it.option == MISACommon.getCacheLanguage()
            }

            // set data
            if (list != null) {
                languagePopup?.setData(list)
            }

            // setOnClickItem
            languagePopup?.setOnClickItem(object : LanguagePopup.OnClickItem {
                // Example: with "vi" cached, tapping "en" sets the label to English, calls
                // setLocale("en") and refreshes the activity. Tapping "vi" again only dismisses
                // the popup. An unknown option shows the English label, but setLocale still
                // receives the raw option.
                override fun onClickItem(entity: ObjectPopup) {
                    // chỉ xử lý khi có thay đổi trong option
                    if (entity.option != CacheLanguage.getString("CACHE_LANGUAGE")) {
                        when (entity.option) {
                            "vi" -> {
                                setCurrentLanguage("vi")
                            }
                            "en" -> {
                                setCurrentLanguage("en")
                            }
                            "de" -> {
                                setCurrentLanguage("de")
                            }
                            else -> {
                                setCurrentLanguage("en")
                            }
                        }
                        // set locale
                        MISACommon.setLocale(entity.option, resources)

                        // refresh by layout toàn bộ layout
                        activity?.let { MISACommon.refreshLayout(it) }
                    }

                    // dismiss popup
                    languagePopup?.dismiss()
                }

            })

            // show popUp at x, y offX offsetY in target view.
            languagePopup?.showAsDropDown(
                requireView().findViewById<TextView>(R.id.tvLanguage),
                -resources.getDimensionPixelOffset(R.dimen._50sdp),
                resources.getDimensionPixelOffset(R.dimen._10sdp),
                Gravity.BOTTOM
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A single handler serves all five rows and dispatches on the clicked view's id.
     */
    @OnClick(
        R.id.lnLanguage,
        R.id.lnAbout,
        R.id.lnLogout,
        R.id.lnRating,
        R.id.lnMisaPoint
    )
    fun onclick(view: View) {
        try {
            when (view.id) {
                R.id.lnLogout -> {
                    val dialog =
                        DialogConfimrMessage.newInstance(
                            null,
                            getString(R.string.are_you_sure_log_out),
                            getString(R.string.yes),
                            getString(R.string.no),
                            {
                                // The local logout in onSuccessRemoveDevice runs right after the
                                // unregistration request is issued. It does not wait for the
                                // presenter's result.
                                mPresenter.unRegisterDevice()
                                onSuccessRemoveDevice()
                            })
                    // The confirmation dialog is shown with the parent fragment manager, and its
                    // callback runs only when the user confirms.
                    dialog.show(parentFragmentManager)
                }
                R.id.lnAbout -> {
                    startActivity(Intent(context, InfoApplicationActivity::class.java))
                }
                R.id.lnLanguage -> {
                    showPopupLanguage()
                }

                R.id.lnMisaPoint -> {
                    navigateToFrameWorkMisaPoint()
                }
                R.id.lnRating -> {
                    val appPackageName = context?.packageName // getPackageName() from Context or Activity object
                    val appUrl = "market://details?id=$appPackageName"
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sets the same fields as bindUserInfo but is public and has no try/catch. If the view is
     * missing, the IllegalStateException from requireView reaches the caller.
     */
    fun setDisplayUser() {
        requireView().findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromUrl(MISACommon.getLinkAvatar())
        requireView().findViewById<TextView>(R.id.tvFullName).text = MISACommon.getCacheUser()?.fullName
        requireView().findViewById<TextView>(R.id.tvEmail).text =
            MISACommon.getCacheUser()?.misaidEmail ?: MISACommon.getCacheUser()?.email
    }
}
