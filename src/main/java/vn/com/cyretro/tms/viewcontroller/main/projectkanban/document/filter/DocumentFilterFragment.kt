/*
 * Shows a document filter screen with a date row and an uploader row, lets the user edit each row
 * through a bottom sheet or dialog, and returns the edited list through a callback. newInstance
 * sets the project, callback and filter list before initView builds the RecyclerView. A row click
 * goes through processClickItem to the uploader dialog or the date bottom sheet, and a date choice
 * then takes either the custom-range path or the preset-range path. Each edit changes the shared
 * DocumentFilterObject in place and then calls notifyDataSetChanged, while titleDate carries the
 * last chosen date label into the next bottom sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.filter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.fragment_project_kanban_filter.*
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterDateObject
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterObject
import vn.com.cyretro.tms.entity.filter.document.EDocumentFilter
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseWhoMade
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.adapter.DocumentFilterViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.filter.SettingDateReportBottomSheet

class DocumentFilterFragment : BaseFragment<BaseEmptyPresenter>() {
    /**
     * Receives true with the list when Apply is tapped, and false with null when the close icon is
     * tapped.
     */
    var consumer: ((Boolean, ArrayList<DocumentFilterObject>?) -> Unit)? = null
    var project: Project? = null

    var settingDateReportBottomSheet: SettingDateReportBottomSheet? = null

    companion object {
        fun newInstance(
            project: Project? = null,
            consumer: ((Boolean, ArrayList<DocumentFilterObject>?) -> Unit)? = null,
            listDocumentFilter: ArrayList<DocumentFilterObject>?,
        ): DocumentFilterFragment {
            val documentFilterFragment = DocumentFilterFragment()
            documentFilterFragment.project = project
            documentFilterFragment.consumer = consumer
            // A null list becomes an empty one, so initView adds the default rows.
            documentFilterFragment.listDocumentFilter = listDocumentFilter ?: ArrayList()
            return documentFilterFragment
        }
    }

    var listDocumentFilter: ArrayList<DocumentFilterObject> = ArrayList()
    var adapter: MultiTypeAdapter = MultiTypeAdapter()

    var titleDate : String = "";

    override fun initView(view: View) {
        try {
            // With an empty list the label starts as today. Otherwise it takes the label of the
            // DATE row's timeEnum, and if several DATE rows carry a date, the last one wins.
            if (listDocumentFilter.isEmpty()) {
                titleDate = getString(R.string.to_day)
            } else {
                listDocumentFilter.forEach{
                    if (it.type == EDocumentFilter.DATE && it.date != null){
                        titleDate = getString(it.date?.timeEnum?.title ?: 0)
                    }
                }
            }
            // Default rows are added only when nothing was passed in, in DATE then UPLOADER order,
            // which is also the order they are shown in.
            if (listDocumentFilter.isNullOrEmpty()) {
                listDocumentFilter.add(DocumentFilterObject(EDocumentFilter.DATE))
                listDocumentFilter.add(DocumentFilterObject(EDocumentFilter.UPLOADER))
            }
            rcvDataFilter.layoutManager = LinearLayoutManager(context)
            val documentFilterViewHolder = DocumentFilterViewHolder().apply {
                consumer = {
                    processClickItem(it)
                }
            }
            adapter.register(DocumentFilterObject::class.java, documentFilterViewHolder)
            // The adapter holds this same list object, so edits made to its items appear once
            // notifyDataSetChanged runs.
            adapter.items = listDocumentFilter
            rcvDataFilter.adapter = adapter
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): BaseEmptyPresenter {
        return BaseEmptyPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_kanban_filter
    }

    private fun initListener() {
        try {
            ivCancelFilter.onClick {
                consumer?.invoke(false, null)
            }
            // Reset clears each row's member and date but keeps the rows. It does not call
            // consumer or change titleDate.
            tvCancelFilter.onClick {
                listDocumentFilter.forEach {
                    it.member = null
                    it.date = null
                }
                adapter.notifyDataSetChanged()
            }
            tvApply.onClick {
                consumer?.invoke(true, listDocumentFilter)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    private fun processChooseCalendar(item: DocumentFilterObject) {
        try {
            settingDateReportBottomSheet = SettingDateReportBottomSheet()
            settingDateReportBottomSheet?.isFilterDocument = true
            // Passes the last chosen date label to the sheet.
            settingDateReportBottomSheet?.title = titleDate
            settingDateReportBottomSheet?.titleBottomSheet = getString(R.string.upload_date)
            settingDateReportBottomSheet?.onClickItem = (object :
                SettingDateReportBottomSheet.OnClickItem {
                override fun onClickItem(title: String, model: BottomSheetModel) {
                    // The FROM_DATE_TO_DATE key opens the custom range dialog. Any other key is
                    // handled as a TimeFilterEnum name.
                    if (model.key == "FROM_DATE_TO_DATE") {
                        processChooseCustomDate(item, model, title)
                    } else {
                        processChooseOptionDate(item, model, title)
                    }
                    // Runs as soon as an option is picked. For the custom range, this happens
                    // before the range dialog is confirmed.
                    titleDate = title
                }
            })
            // Without a fragment manager the method returns and nothing is shown.
            settingDateReportBottomSheet?.show(this.fragmentManager ?: return)
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun processChooseCustomDate(
        item: DocumentFilterObject,
        model: BottomSheetModel,
        title: String
    ) {
        try {
            // Creates the date holder first, so the safe-call writes below actually store values.
            if (item.date == null) item.date = DocumentFilterDateObject()
            // A missing or unparseable stored start date falls back to the current time, and the
            // same rule applies to the end date below.
            val fromDate =
                if (item.date?.startDate == null) {
                    DateTime.now().toDate()
                } else {
                    DateTimeUtil.convertStringToDate(item.date?.startDate ?: "")
                        ?: DateTime.now().toDate()
                }
            val toDate =
                if (item.date?.endDate == null) {
                    DateTime.now().toDate()
                } else {
                    DateTimeUtil.convertStringToDate(item.date?.endDate ?: "")
                        ?: DateTime.now().toDate()
                }
            // If fragmentManager is null the dialog is skipped, but item.date has already been
            // created.
            fragmentManager?.apply {
                DialogChooseFromAndEndDate()
                    .setFromDate(fromDate)
                    .setToDate(toDate)
                    .setConsumer { fromDate, toDate ->
                        titleDate = title
                        // The custom range is saved with timeEnum CUSTOM. Both ends are formatted
                        // with the same pattern, which ends in a zone offset.
                        item.date?.timeEnum = TimeFilterEnum.CUSTOM
                        item.date?.startDate = DateTimeUtil.convertDateToString(
                            fromDate?.time,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                        )
                        item.date?.endDate = DateTimeUtil.convertDateToString(
                            toDate?.time,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                        )

                        adapter.notifyDataSetChanged()
                    }.show(this)
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun processChooseOptionDate(
        item: DocumentFilterObject,
        model: BottomSheetModel,
        title: String
    ) {
        try {
            if (item.date == null) {
                item.date = DocumentFilterDateObject()
            }
            // valueOf throws for a key that is not an enum name. That exception is caught below,
            // so the row keeps its empty date object and the list is not refreshed. A null key
            // leaves timeEnum null.
            item.date?.timeEnum = model?.key?.let { TimeFilterEnum.valueOf(it) }
            // getTimeFilterByEnum computes the range for the preset, and its callback stores both
            // ends through convertServerTime in the same pattern as the custom range.
            DateTimeUtil.getTimeFilterByEnum(model?.key?.let {
                TimeFilterEnum.valueOf(
                    it
                )
            }) { fromDate, toDate ->
                item.date?.startDate =
                    DateTimeUtil.convertServerTime(
                        fromDate.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                item.date?.endDate =
                    DateTimeUtil.convertServerTime(
                        toDate.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                adapter.notifyDataSetChanged()
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun processChooseUploader(item: DocumentFilterObject) {
        try {
            val dialogChooseWhoMade =
                DialogChooseWhoMade.newInstance(getString(R.string.choose_uploader)).apply {
                    // Preselects the row's current members and allows picking several.
                    listMembers = item.member
                    isMultiSelect = true
                    setprojectID(project?.projectID)
                }
            // The dialog's selection replaces the whole member list rather than being merged into
            // it.
            dialogChooseWhoMade.selectListMember = { list ->
                item.member = list
                adapter.notifyDataSetChanged()
            }
            fragmentManager?.let {
                dialogChooseWhoMade.show(it)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun processClickItem(item: DocumentFilterObject) {
        try {
            // Any row type other than UPLOADER or DATE is ignored.
            when (item.type) {
                EDocumentFilter.UPLOADER -> {
                    processChooseUploader(item)
                }
                EDocumentFilter.DATE -> {
                    processChooseCalendar(item)
                }
                else -> {}
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
