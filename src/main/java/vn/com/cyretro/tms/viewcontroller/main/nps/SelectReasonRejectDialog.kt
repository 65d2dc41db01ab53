/*
 * Shows a dialog that lists a fixed set of NPS reasons in a vertical RecyclerView. When a row is
 * picked, the optional consumer receives the adapter's reason string, the row position and that
 * reason's enum value, and then the dialog closes. The row at positionSelected is given to the
 * adapter as the current choice.
 */
package vn.com.cyretro.tms.viewcontroller.main.nps

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.reason_reject_dialog.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ReasonNPS
import vn.com.cyretro.tms.entity.enums.ReasonTypeEnum

/**
 * Tạo mới dialog chọn lý do đánh giá NPS
 * */
class SelectReasonRejectDialog(
    positionSelected: Int = -1, consumer: ((reason: String, position: Int, reasonEnum: Int) -> Unit)? = null
): BaseDialogFragment(){
    /**
     * When null, picking a row only dismisses the dialog.
     */
    var consumer: ((reason: String, position: Int, reasonEnum: Int) -> Unit)? = consumer
    /**
     * The default of -1 is passed to the adapter unchanged.
     */
    var positionSelected: Int = positionSelected

    override fun getLayoutId(): Int {
        return R.layout.reason_reject_dialog
    }

    override fun getLayoutWidth(): Int {
        // The dialog is the screen width minus _36sdp, which leaves a side margin.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._36sdp)
    }

    /**
     * Init View
     */
    override fun initView(view: View) {
        try {
            setCanceledOnTouchOutside(true)
            // The order of these adds fixes each row's position. For example, position 7 maps back
            // to ReasonOther.
            val listData = ArrayList<ReasonNPS>()
            listData.add(ReasonNPS(ReasonTypeEnum.ProductError))
            listData.add(ReasonNPS(ReasonTypeEnum.SlowProcessingSpeed))
            listData.add(ReasonNPS(ReasonTypeEnum.SecurityNotGood))
            listData.add(ReasonNPS(ReasonTypeEnum.ProductNotGood))
            listData.add(ReasonNPS(ReasonTypeEnum.UseConvenient))
            listData.add(ReasonNPS(ReasonTypeEnum.SupportServiceNotGood))
            listData.add(ReasonNPS(ReasonTypeEnum.HighPrice))
            listData.add(ReasonNPS(ReasonTypeEnum.ReasonOther))

            val orderDayAdapter =
                ReasonRejectAdapter(listData,positionSelected,
                    requireContext(),{reason, position ->
                        consumer?.invoke(reason, position, listData[position].reasonType.value)
                        // Closing only after notifying lets each showing report a single pick.
                        dismiss()
                    })
            rcvData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rcvData.adapter = orderDayAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
