/*
 * Shows the cart in a bottom sheet dialog, using the bottom_sheet_cart layout and its own theme.
 * The content view is inflated and set on the dialog, and its RecyclerView gets a vertical
 * LinearLayoutManager and an EditCartAdapter built with this fragment. A global-layout listener
 * then limits the list's height to the display height minus the toolbar height.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.EditCartAdapter
import com.ellenia.direto.utils.ViewTreeObserverUtil
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditCartFragment : BottomSheetDialogFragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: EditCartAdapter? = null

    var orderSummaryData: List<OrderSummaryData> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.bottom_sheet_cart, null)
        dialog.setContentView(contentView)

        // The adapter is handed this fragment, so it is created fresh each time the dialog is
        // built.
        adapter = EditCartAdapter(this)
        recyclerView = contentView.findViewById(R.id.storeRecyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.adapter = adapter

        // Keeps the list from growing taller than the screen minus the toolbar height
        recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays attached until a layout pass gives the list a positive
                // height. On that same pass, the height check below still runs once more.
                if (recyclerView!!.height > 0) {
                    ViewTreeObserverUtil.removeOnGlobalLayoutListener(recyclerView!!, this)
                }
                val displaySize = Point()
                activity!!.windowManager.defaultDisplay
                    .getSize(displaySize)
                val displayHeight = displaySize.y
                val toolbarHeight = resources.getDimensionPixelSize(R.dimen.store_toolbar_height)
                // For example, with a display height of 1920 px and a toolbar of 168 px, the cap
                // is 1752. A list laid out at 2000 px is set to 1752, while a list at 1500 px is
                // left unchanged.
                if (recyclerView!!.height > displayHeight - toolbarHeight) {
                    // The new params are copied from the current ones, so only the height changes.
                    val params = RelativeLayout.LayoutParams(recyclerView!!.layoutParams)
                    params.height = displayHeight - toolbarHeight
                    recyclerView!!.layoutParams = params
                }
            }
        })
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.SystemDefaultBottomSheetDialogTheme
    }
}
