package com.ellenia.direto.decorators

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

// The theme's divider between the rows of a vertical list
class DefaultDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
