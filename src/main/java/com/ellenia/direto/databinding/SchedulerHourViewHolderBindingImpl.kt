/*
 * Binds one hour row to a SchedulerHourViewModel: the title LiveData fills hourTitle, and a click
 * on selectIcon toggles the hour's selection and reports it to the scheduler view model. There are
 * three dirty bits: 1 for a title change from onFieldChange(), 2 for a new view model and 4 for
 * full invalidation. executeBindings() clears them and rebinds only what they touch. Each
 * setViewModel() call re-registers the title LiveData and re-points the single click listener at
 * the new view model.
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
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

class SchedulerHourViewHolderBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : SchedulerHourViewHolderBinding(
    component, view,
    bindings[3] as Guideline, bindings[5] as Guideline, bindings[4] as Guideline, bindings[6] as Guideline,
    bindings[1] as ImageView, bindings[2] as TextView
) {

    private var mOnClickListenerImpl: OnClickListenerImpl? = null
    /**
     * Starts at -1 so that every bit is set before the first pass; invalidateAll() then narrows it
     * to 4.
     */
    private var mDirtyFlags: Long = -1L
    private val mboundView0: ConstraintLayout

    /**
     * mapBindings fills 7 slots; slots 3 to 6 are the guidelines found by id, and
     * executeBindings() never writes to them.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds))

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.guidelineBottom, 3)
            sViewsWithIds.put(R.id.guidelineRight, 4)
            sViewsWithIds.put(R.id.guidelineLeft, 5)
            sViewsWithIds.put(R.id.guidelineTop, 6)
        }
    }

    init {
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        selectIcon.setTag(null)
        hourTitle.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as SchedulerHourViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: SchedulerHourViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Only slot 0, the title LiveData, is registered, so any other slot returns false.
        if (localFieldId != 0) {
            return false
        }
        return onChangeViewModelTitle(fieldId)
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        // 7 covers all three bits, so the title is re-read on any change. For example, a title
        // change gives flags 1 and titleFlag 1, while the listener block (mask 6) is skipped.
        val titleFlag = 7L and dirtyFlags
        var viewModelTitle: MutableLiveData<String>? = null
        var clickListener: OnClickListenerImpl? = null
        if (titleFlag != 0L) {
            // The listener changes only with a new view model (2) or a full invalidation (4); with
            // a null view model clickListener stays null and the icon's listener is cleared.
            if ((dirtyFlags and 6L) != 0L && viewModel != null) {
                var listener = mOnClickListenerImpl
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListenerImpl = listener
                }
                listener.value = viewModel
                clickListener = if (viewModel == null) null else listener
            }
            if (viewModel != null) {
                viewModelTitle = viewModel.title
            }
            // This is also called with null, so a previous view model's title no longer notifies
            // this row.
            updateLiveDataRegistration(0, viewModelTitle)
        }
        if ((dirtyFlags and 6L) != 0L) {
            selectIcon.setOnClickListener(clickListener)
        }
        if (titleFlag != 0L) {
            bindText(hourTitle, viewModelTitle)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        var value: SchedulerHourViewModel? = null

        override fun onClick(view: View) {
            // executeBindings() sets value before it attaches the listener, so the !! holds for
            // clicks on a bound row.
            val viewModel = value!!
            // The flag is toggled first, so selected and selectHour both receive the new
            // state, not the old one.
            viewModel.hour.selected = !viewModel.hour.selected
            // setValue must run on the main thread, and click callbacks run there.
            viewModel.selected.setValue(viewModel.hour.selected)
            viewModel.schedulerViewModel.selectHour(viewModel.hour.selected, viewModel.hour.time)
        }
    }
}
