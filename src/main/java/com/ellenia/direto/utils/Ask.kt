package com.ellenia.direto.utils

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import rx.Subscriber

/**
 * Asks for runtime permissions from any FragmentActivity:
 * Ask.on(activity).forPermissions(...).request(subscriber) gets true when all are granted. The
 * question is put by a fragment without a view, added to the activity until the answer comes.
 */
class Ask private constructor(private val activity: FragmentActivity) {

    private var permissions: Array<out String> = emptyArray()

    fun forPermissions(vararg permissions: String): Ask = apply { this.permissions = permissions }

    /**
     * When every permission is already held, the answer comes at once without a fragment: true,
     * then completed.
     */
    fun request(subscriber: Subscriber<Boolean>) {
        if (isGranted(activity, permissions)) {
            subscriber.onNext(true)
            subscriber.onCompleted()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.subscriber = subscriber
        // Committed now, so the fragment is added before request returns. Allowing state loss
        // keeps the commit from throwing once the activity's state is saved.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    /**
     * The state of permissions: pResult (also read as code) 0 while they may be asked, 1 granted,
     * 2 refused for good. request (or ask) puts the question and hands the new state on.
     */
    class PermissionResult(private val permissions: Array<out String>, val pResult: Int) {

        val code: Int
            get() = pResult

        fun request(activity: FragmentActivity, subscriber: Subscriber<PermissionResult>) {
            on(activity).forPermissions(*permissions).request(object : Subscriber<Boolean>() {
                override fun onNext(granted: Boolean) {
                    // After a refusal, a rationale for any permission means the system still lets
                    // it be asked (0). None means refused for good (2).
                    val canAskAgain = permissions.any { activity.shouldShowRequestPermissionRationale(it) }
                    subscriber.onNext(PermissionResult(permissions, if (granted) 1 else if (canAskAgain) 0 else 2))
                }

                override fun onCompleted() = subscriber.onCompleted()

                override fun onError(e: Throwable) = subscriber.onError(e)
            })
        }

        fun ask(activity: FragmentActivity, subscriber: Subscriber<PermissionResult>) = request(activity, subscriber)
    }

    class RequestFragment : Fragment() {

        internal var permissions: Array<out String> = emptyArray()
        internal var subscriber: Subscriber<Boolean>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated without its subscriber, there is no one to answer
            if (subscriber == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        }

        @Suppress("OverridingDeprecatedMember", "DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result, as when the request is cancelled, counts as refused.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            subscriber?.run {
                onNext(granted)
                onCompleted()
            }
            // Cleared so a later answer cannot reach the subscriber a second time.
            subscriber = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "ask_permissions"
        /**
         * Lets onRequestPermissionsResult tell this fragment's own answer from any other.
         */
        private const val REQUEST_CODE = 7001

        @JvmStatic
        fun on(activity: FragmentActivity) = Ask(activity)

        private fun isGranted(activity: FragmentActivity, permissions: Array<out String>) = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
