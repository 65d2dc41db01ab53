/*
 * Hosts a points fragment from a separate module. It builds the fragment with the cached access
 * token and a token-expiry callback, then adds it to the frame. On expiry, refreshToken sends the
 * stored cookie and cached refresh token. On success it caches the new token, and the callback
 * reads the cache back to pass the fresh access token to refreshData.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.misapoint

import vn.com.cyretro.misapoint.screens.main.MainFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.entity.login.MisaIdToken
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences

class PointActivity : BaseActivity<BaseEmptyPresenter>() {

    /**
     * Nullable because it is created in initView; the expiry callback reads it later through this
     * field.
     */
    var misaPointFragment: MainFragment? = null

    override fun initView() {
        try {
            misaPointFragment = MainFragment.newInstance(
                "Platform-Task",
                MISACommon.getCacheMisaIdToken()?.accessToken.orEmpty(),
                {},
                {
                    // Token expired: refresh it and hand the new access token to the fragment
                    refreshToken {
                        // Reads the token from the cache instead of the callback's argument, so it
                        // depends on the cache being written first in onSuccess.
                        MISACommon.getCacheMisaIdToken()?.accessToken?.let { accessToken ->
                            misaPointFragment?.refreshData(accessToken)
                        }
                    }
                },
                "PRODUCT",
                "REF_TENANT_ID_PLACEHOLDER"
            )
            mNavigator.addFragment(R.id.frmPoint, misaPointFragment!!)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun onBackPressed() {
        try {
            // With an empty back stack the index is -1 and the lookup throws, which the catch
            // hands to handleException.
            supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name.let {
                if (it == MainFragment::class.java.simpleName) {
                    finish()
                } else {
                    super.onBackPressed()
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private fun refreshToken(consumer: (entity: MisaIdToken) -> Unit) {
        try {
            val commonModel = BaseModel()
            commonModel.async(compositeDisposable, ServiceRetrofit.newInstance().refreshMisaIdToken(AppPreferences.getStringDecrypt("COOKIE"), MISACommon.getCacheMisaIdToken()?.refreshToken), object : ICallbackResponse<MisaIdToken> {
                override fun onSuccess(response: MisaIdToken?) {
                    response?.let {
                        // Caches the token before calling the consumer, because the consumer reads
                        // the new token back from the cache.
                        AppPreferences.setCacheMisaIdToken(response)
                        consumer(it)
                    }
                }

                // Failures are ignored, so the fragment keeps its expired token and gets no
                // refreshData call.
                override fun onFail(error: String?) {
                }
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun getPresenter(): BaseEmptyPresenter {
        return BaseEmptyPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_point
    }
}
