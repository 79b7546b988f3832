/*
 * Lists addresses near the user, each in an item_my_address row that shows address.format(false).
 * setAddresses replaces the list and redraws it, and a tap sends that row's Address to the
 * fragment's showSecondStep. There is one row kind and an anonymous holder, so every bind looks up
 * the text view by id.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.mahaloPoke.R

/**
 * The addresses around the user; a tap opens the address's second step.
 */
class NearbyAddressAdapter(private val fragment: MyLocationFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var addresses: List<Address> = emptyList()

    fun setAddresses(addresses: List<Address>) {
        this.addresses = addresses
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_address, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val address = addresses[position]
        holder.itemView.findViewById<TextView>(R.id.addressText).text = address.format(false)
        // The listener is set again on each bind, so a reused row sends its current address.
        holder.itemView.setOnClickListener { fragment.showSecondStep(address) }
    }

    override fun getItemCount(): Int = addresses.size
}
