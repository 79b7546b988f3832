/*
 * Binds a refer-a-friend card layout to a MemberGetMemberViewModel. Its title and description
 * LiveData fill two text views, two fixed drawables are set as backgrounds, and a click on the
 * root posts to the promotions view model. Dirty bits in a long record what changed: setViewModel,
 * onFieldChange and invalidateAll set them under a lock and request a rebind. executeBindings then
 * takes and clears the bits, rereads only the affected LiveData, re-registers them in slots 0 and
 * 1 and updates the views.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.bindCharSequence
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.mahaloPoke.R

class MemberGetMemberViewHolderBindingImpl private constructor(
    component: DataBindingComponent?, view: View, bindings: Array<Any?>
) : MemberGetMemberViewHolderBinding(component, view, bindings[2] as TextView,
        bindings[5] as Guideline, bindings[6] as Guideline, bindings[7] as Guideline,
        bindings[1] as ImageView, bindings[9] as ConstraintLayout, bindings[4] as ImageView,
        bindings[10] as View, bindings[8] as TextView
) {
    /**
     * 0x1 marks the description slot, 0x2 the title slot, 0x4 a new view model and 0x8 a full
     * rebind. The starting -1 sets every bit until invalidateAll in init replaces it with 0x8.
     */
    private var mDirtyFlags = -1L

    /**
     * Reused across rebinds; only its viewModel reference is swapped.
     */
    private var mOnClickListener: OnClickListenerImpl? = null
    private val mRoot: ConstraintLayout
    /**
     * Taken from slot 3 in init rather than from the superclass, and filled from the view model's
     * title LiveData.
     */
    private val mSubtitle: TextView

    /**
     * mapBindings fills 11 slots. Slots 5 to 10 come from sViewIdsByIndex, and slots 0 to 4 hold
     * the views that init and executeBindings touch.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, mapBindings(component, view, 11, sIncludedLayouts, sViewIdsByIndex))

    /**
     * Sets only 0x8. The masks 0xc, 0xd and 0xe all contain it, so this one bit rebinds every view
     * and the two fixed backgrounds.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Variable id 2 is the only one handled and goes to setViewModel; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as MemberGetMemberViewModel?)
            return true
        }
        return false
    }

    /**
     * Bit 0x4 is in all three view-model masks, so the next pass rereads description and title and
     * rewires the root's click listener.
     */
    override fun setViewModel(
        viewModel: MemberGetMemberViewModel?
    ) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    // Maps the slot of a changed LiveData to its dirty bit
    public override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeFlagZero(fieldId)
            }
            1 -> {
                return onChangeFlagOne(fieldId)
            }
        }
        return false
    }

    /**
     * Slot 0 (description) sets 0x1 and slot 1 (title) sets 0x2, each only when fieldId is 0.
     */
    private fun onChangeFlagZero(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeFlagOne(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        // Snapshot and clear under the lock, so a change arriving during binding is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelDescription: MutableLiveData<CharSequence>? = null
        var viewModelOnClickViewModel: OnClickListenerImpl? = null
        var viewModelTitle: MutableLiveData<CharSequence>? = null
        var viewModel: MemberGetMemberViewModel? = this.viewModel
        // Example: title emits, so 0x2 is set. 0x2 and 0xe is nonzero, so title is reread and
        // bound. 0x2 and 0xd, and 0x2 and 0xc, are zero, so description and the listener stay as
        // they are.
        val dirtyFlagsAndBatch1 = dirtyFlags and 0xfL
        if (dirtyFlagsAndBatch1 != 0L) {
            // With no view model the listener local stays null, and the root's click listener is
            // cleared below.
            if (dirtyFlagsAndBatch1 and 0xcL != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.viewModel = viewModel
                viewModelOnClickViewModel = listener
            }
            if (dirtyFlagsAndBatch1 and 0xdL != 0L) {
                viewModelDescription = viewModel?.description
                // Moves slot 0's observer to the current description LiveData, or clears the slot
                // on a null model, so later emissions return through onFieldChange.
                updateLiveDataRegistration(0, viewModelDescription)
            }
            if (dirtyFlagsAndBatch1 and 0xeL != 0L) {
                viewModelTitle = viewModel?.title
                updateLiveDataRegistration(1, viewModelTitle)
            }
        }
        if (dirtyFlagsAndBatch1 and 0xdL != 0L) {
            bindCharSequence(this.mDescription, viewModelDescription)
        }
        // The header image and chevron drawables are fixed, so only a full rebind sets them.
        if (dirtyFlags and 0x8L != 0L) {
            ViewBindingAdapter.setBackground(
                this.mHeaderImage,
                DrawableHelper.wrap(
                    AppCompatResources
                        .getDrawable(this.mHeaderImage.getContext(), R.drawable.member_get_member)
                )
            )
            ViewBindingAdapter.setBackground(
                this.mChevron,
                DrawableHelper.wrap(
                    AppCompatResources
                        .getDrawable(this.mChevron.getContext(), R.drawable.ic_chevron_right)
                )
            )
        }
        if (dirtyFlagsAndBatch1 and 0xcL != 0L) {
            // The listener is attached to the root, so a tap anywhere on the card triggers it.
            this.mRoot.setOnClickListener(viewModelOnClickViewModel)
        }
        if (dirtyFlagsAndBatch1 and 0xeL != 0L) {
            bindCharSequence(this.mSubtitle, viewModelTitle)
        }
    }

    /**
     * Clears the tags the views were found by, tags the root with this binding, and schedules the
     * first full bind through invalidateAll.
     */
    init {
        this.mDescription.setTag(null)
        this.mHeaderImage.setTag(null)
        this.mRoot = bindings[0] as ConstraintLayout
        this.mRoot.setTag(null)
        this.mSubtitle = bindings[3] as TextView
        this.mSubtitle.setTag(null)
        this.mChevron.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Its viewModel is assigned in executeBindings before the listener reaches the root, so
     * onClick never sees it unset.
     */
    class OnClickListenerImpl : View.OnClickListener {

        internal lateinit var viewModel: MemberGetMemberViewModel

        override fun onClick(arg0: View) {

            // A logged-out user goes to sign in; a logged-in one, referrer or not, to the
            // refer-a-friend screen. With no promotionsViewModel, the click does nothing.
            if (UserRepository.isLoggedIn()) {
                if (this.viewModel.isReferrer) {
                    val promotions: PromotionsViewModel? = this.viewModel.promotionsViewModel
                    if (promotions != null) {
                        promotions.showMemberGetMember.setValue(true)
                    }
                } else {
                    val promotions: PromotionsViewModel? = this.viewModel.promotionsViewModel
                    if (promotions != null) {
                        promotions.showMemberGetMember.setValue(true)
                    }
                }
            } else {
                val promotions: PromotionsViewModel? = this.viewModel.promotionsViewModel
                if (promotions != null) {
                    promotions.showAuthentication.setValue(true)
                }
            }

        }
    }

    companion object {
        /**
         * No included layouts, so mapBindings receives null.
         */
        private val sIncludedLayouts: ViewDataBinding.IncludedLayouts? = null

        // Layout indices of the views that have an id but no binding expression
        private val sViewIdsByIndex = SparseIntArray()

        init {
            sViewIdsByIndex.put(R.id.guidelineLeft, 5)
            sViewIdsByIndex.put(R.id.guidelineRight, 6)
            sViewIdsByIndex.put(R.id.guidelineTop, 7)
            sViewIdsByIndex.put(R.id.title, 8)
            sViewIdsByIndex.put(R.id.referFriends, 9)
            sViewIdsByIndex.put(R.id.referFriendsDivider, 10)
        }
    }
}
