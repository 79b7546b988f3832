/*
 * Binds a fixed list of BusinessHour entries into business_hour_item rows, showing the weekday and
 * one or two shift ranges. Rows whose isOpen is true get a gray30 background, and all other rows
 * get none.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BusinessHourViewHolder
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.mahaloPoke.R

class BusinessHoursAdapter(private val businessHours: List<BusinessHour>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_hour_item, parent, false)
        return BusinessHourViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BusinessHourViewHolder
        val businessHour = businessHours[position]
        val context = viewHolder.itemView.context
        // isOpen!! throws if the value is null; the else branch clears the background because a
        // reused view keeps whatever the earlier row set.
        if (businessHour.isOpen!!) {
            viewHolder.itemView.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.color.gray30))
        } else {
            viewHolder.itemView.setBackgroundDrawable(null)
        }

        val weekday = viewHolder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.weekday)
        weekday.text = businessHour.weekday

        val firstShift = viewHolder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.firstShift)
        // A shift whose start equals its end is shown as 24 hours; otherwise x_at_y formats start
        // and end. shifts must hold at least one entry, or indexing throws.
        if (businessHour.shifts[0].start == businessHour.shifts[0].end) {
            firstShift.text = context.getString(R.string.twenty_four_hours)
        } else {
            firstShift.text = context.getString(R.string.x_at_y, businessHour.shifts[0].start, businessHour.shifts[0].end)
        }

        // When hasSecondShift is null, the secondShift view is left as it is. When it is true, the
        // text comes from shifts[1], which must then exist, and when it is false the text is
        // cleared.
        if (businessHour.hasSecondShift != null) {
            val secondShift = viewHolder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.secondShift)
            if (businessHour.hasSecondShift!!) {
                if (businessHour.shifts[1].start == businessHour.shifts[1].end) {
                    secondShift.text = context.getString(R.string.twenty_four_hours)
                } else {
                    secondShift.text = context.getString(R.string.x_at_y, businessHour.shifts[1].start, businessHour.shifts[1].end)
                }
            } else {
                secondShift.text = ""
            }
        }
    }

    override fun getItemCount(): Int {
        return businessHours.size
    }
}
