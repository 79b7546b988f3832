package com.ellenia.direto.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

/**
 * The "log in with Facebook" button, in Facebook's colors. Its screen starts the login on click.
 */
class DDFacebookLoginButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    init {
        // The tint recolors the button's own background, keeping its shape; white text is set to
        // stand out on the blue.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, com.facebook.common.R.color.com_facebook_blue)))
        setTextColor(Color.WHITE)
    }
}
