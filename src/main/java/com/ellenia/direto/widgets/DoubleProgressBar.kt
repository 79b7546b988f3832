/*
 * Draws two overlapping horizontal bars over a track inside a FrameLayout: a full-size track, a
 * translucent secondary bar and an opaque primary bar. Each percent setter caps its value at 100
 * and turns it into a pixel width against selfMeasuredWidth. That width rests on a measurement
 * taken once, lazily, on first use. Changing color re-tints all three backgrounds but leaves the
 * bar widths as they are.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ellenia.direto.extensions.applyAlpha
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import kotlin.math.ceil

class DoubleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    // Width available to the bars: this view measured against the screen width, less 32dp
    private val viewportWidth by lazy {
        // The measuring runs only on the first read, because by lazy caches the result, so later
        // size or orientation changes do not alter the bar widths.
        val winManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = winManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // AT_MOST the screen width lets the view be as wide as its content, up to the screen,
        // while the UNSPECIFIED height sets no limit.
        val w = View.MeasureSpec.makeMeasureSpec(size.x,
                View.MeasureSpec.AT_MOST)
        val h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        this@DoubleProgressBar.measure(w, h)
        val width = this@DoubleProgressBar.measuredWidth
        width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics).toInt()
    }

    /**
     * Starts from the app-wide default color, and each assignment rebuilds all three backgrounds.
     */
    var color: Int = AppSettings.default.color
        set(value) {
            field = value
            updateBackgrounds()
        }

    private val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics).toInt()

    private val trackView = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private val subProgressView = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
    private val progressView = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    var subViews: MutableList<View> = mutableListOf()

    var subProgressPercent: Double = 0.0
        set(value) {
            field = value
            // Values above 100 are capped. With a selfMeasuredWidth of 300 px, 33.3 gives 99.9,
            // which rounds up to 100 px, and 150 becomes 100 and gives 300 px.
            if (value > 100) field = 100.0
            val width = (selfMeasuredWidth * (field / 100)).ceil()
            subProgressView.layoutParams.width = width
            subProgressView.requestLayout()
        }


    var progressPercent: Double = 0.0
        set(value) {
            field = value
            if (value > 100) field = 100.0

            // Same conversion as the secondary bar, but this bar is tinted with the full color.
            val width = (selfMeasuredWidth * (field / 100)).ceil()
            progressView.layoutParams.width = width
            progressView.requestLayout()
        }

    /**
     * An alpha of 85 out of 255 gives the secondary bar about a third of the color's opacity.
     */
    private fun getAlphaColor() = ColorUtils.setAlphaComponent(color, 85)

    /**
     * Recomputed on every read, but viewportWidth is cached, so this stays 10dp less than the
     * first measured width.
     */
    val selfMeasuredWidth get() = viewportWidth - horizontalPadding

    private fun setAlphaColor(alpha: Int) {
    }

    private fun updateBackgrounds() {
        // The resource is fetched once for each view. If any lookup returns null, the method
        // returns before any background is changed.
        val subProgressDrawable = ContextCompat.getDrawable(context, R.drawable.promotion_bar) ?: return
        val progressDrawable = ContextCompat.getDrawable(context, R.drawable.promotion_bar) ?: return
        val trackDrawable = ContextCompat.getDrawable(context, R.drawable.promotion_bar) ?: return

        val trackTintColor = ContextCompat.getColor(context, R.color.divider)

        progressView.background = DrawableHelper.tint(progressDrawable, color)
        subProgressView.background = DrawableHelper.tint(subProgressDrawable, getAlphaColor())
        trackView.background = DrawableHelper.tint(trackDrawable, trackTintColor)
    }

    /**
     * Rounds up so that a partial pixel still shows: 99.1 becomes 100.
     */
    private fun Double.ceil(): Int = ceil(this).toInt()

    init {
        // Clears any children present at construction so that the view holds exactly the three
        // bars added below.
        if (childCount > 0) {
            removeAllViews()
        }
        progressView.applyAlpha(1f, false)
        subProgressView.applyAlpha(1f, false)

        // The order of addition is the drawing order: the track at the back, then the secondary
        // bar, then the primary bar in front.
        addView(trackView)
        addView(subProgressView)
        addView(progressView)

        // Applies the starting color, since the color setter does not run for the property
        // initializer.
        updateBackgrounds()
    }

    data class ProgressData(
            val progress: Double,
            val subProgress: Double,
            val total: Double,
            val rewardsSteps: Map<Double, String>,
            val commonSteps: List<Double>,
    )
}
