/*
 * A RecyclerView that passes single tap-ups to an optional listener while touch handling otherwise
 * stays with RecyclerView. When its styled attribute gives a nonzero height, it also draws a
 * drawable across the bottom of the view, above the items, as a fading edge.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R

class DeliveryRecyclerView(
    context: Context,
    attributeSet: AttributeSet?
) : RecyclerView(context, attributeSet, 0) {

    private var hasFadingEdge: Boolean = false
    private var fadingEdgeHeight: Int = 0
    private var fadingEdgeDrawable: Drawable? = null

    init {
        attributeSet?.let {
            val a = context.obtainStyledAttributes(
                it,
                R.styleable.DeliveryRecyclerView,
                0,
                0
            )
            // Index 0 is the first attribute in the DeliveryRecyclerView styleable. The default of
            // 0 means no fading edge.
            fadingEdgeHeight = a.getDimensionPixelSize(0, 0)
            a.recycle()
        }

        // With a zero height, hasFadingEdge stays false and the drawable is never loaded, so
        // onDrawForeground can rely on the drawable being non-null whenever the flag is set.
        if (fadingEdgeHeight != 0) {
            hasFadingEdge = true
            fadingEdgeDrawable = AppCompatResources
                .getDrawable(
                    getContext(),
                    com.ellenia.mahaloPoke.R.drawable.fading_edge
                )
        }
    }

    private var onSingleTapUpListener: ((MotionEvent) -> Boolean)? = null

    fun setOnSingleTapUpListener(onSingleTapUpListener: (MotionEvent) -> Boolean) {
        this.onSingleTapUpListener = onSingleTapUpListener
    }

    /**
     * Only onSingleTapUp forwards anything. The other callbacks report the gesture as unhandled
     * and do nothing.
     */
    private val gestureDetector =
        GestureDetectorCompat(getContext(), object : GestureDetector.OnGestureListener {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Returns false when no listener has been set.
                return onSingleTapUpListener?.invoke(e) ?: false
            }

            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }
        })

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector's result is ignored and super always gets the event. A listener returning
        // true therefore does not stop scrolling or item touches.
        gestureDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        // Draw the fading edge along the bottom of the list
        if (hasFadingEdge) {
            canvas.save()
            // For a height of 800 and an edge height of 48, the canvas moves to y 752 and the
            // bounds span 0 to 48. The drawable then covers the bottom 48 px at full width, and
            // restore undoes the move.
            canvas.translate(0.0f, (this.height - fadingEdgeHeight).toFloat())
            fadingEdgeDrawable!!.setBounds(0, 0, this.width, this.fadingEdgeHeight)
            fadingEdgeDrawable!!.draw(canvas)
            canvas.restore()
        }
    }
}
