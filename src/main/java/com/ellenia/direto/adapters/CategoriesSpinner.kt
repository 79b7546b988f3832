/*
 * Adapter for a list of category names, each shown in a category_spinner_adapter_item row; the
 * position doubles as the item id.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R

class CategoriesSpinner(private val categories: List<String>) : BaseAdapter() {

    override fun getItem(position: Int): Any = categories[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = categories.size

    /**
     * A new row is inflated on each call from the application's base context, without a parent,
     * and convertView is not reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        val context = DeliveryApplication.getInstance().baseContext!!
        val root: View = LayoutInflater.from(context).inflate(R.layout.category_spinner_adapter_item, null)
        root.findViewById<TextView>(com.ellenia.direto.R.id.title).text = categories[position]

        return root

    }
}
