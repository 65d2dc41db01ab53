/*
 * A base fragment that ties a presenter, a host activity and view binding into the fragment
 * lifecycle, and passes dialog and toast calls on to the host activity. onAttach stores the host,
 * onCreate builds the presenter and registers it on EventBus if it asks for that, onCreateView
 * inflates and binds the layout, and onViewCreated calls initView. onFragmentLoaded runs shortly
 * after the activity is created, or after the fragment_in enter animation ends when animation is
 * in use. onDestroy unbinds views, disposes subscriptions and unregisters from EventBus.
 */
package vn.com.cyretro.tms.base.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.CacheLanguage

@SuppressLint("CheckResult")
abstract class BaseFragment<P : IBasePresenter> : Fragment(), IBaseView {
    /**
     * Set once in onCreate; reading it earlier throws. The JvmName keeps the property getter from
     * clashing with the explicit getMPresenter() below.
     */
    @get:JvmName("getMPresenterValue") lateinit var mPresenter: P
    /**
     * Assigned only when the host is a BaseActivity; otherwise every forwarding method below
     * throws on access.
     */
    @get:JvmName("getMActivityValue") lateinit var mActivity: BaseActivity<*>
    private lateinit var unBinder: Unbinder
    /**
     * When true, onActivityCreated skips preFragmentLoaded and leaves it to the end of the enter
     * animation.
     */
    var isUsingAnimation = false
    @JvmField var compositeDisposable = CompositeDisposable()

    /**
     * Subclasses override this to false to stop onViewCreated from hiding the keyboard.
     */
    open var isHideKeyBroadWhenTouchOutSiteEditext = true

    fun disableView(view: View) {
        MISACommon.disableView(view)
    }

    override fun hideDiaLogDone() {
        mActivity.hideDiaLogDone()
    }

    override fun hideDialogLoading() {
        mActivity.hideDialogLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isUsingAnimation) {
            preFragmentLoaded()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*>) {
            mActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = getPresenter()
        (mPresenter as? BasePresenter<*, *>)?.setContext(context!!)
        if ((mPresenter as? BasePresenter<*, *>)?.isUseEventPost() == true) {
            EventBus.getDefault().register(mPresenter)
        }
        Log.e("CurrentScreen", this.javaClass.simpleName)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A value of 0 or less means there is no animation resource, so the default behaviour is
        // used.
        if (nextAnim <= 0) {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
        val animation = AnimationUtils.loadAnimation(activity, nextAnim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                try {
                    // Only the fragment_in resource triggers loading, so exit animations or other
                    // enter animations never call onFragmentLoaded.
                    if (nextAnim == R.anim.fragment_in) {
                        preFragmentLoaded()
                    }
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }

            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        return animation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View?
        view = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        // When a cached language exists, its locale is applied to this fragment's resources after
        // inflation.
        if (CacheLanguage.getString("CACHE_LANGUAGE") != null) {
            MISACommon.setLocale(MISACommon.cacheLanguage, resources)
        }
        unBinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Assumes onCreateView ran, since unBinder is lateinit and would throw here otherwise.
        unBinder.unbind()
        compositeDisposable.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Mirrors the optional registration in onCreate, so a presenter that never registered is
        // skipped.
        if (EventBus.getDefault().isRegistered(mPresenter)) {
            EventBus.getDefault().unregister(mPresenter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        if (isHideKeyBroadWhenTouchOutSiteEditext) {
            MISACommon.hideSoftKeyboard(mActivity, view, null)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            activity?.let {
                MISACommon.setFirebaseCurrentScreen(it, javaClass)
            }
        }
    }

    override fun showDialogLoading() {
        mActivity.showDialogLoading()
    }

    override fun showToastError(error: String?) {
        mActivity.showToastError(error)
    }

    /**
     * sử dụng : override để sử dụng code khi load fragment xong
     */

    open fun onFragmentLoaded() {}

    private fun preFragmentLoaded() {
        // Posting delays onFragmentLoaded by 5 ms on the calling thread's looper, so it runs after
        // the current lifecycle or animation callback returns.
        Handler().postDelayed({
            onFragmentLoaded()
        }, 5)
    }

    fun subscribeWithDelay(
        timeDelay: Long = 100L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        consumer: () -> Unit
    ) {
        MISACommon.getDisposableFromSubscribeWith(timeDelay, timeUnit, consumer)
    }

    /**
     * getPresenter is called once in onCreate, getLayoutId in onCreateView, and initView in
     * onViewCreated.
     */
    abstract fun getPresenter(): P
    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)

    /**
     * These explicit getters expose the fields under the JVM names that the JvmName annotations
     * above left free.
     */
    fun getMPresenter(): P = mPresenter

    fun getMActivity(): BaseActivity<*> = mActivity

    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable
}
