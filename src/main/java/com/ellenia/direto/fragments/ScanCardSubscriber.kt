/*
 * Reacts to a camera permission result for the card screen of NewCardFragment. It asks for the
 * permission when none has been decided, opens the scanner when it is granted, and shows a warning
 * dialog when it is refused. Any other pResult value is ignored.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.extensions.navController
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.mahaloPoke.R

class ScanCardSubscriber(private val fragment: NewCardFragment, private val activity: FragmentActivity)
        : OnNextSubscriber<Ask.PermissionResult>() {
    override fun onNext(t: Ask.PermissionResult) {
        when (t.pResult) {
            // not decided yet: request the camera permission
            0 -> {
                // This subscriber is passed as the receiver for the request's outcome.
                t.request(activity, this)
            }
            // granted: open the card scanner
            1 -> {
                fragment.navController().safeNavigate("add_card", "scan_card")
                // The "scan_card" navigation is recorded before the fragment's view model opens
                // the scanner.
                fragment.viewModel.openCardScanner()
            }
            // refused: explain why the camera is needed
            2 -> {
                DialogBuilder(activity)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.advise_to_allow_camera)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        .show()
            }
        }
    }
}
