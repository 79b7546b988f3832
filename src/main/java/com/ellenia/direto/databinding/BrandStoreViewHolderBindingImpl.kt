/*
 * Binds a BrandStoreViewModel to a store row. Six LiveData fields drive text, visibility and the
 * row's click handler, and the theme color tints an image. Setters and LiveData callbacks only set
 * bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock, re-reads and re-registers the changed LiveData fields, and then pushes their values to
 * the views. Bits 0x1 to 0x20 stand for the six LiveData slots, 0x40 for a new view model and 0x80
 * for a full invalidation, so either of the last two refreshes every view.
 */
package com.ellenia.direto.databinding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.extensions.tracker
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindCharSequenceText
import com.ellenia.direto.utils.bindStringText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.mahaloPoke.R

class BrandStoreViewHolderBindingImpl : BrandStoreViewHolderBinding {

    /**
     * Created on the first bind that has a non-null view model and then reused; later binds only
     * change the view model it points at.
     */
    private var clickListener: OnClickListenerImpl? = null
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it. Every read and write happens inside synchronized(this).
     */
    private var dirtyFlags: Long = -1

    /**
     * Held here rather than in the base binding; it is the view that receives the row's click
     * listener.
     */
    private val rootLayout: ConstraintLayout

    /**
     * mapBindings fills an 8-slot array. Views with binding expressions are placed by their tags,
     * and the two ids in sViewsWithIds go to slots 6 and 7.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root
        , bindings[2] as TextView
        , bindings[4] as TextView
        , bindings[3] as ImageView
        , bindings[7] as View
        , bindings[6] as RoundCornersImageView
        , bindings[1] as TextView
        , bindings[5] as TextView
    ) {

        this.serviceTypesView.setTag(null)
        this.distanceView.setTag(null)
        this.logoImage.setTag(null)

        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)

        this.deliveryTimeView.setTag(null)
        this.storeNameView.setTag(null)

        // setRootTag links the root view to this binding. invalidateAll then schedules the first
        // full bind.
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Assigns rather than ORs. 0x80 alone is enough because every mask tested in executeBindings
     * includes it, so all views and the listener refresh.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * True while any bit is set, including the initial -1 before the first invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Only variable id 2, the view model, is accepted. Any other id changes nothing and returns
     * false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as BrandStoreViewModel?)
            return true
        }
        return false
    }

    /**
     * Sets bit 0x40, which every LiveData mask and the click mask 0xc0 contain. A new view model
     * therefore re-reads all six fields and rebinds the listener.
     */
    override fun setViewModel(variable: BrandStoreViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, from 0 for
     * hasDistance through 5 for openingHours. An unknown slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, field: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeLiveData0(fieldId)
            1 -> return onChangeLiveData1(fieldId)
            2 -> return onChangeLiveData2(fieldId)
            3 -> return onChangeLiveData3(fieldId)
            4 -> return onChangeLiveData4(fieldId)
            5 -> return onChangeLiveData5(fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 marks the slot dirty. Each of the six handlers sets the single bit for its
     * slot, from 0x1 here up to 0x20 for slot 5.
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

    private fun onChangeLiveData5(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    /**
     * Copies and zeroes the flags under the lock. A change that arrives during this pass then sets
     * fresh bits and triggers another pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        var hasDistance: MutableLiveData<Boolean>? = null
        var distanceText: MutableLiveData<CharSequence>? = null
        var serviceTypes: MutableLiveData<String>? = null
        var viewModelHasOpeningHours: MutableLiveData<Boolean>? = null
        var viewModelStoreName: MutableLiveData<String>? = null
        var viewModelOpeningHours: MutableLiveData<CharSequence>? = null
        var viewModelOnClickListener: OnClickListenerImpl? = null
        val viewModel = this.viewModel
        // The theme color is read only on a full invalidation. The 0 fallback is never applied,
        // because the tint is set under the same 0x80 test.
        val androidDatabindingAdaptersViewBindingAdapterTintColor = if (dirtyFlags and 0x80L != 0L)
        {
            AppSettings.default.color
        }
        else
        {
            0
        }

        if (dirtyFlags and 0xffL != 0L)
        {
            // Example: a hasDistance change sets 0x1, and 0x1 and 0xc1 is nonzero, so only this
            // field is re-read; a new view model (0x40) matches every mask.
            // updateLiveDataRegistration moves the observer to the current LiveData.
            if (dirtyFlags and 0xc1L != 0L) {
                hasDistance = viewModel?.hasDistance
                updateLiveDataRegistration(0, hasDistance)
            }
            if (dirtyFlags and 0xc2L != 0L) {
                distanceText = viewModel?.distanceText
                updateLiveDataRegistration(1, distanceText)
            }
            if (dirtyFlags and 0xc4L != 0L) {
                serviceTypes = viewModel?.serviceTypes
                updateLiveDataRegistration(2, serviceTypes)
            }
            if (dirtyFlags and 0xc8L != 0L) {
                viewModelHasOpeningHours = viewModel?.hasOpeningHours
                updateLiveDataRegistration(3, viewModelHasOpeningHours)
            }
            if (dirtyFlags and 0xd0L != 0L) {
                viewModelStoreName = viewModel?.storeName
                updateLiveDataRegistration(4, viewModelStoreName)
            }
            if (dirtyFlags and 0xe0L != 0L) {
                viewModelOpeningHours = viewModel?.openingHours
                updateLiveDataRegistration(5, viewModelOpeningHours)
            }
            // With a null view model the listener stays null, so setOnClickListener below removes
            // the root's click handler.
            if (dirtyFlags and 0xc0L != 0L) {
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

        if (dirtyFlags and 0xc1L != 0L) {
            // The single hasDistance value controls the visibility of both the distance text and
            // the logo image.
            bindVisibility(this.distanceView, hasDistance)
            bindVisibility(this.logoImage, hasDistance)
        }
        if (dirtyFlags and 0xc2L != 0L) {
            bindCharSequenceText(this.distanceView, distanceText)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            bindStringText(this.serviceTypesView, serviceTypes)
        }
        if (dirtyFlags and 0x80L != 0L) {
            // setImageTintList needs API 21, so on older devices the image stays untinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.logoImage.setImageTintList(Converters.convertColorToColorStateList(androidDatabindingAdaptersViewBindingAdapterTintColor))
            }
        }
        if (dirtyFlags and 0xc0L != 0L) {
            this.rootLayout.setOnClickListener(viewModelOnClickListener)
        }
        if (dirtyFlags and 0xd0L != 0L) {
            bindStringText(this.deliveryTimeView, viewModelStoreName)
        }
        if (dirtyFlags and 0xe0L != 0L) {
            bindCharSequenceText(this.storeNameView, viewModelOpeningHours)
        }
        if (dirtyFlags and 0xc8L != 0L) {
            bindVisibility(this.storeNameView, viewModelHasOpeningHours)
        }
    }

    /**
     * One instance per binding. setValue swaps its target on each view-model bind.
     */
    class OnClickListenerImpl : View.OnClickListener {
        private var value: BrandStoreViewModel? = null

        override fun onClick(view: View) {
            // Does nothing unless the view model, its store and its brand view model are all
            // non-null. The event is tracked and the encoded store name is saved to preferences
            // before selectStore runs.
            value?.let { viewModel ->
                viewModel.store?.let { store ->
                    viewModel.brandViewModel?.let { brandViewModel ->
                        brandViewModel?.tracker()?.track("brand", "list_select_store")
                        AppPreferences.getInstance().putString("last_store_encoded", store.encodedName)
                        brandViewModel?.selectStore(store)
                    }
                }
            }
        }

        /**
         * Returns null for a null view model, so the caller clears the click listener instead of
         * keeping a handler with no target.
         */
        fun setValue(value: BrandStoreViewModel?): OnClickListenerImpl? {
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
         * Maps ids of views that have no binding expressions to their slots in the bindings array.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray()
        init {
            sViewsWithIds!!.put(R.id.logo_image, 6)
            sViewsWithIds.put(R.id.divider, 7)
        }
    }

}
