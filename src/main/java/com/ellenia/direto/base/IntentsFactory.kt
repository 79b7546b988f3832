/*
 * Builds the Intents that open each screen of the app, so callers never assemble extras or flags
 * by hand. Most builders pair a host activity with the fragment it should show by putting that
 * fragment's fully qualified class name under "fragment_name", and pass the screen's arguments as
 * further extras. Several overloads fill in default arguments and then delegate to a fuller
 * version, and the address builders all start from createAddressIntent and add keys to it. A few
 * builders have side effects beyond the returned Intent: they write the encoded store to
 * AppSettings, store the menu on the application instance, or clear a field on the Store passed
 * in. The remaining builders make implicit intents for maps, mail, phone and WhatsApp through
 * createViewIntent.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.activities.PhotoActivity
import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.AddressMapFragment
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.BrandFragment
import com.ellenia.direto.fragments.CameraFragment
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.fragments.InstallmentsFragment
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.fragments.NewCardFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.fragments.OrderSingleFragment
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.PizzaOptionsFragment
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.SchedulerFragment
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R

object IntentsFactory {

    @JvmStatic
    fun createOnlineCheckoutIntent(context: Context?, paymentOrder: PaymentOrder): Intent {
        // Like most screens here, checkout is hosted by DeliveryActivity and picks its content
        // from the "fragment_name" extra put below.
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", OnlineCheckoutFragment::class.java.name)
        intent.putExtra("payment_order", paymentOrder)
        return intent;
    }


    @JvmStatic
    fun createCameraIntent(context: Context?) : Intent {
        val intent = Intent(context, CameraActivity::class.java)
        intent.putExtra("fragment_name", CameraFragment::class.java.name)
        return intent
    }

    /**
     * The one-argument form passes false for requestAddress.
     */
    @JvmStatic
    fun createSchedulerIntent(context: Context?) = createSchedulerIntent(context, false)

    @JvmStatic
    fun createSchedulerIntent(context: Context?, requestAddress: Boolean): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", SchedulerFragment::class.java.name)
        intent.putExtra("request_address", requestAddress)
        return intent
    }

    @JvmStatic
    fun createToolBarWebViewIntent(context: Context?, url: String, title: String): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", ToolBarWebViewFragment::class.java.name)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        return intent
    }

    @JvmStatic
    fun createOrderSingleIntent(context: Context?, orderId: Long, storeEncoded: String?, showRepeatOrder: Boolean) : Intent {
        val intent = Intent(context, OrderSingleActivity::class.java)
        intent.putExtra("fragment_name", OrderSingleFragment::class.java.name)
        intent.putExtra("order_id", orderId)
        intent.putExtra("store_encoded", storeEncoded)
        intent.putExtra("show_repeat_order", showRepeatOrder)
        return intent
    }

    @JvmStatic
    fun createOrderCheckoutDoneIntent(context: Context?, orderId: Long, storeEncoded: String?) : Intent{
        // show_back is always true here, while orderId and storeEncoded are passed through as
        // given, including a null storeEncoded.
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", OrderCheckoutDoneFragment::class.java.name)
        intent.putExtra("order_id", orderId)
        intent.putExtra("store_encoded", storeEncoded)
        intent.putExtra("show_back", true)
        return intent
    }

    @JvmStatic
    fun createAddressIntent(context: Context?): Intent {
        val intent = Intent(context, AddressActivity::class.java)
        intent.putExtra("fragment_name", AddressParentFragment::class.java.name)
        return intent
    }

    @JvmStatic
    fun createAddressIntentFrom(context: Context?, scheduling: String?, from: String): Intent {
        // Starts from the base address intent, so the host activity and fragment name stay the
        // same, and adds the keys that AddressParentFragment defines.
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.schedulingKey, scheduling)
        intent.putExtra(AddressParentFragment.fromKey, from)
        return intent
    }

    @JvmStatic
    fun createBillingAddressIntent(context: Context?): Intent {
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.ignoreDeliveryAreaKey, true)
        // The title comes from the application instance's resources, not from the context
        // argument, so this works even when context is null.
        intent.putExtra(AddressParentFragment.titleKey, DeliveryApplication.getInstance().resources.getString(R.string.choose_billing_address))
        intent.putExtra(AddressParentFragment.fromKey, "billing_address")
        return intent
    }

    @JvmStatic
    fun createAddressSelectionIntent(context: Context?, redirectToStore: Boolean, from: String): Intent {
        val intent = createAddressIntent(context)
        intent.putExtra(AddressParentFragment.redirectToStoreKey, redirectToStore)
        intent.putExtra(AddressParentFragment.fromKey, from)
        return intent
    }

    @JvmStatic
    fun createPromotionsIntent(context: Context?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        val bundle = Bundle()
        // The fragment name goes into a separate Bundle, and putExtras merges that Bundle into the
        // Intent's extras. The result is the same as putting the extra on the Intent directly.
        bundle.
                putString("fragment_name", PromotionsFragment::class.java.name)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createLoginIntent(context: Context?, from: String): Intent {
        // Login defaults to opening on sign-up (startOnSignUp = true) and to not coming from the
        // landing page (fromLandingPf = false).
        return createLoginIntent(context, from, true, false)
    }

    @JvmStatic
    fun createLoginIntent(context: Context?, from: String, startOnSignUp: Boolean, fromLandingPf: Boolean): Intent {
        // No "fragment_name" extra is set, unlike most builders here. LoginActivity gets only the
        // three flags below.
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("start_on_sign_up", startOnSignUp)
        intent.putExtra("from_landing_pf", fromLandingPf)
        intent.putExtra("from", from)
        return intent
    }

    @JvmStatic
    fun createSignUpSecondStepIntent(context: Context?, user: User): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fragment_name", SignUpSecondStepFragment::class.java.name)
        bundle.putParcelable("user", user)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createPaymentMethodsIntent(context: Context?): Intent {
        val intent = Intent(context, PaymentMethodsActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fragment_name", PaymentMethodsFragment::class.java.name)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createStoreIntent(context: Context?, store: Store?): Intent {
        // Delegates with a null default address, so "param_default_address" is stored as null.
        return createStoreIntent(context, store, null)
    }

    @JvmStatic
    fun createStoreIntent(context: Context?, store: Store?, defaultAddress: Address?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        // This clears brand on the caller's own Store object before it is parcelled. The caller's
        // instance therefore loses its brand as well, not just the copy in the Intent.
        store?.brand = null
        bundle.putParcelable("store", store)
        bundle.putParcelable("param_default_address", defaultAddress)
        intent.putExtras(bundle)
        // With CLEAR_TOP, if a StoreActivity is already in the task, the activities above it are
        // finished instead of a new StoreActivity being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    @JvmStatic
    fun createDeliveryFeesMapIntent(context: Context?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fragment_name", DeliveryFeesMapFragment::class.java.name)
        bundle.putBoolean("hide_store_location", false)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    @JvmStatic
    fun createBrandIntent(context: Context?): Intent {
        return createBrandIntent(context, false)
    }

    @JvmStatic
    fun createBrandIntent(context: Context?, askedPermission: Boolean): Intent {
        val intent = Intent(context, BrandActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fragment_name", BrandFragment::class.java.name)
        // putExtras merges, so the extras from this Bundle and from the "extras" Bundle below both
        // end up on the Intent.
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val extras = Bundle()
        extras.putBoolean("param_asked_permission", askedPermission)
        intent.putExtras(extras)
        return intent
    }

    @JvmStatic
    fun createBrandWithAddressIntent(context: Context?, brand: Brand?, address: Address?): Intent {
        val intent = Intent(context, BrandActivity::class.java).apply {
            // NEW_TASK lets this Intent be started from a non-activity context. CLEAR_TOP reuses
            // an existing BrandActivity in that task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val bundle = Bundle()
        bundle.putString("fragment_name", BrandFragment::class.java.name)
        // Both of these booleans are always true for this entry point. Only the brand and address
        // vary between callers.
        bundle.putBoolean("param_from_delivery_or_takeout", true)
        bundle.putBoolean("param_order_stores_by_distance", true)
        bundle.putParcelable("param_brand", brand)
        bundle.putParcelable("param_address", address)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createActiveStoreIntent(context: Context?, activeStoreId: Long?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        // A null id is stored as 0L, so the receiver cannot tell a missing id from id 0.
        bundle.putLong("active_store", activeStoreId ?: 0L)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createStoreByEncodedIntent(context: Context?, encodedStore: String): Intent {
        // Same as createStoreEncodedIntent with no default address. That call also updates
        // AppSettings.
        return createStoreEncodedIntent(context, encodedStore, null)
    }

    @JvmStatic
    fun createStoreEncodedIntent(context: Context?, encodedStore: String, defaultAddress: Address?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        bundle.putString("store_encoded", encodedStore)
        bundle.putParcelable("param_default_address", defaultAddress)
        intent.putExtras(bundle)
        // AppSettings is updated when the Intent is built, not when it is started. An Intent that
        // is built but never launched still changes the stored encoded store.
        AppSettings.default.storeEncoded = encodedStore
        return intent
    }

    @JvmStatic
    fun createStoreColorIntent(context: Context?, encodedStore: String, storeId: Long, storeColor: String, defaultAddress: Address?): Intent {
        // Unlike createStoreEncodedIntent, this builder leaves AppSettings.default.storeEncoded
        // unchanged.
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bundle = Bundle()
        bundle.putString("fragment_name", StoreParentFragment::class.java.name)
        bundle.putLong("store_id", storeId)
        bundle.putString("store_color", storeColor)
        bundle.putString("store_encoded", encodedStore)
        bundle.putParcelable("param_default_address", defaultAddress)
        intent.putExtras(bundle)
        return intent
    }

    @JvmStatic
    fun createVoucherStoreIntent(context: Context?, encodedStore: String, voucherCode: String): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // No "fragment_name" is set on this Intent. It carries only the encoded store and the
        // voucher code, and AppSettings is updated as a side effect.
        var bundle = Bundle()
        bundle.putString("store_encoded", encodedStore)
        bundle.putString("voucher_code", voucherCode)
        intent.putExtras(bundle)
        AppSettings.default.storeEncoded = encodedStore
        return intent
    }

    @JvmStatic
    fun createDropoffStoreIntent(context: Context?, encodedStore: String, dropoffId: Long?): Intent {
        val intent = Intent(context, StoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var bundle = Bundle()
        bundle.putString("store_encoded", encodedStore)
        // As with the active store id, a null dropoffId becomes 0L.
        bundle.putLong("dropoff_id", dropoffId ?: 0L)
        intent.putExtras(bundle)
        AppSettings.default.storeEncoded = encodedStore
        return intent
    }

    @JvmStatic
    fun createPhotoIntent(context: Context?, imageUrl: String): Intent {
        val intent = Intent(context, PhotoActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        return intent
    }

    @JvmStatic
    fun createAddressMapIntent(context: Context?, address: Address?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", AddressMapFragment::class.java.name)
        intent.putExtra("address", address)
        return intent
    }

    @JvmStatic
    fun createFillAdditionalUserInfoIntent(context: Context?, missingFields: List<MissingField>): Intent {
        // Joins each field's name, each followed by a comma. For example, fields A and B give
        // "A,B," with a trailing comma, and an empty list gives an empty string.
        val sb = StringBuilder()
        for (missingField in missingFields) {
            sb.append(missingField.name).append(",")
        }
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", FillAdditionalUserInfoFragment::class.java.name)
        intent.putExtra("missing_fields", sb.toString())
        return intent
    }

    @JvmStatic
    fun createSearchMenuIntent(context: Context?, menu: List<Category>): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", SearchMenuFragment::class.java.name)
        // The menu is not put into the Intent. It is stored on the application instance through
        // setCategories, so the search screen has to read it from there, and any later call
        // replaces it.
        DeliveryApplication.getInstance().setCategories(menu)
        return intent
    }

    @JvmStatic
    fun createAboutUsIntent(context: Context?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", AboutUsPageFragment::class.java.name)
        return intent
    }

    @JvmStatic
    fun createOnOrOfflinePaymentIntent(context: Context?, addressFallback: Address?): Intent {
        val intent = Intent(context, OnOrOfflinePaymentActivity::class.java)
        intent.putExtra("fragment_name", OnOrOfflinePaymentFragment::class.java.name)
        intent.putExtra("address_fallback", addressFallback)
        return intent
    }

    @JvmStatic
    fun createNewCardIntent(context: Context?): Intent {
        val intent = Intent(context, CardDetailsActivity::class.java)
        intent.putExtra("fragment_name", NewCardFragment::class.java.name)
        return intent
    }

    @JvmStatic
    fun createCardSelectedIntent(context: Context, addressFallback: Address?): Intent {
        val intent = Intent(context, CardDetailsActivity::class.java)
        intent.putExtra("fragment_name", CardSelectedFragment::class.java.name)
        intent.putExtra("address_fallback", addressFallback)
        return intent
    }

    @JvmStatic
    fun createDirectionsIntent(latitude: String, longitude: String): Intent {
        val builder = Uri.Builder()
        // Builds a maps directions URL with api=1 and destination set to the two values joined by
        // a comma. For example, "-23.5" and "-46.6" give destination=-23.5,-46.6, with the builder
        // percent-encoding the comma. The empty path segment adds a trailing separator after
        // "dir".
        builder.scheme("https")
            .authority("www.google.com")
            .appendPath("maps")
            .appendPath("dir")
            .appendPath("")
            .appendQueryParameter("api", "1")
            .appendQueryParameter("destination", "$latitude,$longitude")
        // The Uri is turned into a string and parsed again before being handed to createViewIntent
        // as an ACTION_VIEW intent with no explicit target component.
        val url = builder.build().toString()
        return createViewIntent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    @JvmStatic
    fun createPizzaOptionsIntent(context: Context, pizza: Pizza, itemWithProperties: ItemWithProperties?): Intent {
        val intent = Intent(context, PizzaItemsActivity::class.java)
        intent.putExtra("fragment_name", PizzaOptionsFragment::class.java.name)
        intent.putExtra("param_pizza", pizza)
        // itemWithProperties may be null. Callers pass it when an existing item is being edited.
        intent.putExtra("param_edit_item", itemWithProperties)
        return intent
    }

    /**
     * The short form makes installments non-selectable and omits card_brand.
     */
    @JvmStatic
    fun createInstallmentsIntent(context: Context, total: Double) = createInstallmentsIntent(context, false, total, null)

    @JvmStatic
    fun createInstallmentsIntent(context: Context, selectable: Boolean, total: Double, cardBrand: String?): Intent {
        val intent = Intent(context, DeliveryActivity::class.java)
        intent.putExtra("fragment_name", InstallmentsFragment::class.java.name)
        intent.putExtra("selectable", selectable)
        intent.putExtra("total", total)
        // card_brand is added only when it is non-null. If it is omitted, the key is absent from
        // the extras rather than present with a null value.
        if (cardBrand != null) {
            intent.putExtra("card_brand", cardBrand)
        }
        return intent
    }

    @JvmStatic
    fun createEmailIntent(email: String): Intent {
        // The address is inserted as given, with no escaping. Whatever the string contains becomes
        // part of the mailto URI.
        val uri = Uri.parse("mailto:$email")
        return createViewIntent(Intent.ACTION_VIEW, uri)
    }

    @JvmStatic
    fun createDialIntent(phone: String): Intent {
        // The first alternative removes every character that is not a digit or a space, and the
        // second removes whitespace and '+'. Together they leave only digits. For example, "(11)
        // 1234-5678" becomes "1112345678".
        val regex = "[^0-9 ]|[\\s+]".toRegex()
        val uri = Uri.parse("tel:${phone.replace(regex, "")}")
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        return createViewIntent(Intent.ACTION_DIAL, uri)
    }

    @JvmStatic
    fun createWhatsAppIntent(whatsAppContact: String): Intent {
        val regex = "[^0-9 ]|[\\s+]".toRegex()
        // After stripping to digits, the number is prefixed with +55. For example, "(11)
        // 1234-5678" gives phone=+551112345678. Uri.parse keeps the '+' literal in the query.
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=+55${whatsAppContact.replace(regex, "")}")
        return createViewIntent(Intent.ACTION_VIEW, uri)
    }

    @JvmStatic
    fun createViewIntent(intentType: String, uri: Uri): Intent {
        // Shared by the map, mail, dial and WhatsApp builders. The Intent has only an action and a
        // data Uri, so the system picks the app that handles it.
        return Intent(intentType, uri)
    }

    @JvmStatic
    fun createItemIntent(context: Context?, item: Item, pizzaFlow: Boolean): Intent {
        // pizzaFlow chooses both the host and the fragment: DeliveryActivity with
        // PizzaItemsFragment, or ItemOptionsActivity with ItemOptionsFragment. The item goes under
        // "item" in both branches.
        return if (pizzaFlow) {
            val intent = Intent(context, DeliveryActivity::class.java)
            intent.putExtra("fragment_name", PizzaItemsFragment::class.java.name)
            intent.putExtra("item", item)
            intent
        } else {
            val intent = Intent(context, ItemOptionsActivity::class.java)
            intent.putExtra("fragment_name", ItemOptionsFragment::class.java.name)
            intent.putExtra("item", item)
            intent
        }
    }

    @JvmStatic
    fun createCartItemIntent(context: Context?, cartId: Long?, pizzaFlow: Boolean): Intent {
        // The same cart id is stored under a different key in each branch: "pizza_uid" for the
        // pizza flow and "cart_item_to_edit" otherwise. A receiver must read the key that matches
        // its branch.
        return if (pizzaFlow) {
            val intent = Intent(context, DeliveryActivity::class.java)
            intent.putExtra("fragment_name", PizzaItemsFragment::class.java.name)
            intent.putExtra("pizza_uid", cartId)
            intent
        } else {
            val intent = Intent(context, ItemOptionsActivity::class.java)
            intent.putExtra("fragment_name", ItemOptionsFragment::class.java.name)
            intent.putExtra("cart_item_to_edit", cartId)
            intent
        }
    }
}
