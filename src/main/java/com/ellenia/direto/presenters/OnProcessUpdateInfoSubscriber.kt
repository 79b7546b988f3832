package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.LoginResponse
import rx.Subscriber

/**
 * The answer to the filled-in account data: handled by the presenter, or the generic error when
 * the request fails.
 */
internal class OnProcessUpdateInfoSubscriber(
    private val presenter: FillAdditionalUserInfoPresenter
) : Subscriber<LoginResponse>() {

    override fun onNext(response: LoginResponse) = presenter.handleLoginResponse(response)

    /**
     * Nothing is left to do at the end, because every answer is handled in onNext.
     */
    override fun onCompleted() {}

    override fun onError(e: Throwable) = presenter.withView(OnProcessUpdateInfoOnErrorLambda(presenter))
}
