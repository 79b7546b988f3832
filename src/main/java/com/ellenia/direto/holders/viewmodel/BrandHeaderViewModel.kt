/*
 * Builds the display state for a brand header cell from a BrandCellData.Header. The constructor
 * posts the title, logo, subtitle and layout values once. It then keeps the account line in step
 * with the user LiveData from UserRepository. The user observer is registered in init and removed
 * in onCleared, so the account fields keep changing for as long as the view model lives.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.mahaloPoke.R

class BrandHeaderViewModel(private val data: BrandCellData.Header, val brandViewModel: BrandViewModel?) : BaseViewModel() {

    val title = MutableLiveData<String>()
    val id = MutableLiveData<String>()
    val logoSize = MutableLiveData<Int>()
    val showLogo = MutableLiveData<Boolean>()
    val showPlaceholder = MutableLiveData<Boolean>()
    val subtitle = MutableLiveData<String>()
    val layoutInfo = MutableLiveData<LayoutInfo>()
    val userName = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val showAccessMessage = MutableLiveData<Boolean>()
    val showLoggedIn = MutableLiveData<Boolean>()

    // Read by the header binding: the brand content and the location icon show; a tap on the
    // location bar while the store list has a location sets addressClicked
    @JvmField val contentVisible = MutableLiveData(true)
    @JvmField val locationIconVisible = MutableLiveData(true)
    @JvmField val statusColor = MutableLiveData<Int>()
    @JvmField val addressClicked = MutableLiveData<Boolean>()
    val currentLocation get() = brandViewModel?.location

    /**
     * Last user delivered by userObserver; null while signed out or before the first delivery
     * arrives.
     */
    var user: User? = null

    val userRepository: UserRepository by lazy {
        UserRepository()
    }

    /**
     * Maps the user to the account line. With no user, the name slot shows the access-account
     * prompt and showAccessMessage is true; otherwise the user's name shows and showLoggedIn is
     * true, so the two flags are always opposite.
     */
    private val userObserver = Observer<User?> {
        this.user = it
        if (it == null) {
            userName.value = app.getString(R.string.access_account)
            showAccessMessage.value = true
            showLoggedIn.value = false
        } else {
            userName.value = it.name
            showAccessMessage.value = false
            showLoggedIn.value = true
        }
    }

    init {
        this.title.postValue(data.title)
        // A missing settings object counts as a square logo.
        val isSquare = data.settings?.logoIsSquare ?: true
        val backgroundColor = data.settings?.background
        var parsedBackgroundColor: Int? = null
        // Only a non-empty color string is parsed; Color.parseColor throws on text it cannot read,
        // which would fail construction.
        if (!data.settings?.color.isNullOrEmpty()) {
            parsedBackgroundColor = Color.parseColor(data.settings?.color)
        }

        this.logoSize.postValue(if (isSquare) 50.dpToPx() else 32.dpToPx())

        // A URL containing placeholder_logo.png counts as no logo. For example, a square real logo
        // gives showLogo true at 50dp, a non-square one gives showPlaceholder true at 32dp, and no
        // logo hides both and shows the subtitle.
        val logoCondition = !data.logo.isNullOrEmpty() && !data.logo!!.contains("placeholder_logo.png")
        if (logoCondition) {
            this.showLogo.postValue(isSquare)
            this.showPlaceholder.postValue(!isSquare)
            this.subtitle.postValue("")
        } else {
            this.showLogo.postValue(false)
            this.showPlaceholder.postValue(false)
            this.subtitle.postValue(data.subtitle)
            // This replaces the 50dp posted above for square settings; when posts pile up before
            // the main thread runs, postValue delivers only the latest value.
            this.logoSize.postValue(32.dpToPx())
        }

        // Carries both the raw background string and the parsed color, which is null when no color
        // was given.
        this.layoutInfo.postValue(LayoutInfo(data.logo, backgroundColor, parsedBackgroundColor, isSquare))
        this.id.postValue(data.id)

        userRepository
            .userLiveData()
            .observeForever(userObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed here.
        userRepository.userLiveData().removeObserver(userObserver)
    }

    data class LayoutInfo(val logo: String?, val background: String?, val color: Int?, val isSquare: Boolean)
}
