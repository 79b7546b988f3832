/*
 * Runs the online checkout screen, binding the view model to its layout and showing a processing
 * GIF while work is pending. Errors observed from the view model open a bottom-sheet dialog whose
 * accept button either retries with an updated delivery fee or closes the screen. Started intents
 * wait 500 ms so the payment-complete animation can play, except for request code 351, which
 * starts at once with the plain loader.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBinding
import com.ellenia.direto.extensions.delayed
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.online_checkout_fragment.*

class OnlineCheckoutFragment : BaseFragment<OnlineCheckoutViewModel, OnlineCheckoutFragmentBinding>() {

    override fun getViewModelClass() = OnlineCheckoutViewModel::class.java
    override fun getLayoutId() = R.layout.online_checkout_fragment

    // Lazy, so one dialog instance is reused for every error; if no activity exists on first
    // access it stays null and no error is shown.
    private val errorDialog by lazy {
        activity?.let { Fragment.instantiate(it, OnlineErrorFragment::class.java.name) as OnlineErrorFragment }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLoaderAnimation()
    }

    override fun isLoading() = true

    override fun setupViews() {
        binding.setViewModel(viewModel)

        // Observing with this fragment as owner ties the error stream to the fragment's lifecycle.
        viewModel.errors.observe(this, Observer { errorInfo -> showError(errorInfo) })
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        // Request code 351 starts right away, without the payment-complete animation
        val showPaymentCompleteAnimation = requestCode != 351
        showProcessingAnimation(showPaymentCompleteAnimation)

        // Example: request code 7 plays the complete GIF and starts after 500 ms; request code 351
        // plays the loader and starts with 0 ms delay.
        delayed(if (showPaymentCompleteAnimation) 500L else 0L) {
            super.startIntentForResult(intent, requestCode)
        }
    }

    // Private

    private fun showProcessingAnimation(showPaymentComplete: Boolean) {
        val context = context ?: return
        // The current drawable is the placeholder and dontAnimate turns off the crossfade, so the
        // old frame stays until the new GIF loads.
        Glide.with(context).asGif().placeholder(cardLoading.drawable).dontAnimate().load(if (showPaymentComplete) R.raw.processing_payment_complete else R.raw.processing_payment_loader).into(cardLoading)
    }

    private fun loadLoaderAnimation() {
        val context = context ?: return
        Glide.with(context).asGif().load(R.raw.processing_payment_loader).into(cardLoading)
    }

    // Action


    fun finishActivity() {
        activity?.finish()
    }

    private fun showError(errorInfo: OnlineCheckoutViewModel.ErrorInfo) {
        // Switches back to the loader GIF before the dialog appears.
        showProcessingAnimation(false)

        val fields = errorInfo.textFields
        errorDialog?.apply {
            // When cancel is offered (the fee changed), accept takes the new fee and retries;
            // otherwise accept closes the screen.
            acceptAction = if (errorInfo.showCancel) { { refreshDeliveryFee() } } else { { finishActivity() } }
            showCancelButton = errorInfo.showCancel
            title = fields["title"]
            description = fields["description"]
            acceptText = fields["accept"]
            // Inside apply, tag is the dialog's own tag, which is null until it has been shown
            // once.
            show(this@OnlineCheckoutFragment.childFragmentManager, tag)
        }
    }

    private fun refreshDeliveryFee() {
        // The loader is restarted before the view model is asked for the new fee.
        loadLoaderAnimation()
        viewModel.updateDeliveryFee()
    }
}
