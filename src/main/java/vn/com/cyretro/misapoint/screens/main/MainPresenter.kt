/*
 * Loads the main screen's data from the server and passes results to whichever MainContact.View is
 * currently attached. attach stores the view and detach clears it, so requests should start after
 * attach: until then every result is dropped. Each get method builds its own CompositeDisposable,
 * Retrofit service and BaseModel, then gives the request and an ICallbackResponse to model.async.
 * The callbacks show a shimmer when the request starts, then hide it and report the result or a
 * fallback to the view. Every view call uses a safe call, so a callback that arrives after detach
 * does nothing.
 */
package vn.com.cyretro.misapoint.screens.main

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionTopEntity
import vn.com.cyretro.misapoint.data.UserInformation

class MainPresenter(val context: Context): MainContact.Presenter {
    /**
     * Nullable reference to the screen, set by attach and cleared by detach; it is the only state
     * shared by the request callbacks.
     */
    private var view: MainContact.View? = null
    /*
    * Ham khoi tao xong param
    * */
    override fun attach(view: MainContact.View) {
        try {
            this.view = view
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    /*
* Ham giai phong tai nguyen
* */
    override fun detach() {
        // Clearing the reference does not stop requests already handed to model.async; their
        // callbacks still run, but with a null view every update is skipped.
        try {
            this.view = null
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getPoint(userId: String, username: String?) {
        try {
            // The disposable is created for this call only and is not kept in the presenter, so
            // each request has its own container.
            val disposable = CompositeDisposable()
            val service = ServiceRetrofit.newInstance(context)
            val model = BaseModel(context)

            // A null username is sent as an empty string; userId is not part of the request.
            model.async(disposable, service.getPointInformation(username?:""),
                object : ICallbackResponse<PointEntity> {

                    // These overrides only call the interface defaults, so errors, network
                    // failures and sub codes are handled however ICallbackResponse defines them.
                    override fun onError(error: Throwable) {
                        super.onError(error)
                    }

                    override fun onErrorNetwork() {
                        super.onErrorNetwork()
                    }

                    override fun onFail(code: Int) {
                        super.onFail(code)
                    }

                    override fun onFailSystemMessage(message: String?) {
                        super.onFailSystemMessage(message)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onHandleSubCode(subCode: Int) {
                        super.onHandleSubCode(subCode)
                    }

                    // The shimmer starts before the response, and the onFail and onSuccess
                    // overrides below hide it again.
                    override fun onStart() {
                        super.onStart()
                        view?.showShimmer(context)
                    }

                    // This nullable-Int onFail overload is the one that touches the view. It only
                    // hides the shimmer, so the points already on screen stay as they were.
                    override fun onFail(error: Int?) {
                        view?.hideShimmer()
                    }

                    // The entity is passed on even when null, so the view must handle a null
                    // PointEntity; the shimmer is hidden after the data is delivered.
                    override fun onSuccess(data: PointEntity?) {
                        view?.getPointSuccess(data)
                        view?.hideShimmer()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getUserInformation(token: String) {
        try {
            val disposable = CompositeDisposable()
            val service = ServiceRetrofit.newInstance(context)
            val model = BaseModel(context)

            // The request takes no arguments here, and the token parameter is not used in building
            // it.
            model.async(disposable, service.getUserInformation(),
                object : ICallbackResponse<UserInformation> {

                    override fun onError(error: Throwable) {
                        super.onError(error)
                    }

                    override fun onErrorNetwork() {
                        super.onErrorNetwork()
                    }

                    override fun onFail(code: Int) {
                        super.onFail(code)
                    }

                    override fun onFailSystemMessage(message: String?) {
                        super.onFailSystemMessage(message)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onHandleSubCode(subCode: Int) {
                        super.onHandleSubCode(subCode)
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showShimmer(context)
                    }

                    // A failure is reported through the success method with null, so the view
                    // handles "no user information" on a single path.
                    override fun onFail(error: Int?) {
                        view?.getUserInformationSuccess(null)
                        view?.hideShimmer()
                    }

                    override fun onSuccess(data: UserInformation?) {
                        view?.getUserInformationSuccess(data)
                        view?.hideShimmer()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getRules() {
        try {
            val disposable = CompositeDisposable()
            val model = BaseModel(context)
            // Unlike the other requests, this one shows no shimmer in onStart and hides none when
            // it ends.
            model.async(disposable,
                ServiceRetrofit.newInstance(context).getRules(),
                object : ICallbackResponse<Any> {
                    override fun onError(error: Throwable) {
                        super.onError(error)
                    }

                    override fun onErrorNetwork() {
                        super.onErrorNetwork()
                    }

                    override fun onFail(code: Int) {
                        super.onFail(code)
                    }

                    override fun onFailSystemMessage(message: String?) {
                        super.onFailSystemMessage(message)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onHandleSubCode(subCode: Int) {
                        super.onHandleSubCode(subCode)
                    }

                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onFail(error: Int?) {
                        // On failure the view receives null rather than an empty string.
                        view?.getRulesSuccess(null)
                    }

                    override fun onSuccess(data: Any?) {
                        // Any?.toString() never throws. A null body reaches the view as the
                        // four-letter text "null", not as a Kotlin null.
                        view?.getRulesSuccess(data.toString())
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getPromotionTop(productCode: String?, misaID: String) {
        try {
            val disposable = CompositeDisposable()
            val model = BaseModel(context)
            // productCode may be null and is passed to the request unchanged; misaID is not part
            // of the request.
            model.async(disposable, ServiceRetrofit.newInstance(context).getPromotionTop(productCode),
                object : ICallbackResponse<PromotionTopEntity> {
                    override fun onError(error: Throwable) {
                        super.onError(error)
                    }

                    override fun onErrorNetwork() {
                        super.onErrorNetwork()
                    }
                    override fun onFail(code: Int) {
                        super.onFail(code)
                    }

                    override fun onFailSystemMessage(message: String?) {
                        super.onFailSystemMessage(message)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onHandleSubCode(subCode: Int) {
                        super.onHandleSubCode(subCode)
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showShimmer(context)
                    }
                    override fun onFail(error: Int?) {
                       // On failure only the shimmer is hidden. getPromotionTopSuccess is not
                       // called, so the earlier promotion stays on screen.
                       view?.hideShimmer()
                    }
                    override fun onSuccess(data: PromotionTopEntity?) {
                        view?.getPromotionTopSuccess(data)
                        view?.hideShimmer()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getHealService() {
    }
    override fun getRecommendPromotion(productCode: String, point: Int) {
        try {
            val disposable = CompositeDisposable()
            val model = BaseModel(context)

            model.async(disposable,
                ServiceRetrofit.newInstance(context).getPromotionRecommend(productCode, 3, point),
                        object : ICallbackResponse<ArrayList<PromotionEntity>> {
                        override fun onError(error: Throwable) {
                                    super.onError(error)
                                }

                        override fun onErrorNetwork() {
                                    super.onErrorNetwork()
                                }

                        override fun onFail(code: Int) {
                                    super.onFail(code)
                                }

                        override fun onFailSystemMessage(message: String?) {
                                    super.onFailSystemMessage(message)
                                }

                        override fun onFinish() {
                                    super.onFinish()
                                }

                        override fun onHandleSubCode(subCode: Int) {
                                    super.onHandleSubCode(subCode)
                                }

                        override fun onStart() {
                                    super.onStart()
                                    view?.showShimmer(context)
                                }

                        override fun onSuccess(data: ArrayList<PromotionEntity>?) {
                                    // A null body becomes an empty list, so the view always
                                    // receives a non-null list; for example, a null response shows
                                    // zero recommendations.
                                    view?.getRecommendPromotionSuccess(data ?: arrayListOf())
                                    view?.hideShimmer()
                                }

                        override fun onFail(error: Int?) {
                                    // On failure the view gets the same empty list as for an empty
                                    // response and cannot tell the two apart.
                                    view?.getRecommendPromotionSuccess(arrayListOf())
                                    view?.hideShimmer()
                                }
                    })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
