// Stand-in for RxPermissions' RxPermissions: asks the platform for permissions from an activity or a fragment.
// Permissions already held answer at once (ContextCompat.checkSelfPermission); the others are requested through a
// headless fragment whose onRequestPermissionsResult answers.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })
    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /** One Permission for all the given ones together. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        Observable.defer {
            val requester = requesterFragment()
            val context = requester.requireContext()
            val name = permissions.joinToString(", ")
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) Observable.just(Permission(name, true))
            else requester.request(missing.toTypedArray()).map { granted -> Permission(name, granted) }
        }.subscribeOn(AndroidSchedulers.mainThread())

    private fun requesterFragment(): RequesterFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? RequesterFragment)?.let { return it }
        return RequesterFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    /** Headless fragment that owns the platform request and its answer. */
    class RequesterFragment : Fragment() {
        private val answers = HashMap<Int, PublishSubject<Boolean>>()
        private var nextCode = 42

        fun request(permissions: Array<String>): Observable<Boolean> {
            val code = nextCode++
            val subject = PublishSubject.create<Boolean>()
            answers[code] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            return subject
        }

        @Deprecated("platform callback")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // This fragment is not retained, unlike RxPermissions' own, so after recreation the
            // map is empty, the answer is dropped here and the Observable never emits.
            val subject = answers.remove(requestCode) ?: return
            subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            subject.onComplete()
        }
    }

    private companion object {
        const val TAG = "RxPermissionsRequester"
    }
}
