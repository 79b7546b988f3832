/*
 * Builds a dialog from a subclass's data-binding layout and a view model scoped to the dialog.
 * onCreateView inflates the binding, ties it to the view's lifecycle, hands the view model the
 * activity and arguments, and only then calls observeViewModel, so observers attach to a view
 * model already set up.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel

/**
 * A dialog bound to its view model, which reads the dialog's arguments in onCreate.
 */
abstract class BaseDialogFragment<VM : BaseViewModel, B : ViewDataBinding> : DialogFragment() {
    lateinit var binding: B

    val viewModel: VM by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    abstract fun getViewModelClass(): Class<VM>

    abstract fun getLayoutId(): Int

    abstract fun observeViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.onCreate(requireActivity(), arguments)
        observeViewModel()
        return binding.root
    }
}
