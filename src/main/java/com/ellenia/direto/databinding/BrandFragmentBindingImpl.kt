/*
 * Binds the brand screen. The view model exposes one error-text LiveData and four visibility
 * LiveData, plus actions for an ask-permission button and a skip button. Each LiveData is
 * registered under local field ids 0 to 4. When one changes, onFieldChange routes to a handler
 * that sets that field's dirty bit. executeBindings takes the flags, re-reads and re-registers
 * only the LiveData selected by their own bit, the view-model bit or the invalidate bit, then
 * pushes them into the views through bindText and bindVisibility. Both listener objects are kept
 * and reused; only their view model is replaced.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.mahaloPoke.R

class BrandFragmentBindingImpl : BrandFragmentBinding {

    /**
     * One reusable listener per button: this one for ask-permission, the next for skip.
     */
    private var mOnClickListener: OnClickListenerImpl? = null
    private var mOnClickListener1: OnClickListenerImpl1? = null

    // 0x1..0x10: observed live data changed, 0x20: view model changed, 0x40: everything invalidated
    private var mDirtyFlags = (-1).toLong()
    private val mScrollView: android.widget.ScrollView

    constructor(
        bindingComponent: androidx.databinding.DataBindingComponent?,
        root: android.view.View
    ) : this(
        bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(
            bindingComponent,
            root, 15, sIncludes,
            sViewsWithIds
        )
    )

    private constructor(
        bindingComponent: androidx.databinding.DataBindingComponent?,
        root: android.view.View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent, root,
        bindings[7] as android.widget.TextView,
        bindings[2] as android.widget.Button,
        bindings[3] as android.widget.Button,
        bindings[0] as androidx.constraintlayout.widget.ConstraintLayout,
        bindings[5] as android.widget.TextView,
        bindings[8] as androidx.constraintlayout.widget.ConstraintLayout,
        bindings[14] as android.widget.ProgressBar,
        bindings[6] as androidx.constraintlayout.widget.Group,
        bindings[13] as android.view.View,
        bindings[10] as android.widget.ImageView,
        bindings[9] as android.widget.ImageView,
        bindings[4] as androidx.recyclerview.widget.RecyclerView,
        bindings[12] as android.widget.TextView,
        bindings[11] as android.widget.TextView
    ) {

        skipButton.tag = null
        askPermissionButton.tag = null
        container.tag = null
        errorMessage.tag = null
        loadingGroup.tag = null
        // The scroll view is kept here rather than in the base class. Its visibility follows
        // progressVisibility.
        mScrollView =
            bindings[1] as android.widget.ScrollView
        mScrollView.tag = null
        recyclerView.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x40 alone is enough because every mask in executeBindings includes it.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as BrandViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: BrandViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 errorText, 1
        // progressVisibility, 2 errorVisibility, 3 loadingVisibility, 4 listVisibility. Unknown
        // slots return false and schedule nothing.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelErrorText(fieldId)
            }
            1 -> {
                return onChangeViewModelProgressVisibility(fieldId)
            }
            2 -> {
                return onChangeViewModelErrorVisibility(fieldId)
            }
            3 -> {
                return onChangeViewModelLoadingVisibility(fieldId)
            }
            4 -> {
                return onChangeViewModelListVisibility(fieldId)
            }
        }
        return false
    }

    // fieldId 0 means the observed value as a whole changed
    private fun onChangeViewModelErrorText(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = this.mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    /**
     * Same pattern as the error-text handler, with bit 0x2. Any other fieldId is ignored and
     * returns false.
     */
    private fun onChangeViewModelProgressVisibility(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelErrorVisibility(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelLoadingVisibility(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets the highest LiveData bit, 0x10; the view-model and invalidate bits sit directly above
     * it.
     */
    private fun onChangeViewModelListVisibility(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var errorText: MutableLiveData<String>? = null
        var askPermissionListener: OnClickListenerImpl? = null
        var skipListener: OnClickListenerImpl1? = null
        var progressVisibility: MutableLiveData<Int>? = null
        var errorVisibility: MutableLiveData<Int>? = null
        var loadingVisibility: MutableLiveData<Int>? = null
        var listVisibility: MutableLiveData<Int>? = null

        // 0x7f joins all seven bits. When none is set, no LiveData is re-read or re-registered.
        if (dirtyFlags and 0x7fL != 0L) {
            // Example: 0x61 = 0x40 | 0x20 | 0x1, so the error text is re-read when its own
            // LiveData fired, when the view model was replaced, or on full invalidation. The
            // blocks below use the same shape, each with its own low bit.
            if (dirtyFlags and 0x61L != 0L) {
                if (viewModel != null) {
                    errorText = viewModel.errorText
                }
                // Runs even with no view model, passing null, so slot 0 stops following the
                // previous view model's LiveData.
                updateLiveDataRegistration(0, errorText)
            }
            // 0x60 leaves out the LiveData bits, so a LiveData change never re-wires the
            // listeners.
            if (dirtyFlags and 0x60L != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.mViewModel = viewModel
                askPermissionListener = listener

                var listener1 = mOnClickListener1
                if (listener1 == null) {
                    listener1 = OnClickListenerImpl1()
                    mOnClickListener1 = listener1
                }
                listener1.mViewModel = viewModel
                skipListener = listener1
            }
            if (dirtyFlags and 0x62L != 0L) {
                if (viewModel != null) {
                    progressVisibility = viewModel.progressVisibility
                }
                updateLiveDataRegistration(1, progressVisibility)
            }
            if (dirtyFlags and 0x64L != 0L) {
                if (viewModel != null) {
                    errorVisibility = viewModel.errorVisibility
                }
                updateLiveDataRegistration(2, errorVisibility)
            }
            if (dirtyFlags and 0x68L != 0L) {
                if (viewModel != null) {
                    loadingVisibility = viewModel.loadingVisibility
                }
                updateLiveDataRegistration(3, loadingVisibility)
            }
            if (dirtyFlags and 0x70L != 0L) {
                if (viewModel != null) {
                    listVisibility = viewModel.listVisibility
                }
                updateLiveDataRegistration(4, listVisibility)
            }
        }
        // With a null view model both listeners stay null, so both buttons lose their click
        // handlers.
        if (dirtyFlags and 0x60L != 0L) {
            skipButton.setOnClickListener(skipListener)
            askPermissionButton.setOnClickListener(askPermissionListener)
        }
        if (dirtyFlags and 0x40L != 0L) {
            // Depends on no variable, so the tinted background is applied only on full
            // invalidation.
            ViewBindingAdapter.setBackground(askPermissionButton, DrawableHelper.tint(AppCompatResources.getDrawable(askPermissionButton.context, R.drawable.rounded_corners_with_ripple)))
        }
        if (dirtyFlags and 0x61L != 0L) {
            // The LiveData object itself is passed, and it may be null when there is no view
            // model.
            bindText(errorMessage, errorText)
        }
        if (dirtyFlags and 0x64L != 0L) {
            bindVisibility(errorMessage, errorVisibility)
        }
        if (dirtyFlags and 0x68L != 0L) {
            bindVisibility(loadingGroup, loadingVisibility)
        }
        if (dirtyFlags and 0x62L != 0L) {
            // The scroll view's visibility comes from progressVisibility, not from a value of its
            // own.
            bindVisibility(mScrollView, progressVisibility)
        }
        if (dirtyFlags and 0x70L != 0L) {
            bindVisibility(recyclerView, listVisibility)
        }
    }

    /**
     * skipLocation is set before proceed runs, so proceed sees the skip already recorded.
     */
    class OnClickListenerImpl1 : View.OnClickListener {
        var mViewModel: BrandViewModel? = null

        override fun onClick(view: View) {
            val viewModel = mViewModel!!
            viewModel.skipLocation = true
            BrandViewModel.proceed(viewModel)
        }
    }

    /**
     * Passes the tapped view on to onAskForPermission.
     */
    class OnClickListenerImpl : View.OnClickListener {
        var mViewModel: BrandViewModel? = null

        override fun onClick(view: View) {
            mViewModel!!.onAskForPermission(view)
        }
    }

    companion object {

        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: android.util.SparseIntArray?

        init {
            sViewsWithIds = android.util.SparseIntArray()
            // These ids fill slots 8 to 14, and brandName fills slot 7. The super constructor
            // reads those slots by the same indices.
            sViewsWithIds!!.put(R.id.imageContainer, 8)
            sViewsWithIds.put(R.id.squareLogo, 9)
            sViewsWithIds.put(R.id.rectangularLogo, 10)
            sViewsWithIds.put(R.id.textExplanation, 11)
            sViewsWithIds.put(R.id.brandName, 7)
            sViewsWithIds.put(R.id.textAsk, 12)
            sViewsWithIds.put(R.id.loadingView, 13)
            sViewsWithIds.put(R.id.loading, 14)
        }
    }
}
