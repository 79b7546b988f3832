/*
 * Gives bottom sheets a data-binding layout and a view model scoped to the sheet. The subclass
 * supplies the layout id, the view model class and its observers, and onCreateView fixes the
 * order: inflate the binding, tie it to the view's lifecycle, set the view model up with the
 * activity and arguments, then observe.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet bound to its view model, which reads the sheet's arguments in onCreate.
 */
abstract class BaseBottomSheetDialogFragment<VM : BaseViewModel, B : ViewDataBinding> : BottomSheetDialogFragment() {
    lateinit var binding: B

    /**
     * Created on first read and scoped to this fragment, so the same instance outlives a rebuilt
     * view.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    abstract fun getViewModelClass(): Class<VM>

    abstract fun getLayoutId(): Int

    abstract fun observeViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container; the fragment adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Runs on each view creation, so onCreate can reach the same view model again after the
        // view is rebuilt.
        viewModel.onCreate(requireActivity(), arguments)
        observeViewModel()
        return binding.root
    }
}
