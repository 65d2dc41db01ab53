/*
 * Shows a bottom-sheet dialog whose list offers EFilterList entries as rows, each drawn by
 * FilterListerDelegate. onCreate applies the sheet style, onCreateView inflates the layout, and
 * onViewCreated wires the cancel icon, builds the adapter and fills it. Picking a row hands that
 * entry to consumer and closes the sheet, while isKanban decides which entries are listed.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.extension.onClick

/**
 * selectItem goes unchanged to the row delegate, and consumer defaults to a no-op, so a sheet
 * built without a callback just closes on selection.
 */
class FilterListBottomSheet(
    var selectItem: EFilterList? = null,
    var consumer: (EFilterList) -> Unit = {}, var isKanban: Boolean = false
) : BottomSheetDialogFragment() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so the dialog picks up the
        // BottomSheetDialog theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filter_list_bottom_sheet, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick {
            // Closing through the cancel icon never calls consumer.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvFilter).layoutManager =
            LinearLayoutManager(context)
        val adapter = MultiTypeAdapter()
        adapter.register(
            EFilterList::class.java,
            FilterListerDelegate(selectItem) {
                // consumer runs before dismissal, so the callback fires while the sheet is still
                // showing.
                consumer(it)
                dismissAllowingStateLoss()
            })
        // Only the kanban view offers the "no sorting" option
        if (isKanban){
            // Kanban gets seven rows with NONE first, and the other list gets the same six date
            // entries without it.
            adapter.items = (
                arrayListOf(
                    EFilterList.NONE,
                    EFilterList.CREATE_DATE_ASC,
                    EFilterList.CREATE_DATE_DESC,
                    EFilterList.FINISH_DATE_ASC,
                    EFilterList.FINISH_DATE_DESC,
                    EFilterList.START_DATE_ASC,
                    EFilterList.START_DATE_DESC,
                )
            )
        }else{
            adapter.items = (
                arrayListOf(
                    EFilterList.CREATE_DATE_ASC,
                    EFilterList.CREATE_DATE_DESC,
                    EFilterList.FINISH_DATE_ASC,
                    EFilterList.FINISH_DATE_DESC,
                    EFilterList.START_DATE_ASC,
                    EFilterList.START_DATE_DESC,
                )
            )
        }

        requireView().findViewById<RecyclerView>(R.id.rvFilter).adapter = adapter
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
