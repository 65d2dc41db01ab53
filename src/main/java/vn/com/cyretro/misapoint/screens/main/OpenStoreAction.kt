/*
 * Opens an app's store page when invoked. It tries the market URI first and falls back to the web
 * page only when no activity handles that URI.
 */
package vn.com.cyretro.misapoint.screens.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected.
 */
class OpenStoreAction(val appId: String, val fragment: MainFragment) :
    () -> Unit {
    override fun invoke() {
        val marketUri = "market://details?id=$appId"
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
        } catch (e: ActivityNotFoundException) {
            // No store app installed: open the store page in a browser
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appId")))
        }
    }
}
