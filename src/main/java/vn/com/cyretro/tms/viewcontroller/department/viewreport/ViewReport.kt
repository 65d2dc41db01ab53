/*
 * A LinearLayout that inflates the project department item layout into itself and, about one
 * second after it is built, asks the task service for a report on the given project. The init
 * block calls initView, which adds the inflated layout and posts a delayed call to
 * callServiceGetDashboard. That call fills the shared body with the project id and a date range of
 * seven days from now. It then subscribes to the report request off the main thread.
 */
package vn.com.cyretro.tms.viewcontroller.department.viewreport

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import org.joda.time.DateTime

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.reporttaskbyproject.DataReportTaskByProjectEntity
import vn.com.cyretro.tms.entity.kanban.reporttaskbyproject.ReportTaskByProjectParam
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil

class ViewReport(context: Context, projectId: Int) : LinearLayout(context) {
    /**
     * Inflating with a null parent means the layout's root layout params are not applied when
     * addView attaches it.
     */
    private fun initView(context: Context, projectId: Int) {
        try {
            val inflate: View = LayoutInflater.from(context).inflate(R.layout.item_project_department, null)
            addView(inflate)
            // A no-argument Handler uses the looper of the constructing thread, so the request
            // starts on that thread after a delay of 1000 ms.
            Handler().postDelayed({
                callServiceGetDashboard(projectId)
            }, 1000);
        } catch (e: Exception) {
            // Only exceptions thrown synchronously here reach this handler.
            MISACommon.handleException(e)
        }
    }

    /**
     * One request object is overwritten on every call, and it is public, so outside code can read
     * or change it between calls.
     */
    var body = ReportTaskByProjectParam()

    private fun callServiceGetDashboard(projectId: Int) {
        try {
            ServiceRetrofit.newInstance()
            body.projectID = projectId
            // fromDate is the current moment and toDate is exactly seven days later, and both use
            // the same pattern.
            body.fromDate = DateTimeUtil.convertServerTime(
                Calendar.getInstance().getTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            body.toDate = DateTimeUtil.convertServerTime(
                DateTime.now().plusDays(7).toDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            // subscribeOn moves the request to the IO scheduler wherever it appears in the chain,
            // and observeOn delivers the callbacks on the main thread.
            TaskAPIClient.newInstance().getReportTaskByProject(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :
                    Observer<BaseAppResponse<DataReportTaskByProjectEntity>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseAppResponse<DataReportTaskByProjectEntity>) {

                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                });
        } catch (e: Exception) {
            // Failures of the network call itself go to onError, not to this catch.
            MISACommon.handleException(e)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so body is created before this block starts
     * the request.
     */
    init {
        initView(context, projectId)
    }
}
