/*
 * Shows the payment-method screen, with a pager of saved cards, an offline-payment button,
 * add-card entry points and a pay button. initViews reads the fallback address and screen metrics,
 * then wires the buttons to companion functions and tints views with the app color. Card actions
 * start the new-card screen with request code 3, either directly or with a shared-element
 * transition on cardPreview. When that screen comes back cancelled with extras, its fallback
 * address is stored and set as the host activity's cancelled result.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.setupToolbar
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.OnOrOfflinePaymentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.SimplePagerAdapter
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.fragment_on_or_off_payment.*

class OnOrOfflinePaymentFragment : BasePresenterFragment() {

    // CardsAdapter

    class CardsAdapter(private val items: List<Card>, private val pageWidth: Float, onBind: (Card, View) -> Unit) : SimplePagerAdapter<Card>(items, R.layout.card_preview_wrapper, onBind) {
        /**
         * With a single card the page fills the pager width (1f); with two or more, the supplied
         * pageWidth is used, so each page is narrower than the pager.
         */
        override fun getPageWidth() = if (items.size > 1) pageWidth else 1f
    }

    // Properties

    override fun createPresenter(): BasePresenter<BaseView> = OnOrOfflinePaymentPresenter()

    // Read by onPayClicked: when true, pay uses the pager's current card; when false, pay opens
    // the add-card screen.
    var hasCards = false
    // Set from the "address_fallback" argument in initViews and replaced by the add-card result in
    // onActivityResult.
    var fallbackAddress: Address? = null

    // The screen fields stay 0 until initViews fills them from the display metrics.
    private var screenHeight: Int = 0
    var screenWidth: Int = 0
    private var screenDensity: Float = 0f

    // Init

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_or_off_payment, container, false)
    }

    override fun initViews() {
        fallbackAddress = arguments?.getParcelable("address_fallback")

        val displayMetrics = DisplayMetrics()
        // With no attached activity the metrics are not filled, so the screen fields take the
        // DisplayMetrics defaults.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        screenDensity = displayMetrics.density

        setupToolbar(toolbar, toolbarConfig())

        // Each listener passes this fragment to a companion function, so the same actions can also
        // be called statically.
        pay_offline_btn.setOnClickListener { openAddressActivity(this) }
        addPaymentMethod.setOnClickListener { openAddOtherCard(this) }
        cardPreview.setOnClickListener { openAddCard(this) }
        insert_card_details_btn.setOnClickListener { onPayClicked(this) }

        // Without a context the rest is skipped: listeners stay wired, but the status bar,
        // toolbar, button and indicator colors are not applied.
        val context = context ?: return

        StatusBarColor.setColor(activity, AppSettings.default.color, true)

        toolbar.setBackgroundColor(AppSettings.default.color)

        insert_card_details_btn.tintBackground(AppSettings.default.color)

        // Wrapped so setTint can color the icon, which is then set as addPaymentMethod's start
        // drawable below.
        val drawable = DrawableCompat.wrap(resources.getDrawable(R.drawable.ic_add_circle_black_24px))
        DrawableCompat.setTint(drawable, AppSettings.default.color)

        cards_viewpager_indicator.setFillColor(ContextCompat.getColor(context, R.color.black))
        cards_viewpager_indicator.setPageColor(ContextCompat.getColor(context, R.color.gray50))

        addPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    // Companion

    companion object {
        @JvmStatic
        fun openAddressActivity(fragment: OnOrOfflinePaymentFragment) {
            fragment.startActivity(IntentsFactory.createPaymentMethodsIntent(fragment.activity))
        }

        @JvmStatic
        fun openAddOtherCard(fragment: OnOrOfflinePaymentFragment) {
            fragment.analytics().trackEvent("checkout", "add_other_card")
            // Request code 3 is shared with openAddCardTransition, so both results reach the same
            // branch in onActivityResult.
            fragment.startActivityForResult(IntentsFactory.createNewCardIntent(fragment.activity), 3)
        }

        @JvmStatic
        fun openAddCard(fragment: OnOrOfflinePaymentFragment) {
            fragment.openAddCardTransition()
        }

        @JvmStatic
        fun onPayClicked(fragment: OnOrOfflinePaymentFragment) {
            // The pager's currentItem is passed as the card position, matching the list index that
            // CardPreviewBinder sends when a preview is tapped.
            if (fragment.hasCards) {
                fragment.analytics().trackEvent("checkout", "select_card")
                (fragment.getPresenter() as OnOrOfflinePaymentPresenter).onUseCardClicked(fragment.cards_viewpager.currentItem)
                return
            }
            fragment.openAddCardTransition()
        }
    }

    // Override

    override fun showLoading() {
        loading_group.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading_group.visibility = View.GONE
        loading_group.parent.requestLayout()
    }

    // The !! throws if the fragment is no longer attached to an activity.
    override fun showMessage(message: String?) { Toast.makeText(activity!!, message, Toast.LENGTH_LONG).show() }

    private fun toolbarConfig(): (Toolbar) -> Unit = { it.title = getString(R.string.payment_methods) }

    fun setPayButtonText(text: String) {
        pay_offline_btn.text = text
    }

    // Private

    private fun openAddCardTransition() {
        // When detached this returns before tracking, so no analytics event is sent.
        val activity = activity ?: return
        analytics().trackEvent("checkout", "add_card")
        // The transition name is set before building the options so the shared-element pair uses
        // it; the started screen must use the same string resource to animate.
        ViewCompat.setTransitionName(cardPreview, getString(R.string.card_preview_transition_name))
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair<View, String>(cardPreview, ViewCompat.getTransitionName(cardPreview)))
        startActivityForResult(IntentsFactory.createNewCardIntent(activity), 3, transitionActivityOptions.toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 3 is the add-card screen; pass its fallback address back to the host
        if(requestCode == 3 && resultCode == Activity.RESULT_CANCELED && data != null) {
            // Without extras the method returns, and the host's result is not changed.
            val extras = data.extras ?: return
            // If the extras lack the key, fallbackAddress becomes null and that null is forwarded.
            fallbackAddress = extras.getParcelable("address_fallback")

            // The cast selects the Parcelable overload of putExtra and allows a null value.
            val result = Intent().apply { putExtra("address_fallback", fallbackAddress as Parcelable?) }
            activity?.setResult(Activity.RESULT_CANCELED, result)
        }
    }
}
