package com.ellenia.direto.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ellenia.direto.utils.ImageUrlHandler

// Loads the image at the address the server gave; none clears the view
fun ImageView.setImage(url: String?) {
    // Loading into the view replaces any earlier load into it, so a reused row shows the latest
    // image.
    Glide.with(this).load(ImageUrlHandler.buildUrl(url)).into(this)
}
