/*
 * Binds the header row of the second brand step. Four LiveData on the view model control the
 * pin-drop texts, the pin icon, the search text and the title. An address button opens the address
 * picker through the view model's brand view model. Each LiveData is registered under local field
 * ids 0 to 3, and a change sets its dirty bit through onFieldChange. executeBindings re-registers
 * and applies only the selected pieces. On full invalidation it also tints two icons with
 * AppSettings.default.color. setViewModel and invalidateAll only set bits and request a rebind;
 * the views are touched only in executeBindings.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisible
import com.ellenia.mahaloPoke.R

class BrandSecondStepHeaderViewHolderBindingImpl : BrandSecondStepHeaderViewHolderBinding {

    private var mOnClickListener: OnClickListenerImpl? = null

    // 0x1..0x8: observed live data changed, 0x10: view model changed, 0x20: everything invalidated
    private var mDirtyFlags = (-1).toLong()
    /**
     * These views are kept here rather than in the base class: the root, the second icon (shown by
     * pinDropVisible) and the subtitle (shown by pinDropEnabled).
     */
    private val mRootLayout: androidx.constraintlayout.widget.ConstraintLayout
    private val mIcon: android.widget.ImageView
    private val mSubtitle: android.widget.TextView

    constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: android.view.View
    ) : this(
            bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(
            bindingComponent,
            root, 9, sIncludes,
            sViewsWithIds
    )
    )

    private constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: android.view.View,
            bindings: Array<Any?>
    ) : super(
            bindingComponent, root,
            bindings[5] as android.widget.TextView,
            bindings[8] as android.view.View,
            bindings[1] as android.widget.Button,
            bindings[2] as android.widget.TextView,
            bindings[3] as android.widget.ImageView,
            bindings[6] as android.widget.TextView
    ) {

        searchText.tag = null
        addressButton.tag = null
        titleText.tag = null
        locationIcon.tag = null
        mRootLayout = bindings[0] as androidx.constraintlayout.widget.ConstraintLayout
        mRootLayout.tag = null
        mIcon = bindings[4] as android.widget.ImageView
        mIcon.tag = null
        mSubtitle = bindings[7] as android.widget.TextView
        mSubtitle.tag = null
        pinDropText.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Every mask in executeBindings includes 0x20, so this single bit reruns every step.
            mDirtyFlags = 0x20L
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

    /**
     * Slots match the updateLiveDataRegistration calls: 0 pinDropEnabled, 1 pinDropVisible, 2
     * searchVisible, 3 title. Unknown slots return false.
     */
    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelPinDropEnabled(fieldId)
            }
            1 -> {
                return onChangeViewModelPinDropVisible(fieldId)
            }
            2 -> {
                return onChangeViewModelSearchVisible(fieldId)
            }
            3 -> {
                return onChangeViewModelTitle(fieldId)
            }
        }
        return false
    }

    // fieldId 0 means the observed value as a whole changed
    private fun onChangeViewModelPinDropEnabled(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelPinDropVisible(fieldId: Int): Boolean {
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

    private fun onChangeViewModelSearchVisible(fieldId: Int): Boolean {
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

    /**
     * Handles slot 3 with bit 0x8; any fieldId other than 0 is ignored.
     */
    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            // A value that is not a BrandSecondStepHeaderViewModel makes the cast throw; any id
            // other than 2 is rejected.
            setViewModel(variable as BrandSecondStepHeaderViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: BrandSecondStepHeaderViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        // Only full invalidation reads the color. Otherwise color stays 0 but goes unused, because
        // the tint step checks this same bit.
        val invalidatedFlags = dirtyFlags and 0x20L
        var color = 0
        if (invalidatedFlags != 0L) {
            color = AppSettings.default.color
        }
        var pinDropEnabled: MutableLiveData<Boolean>? = null
        var pinDropVisible: MutableLiveData<Boolean>? = null
        var clickListener: OnClickListenerImpl? = null
        var searchVisible: MutableLiveData<Boolean>? = null
        var title: MutableLiveData<String>? = null

        if (dirtyFlags and 0x3fL != 0L) {
            // Example: 0x31 = 0x20 | 0x10 | 0x1, so pinDropEnabled is re-read on full
            // invalidation, on a view-model change, or when its own LiveData fired.
            if (dirtyFlags and 0x31L != 0L) {
                if (viewModel != null) {
                    pinDropEnabled = viewModel.pinDropEnabled
                }
                // Passing null when there is no view model drops the observer on the previous view
                // model's LiveData.
                updateLiveDataRegistration(0, pinDropEnabled)
            }
            if (dirtyFlags and 0x32L != 0L) {
                if (viewModel != null) {
                    pinDropVisible = viewModel.pinDropVisible
                }
                updateLiveDataRegistration(1, pinDropVisible)
            }
            // The listener is refreshed only when the view model is replaced or on full
            // invalidation. With a null view model it stays null and the button loses its handler.
            if (dirtyFlags and 0x30L != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.mViewModel = viewModel
                clickListener = listener
            }
            if (dirtyFlags and 0x34L != 0L) {
                if (viewModel != null) {
                    searchVisible = viewModel.searchVisible
                }
                updateLiveDataRegistration(2, searchVisible)
            }
            if (dirtyFlags and 0x38L != 0L) {
                if (viewModel != null) {
                    title = viewModel.title
                }
                updateLiveDataRegistration(3, title)
            }
        }
        if (dirtyFlags and 0x34L != 0L) {
            bindVisible(searchText, searchVisible)
        }
        if (dirtyFlags and 0x30L != 0L) {
            addressButton.setOnClickListener(clickListener)
        }
        if (dirtyFlags and 0x38L != 0L) {
            bindText(titleText, title)
        }
        // imageTintList needs API 21, so on older builds the icons keep their default tint. Both
        // icons get the same color.
        if (invalidatedFlags != 0L && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
            locationIcon.imageTintList = androidx.databinding.adapters.Converters.convertColorToColorStateList(color)
            mIcon.imageTintList = androidx.databinding.adapters.Converters.convertColorToColorStateList(color)
        }
        if (dirtyFlags and 0x32L != 0L) {
            bindVisible(mIcon, pinDropVisible)
        }
        if (dirtyFlags and 0x31L != 0L) {
            // One LiveData drives two views: the subtitle and the pin-drop text are shown or
            // hidden together.
            bindVisible(mSubtitle, pinDropEnabled)
            bindVisible(pinDropText, pinDropEnabled)
        }
    }

    /**
     * The listener is attached only after mViewModel is set, so the assertion holds. When
     * brandViewModel is null, the safe call makes the tap do nothing.
     */
    class OnClickListenerImpl : View.OnClickListener {
        var mViewModel: BrandSecondStepHeaderViewModel? = null

        override fun onClick(view: View) {
            mViewModel!!.brandViewModel?.openAddressPicker()
        }
    }

    companion object {

        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: android.util.SparseIntArray?

        init {
            sViewsWithIds = android.util.SparseIntArray()
            sViewsWithIds!!.put(R.id.divider, 8)
        }
    }
}
