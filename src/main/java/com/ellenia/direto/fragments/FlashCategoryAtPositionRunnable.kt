/*
 * Highlights the row at a list position by swapping a yellow-to-white TransitionDrawable into its
 * categoryContainer background and starting the fade. The row is looked up only when run, so if no
 * view is laid out at that position, or it has no container, nothing happens.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.TransitionDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.ellenia.direto.R

internal class FlashCategoryAtPositionRunnable(
    private val fragment: MenuFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        val itemView = fragment.layoutManager.findViewByPosition(position)
            ?: return
        val container = itemView.findViewById<ConstraintLayout?>(R.id.categoryContainer)
            ?: return

        val res = fragment.resources

        ViewCompat.setBackground(
            container,
            ResourcesCompat.getDrawable(
                res,
                com.ellenia.mahaloPoke.R.drawable.yellow_to_white,
                fragment.activity?.theme
            )
        )

        // Fade the highlighted background from yellow back to white
        (container.background as TransitionDrawable).apply {
            // The fade runs for 1_400 / 2 = 700 ms.
            startTransition(1_400 / 2)
        }
    }
}
