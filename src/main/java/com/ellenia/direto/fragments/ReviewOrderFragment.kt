/*
 * Drives the cart review screen before checkout: it shows the order lines, address, schedule,
 * delivery fee, benefit and installments, and routes each user action to ReviewOrderPresenter or
 * to another screen. The presenter and ReviewOrderViewModel push data back through the public
 * setters and show/hide methods, which write both into the views and into the m-prefixed fields so
 * initViews can reapply them to a freshly created view. Screens started for a result come back
 * through onActivityResult, keyed by the request codes 200 to 204 used in the launching methods.
 * Loyalty actions arrive as local broadcasts registered in onCreate and unregistered in onDestroy.
 * Views are reached through findCachedView, whose cache is cleared in onDestroyView.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.R as DiretoR
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.extensions.fromString
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.direto.extensions.toServerFormat
import com.ellenia.direto.extensions.tracker
import com.ellenia.direto.helpers.BusinessHoursHelper
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.DeliveryScrollListener
import com.ellenia.direto.interfaces.GenericDialogParentInterface
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.ReviewOrderViewModel
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.direto.widgets.DeliveryScrollView
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.direto.widgets.UpsellWidget
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

class ReviewOrderFragment : BasePresenterFragment(), GenericDialogParentInterface, ItemErrorDialogParentInterface, NavigationTabInterface {
    /**
     * Read from the "business_hour" argument in onCreate; onClickFinish refuses to proceed while
     * this is null or empty.
     */
    var mBusinessHours: ArrayList<BusinessHour>? = null
    /**
     * Whether the store offers takeout; decides if the address box opens the delivery-or-takeout
     * dialog first and whether that dialog tracks the view event.
     */
    var mHasTakeOut = false
    /**
     * Store id passed to the presenter and cart repository when a schedule result arrives under
     * request code 203.
     */
    var mStoreId: Long = 0L
    var mShowOnlinePaymentOption = false
    /**
     * While true, updateFinishButton shows LOADING whatever mFinishButtonState holds; showLoading
     * and hideLoading toggle it.
     */
    private var isLoading = true
    /**
     * Recomputed by updateOrderSummary: reset to false, then set to true as soon as any summary
     * row carries an error.
     */
    var hasUnavailableItems = true
    // definimos a ação do botão de pagar
    var mFinishButtonState = FinishButtonState.LOADING
    /**
     * Last invoice passed to setInvoice; its document pre-fills the invoice dialog before
     * userDocument is tried.
     */
    var mInvoice: Invoice? = null
    var mMinWait: Int? = null
    var mMaxWait: Int? = null
    var mIsTakeout = false
    /**
     * Cached address text so initViews can redraw the address box; setAddress stores null as an
     * empty string.
     */
    var mAddress = ""
    /**
     * Created in onCreate and kept so onDestroy can unregister the same instance.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Kept so showMessage can skip new messages while this one is shown or queued.
     */
    private var snackbar: Snackbar? = null
    /**
     * For takeout, buildScheduleText prefers this over mMaxWait as both ends of the time frame.
     */
    var mTakeoutTime: Int? = null
    /**
     * Amount shown in the MINIMUM_ORDER button label and in the minimum-order dialog title.
     */
    var mMinimumOrder: Double? = 0.0
    var mDeliveryFee = ""
    /**
     * Map from view id to looked-up view, filled lazily by findCachedView and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var mTotal = ""
    /**
     * Set by the scroll listener once the user nears the end of the content; nothing here resets
     * it to false.
     */
    var mScrolledToBottom = false
    /**
     * Chosen payment path: Online makes goToPaymentMethods open the on-or-offline payment screen;
     * it is reset to NotSet after that launch and when login is cancelled.
     */
    var mPaymentPreference = PaymentPreference.NotSet
    var mTotalPrice: Double? = 0.0
    var mSubtotalPrice: Double? = 0.0
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use, which is
     * onCreateView.
     */
    private val viewModel: ReviewOrderViewModel by lazy {
        ViewModelProvider(this).get(ReviewOrderViewModel::class.java)
    }
    /**
     * When non-blank, buildScheduleText shows the scheduled label and this text instead of wait
     * times.
     */
    var mScheduledDescription: String? = null
    // garante que apenas uma instância do dialogo seja aberta
    var bottomSheetDialog: BottomSheetDialogFragment? = null
    /**
     * Dismissed in onDestroy, dismissDialog and goToPaymentMethods if still showing.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Fallback document for the invoice dialog when mInvoice has none.
     */
    var userDocument: String? = null
    /**
     * Filled from the "address_fallback" extra of a payment result (request code 200) and passed
     * to the next online payment screen.
     */
    private var fallbackAddress: Address? = null
    /**
     * Casts the base presenter; createPresenter supplies a ReviewOrderPresenter, so the cast holds
     * once the base class has created it.
     */
    val orderPresenter: ReviewOrderPresenter
        get() = getPresenter() as ReviewOrderPresenter

    enum class PaymentPreference {
        NotSet,
        Online,
        OnDelivery
    }

    companion object {
        // estado do botão pagar e seu texto, o botão não está clicável para LOADING estados
        enum class FinishButtonState {
            LOADING,
            MINIMUM_ORDER,
            SUBMIT,
            REQUIRE_SCHEDULE,
            UNAVAILABLE_ITEMS // showed when there are items which are out of stock
        }
    }

    /**
     * Wires the loyalty broadcasts, then forwards launch arguments to the presenter in a fixed
     * order: business hours, drop-off id, voucher code, default address.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What the loyalty screen (Flutter) applies to this cart: a voucher, a reward or prize,
        // a drop-off point
        broadcastReceiver = object : BroadcastReceiver() {
            // The filter admits four actions; the two redeem actions fall into the else branch,
            // which applies the RewardInfo extra when present and ignores the broadcast otherwise.
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    FlutterHelper.ChannelMethods.ApplyVoucher.value -> orderPresenter.applyPromotion(RewardInfo.Promotion.Voucher,
                        intent.getStringExtra(FlutterHelper.BroadcastParams.VoucherCode.value))
                    FlutterHelper.ChannelMethods.ApplyCartDropOff.value ->
                        orderPresenter.setDropoffId(intent.getLongExtra(FlutterHelper.BroadcastParams.DropOffId.value, 0L))
                    else -> intent.getParcelableExtra<RewardInfo>(FlutterHelper.BroadcastParams.Reward.value)?.let { orderPresenter.applyReward(it) }
                }
            }
        }
        // Every action handled by the receiver must be listed here, since the filter built from
        // this list decides which broadcasts reach it.
        val actions = listOf(FlutterHelper.ChannelMethods.ApplyVoucher, FlutterHelper.ChannelMethods.ApplyCartDropOff,
            FlutterHelper.ChannelMethods.RedeemReward, FlutterHelper.ChannelMethods.RedeemPrize)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcastReceiver!!, IntentFilter().apply { actions.forEach { addAction(it.value) } })
        // Stored for onClickFinish, which shows a generic error instead of continuing when no
        // hours were passed.
        if(arguments?.containsKey("business_hour") ?: false) {
            this.mBusinessHours = arguments!!.getParcelableArrayList<BusinessHour>("business_hour")
        }

        if (this.arguments?.containsKey("dropoff_id") == true) {
            orderPresenter.setDropoffId(arguments?.getLong("dropoff_id"))
        }

        if (this.arguments?.containsKey("voucher_code") == true) {
            orderPresenter.applyPromotion(RewardInfo.Promotion.Voucher, arguments?.getString("voucher_code"))
        }
        // When given, this address is set on the presenter before any view exists.
        val defaultAddress = this.arguments?.getParcelable<Address>("param_default_address")
        defaultAddress?.let { la ->
            orderPresenter.setAddress(la)
        }
    }

    override fun createPresenter(): BasePresenter<BaseView> = ReviewOrderPresenter()

    /**
     * Reloads both cart and store data; does nothing if the presenter is not a
     * ReviewOrderPresenter.
     */
    override fun refresh() {
        val cb = getPresenter()
        if (cb is ReviewOrderPresenter) {
            cb.loadCart()
            cb.loadStoreInfo()
        }
    }

    /**
     * Recolors the screen each time it becomes visible, waiting through whenInitialized so the
     * views exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.whenInitialized {
                this.setupColors()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Hands the activity's launch extras to the view model before the layout is inflated.
        viewModel.onCreate(requireActivity(), this.activity?.intent?.extras)
        return inflater.inflate(R.layout.fragment_review_order, container, false)
    }


     // Called when the Fragment is no longer in use.
     // This is called after onStop() and before onDetach().
    override fun onDestroy() {
        if (broadcastReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(appActivity)
            localBroadcastManager.unregisterReceiver(broadcastReceiver!!)
        }
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Looks up the cart entry by id and deletes it through the presenter; the total is
     * recalculated only when the presenter reports the delete succeeded, and an unknown id is
     * ignored.
     */
    fun onItemDeleted(id: Long?) {
        val properties = orderPresenter.findItem(id) ?: return
        orderPresenter.onDeleteItem(properties) { deleted ->
            if (deleted) {
                orderPresenter.safeUpdateTotal()
            }
        }
    }

    /**
     * Reapplies the state held in fields (schedule text, address, delivery fee) to the new views,
     * then attaches listeners and draws the finish button for the current state.
     */
    override fun initViews() {
        if (!(mScheduledDescription == null || mScheduledDescription!!.isEmpty())) {
            showScheduledDescription(mScheduledDescription!!)
        }

        this.setAddress(mAddress, mIsTakeout)

        // An empty fee hides both fee views; setDeliveryFee shows them again later.
        if(mDeliveryFee.isEmpty()) {
            (findCachedView(DiretoR.id.deliveryFeeValue) as TextView).visibility = View.GONE
            (findCachedView(DiretoR.id.deliveryFee) as TextView).visibility = View.GONE
        }else{
            setDeliveryFee(mDeliveryFee)
        }
        updateScheduleText()


        // Rebuilds the summary rows whenever the view model publishes new order lines, bound to
        // this fragment's lifecycle.
        viewModel.orderSummaryData.observe(this, Observer {
            updateOrderSummary()
        })
        (findCachedView(DiretoR.id.scrollView) as DeliveryScrollView).setScrollListener(object:
            DeliveryScrollListener {
            override fun onScroll(scrollY: Int) {
                // the bottom is reached once 90% of the content has been scrolled through
                if (scrollY + (findCachedView(DiretoR.id.scrollView) as DeliveryScrollView).measuredHeight >= (findCachedView(DiretoR.id.scroll_container) as LinearLayout).measuredHeight * 0.9) {
                    mScrolledToBottom = true
                }
            }
        })

        (findCachedView(DiretoR.id.addMoreItems) as TextView).setOnClickListener {
            (parentFragment as? StoreParentFragment)?.showMenu()
        }

        (findCachedView(DiretoR.id.order_notes) as TextInputEditText).hint = resources.getString(R.string.notes_about_your_order).toUpperCase(Locale.getDefault())
        (findCachedView(DiretoR.id.invoice_document) as TextInputEditText).hint = resources.getString(R.string.invoice_document).toUpperCase(Locale.getDefault())
        findCachedView(DiretoR.id.layoutChangeSchedule)!!.setOnClickListener { onClickSchedule() }
        findCachedView(DiretoR.id.layoutChangeAddress)!!.setOnClickListener { onClickAddress() }
        (findCachedView(DiretoR.id.editCart) as TextView).setOnClickListener { onClickEditCart() }
        (findCachedView(DiretoR.id.order_notes) as TextInputEditText).setOnClickListener { onClickOrderNotes() }
        (findCachedView(DiretoR.id.invoice_document) as TextInputEditText).setOnClickListener { onClickInvoiceDocument() }
        (findCachedView(DiretoR.id.finishButton) as ConstraintLayout).setOnClickListener { onClickFinish() }
        (findCachedView(DiretoR.id.empty_view_button) as RoundCornersButton).setOnClickListener { goToMenu() }
        // Drawn last so the button reflects isLoading and mFinishButtonState once all listeners
        // are attached.
        this.updateFinishButton()
    }

    override fun showLoading() {
        this.isLoading = true
        this.updateFinishButton()
    }

    override fun hideLoading() {
        this.isLoading = false
        this.updateFinishButton()
    }

    /**
     * Drops empty messages and any message arriving while another snackbar is shown or queued;
     * duration 0 is Snackbar.LENGTH_LONG.
     */
    override fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        if (this.snackbar?.isShownOrQueued == true )return
        // The non-swipeable behavior keeps the user from dismissing it by swipe, and the parent
        // StoreParentFragment is told when it appears.
        this.snackbar = Snackbar.make(findCachedView(DiretoR.id.coordinatorLayout) as CoordinatorLayout, message, 0)
            .setBehavior(NonSwipeAbleSnackBar())
            .addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    (parentFragment as? StoreParentFragment)?.onSnackbarShown()
                }
            })
        this.snackbar?.show()
    }


    /**
     * Each request code pairs with a launcher here: 200 the payment screens, 201 login, 202
     * address selection, 203 the scheduler, 204 the cart item editor.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            200 ->{
                // Without a context no error dialog can be built, so the delivery fee is not
                // refreshed either.
                val c = this.context ?: return
                if(data != null){
                    // A fallback address is kept for the next online payment; otherwise an "error"
                    // extra is shown in a non-cancelable dialog.
                    val fallback = data.extras?.getParcelable<Address>("address_fallback")
                    if (fallback != null){
                        fallbackAddress = fallback
                    }else{
                        // When the result has neither a fallback address nor an error, this
                        // returns before the delivery fee refresh.
                        val msg = data.extras?.getCharSequence("error") ?: return
                        DialogBuilder(c)
                            .setTitle(R.string.order_not_finished)
                            .setMessage(msg)
                            .setPositiveButton(R.string.ok) { _, _ -> }
                            .setCancelable(false)
                            .show()
                    }
                }
                // Reached when data is null or after storing a fallback or showing the error.
                orderPresenter.refreshDeliveryFee()
            }
            202 ->{
                if (data != null) {
                    val address = data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                    if (address != null) {
                        orderPresenter.setAddress(address)
                    }
                }
            }
            201 ->{
                if (resultCode == Activity.RESULT_OK) {
                    // Login succeeded, so checkout continues.
                    orderPresenter.goToPayment()
                } else {
                    // Login was cancelled, so the earlier payment choice is dropped.
                    mPaymentPreference = PaymentPreference.NotSet
                }
            }
            204 ->{
                if (resultCode == Activity.RESULT_OK) {
                    orderPresenter.safeUpdateTotal()
                    showMessage(resources.getString(R.string.cart_item_edited))
                }
                // Cleared whatever the result, matching openItem, which sets it before launching
                // the editor.
                orderPresenter.isEditingItem = false
            }
            203 ->{
                if (resultCode == Activity.RESULT_OK) {
                    val resultDate = data?.getStringExtra("resultSchedule")
                    // An empty or missing schedule means the user picked "now".
                    if (resultDate.isNullOrEmpty()) {
                        orderPresenter.onSelectOrderNow(mStoreId)
                    } else {
                        // An unparsable date ends handling without changing the schedule.
                        val wantedDate = Calendar.getInstance().fromString(resultDate) ?: return
                        orderPresenter.cartRepository().updateSchedule(mStoreId, wantedDate.timeInMillis, null)
                    }
                }
            }
        }

    }

    fun messageContainer(): View {
        return findCachedView(DiretoR.id.coordinatorLayout) as CoordinatorLayout
    }

    /**
     * The request string is the tag given to the dialog model: "NeedMoreItems" comes from
     * onClickFinish and "ItemUnavailable" from onClickOrderSummaryItem, whose primary button
     * changes the delivery mode.
     */
    override fun onGenericDialogPrimaryAction(request: String) {
        when (request){
            "UnusedPromotion" -> goToPaymentMethods()
            "NeedMoreItems" -> goToMenu()
            "ItemUnavailable" -> this.onClickAddress()
        }
    }

    override fun onGenericDialogSecondaryAction(request: String, data: Serializable?) {
        when(request){
            "UnusedPromotion" -> {}
            "NeedMoreItems" -> {}
            "ItemUnavailable" -> {
                // For "ItemUnavailable" the dialog carries the item uid, which removes the item
                // when it is a Long.
                val id = data as? Long
                if(id != null){
                    this.onItemDeleted(id)
                }
            }
        }
    }

    /**
     * Ignores the action type and opens the scheduler in every case.
     */
    override fun onItemErrorAction(actionType: ItemErrorDialogViewModel.ActionType) {
        this.onClickSchedule()
    }

    /**
     * Removes the cart item whose uid the item error dialog carries; non-Long data is ignored.
     */
    override fun onItemErrorRemove(data: Serializable?) {
        val id = data as? Long
        if (id != null) {
            this.onItemDeleted(id)
        }
    }

    /**
     * Precedence: a scheduled description wins; else takeout uses one time (mTakeoutTime or
     * mMaxWait) for both ends; else delivery needs both min and max waits. Example: delivery with
     * 30 and 45 gives "Em " plus TimeFrame(30, 45).format(), then " • " and the fee. Takeout drops
     * the fee.
     */
    private fun buildScheduleText(): String{
        if (!mScheduledDescription.isNullOrBlank()) {
            return getString(R.string.status_scheduled) +" - "+mScheduledDescription+" • "+mDeliveryFee
        }
        val timeText = if (mIsTakeout && (mTakeoutTime != null || mMaxWait != null)) {
            "Em " + TimeFrame(
                mTakeoutTime ?: mMaxWait ?: 0,
                mTakeoutTime ?: mMaxWait ?: 0
            ).format()
        } else if (mMinWait != null && mMaxWait != null) {
            "Em " + TimeFrame(mMinWait ?: 0, mMaxWait ?: 0).format()
        } else {
            ""
        }
        return if (mIsTakeout) timeText else "$timeText • $mDeliveryFee"
    }

    /**
     * Resets the time text color to dark gray before rewriting the text; returns early when
     * detached.
     */
    fun updateScheduleText() {
        val context = this.context ?: return
        val schedule = findCachedView(DiretoR.id.layoutChangeSchedule)!!
        val textView = schedule.findViewById<TextView>(DiretoR.id.time)
        textView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.dark_gray
            )
        )
        val scheduleText = findCachedView(DiretoR.id.layoutChangeSchedule)!!.findViewById<TextView>(DiretoR.id.time)
        scheduleText.text = buildScheduleText()
    }

    /**
     * isLoading overrides the stored state. MINIMUM_ORDER and REQUIRE_SCHEDULE stay clickable so
     * onClickFinish can explain the problem; REQUIRE_SCHEDULE changes only the label and keeps the
     * previous tint.
     */
    fun updateFinishButton() {
        val state = if (isLoading) FinishButtonState.LOADING else mFinishButtonState
        when (state) {
            FinishButtonState.SUBMIT ->  {
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).isClickable = true
                (this.findCachedView(DiretoR.id.finishButtonLabel) as TextView).text = getString(R.string.next)
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).tint(AppSettings.default.color)
            }
            FinishButtonState.LOADING -> {
                // States that need a context return before touching any view if detached.
                val context = this.context ?: return
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).isClickable = false
                (this.findCachedView(DiretoR.id.finishButtonLabel) as TextView).text = getString(R.string.loading)
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).tint(
                    ContextCompat.getColor(context,
                        R.color.gray50)
                )
            }
            FinishButtonState.MINIMUM_ORDER -> {
                val context = this.context ?: return
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).isClickable = true
                (this.findCachedView(DiretoR.id.finishButtonLabel) as TextView).text = getString(
                    R.string.minimum_order_of,
                    TextHelper.formatPrice(this.activity, mMinimumOrder)
                )
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).tint(
                    ContextCompat.getColor(context,
                        R.color.gray50)
                )
            }
            FinishButtonState.REQUIRE_SCHEDULE -> {
                (findCachedView(DiretoR.id.finishButton) as ConstraintLayout).isClickable = true
                (findCachedView(DiretoR.id.finishButtonLabel) as TextView).text = getString(R.string.select_schedule_time)
            }
            FinishButtonState.UNAVAILABLE_ITEMS ->{
                val context = this.context ?: return
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).isClickable = false
                (this.findCachedView(DiretoR.id.finishButtonLabel) as TextView).text = getString(R.string.unavailable_items)
                (this.findCachedView(DiretoR.id.finishButton) as ConstraintLayout).tint(
                    ContextCompat.getColor(context,
                        R.color.gray50)
                )
            }
        }
    }

    /**
     * Request code 201 brings the login result back to onActivityResult.
     */
    fun goToLogin() {
        tracker().trackEvent("auth", "view", mapOf("from" to "cart"))
        startActivityForResult(IntentsFactory.createLoginIntent(appActivity, "cart"), 201)
    }

    /**
     * Opens the cart item editor for the given uid, passing whether the item has a pizza setting;
     * editing is flagged on the presenter until result 204 arrives.
     */
    fun openItem(id: Long?){
        val c = this.context ?: return
        val properties = orderPresenter.findItem(id) ?: return
        val item = properties.item ?: return
        val hasForm = item.pizzaSetting != null
        tracker().trackEvent("cart", "view_item")
        val intent = IntentsFactory.createCartItemIntent(c, item.uid, hasForm)
        orderPresenter.isEditingItem = true
        startActivityForResult(intent, 204)
    }

    /**
     * Builds the model for ItemErrorDialogFragment from presenter state: takeout mode, store
     * opening, next opening, address, the item's availability map and whether the cart is
     * scheduled.
     */
    private fun showItemErrorDialog(data: OrderSummaryData) {
        // bottomSheetDialog is shared by all bottom-sheet dialogs here, so one already added
        // blocks another.
        if(bottomSheetDialog?.isAdded == true){
            return
        }

        val reviewPresenter = orderPresenter
        val id = data.uid
        // Throws when the presenter has no view with a context.
        val context = reviewPresenter.view?.context ?: throw Error("context must not be null")
        val item = reviewPresenter.findItem(id)?.item

        val model = ItemErrorData.ViewModel(
            reviewPresenter.isTakeout(),
            ItemErrorDialogViewModel.ActionType.ItemUnavailable,
            id,
            reviewPresenter.hasTakeout(),
            reviewPresenter.store?.isOpenNow ?: false,
            BusinessHoursHelper.formatNextOpening(reviewPresenter.mBusinessHour),
            reviewPresenter.store?.formattedAddress ?: "",
            item?.getAvailabilityMap(),
            reviewPresenter.context.getString(R.string.remove_item_from_cart),
            ContextCompat.getColor(context, R.color.red),
            item?.name,
            reviewPresenter.cartWithItems?.cart?.scheduleDate() != null
        )

        val args = Bundle()
        args.putParcelable("view_model_data", model)

        // Without an activity no dialog is created and bottomSheetDialog keeps its previous value.
        activity?.let {
            this.bottomSheetDialog = (Fragment.instantiate(it, ItemErrorDialogFragment::class.java.name, args) as ItemErrorDialogFragment)
            bottomSheetDialog?.show(childFragmentManager, bottomSheetDialog?.tag)
        }
    }


    /**
     * Result returns under request code 203.
     */
    private fun openScheduler() {
        this.startActivityForResult(IntentsFactory.createSchedulerIntent(this.context), 203)
    }

    /**
     * Skips when the fragment is not added; clears the reference after dismissing so a later check
     * sees no dialog.
     */
    fun dismissDialog() {
        if (!isAdded) return
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
    }

    // The answers to the question whether to schedule the order
    fun preScheduleOkListener() = DialogInterface.OnClickListener { _, _ -> onClickSchedule() }

    /**
     * Needs no action, since the dialog closes by itself when the button is pressed.
     */
    val preScheduleCancelListener = DialogInterface.OnClickListener { _, _ -> }

    // The vouchers and rewards box with nothing applied: add one
    fun onRemovedAppliedPromotionListener() = View.OnClickListener { onClickRedeemRewards(false) }

    private fun goToMenu() {
        (parentFragment as? StoreParentFragment)?.showMenu()
    }


    /**
     * Logged-in users go straight to payment; others are sent to login, and shouldGoToPayment is
     * cleared on the presenter.
     */
    fun checkLoginAndProceed() {
        if (UserRepository.isLoggedIn()) {
            // user is logged in
            this.orderPresenter.goToPayment()
        } else {
            // auth view
            this.goToLogin()
            this.orderPresenter.shouldGoToPayment = false
        }
    }

    /**
     * Closes any open alert dialog, tracks the checkout and payment views, and launches the screen
     * matching mPaymentPreference; both return under request code 200.
     */
    fun goToPaymentMethods() {
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        orderPresenter.track("view", "checkout")
        orderPresenter.track("view", "payment")
        if (mPaymentPreference == PaymentPreference.Online) {
            startActivityForResult(IntentsFactory.createOnOrOfflinePaymentIntent(appActivity, fallbackAddress), 200)
        } else {
            startActivityForResult(IntentsFactory.createPaymentMethodsIntent(activity), 200)
        }
        // Reset right after launching, so the next attempt starts with no preference.
        mPaymentPreference = PaymentPreference.NotSet
    }

    /**
     * Stores with takeout first ask delivery or takeout; others go directly to address selection.
     */
    private fun onClickAddress() {
        orderPresenter.trackCartEvent("view_address")
        if(mHasTakeOut){
            showNeedAddressModal(true, "cart_address_box")
        }else{
            openAddressSelection(false, "cart_address_box")
        }
    }

    /**
     * The if has no braces, so only the tracking call depends on onlyAddress; the scheduled date
     * is forwarded in server format and the result returns under 202.
     */
    private fun openAddressSelection(onlyAddress: Boolean, from: String){
        if(!onlyAddress)
        // Paired with showNeedAddressModal, which tracks when mHasTakeOut is true and then passes
        // that as onlyAddress, so each path tracks the view once.
        tracker().trackEvent("address", "view", mapOf("from" to from))
        val date = orderPresenter.scheduledDate()?.toServerFormat()
        val intent = IntentsFactory.createAddressIntentFrom(
            appActivity,
            date,
            from
        )
        startActivityForResult(intent, 202)
    }

    private fun onClickSchedule() {
        orderPresenter.trackCartEvent("set_schedule")
        this.openScheduler()
    }

    /**
     * Applies AppSettings.default.color to the toolbar, empty state, benefit and installment
     * widgets and links; called when the page becomes visible.
     */
    fun setupColors() {
        (findCachedView(DiretoR.id.toolbar) as Toolbar).setBackgroundColor(AppSettings.default.color)
        (findCachedView(DiretoR.id.emptyViewIcon) as ImageView).setColorFilter(AppSettings.default.color)
        (findCachedView(DiretoR.id.empty_view_button) as RoundCornersButton).tint(AppSettings.default.color)
        (findCachedView(DiretoR.id.emptyViewTitle) as TextView).setTextColor(AppSettings.default.color)
        (findCachedView(DiretoR.id.addOrRemove) as TextView).setTextColor(AppSettings.default.color)
        (findCachedView(DiretoR.id.rewardsIcon) as ImageView).tint(AppSettings.default.color)
        (findCachedView(DiretoR.id.splittingChevron) as ImageView).tint(AppSettings.default.color)
        (findCachedView(DiretoR.id.editCart) as TextView).setTextColor(AppSettings.default.color)
        (findCachedView(DiretoR.id.addMoreItems) as TextView).setTextColor(AppSettings.default.color)
        DrawableCompat.setTint((findCachedView(DiretoR.id.loadingBenefit) as ProgressBar).indeterminateDrawable, AppSettings.default.color)
    }

    /**
     * Stores the text and mode so initViews can redraw them, switches the mode label and icon, and
     * falls back to a "not provided" string for null or empty text.
     */
    fun setAddress(addressText: String?, isTakeout: Boolean) {
        mAddress = addressText ?: ""
        mIsTakeout = isTakeout
        val addressTitle = if (isTakeout) getString(R.string.takeout_label) else getString(R.string.delivery_label)
        if (isTakeout) {
            (findCachedView(DiretoR.id.deliveryModeIcon) as ImageView).setImageResource(R.drawable.ic_takeout)
        } else {
            (findCachedView(DiretoR.id.deliveryModeIcon) as ImageView).setImageResource(R.drawable.ic_motorcycle_gray)
        }
        var addressDescription = addressText
        if(addressText.isNullOrEmpty()){
            addressDescription = getString(R.string.address_not_provided)
        }
        (findCachedView(DiretoR.id.addressLabel) as TextView).text = addressTitle
        (findCachedView(DiretoR.id.address) as TextView).text = addressDescription
        // The schedule line depends on mIsTakeout, so it is rebuilt here.
        updateScheduleText()
    }

    fun setDeliveryFee(deliveryFeeText: String) {
        // Makes the label and value visible again after initViews hid them for an empty fee.
        mDeliveryFee = deliveryFeeText
        (findCachedView(DiretoR.id.deliveryFeeValue) as TextView).text = mDeliveryFee
        (findCachedView(DiretoR.id.deliveryFeeValue) as TextView).visibility = View.VISIBLE
        (findCachedView(DiretoR.id.deliveryFee) as TextView).visibility = View.VISIBLE
    }

    fun hidePromotion() {
        (findCachedView(DiretoR.id.promotionValue) as TextView).visibility = View.GONE
        (findCachedView(DiretoR.id.promotion) as TextView).visibility = View.GONE
    }

    /**
     * Applied benefits use the app color, dark gray text and a green reason; otherwise gray, red
     * and dark gray. With showWarning false the warning view is left as it was.
     */
    private fun showBenefit(title: String, showWarning: Boolean, isApplied: Boolean, reason: String?) {
        val c = this.context ?: return
        var color = ContextCompat.getColor(c, R.color.gray50)

        var textColor = ContextCompat.getColor(c, R.color.red)
        var reasonColor = ContextCompat.getColor(c, R.color.darkGray)
        if(isApplied) {
            color = AppSettings.default.color
            textColor = ContextCompat.getColor(c, R.color.darkGray)
            reasonColor = ContextCompat.getColor(c, R.color.green)
        }
        (this.findCachedView(DiretoR.id.rewardsIcon) as ImageView).tint(color)
        (this.findCachedView(DiretoR.id.appliedBenefit) as TextView).setTextColor(reasonColor)
        (this.findCachedView(DiretoR.id.appliedBenefit) as TextView).text = title
        (this.findCachedView(DiretoR.id.appliedBenefit) as TextView).visibility = View.VISIBLE

        if (showWarning) {
            (this.findCachedView(DiretoR.id.benefitWarning) as TextView).setTextColor(textColor)
            (this.findCachedView(DiretoR.id.benefitWarning) as TextView).text = reason ?: getString(R.string.reward_valid_only_for_this_order)
            (this.findCachedView(DiretoR.id.benefitWarning) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * With installments allowed, tapping the row fetches the cart total from the presenter and
     * opens the installments screen with it; the chevron is visible only while the row is
     * tappable.
     */
    fun showInstallment(installmentsText: CharSequence, allowInstallments: Boolean = true) {
        val c = this.context ?: return

        if (allowInstallments) {
            (this.findCachedView(DiretoR.id.splitting) as ConstraintLayout).setOnClickListener {
                orderPresenter.getCartTotal { price ->
                    this.startActivity(IntentsFactory.createInstallmentsIntent(c, price))
                }
            }

            (this.findCachedView(DiretoR.id.splittingChevron) as ImageView).visibility = View.VISIBLE
        } else {
            // we need to cleanup the click listener
            (this.findCachedView(DiretoR.id.splitting) as ConstraintLayout).setOnClickListener(null)
            (this.findCachedView(DiretoR.id.splittingChevron) as ImageView).visibility = View.GONE
        }

        (this.findCachedView(DiretoR.id.splittingText) as TextView).text = installmentsText
        (this.findCachedView(DiretoR.id.splitting) as ConstraintLayout).visibility = View.VISIBLE
        (this.findCachedView(DiretoR.id.splittingLoading) as ProgressBar).visibility = View.GONE
    }

    fun hideInstallment() {
        (this.findCachedView(DiretoR.id.splitting) as ConstraintLayout).visibility = View.GONE
        (this.findCachedView(DiretoR.id.splitting) as ConstraintLayout).setOnClickListener(null)
        (this.findCachedView(DiretoR.id.splittingText) as TextView).text = null
    }

    /**
     * Disables the benefit box and swaps the add/remove link for a spinner; hideBenefitLoading
     * reverses each step.
     */
    fun showBenefitLoading() {
        (this.findCachedView(DiretoR.id.addVoucherOrRewardsWrapper) as ConstraintLayout).isClickable = false
        (this.findCachedView(DiretoR.id.addOrRemove) as TextView).visibility = View.GONE
        (this.findCachedView(DiretoR.id.loadingBenefit) as ProgressBar).visibility = View.VISIBLE
    }

    fun hideBenefitLoading() {
        (this.findCachedView(DiretoR.id.addVoucherOrRewardsWrapper) as ConstraintLayout).isClickable = true
        (this.findCachedView(DiretoR.id.loadingBenefit) as ProgressBar).visibility = View.GONE
        (this.findCachedView(DiretoR.id.addOrRemove) as TextView).visibility = View.VISIBLE
    }

    /**
     * Tapping the box removes the benefit. The title depends on isStoreOwner, and
     * isValidInThisStore is passed as showWarning. Promotion rows hide when the price is enough,
     * show the store name and reason when both are non-empty, and otherwise stay unchanged.
     */
    fun showAppliedBenefit(isStoreOwner: Boolean,
                  enoughPrice: Boolean,
                  rewardText: String,
                  isValidInThisStore: Boolean,
                  storeName: String?,
                  reasonToBeInvalid: String?){

        this.findCachedView(DiretoR.id.layoutAddVouchersOrRewards)!!.visibility = View.VISIBLE
        (this.findCachedView(DiretoR.id.addVoucherOrRewardsWrapper) as ConstraintLayout).setOnClickListener {
            onClickRedeemRewards(true)
        }
        (this.findCachedView(DiretoR.id.vouchersOrRewards) as TextView).text = if (isStoreOwner) {
             getString(R.string.reward_applied)
        } else {
             getString(R.string.voucher_applied)
        }
        (this.findCachedView(DiretoR.id.addOrRemove) as TextView).text = getString(R.string.remove)
        showBenefit(rewardText, isValidInThisStore, true, null)
        if (enoughPrice) {
            hidePromotion()
        } else if (!storeName.isNullOrEmpty() &&
                !reasonToBeInvalid.isNullOrEmpty()) {
            (this.findCachedView(DiretoR.id.promotionValue) as TextView).text = reasonToBeInvalid
            (this.findCachedView(DiretoR.id.promotion) as TextView).text = storeName
            (this.findCachedView(DiretoR.id.promotionValue) as TextView).visibility = View.VISIBLE
            (this.findCachedView(DiretoR.id.promotion) as TextView).visibility = View.VISIBLE
        }

        this.hideBenefitLoading()
    }

    /**
     * Always shows the warning text and hides the promotion rows; the remove link still removes
     * the benefit.
     */
    fun showNotAppliedBenefit(rewardText: String, warningText: String) {
        this.findCachedView(DiretoR.id.layoutAddVouchersOrRewards)!!.visibility = View.VISIBLE
        (this.findCachedView(DiretoR.id.addVoucherOrRewardsWrapper) as ConstraintLayout).setOnClickListener {
            onClickRedeemRewards(true)
        }
        (this.findCachedView(DiretoR.id.vouchersOrRewards) as TextView).text = getString(R.string.reward_not_applied)
        (this.findCachedView(DiretoR.id.addOrRemove) as TextView).text = getString(R.string.remove)
        showBenefit(rewardText, true, false, warningText)
        this.hidePromotion()
        this.hideBenefitLoading()
    }

    /**
     * Stored as well as drawn, so initViews can reapply it.
     */
    fun showScheduledDescription(description: String) {
        mScheduledDescription = description
        this.updateScheduleText()
    }

    fun clearScheduledDescription() {
        mScheduledDescription = null
        this.updateScheduleText()
    }

    /**
     * View.foreground exists from API 23, so older devices get only the clickable state and icon.
     */
    fun enableScheduleChange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val outValue = TypedValue()
            this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
            this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.foreground =  this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.resources.getDrawable(outValue.resourceId, this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.context.theme)
        }
        this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.isClickable = true
        this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.findViewById<ImageView>(DiretoR.id.changeSchedule).visibility = View.VISIBLE
    }

    fun disableScheduleChange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.foreground = null
        }
        this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.isClickable = false
        // INVISIBLE keeps the icon's space so the row does not shift.
        this.findCachedView(DiretoR.id.layoutChangeSchedule)!!.findViewById<ImageView>(DiretoR.id.changeSchedule).visibility = View.INVISIBLE
    }
    // exibe os tempos mínimos e máximos de entrega ou retirada
    fun setWaitTimes(minWait: Int?, maxWait: Int?) {
        mMinWait = minWait
        mMaxWait = maxWait
        updateScheduleText()
    }

    /**
     * The stored document is shown only when documentType is 1, the document is non-empty and
     * passes the "111" check; every other case clears the field. The container is visible in all
     * cases.
     */
    fun setInvoice(invoice: Invoice?) {
        mInvoice = invoice
        if (mInvoice != null) {
            if (mInvoice!!.documentType == 1) {
                if (!mInvoice!!.document.isNullOrEmpty()) {
                    // a document containing "111" is shown as an empty field
                    if (!mInvoice!!.document!!.contains("111")) {
                        val text = SpannableStringBuilder(TextHelper.formatDocument(mInvoice!!.document))
                        (this.findCachedView(DiretoR.id.invoice_document) as TextInputEditText).setText(text)
                        (this.findCachedView(DiretoR.id.invoice_document_container) as TextInputLayout).visibility = View.VISIBLE
                        return
                    }
                }
            }
        }

        (this.findCachedView(DiretoR.id.invoice_document) as TextInputEditText).setText(SpannableStringBuilder(""))
        (this.findCachedView(DiretoR.id.invoice_document_container) as TextInputLayout).visibility = View.VISIBLE
    }

    /**
     * Offers delivery or takeout; the first callback opens address selection and the second
     * switches to takeout.
     */
    fun showNeedAddressModal(validateTakeoutOrAddress: Boolean, from: String) {
        val c = this.context ?: return
        if(mHasTakeOut){
            tracker().trackEvent("address", "view", mapOf("from" to from))
        }
        DialogHelper.showDeliveryOrAddressDialog(
            c,
            mHasTakeOut,
            validateTakeoutOrAddress,
            {
                this.openAddressSelection(mHasTakeOut, from)
            },
            {
                this.selectTakeout(from)
            }
        )
    }

    /**
     * Hides the widget for an empty list; otherwise a new adapter gets the items and a tap tracks
     * the event and opens the item screen.
     */
    fun showUpsellItems(items: List<Item>){
        val upsellWidget = this.findCachedView(DiretoR.id.upsellWidget) as UpsellWidget
        val callback: (Item)->Unit = { item ->
            orderPresenter.trackCartEvent("view_upsell")
            val intent = IntentsFactory.createItemIntent(activity, item, item.pizzaSetting != null)
            startActivity(intent)
        }
        if(items.isEmpty()){
            upsellWidget.visibility = View.GONE
        }else{
            upsellWidget.visibility = View.VISIBLE
            val adapter = UpsellWidget.Adapter(callback)
            adapter.items = items
            adapter.notifyDataSetChanged()
            upsellWidget.recyclerView.adapter = adapter
        }
    }

    /**
     * Rebuilds every row from the view model's current list; returns early when detached or when
     * no value is published yet.
     */
    fun updateOrderSummary() {
        val context = this.context ?: return
        val list = viewModel.orderSummaryData.value ?: return
        // Reset before the loop so rows removed since the last build no longer count.
        hasUnavailableItems = false
        (findCachedView(DiretoR.id.orderSummaryContainer) as LinearLayout).removeAllViews()
        for (data in list) {
            val view = LayoutInflater.from(context).inflate(R.layout.order_summary_item_view, null, false)
            view.findViewById<TextView>(DiretoR.id.itemTitle).text = data.title
            view.findViewById<TextView>(DiretoR.id.itemPrice).text = data.price
            view.findViewById<TextView>(DiretoR.id.itemProperties).text = data.options
            if (data.options.isEmpty()) {
                view.findViewById<TextView>(DiretoR.id.itemProperties).visibility = View.GONE
            }
            val error = data.error
            // Rows with an error are grayed, get the error text for their kind, and on tap explain
            // the problem instead of opening the editor.
            if (error != null) {
                view.findViewById<TextView>(DiretoR.id.itemTitle).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                view.findViewById<TextView>(DiretoR.id.itemPrice).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                view.findViewById<TextView>(DiretoR.id.itemProperties).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                view.findViewById<ConstraintLayout>(DiretoR.id.error).visibility = View.VISIBLE
                view.findViewById<TextView>(DiretoR.id.errorText).text = when (error) {
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT -> getString(R.string.unavailable_for_takeout)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY -> getString(R.string.unavailable_for_delivery)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW -> getString(R.string.unavailable_this_time)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS -> getString(R.string.unavailable_at_the_moment)
                }
                hasUnavailableItems = true
                view.setOnClickListener { onClickOrderSummaryItem(data) }
            } else {
                view.setOnClickListener { openItem(data.uid) }
            }
            (findCachedView(DiretoR.id.orderSummaryContainer) as LinearLayout).addView(view)
        }
    }

    /**
     * Hands the editor the current summary list, or an empty list when none is published yet.
     */
    fun onClickEditCart() {
        orderPresenter.trackCartEvent("edit")
        val editCartFragment = Fragment.instantiate(appActivity, EditCartFragment::class.java.name) as EditCartFragment
        editCartFragment.orderSummaryData = viewModel.orderSummaryData.value ?: emptyList()
        editCartFragment.show(childFragmentManager, editCartFragment.tag)
    }

    /**
     * Pre-fills the dialog with the current notes; the button reads "add" when they are empty and
     * "change" otherwise.
     */
    fun onClickOrderNotes() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_order_notes, null, false)
        val input = view.findViewById<EditText>(R.id.order_notes_input)
        input.setText((findCachedView(DiretoR.id.order_notes) as TextInputEditText).text ?: "")
        val positiveText = if ((findCachedView(DiretoR.id.order_notes) as TextInputEditText).text.isNullOrEmpty()) R.string.add else R.string.change
        val dialog = DialogBuilder(appActivity)
            .setTitle(R.string.notes_about_your_order)
            .setView(view)
            .setPositiveButton(positiveText, null)
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                hideKeyboardAndDismiss(input, dialogInterface)
            }
            .create()
        dialog.show()
        // Set after show(), because getButton returns null before the dialog is shown; replacing
        // the listener stops the automatic dismiss so the keyboard can be hidden first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            (findCachedView(DiretoR.id.order_notes) as TextInputEditText).setText(input.text)
            // Updates the on-screen field and the presenter before closing.
            orderPresenter.onChangeNotes(input.text.toString())
            hideKeyboardAndDismiss(input, dialog)
        }
        // Makes the keyboard appear when the input takes focus inside the dialog.
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    fun onClickInvoiceDocument() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_invoice_document, null, false)
        val input = view.findViewById<CpfOrCnpjInput>(R.id.document)
        val layout = view.findViewById<TextInputLayout>(R.id.name_wrapper)
        // Prefers the invoice's document and falls back to the user's; the mask is applied after
        // the text is set.
        val document = mInvoice?.document ?: userDocument
        input.setText(document)
        input.applyMask()
        val dialog = DialogBuilder(appActivity)
            .setTitle(R.string.invoice_document)
            .setView(view)
            .setPositiveButton(R.string.change, null)
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                hideKeyboardAndDismiss(input, dialogInterface)
            }
            .create()
        dialog.show()
        // Same pattern as the notes dialog: this listener replaces the auto-dismissing one, checks
        // the document and closes through hideKeyboardAndDismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(InvoiceDocumentClickListener(this, input, layout, dialog))
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Tracks the checkout start, then: below minimum shows the "NeedMoreItems" dialog, a required
     * schedule opens the scheduler, known business hours pass mPaymentPreference to the presenter,
     * and otherwise an error is logged and a generic message shown.
     */
    fun onClickFinish() {
        orderPresenter.track("begin", "checkout")
        // Reads the stored state, not the loading override; while loading the button is not
        // clickable.
        if (mFinishButtonState == FinishButtonState.MINIMUM_ORDER) {
            val supportFragmentManager = appActivity.supportFragmentManager
            // Another bottom sheet already added blocks this one.
            if (bottomSheetDialog?.isAdded == true) {
                return
            }
            val title = getString(R.string.minimum_order_value_is, mMinimumOrder.toCurrency())
            val addMoreItemsText = getString(R.string.add_more_items)
            val okText = getString(R.string.ok_got_it)
            val description = getString(R.string.minimum_order_alert_description)
            val model = GenericDialogData.ViewModel(title, description, addMoreItemsText, okText, "NeedMoreItems")
            val args = Bundle()
            args.putParcelable("param_generic_dialog_data", model)
            val dialogFragment = supportFragmentManager.fragmentFactory
                .instantiate(requireContext().classLoader, GenericDialogFragment::class.java.name)
            dialogFragment.arguments = args
            bottomSheetDialog = dialogFragment as GenericDialogFragment
            bottomSheetDialog?.show(childFragmentManager, bottomSheetDialog?.tag)
            return
        }
        if (mFinishButtonState == FinishButtonState.REQUIRE_SCHEDULE) {
            onClickSchedule()
            return
        }
        if (mBusinessHours != null && !mBusinessHours!!.isEmpty()) {
            orderPresenter.onAboutToGoToPayment(mPaymentPreference)
            return
        }
        Timber.e(Throwable(), "null or empty business hours")
        showMessage(getString(R.string.generic_error))
    }

    /**
     * Ignores rows without an error and opens nothing while another bottom sheet is added.
     * UNAVAILABLE_NOW uses the item error dialog; the other kinds use the generic dialog with
     * "ItemUnavailable" and the item uid.
     */
    fun onClickOrderSummaryItem(data: OrderSummaryData) {
        if (bottomSheetDialog?.isAdded == true) {
            return
        }
        val error = data.error ?: return
        val context = this.context ?: return
        val supportFragmentManager = appActivity.supportFragmentManager
        if (error == OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW) {
            showItemErrorDialog(data)
            return
        }
        val title: String
        val description: String
        val changeText: String
        when (error) {
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT -> {
                title = getString(R.string.item_unavailable_for_takeout)
                description = getString(R.string.remove_item_or_change_method_to_continue)
                changeText = getString(R.string.change_delivery_mode)
            }
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY -> {
                title = getString(R.string.item_unavailable_for_delivery)
                description = getString(R.string.remove_item_or_change_method_to_continue)
                changeText = getString(R.string.change_delivery_mode)
            }
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS -> {
                title = getString(R.string.looks_like_is_not_available_anymore)
                description = getString(R.string.sorry_but_you_can_choose_other_item)
                // A status error offers no mode change, so this button text is empty.
                changeText = ""
            }
            else -> {
                title = ""
                description = ""
                changeText = ""
            }
        }
        val removeText = getString(R.string.remove_item_from_cart)
        val removeColor = ContextCompat.getColor(context, R.color.red)
        val model = GenericDialogData.ViewModel(false, title, description, changeText, removeText,
            removeColor, "ItemUnavailable", data.uid)
        val args = Bundle()
        args.putParcelable("param_generic_dialog_data", model)
        val dialogFragment = supportFragmentManager.fragmentFactory
            .instantiate(requireContext().classLoader, GenericDialogFragment::class.java.name)
        dialogFragment.arguments = args
        bottomSheetDialog = dialogFragment as GenericDialogFragment
        bottomSheetDialog?.show(childFragmentManager, bottomSheetDialog?.tag)
    }

    /**
     * Shows the benefit spinner, then removes the benefit or, after the presenter gathers redeem
     * info, opens the loyalty program; hideBenefitLoading runs right after those calls return.
     */
    fun onClickRedeemRewards(remove: Boolean) {
        showBenefitLoading()
        if (remove) {
            orderPresenter.removeBenefit()
        } else {
            orderPresenter.getInfoForRedeemRewards {
                FlutterHelper.getInstance().openLoyaltyProgram(appActivity, "cart")
            }
        }
        hideBenefitLoading()
    }

    /**
     * Uses the field's window token, so it runs before dismiss; "input_method" is the value of
     * Context.INPUT_METHOD_SERVICE.
     */
    fun hideKeyboardAndDismiss(text: EditText, dialogInterface: DialogInterface?) {
        val manager = activity?.getSystemService("input_method") as InputMethodManager?
        manager?.hideSoftInputFromWindow(text.windowToken, 0)
        dialogInterface?.dismiss()
    }

    /**
     * Tracks both the takeout selection and the end of the address step, then sets a takeout
     * address with no id.
     */
    fun selectTakeout(from: String) {
        tracker().trackEvent("address", "select_takeout", mapOf("from" to from))
        tracker().trackEvent("address", "done", mapOf("from" to from))
        val address = Address(takeout = 1, id = null)
        orderPresenter.setAddress(address)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
    override fun onBackPressed() = false
    /**
     * Looks up a view on first request and caches it by id. A null lookup is stored as null, so it
     * is tried again next time; without a root view it returns null and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Clears cached views, which belong to the destroyed hierarchy and must not be reused by the
     * next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }
}
