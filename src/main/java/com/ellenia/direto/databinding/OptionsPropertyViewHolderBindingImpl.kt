/*
 * Binds one option-property row to an OptionsPropertyViewModel: its name, count, description,
 * selection text, options area and sort button. Six LiveData fields each own a bit in mDirtyFlags,
 * which onFieldChange() sets when that LiveData reports a change. setViewModel() adds 0x40 and
 * invalidateAll() sets 0x80, and every field mask includes both. executeBindings() takes and
 * clears the bits under the lock, re-reads and re-observes only the dirty LiveData, then updates
 * the matching views. A single cached click listener sends sort-button taps to the view model's
 * optionsViewModel.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.bindDrawable
import com.ellenia.direto.utils.bindPropertyDescription
import com.ellenia.direto.utils.bindStringText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Slots 8 to 12 come from sViewsWithIds. Slot 0 is not passed to the superclass; init keeps it as
 * rootLayout.
 */
class OptionsPropertyViewHolderBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : OptionsPropertyViewHolderBinding(
    component, view,
    bindings[9] as Guideline?, bindings[2] as Button?, bindings[7] as ImageView?, bindings[5] as TextView?,
    bindings[3] as TextView?, bindings[11] as Guideline?, bindings[6] as FrameLayout?, bindings[12] as TextView?,
    bindings[10] as Guideline?, bindings[4] as TextView?, bindings[1] as TextView?, bindings[8] as Guideline?
) {
    private val rootLayout: ConstraintLayout
    private var clickListener: OnClickListenerImpl? = null
    /**
     * Bits 0x1 to 0x20 each mark one LiveData in the order of onFieldChange(). 0x40 marks a new
     * view model and 0x80 a full invalidate. Starting at -1 leaves everything pending until the
     * first bind.
     */
    private var mDirtyFlags = -1L

    /**
     * mapBindings fills a 13-slot array from the inflated row, which the private constructor
     * unpacks.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component, view, mapBindings(component, view, 13, sIncludes, sViewsWithIds)
    )

    /**
     * 128 is 0x80, the full-invalidate bit. It also triggers the sort and check icon drawables,
     * which no other bit refreshes.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 128
        }
        requestRebind()
    }

    /**
     * Any set bit, including the initial -1, means a bind is still owed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OptionsPropertyViewModel?)
            return true
        }
        return false
    }

    /**
     * 0x40 makes the next pass re-read every LiveData from the new view model and re-point the
     * listener. The icon drawables stay as they are, because they need 0x80.
     */
    override fun setViewModel(viewModel: OptionsPropertyViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Maps each registration slot to its bit, from slot 0 (countText, 0x1) up to slot 5
     * (selectionText, 0x20). Only fieldId 0 marks a change; anything else returns false and
     * schedules nothing.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelCountText(
                    fieldId
                )
            }
            1 -> {
                return onChangeViewModelHasOptions(
                    fieldId
                )
            }
            2 -> {
                return onChangeViewModelName(
                    fieldId
                )
            }
            3 -> {
                return onChangeViewModelPropertyDescription(
                    fieldId
                )
            }
            4 -> {
                return onChangeViewModelIsRequired(
                    fieldId
                )
            }
            5 -> {
                return onChangeViewModelSelectionText(
                    fieldId
                )
            }
        }
        return false
    }

    private fun onChangeViewModelCountText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHasOptions(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPropertyDescription(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRequired(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSelectionText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20
            }
            return true
        }
        return false
    }

    /**
     * Snapshotting and clearing the flags under the lock means a change during this pass sets new
     * bits for another pass. For example, after isRequired changes, dirtyFlags is 0x10, so only
     * the 0xd0 blocks run: isRequired is re-registered in slot 4 and the sortButton visibility is
     * rebound, and nothing else.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var viewModelCountText: MutableLiveData<String>? = null
        var callbackClickListener: OnClickListenerImpl? = null
        var viewModelHasOptions: MutableLiveData<Boolean>? = null
        var viewModelName: MutableLiveData<String>? = null
        var viewModelPropertyDescription: MutableLiveData<String>? = null
        var viewModelIsRequired: MutableLiveData<Boolean>? = null
        var viewModelSelectionText: MutableLiveData<String>? = null
        if (dirtyFlags  and 0xff != 0L) {
            // The mask is the field bit plus 0xc0, so a new view model or a full invalidate
            // reloads this LiveData. The slot passed to updateLiveDataRegistration must match the
            // onFieldChange() case that sets the same bit.
            if (dirtyFlags  and 0xc1 != 0L) {
                viewModelCountText = viewModel?.countText
                // The slot passed here must match the case in onFieldChange() that sets the same
                // bit (0 sets 0x1).
                updateLiveDataRegistration(0, viewModelCountText)
            }
            if (dirtyFlags  and 0xc2 != 0L) {
                viewModelHasOptions = viewModel?.hasOptions
                updateLiveDataRegistration(1, viewModelHasOptions)
            }
            if (dirtyFlags  and 0xc4 != 0L) {
                viewModelName = viewModel?.name
                updateLiveDataRegistration(2, viewModelName)
            }
            if (dirtyFlags  and 0xc8 != 0L) {
                viewModelPropertyDescription = viewModel?.propertyDescription
                updateLiveDataRegistration(3, viewModelPropertyDescription)
            }
            if (dirtyFlags  and 0xd0 != 0L) {
                viewModelIsRequired = viewModel?.isRequired
                updateLiveDataRegistration(4, viewModelIsRequired)
            }
            if (dirtyFlags  and 0xe0 != 0L) {
                viewModelSelectionText = viewModel?.selectionText
                updateLiveDataRegistration(5, viewModelSelectionText)
            }
            // The listener is created once and re-pointed at each new view model. With a null view
            // model, callbackClickListener stays null and the sort button loses its click listener
            // below.
            if (dirtyFlags  and 0xc0 != 0L) {
                if (viewModel != null) {
                    callbackClickListener = clickListener
                    if (callbackClickListener == null) {
                        callbackClickListener = OnClickListenerImpl()
                        clickListener = callbackClickListener
                    }
                    callbackClickListener.SetViewModel(viewModel)
                }
            }
        }
        // The icons are set only on a full invalidate. The check icon is tinted with jadeGreen,
        // resolved against checkIcon's view, before it is bound.
        if (dirtyFlags and 0x80 != 0L) {
            sortButton.bindDrawable(
                AppCompatResources.getDrawable(
                    sortButton.context,
                    R.drawable.ic_outline_sort
                )
            )
            checkIcon.bindDrawable(
                DrawableHelper.tint(
                    AppCompatResources.getDrawable(checkIcon.context, R.drawable.ic_check_circle_outline),
                    getColorFromResource(checkIcon, R.color.jadeGreen)
                )
            )
        }
        // The sort button's visibility follows isRequired, while the options area below follows
        // hasOptions.
        if (dirtyFlags  and 0xd0 != 0L) {
            sortButton.bindVisibility(viewModelIsRequired)
        }
        if (dirtyFlags  and 0xc0 != 0L) {
            sortButton.setOnClickListener(callbackClickListener)
        }
        if (dirtyFlags  and 0xc1 != 0L) {
            countTextView.bindStringText(viewModelCountText)
        }
        if (dirtyFlags  and 0xc8 != 0L) {
            descriptionTextView.bindPropertyDescription(viewModelPropertyDescription)
        }
        if (dirtyFlags  and 0xc2 != 0L) {
            optionsLayout.bindVisibility(viewModelHasOptions)
        }
        if (dirtyFlags  and 0xe0 != 0L) {
            selectionTextView.bindStringText(viewModelSelectionText)
        }
        if (dirtyFlags  and 0xc4 != 0L) {
            nameTextView.bindStringText(viewModelName)
        }
    }

    /**
     * Sort-button handler that asks optionsViewModel to select this row's property id. When
     * optionsViewModel is null, the tap does nothing. viewModel is filled through SetViewModel()
     * before the listener is attached.
     */
    class OnClickListenerImpl : View.OnClickListener {
        lateinit var viewModel: OptionsPropertyViewModel
        fun SetViewModel(value: OptionsPropertyViewModel): OnClickListenerImpl? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View) {
            viewModel.optionsViewModel?.select(viewModel.property.entity.propertyId)
        }

    }

    /**
     * sIncludes is null because no included layouts are bound. sViewsWithIds assigns the
     * guidelines and mandatoryText their slots 8 to 12.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.topGuideline, 8)
            sViewsWithIds.put(R.id.bottom, 9)
            sViewsWithIds.put(R.id.right, 10)
            sViewsWithIds.put(R.id.left, 11)
            sViewsWithIds.put(R.id.mandatoryText, 12)
        }
    }

    /**
     * Clears each bound view's tag, tags the root with this binding, and schedules a first full
     * pass through invalidateAll().
     */
    init {
        sortButton.setTag(null)
        checkIcon.setTag(null)
        countTextView.setTag(null)
        descriptionTextView.setTag(null)
        optionsLayout.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        selectionTextView.setTag(null)
        nameTextView.setTag(null)
        setRootTag(view)
        invalidateAll()
    }
}
