/*
 * Shows a dialog for picking an icon from a server-fetched list and a color from a fixed palette,
 * then returns both through a callback. initView builds the icon grid and the color row, wires the
 * buttons, and only then starts the fetch. When the response arrives, the selection flags in both
 * lists are synced to nameIcon and headerColor. The click handlers update those two fields, and
 * Save reads them. Because onSaveIcon and nameIcon are lateinit, the caller must set them before
 * the dialog is shown.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.dialog

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_choose_icon_fragment.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.*
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanColorAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanIconAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.entity.KanBanColorEntity
import vn.com.cyretro.tms.entity.DataIconEntity
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * Screen choose Icon
 */
class ChooseIconDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Callback that receives the chosen icon name and the color hex string when Save is clicked.
     */
    interface OnSaveIcon {
        fun onSaveIcon(iconName: String, color: String)
    }

    lateinit var onSaveIcon: OnSaveIcon
    lateinit var adapterIcon: KanBanIconAdapter
    lateinit var adapterColor: KanBanColorAdapter
    var headerColor = "#35BE45"
    /**
     * Must be assigned before the fetch result arrives; an empty string means the first icon in
     * the response is chosen.
     */
    lateinit var nameIcon: String
    /**
     * Kept so that onDestroyView can cancel an in-flight request.
     */
    private var disposable: Disposable? = null

    /**
     * Runs the icon request on the io scheduler and delivers the result on the main thread, where
     * the adapters and views are touched.
     */
    private fun callService() {
        try {
            TaskAPIClient.newInstance().getIcon()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<List<DataIconEntity>>> {
                    override fun onNext(t: BaseAppResponse<List<DataIconEntity>>) {
                        val lstData = t.data as List<DataIconEntity>
                        // With an empty name, the first icon is marked and its name is adopted,
                        // which requires the list to be non-empty.
                        if (nameIcon == "") {
                            lstData[0].select = true
                            nameIcon = lstData[0].iconName!!
                        } else {
                            // Otherwise, every entry whose iconName equals nameIcon is marked and
                            // the rest are cleared; if nothing matches, no icon appears selected.
                            for (i in lstData) {
                                i.select = i.iconName == nameIcon
                            }
                        }
                        adapterIcon.data = lstData
                        // The grid gets its adapter only after the data arrives.
                        rcvIcon.adapter = adapterIcon

                        // Re-syncs the palette to headerColor, which replaces the initial flag set
                        // on the first color in getItemColorDummyData.
                        val colorEntity = adapterColor.data
                        if (colorEntity != null) {
                            for (i in colorEntity) {
                                i.select = headerColor == i.color
                            }
                        }
                        adapterColor.notifyDataSetChanged()
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                })
        } catch (ex: Exception) {
            try {
                MISACommon.handleException(ex)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Fixed palette of nine colors, each pairing a hex string with a color resource; only the blue
     * entry starts selected.
     */
    private fun getItemColorDummyData(): List<KanBanColorEntity> {
        return arrayListOf(
            KanBanColorEntity("#2196F3", R.color.blueTag, true),
            KanBanColorEntity("#21E5F3", R.color.azureTag, false),
            KanBanColorEntity("#65B432", R.color.darkGreenTag, false),
            KanBanColorEntity("#4CD964", R.color.greenTag, false),
            KanBanColorEntity("#EEC300", R.color.darkOrangeTag, false),
            KanBanColorEntity("#FF9500", R.color.orangeTag, false),
            KanBanColorEntity("#FF6566", R.color.redTag, false),
            KanBanColorEntity("#B87DFC", R.color.purpleTag, false),
            KanBanColorEntity("#FF91F8", R.color.roseTag, false)
        )
    }

    private fun initColorRecyclerView() {
        try {
            rcvColor.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            rcvColor.setHasFixedSize(true)
            adapterColor = KanBanColorAdapter(context!!)
            adapterColor.data = getItemColorDummyData()
            adapterColor.setOnClickItem(object : KanBanColorAdapter.OnClickItem {
                override fun onClickItem(entity: KanBanColorEntity) {
                    // Only headerColor is stored here; this handler does not touch any select
                    // flags.
                    headerColor = entity.color
                }
            })

            rcvColor.adapter = adapterColor
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initIconRecyclerView() {
        try {
            // Icons are laid out in six columns.
            rcvIcon.layoutManager = GridLayoutManager(
                context,
                6
            )

            rcvIcon.setHasFixedSize(true)
            adapterIcon = KanBanIconAdapter(context!!)
            adapterIcon.setOnClickItem(object : KanBanIconAdapter.OnClickItem {
                override fun onClickItem(entity: DataIconEntity) {
                    // Clearing every flag before marking the clicked entry leaves exactly one icon
                    // selected.
                    val entities = adapterIcon.data!!
                    for (i in entities) {
                        i.select = false
                    }
                    entity.select = true
                    nameIcon = entity.iconName!!
                    adapterIcon.notifyDataSetChanged()
                }
            })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener(view: View) {
        btnSave.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_icon_fragment
    }

    override fun onDestroyView() {
        // Disposing first stops a late response from reaching views that are being destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun getLayoutWidth(): Int {
        // Dialog width is the screen width minus a 50sdp margin, so a 1080px screen with 50sdp at
        // 150px gives 930px.
        return MISACommon.getScreenWidth(activity!!) -
                resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            // Both adapters must exist before callService, because onNext assigns to adapterIcon
            // and reads adapterColor.
            initIconRecyclerView()
            initColorRecyclerView()
            initListener(view)
            callService()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onClick(view: View?) {
        try {
            when (view?.id) {
                vn.com.cyretro.ml.tms.R.id.btnSave -> {
                    // Passes whatever nameIcon and headerColor currently hold.
                    onSaveIcon.onSaveIcon(nameIcon, headerColor)
                }
                vn.com.cyretro.ml.tms.R.id.ivCancel -> {
                    dismissAllowingStateLoss()
                }
                vn.com.cyretro.ml.tms.R.id.btnCancel -> {
                    dismissAllowingStateLoss()
                }
            }
            // Runs after every click, so the dialog also closes after Save.
            dismiss()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
