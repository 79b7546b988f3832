/*
 * Binds an InstallmentsNoteViewModel to a note row. One LiveData controls the container's
 * visibility, another supplies the note text, and tapping the action text asks the parent to show
 * accepted cards. Setters and LiveData callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock and updates only the views whose
 * masks match. Bits 0x1 and 0x2 are the two LiveData slots, 0x4 a new view model and 0x8 a full
 * invalidation, which alone also reapplies the theme color to the action text.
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
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindCharSequenceText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.mahaloPoke.R

class InstallmentsNoteViewHolderBindingImpl : InstallmentsNoteViewHolderBinding {

    /**
     * Created on the first bind that has a non-null view model and reused afterwards.
     */
    private var clickListener: OnClickListenerImpl? = null
    /**
     * -1 keeps hasPendingBindings true until invalidateAll replaces it with 0x8. All access
     * happens inside synchronized(this).
     */
    private var dirtyFlags: Long = -1

    /**
     * Views the base binding does not hold. rootLayout only has its tag cleared, and noteView
     * receives the note text.
     */
    private val rootLayout: ConstraintLayout
    private val noteView: TextView

    /**
     * mapBindings fills 9 slots. The ids in sViewsWithIds take slots 4 to 8.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root
        , bindings[1] as ConstraintLayout
        , bindings[6] as Guideline
        , bindings[4] as Guideline
        , bindings[5] as Guideline
        , bindings[7] as ImageView
        , bindings[8] as TextView
        , bindings[3] as TextView
    ) {

        this.container.setTag(null)

        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)

        this.noteView = bindings[2] as TextView
        this.noteView.setTag(null)

        this.actionText.setTag(null)

        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 is in every mask in executeBindings, so this one value rebinds visibility, text,
            // listener and text color.
            dirtyFlags = 0x8L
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
     * Only id 2, the view model, is handled; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as InstallmentsNoteViewModel?)
            return true
        }
        return false
    }

    /**
     * 0x4 appears in masks 0xd, 0xe and 0xc but not in the color test, so a new view model leaves
     * the action text color unchanged.
     */
    override fun setViewModel(variable: InstallmentsNoteViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    /**
     * Slot 0 is visible and slot 1 is noteText, as registered in executeBindings. Other slots
     * return false.
     */
    override fun onFieldChange(localFieldId: Int, field: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeLiveData0(fieldId)
            1 -> return onChangeLiveData1(fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 marks the slot dirty, setting 0x1 here and 0x2 in the next handler.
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

    /**
     * Copies and clears the flags under the lock, so a change made during the pass schedules a new
     * one.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        var viewModelVisible: MutableLiveData<Boolean>? = null
        var viewModelNoteText: MutableLiveData<CharSequence>? = null
        var viewModelOnClickListener: OnClickListenerImpl? = null
        val viewModel = this.viewModel
        // The theme color is read only on a full invalidation, and it is applied under the same
        // test.
        val androidDatabindingAdaptersViewBindingAdapterTintColor = if (dirtyFlags and 0x8L != 0L)
        {
            AppSettings.default.color
        }
        else
        {
            0
        }

        if (dirtyFlags and 0xfL != 0L)
        {
            // Example: a noteText change sets 0x2. 0x2 and 0xd is 0 while 0x2 and 0xe is 2, so
            // only the note text is re-read and rebound.
            if (dirtyFlags and 0xdL != 0L) {
                viewModelVisible = viewModel?.visible
                updateLiveDataRegistration(0, viewModelVisible)
            }
            if (dirtyFlags and 0xeL != 0L) {
                viewModelNoteText = viewModel?.noteText
                updateLiveDataRegistration(1, viewModelNoteText)
            }
            if (dirtyFlags and 0xcL != 0L) {
                // A null view model leaves the listener null, which removes the click handler from
                // actionText.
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

        if (dirtyFlags and 0xdL != 0L) {
            bindVisibility(this.container, viewModelVisible)
        }
        if (dirtyFlags and 0xeL != 0L) {
            bindCharSequenceText(this.noteView, viewModelNoteText)
        }
        if (dirtyFlags and 0xcL != 0L) {
            this.actionText.setOnClickListener(viewModelOnClickListener)
        }
        if (dirtyFlags and 0x8L != 0L) {
            // Applies the color as a plain int, with no color state list and no API level check.
            this.actionText.setTextColor(androidDatabindingAdaptersViewBindingAdapterTintColor)
        }
    }

    /**
     * One instance per binding; setValue changes its target view model.
     */
    class OnClickListenerImpl : View.OnClickListener {
        private var value: InstallmentsNoteViewModel? = null

        /**
         * The tap only sets the parent's isAcceptedCardsVisible to true. It does nothing when the
         * view model or its parent is null.
         */
        override fun onClick(view: View) {
            value?.let { value ->
                value?.parent?.let {
                    it.isAcceptedCardsVisible.value = true
                }
            }
        }

        /**
         * Returns null for a null view model, so actionText is left with no click handler.
         */
        fun setValue(value: InstallmentsNoteViewModel?): OnClickListenerImpl? {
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
         * Ids of the views with no binding expressions (guidelines, icon and note) mapped to slots
         * 4 to 8.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray()
        init {
            sViewsWithIds!!.put(R.id.guidelineLeft, 4)
            sViewsWithIds.put(R.id.guidelineRight, 5)
            sViewsWithIds.put(R.id.guidelineBottom, 6)
            sViewsWithIds.put(R.id.icon, 7)
            sViewsWithIds.put(R.id.note, 8)
        }
    }

}
