/*
 * Presenter for the payment-method screen: when the configured store arrives, it either reports
 * that no payment is possible or starts loading the user's saved cards and, where offline payment
 * is allowed, watches the store's address. Cards come from webservices.creditCards on
 * DefaultSchedulers and go to UserCardsSubscriber, and address updates go to AddressObserver.
 * Fragment changes are function objects taking OnOrOfflinePaymentFragment, run through withView.
 * The cards list is shared with ShowCardSelectionAction and onUseCardClicked, which opens the
 * card-selected screen with a shared-element transition.
 */
package com.ellenia.direto.presenters

import android.os.Build
import android.os.Bundle
import android.transition.Explode
import android.transition.TransitionSet
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.prepareForTransition
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.mahaloPoke.R as MahaloR

class OnOrOfflinePaymentPresenter : SimplePresenter<OnOrOfflinePaymentFragment>() {
    private val storeRepository: StoreRepository by lazy { StoreRepository() }
    /**
     * Lazy, so the store id is read from AppSettings on first access in onCreate, not when the
     * presenter is built.
     */
    private val storeLiveData: LiveData<Store?> by lazy { storeRepository.getStore(AppSettings.default.storeId) }
    private val mAddressRepository: AddressRepository by lazy { AddressRepository() }
    /**
     * Indexed by pager position in onUseCardClicked, so its order must match the adapter
     * ShowCardSelectionAction builds from this same list.
     */
    internal var cards: List<Card> = emptyList()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        CachedLiveData(storeLiveData).observe(this, Observer { store ->
            if (null == store) {
                return@Observer
            }
            // Only when both flags equal false is payment unavailable; any other combination goes
            // on to load cards.
            if (store.onlinePaymentAvailable == false && store.offlinePaymentAvailable == false) {
                withView(showPaymentUnavailableAction)
            } else {
                // Both steps run again on every non-null store emission.
                loadUserCards(store)
                setupAddressListener(store)
            }
        })
    }

    private fun loadUserCards(store: Store) {
        withView(showLoadingAction)
        DeliveryApplication.getInstance().webservices.creditCards(AppSettings.default.brand, store.encodedName)
                .compose(DefaultSchedulers.transformer())
                .subscribe(UserCardsSubscriber(this, store))
    }

    private fun setupAddressListener(store: Store) {
        if (store.offlinePaymentAvailable == false) {
            withView(showOnlinePaymentOnlyAction)
        } else {
            // Observed with the presenter as lifecycle owner, so address updates stop with it.
            mAddressRepository.getAddress(store.storeId).observe(this, AddressObserver(this))
        }
    }

    /**
     * position must be a valid index into cards, or the lookup throws.
     */
    fun onUseCardClicked(position: Int) {
        withView { fragment ->
            val card = cards[position]
            val cardsListView = fragment.requireView().findViewById<ViewPager>(R.id.cards_viewpager)
            val adapter = cardsListView.adapter as OnOrOfflinePaymentFragment.CardsAdapter
            val selectedCardView: View? = adapter.views[position]?.get()
            val options: ActivityOptionsCompat
            // With no view for this position, the else branch uses plain options with no shared
            // element.
            if (selectedCardView != null) {
                val count = cardsListView.childCount
                // Every attached page's preview gets the shared transition name before the
                // selected one is chosen as the pair below.
                for (i in 0..count - 1) {
                    val child = cardsListView.getChildAt(i)
                    val cardView = child.findViewById<View>(R.id.cardPreview)
                    ViewCompat.setTransitionName(cardView, fragment.getString(MahaloR.string.card_preview_transition_name))
                }
                // Window exit transitions need API 21, where the two buttons explode out.
                if (Build.VERSION.SDK_INT >= 21) {
                    var window = fragment.activity!!.window
                    if (window != null) {
                        var transition = Explode()
                        transition.addTarget(MahaloR.id.insert_card_details_btn).addTarget(MahaloR.id.pay_offline_btn)
                        window.exitTransition = TransitionSet().addTransition(transition)

                    }
                }
                val cardView = selectedCardView.findViewById<View>(R.id.cardPreview)
                ViewCompat.setTransitionName(cardView, fragment.getString(MahaloR.string.card_preview_transition_name))
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.activity!!, Pair(cardView, ViewCompat.getTransitionName(cardView)))
            } else {
                options = ActivityOptionsCompat.makeBasic();
            }
            fragment.activity.prepareForTransition()
            val intent = IntentsFactory.createCardSelectedIntent(fragment.activity!!, fragment.fallbackAddress)
            // The target screen must read the card under the key "card".
            intent.putExtra("card", card)
            // Request code 3; the result returns to this fragment.
            fragment.startActivityForResult(intent, 3, options.toBundle())
        }
    }
}
