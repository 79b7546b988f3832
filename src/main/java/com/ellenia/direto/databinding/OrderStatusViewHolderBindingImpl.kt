/*
 * Binds an OrderStatusViewModel's LiveData sources to an order status layout, tints the status
 * image and progress bars with the app accent color, and gives the address layout a click handler
 * that starts a directions intent. The constructor maps 26 view slots and clears their tags, then
 * calls invalidateAll() to schedule the first executeBindings(). Each LiveData change comes back
 * through onFieldChange() and ORs one bit into mDirtyFlags, and setViewModel() ORs 0x400.
 * executeBindings() takes and clears the flags under the lock, re-registers the LiveData for each
 * dirty bit, then pushes values into the views. A registration id N in executeBindings() and the
 * bit 1 shl N in its onChange method must stay paired, or changes stop reaching their view.
 */
package com.ellenia.direto.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindCharSequence
import com.ellenia.direto.utils.bindDescriptionText
import com.ellenia.direto.utils.bindDrawable
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Binds OrderStatusViewModel LiveData to the order status views. Each source has one bit in
 * mDirtyFlags, and executeBindings() refreshes only the views whose bits are set.
 */
class OrderStatusViewHolderBindingImpl : OrderStatusViewHolderBinding {

    /**
     * Slot 0 of the mapped bindings; only its tag is cleared, and no value is bound to it.
     */
    private val rootLayout: ConstraintLayout
    /**
     * Receives only the accent tint, which is applied on a full rebind and only at API 21 and
     * above.
     */
    private val statusImage: ImageView
    /**
     * Visibility follows showProgress through mask 0xc20; secondGroup follows showActions through
     * 0xc10.
     */
    private val firstGroup: Group
    private val secondGroup: Group
    /**
     * Created on the first bind that has a non-null view model and reused afterwards; later binds
     * only repoint its value.
     */
    private var onClickListenerImpl: OnClickListenerImpl? = null

    // Bits of pending changes; 0x800 requests a full rebind
    private var mDirtyFlags = -1L
    /**
     * This overwrites the flags instead of OR-ing into them. 0x800 alone is enough because every
     * mask in executeBindings() includes it, for example 0xc01 = 0x800 | 0x400 | 0x1.
     */
    override fun invalidateAll() {
        synchronized(this) {
            // 2048 is 0x800 written in decimal.
            mDirtyFlags = 2048
        }
        // The flag written above is what turns the scheduled executeBindings() into a full rebind.
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit counts as pending; only executeBindings() returns the flags to zero.
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * mapBindings fills an array of 26 slots from root, taking the id-only views at slots 18 to 25
     * from viewsWithIds and the other views from their tags.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includedLayouts, viewsWithIds))

    /**
     * The arguments follow the superclass constructor's order rather than the slot numbers; for
     * example, slot 25 comes first as the RoundCornersButton.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        bindings[25] as RoundCornersButton?,
        bindings[14] as LinearLayout?,
        bindings[22] as ImageView?,
        bindings[8] as TextView?,
        bindings[6] as View?,
        bindings[3] as TextView?,
        bindings[19] as Guideline?,
        bindings[20] as Guideline?,
        bindings[21] as Guideline?,
        bindings[18] as Guideline?,
        bindings[1] as ImageView?,
        bindings[12] as ProgressBar?,
        bindings[11] as ProgressBar?,
        bindings[10] as ImageView?,
        bindings[9] as TextView?,
        bindings[5] as View?,
        bindings[13] as TextView?,
        bindings[24] as TextView?,
        bindings[2] as TextView?,
        bindings[23] as ImageView?,
        bindings[7] as TextView?,
        bindings[4] as View?
    ) {
        // Clears the tags mapBindings read to locate each bound view, once that view has been
        // mapped.
        addressLayout.tag = null
        preparingStatusText.tag = null
        firstStatusLine.tag = null
        descriptionText.tag = null
        iconImage.tag = null
        // rootLayout, statusImage and the two groups are held here rather than by the superclass.
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        statusImage = bindings[15] as ImageView
        statusImage.tag = null
        firstGroup = bindings[16] as Group
        firstGroup.tag = null
        secondGroup = bindings[17] as Group
        secondGroup.tag = null
        firstProgressBar.tag = null
        secondProgressBar.tag = null
        statusIcon.tag = null
        inTransitStatusText.tag = null
        secondStatusLine.tag = null
        storeAddressText.tag = null
        titleText.tag = null
        waitingStatusText.tag = null
        thirdStatusLine.tag = null
        // Stores this binding on the root view before the first rebind is requested.
        setRootTag(root)
        // Replaces the all-ones initial flags with 0x800, so the first executeBindings() reads
        // every source and applies the static backgrounds and tints.
        invalidateAll()
    }

    /**
     * Local id N sets bit (1 shl N), the same bit that guards updateLiveDataRegistration(N) in
     * executeBindings(). For example, id 8 sets 0x100, which is tested by 0xd00 for
     * inTransitStatus. Unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelColor(fieldId)
            }
            1 -> {
                return onChangeViewModelTitle(fieldId)
            }
            2 -> {
                return onChangeViewModelSubtitle(fieldId)
            }
            3 -> {
                return onChangeViewModelNote(fieldId)
            }
            4 -> {
                return onChangeViewModelDetail(fieldId)
            }
            5 -> {
                return onChangeViewModelApproved(fieldId)
            }
            6 -> {
                return onChangeViewModelWaiting(fieldId)
            }
            7 -> {
                return onChangeViewModelAddress(fieldId)
            }
            8 -> {
                return onChangeViewModelPhone(fieldId)
            }
            9 -> {
                return onChangeViewModelIcon(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelColor(
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks a change; any other id returns false and leaves the flags alone.
        // Local id 0 is registered with iconResId, so bit 0x1 refreshes statusIcon.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelTitle(
        fieldId: Int
    ): Boolean {
        // Local id 1 is registered with preparingStatus; bit 0x2 rebinds preparingStatusText
        // through mask 0xc02.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSubtitle(
        fieldId: Int
    ): Boolean {
        // Local id 2 is title; bit 0x4 rebinds titleText.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNote(
        fieldId: Int
    ): Boolean {
        // Local id 3 is description; bit 0x8 rebinds descriptionText.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelDetail(
        fieldId: Int
    ): Boolean {
        // Local id 4 is showActions; bit 0x10 rebinds secondGroup's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelApproved(
        fieldId: Int
    ): Boolean {
        // Local id 5 is showProgress; bit 0x20 rebinds firstGroup's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelWaiting(
        fieldId: Int
    ): Boolean {
        // Local id 6 is addressText; bit 0x40 rebinds storeAddressText.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddress(
        fieldId: Int
    ): Boolean {
        // Local id 7 is waitingStatus; bit 0x80 rebinds waitingStatusText.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPhone(
        fieldId: Int
    ): Boolean {
        // Local id 8 is inTransitStatus; bit 0x100 rebinds inTransitStatusText.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIcon(
        fieldId: Int
    ): Boolean {
        // Local id 9 is icon; bit 0x200 rebinds iconImage through mask 0xe00.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // The flags are copied and cleared under one lock, so a change that arrives while the
        // views update sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once, so every step of this pass uses the same model.
        val viewModel: OrderStatusViewModel? = this.viewModel
        // Stays 0 unless bit 0x800 is set, and it is used only inside that branch below.
        var tintAccentColorStatusImageandroidColor: Int = 0
        var viewModelIcon: MutableLiveData<Drawable>? = null
        var viewModelInTransitStatus: MutableLiveData<String>? = null
        var viewModelTitle: MutableLiveData<CharSequence>? = null
        var viewModelIconResId: MutableLiveData<Int>? = null
        var viewModelAddressGet: MutableLiveData<String>? = null
        var viewModelPreparingStatus: MutableLiveData<String>? = null
        var viewModelApprovedGet: MutableLiveData<Boolean>? = null
        var viewModelWaitingStatus: MutableLiveData<String>? = null
        var viewModelSubtitle: MutableLiveData<CharSequence>? = null
        var viewModelDetail: MutableLiveData<Boolean>? = null
        var viewModelOnClickListener: OnClickListenerImpl? = null

        // The accent color is read only on a full rebind. A later change to AppSettings color is
        // not applied until invalidateAll() runs again.
        if ((dirtyFlags and 0x800L) != 0L) {
            tintAccentColorStatusImageandroidColor = AppSettings.default.color
        }

        // 0xfff covers every bit from 0x1 to 0x800, so the reads are skipped when nothing is
        // dirty.
        if ((dirtyFlags and 0xfffL) != 0L) {

            if ((dirtyFlags and 0xc01L) != 0L) {
                // read viewModel.iconResId
                viewModelIconResId = viewModel?.iconResId
                // Points the observer for local id 0 at the new LiveData, or drops it when the
                // model is null; later value changes come back as onFieldChange(0, ...).
                updateLiveDataRegistration(0, viewModelIconResId)
            }
            if ((dirtyFlags and 0xc02L) != 0L) {
                // read viewModel.preparingStatus
                viewModelPreparingStatus = viewModel?.preparingStatus
                updateLiveDataRegistration(1, viewModelPreparingStatus)
            }
            if ((dirtyFlags and 0xc04L) != 0L) {
                // read viewModel.title
                viewModelTitle = viewModel?.title
                updateLiveDataRegistration(2, viewModelTitle)
            }
            if ((dirtyFlags and 0xc08L) != 0L) {
                // read viewModel.description
                viewModelSubtitle = viewModel?.description
                updateLiveDataRegistration(3, viewModelSubtitle)
            }
            if ((dirtyFlags and 0xc10L) != 0L) {
                // read viewModel.showActions
                viewModelDetail = viewModel?.showActions
                updateLiveDataRegistration(4, viewModelDetail)
            }
            if ((dirtyFlags and 0xc20L) != 0L) {
                // read viewModel.showProgress
                viewModelApprovedGet = viewModel?.showProgress
                updateLiveDataRegistration(5, viewModelApprovedGet)
            }
            if ((dirtyFlags and 0xc40L) != 0L) {
                // read viewModel.addressText
                viewModelAddressGet = viewModel?.addressText
                updateLiveDataRegistration(6, viewModelAddressGet)
            }
            // Runs on a full rebind or a new model. With a null model the listener variable stays
            // null, and the address click handler is cleared below.
            if ((dirtyFlags and 0xc00L) != 0L && viewModel != null) {
                // reuse a single click listener bound to the current view model
                var listener = onClickListenerImpl
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    onClickListenerImpl = listener
                }
                // Repointing the shared listener makes a click after a model swap act on the new
                // model.
                listener.value = viewModel
                viewModelOnClickListener = if (viewModel == null) null else listener
            }
            if ((dirtyFlags and 0xc80L) != 0L) {
                // read viewModel.waitingStatus
                viewModelWaitingStatus = viewModel?.waitingStatus
                updateLiveDataRegistration(7, viewModelWaitingStatus)
            }
            if ((dirtyFlags and 0xd00L) != 0L) {
                // read viewModel.inTransitStatus
                viewModelInTransitStatus = viewModel?.inTransitStatus
                updateLiveDataRegistration(8, viewModelInTransitStatus)
            }
            // 0xe00 = 0x800 | 0x400 | 0x200, where 0x200 comes from local id 9.
            if ((dirtyFlags and 0xe00L) != 0L) {
                // read viewModel.icon
                viewModelIcon = viewModel?.icon
                updateLiveDataRegistration(9, viewModelIcon)
            }
        }

        // Kept outside the reads so that a null model also sets the handler to null.
        if ((dirtyFlags and 0xc00L) != 0L) {
            addressLayout.setOnClickListener(viewModelOnClickListener)
        }
        if ((dirtyFlags and 0xc02L) != 0L) {
            bindText(preparingStatusText, viewModelPreparingStatus)
        }
        // These backgrounds and tints depend on no LiveData, so setViewModel() alone (0x400) never
        // reapplies them; only a full rebind does.
        if ((dirtyFlags and 0x800L) != 0L) {
            ViewBindingAdapter.setBackground(
                firstStatusLine,
                DrawableHelper.tint(
                    AppCompatResources.getDrawable(firstStatusLine.context, R.drawable.rounded_corners_order),
                    ViewDataBinding.getColorFromResource(firstStatusLine, R.color.gray50)
                )
            )
            ViewBindingAdapter.setBackground(
                secondStatusLine,
                DrawableHelper.tint(
                    AppCompatResources.getDrawable(secondStatusLine.context, R.drawable.rounded_corners_order),
                    ViewDataBinding.getColorFromResource(secondStatusLine, R.color.gray50)
                )
            )
            ViewBindingAdapter.setBackground(
                thirdStatusLine,
                DrawableHelper.tint(AppCompatResources.getDrawable(thirdStatusLine.context, R.drawable.rounded_corners_order))
            )

            // setImageTintList and setProgressTintList exist only from API 21, so on older devices
            // these views stay untinted.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                statusImage.setImageTintList(Converters.convertColorToColorStateList(tintAccentColorStatusImageandroidColor))
                firstProgressBar.setProgressTintList(Converters.convertColorToColorStateList(tintAccentColorStatusImageandroidColor))
                secondProgressBar.setProgressTintList(Converters.convertColorToColorStateList(tintAccentColorStatusImageandroidColor))
            }
        }
        if ((dirtyFlags and 0xc08L) != 0L) {
            bindDescriptionText(descriptionText, viewModelSubtitle)
        }
        if ((dirtyFlags and 0xe00L) != 0L) {
            bindDrawable(iconImage, viewModelIcon)
        }
        if ((dirtyFlags and 0xc20L) != 0L) {
            bindVisibility(
                firstGroup,
                viewModelApprovedGet
            )
        }
        if ((dirtyFlags and 0xc10L) != 0L) {
            bindVisibility(secondGroup, viewModelDetail)
        }
        // statusIcon follows iconResId through bit 0x1, which onChangeViewModelColor sets for
        // local id 0.
        if ((dirtyFlags and 0xc01L) != 0L) {
            bindImageResource(statusIcon, viewModelIconResId)
        }
        if ((dirtyFlags and 0xd00L) != 0L) {
            bindText(inTransitStatusText, viewModelInTransitStatus)
        }
        if ((dirtyFlags and 0xc40L) != 0L) {
            bindText(storeAddressText, viewModelAddressGet)
        }
        if ((dirtyFlags and 0xc04L) != 0L) {
            bindCharSequence(titleText, viewModelTitle)
        }
        if ((dirtyFlags and 0xc80L) != 0L) {
            bindText(waitingStatusText, viewModelWaitingStatus)
        }
    }

    /**
     * Starts the directions intent only when latitude and longitude are both non-empty and the
     * clicked view resolves to an activity. Otherwise the click does nothing. value must be
     * assigned before the first click; executeBindings() does this before attaching the listener.
     */
    class OnClickListenerImpl : View.OnClickListener {

        /**
         * Reading it before executeBindings() assigns it throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var value: OrderStatusViewModel

        override fun onClick(view: View) {
            val viewModel = value
            if (!viewModel.latitude.isNullOrEmpty()) {
                if (!viewModel.longitude.isNullOrEmpty()) {
                    // Both coordinates were checked non-empty above, so the empty-string fallbacks
                    // only satisfy the nullable types.
                    val intent = IntentsFactory.createDirectionsIntent(viewModel.latitude ?: "", viewModel.longitude ?: "")
                    // If no activity is found, the intent is built but never started.
                    val activity = view.findActivity()
                    if (activity != null) {
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewsWithIds: SparseIntArray?

        init {
            // Maps each id-only view to its slot in the 26-entry bindings array; the constructor
            // casts slots 18 to 25 from these entries, for example addressBautton at slot 25.
            viewsWithIds = SparseIntArray().apply {
                put(R.id.guidelineTop, 18)
                put(R.id.guidelineBottom, 19)
                put(R.id.guidelineLeft, 20)
                put(R.id.guidelineRight, 21)
                put(R.id.approvedImg, 22)
                put(R.id.waitingImg, 23)
                put(R.id.storeAddressTitle, 24)
                put(R.id.addressBautton, 25)
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only the viewModel variable is accepted, and other ids return false. A value of another
        // type fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderStatusViewModel?)
            return true
        }
        return false
    }

    /**
     * Bit 0x400 is part of every view-model mask in executeBindings(), so the next bind re-reads
     * every source from the new model. A null model leaves the listener unset.
     */
    override fun setViewModel(viewModel: OrderStatusViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x400L
        }
        notifyPropertyChanged(2)
        // The views keep the old model's values until the scheduled executeBindings() runs.
        super.requestRebind()
    }
}
