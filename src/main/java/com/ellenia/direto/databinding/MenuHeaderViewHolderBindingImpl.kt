/*
 * Binds a menu header view model to its views: sixteen LiveData fields on the view model, the view
 * model itself and an app-wide color each own one bit in a dirty mask. Setting the view model,
 * invalidating, or a LiveData change sets bits and asks for a rebind. executeBindings() then
 * snapshots and clears the mask, re-reads and re-registers only the LiveData whose bits are set,
 * and pushes values to the views through the project's bind helpers. Four reusable click listeners
 * hold the current view model and forward taps on the callout, the delivery and takeout buttons
 * and the header action area to it.
 */
package com.ellenia.direto.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindBackgroundColor
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindInverseVisibility
import com.ellenia.direto.utils.bindCharSequence
import com.ellenia.direto.utils.bindProgressColor
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindTint
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.utils.setBackgroundDrawable
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Holds the dirty mask, the cached listeners and two privately kept views; every other view
 * reaches it through the superclass constructor, cast from the array that mapBindings returns.
 */
class MenuHeaderViewHolderBindingImpl : MenuHeaderViewHolderBinding {

  // listeners
  private var mViewModelOnCalloutClickAndroidViewViewOnClickListener: OnClickListenerImpl1? = null
  /**
   * Each listener field holds one instance that is created on the first bind with a non-null view
   * model and then only retargeted through its value property, so later rebinds allocate no new
   * listeners.
   */
  private var mViewModelOnFilterByDeliveryAndroidViewViewOnClickListener: OnClickListenerImpl2? = null
  private var mViewModelOnHeaderActionClickAndroidViewViewOnClickListener: OnClickListenerImpl3? = null
  private var mViewModelOnFilterByTakeoutAndroidViewViewOnClickListener: OnClickListenerImpl? = null

  // Bits 0-15 follow the view model's LiveData fields (local field ids 0-15),
  // bit 16 the view model itself and bit 17 the app color.
  private var mDirtyFlags: Long = -1

  // views
  private val mRootLayout: androidx.constraintlayout.widget.ConstraintLayout
  /**
   * The root layout (index 6) and this progress bar (index 8) are the only views held here; every
   * other index is passed to the superclass.
   */
  private val mProgressBar: android.widget.ProgressBar

  /**
   * Looks up the 20 views of the layout, indices 0 to 19, and hands the resulting array to the
   * private constructor.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds))

  /**
   * Each array index is cast to the view type the superclass expects, in the superclass's
   * parameter order; a view of a different type at an index would fail the cast here.
   */
  private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(bindingComponent, root,
        bindings[11] as TextView
        , bindings[10] as TextView
        , bindings[17] as ImageView
        , bindings[13] as androidx.constraintlayout.widget.ConstraintLayout
        , bindings[15] as ImageView
        , bindings[14] as TextView
        , bindings[12] as ImageView
        , bindings[16] as ImageView
        , bindings[3] as ImageView
        , bindings[0] as androidx.constraintlayout.widget.ConstraintLayout
        , bindings[4] as androidx.appcompat.widget.AppCompatButton
        , bindings[19] as androidx.constraintlayout.widget.ConstraintLayout
        , bindings[18] as com.ellenia.direto.widgets.RoundCornersImageView
        , bindings[1] as TextView
        , bindings[7] as androidx.constraintlayout.widget.ConstraintLayout
        , bindings[9] as ImageView
        , bindings[5] as androidx.appcompat.widget.AppCompatButton
        , bindings[2] as TextView
        ) {
    // Clears the tag of every looked-up view once mapBindings has found it, so the views' tags
    // hold nothing left over from the lookup.
    this.headerActionTextView.setTag(null)
    this.scheduleTextView.setTag(null)
    this.calloutLayout.setTag(null)
    this.calloutImage.setTag(null)
    this.calloutTextView.setTag(null)
    this.headerActionEndImage.setTag(null)
    this.calloutEndImage.setTag(null)
    this.addressImage.setTag(null)
    this.headerContainer.setTag(null)
    this.deliveryButton.setTag(null)
    this.mRootLayout = bindings[6] as androidx.constraintlayout.widget.ConstraintLayout
    this.mRootLayout.setTag(null)
    this.mProgressBar = bindings[8] as android.widget.ProgressBar
    this.mProgressBar.setTag(null)
    this.titleTextView.setTag(null)
    this.headerActionLayout.setTag(null)
    this.headerActionImage.setTag(null)
    this.takeoutButton.setTag(null)
    this.addressTextView.setTag(null)
    // Marks the root view as belonging to this binding.
    setRootTag(root)
    // Must run after every view is assigned, because it requests the first bind; bit 0x20000 is
    // part of every mask in executeBindings, so the first pass binds everything.
    invalidateAll()
  }

  public override fun invalidateAll() {
    synchronized(this) {
            // Plain assignment instead of an OR, so any earlier bits are dropped; 0x20000 alone is
            // enough because every mask in executeBindings includes it.
            mDirtyFlags = 0x20000L
    }
    requestRebind()
  }

  /**
   * Reports a pending bind while any dirty bit is set; the read is locked because listeners and
   * setters change the mask under the same lock.
   */
  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
    }
    return false
  }

  /**
   * Accepts only the viewModel variable id and returns false for any other id, leaving it to the
   * caller to treat that id as unknown here.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    if (BR.viewModel == variableId) {
        setViewModel(variable as MenuHeaderViewModel?)
        return true
    }
    return false
  }

  /**
   * Stores the new view model (null is allowed) and sets bit 0x10000, which matches every
   * per-field mask, so the next pass re-reads and re-registers all sixteen LiveData and rebuilds
   * the listeners.
   */
  public override fun setViewModel(variable: MenuHeaderViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10000L
        }
        // Notifies property id 2 before the rebind request, so observers of this binding see the
        // change.
        notifyPropertyChanged(2)
        super.requestRebind()
  }

  /**
   * Maps a registered local field id (0 to 15) to its change handler; each handler sets the bit 1
   * shl id. Ids outside this range return false, meaning no rebind.
   */
  public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
        0 -> {
            return onChangeViewModelDeliveryTextColor(fieldId)
        }
        1 -> {
            return onChangeViewModelLoading(fieldId)
        }
        2 -> {
            return onChangeViewModelAddressText(fieldId)
        }
        3 -> {
            return onChangeViewModelHeaderActionEndIcon(fieldId)
        }
        4 -> {
            return onChangeViewModelScheduleText(fieldId)
        }
        5 -> {
            return onChangeViewModelCalloutText(fieldId)
        }
        6 -> {
            return onChangeViewModelAddressTextColor(fieldId)
        }
        7 -> {
            return onChangeViewModelHeaderActionText(fieldId)
        }
        8 -> {
            return onChangeViewModelDeliveryDrawable(fieldId)
        }
        9 -> {
            return onChangeViewModelShowCallout(fieldId)
        }
        10 -> {
            return onChangeViewModelTakeoutDrawable(fieldId)
        }
        11 -> {
            return onChangeViewModelCalloutIcon(fieldId)
        }
        12 -> {
            return onChangeViewModelHeaderActionTextColor(fieldId)
        }
        13 -> {
            return onChangeViewModelHeaderActionIcon(fieldId)
        }
        14 -> {
            return onChangeViewModelTitle(fieldId)
        }
        15 -> {
            return onChangeViewModelTakeoutTextColor(fieldId)
        }
    }
    return false
  }

  // A field id of 0 means that the whole observed value changed.
  private fun onChangeViewModelDeliveryTextColor(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }
    return false
  }
  /**
   * Like every handler below, it differs only in its bit: the loading LiveData sits under local
   * field 1 and sets 0x2, so a change to it rebinds only the views whose mask contains 0x2.
   */
  private fun onChangeViewModelLoading(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelAddressText(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelHeaderActionEndIcon(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelScheduleText(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelCalloutText(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelAddressTextColor(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelHeaderActionText(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelDeliveryDrawable(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelShowCallout(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelTakeoutDrawable(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelCalloutIcon(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelHeaderActionTextColor(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelHeaderActionIcon(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelTitle(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
        }
        return true
    }
    return false
  }
  private fun onChangeViewModelTakeoutTextColor(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8000L
        }
        return true
    }
    return false
  }

  /**
   * Applies pending changes in two phases: the first reads each dirty LiveData from the view model
   * and re-registers it, the second pushes the values to the views. For example, if only the
   * loading LiveData changed, the flags are 0x2, so only the 0x30002 blocks run: loading is
   * re-read, re-registered, and the five visibility bindings are reapplied.
   */
  public override fun executeBindings() {
    var dirtyFlags = 0L
    // Snapshotting and clearing under the lock means a change that arrives while this pass runs
    // sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags
        mDirtyFlags = 0L
    }
    val viewModel = this.viewModel
    val appColorDirty = dirtyFlags and 0x20000L
    // The app color is read only on an invalidate pass; nothing in this class sets bit 0x20000
    // except invalidateAll, so later color changes show only after the next invalidateAll.
    val appColor: Int = if (appColorDirty != 0L) AppSettings.default.color else 0
    var viewModelDeliveryTextColor: MutableLiveData<Int>? = null
    var viewModelLoading: MutableLiveData<Boolean>? = null
    var viewModelOnFilterByTakeout: OnClickListenerImpl? = null
    var viewModelOnCalloutClick: OnClickListenerImpl1? = null
    var viewModelOnFilterByDelivery: OnClickListenerImpl2? = null
    var viewModelOnHeaderActionClick: OnClickListenerImpl3? = null
    var viewModelAddressText: MutableLiveData<String>? = null
    var viewModelHeaderActionEndIcon: MutableLiveData<Int>? = null
    var viewModelScheduleText: MutableLiveData<String>? = null
    var viewModelCalloutText: MutableLiveData<CharSequence>? = null
    var viewModelAddressTextColor: MutableLiveData<Int>? = null
    var viewModelHeaderActionText: MutableLiveData<String>? = null
    var viewModelDeliveryDrawable: MutableLiveData<Drawable>? = null
    var viewModelShowCallout: MutableLiveData<Boolean>? = null
    var viewModelTakeoutDrawable: MutableLiveData<Drawable>? = null
    var viewModelCalloutIcon: MutableLiveData<Int>? = null
    var viewModelHeaderActionTextColor: MutableLiveData<Int>? = null
    var viewModelHeaderActionIcon: MutableLiveData<Int>? = null
    var viewModelTitle: MutableLiveData<String>? = null
    var viewModelTakeoutTextColor: MutableLiveData<Int>? = null
    // 0x3ffff covers all eighteen bits, so any dirty bit leads into the read-and-register phase.
    if ((dirtyFlags and 0x3ffffL) != 0L) {

        if ((dirtyFlags and 0x30001L) != 0L) {
                viewModelDeliveryTextColor = viewModel?.deliveryTextColor
                // Registers the current LiveData under local field 0, so its changes come back
                // through onFieldChange() as localFieldId 0 and set bit 0x1. The local field id
                // must match the bit used in the masks.
                updateLiveDataRegistration(0, viewModelDeliveryTextColor)
        }
        if ((dirtyFlags and 0x30002L) != 0L) {
                viewModelLoading = viewModel?.loadingVisible
                updateLiveDataRegistration(1, viewModelLoading)
        }
        // Listeners are built only for a non-null view model; with a null one the listener locals
        // stay null, and the later 0x30000 block removes the click listeners from all four views.
        if ((dirtyFlags and 0x30000L) != 0L && viewModel != null) {
                var takeoutListener = mViewModelOnFilterByTakeoutAndroidViewViewOnClickListener
                if (takeoutListener == null) {
                    takeoutListener = OnClickListenerImpl()
                    mViewModelOnFilterByTakeoutAndroidViewViewOnClickListener = takeoutListener
                }
                // Retargeting the cached listener to the current view model is what keeps taps
                // aimed at a replaced view model.
                takeoutListener.value = viewModel
                viewModelOnFilterByTakeout = takeoutListener

                var calloutListener = mViewModelOnCalloutClickAndroidViewViewOnClickListener
                if (calloutListener == null) {
                    calloutListener = OnClickListenerImpl1()
                    mViewModelOnCalloutClickAndroidViewViewOnClickListener = calloutListener
                }
                calloutListener.value = viewModel
                viewModelOnCalloutClick = calloutListener

                var deliveryListener = mViewModelOnFilterByDeliveryAndroidViewViewOnClickListener
                if (deliveryListener == null) {
                    deliveryListener = OnClickListenerImpl2()
                    mViewModelOnFilterByDeliveryAndroidViewViewOnClickListener = deliveryListener
                }
                deliveryListener.value = viewModel
                viewModelOnFilterByDelivery = deliveryListener

                var headerActionListener = mViewModelOnHeaderActionClickAndroidViewViewOnClickListener
                if (headerActionListener == null) {
                    headerActionListener = OnClickListenerImpl3()
                    mViewModelOnHeaderActionClickAndroidViewViewOnClickListener = headerActionListener
                }
                headerActionListener.value = viewModel
                viewModelOnHeaderActionClick = headerActionListener
        }
        // Each block below follows the same rule: bit n or a view model or invalidate change
        // re-reads LiveData n and registers it under local field n. A null view model registers
        // null, which stops observation of the previous LiveData.
        if ((dirtyFlags and 0x30004L) != 0L) {
                viewModelAddressText = viewModel?.addressText
                updateLiveDataRegistration(2, viewModelAddressText)
        }
        if ((dirtyFlags and 0x30008L) != 0L) {
                // Local field 3 is bound to trailingIconRes, matching the handler for 0x8 and the
                // end image of the header action.
                viewModelHeaderActionEndIcon = viewModel?.trailingIconRes
                updateLiveDataRegistration(3, viewModelHeaderActionEndIcon)
        }
        if ((dirtyFlags and 0x30010L) != 0L) {
                viewModelScheduleText = viewModel?.scheduleText
                updateLiveDataRegistration(4, viewModelScheduleText)
        }
        if ((dirtyFlags and 0x30020L) != 0L) {
                viewModelCalloutText = viewModel?.calloutText
                updateLiveDataRegistration(5, viewModelCalloutText)
        }
        if ((dirtyFlags and 0x30040L) != 0L) {
                viewModelAddressTextColor = viewModel?.addressTextColor
                updateLiveDataRegistration(6, viewModelAddressTextColor)
        }
        if ((dirtyFlags and 0x30080L) != 0L) {
                // statusText and statusColor (local fields 7 and 12) feed the header action text
                // and its color.
                viewModelHeaderActionText = viewModel?.statusText
                updateLiveDataRegistration(7, viewModelHeaderActionText)
        }
        if ((dirtyFlags and 0x30100L) != 0L) {
                viewModelDeliveryDrawable = viewModel?.deliveryDrawable
                updateLiveDataRegistration(8, viewModelDeliveryDrawable)
        }
        if ((dirtyFlags and 0x30200L) != 0L) {
                viewModelShowCallout = viewModel?.calloutVisible
                updateLiveDataRegistration(9, viewModelShowCallout)
        }
        if ((dirtyFlags and 0x30400L) != 0L) {
                viewModelTakeoutDrawable = viewModel?.takeoutDrawable
                updateLiveDataRegistration(10, viewModelTakeoutDrawable)
        }
        if ((dirtyFlags and 0x30800L) != 0L) {
                viewModelCalloutIcon = viewModel?.calloutIcon
                updateLiveDataRegistration(11, viewModelCalloutIcon)
        }
        if ((dirtyFlags and 0x31000L) != 0L) {
                viewModelHeaderActionTextColor = viewModel?.statusColor
                updateLiveDataRegistration(12, viewModelHeaderActionTextColor)
        }
        if ((dirtyFlags and 0x32000L) != 0L) {
                // leadingIconRes (local field 13) feeds the header action's leading image.
                viewModelHeaderActionIcon = viewModel?.leadingIconRes
                updateLiveDataRegistration(13, viewModelHeaderActionIcon)
        }
        if ((dirtyFlags and 0x34000L) != 0L) {
                viewModelTitle = viewModel?.storeNameText
                updateLiveDataRegistration(14, viewModelTitle)
        }
        if ((dirtyFlags and 0x38000L) != 0L) {
                viewModelTakeoutTextColor = viewModel?.takeoutTextColor
                updateLiveDataRegistration(15, viewModelTakeoutTextColor)
        }
    }
    // Loading shows the progress bar and hides the header action text, schedule text and both
    // header action images through the inverse binding, so one LiveData switches between the two
    // states.
    if ((dirtyFlags and 0x30002L) != 0L) {
            bindInverseVisibility(this.headerActionTextView, viewModelLoading)
            bindInverseVisibility(this.scheduleTextView, viewModelLoading)
            bindInverseVisibility(this.headerActionEndImage, viewModelLoading)
            bindVisibility(this.mProgressBar, viewModelLoading)
            bindInverseVisibility(this.headerActionImage, viewModelLoading)
    }
    if ((dirtyFlags and 0x30080L) != 0L) {
            bindText(this.headerActionTextView, viewModelHeaderActionText)
    }
    if ((dirtyFlags and 0x31000L) != 0L) {
            bindTextColor(this.headerActionTextView, viewModelHeaderActionTextColor)
    }
    if ((dirtyFlags and 0x30010L) != 0L) {
            bindText(this.scheduleTextView, viewModelScheduleText)
    }
    // This block runs only on an invalidate pass: it colors the callout background, the progress
    // bar and the callout images with the app color and sets the root layout's background to the
    // white resource.
    if (appColorDirty != 0L) {
            bindBackgroundColor(this.calloutLayout, appColor)
            val rootLayout = this.mRootLayout
            bindBackgroundColor(rootLayout, ViewDataBinding.getColorFromResource(rootLayout, R.color.white))
            bindProgressColor(this.mProgressBar, appColor)
        // setImageTintList exists only from API 21, so on older builds the two callout images keep
        // their default tint.
        if (ViewDataBinding.getBuildSdkInt() >= 21) {
            this.calloutImage.setImageTintList(Converters.convertColorToColorStateList(appColor))
            this.calloutEndImage.setImageTintList(Converters.convertColorToColorStateList(appColor))
        }
    }
    if ((dirtyFlags and 0x30200L) != 0L) {
            bindVisibility(this.calloutLayout, viewModelShowCallout)
    }
    // Listeners change only when the view model changes or on invalidate; a LiveData change alone
    // never touches them.
    if ((dirtyFlags and 0x30000L) != 0L) {
        this.calloutLayout.setOnClickListener(viewModelOnCalloutClick)
        this.deliveryButton.setOnClickListener(viewModelOnFilterByDelivery)
        this.headerActionLayout.setOnClickListener(viewModelOnHeaderActionClick)
        this.takeoutButton.setOnClickListener(viewModelOnFilterByTakeout)
    }
    if ((dirtyFlags and 0x30800L) != 0L) {
            bindImageResource(this.calloutImage, viewModelCalloutIcon)
    }
    if ((dirtyFlags and 0x30020L) != 0L) {
            bindCharSequence(this.calloutTextView, viewModelCalloutText)
    }
    if ((dirtyFlags and 0x30008L) != 0L) {
            bindImageResource(this.headerActionEndImage, viewModelHeaderActionEndIcon)
    }
    // One LiveData drives both the address icon tint and the address text color, so they always
    // change together.
    if ((dirtyFlags and 0x30040L) != 0L) {
            bindTint(this.addressImage, viewModelAddressTextColor)
            bindTextColor(this.addressTextView, viewModelAddressTextColor)
    }
    if ((dirtyFlags and 0x30100L) != 0L) {
            // Unlike the other bindings, the drawable is read from the LiveData right here, so a
            // null view model or an unset value passes null; later drawable changes reach the
            // button only through bit 0x100 and a new pass.
            setBackgroundDrawable(this.deliveryButton, viewModelDeliveryDrawable?.value)
    }
    if ((dirtyFlags and 0x30001L) != 0L) {
            bindTextColor(this.deliveryButton, viewModelDeliveryTextColor)
    }
    if ((dirtyFlags and 0x34000L) != 0L) {
            bindText(this.titleTextView, viewModelTitle)
    }
    if ((dirtyFlags and 0x32000L) != 0L) {
            bindImageResource(this.headerActionImage, viewModelHeaderActionIcon)
    }
    if ((dirtyFlags and 0x30400L) != 0L) {
            setBackgroundDrawable(this.takeoutButton, viewModelTakeoutDrawable?.value)
    }
    if ((dirtyFlags and 0x38000L) != 0L) {
            bindTextColor(this.takeoutButton, viewModelTakeoutTextColor)
    }
    if ((dirtyFlags and 0x30004L) != 0L) {
            bindText(this.addressTextView, viewModelAddressText)
    }
  }

  /**
   * Handles taps on the header action area: it does nothing when the view model has no
   * headerAction, or when the action is TraceRoute and the latitude or longitude is empty.
   * Otherwise, if the view model's menu is set, TraceRoute posts a directions intent, SetAddress
   * asks the menu to change the order type, and any other action posts a scheduler intent to
   * navigateForResult.
   */
  class OnClickListenerImpl3 : View.OnClickListener {
    var value: MenuHeaderViewModel? = null
    override fun onClick(view: View) {
                // value is always set before this listener is attached to a view, so the non-null
                // assertion holds for every tap delivered through this binding.
                val viewModel = this.value!!
                        val headerAction = viewModel.headerAction ?: return
                        val mLatitude = viewModel.latitude
                        val mLongitude = viewModel.longitude
                        if (headerAction == MenuHeaderViewModel.HeaderAction.TraceRoute && (mLatitude.isEmpty() || mLongitude.isEmpty())) return

                        val vm = viewModel.menu
                        if (vm != null) {
                            when(headerAction) {
                                MenuHeaderViewModel.HeaderAction.TraceRoute -> {
                                    vm.openIntent.postValue(IntentsFactory.createDirectionsIntent(mLatitude, mLongitude))
                                }
                                MenuHeaderViewModel.HeaderAction.SetAddress -> {
                                    vm.changeOrderType()
                                }
                                else -> {
                                    val intent = IntentsFactory.createSchedulerIntent(BaseViewModel.app, true)
                                    // 103 is the request code sent with the intent, and a result
                                    // coming back must match it.
                                    val intentForResult = BaseViewModel.IntentForResult(intent, 103)
                                    vm.navigateForResult.postValue(intentForResult)
                                }
                            }

                        }
            }
  }

  /**
   * Forwards a tap on the delivery button to the view model's onFilterByDelivery().
   */
  class OnClickListenerImpl2 : View.OnClickListener {
    var value: MenuHeaderViewModel? = null
    override fun onClick(view: View) {
                val viewModel = this.value!!
                    viewModel.onFilterByDelivery()
            }
  }

  /**
   * Handles taps on the callout: with a menu present, LoyaltyProgram posts true to
   * emptyStateVisible and MemberGetMember posts true to reloadEnabled. Any other callout type, or
   * a missing menu, does nothing.
   */
  class OnClickListenerImpl1 : View.OnClickListener {
    var value: MenuHeaderViewModel? = null
    override fun onClick(view: View) {
                val viewModel = this.value!!
                    val menu = viewModel.menu
                    if (menu != null) {
                            when (viewModel.calloutType) {
                                PromotionsCallout.CalloutType.LoyaltyProgram -> {
                                    menu.emptyStateVisible.postValue(true)
                                }
                                PromotionsCallout.CalloutType.MemberGetMember -> {
                                    menu.reloadEnabled.postValue(true)
                                }
                                else -> {
                                }
                            }
                    }
            }
  }

  /**
   * Forwards a tap on the takeout button to the view model's onFilterByTakeout().
   */
  class OnClickListenerImpl : View.OnClickListener {
    var value: MenuHeaderViewModel? = null
    override fun onClick(view: View) {
                val viewModel = this.value!!
                    viewModel.onFilterByTakeout()
            }
  }

  companion object {
    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    private val sIncludes: ViewDataBinding.IncludedLayouts? = null
    private val sViewsWithIds: SparseIntArray = SparseIntArray()
    /**
     * Maps three view ids to array indices 17, 18 and 19, so mapBindings finds those views by id
     * and not by tag; these indices must match the casts in the private constructor.
     */
    init {
        sViewsWithIds.put(R.id.backgroundImage, 17)
        sViewsWithIds.put(R.id.logoImage, 18)
        sViewsWithIds.put(R.id.filter, 19)
    }
  }
}
