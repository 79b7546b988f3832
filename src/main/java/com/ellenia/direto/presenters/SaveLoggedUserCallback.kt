package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository

/**
 * Runs once the user of a finished second step (or of a filled-in account) is saved: the screen
 * closes with RESULT_OK.
 */
internal class SaveLoggedUserCallback(
    private val presenter: SimplePresenter<out SignUpSecondStepFragment>
) : () -> Unit {

    /**
     * withView takes a (V) -> Unit, which a presenter held as SimplePresenter<out ...> cannot
     * accept, so it is cast back to the fragment type first.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (presenter as SimplePresenter<SignUpSecondStepFragment>).withView { it.finishWithResult() }
    }
}

internal object OnHideLoading : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) = fragment.hideLoading()
}

/**
 * Each call builds a new UserRepository.
 */
internal object UserRepositoryProvider : () -> UserRepository {
    override fun invoke() = UserRepository()
}

/**
 * Each call builds a new StoreRepository; nothing is kept between calls.
 */
internal object CachedStoreRepositoryProvider : () -> StoreRepository {
    override fun invoke() = StoreRepository()
}
