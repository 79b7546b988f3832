/*
 * Builds an indefinite snackbar that shows an order number and status text, styled by the order's
 * status. Scheduled, waiting, hidden, approved and in-transit orders get a status icon, a dark
 * gray chevron and a tap that opens the order. Canceled or rejected orders turn white on red and
 * dismiss 300 ms after the tap. Done orders turn white on light green and dismiss themselves 300
 * ms after binding. bindView runs from the constructor and then places the snack view in the
 * container, keeping its position if the view is already there.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.tintDrawable
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar as MaterialSnackbar

class LastOrderSnackBar : CustomSnackBar {

    /**
     * The constructor arguments are kept in fields so that bindView can read them again on later
     * calls.
     */
    private val context: Context
    private var orderStatusText: String = ""
    private var orderId: Long = 0
    private var orderStatus: BasicOrder.StatusType? = null
    private var fromStore: Boolean = false
    private val openOrder: (orderId: Long) -> Unit

    constructor(
        context: Context,
        openOrder: (orderId: Long) -> Unit,
        orderId: Long,
        fromStore: Boolean,
        orderStatus: BasicOrder.StatusType,
        orderStatusText: String,
        coordinatorLayout: View,
    ) : super(context, R.layout.last_order_snackbar, MaterialSnackbar.LENGTH_INDEFINITE, coordinatorLayout) {
        this.context = context
        this.orderId = orderId
        this.openOrder = openOrder
        this.orderStatusText = orderStatusText
        this.fromStore = fromStore
        this.orderStatus = orderStatus

        bindView()
    }

    fun bindView() {

        // For orderId 42 and the status text "On the way", the label reads "#42 - On the way".
        val message = "#$orderId" + " - " + orderStatusText
        // View ids come from the com.ellenia.direto R class, while the layout, drawables and
        // colors come from the other R class. Each lookup uses !!, so a missing id throws a
        // NullPointerException.
        snackView.findViewById<TextView>(com.ellenia.direto.R.id.statusText)!!.setText(message)

        // The branches differ only in the icon, the chevron and text colors, the background tint
        // and the tap action. Statuses not listed keep the layout's defaults and get no click
        // listener.
        when (orderStatus) {
            BasicOrder.StatusType.Scheduled,
            BasicOrder.StatusType.Waiting,
            BasicOrder.StatusType.Hidden -> {

                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.setImageResource(R.drawable.ic_clock_white)
                // The tint is applied to the drawable that was just set, so setImageResource must
                // come first.
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.drawable.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val chevron = snackView.findViewById<ImageView>(com.ellenia.direto.R.id.chevronUp)!!.drawable
                chevron.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val layout = snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!
                // A tap anywhere on the bar passes the stored order id to the callback, and the
                // bar stays on screen.
                layout.setOnClickListener {
                    openOrder.invoke(orderId)
                }


            }


            BasicOrder.StatusType.Approved -> {
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.setImageResource(R.drawable.ic_fire)
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.drawable.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val chevron = snackView.findViewById<ImageView>(com.ellenia.direto.R.id.chevronUp)!!.drawable
                chevron.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val layout = snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!
                layout.setOnClickListener {
                    openOrder.invoke(orderId)
                }

            }
            BasicOrder.StatusType.InTransit -> {

                // An order in transit shows a store icon when fromStore is set, and a motorcycle
                // otherwise.
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.setImageResource(if (fromStore) R.drawable.ic_store_status else R.drawable.ic_motorcycle)
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.drawable.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val chevron = snackView.findViewById<ImageView>(com.ellenia.direto.R.id.chevronUp)!!.drawable
                chevron.tintDrawable(ContextCompat.getColor(context, R.color.darkGray))

                val layout = snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!
                layout.setOnClickListener {
                    openOrder.invoke(orderId)
                }

            }
            // Failure states switch the icon, chevron and text to white on a red tint.
            BasicOrder.StatusType.Canceled,
            BasicOrder.StatusType.Rejected -> {

                val chevron = snackView.findViewById<ImageView>(com.ellenia.direto.R.id.chevronUp)!!.drawable
                chevron.tintDrawable(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.setImageResource(R.drawable.ic_info_white_24dp)
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.drawable.tintDrawable(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<TextView>(com.ellenia.direto.R.id.statusText)!!.setTextColor(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!.tintView(ContextCompat.getColor(context, R.color.red))

                val layout = snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!
                layout.setOnClickListener {
                    openOrder.invoke(orderId)

                    // Handler() binds to the calling thread's Looper, so the dismissal runs on the
                    // thread that handled the tap, 300 ms after the callback.
                    Handler().postDelayed({
                        this.dismiss()
                    }, 300)
                }
            }
            BasicOrder.StatusType.Done -> {


                val chevron = snackView.findViewById<ImageView>(com.ellenia.direto.R.id.chevronUp)!!.drawable
                chevron.tintDrawable(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.setImageResource(R.drawable.ic_check_circle)
                snackView.findViewById<ImageView>(com.ellenia.direto.R.id.statusIcon)!!.drawable.tintDrawable(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<TextView>(com.ellenia.direto.R.id.statusText)!!.setTextColor(ContextCompat.getColor(context, R.color.white))

                snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!.tintView(ContextCompat.getColor(context, R.color.light_green))

                // A done order needs no tap: the bar dismisses itself 300 ms after binding.
                // bindView must run on a thread with a Looper, because Handler() binds to the
                // current one.
                Handler().postDelayed({
                    this.dismiss()
                }, 300)

            }
            else -> {
            }
        }

        (this.container.indexOfChild(this.snackView)).let {
            // indexOfChild returns -1 when the view is absent. If the snack view is already a
            // child, as when bindView runs again, it is removed and re-added at the same index;
            // otherwise it is appended.
            if (it >= 0) {
                this.container.removeView(this.snackView)
                this.container.addView(this.snackView, it)
            } else {
                this.container.addView(this.snackView)
            }
        }

    }
}
