/*
 * Drives the additional-user-info form: it loads the signed-in user's data from the server, checks
 * the four fields the user enters and submits them. In onCreate the repository's user live data is
 * observed, and each user it emits is cached and pushed through a behavior subject. That subject's
 * subscriber fetches fresh user data, keeps the returned access token and shows the result on the
 * fragment. onFinishLogin sets or clears each field's error and sends the request only when all
 * four fields pass. handleLoginResponse turns duplicate codes into field errors and otherwise
 * saves the returned user and token.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld.Status
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R
import rx.Subscription
import rx.subjects.BehaviorSubject

class FillAdditionalUserInfoPresenter : SimplePresenter<FillAdditionalUserInfoFragment>(), SignUpSecondStepPresenterInterface {

    /**
     * Lazy, so the webservice is only obtained when the first refresh or submit needs it.
     */
    private val webservices: Webservices by lazy {
        createWebservices()
    }

    private val userRepository: UserRepository by lazy {
        createUserRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the latest user for onFinishLogin and republishes it so each emission triggers a
        // server refresh.
        userLiveData.observe(this as LifecycleOwner, Observer {
            user = it

            userSubject.onNext(it)
        })

        // Every user emitted by the live data triggers a refresh from the server
        userSubject.asObservable().subscribe(object : OnNextSubscriber<User>() {
            override fun onNext(user: User) {
                retrieveCurrentUserInfo()
            }
        })
    }

    /**
     * Created on first access inside onCreate, which also creates the lazy userRepository.
     */
    private val userLiveData by lazy {
        userRepository.userLiveData()
    }

    /**
     * Holds only the submit request from onFinishLogin, so onDestroy can unsubscribe it.
     */
    private var subscription: Subscription? = null
    /**
     * Subscribed once in onCreate; a new user value reaches that subscriber through onNext.
     */
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    /**
     * Null until the live data first emits; onFinishLogin reads its id with !!, so a valid submit
     * needs an earlier emission.
     */
    private var user: User? = null
    /**
     * Starts empty and is replaced by the access token from the latest successful refresh;
     * onFinishLogin sends whatever is held.
     */
    private var token: String? = ""

    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }

        super.onDestroy()
    }

    /**
     * The four checks run independently, so every invalid field shows its error at once, and a
     * valid field gets "" to clear an older error. For example, a valid email with a bad birthday
     * clears the email error, sets the birthday error, leaves isValid false and sends nothing.
     */
    override fun onFinishLogin(email: String, telephone: String, document: String, birthday: String, termsAccepted: Boolean) {
        val emailValidation = ValidationUtil.isValidEmail(email)
        val telephoneValidation = ValidationUtil.isValidTelephone(telephone)
        val documentValidation = ValidationUtil.isValidDocument(document)
        val birthdayValidation = ValidationUtil.isValidBirthday(birthday)

        var isValid = true

        if (!emailValidation) {
            isValid = false

            withView {
                view!!.setEmailError(app.getString(R.string.invalid_email))
            }
        } else {
            withView {
                view!!.setEmailError("")
            }
        }

        if (!telephoneValidation) {
            isValid = false

            withView {
                view!!.setTelephoneError(app.getString(R.string.invalid_telephone))
            }
        } else {
            withView {
                view!!.setTelephoneError("")
            }
        }

        if (!documentValidation) {
            isValid = false

            withView {
                view!!.setDocumentError(app.getString(R.string.invalid_document))
            }
        } else {
            withView {
                view!!.setDocumentError("")
            }
        }

        if (!birthdayValidation) {
            isValid = false

            withView {
                view!!.setBirthdayError(app.getString(R.string.invalid_birthday))
            }
        } else {
            withView {
                view!!.setBirthdayError("")
            }
        }

        if (isValid) {
            // Without an encoded store, the method returns quietly with no request and no message.
            val storeEncoded = AppSettings.default.storeEncoded ?: return

            // The token sent is the empty string until a refresh has succeeded.
            val observable = webservices.additionalUserInfo(AppSettings.default.brand, storeEncoded,
                    user!!.id!!, email, telephone, document, birthday, token!!)
                    .compose(DefaultSchedulers.transformer<LoginResponse>())

            // A second submit replaces this reference, so onDestroy cancels only the latest
            // request.
            subscription = observable.subscribe(OnProcessUpdateInfoSubscriber(this))
        }
    }

    /**
     * Loading is hidden first in both branches, and Fail and Error are handled the same way. The
     * response code is compared against the sign-up duplicate codes, and any other code gives the
     * generic message.
     */
    fun handleLoginResponse(response: LoginResponse) {
        withView {
            view!!.hideLoading()
        }

        if (response.statusType === Status.Fail || response.statusType === Status.Error) {
            val code = response.code

            if (code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                withView {
                    view!!.setDocumentError(app.getString(R.string.duplicate_document))
                }
            } else if (code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                withView {
                    view!!.setEmailError(app.getString(R.string.duplicate_email))
                }
            } else {
                withView {
                    view!!.showMessage(app.getString(R.string.generic_error))
                }
            }
        } else {
            // On success, data, user, token and accessToken are all read with !!.
            val loggedUser = response.data!!.user

            val loggedToken = response.data!!.token

            userRepository.saveUser(loggedUser!!, loggedToken!!.accessToken!!, callback = SaveLoggedUserCallback(this))
        }
    }

    /**
     * The query uses the repository's current user id, not the cached user. With no encoded store
     * it returns without a request.
     */
    private fun retrieveCurrentUserInfo() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        val observable = webservices.retrieveUser(AppSettings.default.brand, storeEncoded,
                userRepository.currentUserId())
                .compose(DefaultSchedulers.transformer<LoginResponse>())

        observable.subscribe(object : OnNextSubscriber<LoginResponse>() {
            override fun onNext(loginResponse: LoginResponse) {
                if (loginResponse.statusType === Status.Success && loginResponse.data != null && loginResponse.data?.user != null) {
                    // The token is stored before saving, so a later submit sends the fresh token.
                    token = loginResponse.data!!.token!!.accessToken

                    userRepository.saveUser(loginResponse.data!!.user!!, loginResponse.data!!.token!!.accessToken!!)

                    withView { fragment: FillAdditionalUserInfoFragment ->
                        fragment.showUserInfo(loginResponse)
                    }
                } else {
                    withView {
                        view!!.showMessage(app.getString(R.string.generic_error))
                    }
                }
            }

            // A failed request shows the same generic message as a non-success status.
            override fun onError(e: Throwable) {
                withView {
                    view!!.showMessage(app.getString(R.string.generic_error))
                }
            }
        })
    }

    private fun createWebservices() = DeliveryApplication.getWebservices()

    private fun createUserRepository() = UserRepository()
}
