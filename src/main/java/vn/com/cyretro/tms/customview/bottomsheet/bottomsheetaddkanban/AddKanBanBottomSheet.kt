/*
 * Shows a bottom sheet where the user adds or edits a kanban column by typing a name, choosing a
 * header color from a fixed palette and choosing an icon loaded from the server. The caller must
 * set the public fields before the view is created, because onCreateView reads them straight away
 * through initView: type and onClickSave in all cases, plus entity, contentEdit, headerColor and
 * nameIcon when editing. The color and icon click callbacks write headerColor and nameIcon, and
 * onClick reads both when Save is pressed. Save builds an AddColumnParam or an EditColumnParam,
 * passes it to onClickSave and then dismisses the sheet. onDismiss then sets the host activity's
 * orientation from isOrientation.
 */
package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanColorAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter.KanBanIconAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.entity.KanBanColorEntity
import vn.com.cyretro.tms.entity.DataIconEntity
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.service.task.TaskAPIClient

class AddKanBanBottomSheet:BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Palette entries are matched against this value case-insensitively. Because the default
     * "#35BE45" is not in the palette, every color swatch starts unselected unless the caller sets
     * a palette color.
     */
    var headerColor : String = "#35BE45"
    /**
     * Compared against ADD and EDIT. It picks the title, whether the name is prefilled, and which
     * param Save builds. Any value other than ADD makes Save build an EditColumnParam.
     */
    var type: Int = 0
    lateinit var edInputColumn: EditText
    lateinit var rcvColor: RecyclerView
    lateinit var rcvIcon: RecyclerView
    lateinit var btnCancel : TextView
    lateinit var btnSave : TextView
    lateinit var ivCancel : AppCompatImageView
    lateinit var tvTitleKanBan : TextView
    /**
     * When false, onDismiss locks the activity to portrait. When true, onDismiss hands orientation
     * back to the user setting.
     */
    var isOrientation: Boolean = false

    /**
     * nội dung chỉnh sửa
     */
    var contentEdit : String = ""

    /**
     * Only used when building the ADD param.
     */
    var projectId : Int = 0

    /**
     * Read only by Save in ADD mode, to work out the next sort order, so it must be assigned
     * before Save is pressed.
     */
    lateinit var listKanBan : List<KanbansItem>
    lateinit var adapterIcon: KanBanIconAdapter
    /**
     * Compared lowercased against icon names. When it is null or empty, the first loaded icon is
     * selected and its name is adopted.
     */
    var nameIcon : String? = null
    /**
     * Entity Edit Kanban
     */
    var entity: KanbansItem? = null
    /**
     * Both overloads have empty default bodies, so an implementer overrides only the one for the
     * mode it opens.
     */
    interface OnClickSave {
        fun onClickSave(body: AddColumnParam) {}
        fun onClickSave(body: EditColumnParam) {}
    }

    companion object {
        const val ADD = 0
        const val EDIT = 1
    }


    /**
     * Interface click btn thêm cột kanban
     */
    lateinit var onClickSave: OnClickSave
    /**
     * Gọi Api lấy Icon
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun callService(){
        // The request runs on the io scheduler and results arrive on the main thread. onError is
        // empty, so after a failed request the icon grid keeps no adapter and nameIcon is left
        // unchanged.
        try{
            TaskAPIClient.newInstance().getIcon().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :Observer<BaseAppResponse<List<DataIconEntity>>>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onNext(t: BaseAppResponse<List<DataIconEntity>>) {
                        // A null data field is treated as an empty icon list.
                        val list = t.data ?: emptyList()
                        // If no icon was requested, the first icon is preselected. Otherwise only
                        // the icon whose name matches case-insensitively is selected; for example,
                        // nameIcon "Star" selects "star".
                        if(nameIcon.isNullOrEmpty()){
                            list.firstOrNull()?.setSelect(true)
                        }else{
                            for (i in list){
                                i.setSelect(i.getIconName()?.lowercase() == nameIcon!!.lowercase())
                            }
                        }
                        // The adapter is attached only here, so the icon grid stays empty until
                        // the response arrives.
                        adapterIcon.setData(list)
                        rcvIcon.adapter = adapterIcon
                        // Adopting the first icon's name means Save sends the highlighted icon
                        // even if the user never taps one. With an empty list, nameIcon stays
                        // null.
                        if(nameIcon.isNullOrEmpty()){
                            nameIcon = list.firstOrNull()?.getIconName()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })

        }catch (e : Exception){
            try {
                MISACommon.handleException(e)
            } catch (e1: Exception) {
                MISACommon.handleException(e1)
            }
        }
    }
    /**
     * return data item màu
     */
    private fun getItemColorDummyData(): List<KanBanColorEntity> {
        // Each entry holds the hex string that Save sends, a color resource for display and an
        // initial selection flag. The loop in initColorRecyclerView overwrites those flags.
        val list = ArrayList<KanBanColorEntity>()
        list.add(KanBanColorEntity("#2196F3",R.color.blueTag,true))
        list.add(KanBanColorEntity("#21E5F3",R.color.azureTag,false))
        list.add(KanBanColorEntity("#65B432",R.color.darkGreenTag,false))
        list.add(KanBanColorEntity("#4CD964",R.color.greenTag,false))
        list.add(KanBanColorEntity("#EEC300",R.color.darkOrangeTag,false))
        list.add(KanBanColorEntity("#FF9500",R.color.orangeTag,false))
        list.add(KanBanColorEntity("#FF6566",R.color.redTag,false))
        list.add(KanBanColorEntity("#B87DFC",R.color.purpleTag,false))
        list.add(KanBanColorEntity("#FF91F8",R.color.roseTag,false))

        return list
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun initColorRecyclerView(view:View) {
        try{
            // The palette is shown as a single horizontal row.
            rcvColor.layoutManager = LinearLayoutManager(view.context,LinearLayoutManager.HORIZONTAL,false)
            rcvColor.setHasFixedSize(true)
            val adapter = KanBanColorAdapter(requireContext())

            adapter.setData(getItemColorDummyData())
            adapter.setOnClickItem(object : KanBanColorAdapter.OnClickItem{
                override fun onClickItem(entity: KanBanColorEntity) {
                    // Only headerColor is updated here; any visual reselection is left to the
                    // adapter.
                    headerColor = entity.color

                }

            })
            rcvColor.adapter = adapter
            // Selection flags are recomputed from headerColor so that EDIT mode highlights the
            // current color. For example, "#ff9500" highlights the orange entry.
            val list = adapter.getData()!!
            for (i in list){
                i.isSelect = i.color.lowercase() == headerColor.lowercase()
            }
            adapter.notifyDataSetChanged()
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun initIconRecyclerView(view: View) {
        try{
            // Icons are laid out six per row.
            rcvIcon.layoutManager = GridLayoutManager(view.context,6)
            rcvIcon.setHasFixedSize(true)
            adapterIcon = KanBanIconAdapter(requireContext())

            adapterIcon.setOnClickItem(object : KanBanIconAdapter.OnClickItem{
                override fun onClickItem(entity: DataIconEntity) {

                    // Keeps a single selection: every icon is cleared, the tapped one is marked,
                    // and its name becomes nameIcon for Save.
                    val list = adapterIcon.getData()!!
                    for (i in list){
                        i.setSelect(false)
                    }
                    entity.setSelect(true)
                    nameIcon = entity.getIconName()!!
                    adapterIcon.notifyDataSetChanged()

                }

            })

        }catch (e:Exception){
            MISACommon.handleException(e)
        }

    }

    private fun initListener() {
        try{
            btnCancel.setOnClickListener(this)
            btnSave.setOnClickListener(this)
            ivCancel.setOnClickListener(this)
        }catch (e :Exception){
            MISACommon.handleException(e)
        }
    }

    private fun initView(view: View) {
        try {
            initIconRecyclerView(view)
            initColorRecyclerView(view)
            edInputColumn.isFocusable = true
            // The keyboard request is delayed 200 ms, giving the sheet time to appear before the
            // EditText asks for input.
            Handler().postDelayed({
                MISACommon.showKeyboardWithEditText(edInputColumn)
            },200)
            // The initial Save state comes from contentEdit. In ADD mode, with the default empty
            // text, Save starts disabled and half transparent.
            btnSave.isEnabled = contentEdit.isNotEmpty()
            btnSave.alpha = if (contentEdit.isNotEmpty()) 1f else 0.5f
            // Starts the icon request; its result fills rcvIcon later, after this method has
            // returned.
            callService()
           when(type){
               ADD -> {
                   tvTitleKanBan.text = getString(R.string.add_column_kanban)
               }
               EDIT -> {
                   tvTitleKanBan.text = getText(R.string.edit_column)
                   // The prefill happens before the TextWatcher is attached, so it does not
                   // trigger afterTextChanged. The button state was already set from contentEdit
                   // above.
                   edInputColumn.setText(contentEdit)
                   // Moves the cursor to the end of the prefilled name.
                   edInputColumn.setSelection(contentEdit.length)
               }
           }
            edInputColumn.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Keeps Save enabled exactly when the field has text, dimming it to 0.5 alpha
                // otherwise.
                override fun afterTextChanged(p0: Editable?) {
                    if(p0.isNullOrEmpty()){
                        btnSave.isEnabled = false
                        btnSave.alpha = 0.5f
                    }else{
                        btnSave.isEnabled = true
                        btnSave.alpha = 1f
                    }
                }

            })
            // Click listeners are attached last, after the views are configured.
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's BottomSheetDialog style to the sheet.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All the lateinit views are bound here before initView runs, because initView and its
        // helpers use them.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_bottom_sheet_add_kanban, container,false)
        edInputColumn  = view.findViewById(R.id.edInputColumn)
        rcvColor = view.findViewById(R.id.rcvColor)
        rcvIcon = view.findViewById(R.id.rcvIcon)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnSave = view.findViewById(R.id.btnSave)
        ivCancel = view.findViewById(R.id.ivCancel)
        tvTitleKanBan = view.findViewById(R.id.tvTitleKanBan)
        initView(view)
       
        return view
    }


    @SuppressLint("SetTextI18n")
    override fun onClick(p0: View?) {
        try {

            when(p0?.id){
                R.id.btnCancel -> {
                    dismissAllowingStateLoss()
                    return
                }
                R.id.btnSave -> {
                    // This check repeats the disabled-button rule, so an empty name is rejected
                    // with a toast and no callback.
                    if(edInputColumn.text.toString().isEmpty()){
                        MISACommon.showToastError(requireContext(),getString(R.string.name_column_not_empty),Toast.LENGTH_SHORT)
                        return
                    }
                    when(type){
                        ADD -> {
                            // The new column goes after the highest existing sortOrder, with a
                            // null sortOrder counted as 0. For example, orders 1, 3 and 2 give 3,
                            // so the new column gets 4; an empty list gives 0, so it gets 1.
                            val maxRank= listKanBan.maxByOrNull { it.sortOrder ?: 0 }?.sortOrder ?: 0

                            // The arguments are positional. The name, color, project, rank and
                            // icon come from the current inputs; the other values are fixed.
                            val param = AddColumnParam(edInputColumn.text.toString(),
                                ArrayList(),false,1,headerColor,projectId,maxRank + 1,false,nameIcon,"white")
                            onClickSave.onClickSave(param)
                        }
                        else -> {
                            // Keeps the existing column's identity fields from entity and takes
                            // the name, color and icon from the current inputs.
                            val param = EditColumnParam(
                                null,
                                null,
                                headerColor,
                                entity?.projectID,
                                entity?.sortOrder,
                                entity?.kanbanID,
                                "white",
                                null,
                                edInputColumn.text.toString(),
                                entity?.tenantID,
                                entity?.editVersion,
                                2,
                                nameIcon
                            )
                            onClickSave.onClickSave(param)
                        }
                    }
                    // The sheet is dismissed only after the callback has returned, whichever mode
                    // was used.
                    dismissAllowingStateLoss()

                }

                R.id.ivCancel -> dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Chooses which orientation the host activity gets back when the sheet closes, as
        // described for isOrientation.
        if (!isOrientation) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
