/*
 * Binds the scheduler screen's views to a SchedulerViewModel, whose nine LiveData fields drive
 * visibility, text, text colour, enabled state and two click listeners. A LiveData change reaches
 * onFieldChange(), which sets one low bit in mDirtyFlags. setViewModel() and invalidateAll() set
 * the two high bits, and requestRebind() leads later to executeBindings(). That method takes and
 * clears the flags under the lock and touches only the views whose masks overlap them. With a null
 * view model, every slot is bound to null and both click listeners are cleared.
 */
package com.ellenia.direto.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.toResultSchedule
import com.ellenia.direto.extensions.toSchedulerValue
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindEnabled
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Each slot of the bindings array is cast to the view type the base class expects. Slots 7 to 14
 * are found by id through sViewsWithIds, and 0 to 6 are the views whose tags init clears.
 */
class SchedulerFragmentBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : SchedulerFragmentBinding(
    component, view,
    bindings[14] as TextView, bindings[10] as ConstraintLayout, bindings[6] as Group, bindings[12] as View,
    bindings[2] as TextView, bindings[5] as Group, bindings[1] as ProgressBar, bindings[11] as RecyclerView,
    bindings[9] as TextView, bindings[13] as RecyclerView, bindings[8] as ImageView,
    bindings[3] as RoundCornersButton, bindings[7] as Toolbar
) {

    /**
     * Created on the first pass that has a non-null view model, then reused; later passes only
     * re-point its value.
     */
    private var mOnClickListenerImpl: OnClickListenerImpl? = null
    private var mOnClickListenerImpl1: OnClickListenerImpl1? = null
    /**
     * Dirty bits: 0x1–0x100 are LiveData slots 0–8 in the order of onFieldChange(), 0x200 is a view
     * model change, 0x400 is a full invalidation. Every field mask below adds 0x600, so either of
     * the last two rebinds that field.
     */
    private var mDirtyFlags: Long = -1L
    private val mboundView0: ConstraintLayout
    /**
     * Bound to hasSelectedDay visibility, the secondary click listener and the theme colour; the
     * base class is not given this view, so only this binding holds it.
     */
    private val mboundView4: TextView

    /**
     * mapBindings walks the view tree and fills an array of 15 slots, one per bound or id-mapped
     * view, which the private constructor then casts.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, sIncludes, sViewsWithIds))

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        // Maps layout ids to array slots 7 to 14; executeBindings() never writes to these views,
        // and they are only handed to the base class.
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.schedulerToolbar, 7)
            sViewsWithIds.put(R.id.schedule_icon, 8)
            sViewsWithIds.put(R.id.schedule_description, 9)
            sViewsWithIds.put(R.id.buttonsWrapper, 10)
            sViewsWithIds.put(R.id.schedule_date_recyclerview, 11)
            sViewsWithIds.put(R.id.divider, 12)
            sViewsWithIds.put(R.id.schedule_hour_recyclerview, 13)
            sViewsWithIds.put(R.id.approximateTime, 14)
        }
    }

    init {
        contentView.setTag(null)
        errorView.setTag(null)
        hoursLoadingView.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        mboundView4 = bindings[4] as TextView
        mboundView4.setTag(null)
        loadingView.setTag(null)
        confirmButton.setTag(null)
        setRootTag(view)
        // The initial -1 already marks every bit dirty; this narrows the flags to 0x400 and
        // schedules the first pass.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than ORed, because every mask in executeBindings()
            // contains 0x400, so this bit alone rebinds everything.
            mDirtyFlags = 0x400L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Only executeBindings() clears the flags, so this stays true until the next binding
            // pass has run.
            return mDirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the viewModel variable is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel(variable as SchedulerViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: SchedulerViewModel?) {
        // Null is accepted: the next pass registers null in every LiveData slot, binds null values
        // and clears both click listeners.
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x200L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    // Maps each observed LiveData slot to its dirty flag bit
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelHasSelectedDay(fieldId)
            1 -> onChangeViewModelButtonText(fieldId)
            2 -> onChangeViewModelIsLoading(fieldId)
            3 -> onChangeViewModelTextColor(fieldId)
            4 -> onChangeViewModelIsHoursLoading(fieldId)
            5 -> onChangeViewModelErrorMessage(fieldId)
            6 -> onChangeViewModelContent(fieldId)
            7 -> onChangeViewModelIsError(fieldId)
            8 -> onChangeViewModelIsEnabled(fieldId)
            else -> false
        }
    }

    private fun onChangeViewModelHasSelectedDay(fieldId: Int): Boolean {
        // Only fieldId 0 counts as a change to this LiveData; any other id sets no bit and returns
        // false, and the same rule holds for the eight handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelButtonText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelIsLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTextColor(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelIsHoursLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelErrorMessage(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelContent(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelIsError(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelIsEnabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        // The snapshot and the reset happen together under the lock, so a change that arrives
        // during binding sets a fresh bit and causes another pass instead of being lost.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        val themeColorFlag = 0x400L and dirtyFlags
        // The theme colour is read only on full invalidation. With flags 0x400 it reads
        // AppSettings.default.color, but a lone view model change (0x200) leaves it 0 and the
        // setTextColor call below is skipped.
        val themeColor = if (themeColorFlag != 0L) AppSettings.default.color else 0
        var viewModelHasSelectedDay: MutableLiveData<Boolean>? = null
        var viewModelIsLoading: MutableLiveData<Boolean>? = null
        var confirmClickListener: OnClickListenerImpl? = null
        var secondaryClickListener: OnClickListenerImpl1? = null
        var viewModelTextColor: MutableLiveData<Int>? = null
        var viewModelIsHoursLoading: MutableLiveData<Boolean>? = null
        var viewModelIsError: MutableLiveData<Boolean>? = null
        var viewModelButtonText: MutableLiveData<String>? = null
        var viewModelErrorMessage: MutableLiveData<String>? = null
        var viewModelContent: MutableLiveData<Boolean>? = null
        var viewModelIsEnabled: MutableLiveData<Boolean>? = null
        // 0x7ff covers all eleven bits; when none is set, every local stays null and each bind
        // below is skipped by its own mask as well.
        if ((0x7ffL and dirtyFlags) != 0L) {
            // For example, a hasSelectedDay change leaves flags 0x1; 0x1 and 0x601 is non-zero, so
            // only this block and the mboundView4 visibility bind run.
            if ((dirtyFlags and 0x601L) != 0L) {
                viewModelHasSelectedDay = viewModel?.hasSelectedDay
                // Re-points slot 0 at the current view model's LiveData, so its later changes
                // reach onFieldChange() with localFieldId 0.
                updateLiveDataRegistration(0, viewModelHasSelectedDay)
            }
            if ((dirtyFlags and 0x602L) != 0L) {
                viewModelButtonText = viewModel?.buttonText
                updateLiveDataRegistration(1, viewModelButtonText)
            }
            if ((dirtyFlags and 0x604L) != 0L) {
                viewModelIsLoading = viewModel?.loading
                updateLiveDataRegistration(2, viewModelIsLoading)
            }
            // The listeners depend only on the view model, so only bits 0x200 or 0x400 refresh
            // them; with a null view model both locals stay null.
            if ((dirtyFlags and 0x600L) != 0L && viewModel != null) {
                var listener = mOnClickListenerImpl
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListenerImpl = listener
                }
                // The listener's value is re-pointed instead of making a new listener, so each
                // binding keeps a single instance across view model swaps.
                listener.value = viewModel
                confirmClickListener = if (viewModel == null) null else listener
                var listener1 = mOnClickListenerImpl1
                if (listener1 == null) {
                    listener1 = OnClickListenerImpl1()
                    mOnClickListenerImpl1 = listener1
                }
                listener1.value = viewModel
                secondaryClickListener = if (viewModel == null) null else listener1
            }
            if ((dirtyFlags and 0x608L) != 0L) {
                viewModelTextColor = viewModel?.textColor
                updateLiveDataRegistration(3, viewModelTextColor)
            }
            if ((dirtyFlags and 0x610L) != 0L) {
                viewModelIsHoursLoading = viewModel?.hoursLoading
                updateLiveDataRegistration(4, viewModelIsHoursLoading)
            }
            if ((dirtyFlags and 0x620L) != 0L) {
                viewModelErrorMessage = viewModel?.errorMessage
                updateLiveDataRegistration(5, viewModelErrorMessage)
            }
            if ((dirtyFlags and 0x640L) != 0L) {
                viewModelContent = viewModel?.content
                updateLiveDataRegistration(6, viewModelContent)
            }
            if ((dirtyFlags and 0x680L) != 0L) {
                viewModelIsError = viewModel?.error
                updateLiveDataRegistration(7, viewModelIsError)
            }
            // 0x700 is the actionEnabled bit 0x100 plus the shared 0x600.
            if ((dirtyFlags and 0x700L) != 0L) {
                viewModelIsEnabled = viewModel?.actionEnabled
                updateLiveDataRegistration(8, viewModelIsEnabled)
            }
        }
        // Views are written only after every registration above. A local that stayed null because
        // its mask missed is never used, because the same mask guards its bind.
        if ((dirtyFlags and 0x640L) != 0L) {
            bindVisibility(contentView, viewModelContent)
        }
        if ((dirtyFlags and 0x680L) != 0L) {
            bindVisibility(errorView, viewModelIsError)
        }
        if ((dirtyFlags and 0x620L) != 0L) {
            bindText(errorView, viewModelErrorMessage)
        }
        if ((dirtyFlags and 0x610L) != 0L) {
            bindVisibility(hoursLoadingView, viewModelIsHoursLoading)
        }
        if ((dirtyFlags and 0x601L) != 0L) {
            bindVisibility(mboundView4, viewModelHasSelectedDay)
        }
        // Both listeners are set in the same pass, so the secondary text and the confirm button
        // always refer to the same view model.
        if ((dirtyFlags and 0x600L) != 0L) {
            mboundView4.setOnClickListener(secondaryClickListener)
            confirmButton.setOnClickListener(confirmClickListener)
        }
        // The colour is applied only here, so a later change in AppSettings shows only after
        // invalidateAll() runs.
        if (themeColorFlag != 0L) {
            mboundView4.setTextColor(themeColor)
        }
        if ((dirtyFlags and 0x604L) != 0L) {
            bindVisibility(loadingView, viewModelIsLoading)
        }
        if ((0x608L and dirtyFlags) != 0L) {
            bindTextColor(confirmButton, viewModelTextColor)
        }
        if ((0x700L and dirtyFlags) != 0L) {
            bindEnabled(confirmButton, viewModelIsEnabled)
        }
        if ((dirtyFlags and 0x602L) != 0L) {
            bindText(confirmButton, viewModelButtonText)
        }
    }

    /**
     * Handler for mboundView4; it passes the clicked view to SchedulerViewModel.finishWithResult.
     */
    class OnClickListenerImpl1 : View.OnClickListener {
        var value: SchedulerViewModel? = null

        override fun onClick(view: View) {
            SchedulerViewModel.finishWithResult(view)
        }
    }

    /**
     * Handler for the confirm button. executeBindings() sets value before it attaches the
     * listener, so the !! below holds for clicks on a bound screen.
     */
    class OnClickListenerImpl : View.OnClickListener {
        var value: SchedulerViewModel? = null

        override fun onClick(view: View) {
            val viewModel = value!!
            // When an address is requested, an address intent built from the schedule is posted to
            // navigateForResult and the method returns. Otherwise the schedule is returned under
            // resultSchedule in a result intent.
            if (viewModel.requestAddress) {
                val intent = IntentsFactory.createAddressIntentFrom(
                    BaseViewModel.app,
                    viewModel.scheduleCalendar.toSchedulerValue(),
                    "scheduler"
                )
                // postValue can be called from any thread; LiveData delivers the value to
                // observers on the main thread.
                viewModel.navigateForResult.postValue(BaseViewModel.IntentForResult(intent, 600))
                return
            }
            val intent = Intent()
            intent.putExtra("resultSchedule", viewModel.scheduleCalendar.toResultSchedule())
            viewModel.finishWithResult.postValue(intent)
        }
    }
}
