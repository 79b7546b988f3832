/*
 * Lists Address items in a RecyclerView using item_my_address rows, and each AddressViewHolder
 * gets the MyStreetFragment passed in. The list is only swapped as a whole through
 * replaceAddresses.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.holders.AddressViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Address
import com.ellenia.mahaloPoke.R

class AutoCompleteAdapter(private val myStreetFragment: MyStreetFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val addresses = ArrayList<Address>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_address, parent, false)
        return AddressViewHolder(view, myStreetFragment)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as BaseViewHolder).bind(addresses[i])

    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    fun replaceAddresses(newAddresses: List<Address>) {
        // The size is saved before clearing so the removal notice covers every old row; for
        // example, 3 old and 5 new rows report remove(0,3) and then insert(0,5). An empty new list
        // reports only removals.
        val oldSize = addresses.size

        addresses.clear()
        notifyItemRangeRemoved(0, oldSize)

        addresses.addAll(newAddresses)
        notifyItemRangeInserted(0, newAddresses.size)
    }
}
