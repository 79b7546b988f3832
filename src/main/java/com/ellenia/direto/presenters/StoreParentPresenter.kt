package com.ellenia.direto.presenters

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber

/**
 * The store screen's presenter: makes the store it was opened with the current one, and shows the
 * age alert of a store that asks for it and the last order of a signed-in user.
 */
class StoreParentPresenter : SimplePresenter<StoreParentFragment>() {

    val orderRepository = OrderRepository()

    var user: User? = null
        private set

    // Shows the last order the server answers with; none, or no answer, shows nothing
    val callback: Subscriber<Order?>
        get() = object : Subscriber<Order?>() {
            override fun onNext(order: Order?) {
                order?.let { withView { view -> view.showLastOrder(it) } }
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {}
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps user in step with the stored user. This presenter is the owner, so this runs from
        // onCreate to onDestroy.
        UserRepository().userLiveData().observe(this, Observer { user = it })
    }

    // The intents that open a store name it by the store itself, its encoded name or id, and may
    // bring its colour
    override fun handleArguments(arguments: Bundle?) {
        arguments ?: return
        arguments.getParcelable<Store>("store")?.let {
            AppSettings.default.storeEncoded = it.encodedName
            AppSettings.default.storeId = it.storeId
        }
        // Read after the store parcel, so an explicit encoded name overrides the parcel's.
        arguments.getString("store_encoded")?.let { AppSettings.default.storeEncoded = it }
        // getLong gives 0 for a missing key, so only a positive id replaces the kept one.
        arguments.getLong("store_id").takeIf { it > 0L }?.let { AppSettings.default.storeId = it }
        // Must be a string Color.parseColor reads, such as "#RRGGBB"; it throws on any other.
        arguments.getString("store_color")?.let { AppSettings.default.color = Color.parseColor(it) }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        StoreRepository().loadStore(AppSettings.default.brand) { store ->
            // The store's own dismissal, for 15 minutes
            val dismissed = AppPreferences.getInstance().getLong("dismissed_age_warning_${store?.storeId}") >= System.currentTimeMillis() - 60 * 15 * 1000L
            // A null store has no flag, so it never shows the alert.
            if (store?.getSettingsFlag() == true && !dismissed) {
                withView { it.showAgeAlert() }
            }
        }
        // Only a signed-in user has a last order to ask for.
        if (UserRepository.isLoggedIn()) {
            orderRepository.getLastOrder(AppSettings.default.storeId).subscribe(callback)
        }
    }

    // After a sign-out: the tabs of a signed-out user, without the last order
    fun resetState() {
        // Cleared at once; the observer sets it again if a user is stored later.
        user = null
        withView {
            it.dismissSnackBars()
            it.refreshTabs()
        }
    }

    fun selectTab(index: Int) {
        withView { it.selectTab(index) }
    }
}
