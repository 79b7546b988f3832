/*
 * Drives an order screen from an OrderViewModel. Six Int LiveData from the view model set the
 * visibility of the back button, two groups, the progress bar and the repeat button, and feed the
 * recycler through bindHideableView. The repeat button calls onRepeatOrder. setViewModel and
 * onFieldChange only OR bits into mDirtyFlags under a lock, and executeBindings takes and clears
 * them and rebinds each view whose mask matches. Bit 0x80 alone carries the progress bar tint read
 * from AppSettings.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindHideableView
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.OrderViewModel
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Slot 0 is the root, slots 1 to 6 are the bound views whose tags init clears, and slots 7 to 9
 * come from sViewsWithIds. Each index cast here must stay in line with that numbering.
 */
class OrderFragmentBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : OrderFragmentBinding(bindingComponent, root, bindings.get(1) as Button, bindings.get(5) as Group, bindings.get(6) as Group, bindings.get(8) as ImageView, bindings.get(9) as TextView, bindings.get(3) as ProgressBar, bindings.get(4) as RecyclerView, bindings.get(2) as Button, bindings.get(7) as Toolbar) {
    // Dirty bits: 0x1..0x20 the six visibility live data, 0x40 view model, 0x80 static tint
    private var mDirtyFlags: Long = -1L
    private val mRoot: ConstraintLayout
    private var mListener: OnClickListenerImpl? = null

    /**
     * 10 is the size of the view array, indices 0 to 9.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds))

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderViewModel?)
            return true
        }
        return false
    }

    /**
     * Sets 0x40, which every view-model mask (192, 193, 194, 196, 200, 208 and 224) includes. The
     * next pass therefore re-reads and re-registers all six LiveData and rebinds the repeat
     * listener.
     */
    override fun setViewModel(viewModel: OrderViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Only 0x80 is set, yet every mask in executeBindings includes 0x80, so this forces a full
     * pass that also reapplies the tint. It is the only method here that sets 0x80.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * Each slot matches the LiveData registered under it in executeBindings: 0 itemsBottomPadding,
     * 1 emptyVisibility, 2 repeatButtonVisibility, 3 backButtonVisibility, 4 progressVisibility, 5
     * contentVisibility.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelLoading(fieldId)
            }
            1 -> {
                return onChangeViewModelCount(fieldId)
            }
            2 -> {
                return onChangeViewModelStatus(fieldId)
            }
            3 -> {
                return onChangeViewModelTotal(fieldId)
            }
            4 -> {
                return onChangeViewModelEmpty(fieldId)
            }
            5 -> {
                return onChangeViewModelTitle(fieldId)
            }
        }
        return false
    }

    /**
     * A field id other than BR._all returns false, so no rebind is requested. The five handlers
     * below follow the same rule for their own bits.
     */
    private fun onChangeViewModelLoading(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    private fun onChangeViewModelCount(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }

    private fun onChangeViewModelStatus(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }

    private fun onChangeViewModelTotal(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }

    private fun onChangeViewModelEmpty(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        return true
    }

    /**
     * The pending bits are read and zeroed inside one lock. A change during this pass sets a new
     * bit and leads to another rebind rather than being dropped.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: OrderViewModel? = this.viewModel
        // staticFlags is non-zero only on a full invalidation. Otherwise the colour is not read,
        // and the 0 fallback is never used because the tint step checks the same flag.
        val staticFlags = dirtyFlags and 128L
        val mAppSettingsGetInstanceGetColor: Int = if (staticFlags != 0L) AppSettings.default.color else 0
        var viewModelBackButtonVisibility: MutableLiveData<Int>? = null
        var viewModelEmptyVisibility: MutableLiveData<Int>? = null
        var viewModelItemsBottomPadding: MutableLiveData<Int>? = null
        var mListenerViewModel: OnClickListenerImpl? = null
        var viewModelProgressVisibility: MutableLiveData<Int>? = null
        var viewModelRepeatButtonVisibility: MutableLiveData<Int>? = null
        var viewModelContentVisibility: MutableLiveData<Int>? = null
        // 255 is all eight bits, so nothing below runs when no bit is pending.
        if ((dirtyFlags and 255L) != 0L) {
            // 193 is 0x1 plus view model 0x40 and full invalidation 0x80. For example, a
            // contentVisibility change alone sets 0x20. 0x20 and 224 is 32, so the content group
            // is rebound, while 0x20 and 193 is 0, so this block is skipped.
            if ((dirtyFlags and 193L) != 0L) {
                if (viewModel != null) {
                    viewModelItemsBottomPadding = viewModel.itemsBottomPadding
                }
                // The slot passed here is the localFieldId that onFieldChange later receives for
                // this LiveData. A null view model passes null, which drops the earlier
                // registration.
                updateLiveDataRegistration(0, viewModelItemsBottomPadding)
            }
            if ((dirtyFlags and 194L) != 0L) {
                if (viewModel != null) {
                    viewModelEmptyVisibility = viewModel.emptyVisibility
                }
                updateLiveDataRegistration(1, viewModelEmptyVisibility)
            }
            if ((dirtyFlags and 196L) != 0L) {
                if (viewModel != null) {
                    viewModelRepeatButtonVisibility = viewModel.repeatButtonVisibility
                }
                updateLiveDataRegistration(2, viewModelRepeatButtonVisibility)
            }
            if ((dirtyFlags and 200L) != 0L) {
                if (viewModel != null) {
                    viewModelBackButtonVisibility = viewModel.backButtonVisibility
                }
                updateLiveDataRegistration(3, viewModelBackButtonVisibility)
            }
            if ((dirtyFlags and 208L) != 0L) {
                if (viewModel != null) {
                    viewModelProgressVisibility = viewModel.progressVisibility
                }
                updateLiveDataRegistration(4, viewModelProgressVisibility)
            }
            // 192 is only the view-model and full-invalidation bits. The listener is created once
            // and reused. For a null view model the local stays null, so the later
            // setOnClickListener call removes the repeat button's listener.
            if ((dirtyFlags and 192L) != 0L && viewModel != null) {
                var mListener = this.mListener
                if (mListener == null) {
                    mListener = OnClickListenerImpl()
                    this.mListener = mListener
                }
                mListenerViewModel = mListener.setValue(viewModel)
            }
            if ((dirtyFlags and 224L) != 0L) {
                if (viewModel != null) {
                    viewModelContentVisibility = viewModel.contentVisibility
                }
                updateLiveDataRegistration(5, viewModelContentVisibility)
            }
        }
        if ((dirtyFlags and 200L) != 0L) {
            bindVisibility(mBackButton, viewModelBackButtonVisibility)
        }
        if ((dirtyFlags and 208L) != 0L) {
            bindVisibility(mProgressGroup, viewModelProgressVisibility)
        }
        if ((dirtyFlags and 224L) != 0L) {
            bindVisibility(mContentGroup, viewModelContentVisibility)
        }
        if ((dirtyFlags and 194L) != 0L) {
            bindVisibility(mProgressBar, viewModelEmptyVisibility)
        }
        // The tint is applied only on a full pass and only when the build SDK is 21 or higher, the
        // level at which setIndeterminateTintList exists.
        if (staticFlags != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            mProgressBar.setIndeterminateTintList(Converters.convertColorToColorStateList(mAppSettingsGetInstanceGetColor))
        }
        if ((dirtyFlags and 193L) != 0L) {
            bindHideableView(mItemsRecycler, viewModelItemsBottomPadding)
        }
        if ((dirtyFlags and 196L) != 0L) {
            bindVisibility(mRepeatButton, viewModelRepeatButtonVisibility)
        }
        if ((dirtyFlags and 192L) != 0L) {
            mRepeatButton.setOnClickListener(mListenerViewModel)
        }
    }

    /**
     * setValue returns null for a null view model, so its result can be passed directly to
     * setOnClickListener.
     */
    class OnClickListenerImpl : View.OnClickListener {
        private var value: OrderViewModel? = null
        fun setValue(value: OrderViewModel?): OnClickListenerImpl? {
            this.value = value
            if (value == null) {
                return null
            }
            return this
        }

        /**
         * value is set whenever this listener is attached, because executeBindings attaches it
         * only after setValue with a non-null view model.
         */
        override fun onClick(view: View) {
            this.value!!.onRepeatOrder()
        }
    }

    /**
     * Views with ids but no bindings, placed at indices 7 to 9 of the mapBindings array.
     */
    companion object {
        private val sViewsWithIds: SparseIntArray = SparseIntArray()
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        init {
            sViewsWithIds.put(R.id.toolbar, 7)
            sViewsWithIds.put(R.id.emptyViewIcon, 8)
            sViewsWithIds.put(R.id.emptyViewText, 9)
        }
    }

    /**
     * Clears the layout tags on the root and the six bound views and links this binding to root.
     * The closing invalidateAll makes the first executeBindings apply everything, including the
     * tint.
     */
    init {
        mRoot = bindings.get(0) as ConstraintLayout
        mRoot.setTag(null)
        mBackButton.setTag(null)
        mProgressGroup.setTag(null)
        mContentGroup.setTag(null)
        mProgressBar.setTag(null)
        mItemsRecycler.setTag(null)
        mRepeatButton.setTag(null)
        setRootTag(root)
        invalidateAll()
    }
}
