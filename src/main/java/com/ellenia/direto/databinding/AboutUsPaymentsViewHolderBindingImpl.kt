/*
 * Keeps one payments row in step with its view model's LiveData fields. setViewModel and
 * onFieldChange only set dirty bits and call requestRebind. Later, executeBindings takes and
 * clears the bits under the lock and re-binds just the fields whose mask they hit. A field's
 * LiveData is re-registered at its id each time its block runs, so a swapped view model replaces
 * the old registrations. The bit layout must stay aligned with the local field ids 0 to 5 and the
 * count 6 passed to super.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel

/**
 * Binds the payment methods section: title, the cash list shown when hasCashPayments, the
 * installments note (subtitle in installmentsColor, shown when showInstallmentsNote) and the
 * installments list shown when hasInstallments. The holder fills both lists. Dirty bits: 1 title,
 * 2 hasCashPayments, 4 subtitle, 8 showInstallmentsNote, 16 installmentsColor, 32 hasInstallments,
 * 64 view model, 128 full invalidate.
 */
class AboutUsPaymentsViewHolderBindingImpl : AboutUsPaymentsViewHolderBinding {

    /**
     * Starts with all bits set; invalidateAll at the end of the constructor narrows it to the
     * full-invalidate bit.
     */
    private var dirtyFlags: Long = -1

    private val rootLayout: LinearLayout
    private val titleView: TextView
    private val subtitleView: TextView

    /**
     * mapBindings collects five views by index: 0 root, 1 title, 2 cash list, 3 subtitle, 4
     * installments list.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root, 6
        , bindings[2] as LinearLayout
        , bindings[4] as LinearLayout
    ) {
        // Each mapped view's tag is cleared once it has been collected.
        this.paymentSection.setTag(null)
        this.rootLayout = bindings[0] as LinearLayout
        this.rootLayout.setTag(null)
        this.secondaryPaymentSection.setTag(null)
        this.subtitleView = bindings[3] as TextView
        this.subtitleView.setTag(null)
        this.titleView = bindings[1] as TextView
        this.titleView.setTag(null)
        setRootTag(root)
        // Schedules the first full pass, so the views are bound even before a view model is set.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x80L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Id 2 is the view-model variable here; any other id returns false so the caller knows it
        // was not taken.
        if (variableId == 2) {
            setViewModel(variable as AboutUsPaymentsViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(variable: AboutUsPaymentsViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            // Bit 64 alone is enough, because every mask in executeBindings includes it.
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    /**
     * localFieldId n is the LiveData registered under n in executeBindings and marks bit 1 << n.
     */
    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // fieldId 0 means the LiveData value itself changed. For example, localFieldId 4
        // (installmentsColor) sets bit 16, which only the 0xd0 block tests.
        if (localFieldId in 0..5 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or (1L shl localFieldId)
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Reading and clearing in one lock means a bit set while the pass runs stays in the field
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = this.viewModel

        // Each mask is the field's own bit plus 0xc0, so a new view model or a full invalidate
        // re-reads and re-observes every field.
        if (dirtyFlags and 0xc1L != 0L) {
            val title: MutableLiveData<String>? = viewModel?.title
            // With no view model, the registration at id 0 is cleared and the title is bound with
            // null.
            updateLiveDataRegistration(0, title)
            bindText(this.titleView, title)
        }
        if (dirtyFlags and 0xc2L != 0L) {
            val hasCashPayments: MutableLiveData<Boolean>? = viewModel?.hasCashPayments
            updateLiveDataRegistration(1, hasCashPayments)
            bindVisibility(this.paymentSection, hasCashPayments)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            val subtitle: MutableLiveData<String>? = viewModel?.subtitle
            updateLiveDataRegistration(2, subtitle)
            bindText(this.subtitleView, subtitle)
        }
        if (dirtyFlags and 0xc8L != 0L) {
            val showInstallmentsNote: MutableLiveData<Boolean>? = viewModel?.showInstallmentsNote
            updateLiveDataRegistration(3, showInstallmentsNote)
            // subtitleView gets its visibility here and its color in the next block, from two
            // separate fields, so each can change without re-running the other.
            bindVisibility(this.subtitleView, showInstallmentsNote)
        }
        if (dirtyFlags and 0xd0L != 0L) {
            val installmentsColor: MutableLiveData<Int>? = viewModel?.installmentsColor
            updateLiveDataRegistration(4, installmentsColor)
            bindTextColor(this.subtitleView, installmentsColor)
        }
        if (dirtyFlags and 0xe0L != 0L) {
            val hasInstallments: MutableLiveData<Boolean>? = viewModel?.hasInstallments
            updateLiveDataRegistration(5, hasInstallments)
            bindVisibility(this.secondaryPaymentSection, hasInstallments)
        }
    }
}
