/*
 * Drives the second sign-up step. It fills the form from the User passed under "user", validates
 * the submitted fields, and sends them with the stored user id to loginSecondStep. Failure codes
 * become field errors; a success saves the returned user and token. The store is observed from
 * onCreate, and OnStoreLoaded then sets termsRequired and binds the terms text, so the terms check
 * applies only once a store has loaded. handleArguments must run before onFinishLogin, which
 * asserts userId non-null.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R
import com.google.gson.JsonObject
import rx.Subscriber
import rx.Subscription

class SignUpSecondStepPresenter
    : SimplePresenter<SignUpSecondStepFragment>(),
    SignUpSecondStepPresenterInterface
{

    private val userRepository: UserRepository
            by lazy(UserRepositoryProvider)

    // The current loginSecondStep request, unsubscribed and cleared in onDestroy so its subscriber
    // stops receiving results.
    private var subscription: Subscription? = null
    // Taken from the user argument. onFinishLogin uses it with !!, so submitting before it is set
    // throws.
    private var userId: String? = null
    // Stays false until a loaded store has a non-empty terms URL. While false, unaccepted terms
    // pass validation.
    private var termsRequired = false

    // With no User under "user", nothing is stored and the form is not prefilled, leaving userId
    // null.
    override fun handleArguments(arguments: Bundle?) {
        val user = arguments?.getParcelable<User>("user") ?: return
        userId = user.id
        withView { fragment ->
            fragment.initializeFields(user)
        }
    }

    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }

    // Fail and Error responses are routed by code. A duplicate document or email sets that field's
    // error, and any other code shows the generic message. Every other status counts as success
    // and needs data, user, token and accessToken all non-null, or the !! throws.
    fun onGotResponse(response: LoginResponse) {
        when {
            response.statusType == BaseResponseOld.Status.Fail
        ||  response.statusType == BaseResponseOld.Status.Error
            -> {
                when (response.code) {
                    SignUpResponse.CODE_DUPLICATE_DOCUMENT -> withView { fragment ->
                        fragment.setDocumentError(
                            app.getString(
                                R.string.duplicate_document
                            )
                        )
                    }
                    SignUpResponse.CODE_DUPLICATE_EMAIL -> withView { fragment ->
                        fragment.setEmailError(
                            app.getString(
                                R.string.duplicate_email
                            )
                        )
                    }
                    else -> withView { fragment ->
                        fragment.showMessage(
                            app.getString(
                                R.string.generic_error
                            )
                        )
                    }
                }
            }
            else -> {
                // Persists the returned user with its access token. The outcome goes to
                // SaveLoggedUserCallback, which is handed this presenter.
                userRepository.saveUser(
                    response.data!!.user!!,
                    response.data!!.token!!.accessToken!!,
                    SaveLoggedUserCallback(this)
                )
            }
        }
    }

    private val storeRepository: StoreRepository
            by lazy(CachedStoreRepositoryProvider)

    // Lazy, so the repository is first asked in onCreate, for the store id AppSettings holds at
    // that moment.
    private val storeLiveData by lazy {
        storeRepository.getStore(
            AppSettings.default.storeId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // OnStoreLoaded handles each store value this observation delivers and ignores null ones.
        storeLiveData.observeValue(OnStoreLoaded(this))
    }

    override fun onFinishLogin(
        email: String,
        telephone: String,
        document: String,
        birthday: String,
        termsAccepted: Boolean
    ) {
        // Every field is checked rather than stopping at the first failure, so each invalid field
        // shows its error and each valid one has an old error cleared. For example, a bad email
        // and a bad birthday mark both fields and still clear telephone, document and terms.
        var validation = true
        // Copied into a local so the terms check below uses the value current at submission.
        val termsRequired = termsRequired
        if (!ValidationUtil.isValidEmail(email)){
            withView { fragment ->
                fragment.setEmailError(
                    app.getString(R.string.invalid_email)
                )
            }
            validation = false
        } else {
            withView { fragment ->
                fragment.clearEmailError()
            }
        }
        if (!ValidationUtil.isValidTelephone(telephone)){
            withView { fragment ->
                fragment.setTelephoneError(
                    app.getString(R.string.invalid_telephone)
                )
            }
            validation = false
        } else {
            withView { fragment ->
                fragment.clearTelephoneError()
            }
        }
        if (!ValidationUtil.isValidDocument(document)){
            withView { fragment ->
                fragment.setDocumentError(
                    app.getString(R.string.invalid_document)
                )
            }
            validation = false
        } else {
            withView { fragment ->
                fragment.clearDocumentError()
            }
        }
        if (!ValidationUtil.isValidBirthday(birthday)){
            withView { fragment ->
                fragment.setBirthdayError(
                    app.getString(R.string.invalid_birthday)
                )
            }
            validation = false
        } else {
            withView { fragment ->
                fragment.clearBirthdayError()
            }
        }
        // Unaccepted terms fail only when required. With termsAccepted=false and
        // termsRequired=false, the terms error is cleared instead.
        if (!termsAccepted && termsRequired){
            withView { fragment ->
                fragment.setTermsError(
                    app.getString(R.string.you_need_to_accept_the_terms)
                )
            }
            validation = false
        } else {
            withView { fragment ->
                fragment.clearTermsError()
            }
        }
        if (!validation) return
        // Extra request body: brand_encoded is always added, and store_encoded only when
        // AppSettings holds a non-null value.
        val params = JsonObject().apply {
            addProperty(
                "brand_encoded",
                AppSettings.default.brand
            )
            AppSettings.default.storeEncoded?.let { encoded ->
                addProperty("store_encoded", encoded)
            }
        }
        // The response goes to ProcessLoginSubscriber on the schedulers set by
        // DefaultSchedulers.transformer.
        subscription = DeliveryApplication
            .getInstance()
            .webservices
            .loginSecondStep(
                userId!!,
                email,
                telephone,
                document,
                birthday,
                Utils.loginDescription(),
                params
            )
            .compose(DefaultSchedulers.transformer())
            .subscribe(ProcessLoginSubscriber(this))
    }

    // Both the error and the response path hide the loading indicator before reporting. presenter
    // is internal so ShowGenericLoginError can reach its app strings.
    internal class ProcessLoginSubscriber(
        internal val presenter: SignUpSecondStepPresenter
    ): Subscriber<LoginResponse>(){

        override fun onCompleted() {
        }

        /**
         * Any failure of the request shows the same generic error, whatever the throwable.
         */
        override fun onError(e: Throwable) {
            presenter.run {
                withView(OnHideLoading)
                withView(ShowGenericLoginError(this@ProcessLoginSubscriber))
            }
        }

        override fun onNext(t: LoginResponse) {
            presenter.run {
                withView(OnHideLoading)
                presenter.onGotResponse(t)
            }
        }

    }

    // Updates termsRequired before binding the terms view, so validation and the displayed terms
    // follow the same store.
    private class OnStoreLoaded(
        private val presenter: SignUpSecondStepPresenter
    ): Function1<Store?, Unit>{

        override fun invoke(store: Store?) {
            store ?: return
            presenter.run {
                // The terms only have to be accepted when the store provides them
                termsRequired = !store.legalTermsUrl.isNullOrEmpty()
                withView(BindTermsOfUse(store))
            }
        }

    }

    companion object

}
