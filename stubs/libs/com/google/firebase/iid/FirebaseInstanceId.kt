// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid), whose push token comes
// from Google Play services on the device. Here the token is made once per installation and kept in the app's
// preferences (the file the real library uses), so every call hands out the same token until the app's data goes.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import vn.com.cyretro.tms.application.TMSApplication

/** The result of [FirebaseInstanceId.instanceId]: the push token. */
interface InstanceIdResult {
    val token: String
}

class FirebaseInstanceId private constructor() {

    /** This installation's token, made the first time it is asked for. */
    val token: String
        get() {
            val prefs = TMSApplication.mInstance.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
            return prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        }

    /** A completed task with the token. */
    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(object : InstanceIdResult {
            override val token = this@FirebaseInstanceId.token
        })

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
