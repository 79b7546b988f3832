/*
 * Keeps a loyalty card's views in step with its view model through dirty bits. setViewModel and
 * changes from the eight observed LiveData set bits and request a rebind. executeBindings then
 * takes and clears the bits under the lock and runs only the blocks whose masks they hit. Each
 * block re-registers its LiveData under the local id that onFieldChange later reports.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.bindCharSequenceText
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar

/**
 * Binds a loyalty program card: icon (iconRes), name, description, progress text and bar (both
 * shown when showProgress), details text on its detailsColor background, and the card's bottom
 * padding. The holder draws the bar's steps from progressData. Local field n marks bit 1 << n
 * (programName 0 ... bottomPadding 7); 0x100 is the view model and 0x200 a full invalidate.
 */
class LoyaltyViewHolderBindingImpl : LoyaltyViewHolderBinding {

    /**
     * Read and written only under this object's lock; the constructor's invalidateAll replaces the
     * initial all-ones value with 0x200.
     */
    private var dirtyFlags: Long = -1

    private val iconView: ImageView
    private val programNameView: TextView
    private val descriptionView: TextView
    private val progressTextView: TextView
    private val detailsView: TextView

    /**
     * mapBindings returns seven view slots, 0 to 6, found in the inflated layout; the private
     * constructor casts each slot to its widget type.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null))

    /**
     * Local field count 8 gives one observer slot for each LiveData id 0 to 7; the container and
     * the bar go to the base class, and the other five views are kept here.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root, 8
        , bindings[0] as ConstraintLayout
        , bindings[5] as DoubleProgressBar
    ) {
        // Clearing the tag removes the marker mapBindings used to find the view.
        this.descriptionView = bindings[3] as TextView
        this.descriptionView.setTag(null)
        this.detailsView = bindings[6] as TextView
        this.detailsView.setTag(null)
        this.iconView = bindings[1] as ImageView
        this.iconView.setTag(null)
        this.loyaltyContainer.setTag(null)
        this.loyaltyProgressBar.setTag(null)
        this.programNameView = bindings[2] as TextView
        this.programNameView.setTag(null)
        this.progressTextView = bindings[4] as TextView
        this.progressTextView.setTag(null)
        setRootTag(root)
        // 0x200 hits every mask in executeBindings, so the first pass binds all eight fields; with
        // no view model, each one is bound to null.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x200L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 2 is accepted; any other id returns false, meaning this layout does not
        // use it.
        if (variableId == 2) {
            setViewModel(variable as LoyaltyViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(variable: LoyaltyViewModel?) {
        // Bit 0x100 makes every block read from the new object, so each registration moves from
        // the old model's LiveData to the new one's.
        this.viewModel = variable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x100L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // LiveData observers report fieldId 0, and ids 0 to 7 are the ones registered in
        // executeBindings; returning true makes the base class request a rebind. Example:
        // showProgress (id 3) sets 1 shl 3 = 0x8, so only the 0x308 block reruns.
        if (localFieldId in 0..7 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or (1L shl localFieldId)
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // Copy and clear under the lock, so bits set during this pass are kept for the next one.
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = this.viewModel

        // Each mask is the field's own bit plus 0x300, so a new view model or a full invalidate
        // re-reads and re-observes every field.
        if (dirtyFlags and 0x301L != 0L) {
            val programName: MutableLiveData<String>? = viewModel?.programName
            // A null LiveData, as when there is no view model, removes the observer held under id
            // 0.
            updateLiveDataRegistration(0, programName)
            bindText(this.programNameView, programName)
        }
        if (dirtyFlags and 0x302L != 0L) {
            val description: MutableLiveData<CharSequence>? = viewModel?.description
            updateLiveDataRegistration(1, description)
            bindCharSequenceText(this.descriptionView, description)
        }
        if (dirtyFlags and 0x304L != 0L) {
            val progressText: MutableLiveData<CharSequence>? = viewModel?.progressText
            updateLiveDataRegistration(2, progressText)
            bindCharSequenceText(this.progressTextView, progressText)
        }
        if (dirtyFlags and 0x308L != 0L) {
            val showProgress: MutableLiveData<Boolean>? = viewModel?.showProgress
            updateLiveDataRegistration(3, showProgress)
            // The text's visibility follows showProgress here while its content follows
            // progressText, so either can change alone.
            bindVisibility(this.progressTextView, showProgress)
            bindVisibility(this.loyaltyProgressBar, showProgress)
        }
        if (dirtyFlags and 0x310L != 0L) {
            val detailsText: MutableLiveData<CharSequence>? = viewModel?.detailsText
            updateLiveDataRegistration(4, detailsText)
            bindCharSequenceText(this.detailsView, detailsText)
        }
        if (dirtyFlags and 0x320L != 0L) {
            val detailsColor: MutableLiveData<Int>? = viewModel?.detailsColor
            updateLiveDataRegistration(5, detailsColor)
            // The color is read once; a null LiveData or null value falls back to 0, which gives a
            // transparent ColorDrawable.
            ViewBindingAdapter.setBackground(this.detailsView, Converters.convertColorToDrawable(detailsColor?.value ?: 0))
        }
        if (dirtyFlags and 0x340L != 0L) {
            val iconRes: MutableLiveData<Int>? = viewModel?.iconRes
            updateLiveDataRegistration(6, iconRes)
            bindImageResource(this.iconView, iconRes)
        }
        if (dirtyFlags and 0x380L != 0L) {
            val bottomPadding: MutableLiveData<Int>? = viewModel?.bottomPadding
            updateLiveDataRegistration(7, bottomPadding)
            // The adapter rounds the value to whole pixels and keeps the other three paddings; a
            // null LiveData or null value gives 0 bottom padding.
            ViewBindingAdapter.setPaddingBottom(this.loyaltyContainer, (bottomPadding?.value ?: 0).toFloat())
        }
    }
}
