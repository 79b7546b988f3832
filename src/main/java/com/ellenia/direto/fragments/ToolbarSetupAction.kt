/*
 * Sets up the review order toolbar by titling it from resources and installing it as the
 * activity's support action bar, looking the view up by id each time.
 */
package com.ellenia.direto.fragments

import androidx.appcompat.widget.Toolbar
import com.ellenia.mahaloPoke.R

internal class ToolbarSetupAction(
    private val fragment: ReviewOrderFragment) : Function0<Unit> {

  override fun invoke() {
    fragment.run {
      val toolbar = requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)

      toolbar.setTitle(resources.getString(R.string.review_order_fragment_title))

      appActivity.apply {
        setSupportActionBar(requireView().findViewById(com.ellenia.direto.R.id.toolbar))
      }
    }
  }
}
