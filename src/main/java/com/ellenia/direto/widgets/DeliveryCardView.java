/*
 * A card that turns on compatibility padding and, during layout, pins its left and right margins
 * to the card_margin_horizontal dimension.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.ellenia.mahaloPoke.R;

public class DeliveryCardView extends CardView {
    public DeliveryCardView (final Context context, final AttributeSet attrs) {
        this (context, attrs, (byte) 0);
    }

    // The unused byte parameter only keeps this signature apart from the public one.
    private DeliveryCardView (final Context context, final AttributeSet attrs, final byte unused) {
        super (context, attrs, 0);
        // Compat padding reserves room for the shadow inside the card's bounds on every API level.
        setUseCompatPadding (true);
    }

    @Override
    protected void onLayout (final boolean changed, final int left, final int top, final int right, final int bottom) {
        // The cast throws ClassCastException if the parent's layout params lack margins.
        final ViewGroup.MarginLayoutParams params = ViewGroup.MarginLayoutParams.class.cast (getLayoutParams ());
        final int margin = getContext ().getResources ().getDimensionPixelOffset (R.dimen.card_margin_horizontal);
        // setLayoutParams requests another layout, so margins are written only when they differ,
        // which stops the layout loop.
        if (params.leftMargin != margin || params.rightMargin != margin) {
            params.leftMargin = margin;
            params.rightMargin = margin;
            setLayoutParams (params);
        }

        super.onLayout (changed, left, top, right, bottom);
    }
}
