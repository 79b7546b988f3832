package com.ellenia.direto.extensions

import android.app.Activity
import com.ellenia.direto.helpers.FlutterHelper

// The loyalty program's screen, opened from the promotions
fun Activity.openLoyalty(from: String = "promotion") = FlutterHelper.getInstance().openLoyaltyProgram(this, from)
