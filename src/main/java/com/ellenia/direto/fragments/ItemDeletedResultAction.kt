/*
 * Result callback run after a cart item is deleted: unless cancelled, it shows a long,
 * non-swipeable snackbar on the fragment's coordinator layout, with an undo action tied to this
 * deleted item and a dismiss callback on the fragment.
 */
package com.ellenia.direto.fragments

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar

internal class ItemDeletedResultAction(val fragment: ReviewOrderFragment,
  val item: ItemWithProperties) : (Boolean) -> Unit {

  override fun invoke(cancel: Boolean) {
    if (cancel) {
      return
    }

    fragment.run {
      val message = resources.getString(R.string.cart_item_removed)

      // The undo listener receives this action object, so it can reach both the same fragment and
      // the deleted item.
      val onClickListener = ItemDeletedUndoClickListener(this@ItemDeletedResultAction)

      if (message.isNotEmpty()) {
        Snackbar.make(requireView().findViewById<CoordinatorLayout>(com.ellenia.direto.R.id.coordinatorLayout),
            message,
            Snackbar.LENGTH_LONG)
            .setAction(R.string.undo, onClickListener)
            .setBehavior(NonSwipeAbleSnackBar())
            .addCallback(
                SnackBarDismissCallback(this))
            .show()
      }
    }
  }
}
