package com.ellenia.direto.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.base.IntentsFactory
import org.junit.Test

class B1DebugTest : AppStartTest() {
    private fun dump(v: View, d: String = "") {
        println(d + v.javaClass.simpleName + " id=" + (if (v.id > 0) v.resources.getResourceEntryName(v.id) else "-") + " vis=" + v.visibility + " shown=" + v.isShown + " h=" + v.height + (if (v is TextView) " '" + v.text + "'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$d  ")
    }

    @Test
    fun debug() {
        reseed { it.getAsJsonArray("stores").run { while (size() > 0) remove(0) } }
        val list = launch(BrandActivity::class.java, IntentsFactory.createBrandIntent(app))
        dump(list.window.decorView)
    }
}
