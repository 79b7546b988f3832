package com.ellenia.direto.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * Shows the picture at the "image_url" extra on the whole screen.
 */
class PhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        // The bare ImageView is the only content view, so the picture fills the window.
        setContentView(image)
        Glide.with(this).load(intent.getStringExtra("image_url")).into(image)
    }
}
