/*
 * Keeps the new-card form's views in step with a NewCardViewModel through Android data binding.
 * Each of ten LiveData fields owns one bit in mDirtyFlags. onFieldChange() sets that bit when the
 * LiveData reports a change, while setViewModel() and invalidateAll() set wider bits that every
 * field mask includes. executeBindings() then takes and clears the bits under the lock, re-reads
 * only the dirty LiveData and re-registers observation on it, and pushes the values into the views
 * through the bindVisibility, bindText, bindEnabled and bindMargin helpers. Six small listener
 * classes are created once, cached in fields and pointed at the current view model, so taps go
 * straight to its step, address and installment actions.
 */
package com.ellenia.direto.databinding

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindEnabled
import com.ellenia.direto.utils.bindMargin
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.utils.setImageDrawable
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.NonSwipableViewPager
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The slot indexes into bindings are fixed by the layout, and their order here must match the
 * superclass constructor's parameters. Slots 15 to 26 come from sViewsWithIds and the rest are
 * found by mapBindings. Slot 1 is not passed up; init keeps it as rootLayout.
 */
class NewCardFragmentBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : NewCardFragmentBinding(
    component, view,
    bindings[2] as AppCompatButton?, bindings[7] as ConstraintLayout?, bindings[8] as ImageView?,
    bindings[14] as Group?, bindings[6] as CheckBox?, bindings[9] as TextView?, bindings[24] as TextView?,
    bindings[16] as View?, bindings[15] as View?, bindings[21] as ScrollView?,
    bindings[23] as DeliveryTextView?, bindings[18] as View?, bindings[11] as CardView?,
    bindings[26] as ImageView?, bindings[13] as Group?, bindings[12] as TextView?, bindings[25] as TextView?,
    bindings[4] as FloatingActionButton?, bindings[17] as View?, bindings[3] as FloatingActionButton?,
    bindings[10] as CheckBox?, bindings[5] as ImageButton?, bindings[20] as ImageButton?,
    bindings[19] as Toolbar?, bindings[22] as NonSwipableViewPager?, bindings[0] as ConstraintLayout?
) {
    /**
     * Inner layout at slot 1, held only so init can clear its tag.
     */
    private val rootLayout: ConstraintLayout
    /**
     * These listener fields start null. The first executeBindings() that has a view model fills
     * them, and later passes reuse them by re-pointing each one with SetViewModel().
     */
    private var onClickListener: OnClickListenerImpl? = null
    private var onCheckedListener: OnClickListenerImpl1? = null
    private var onBillingClickListener: OnClickListenerImpl2? = null
    private var onIntentClickListener: OnClickListenerImpl3? = null
    private var onSaveClickListener: OnClickListenerImpl4? = null
    private var onBillingCheckedListener: OnClickListenerImpl5? = null
    /**
     * Bit layout: 0x1 to 0x200 each mark one LiveData, in the same order as the localFieldId cases
     * in onFieldChange(). 0x400 marks a new view model and 0x800 a full invalidate. Starting at -1
     * sets every bit, so the binding counts as pending before its first pass.
     */
    private var mDirtyFlags = -1L

    /**
     * Public entry point. mapBindings walks the inflated view tree into a 27-slot array, which the
     * private constructor unpacks.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component, view, mapBindings(component, view, 27, sIncludes, sViewsWithIds)
    )

    /**
     * 2048 is 0x800, and every mask in executeBindings() includes it. So assigning it, rather than
     * OR-ing it in, still makes the next pass reload every LiveData, listener, view and the tint.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2048
        }
        requestRebind()
    }

    /**
     * Any set bit, including the initial -1, means executeBindings() still has work to do.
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
     * Only BR.viewModel is accepted. Any other id returns false, so the caller learns that the
     * variable does not belong to this layout.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as NewCardViewModel?)
            return true
        }
        return false
    }

    /**
     * Marks 0x400, which every field mask also contains, so the next pass re-reads each LiveData
     * from the new view model and moves observation to it. The tint is guarded by 0x800 alone, so
     * it is not refreshed here. A null view model leaves every LiveData local null and clears the
     * listeners.
     */
    override fun setViewModel(viewModel: NewCardViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x400
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Routes a change from the LiveData registered in slot localFieldId to the handler that sets
     * its bit. Returning true asks the binding to schedule a rebind; slots outside 0 to 9 return
     * false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelBillingCheckBoxVisible(fieldId)
            }
            1 -> {
                return onChangeViewModelAddressText(fieldId)
            }
            2 -> {
                return onChangeViewModelInstallmentText(fieldId)
            }
            3 -> {
                return onChangeViewModelCardBackVisible(fieldId)
            }
            4 -> {
                return onChangeViewModelCardIcon(fieldId)
            }
            5 -> {
                return onChangeViewModelAddressMargin(fieldId)
            }
            6 -> {
                return onChangeViewModelOptionsVisible(fieldId)
            }
            7 -> {
                return onChangeViewModelInstallmentGroupVisible(fieldId)
            }
            8 -> {
                return onChangeViewModelContentAddressVisible(fieldId)
            }
            9 -> {
                return onChangeViewModelContentVisible(fieldId)
            }
        }
        return false
    }

    /**
     * fieldId 0 is the whole-value change that a LiveData observer reports. Any other id leaves
     * the flags alone and returns false. The nine handlers below follow the same pattern, each
     * with its own bit from 0x2 to 0x200.
     */
    private fun onChangeViewModelBillingCheckBoxVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddressText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInstallmentText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCardBackVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCardIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddressMargin(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOptionsVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInstallmentGroupVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelContentAddressVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelContentVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200
            }
            return true
        }
        return false
    }

    /**
     * The flags are copied and zeroed inside the lock. A LiveData that changes while this pass
     * runs therefore sets a fresh bit and triggers another pass, instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once, so every LiveData below comes from the same view model. A null view model
        // yields null LiveData, which the bind helpers then receive as is.
        val viewModel = this.mViewModel
        // The tint color is read from AppSettings only on a full invalidate. The 0 default is
        // never applied, because the tint step below has the same 0x800 guard.
        val tintColor = if (dirtyFlags and 0x800 != 0L)
            AppSettings.default.color else 0
        // A local left null is only read under the same mask that loaded it. For example, if only
        // addressText changed, dirtyFlags is 0x2. Then just the 0xc02 blocks run, both here and
        // below, so billingAddressText.bindText gets the fresh LiveData and no other view is
        // touched.
        var viewModelBillingCheckBoxVisible: MutableLiveData<Boolean>? = null
        var viewModelAddressText: MutableLiveData<CharSequence>? = null
        var callbackOnClickListener: OnClickListenerImpl? = null
        var callbackOnCheckedListener: OnClickListenerImpl1? = null
        var callbackOnBillingClickListener: OnClickListenerImpl2? = null
        var callbackOnIntentClickListener: OnClickListenerImpl3? = null
        var callbackOnSaveClickListener: OnClickListenerImpl4? = null
        var callbackOnBillingCheckedListener: OnClickListenerImpl5? = null
        var viewModelInstallmentText: MutableLiveData<CharSequence>? = null
        var viewModelCardBackVisible: MutableLiveData<Boolean>? = null
        var viewModelCardIcon: MutableLiveData<Drawable>? = null
        var viewModelAddressMargin: MutableLiveData<Int>? = null
        var viewModelOptionsVisible: MutableLiveData<Boolean>? = null
        var viewModelInstallmentGroupVisible: MutableLiveData<Boolean>? = null
        var viewModelContentAddressVisible: MutableLiveData<Boolean>? = null
        var viewModelContentVisible: MutableLiveData<Boolean>? = null
        // 0xfff covers all twelve bits. Each inner mask is one field bit plus 0xc00; for example
        // 0xc01 = 0x800 | 0x400 | 0x1 for billingCheckBoxVisible. So a new view model or a full
        // invalidate refreshes every view.
        if (dirtyFlags  and 0xfff != 0L) {
            if (dirtyFlags  and 0xc01 != 0L) {
                viewModelBillingCheckBoxVisible = viewModel?.billingCheckBoxVisible
                // The slot passed here must equal the localFieldId case in onFieldChange() that
                // sets the same bit (0 sets 0x1). Otherwise changes from this LiveData would
                // refresh the wrong views.
                updateLiveDataRegistration(0, viewModelBillingCheckBoxVisible)
            }
            if (dirtyFlags  and 0xc02 != 0L) {
                viewModelAddressText = viewModel?.addressText
                updateLiveDataRegistration(1, viewModelAddressText)
            }
            if (dirtyFlags  and 0xc08 != 0L) {
                viewModelCardBackVisible = viewModel?.cardBackVisible
                updateLiveDataRegistration(3, viewModelCardBackVisible)
            }
            if (dirtyFlags  and 0xc10 != 0L) {
                viewModelCardIcon = viewModel?.cardIcon
                updateLiveDataRegistration(4, viewModelCardIcon)
            }
            if (dirtyFlags  and 0xc40 != 0L) {
                viewModelOptionsVisible = viewModel?.optionsVisible
                updateLiveDataRegistration(6, viewModelOptionsVisible)
            }
            if (dirtyFlags  and 0xc80 != 0L) {
                viewModelInstallmentGroupVisible = viewModel?.installmentGroupVisible
                updateLiveDataRegistration(7, viewModelInstallmentGroupVisible)
            }
            if (dirtyFlags  and 0xd00 != 0L) {
                viewModelContentAddressVisible = viewModel?.contentAddressVisible
                updateLiveDataRegistration(8, viewModelContentAddressVisible)
            }
            if (dirtyFlags  and 0xe00 != 0L) {
                viewModelContentVisible = viewModel?.contentVisible
                updateLiveDataRegistration(9, viewModelContentVisible)
            }
            if (dirtyFlags  and 0xc20 != 0L) {
                viewModelAddressMargin = viewModel?.addressMargin
                updateLiveDataRegistration(5, viewModelAddressMargin)
            }
            if (dirtyFlags  and 0xc04 != 0L) {
                viewModelInstallmentText = viewModel?.installmentText
                updateLiveDataRegistration(2, viewModelInstallmentText)
            }
            // Listeners are wired only when the view model itself changes or everything is
            // invalidated. Each one is created once and re-pointed with SetViewModel(). With a
            // null view model the callback locals stay null.
            if (dirtyFlags and 0xc00 != 0L && viewModel != null) {
                callbackOnClickListener = this.onClickListener
                if (callbackOnClickListener == null) {
                    callbackOnClickListener = OnClickListenerImpl()
                    this.onClickListener = callbackOnClickListener
                }
                callbackOnClickListener.SetViewModel(viewModel)
                callbackOnCheckedListener = this.onCheckedListener
                if (callbackOnCheckedListener == null) {
                    callbackOnCheckedListener = OnClickListenerImpl1()
                    this.onCheckedListener = callbackOnCheckedListener
                }
                callbackOnCheckedListener.SetViewModel(viewModel)
                callbackOnBillingClickListener = this.onBillingClickListener
                if (callbackOnBillingClickListener == null) {
                    callbackOnBillingClickListener = OnClickListenerImpl2()
                    this.onBillingClickListener = callbackOnBillingClickListener
                }
                callbackOnBillingClickListener.SetViewModel(viewModel)
                callbackOnIntentClickListener = this.onIntentClickListener
                if (callbackOnIntentClickListener == null) {
                    callbackOnIntentClickListener = OnClickListenerImpl3()
                    this.onIntentClickListener = callbackOnIntentClickListener
                }
                callbackOnIntentClickListener.SetViewModel(viewModel)
                callbackOnSaveClickListener = this.onSaveClickListener
                if (callbackOnSaveClickListener == null) {
                    callbackOnSaveClickListener = OnClickListenerImpl4()
                    this.onSaveClickListener = callbackOnSaveClickListener
                }
                callbackOnSaveClickListener.SetViewModel(viewModel)
                callbackOnBillingCheckedListener = this.onBillingCheckedListener
                if (callbackOnBillingCheckedListener == null) {
                    callbackOnBillingCheckedListener = OnClickListenerImpl5()
                    this.onBillingCheckedListener = callbackOnBillingCheckedListener
                }
                callbackOnBillingCheckedListener.SetViewModel(viewModel)
            }
        }
        // View updates run only after all LiveData are loaded, and each guard repeats the mask
        // that filled its local.
        if (dirtyFlags  and 0xc10 != 0L) {
            cardBrandButton.setImageDrawable(viewModelCardIcon)
        }
        // When the view model is null the callbacks are still null here, so these calls remove the
        // click listeners.
        if (dirtyFlags  and 0xc00 != 0L) {
            billingAddressLayout.setOnClickListener(callbackOnBillingClickListener)
            billingAddressCheckBox.setOnClickListener(callbackOnBillingCheckedListener)
            installmentCard.setOnClickListener(callbackOnIntentClickListener)
            previousButton.setOnClickListener(callbackOnClickListener)
            nextButton.setOnClickListener(callbackOnSaveClickListener)
            finalizeCheckBox.setOnClickListener(callbackOnCheckedListener)
        }
        if (dirtyFlags  and 0xd00 != 0L) {
            billingAddressIcon.bindVisibility(viewModelContentAddressVisible)
        }
        // contentVisible drives three views, all under 0xe00: billingAddressGroup here, then
        // finishOrder and finalizeCheckBox below.
        if (dirtyFlags and 0xe00 != 0L) {
            billingAddressGroup.bindVisibility(viewModelContentVisible)
        }
        // This checkbox takes visibility from billingCheckBoxVisible and its enabled state from
        // optionsVisible, so each updates independently.
        if (dirtyFlags  and 0xc01 != 0L) {
            billingAddressCheckBox.bindVisibility(viewModelBillingCheckBoxVisible)
        }
        if (dirtyFlags  and 0xc40 != 0L) {
            billingAddressCheckBox.bindEnabled(viewModelOptionsVisible)
        }
        if (dirtyFlags and 0xe00 != 0L) {
            finishOrder.bindVisibility(viewModelContentVisible)
        }
        if (dirtyFlags  and 0xc02 != 0L) {
            billingAddressText.bindText(viewModelAddressText)
        }
        // The text and the margin of billingAddressText come from separate LiveData with separate
        // bits, so a margin change does not rebind the text.
        if (dirtyFlags  and 0xc20 != 0L) {
            billingAddressText.bindMargin(viewModelAddressMargin)
        }
        if (dirtyFlags  and 0xe00 != 0L) {
            finalizeCheckBox.bindVisibility(viewModelContentVisible)
        }
        if (dirtyFlags  and 0xc80 != 0L) {
            installmentGroup.bindVisibility(viewModelInstallmentGroupVisible)
        }
        if (dirtyFlags  and 0xc04 != 0L) {
            installmentText.bindText(viewModelInstallmentText)
        }
        if (dirtyFlags  and 0xc08 != 0L) {
            nextButton.bindVisibility(viewModelCardBackVisible)
        }
        // setImageTintList exists on ImageView only from API 21, so older devices keep the
        // untinted icon. A later change to AppSettings.default.color shows up only after another
        // invalidateAll().
        if (dirtyFlags and 0x800 != 0L) {
            if (Build.VERSION.SDK_INT >= 21) {
                tintedIconButton.setImageTintList(Converters.convertColorToColorStateList(tintColor))
            }
        }
    }

    /**
     * Previous-button handler that forwards the tap to previousStep(). viewModel is lateinit, but
     * SetViewModel() fills it before executeBindings() attaches the listener.
     */
    class OnClickListenerImpl : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View?) {
            viewModel.previousStep()
        }

    }

    /**
     * Finalize checkbox handler. It reads the checked state from the clicked view, treating a view
     * that is not a CheckBox as unchecked. It logs an analytics event only when checked, and
     * copies the state into viewModel.enabled.
     */
    class OnClickListenerImpl1 : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl1? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View) {
            val isChecked = (view as? CheckBox)?.isChecked ?: false
            if (isChecked) {
                viewModel.analytics().track("add_card", "finalize")
            }
            viewModel.enabled = isChecked
        }

    }

    /**
     * Billing-address row handler that opens the address picker through the view model.
     */
    class OnClickListenerImpl2 : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl2? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View?) {
            viewModel.openAddressPickerResult()
        }

    }

    /**
     * Installment card handler. It builds an installments intent from the app context, the view
     * model's amount and the current brandName value. It then posts the intent, paired with the
     * number 154, on navigateForResult for observers of that LiveData.
     */
    class OnClickListenerImpl3 : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl3? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View?) {
            val newInstallmentsIntent: Intent = IntentsFactory.createInstallmentsIntent(
                BaseViewModel.app, true, viewModel.amount, viewModel.brandName.value
            )
            viewModel.navigateForResult.value = BaseViewModel.IntentForResult(newInstallmentsIntent, 154)
        }

    }

    /**
     * Next-button handler that forwards the tap to nextStep().
     */
    class OnClickListenerImpl4 : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl4? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View?) {
            viewModel.nextStep()
        }

    }

    /**
     * Billing-address checkbox handler that logs every click. When checked, it marks
     * addressPending before opening the picker. When unchecked, it sets optionsVisible to false,
     * which executeBindings() turns into a disabled billing checkbox, and it re-applies
     * viewModel.address through setAddress().
     */
    class OnClickListenerImpl5 : View.OnClickListener {
        lateinit var viewModel: NewCardViewModel
        fun SetViewModel(value: NewCardViewModel): OnClickListenerImpl5? {
            viewModel = value
            return if (value == null) {
                null
            } else this
        }

        override fun onClick(view: View) {
            val isChecked = (view as? CheckBox)?.isChecked ?: false
            viewModel.analytics().track("add_card", "set_billing_address")
            if (isChecked) {
                viewModel.addressPending = true
                viewModel.openAddressPickerResult()
            } else {
                viewModel.optionsVisible.value = false
                viewModel.setAddress(viewModel.address)
            }
        }

    }
    /**
     * Static lookup shared by every instance. sIncludes is null because no included layouts are
     * bound, and sViewsWithIds gives views found by id their slots 15 to 26 in the bindings array.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.cardPreviewBack, 15)
            sViewsWithIds.put(R.id.cardPreview, 16)
            sViewsWithIds.put(R.id.phonyForm, 17)
            sViewsWithIds.put(R.id.finishOrder, 18)
            sViewsWithIds.put(R.id.toolbar, 19)
            sViewsWithIds.put(R.id.securityInfo, 20)
            sViewsWithIds.put(R.id.cardScrollView, 21)
            sViewsWithIds.put(R.id.viewpager, 22)
            sViewsWithIds.put(R.id.fieldError, 23)
            sViewsWithIds.put(R.id.billingAddressTitle, 24)
            sViewsWithIds.put(R.id.installmentTitle, 25)
            sViewsWithIds.put(R.id.installmentChevron, 26)
        }
    }

    /**
     * Clears the tag of each bound view, tags the root with this binding, then calls
     * invalidateAll(). A full first pass is therefore scheduled even before any view model is set.
     */
    init {
        cardBrandButton.setTag(null)
        billingAddressLayout.setTag(null)
        billingAddressIcon.setTag(null)
        billingAddressGroup.setTag(null)
        billingAddressCheckBox.setTag(null)
        billingAddressText.setTag(null)
        installmentCard.setTag(null)
        installmentGroup.setTag(null)
        installmentText.setTag(null)
        previousButton.setTag(null)
        rootLayout = bindings[1] as ConstraintLayout
        rootLayout.setTag(null)
        nextButton.setTag(null)
        finalizeCheckBox.setTag(null)
        tintedIconButton.setTag(null)
        newCardLayout.setTag(null)
        setRootTag(view)
        invalidateAll()
    }
}
