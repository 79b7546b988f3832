package com.ellenia.direto.fragments

import android.view.View

// With no orders yet, the empty view's button opens the store's menu tab
class EmptyViewClickListener(private val fragment: LastOrdersFragment) : View.OnClickListener {
    /**
     * Does nothing unless the list sits inside a StoreParentFragment.
     */
    override fun onClick(view: View) {
        (fragment.parentFragment as? StoreParentFragment)?.selectMenuTab()
    }
}
