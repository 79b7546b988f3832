/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds the implementation from these
 * annotations. Each call returns an RxJava 1 Observable that performs its request when subscribed.
 * The endpoints cover brand and store data, menu, promotions, addresses, authentication, the
 * signed-in profile, payment and orders. Most of them live under brands/{brand}/stores/{store},
 * and several also have a brand-only overload or variant that takes no store. Retrofit
 * percent-encodes path values and drops any query parameter passed as null.
 */
package com.ellenia.direto.base

import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.CheckoutResponse
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.model.wrapper.UserAddressesResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserInfoResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * The backend's API. Paths are relative to the API base URL; `brand` and `store` are the encoded
 * names (AppSettings.brand, AppSettings.storeEncoded). The user is known by the X-User-Token header.
 */
interface Webservices {

    // Brand and store

    @GET("brands/{brand}/info")
    fun brandInfo(@Path("brand") brand: String): Observable<BrandInfoResponse>

    /**
     * This uses the same path as the one-argument brandInfo, adding paging and ordering by
     * distance. The booleans go out as true or false. Passing null for latitude or longitude sends
     * the request without lat or lng.
     */
    @GET("brands/{brand}/info")
    fun brandInfo(
        @Path("brand") brand: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("order_by_distance") orderByDistance: Boolean,
        @Query("lat") latitude: String?,
        @Query("lng") longitude: String?
    ): Observable<BrandInfoResponse>

    /**
     * The store's details arrive inside the shared BaseResponse envelope rather than a dedicated
     * response class.
     */
    @GET("brands/{brand}/stores/{store}")
    fun storeInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<Store>>

    /**
     * The answer is a bare list with no envelope, and its entries are declared nullable, so a null
     * in the JSON array reaches the caller as null.
     */
    @GET("brands/{brand}/stores/{store}/contact_channels")
    fun getContactChannels(@Path("brand") brand: String, @Path("store") store: String): Observable<List<ContactChannel?>>

    /**
     * This uses the same path as getContactChannels, narrowed by the purpose query parameter and
     * typed as a list of non-null channels.
     */
    @GET("brands/{brand}/stores/{store}/contact_channels")
    fun contactChannels(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("purpose") purpose: String
    ): Observable<List<ContactChannel>>

    /**
     * The store's business hours come back in their own response wrapper.
     */
    @GET("brands/{brand}/stores/{store}/business_hours")
    fun businessHours(@Path("brand") brand: String, @Path("store") store: String): Observable<BusinessHoursResponse>

    /**
     * The hours an order can be scheduled for come from a separate path from business hours.
     */
    @GET("brands/{brand}/stores/{store}/scheduling_hours")
    fun orderSchedulingHours(@Path("brand") brand: String, @Path("store") store: String): Observable<OrderSchedulingHoursResponse>

    /**
     * The store's delivery fees come back in a dedicated wrapper.
     */
    @GET("brands/{brand}/stores/{store}/delivery_fees")
    fun deliveryFees(@Path("brand") brand: String, @Path("store") store: String): Observable<DeliveryFeesResponse>

    /**
     * Retrofit repeats a List query parameter once per element, so ["a", "b"] becomes key=a&key=b.
     * An empty list sends no key parameter. The answer is a map of strings inside BaseResponse.
     */
    @GET("brands/{brand}/stores/{store}/texts")
    fun texts(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("key") keys: List<String>
    ): Observable<BaseResponse<Map<String, String>>>

    // Menu

    @GET("brands/{brand}/stores/{store}/menu")
    fun categories(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<CategoriesList>>

    /**
     * The Long id is written into the path with toString, so 42 requests pizzas/42.
     */
    @GET("brands/{brand}/stores/{store}/pizzas/{item}")
    fun pizza(@Path("brand") brand: String, @Path("store") store: String, @Path("item") itemId: Long): Observable<BaseResponse<Pizza>>

    /**
     * The upsell items arrive as a plain list of Item inside the envelope.
     */
    @GET("brands/{brand}/stores/{store}/upsell")
    fun upsellItems(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<List<Item>>>

    // Promotions

    @GET("brands/{brand}/stores/{store}/promotions")
    fun promotions(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<Promotions>>

    /**
     * The store's loyalty program comes back inside the shared envelope.
     */
    @GET("brands/{brand}/stores/{store}/loyalty_program")
    fun loyaltyProgram(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<LoyaltyProgram>>

    /**
     * The voucher code is percent-encoded before it is placed in the path, so spaces or other
     * reserved characters don't break the URL.
     */
    @GET("brands/{brand}/stores/{store}/vouchers/{code}")
    fun voucher(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("code") code: String
    ): Observable<BaseResponse<Voucher>>

    /**
     * This returns the store's message for the user, wrapped in BaseResponse.
     */
    @GET("brands/{brand}/stores/{store}/user_message")
    fun userMessage(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<UserMessage>>

    /**
     * This fetches the notification count for the store, wrapped in BaseResponse.
     */
    @GET("brands/{brand}/stores/{store}/notifications/count")
    fun notificationsCount(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<NotificationsCount>>

    // Addresses

    @GET("brands/{brand}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * This is the store-scoped form of the zipcode lookup. complete is sent as a string query
     * parameter.
     */
    @GET("brands/{brand}/stores/{store}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * This searches street names across the whole brand, with the text sent as q.
     */
    @GET("brands/{brand}/addresses/search")
    fun addressByStreet(@Path("brand") brand: String, @Query("q") street: String): Observable<AddressesResponse>

    /**
     * This is the store-scoped street search, with the same q parameter.
     */
    @GET("brands/{brand}/stores/{store}/addresses/search")
    fun addressByStreet(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("q") street: String
    ): Observable<AddressesResponse>

    /**
     * The Double coordinates are formatted with toString, so -23.55 becomes lat=-23.55.
     */
    @GET("brands/{brand}/addresses/nearby")
    fun addressByLocation(
        @Path("brand") brand: String,
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double
    ): Observable<AddressesResponse>

    /**
     * This is the store-scoped nearby lookup, with the same lat and lng formatting.
     */
    @GET("brands/{brand}/stores/{store}/addresses/nearby")
    fun addressByLocation(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double
    ): Observable<AddressesResponse>

    /** addressFlag "1" sets the address without checking the delivery area. */
    @FormUrlEncoded
    @POST("brands/{brand}/addresses")
    fun setAddress(
        @Path("brand") brand: String,
        @Field("ignore_delivery_area") addressFlag: String,
        @Field("pre_address_check") preAddressCheck: Boolean,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<AddressResponse>

    /**
     * This is the store-scoped form of setAddress. The boolean goes as a true or false form field,
     * and each params entry becomes one more form field, with its value written with toString.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/addresses")
    fun setAddress(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("ignore_delivery_area") addressFlag: String,
        @Field("pre_address_check") preAddressCheck: Boolean,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<AddressResponse>

    /**
     * Only the params map is sent as form fields; unlike setAddress, there are no
     * ignore_delivery_area or pre_address_check fields.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/addresses/check")
    fun checkAddress(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<AddressResponse>

    /** purpose "checkout" keeps only the addresses inside the delivery area; filter is a scheduling. */
    @GET("brands/{brand}/stores/{store}/addresses/viable")
    fun viableAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("purpose") purpose: String,
        @Query("scheduling") filter: String?,
        @Query("token") userToken: String?
    ): Observable<AddressesResponse>

    /**
     * This is the brand-wide variant of viableAddresses. A null filter or userToken leaves
     * scheduling or token out of the query.
     */
    @GET("brands/{brand}/addresses/viable")
    fun viableAddressesBrand(
        @Path("brand") brand: String,
        @Query("purpose") purpose: String,
        @Query("scheduling") filter: String?,
        @Query("token") userToken: String?
    ): Observable<AddressesResponse>

    /**
     * This fetches the brand's last used address with no store in the path and no parameters.
     */
    @GET("brands/{brand}/addresses/last")
    fun lastUsedAddress(@Path("brand") brand: String): Observable<AddressResponse>

    // Authentication

    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/login")
    fun login(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String,
        @Field("password") password: String
    ): Observable<LoginResponse>

    /** One of email and document is empty. */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/reset_password")
    fun resetPassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String,
        @Field("document") document: String
    ): Observable<ResetPasswordResponse>

    /** params: brand_encoded and, when a store is chosen, store_encoded. */
    @POST("login/facebook")
    fun facebookLogin(
        @Query("access_token") accessToken: String,
        @Query("description") description: String,
        @Body params: JsonObject
    ): Observable<LoginResponse>

    /**
     * The user's data travels as query parameters while params goes as the JSON body, so a single
     * request carries both.
     */
    @POST("users/{user}/second_step")
    fun loginSecondStep(
        @Path("user") userId: String,
        @Query("email") email: String,
        @Query("telephone") telephone: String,
        @Query("document") document: String,
        @Query("birthday") birthday: String,
        @Query("description") description: String,
        @Body params: JsonObject
    ): Observable<LoginResponse>

    /**
     * Every field is a non-null String, so each one is always sent; an empty referral code still
     * goes out as referral_code= with no value.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users")
    fun signUp(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("document") document: String,
        @Field("telephone") telephone: String,
        @Field("birthday") birthday: String,
        @Field("password") password: String,
        @Field("referral_code") referralCode: String
    ): Observable<SignUpResponse>

    /**
     * This is the brand-level sign-up, with the same form fields as signUp and no store in the
     * path.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/users")
    fun signUpBrand(
        @Path("brand") brand: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("document") document: String,
        @Field("telephone") telephone: String,
        @Field("birthday") birthday: String,
        @Field("password") password: String,
        @Field("referral_code") referralCode: String
    ): Observable<SignUpResponse>

    /**
     * This fetches a user by id and answers with the same LoginResponse type that login returns.
     */
    @GET("brands/{brand}/stores/{store}/users/{user}")
    fun retrieveUser(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("user") userId: String
    ): Observable<LoginResponse>

    /**
     * This posts form fields to the same users/{user} path that retrieveUser reads with GET. The
     * token is sent as a form field.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/{user}")
    fun additionalUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("user") userId: String,
        @Field("email") email: String,
        @Field("telephone") telephone: String,
        @Field("document") document: String,
        @Field("birthday") birthday: String,
        @Field("token") token: String
    ): Observable<LoginResponse>

    // Profile (the user of X-User-Token)

    @GET("brands/{brand}/stores/{store}/me")
    fun userInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<UserInfoResponse>

    /** params: one of name, document, tel1, email. */
    @PUT("brands/{brand}/stores/{store}/me")
    fun saveUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /**
     * This deletes the account of the user named by the header. It sends no body.
     */
    @DELETE("brands/{brand}/stores/{store}/me")
    fun deleteAccount(@Path("brand") brand: String, @Path("store") store: String): Observable<BasicResponse>

    /** params: current_password, new_password, re_new_password. */
    @PUT("brands/{brand}/stores/{store}/me/password")
    fun changePassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /**
     * This lists the saved addresses of the user named by the header.
     */
    @GET("brands/{brand}/stores/{store}/me/addresses")
    fun userAddresses(@Path("brand") brand: String, @Path("store") store: String): Observable<UserAddressesResponse>

    /** params: address (the address line). */
    @POST("brands/{brand}/stores/{store}/me/addresses")
    fun saveUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /** params: id, description. */
    @PUT("brands/{brand}/stores/{store}/me/addresses")
    fun editUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /** params: id. */
    @HTTP(method = "DELETE", path = "brands/{brand}/stores/{store}/me/addresses", hasBody = true)
    fun deleteUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    /**
     * This issues the same GET on me/cards with the same response type as creditCards.
     */
    @GET("brands/{brand}/stores/{store}/me/cards")
    fun userCards(@Path("brand") brand: String, @Path("store") store: String): Observable<UserCardsResponse>

    /**
     * This is identical to userCards: the same path, parameters and response type.
     */
    @GET("brands/{brand}/stores/{store}/me/cards")
    fun creditCards(@Path("brand") brand: String, @Path("store") store: String): Observable<UserCardsResponse>

    /**
     * The Long card id is written into the path with toString.
     */
    @DELETE("brands/{brand}/stores/{store}/me/cards/{card}")
    fun deleteCard(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("card") cardId: Long
    ): Observable<BasicResponse>

    /**
     * This reads the user's current opt-outs, which userChangesOptouts updates.
     */
    @GET("brands/{brand}/stores/{store}/me/optouts")
    fun userOptouts(@Path("brand") brand: String, @Path("store") store: String): Observable<UserOptoutsResponse>

    /** params: email (true opts out of e-mails). */
    @PUT("brands/{brand}/stores/{store}/me/optouts")
    fun userChangesOptouts(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BasicResponse>

    // Payment

    @GET("brands/{brand}/stores/{store}/payment_methods")
    fun paymentMethods(@Path("brand") brand: String, @Path("store") store: String): Observable<PaymentMethodsResponse>

    /**
     * This looks up a card's brand from its number, which is sent as the number query parameter.
     */
    @GET("brands/{brand}/stores/{store}/card_brand")
    fun cardBrand(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("number") cardNumber: String
    ): Observable<CardBrandResponse>

    /**
     * The accepted card brands arrive as a list inside BaseResponse.
     */
    @GET("brands/{brand}/stores/{store}/card_brands")
    fun acceptedCards(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<List<CardBrandWrapper>>>

    /**
     * total is formatted with toString, so 59.9 becomes total=59.9. show_all goes as true or
     * false.
     */
    @GET("brands/{brand}/stores/{store}/installments")
    fun simulateSplitting(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("total") total: Double,
        @Query("card_brand") cardBrand: String,
        @Query("show_all") showAll: Boolean
    ): Observable<BaseResponse<SimulateSplitting>>

    // Orders

    /** order: the cart, its address or takeout, scheduling, payment and promotion (see OrderRepository). */
    @POST("brands/{brand}/stores/{store}/orders")
    fun checkout(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body order: JsonObject
    ): Observable<CheckoutResponse>

    /**
     * The page and per_page integers select one slice of the user's orders.
     */
    @GET("brands/{brand}/stores/{store}/orders")
    fun orders(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<BaseResponse<List<Order>>>

    /**
     * This returns the user's most recent order as an Order inside the envelope.
     */
    @GET("brands/{brand}/stores/{store}/orders/last")
    fun lastOrder(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<Order>>

    /**
     * Unlike orders and lastOrder, this returns a CompleteOrder for the given id, which is written
     * into the path with toString.
     */
    @GET("brands/{brand}/stores/{store}/orders/{order}")
    fun order(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("order") orderId: Long
    ): Observable<BaseResponse<CompleteOrder>>
}
