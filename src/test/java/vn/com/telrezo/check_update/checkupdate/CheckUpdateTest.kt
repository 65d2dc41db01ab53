package vn.com.telrezo.check_update.checkupdate

import android.os.Looper
import android.preference.PreferenceManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import standin.StandInRule
import vn.com.telrezo.check_update.checkupdate.service.RequestService

/** Job 132: check_update's own entry, CheckUpdate.checkUpdate, against the stand-in's store-version service. */
@RunWith(RobolectricTestRunner::class)
class CheckUpdateTest {

    @get:Rule
    val standIn = StandInRule()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStandIn() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(RequestService.CACHE_PATH_URL_CHECK_UPDATE, "${standIn.server.url}/store/").commit()
    }

    private fun check(packageName: String): Boolean {
        var update = false
        CheckUpdate.checkUpdate(context, packageName) { update = true }
        shadowOf(Looper.getMainLooper()).idle()
        return update
    }

    @Test
    fun job132_aNewerStoreVersionAsksForTheUpdate() {
        ShadowBuild.setModel("samsung SM-S911B")
        val installed = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        installed.versionName = "5.1.0"
        assertTrue(check("vn.com.cyretro.tms"))
        installed.versionName = "5.2.0" // the store's version
        assertFalse(check("vn.com.cyretro.tms"))
    }

    @Test
    fun noUpdateWhenTheStoreDoesNotKnowTheAppOrPlayHasNone() {
        ShadowBuild.setModel("samsung SM-S911B")
        assertFalse(check("vn.com.cyretro.unknown"))
        ShadowBuild.setModel("Pixel 8")
        assertFalse(check("vn.com.cyretro.tms"))
    }
}
