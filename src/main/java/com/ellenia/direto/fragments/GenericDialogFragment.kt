/*
 * Shows a bottom-sheet dialog bound to GenericDialogViewModel and builds its buttons from the view
 * data. When the view model posts a parentAction, the sheet hands it to the parent fragment if
 * that fragment implements GenericDialogParentInterface, then dismisses itself.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.GenericDialogFragmentBinding
import com.ellenia.direto.interfaces.GenericDialogParentInterface
import com.ellenia.direto.viewmodel.GenericDialogViewModel
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.generic_dialog_fragment.*

class GenericDialogFragment : BaseBottomSheetDialogFragment<GenericDialogViewModel, GenericDialogFragmentBinding>() {

    override fun getViewModelClass(): Class<GenericDialogViewModel> = GenericDialogViewModel::class.java
    override fun getLayoutId(): Int = R.layout.generic_dialog_fragment

    override fun observeViewModel() {
        binding.viewModel = viewModel
        viewModel.viewData.observe(this, Observer {
            setUpView(it)
        })
        // The answer goes to the screen that opened the sheet, which then closes.
        viewModel.parentAction.observe(this, Observer { action ->
            action ?: return@Observer
            // The action is cleared before it runs, so a value delivered again to an observer does
            // not fire it a second time.
            viewModel.parentAction.value = null
            (parentFragment as? GenericDialogParentInterface)?.let(action)
            dismiss()
        })
    }

    private fun setUpView(view: GenericDialogData.View) {
        // A mandatory dialog cannot be dismissed by back press or an outside tap.
        isCancelable = !view.mandatory
        btn_ok.setOnClickListener {
            // With no positive action, the sheet closes at once; confirm is still called either
            // way.
            if (view.positiveButton.action == null) dismiss()
            viewModel.confirm()
        }
        btn_cancel.setOnClickListener { viewModel.cancel() }
    }
}
