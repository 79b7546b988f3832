package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressParentFragment

/**
 * The address screen around the tabs has no work of its own: each tab has its presenter.
 */
class AddressParentPresenter : SimplePresenter<AddressParentFragment>()
