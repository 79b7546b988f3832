/*
 * Supplies a list holder that inflates the dummy_view_holder layout and leaves it as inflated,
 * because its bind ignores whatever value it is given.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.DummyViewHolderBinding
import com.ellenia.mahaloPoke.R

class DummyViewHolder(private var binding: DummyViewHolderBinding) :
    BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): DummyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: DummyViewHolderBinding = DataBindingUtil
                .inflate(
                    inflater,
                    R.layout.dummy_view_holder, parent, false
                )
            return DummyViewHolder(binding)
        }
    }

    /**
     * Any value, null included, is ignored and no view is changed.
     */
    public override fun bind(value: Any?) {
    }
}
