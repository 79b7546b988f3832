/*
 * Binds an about-us address row to an AboutUsAddressViewModel: the address and title texts, the
 * visibility of the clickable area, a directions click handler, and the app color on the icon and
 * subtitle. Each LiveData change or new view model sets a bit in dirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, then updates only the views whose
 * bits are set. The included title view has its own binding, which is invalidated, checked and
 * executed along with this one.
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
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.mahaloPoke.R

open class AboutUsAddressViewHolderBindingImpl : AboutUsAddressViewHolderBinding {
    
    /**
     * Created on the first bind with a view model and reused afterwards. Each rebind only swaps
     * the view model it points to.
     */
    private var onClickListener: com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl.OnClickListenerImpl? = null
    
    /**
     * Bits are 1 visibility, 2 text, 4 title, 8 address, 16 view model and 32 full invalidation.
     * All bits start set.
     */
    private var dirtyFlags: Long = -1
    
    private val rootLayout: ConstraintLayout
    private val clickableLayout: ConstraintLayout
    private val iconView: ImageView

    /**
     * The slot count of 6 covers indices 0 to 5, which the private constructor reads.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component, view, mapBindings(component,
            view, 6, sIncludes, sViewsWithIds)
    )

    private constructor(
        component: DataBindingComponent?,
        view: View,
        bindings: Array<Any?>
    ) : super(
        component,
        view,
        bindings[1] as TextView,
        bindings[3] as TextView,
        bindings[5] as TitleViewBinding
    ) {
        // Clears each bound view's tag after mapping.
        itemTitleTextView.setTag(null)
        this.rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        clickableLayout = bindings[2] as ConstraintLayout
        clickableLayout.setTag(null)
        iconView = bindings[4] as ImageView
        iconView.setTag(null)
        subtitleTextView.setTag(null)
        setContainedBinding(this.titleView)
        setRootTag(view)
        invalidateAll()
    }

    final override fun invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them. 32 alone matches every mask in
            // executeBindings, so every view is rebound.
            dirtyFlags = 32
        }
        this.titleView.invalidateAll()
        requestRebind()
    }

    final override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (this.titleView.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 2 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (variableId == 2) {
            setViewModel(variable as AboutUsAddressViewModel?)
            return true
        }
        return false
    }

    final override fun setViewModel(viewModel: AboutUsAddressViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 16 is in every mask except the color one. A new view model therefore rebinds
            // texts, visibility and the listener, but not the color.
            dirtyFlags = dirtyFlags or 16
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    final override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot given to updateLiveDataRegistration. Only fieldId 0 sets a bit.
        return when (localFieldId) {
            0 -> onChangeViewModelVisibility(fieldId)
            1 -> onChangeViewModelText(fieldId)
            2 -> onChangeViewModelTitle(fieldId)
            3 -> onChangeViewModelAddress(fieldId)
            else -> false
        }
    }

    private fun onChangeViewModelVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddress(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8
            }
            return true
        }
        return false
    }

    final override fun executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during binding sets
        // fresh bits and is picked up by the next pass.
        var dirtyFlags = 0.toLong()
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = viewModel
        var color = 0
        var viewModelVisibility: MutableLiveData<Boolean>? = null
        var viewModelText: MutableLiveData<String>? = null
        var viewModelAddress: MutableLiveData<String>? = null
        var javaLangObjectViewModelOnClickObject: OnClickListenerImpl? = null
        
        // 0x3b joins bits 1, 2, 8, 16 and 32. For example, an address change alone (8) enters here
        // and passes only the 0x38 test.
        if (dirtyFlags and 0x3bL != 0L) {
            if (dirtyFlags and 0x31L != 0L) {
                viewModelVisibility = viewModel?.showMap
                // Registering slot 0 makes later changes to this LiveData come back through
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelVisibility)
            }
            if (dirtyFlags and 0x32L != 0L) {
                viewModelText = viewModel?.title
                updateLiveDataRegistration(1, viewModelText)
            }
            if (dirtyFlags and 0x30L != 0L) {
                // With a null view model the listener stays null, so the click handler is removed
                // from the layout.
                viewModel?.run {
                    var javaLangObjectViewModelOnClick = onClickListener
                    if (javaLangObjectViewModelOnClick == null) {
                        javaLangObjectViewModelOnClick =
                            OnClickListenerImpl()
                        onClickListener = javaLangObjectViewModelOnClick
                    }
                    javaLangObjectViewModelOnClick.viewModel = this
                    javaLangObjectViewModelOnClickObject = javaLangObjectViewModelOnClick
                }
            }
            if (dirtyFlags and 0x38L != 0L) {
                viewModelAddress = viewModel?.address
                updateLiveDataRegistration(3, viewModelAddress)
            }
            if (dirtyFlags and 0x20L != 0L) {
                // Read only on full invalidation. The color is not observed, so later changes show
                // only after invalidateAll.
                color = AppSettings.default.color
            }
        }
        if (dirtyFlags and 0x38L != 0L) {
            com.ellenia.direto.utils.bindText(
                itemTitleTextView,
                viewModelAddress
            )
        }
        if (dirtyFlags and 0x31L != 0L) {
            com.ellenia.direto.utils.bindVisibility(clickableLayout,
                viewModelVisibility
            )
        }
        if (dirtyFlags and 0x30L != 0L) {
            clickableLayout.setOnClickListener(javaLangObjectViewModelOnClickObject)
        }
        if (dirtyFlags and 0x20L != 0L) {
            // Image tint lists need API 21, so older devices only get the subtitle color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconView.imageTintList = Converters.convertColorToColorStateList(color)
            }
            subtitleTextView.setTextColor(color)
        }
        if (dirtyFlags and 0x32L != 0L) {
            titleView.setText(viewModelText)
        }
        // Runs the title binding's pending work in the same pass.
        executeBindingsOn(titleView)
    }
    
    open class OnClickListenerImpl : View.OnClickListener {
        
        lateinit var viewModel: AboutUsAddressViewModel
        override fun onClick(view: View) {
            val viewModel = viewModel
            // Does nothing unless both coordinates are non-empty. It also starts nothing if no
            // activity is behind the view.
            if (viewModel.latitude.isEmpty() || viewModel.longitude.isEmpty()) return
            val intent = IntentsFactory.createDirectionsIntent(viewModel.latitude, viewModel.longitude)
            view.getActivity()?.startActivity(intent)
        }
    }
    
    companion object {
        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts?
        private val sViewsWithIds: SparseIntArray?

        init {
            // Slot 5 receives the included title_view layout under the root at index 0. The
            // constructor casts that slot to TitleViewBinding.
            sIncludes = ViewDataBinding.IncludedLayouts(6).apply {
                setIncludes(
                    0, arrayOf("title_view"), intArrayOf(5),
                    intArrayOf(R.layout.title_view)
                )
            }
            // No views are bound by id alone.
            sViewsWithIds = null
        }
    }
}
