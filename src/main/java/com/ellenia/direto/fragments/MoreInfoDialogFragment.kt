/*
 * Shows a dialog bound to MoreInfoDialogViewModel. It dismisses itself when the view model reports
 * an address selection, starts activities for result when the view model asks, and hands their
 * results back to the view model. On every resume the dialog window is widened to full width with
 * content height.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBinding
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.more_info_dialog_fragment.*

class MoreInfoDialogFragment : BaseDialogFragment<MoreInfoDialogViewModel, MoreInfoDialogFragmentBinding>() {

    override fun getViewModelClass(): Class<MoreInfoDialogViewModel> = MoreInfoDialogViewModel::class.java

    override fun getLayoutId() = R.layout.more_info_dialog_fragment

    override fun observeViewModel() {
        binding.viewModel = viewModel
        // Any emission dismisses the dialog, whatever its value.
        viewModel.isAddressSelected.observe(this, Observer { this.dismiss() })
        // The address screen answers this dialog
        viewModel.navigateForResult.observe(this, Observer { it?.let { startActivityForResult(it.intent, it.code) } })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model receives the host activity along with the raw result; requireActivity
        // throws if the fragment is not attached.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Without a dialog window, both the resize and the listener setup are skipped.
        val params = dialog?.window?.attributes ?: return
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params

        // This runs on each resume, so the listeners are set again every time the dialog comes
        // back.
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        dialog_tv?.setOnClickListener {

        }
    }
}
