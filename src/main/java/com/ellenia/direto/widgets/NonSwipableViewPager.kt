package com.ellenia.direto.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager the user can't swipe: only setCurrentItem turns its pages.
 */
class NonSwipableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * The pager never takes touches from its pages, so their own views still get taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    /**
     * Consuming no touch means a swipe never turns a page; there is no click here to perform.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = false
}
