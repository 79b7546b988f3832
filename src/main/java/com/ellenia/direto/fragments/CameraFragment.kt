package com.ellenia.direto.fragments

import com.ellenia.direto.databinding.CameraFragmentBinding
import com.ellenia.direto.viewmodel.CameraViewModel
import com.ellenia.mahaloPoke.R

/**
 * The card scanner (CameraActivity): the camera's picture with the card's frame over it. A read
 * card would come back as the "cardDetails" map (cardNumber, cardHolderName, cardExpiry,
 * cardCVV); going back returns nothing.
 */
class CameraFragment : BaseFragment<CameraViewModel, CameraFragmentBinding>() {

    override fun getViewModelClass() = CameraViewModel::class.java

    override fun getLayoutId() = R.layout.camera_fragment

    override fun setupViews() {
        // The layout's bindings read the view model; this is all the fragment sets up, with no
        // observers of its own.
        binding.viewModel = viewModel
    }
}
