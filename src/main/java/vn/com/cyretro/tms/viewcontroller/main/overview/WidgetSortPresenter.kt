/*
 * Turns the user's reordering into a MobileWidget payload and sends it to the server when Done is
 * pressed. sortWidget runs after each reorder and rebuilds the pending mobileWidget from the moved
 * block. It keeps the department and project order in fields, so sorting one block does not lose
 * an earlier sort of the other. callServiceSortItem then either reports no change, when sortWidget
 * was never called, or sends mobileWidget through the OverviewModel and reports success to the
 * view.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.login.MobileWidgetItem
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.entity.overview.WidgetSortItem
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class WidgetSortPresenter(
    view: IWidgetSortContract.IWidgetSortView,
    disposable: CompositeDisposable
) : BasePresenter<IWidgetSortContract.IWidgetSortView, OverviewModel>(view, disposable),
    IWidgetSortContract.IWidgetSortPresenter {

    /**
     * Stays null until the first sortWidget call; callServiceSortItem treats null as nothing to
     * send.
     */
    private var mobileWidget : MobileWidget? = null
    /**
     * department and project keep their contents across sortWidget calls, and each is refilled
     * from listAll only while it is empty, so the latest sorted order of one block survives a
     * later sort of the other block.
     */
    val department  = arrayListOf<MobileWidgetItem>()
    val project = arrayListOf<MobileWidgetItem>()

    override fun callServiceSortItem() {
        view.showDialogLoading()
        if (mobileWidget == null) {
            view.hideDialogLoading()
            view.onSortWithNoChange()
        } else {
            model?.async(this ,TaskAPIClient.newInstance().sortWidget(mobileWidget!!), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view.hideDialogLoading()
                    view.onSortSuccess(mobileWidget!!)
                }
                // On failure only the dialog is hidden; the screen stays open, and Done can be
                // pressed again with the same mobileWidget.
                override fun onFail(error: String?) {view.hideDialogLoading()}
            })
        }
    }

    /**
     * Every group in listAll and the sorted block needs at least one child, because the first
     * child decides the block's kind: a null widgetID means the personal block, and otherwise
     * isDepartment chooses department or project.
     */
    override fun sortWidget(listAll: ArrayList<WidgetSortItem>, listChildInBlockAfterSort: ArrayList<WidgetDisplaySortEntity>) {
        val overView = arrayListOf<MobileWidgetItem>()
        listAll.forEach {
            // Each personal group becomes one overview entry with order 0 and personalID 1; its
            // visibility comes from the group's first child.
            if(it.listData!![0].widgetID == null){
                overView.add(MobileWidgetItem(null,null,null,null,0,personalID = 1, isVisible = !it.listData!![0].isHide))
            }
        }
        // after sorting if the person sorted the department (department, project)
        if(listChildInBlockAfterSort[0].widgetID != null){
            // Each child's position in the sorted block becomes its order: sorting to [D2, D1]
            // stores D2 with order 0 and D1 with order 1.
            if(listChildInBlockAfterSort[0].isDepartment){
                // department is being sorted then rearrange the department
                department.clear()
                listChildInBlockAfterSort.forEachIndexed { index, it ->
                    department.add(MobileWidgetItem(it.widgetID, it.widgetName, null,null,index, null, isVisible = !it.isHide))
                }
                // for other project block is still current
                if(project.isEmpty()){
                    // Project entries copied from the current list take their position within
                    // their own group as the order, so with several project groups the index
                    // restarts at 0 for each group.
                    listAll.forEach {
                        if(!it.listData!![0].isDepartment && it.listData!![0].widgetID != null){
                            it.listData!!.forEachIndexed { index, widgetDisplaySortEntity ->
                                project.add(MobileWidgetItem(null,null, widgetDisplaySortEntity.widgetID, widgetDisplaySortEntity.widgetName, index, null,isVisible = !widgetDisplaySortEntity.isHide))
                            }
                        }
                    }
                }
            }else{
                // handle status project is being sorted
                // for other department is still current
                if(department.isEmpty()){
                    // Mirrors the project fill above: unsorted department children are copied
                    // once, in their current order, while the list is empty.
                    listAll.forEach {
                        if(it.listData!![0].isDepartment && it.listData!![0].widgetID != null){
                            it.listData!!.forEachIndexed { index, widgetDisplaySortEntity ->
                                department.add(MobileWidgetItem(widgetDisplaySortEntity.widgetID,widgetDisplaySortEntity.widgetName, null,null,index, null,
                                    isVisible = !widgetDisplaySortEntity.isHide))
                            }
                        }
                    }
                }

                // Cleared before the refill so that sorting the project block again replaces the
                // entries instead of appending to them.
                project.clear()
                listChildInBlockAfterSort.forEachIndexed { index, it ->
                    project.add(MobileWidgetItem(null,null, it.widgetID, it.widgetName, index, null, isVisible = !it.isHide))
                }
            }
        }
        // Rebuilt on every call, even when the moved block was personal and neither list changed,
        // so any reorder makes callServiceSortItem send a request.
        mobileWidget = MobileWidget(overView, project, department)
    }

    override fun createModel(): OverviewModel {
        return OverviewModel()
    }

}
