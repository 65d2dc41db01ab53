/*
 * Runs one real sign-in through ServiceRetrofit, then calls two more API clients and checks their
 * answers. Each call waits on its first emission with blockingFirst. The session ID from the login
 * body is stored encrypted under "COOKIE" before the other clients are created, so their calls
 * carry that session.
 */
package vn.com.cyretro.tms.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.service.misc.MiscAPIClient
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

/** The address setting (URL_ENVIRONMENT) sends every client of the app to that server, with the session it issued. */
@RunWith(RobolectricTestRunner::class)
class ServerAddressTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun clientsCallTheConfiguredServer() {
        val answer = ServiceRetrofit.newInstance().login(ObjectLogin("an.nguyen@alpha.example", "Alpha@2024")).blockingFirst()
        val login = MISACommon.convertJsonToObject(answer.body()!!.string(), LoginResponse::class.java)
        AppPreferences.setString("COOKIE", AppPreferences.encrypt(login.data!!.user!!.sessionID!!))

        // The signed-in account is expected to be refused the Task app at the licence check, while
        // the usage tracking call still succeeds.
        val licence = TaskAPIClient.newInstance().checkLicenseSubScription().blockingFirst()
        assertEquals(ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type, licence.data?.type)
        assertTrue(MiscAPIClient.newInstance().trackingApp("Task").blockingFirst().success)
    }
}
