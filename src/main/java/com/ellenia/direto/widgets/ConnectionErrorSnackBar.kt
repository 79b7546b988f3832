/*
 * Shows an indefinite snackbar with a retry button. Actions collect from the constructor and from
 * addRetryAction. One click dismisses the snackbar, then runs and empties every pending action
 * once.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.view.View
import android.widget.Button
import com.ellenia.mahaloPoke.R

class ConnectionErrorSnackBar(
  context: Context,
  coordinatorLayout: View,
  private val retryAction: () -> Unit
) : CustomSnackBar(
  context,
  R.layout.connection_error_snackbar,
  Snackbar.LENGTH_INDEFINITE,
  coordinatorLayout
) {

  private val retryActions = mutableListOf<() -> Unit>()

  init {
    retryActions.add(retryAction)

    snackView.findViewById<Button>(com.ellenia.direto.R.id.retry_button)!!
      .setOnClickListener {
        snackBar.dismiss()
        // Copy before clearing so actions added while retrying wait for the next click
        val actions = retryActions.toList()
        retryActions.clear()
        actions.forEach {
          it.invoke()
        }
      }
    this.container.addView(snackView)
  }

  /**
   * Added actions run on the next click only. After a click the list is empty until actions are
   * added again.
   */
  fun addRetryAction(action: () -> Unit) {
    retryActions.add(action)
  }
}
