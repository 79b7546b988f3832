/*
 * Binds a brand header row to its view model and keeps the row's icon image in step with the view
 * model's icon LiveData. bind hands the view model to data binding, drops the observer it attached
 * for the previous item, and then observes the new icon with the host activity as lifecycle owner.
 * IconSearchListener receives each non-null icon value and sets its drawable on the holder's icon
 * view.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.mahaloPoke.R

class BrandSecondStepHeaderViewHolder(private val binding: BrandSecondStepHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    /**
     * Kept only so the next bind can detach iconListener from the LiveData it was attached to;
     * null while nothing is observed.
     */
    private var iconData: LiveData<BrandSecondStepHeaderViewModel.IconSearchAddress>? = null
    /**
     * One listener instance per holder, so removeObserver finds the same object that observe
     * registered.
     */
    private val iconListener = IconSearchListener(this)

    override fun bind(obj: Any?) {
        val viewModel = obj as BrandSecondStepHeaderViewModel?
        binding.viewModel = viewModel
        iconData?.removeObserver(iconListener)
        iconData = null

        // Without a host activity the binding is still set, but icon changes are not observed. The
        // observer is removed when this holder is bound again.
        val activity = itemView.getActivity() ?: return

        iconData = viewModel?.icon
        viewModel?.icon?.observe(activity, iconListener)
    }

    companion object {
        fun create(parent: ViewGroup): BrandSecondStepHeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<BrandSecondStepHeaderViewHolderBinding>(inflater,
                    R.layout.brand_second_step_header_view_holder, parent, false)

            return BrandSecondStepHeaderViewHolder(binding)
        }
    }
}

internal class IconSearchListener(private val holder: BrandSecondStepHeaderViewHolder) : Observer<BrandSecondStepHeaderViewModel.IconSearchAddress> {
    override fun onChanged(icon: BrandSecondStepHeaderViewModel.IconSearchAddress?) {
        icon ?: return
        holder.itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setImageResource(icon.drawableRes)
    }
}
