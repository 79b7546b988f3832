/*
 * Binds a last-order row layout to a LastOrderInfoViewModel. Six LiveData fields of the view model
 * fill the delivery address, order number, total price, status text, status icon and the
 * visibility of a flag. A click on the order container posts an open-order request through the
 * list's view model. A long of dirty bits ties these parts together: setViewModel, onFieldChange
 * and invalidateAll set bits under a lock and request a rebind. executeBindings then takes and
 * clears the bits, rereads only the LiveData whose bits are set, re-registers them in slots 0 to 5
 * and updates the matching views.
 */
package com.ellenia.direto.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindDrawable
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.mahaloPoke.R

class LastOrderInfoViewHolderBindingImpl private constructor(
    component: DataBindingComponent?, view: View, bindings: Array<Any?>
) : LastOrderInfoViewHolderBinding(component, view, bindings[13] as Guideline,
        bindings[8] as ImageView, bindings[10] as Guideline, bindings[2] as TextView,
        bindings[1] as TextView, bindings[11] as Guideline, bindings[4] as TextView,
        bindings[7] as ConstraintLayout, bindings[5] as ImageView, bindings[3] as TextView,
        bindings[9] as TextView, bindings[12] as Guideline, bindings[6] as TextView
) {
    /**
     * Bits 0x1 to 0x20 mark LiveData slots 0 to 5, 0x40 marks a new view model and 0x80 a full
     * rebind. Starting at -1 sets every bit, but invalidateAll in init replaces it with 0x80.
     */
    private var mDirtyFlags = -1L

    /**
     * Kept across rebinds, so one listener object is reused and only its viewModel reference
     * changes.
     */
    private var mOnClickListener: OnClickListenerImpl? = null
    private val mRoot: ConstraintLayout

    /**
     * mapBindings walks the view tree into 14 slots, using sViewIdsByIndex for the id-only views.
     * The private constructor then casts each slot to the superclass's view fields.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, mapBindings(component, view, 14, sIncludedLayouts, sViewIdsByIndex))

    /**
     * Sets only 0x80. Every mask in executeBindings contains 0x80, so this one bit rebinds all
     * views and also sets the chevron drawable, which depends on nothing else.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * True from any change until the next executeBindings clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Variable id 2 is the only one accepted and goes to setViewModel. Any other id returns false,
     * telling the caller it was not handled.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as LastOrderInfoViewModel?)
            return true
        }
        return false
    }

    /**
     * Bit 0x40 is in every view-model mask, so the next pass rereads all six LiveData from the new
     * model and rewires the click listener. A null model clears them all.
     */
    override fun setViewModel(
        viewModel: LastOrderInfoViewModel?
    ) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    // Maps the slot of a changed LiveData to its dirty bit
    public override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeFlagZero(fieldId)
            }
            1 -> {
                return onChangeFlagOne(fieldId)
            }
            2 -> {
                return onChangeFlagTwo(fieldId)
            }
            3 -> {
                return onChangeFlagThree(fieldId)
            }
            4 -> {
                return onChangeFlagFour(fieldId)
            }
            5 -> {
                return onChangeFlagFive(fieldId)
            }
        }
        return false
    }

    /**
     * Slot 0 (deliveryAddress) sets 0x1, and the helpers below do the same with 0x2 to 0x20 for
     * slots 1 to 5. Only fieldId 0 sets a bit; any other id returns false and leaves the flags
     * alone.
     */
    private fun onChangeFlagZero(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagOne(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagTwo(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagThree(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagFour(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagFive(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        // Snapshot and clear under the lock, so a change arriving while the views are updated sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelDeliveryAddress: MutableLiveData<String>? = null
        var viewModelOrderNumber: MutableLiveData<String>? = null
        var viewModelOrderFlag: MutableLiveData<Boolean>? = null
        var viewModelStatusIcon: MutableLiveData<Drawable>? = null
        var viewModelStatusText: MutableLiveData<String>? = null
        var viewModelTotalPrice: MutableLiveData<String>? = null
        var viewModelOnClickViewModel: OnClickListenerImpl? = null
        var viewModel: LastOrderInfoViewModel? = this.viewModel
        // Example: totalPrice emits, so onChangeFlagThree sets 0x8. Here 0x8 and 0xc8 is nonzero,
        // so only totalPrice is reread and bound. 0x8 and 0xc1 is zero, so the address is skipped.
        val dirtyFlagsAndBatch1 = dirtyFlags and 0xffL
        if (dirtyFlagsAndBatch1 != 0L) {
            if (dirtyFlagsAndBatch1 and 0xc1L != 0L) {
                viewModelDeliveryAddress = viewModel?.deliveryAddress
                // Moves slot 0's observer to the current LiveData, or clears the slot when there
                // is no model. Later emissions then come back through onFieldChange with that slot
                // number.
                updateLiveDataRegistration(0, viewModelDeliveryAddress)
            }
            if (dirtyFlagsAndBatch1 and 0xc2L != 0L) {
                viewModelOrderNumber = viewModel?.orderNumber
                updateLiveDataRegistration(1, viewModelOrderNumber)
            }
            if (dirtyFlagsAndBatch1 and 0xc4L != 0L) {
                viewModelOrderFlag = viewModel?.orderFlag
                updateLiveDataRegistration(2, viewModelOrderFlag)
            }
            // With a null view model no listener is built, so the local stays null and the
            // container's click listener is cleared further down.
            if (dirtyFlagsAndBatch1 and 0xc0L != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.viewModel = viewModel
                viewModelOnClickViewModel = listener
            }
            if (dirtyFlagsAndBatch1 and 0xc8L != 0L) {
                viewModelTotalPrice = viewModel?.totalPrice
                updateLiveDataRegistration(3, viewModelTotalPrice)
            }
            if (dirtyFlagsAndBatch1 and 0xd0L != 0L) {
                viewModelStatusIcon = viewModel?.statusIcon
                updateLiveDataRegistration(4, viewModelStatusIcon)
            }
            if (dirtyFlagsAndBatch1 and 0xe0L != 0L) {
                viewModelStatusText = viewModel?.statusText
                updateLiveDataRegistration(5, viewModelStatusText)
            }
        }
        val dirtyFlagsAndBatch2 = dirtyFlags and 0x80L
        // The chevron background is fixed, so it is set only on a full rebind, wrapped by
        // DrawableHelper.
        if (dirtyFlagsAndBatch2 != 0L) {
            ViewBindingAdapter.setBackground(
                this.mChevron,
                DrawableHelper.wrap(
                    AppCompatResources.getDrawable(this.mChevron.getContext(), R.drawable.ic_chevron_right_without_padding)
                )
            )
        }
        // Each view update repeats the mask of its read above. Without the check, an unread local
        // would still be null and blank the view.
        if (dirtyFlagsAndBatch1 and 0xc2L != 0L) {
            bindText(this.mOrderNumber, viewModelOrderNumber)
        }
        if (dirtyFlagsAndBatch1 and 0xe0L != 0L) {
            bindText(this.mStatusText, viewModelStatusText)
        }
        if (dirtyFlagsAndBatch1 and 0xc4L != 0L) {
            bindVisibility(this.mOrderFlag, viewModelOrderFlag)
        }
        if (dirtyFlagsAndBatch1 and 0xc0L != 0L) {
            this.mOrderContainer.setOnClickListener(viewModelOnClickViewModel)
        }
        if (dirtyFlagsAndBatch1 and 0xd0L != 0L) {
            bindDrawable(this.mStatusIcon, viewModelStatusIcon)
        }
        if (dirtyFlagsAndBatch1 and 0xc1L != 0L) {
            bindText(this.mDeliveryAddress, viewModelDeliveryAddress)
        }
        if (dirtyFlagsAndBatch1 and 0xc8L != 0L) {
            bindText(this.mTotalPrice, viewModelTotalPrice)
        }
    }

    /**
     * Runs after the superclass holds the views. It clears the layout tags the views were found
     * by, tags the root with this binding, then invalidateAll schedules the first full bind.
     */
    init {
        this.mChevron.setTag(null)
        this.mRoot = bindings[0] as ConstraintLayout
        this.mRoot.setTag(null)
        this.mOrderNumber.setTag(null)
        this.mStatusText.setTag(null)
        this.mOrderFlag.setTag(null)
        this.mOrderContainer.setTag(null)
        this.mStatusIcon.setTag(null)
        this.mDeliveryAddress.setTag(null)
        this.mTotalPrice.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Holds the view model of the row it was last bound to. executeBindings assigns viewModel
     * before handing the listener to a view, so onClick never sees it unset.
     */
    class OnClickListenerImpl : View.OnClickListener {

        internal lateinit var viewModel: LastOrderInfoViewModel

        override fun onClick(arg0: View) {

            // Opens the order by orderInfo.id, with request code 500 and the bottom_up animation,
            // through the list view model's navigateForResult.
            this.viewModel.ordersViewModel.navigateForResult.setValue(
                BaseViewModel.IntentForResult(
                    IntentsFactory.createOrderSingleIntent(
                        BaseViewModel.app, viewModel.orderInfo.id,
                        AppSettings.default.storeEncoded, true
                    ), 500, R.anim.bottom_up
                )
            )

        }
    }

    companion object {
        /**
         * This layout includes no other layouts, so mapBindings receives null here.
         */
        private val sIncludedLayouts: ViewDataBinding.IncludedLayouts? = null

        // Layout indices of the views that have an id but no binding expression
        private val sViewIdsByIndex = SparseIntArray()

        init {
            sViewIdsByIndex.put(R.id.text, 9)
            sViewIdsByIndex.put(R.id.left, 10)
            sViewIdsByIndex.put(R.id.right, 11)
            sViewIdsByIndex.put(R.id.top, 12)
            sViewIdsByIndex.put(R.id.bottom, 13)
        }
    }
}
