/*
 * Binds a SchedulerDateViewModel's dayText and relativeDateText LiveData to two text views and
 * lets a click on the selection image toggle that date. Local id 0 sets bit 0x1 and id 1 sets 0x2.
 * setViewModel() ORs in 0x4, and invalidateAll() writes 0x8. executeBindings() copies and clears
 * the flags under the lock, re-registers only the LiveData whose bits are set, then updates the
 * matching views.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Holds only rootLayout and the shared click listener; the text and image views come from the
 * superclass.
 */
class SchedulerDateViewHolderBindingImpl : SchedulerDateViewHolderBinding {

    private val rootLayout: ConstraintLayout
    /**
     * Created on the first bind with a non-null model and reused; later binds only repoint its
     * value.
     */
    private var onClickListenerImpl: OnClickListenerImpl? = null

    // Bits of pending changes; 0x8 requests a full rebind
    private var mDirtyFlags = -1L
    /**
     * Only 0x8 is set, because each mask in executeBindings() includes it. For example, 0xd = 0x8 |
     * 0x4 | 0x1.
     */
    override fun invalidateAll() {
        synchronized(this) {
            // 8 is 0x8, the full-rebind bit.
            mDirtyFlags = 8
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings() clears the flags.
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * mapBindings fills 8 slots; viewsWithIds supplies the four guidelines at slots 4 to 7, and
     * the other views are found by their tags.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds))

    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        bindings[3] as TextView?,
        bindings[4] as Guideline?,
        bindings[6] as Guideline?,
        bindings[5] as Guideline?,
        bindings[7] as Guideline?,
        bindings[1] as ImageView?,
        bindings[2] as TextView?
    ) {
        // Clears the tags mapBindings used to locate these views.
        dayTextView.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        selectionImage.tag = null
        relativeDateTextView.tag = null
        setRootTag(root)
        // The first executeBindings() runs with 0x8 and reads both texts and sets the listener.
        invalidateAll()
    }

    /**
     * Local id N sets bit 1 shl N: id 0 is dayText (0x1) and id 1 is relativeDateText (0x2). Other
     * ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelTitle(fieldId)
            }
            1 -> {
                return onChangeViewModelSubtitle(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        // Only fieldId 0 marks a change; any other id returns false without touching the flags.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSubtitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Copying and clearing under one lock keeps a change that arrives during this pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel: SchedulerDateViewModel? = this.viewModel
        var viewModelOnClickListener: OnClickListenerImpl? = null
        var viewModelTitle: MutableLiveData<String>? = null
        var viewModelSubtitle: MutableLiveData<String>? = null

        if ((dirtyFlags and 0xfL) != 0L) {

            if ((dirtyFlags and 0xdL) != 0L) {
                // read viewModel.dayText
                viewModelTitle = viewModel?.dayText
                updateLiveDataRegistration(0, viewModelTitle)
            }
            // 0xe = 0x8 | 0x4 | 0x2, set by a full rebind, a new model or a relativeDateText
            // change.
            if ((dirtyFlags and 0xeL) != 0L) {
                // read viewModel.relativeDateText
                viewModelSubtitle = viewModel?.relativeDateText
                updateLiveDataRegistration(1, viewModelSubtitle)
            }
            // With a null model the listener variable stays null, and the click handler on
            // selectionImage is cleared below.
            if ((dirtyFlags and 0xcL) != 0L && viewModel != null) {
                // reuse a single click listener bound to the current view model
                var listener = onClickListenerImpl
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    onClickListenerImpl = listener
                }
                // Repointing the shared listener makes a click after a model swap act on the new
                // model.
                listener.value = viewModel
                if (viewModel != null) {
                    viewModelOnClickListener = listener
                }
            }
        }
        if ((dirtyFlags and 0xdL) != 0L) {
            bindText(dayTextView, viewModelTitle)
        }
        if ((dirtyFlags and 0xcL) != 0L) {
            selectionImage.setOnClickListener(viewModelOnClickListener)
        }
        if ((dirtyFlags and 0xeL) != 0L) {
            bindText(relativeDateTextView, viewModelSubtitle)
        }
    }

    /**
     * The toggle happens before both notifications, so selected and the scheduler both receive the
     * new selected state and not the old one.
     */
    class OnClickListenerImpl : View.OnClickListener {

        /**
         * Reading it before executeBindings() assigns it throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var value: SchedulerDateViewModel

        override fun onClick(view: View) {
            val viewModel = value
            viewModel.scheduleDate.selected = !viewModel.scheduleDate.selected
            viewModel.selected.setValue(viewModel.scheduleDate.selected)
            viewModel.schedulerViewModel.selectDay(viewModel.scheduleDate.selected, viewModel.scheduleDate.availableDay)
        }
    }

    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewsWithIds: SparseIntArray?

        init {
            // Guidelines take slots 4 to 7, which the constructor casts as the four Guideline
            // arguments.
            viewsWithIds = SparseIntArray().apply {
                put(R.id.guidelineBottom, 4)
                put(R.id.guidelineRight, 5)
                put(R.id.guidelineLeft, 6)
                put(R.id.guidelineTop, 7)
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the viewModel variable is accepted; other ids return false, and a value of another
        // type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel(variable as SchedulerDateViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: SchedulerDateViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x4 is part of masks 0xd, 0xe and 0xc, so the next bind re-reads both texts and
            // rebinds the click listener.
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }
}
