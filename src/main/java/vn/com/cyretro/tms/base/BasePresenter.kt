package vn.com.cyretro.tms.base

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.service.IServiceAPI
import vn.com.cyretro.tms.service.ServiceRetrofit

/**
 * Presenter cơ sở: giữ view, model, context và các disposable của màn hình
 */
abstract class BasePresenter<V, M : BaseModel?>(
    view: V,
    compositeDisposable: CompositeDisposable
) : IBasePresenter {

    @JvmField
    var view: V = view

    @JvmField
    var compositeDisposable: CompositeDisposable = compositeDisposable

    @JvmField
    var model: M = createModel()

    lateinit var mContext: Context

    /**
     * context của màn hình; gán bằng presenter.context = ... hoặc setContext(...)
     */
    var context: Context?
        get() = if (this::mContext.isInitialized) mContext else null
        @JvmName("assignContext") set(value) {
            value?.let { mContext = it }
        }

    /**
     * API tài khoản, thông báo (ServiceRetrofit)
     */
    val apiService: IServiceAPI
        @JvmName("apiServiceInstance") get() = ServiceRetrofit.newInstance()

    init {
        if (view is Context) {
            mContext = view
        } else {
            try {
                mContext = TMSApplication.mInstance
            } catch (e: UninitializedPropertyAccessException) {
                // App chưa khởi tạo: context được gán sau qua setContext
            }
        }
    }

    abstract fun createModel(): M

    fun getModel(): M = model

    fun getApiService(): IServiceAPI = apiService

    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * true nếu presenter nhận sự kiện EventBus (đăng ký khi fragment tạo)
     */
    open fun isUseEventPost(): Boolean = false
}
