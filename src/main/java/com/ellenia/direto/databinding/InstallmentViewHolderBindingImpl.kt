/*
 * Binds an InstallmentViewModel to an installment row. Five LiveData fields set the visibility of
 * the icon and the bottom view, the title's text and color, and the value text. A tap on the row
 * returns the chosen installment. Setters and LiveData callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the lock, re-reads and
 * re-registers the changed fields, and updates only the matching views. Bits 0x1 to 0x10 are the
 * LiveData slots, 0x20 a new view model and 0x40 a full invalidation.
 */
package com.ellenia.direto.databinding

import android.content.Intent
import android.os.Parcelable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.bindCharSequenceText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindValueText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.InstallmentViewModel
import com.ellenia.mahaloPoke.R

class InstallmentViewHolderBindingImpl : InstallmentViewHolderBinding {

    /**
     * Created on the first bind that has a non-null view model and then reused; only its target
     * changes.
     */
    private var clickListener: OnClickListenerImpl? = null
    /**
     * -1 sets every bit, so hasPendingBindings is true until the first invalidateAll. All access
     * happens inside synchronized(this).
     */
    private var dirtyFlags: Long = -1

    /**
     * Kept here because the base binding's constructor does not receive it. Its visibility follows
     * bottomVisible.
     */
    private val bottomView: View

    /**
     * mapBindings fills 9 slots. The four guidelines listed in sViewsWithIds occupy slots 5 to 8.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root
        , bindings[2] as ImageView
        , bindings[8] as Guideline
        , bindings[5] as Guideline
        , bindings[6] as Guideline
        , bindings[7] as Guideline
        , bindings[1] as TextView
        , bindings[0] as ConstraintLayout
        , bindings[3] as TextView
    ) {

        this.iconView.setTag(null)
        this.titleView.setTag(null)
        this.rootLayout.setTag(null)
        this.valueView.setTag(null)

        this.bottomView = bindings[4] as View
        this.bottomView.setTag(null)

        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x40 is contained in every mask in executeBindings, so assigning it alone refreshes
            // every view, including the click listener.
            dirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Only id 2, the view model, is handled. Other ids return false without any change.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as InstallmentViewModel?)
            return true
        }
        return false
    }

    /**
     * Bit 0x20 is part of every mask, from 0x61 to 0x70 and 0x60, so a new view model re-reads all
     * five fields and rebinds the listener.
     */
    override fun setViewModel(variable: InstallmentViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    /**
     * Slots 0 to 4 match the registrations in executeBindings: showIndicator, label,
     * interestLabel, titleColor and bottomVisible. Any other slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, field: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeLiveData0(fieldId)
            1 -> return onChangeLiveData1(fieldId)
            2 -> return onChangeLiveData2(fieldId)
            3 -> return onChangeLiveData3(fieldId)
            4 -> return onChangeLiveData4(fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 counts as a change. Each handler sets its slot's bit, from 0x1 here through
     * 0x10 for slot 4.
     */
    private fun onChangeLiveData0(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLiveData1(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLiveData2(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLiveData3(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeLiveData4(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    /**
     * Flags are copied and cleared under the lock, so updates made during the pass are kept for
     * the next one.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        var viewModelIconVisible: MutableLiveData<Boolean>? = null
        var viewModelTitleText: MutableLiveData<CharSequence>? = null
        var viewModelValueText: MutableLiveData<CharSequence>? = null
        var viewModelOnClickListener: OnClickListenerImpl? = null
        var viewModelTitleColor: MutableLiveData<Int>? = null
        var viewModelBottomVisible: MutableLiveData<Boolean>? = null
        val viewModel = this.viewModel

        if (dirtyFlags and 0x7fL != 0L) {
            // Example: a titleColor change sets 0x8, and 0x8 and 0x68 is nonzero. So only
            // titleColor is re-read, and below only bindTextColor runs.
            if (dirtyFlags and 0x61L != 0L) {
                viewModelIconVisible = viewModel?.showIndicator
                updateLiveDataRegistration(0, viewModelIconVisible)
            }
            if (dirtyFlags and 0x62L != 0L) {
                viewModelTitleText = viewModel?.label
                updateLiveDataRegistration(1, viewModelTitleText)
            }
            if (dirtyFlags and 0x64L != 0L) {
                viewModelValueText = viewModel?.interestLabel
                updateLiveDataRegistration(2, viewModelValueText)
            }
            if (dirtyFlags and 0x68L != 0L) {
                viewModelTitleColor = viewModel?.titleColor
                updateLiveDataRegistration(3, viewModelTitleColor)
            }
            if (dirtyFlags and 0x70L != 0L) {
                viewModelBottomVisible = viewModel?.bottomVisible
                updateLiveDataRegistration(4, viewModelBottomVisible)
            }
            if (dirtyFlags and 0x60L != 0L) {
                // When the view model is null the listener stays null, and the row's click handler
                // is removed.
                if (viewModel != null) {
                    viewModelOnClickListener = this.clickListener
                    if (viewModelOnClickListener == null) {
                        viewModelOnClickListener = OnClickListenerImpl()
                        this.clickListener = viewModelOnClickListener
                    }
                    viewModelOnClickListener = viewModelOnClickListener.setValue(viewModel)
                }
            }
        }

        if (dirtyFlags and 0x61L != 0L) {
            bindVisibility(this.iconView, viewModelIconVisible)
        }
        // titleView takes its text under 0x62 and its color under 0x68, so a label change alone
        // leaves the current color in place.
        if (dirtyFlags and 0x62L != 0L) {
            bindCharSequenceText(this.titleView, viewModelTitleText)
        }
        if (dirtyFlags and 0x64L != 0L) {
            bindValueText(this.valueView, viewModelValueText)
        }
        if (dirtyFlags and 0x60L != 0L) {
            this.rootLayout.setOnClickListener(viewModelOnClickListener)
        }
        if (dirtyFlags and 0x68L != 0L) {
            bindTextColor(this.titleView, viewModelTitleColor)
        }
        if (dirtyFlags and 0x70L != 0L) {
            bindVisibility(this.bottomView, viewModelBottomVisible)
        }
    }

    /**
     * One instance per binding; setValue changes which view model it acts on.
     */
    class OnClickListenerImpl : View.OnClickListener {
        private var value: InstallmentViewModel? = null

        /**
         * Nothing is sent when either the view model or its parent is null. postValue delivers the
         * Intent to finishWithResult observers on the main thread, not within this call.
         */
        override fun onClick(view: View) {
            value?.let { value ->
                value?.parent?.let {
                    // The cast makes putExtra take its Parcelable overload. A splitting value that
                    // is not Parcelable throws ClassCastException at this point.
                    val installment = value.installment.splitting
                    val intent = Intent()
                        .apply {
                            putExtra("installment", installment as Parcelable)
                        }
                    it.finishWithResult.postValue(intent)
                }
            }
        }

        /**
         * Returns null for a null view model, so the row ends up with no click handler rather than
         * one with no target.
         */
        fun setValue(value: InstallmentViewModel?): OnClickListenerImpl? {
            this.value = value
            return if (this.value == null) {
                null
            } else {
                this
            }
        }
    }

    companion object {

        /**
         * No included layouts are mapped for this layout.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Ids of the four guidelines, which have no binding expressions, mapped to their slots in
         * the bindings array.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray()
        init {
            sViewsWithIds!!.put(R.id.guidelineLeft, 5)
            sViewsWithIds.put(R.id.guidelineRight, 6)
            sViewsWithIds.put(R.id.guidelineTop, 7)
            sViewsWithIds.put(R.id.guidelineBottom, 8)
        }
    }

}
