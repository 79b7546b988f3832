package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A weekday of the business hours list; BusinessHoursAdapter fills its views.
 */
class BusinessHourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
