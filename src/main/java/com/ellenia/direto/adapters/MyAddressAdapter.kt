/*
 * Shows saved addresses. While loading is true, one extra row holding a bare ProgressBar follows
 * them. showLoadingItem and hideLoadingItem flip the flag and report one insertion or removal at
 * index addresses.size, so the count and the notices stay in step; a repeated call does nothing.
 * Address rows use item_my_address and show the label, or the full address when the label is null
 * or blank.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.mahaloPoke.R

/**
 * The user's saved addresses, with a loading row at the end while they load; a tap picks the
 * address.
 */
class MyAddressAdapter(private val fragment: MyAddressesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var addresses: List<Address> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var loading = false

    /**
     * Example: with 3 addresses the loading row is inserted at position 3 and the count becomes 4.
     */
    fun showLoadingItem() {
        if (!loading) {
            loading = true
            notifyItemInserted(addresses.size)
        }
    }

    /**
     * The loading row is always last, so its index equals addresses.size.
     */
    fun hideLoadingItem() {
        if (loading) {
            loading = false
            notifyItemRemoved(addresses.size)
        }
    }

    /**
     * Any position past the addresses is the loading row.
     */
    override fun getItemViewType(position: Int): Int = if (position < addresses.size) TYPE_ADDRESS else TYPE_LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_ADDRESS) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_address, parent, false)
        } else {
            ProgressBar(parent.context)
        }
        // An anonymous holder with no fields, so binding finds views through itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has nothing to bind.
        if (getItemViewType(position) != TYPE_ADDRESS) return
        val address = addresses[position]
        val label = address.userAddress?.label
        holder.itemView.findViewById<TextView>(R.id.addressText).text =
            if (label.isNullOrBlank()) address.fullAddress() else label
        // A tap first calls openAddress with the "saved_select_address" key, then selectAddress
        // with this row's address, in that order.
        holder.itemView.setOnClickListener {
            fragment.openAddress("saved_select_address")
            fragment.selectAddress(address)
        }
    }

    override fun getItemCount(): Int = addresses.size + if (loading) 1 else 0

    companion object {
        private const val TYPE_ADDRESS = 0
        private const val TYPE_LOADING = 1
    }
}
