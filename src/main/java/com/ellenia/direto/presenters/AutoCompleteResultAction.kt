package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address

/**
 * Shows the addresses a street search found, under the text that was typed.
 */
internal class AutoCompleteResultAction(
    private val addresses: List<Address>,
    private val presenter: MyStreetPresenter,
    private val typedStreet: String
) : (MyStreetFragment) -> Unit {

    /**
     * The typed text goes with the results so that the list can show what they were found for.
     */
    override fun invoke(fragment: MyStreetFragment) {
        fragment.showLocationList(addresses, typedStreet)
    }
}
