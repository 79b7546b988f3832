/*
 * Builds the profile screen as one flat list of ProfileItems, where each row's Sections value is
 * also its view type. The reload methods add the sections in a fixed order: a user info title with
 * four fields, then addresses, cards and the "more" options. Each section goes right after the
 * last row of the sections before it. Rows carry callbacks from the fragment for their holders to
 * call. Every change to items is paired with a notification inside runUpdate, so items and the
 * RecyclerView stay in step.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.holders.AddressesViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ProfileMoreViewHolder
import com.ellenia.direto.holders.ProfileSectionHeaderViewHolder
import com.ellenia.direto.holders.UserCardsViewHolder
import com.ellenia.direto.holders.profile.UserInfoViewHolder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.mahaloPoke.R

/**
 * profileFragment supplies the strings, colors and option callbacks; recyclerView is only handed
 * back through getRecyclerView.
 */
class ProfileAdapter(private val profileFragment: ProfileFragment, private var recyclerView: RecyclerView?): DeliveryAdapter() {


    /**
     * value is what getItemViewType returns and onCreateViewHolder matches; SECTION_TITLE rows
     * head the info, address and card sections.
     */
    enum class Sections(val value: Int) {
        SECTION_TITLE(0),
        INFO(1),
        ADDRESSES(2),
        CREDITCARDS(3),
        MORE(4)
    }

    enum class UserInfoTypes {
        NAME,
        DOCUMENT,
        PHONE,
        EMAIL
    }

    /**
     * warning defaults to true; only the DOCUMENT row computes it, from
     * ValidationUtil.isValidDocument, with a null document checked as "".
     */
    class UserInfoValues(val type: UserInfoTypes, var value: String?, val saveUserInfo: (UserInfoValues) -> Unit, val warning: Boolean = true)

    /**
     * A null address marks the row used for adding a new address; selected is set on the row equal
     * to the cart address.
     */
    class ProfileAddress(val address: Address?,
                         val selectAddress: (Address) -> Unit,
                         val addNewAddress: () -> Unit,
                         var selected: Boolean = false)

    class ProfileCard(val card: Card, val removerCard: (Card) -> Unit)

    /**
     * type decides which fields matter: title for headers, userInfo for INFO, addressItem for
     * ADDRESSES, cardItem for CREDITCARDS, and title, action and color for MORE rows.
     */
    class ProfileItems(val type: Sections,
                       var color: Int? = null,
                       val title: String? = null,
                       val userInfo: UserInfoValues? = null,
                       val addressItem: ProfileAddress? = null,
                       val cardItem: ProfileCard? = null,
                       val action: (() -> Unit)? = null) {
        /**
         * Set only by addErrorUserInfo, on the INFO row whose field type matches.
         */
        var error: String? = null
    }

    /**
     * Kept in display order, so adapter positions index straight into this list.
     */
    private val items = ArrayList<ProfileItems>()

    /**
     * Any view type not in Sections falls back to the user info layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: BaseViewHolder

        if (viewType == Sections.SECTION_TITLE.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_section_header, parent, false)
            holder = ProfileSectionHeaderViewHolder(view)
        } else if (viewType == Sections.INFO.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_info, parent, false)
            holder = UserInfoViewHolder(view)
        } else if (viewType == Sections.ADDRESSES.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_addresses, parent, false)
            holder = AddressesViewHolder(view)
        } else if (viewType == Sections.CREDITCARDS.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_card, parent, false)
            holder = UserCardsViewHolder(view)
        } else if (viewType == Sections.MORE.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_options, parent, false)
            holder = ProfileMoreViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_info, parent, false)
            holder = UserInfoViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created above binds a ProfileItems.
        val item = items[position]
        (holder as BaseViewHolder).bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the row's Sections value, which onCreateViewHolder matches to pick a layout.
     */
    override fun getItemViewType(position: Int):Int {
        return items[position].type.value
    }

    /**
     * When INFO rows already exist, their values are overwritten in place from user and each row
     * is notified. In that case onSaveUserInfo is ignored and the rows keep the callback they were
     * built with. Otherwise, the title and the four field rows are inserted at the top.
     */
    fun reloadUserInfo(user: User?, onSaveUserInfo:  (UserInfoValues) -> Unit) {

        var needRemove = true
        items.forEachIndexed { index, i ->
            if (i.type == Sections.INFO) {

                if (i.userInfo?.type != null) {
                    when (i.userInfo.type) {
                        UserInfoTypes.PHONE -> {
                            i.userInfo.value = user?.phone
                        }

                        UserInfoTypes.DOCUMENT -> {
                            i.userInfo.value = user?.document
                        }

                        UserInfoTypes.EMAIL -> {
                            i.userInfo.value = user?.email
                        }

                        UserInfoTypes.NAME -> {
                            i.userInfo.value = user?.fullName()
                        }
                    }
                }

                runUpdate {
                    notifyChanged(index)
                }

                needRemove = false
            }
        }

        // needRemove stays true only when no INFO row exists, that is, on the first load.
        if (needRemove) {
            val list = mutableListOf<ProfileAdapter.UserInfoValues>()

            list.add(ProfileAdapter.UserInfoValues(ProfileAdapter.UserInfoTypes.NAME, user?.fullName(), onSaveUserInfo))
            list.add(ProfileAdapter.UserInfoValues(ProfileAdapter.UserInfoTypes.DOCUMENT, user?.document, onSaveUserInfo, (!ValidationUtil.isValidDocument(user?.document ?: ""))))
            list.add(ProfileAdapter.UserInfoValues(ProfileAdapter.UserInfoTypes.PHONE, user?.phone, onSaveUserInfo))
            list.add(ProfileAdapter.UserInfoValues(ProfileAdapter.UserInfoTypes.EMAIL, user?.email, onSaveUserInfo))

            // Each row is inserted at 0 in reverse order, so the fields end up NAME, DOCUMENT,
            // PHONE, EMAIL. The title then goes above them: title at 0, fields at 1 to 4.
            for (i in list.reversed()) {
                items.add(0, ProfileItems(type = Sections.INFO, userInfo = i))
                runUpdate {
                    notifyInserted(0)
                }
            }

            items.add(0, ProfileItems(Sections.SECTION_TITLE, title = profileFragment.getString(R.string.user_info_section_title)))
            runUpdate {
                notifyInserted(0)
            }
        }
    }

    fun notifyUserInfoChanged() {
        runUpdate {
            // values().size is 4, so this passes 5: the title row plus the four field rows at the
            // top.
            notifyRangeChanged(ProfileAdapter.UserInfoTypes.values().size + 1)
        }
    }

    /**
     * Matches rows by field type, not by instance. Every match sets its error, and the last
     * match's position is notified.
     */
    fun addErrorUserInfo(userInfo: UserInfoValues, error: String) {

        var index = 0
        var item = 0
        for (i in items) {
            // index counts rows visited, so index - 1 is the position of the current row. If
            // nothing matches, item stays 0.
            index++
            if (i.type == Sections.INFO) {
                if (i.userInfo?.type == userInfo.type) {
                    i.error = error
                    item = index - 1
                }
            }
        }

        runUpdate {
            notifyChanged(item)
        }
    }

    /**
     * Builds the address section only when no ADDRESSES row exists yet; otherwise it does nothing.
     * infoIndex ends at the last INFO row, and the section starts right after it.
     */
    fun reloadAddress(list: List<Address>?, selectAddress: (Address) -> Unit, addNewAddress: () -> Unit) {

        var index = 0
        var needRemove = true
        var infoIndex = -1

        for (i in items) {

            if (i.type == Sections.INFO) {
                infoIndex = index
            }

            if (i.type == Sections.ADDRESSES) {
                needRemove = false
            }
            index++
        }

        if (needRemove) {
            // Each later insert reuses this index and pushes earlier rows down. With info rows at
            // 1 to 4 and addresses A and B, the result is: title at 5, A at 6, B at 7, the add-new
            // row at 8.
            infoIndex++
            val emptyAddress = ProfileItems(type = Sections.ADDRESSES, addressItem = ProfileAddress(null, selectAddress, addNewAddress))
            items.add(infoIndex, emptyAddress)
            runUpdate {
                notifyInserted(infoIndex)
            }
            // A null list leaves just the add-new row, with no section title.
            if (list == null) return

            for (i in list.reversed()) {
                val address = ProfileItems(type = Sections.ADDRESSES,  addressItem = ProfileAddress(i, selectAddress, addNewAddress))
                items.add(infoIndex, address)
                runUpdate {
                    notifyInserted(infoIndex)
                }
            }

            items.add(infoIndex, ProfileItems(Sections.SECTION_TITLE, title = profileFragment.getString(R.string.addresses_section_title)))

            runUpdate {
                notifyInserted(infoIndex)
            }
        }
    }

    // Addresses not listed yet go above the address-less row; with no address rows at all, the
    // section is built
    fun addAddresses(list: List<Address>, selectAddress: (Address) -> Unit, addNewAddress: () -> Unit) {
        // addIndex is the add-new row. Inserting at addIndex + i keeps the new addresses in list
        // order just above it.
        val addIndex = items.indexOfFirst { it.type == Sections.ADDRESSES && it.addressItem?.address == null }
        if (addIndex < 0) return reloadAddress(list, selectAddress, addNewAddress)
        // Addresses already shown, compared by equality, are skipped, and i counts only the ones
        // kept.
        list.filter { address -> items.none { it.addressItem?.address == address } }.forEachIndexed { i, address ->
            items.add(addIndex + i, ProfileItems(type = Sections.ADDRESSES, addressItem = ProfileAddress(address, selectAddress, addNewAddress)))
            runUpdate {
                notifyInserted(addIndex + i)
            }
        }
    }

    /**
     * Clears selected on every address row and marks the first row equal to cartAddress. Matching
     * stops at the first such row or at the add-new row, whichever comes first.
     */
    fun selectAddress(cartAddress: Address, selectAddress: (Address) -> Unit, addNewAddress: () -> Unit) {

        var addIndex = -1
        var cartAdded = false

        items.forEachIndexed { index, i ->
            if (i.type == Sections.ADDRESSES) {

                if (i.addressItem?.selected == true) {
                    i.addressItem.selected = false
                    runUpdate {
                        notifyChanged(index)
                    }
                }

                if (!cartAdded) {
                    if (i.addressItem?.address != null && i.addressItem.address == cartAddress) {
                        i.addressItem.selected = true
                        runUpdate {
                            notifyChanged(index)
                        }
                        cartAdded = true
                    } else if (i.addressItem?.address == null) {
                        addIndex = index
                        cartAdded = true
                    }
                }
            }
        }

        // addIndex stays -1 when a matching row was found first or when there is no add-new row.
        // In those cases nothing is inserted.
        if (addIndex < 0) return

        // When the add-new row came first, cartAddress is inserted above it already selected,
        // unless it is empty.
        if (!cartAddress.isEmpty()) {
            val address = ProfileAddress(cartAddress, selectAddress, addNewAddress, true)
            val item = ProfileItems(type = Sections.ADDRESSES, addressItem = address)
            items.add(addIndex, item)
            runUpdate {
                notifyInserted(addIndex)
            }
        }
    }

    /**
     * Replaces every card row. addressesIndex is the last INFO or ADDRESSES row before the first
     * card row.
     */
    fun reloadCards(cards: List<Card>, removeCard: (Card) -> Unit) {

        var index = 0
        var needRemove = true
        var addressesIndex = -1

        for (i in items) {

            if (i.type == Sections.INFO || i.type == Sections.ADDRESSES) {
                addressesIndex = index
            }

            if (i.type == Sections.CREDITCARDS) {
                needRemove = false
                break
            }
            index++
        }

        // Only card rows are removed; an existing card header stays in place.
        items.removeAll { it.type == Sections.CREDITCARDS }
        // An existing header sits at addressesIndex + 1, so cards start one row lower. Example:
        // last address at 8 with no header gives cards at 9; the new header then goes to 9 and the
        // cards move to 10.
        val cardsIndex = addressesIndex + if (needRemove) 1 else 2

        if (cards.isEmpty()) {

            // Removing header
            if (addressesIndex + 1 < items.size &&
                    items[addressesIndex + 1].type == Sections.SECTION_TITLE) {
                items.removeAt(addressesIndex + 1)
            }

        } else {

            for (card in cards.reversed()) {
                val item = ProfileItems(type = Sections.CREDITCARDS, cardItem = ProfileCard(card, removeCard))
                items.add(cardsIndex, item)
            }

            // Adding Header
            if (needRemove) {
                items.add(cardsIndex, ProfileItems(Sections.SECTION_TITLE, title = profileFragment.getString(R.string.cards)))
            }
        }

        // Items moved by several inserts and removes, so the whole list is notified at once.
        runUpdate {
            notifyAllChanged()
        }
    }

    /**
     * Adds the options only once: the scan returns as soon as any MORE row exists. The options go
     * right after the last info, address or card row.
     */
    fun reloadOtherOptions() {

        var index = 0
        var creditCardsIndex = -1
        for (i in items) {
            if (i.type == Sections.INFO || i.type == Sections.ADDRESSES ||i.type == Sections.CREDITCARDS) {
                creditCardsIndex = index
            }

            if (i.type == Sections.MORE) {
                return
            }
            index++
        }

        creditCardsIndex += 1

        // Each option is inserted at the same index, so the final order is change password,
        // promotional emails, logout, and then delete account, which is drawn in red.
        items.add(creditCardsIndex, ProfileItems(type = Sections.MORE, title = profileFragment.getString(R.string.delete_account).trim(), action = profileFragment.onShowDeleteAccountWarning, color = profileFragment.resources.getColor(R.color.red)))
        runUpdate {
            notifyInserted(creditCardsIndex)
        }
        items.add(creditCardsIndex, ProfileItems(type = Sections.MORE, title = profileFragment.getString(R.string.logout).trim(), action = profileFragment.onLogout))
        runUpdate {
            notifyInserted(creditCardsIndex)
        }
        items.add(creditCardsIndex, ProfileItems(type = Sections.MORE, title = profileFragment.getString(R.string.promotional_emails).trim(), action = profileFragment.onChangeOptouts))
        runUpdate {
            notifyInserted(creditCardsIndex)
        }
        items.add(creditCardsIndex, ProfileItems(type = Sections.MORE, title = profileFragment.getString(R.string.change_password).trim(), action = profileFragment.onChangePassword))
        runUpdate {
            notifyInserted(creditCardsIndex)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Only the first address row equal to address is notified; items is left unchanged.
     */
    fun refreshAddress(address: Address) {

        var index = 0

        for (i in items) {
            if (i.type != Sections.ADDRESSES || i.addressItem?.address != address) {
                // index advances only past rows that don't match, so at the match it equals that
                // row's position.
                index++
                continue
            }

            runUpdate {
                notifyChanged(index)
            }
            break
        }

    }

    /**
     * Uses the same scan as refreshAddress, then removes only the first matching row.
     */
    fun removeAddress(address: Address) {

        var index = 0

        for (i in items) {
            if (i.type != Sections.ADDRESSES || i.addressItem?.address != address) {
                index++
                continue
            }

            runUpdate {
                notifyRemoved(index)
            }

            items.removeAt(index)
            break
        }
    }

    fun removeCard(card: Card) {

        // Finds the first card row whose card equals card.
        val index = items.indexOfFirst { it.type == Sections.CREDITCARDS && it.cardItem?.card == card }
        if (index >= 0) {
            runUpdate {
                notifyRemoved(index)
            }

            items.removeAt(index)
            // Last card gone: also remove the section header above it
            val empty = items.none { it.type == Sections.CREDITCARDS }
            if(empty) {
                runUpdate {
                    notifyRemoved(index - 1)
                }
                items.removeAt(index - 1)
            }
        }
    }
}
