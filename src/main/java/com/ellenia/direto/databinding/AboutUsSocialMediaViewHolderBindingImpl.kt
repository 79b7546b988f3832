/*
 * Binds an about-us social media row to an AboutUsSocialMediaViewModel: a title, the visibility of
 * the Facebook, Twitter and Instagram buttons, and a click handler on each that opens the matching
 * URL. LiveData changes and a new view model set bits in dirtyFlags and request a rebind.
 * executeBindings copies and clears the bits under the lock, then updates only the views whose
 * masks match. The three listener objects are created once and reused, and each rebind points them
 * at the current view model. The included title view's binding is invalidated, checked and
 * executed with this one.
 */
package com.ellenia.direto.databinding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.mahaloPoke.R

open class AboutUsSocialMediaViewHolderBindingImpl : AboutUsSocialMediaViewHolderBinding {
    
    /**
     * Each button keeps its own listener instance, created on the first bind with a view model.
     */
    private var twitterClickListener: com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl.OnClickListenerImpl? = null
    
    private var facebookClickListener: com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl.OnClickListenerImpl1? = null
    
    private var instagramClickListener: com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl.OnClickListenerImpl2? = null
    
    /**
     * Bits are 1 Facebook, 2 text, 4 visibility, 8 Twitter, 16 Instagram, 32 view model and 64
     * full invalidation. All bits start set.
     */
    private var dirtyFlags: Long = -1
    
    private val rootLayout: ConstraintLayout

    /**
     * Six slots cover indices 0 to 5. Slot 5 is the guideline mapped by id in sViewsWithIds.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component, view,
        mapBindings(component,
            view, 6, sIncludes, sViewsWithIds)
    )

    /**
     * Slots 1 to 5 go to the base class as the three buttons, the guideline and the included title
     * binding.
     */
    private constructor(
        component: DataBindingComponent?,
        view: View,
        bindings: Array<Any?>
    ) : super(
        component,
        view,
        bindings[1] as ImageButton,
        bindings[5] as Guideline,
        bindings[2] as ImageButton,
        bindings[4] as TitleViewBinding,
        bindings[3] as ImageButton
    ) {
        // Clears each bound button's and the root's tag after mapping. The guideline is left
        // untouched.
        facebookImageButton.setTag(null)
        instagramImageButton.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        setContainedBinding(this.titleView)
        twitterImageButton.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    final override fun invalidateAll() {
        synchronized(this) {
            // 64 alone matches every mask in executeBindings, so all buttons, listeners and the
            // title are rebound.
            dirtyFlags = 64
        }
        this.titleView.invalidateAll()
        requestRebind()
    }

    final override fun hasPendingBindings(): Boolean {
        // Reports pending work if any own bit is set or the included title binding has some.
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (this.titleView.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 2 is accepted; other ids return false.
        if (variableId == 2) {
            setViewModel(variable as AboutUsSocialMediaViewModel?)
            return true
        }
        return false
    }

    final override fun setViewModel(viewModel: AboutUsSocialMediaViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 32 is in every mask, so a new view model rebinds visibility, listeners and
            // title.
            dirtyFlags = dirtyFlags or 32
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    final override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // Slots match the updateLiveDataRegistration calls: 0 Facebook, 1 title text, 3 Twitter
        // and 4 Instagram. Only fieldId 0 sets a bit.
        return when (localFieldId) {
            0 -> onChangeViewModelFacebook(fieldId)
            1 -> onChangeViewModelText(fieldId)
            2 -> onChangeViewModelVisibility(fieldId)
            3 -> onChangeViewModelTwitter(fieldId)
            4 -> onChangeViewModelInstagram(fieldId)
            else -> false
        }
    }

    private fun onChangeViewModelFacebook(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelTwitter(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInstagram(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 16
            }
            return true
        }
        return false
    }

    final override fun executeBindings() {
        var dirtyFlags = 0.toLong()
        var viewModelTwitter: MutableLiveData<Boolean>? = null
        var viewModelText: MutableLiveData<String>? = null
        var viewModelFacebook: MutableLiveData<Boolean>? = null
        var viewModelInstagram: MutableLiveData<Boolean>? = null
        var javaLangObjectViewModelInstagramClickObject: OnClickListenerImpl2? = null
        var javaLangObjectViewModelTwitterClickObject: OnClickListenerImpl? = null
        var javaLangObjectViewModelFacebookClickObject: OnClickListenerImpl1? = null
        // Copies and clears the flags under the lock. Changes that arrive mid-pass set fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = viewModel
        // 0x7b joins bits 1, 2, 8, 16, 32 and 64. For example, a Twitter change alone (8) passes
        // only the 0x68 test, so only that button's visibility is rebound.
        if (dirtyFlags and 0x7bL != 0L) {
            if (dirtyFlags and 0x61L != 0L) {
                viewModelFacebook = viewModel?.facebookVisibility
                // Observing slot 0 routes later Facebook visibility changes back through
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelFacebook)
            }
            if (dirtyFlags and 0x62L != 0L) {
                viewModelText = viewModel?.title
                updateLiveDataRegistration(1, viewModelText)
            }
            // Listeners are wired only when the view model itself changes or on full invalidation,
            // not on LiveData changes.
            if (dirtyFlags and 0x60L != 0L) {
                // A null view model leaves all three listener locals null, which clears the
                // buttons' click handlers below.
                viewModel?.run {
                    var javaLangObjectViewModelTwitterClick =
                        twitterClickListener
                    if (javaLangObjectViewModelTwitterClick == null) {
                        javaLangObjectViewModelTwitterClick =
                            OnClickListenerImpl()
                        twitterClickListener =
                            javaLangObjectViewModelTwitterClick
                    }
                    javaLangObjectViewModelTwitterClick.viewModel = this
                    javaLangObjectViewModelTwitterClickObject = javaLangObjectViewModelTwitterClick
                }
                viewModel?.run {
                    var javaLangObjectViewModelFacebookClick =
                        facebookClickListener
                    if (javaLangObjectViewModelFacebookClick == null) {
                        javaLangObjectViewModelFacebookClick =
                            OnClickListenerImpl1()
                        facebookClickListener =
                            javaLangObjectViewModelFacebookClick
                    }
                    javaLangObjectViewModelFacebookClick.viewModel = this
                    javaLangObjectViewModelFacebookClickObject = javaLangObjectViewModelFacebookClick
                }
                viewModel?.run {
                    var javaLangObjectViewModelInstagramClick =
                        instagramClickListener
                    if (javaLangObjectViewModelInstagramClick == null) {
                        javaLangObjectViewModelInstagramClick =
                            OnClickListenerImpl2()
                        instagramClickListener =
                            javaLangObjectViewModelInstagramClick
                    }
                    javaLangObjectViewModelInstagramClick.viewModel = this
                    javaLangObjectViewModelInstagramClickObject = javaLangObjectViewModelInstagramClick
                }
            }
            if (dirtyFlags and 0x68L != 0L) {
                // A null view model yields null LiveData, which is passed on to both registration
                // and bindVisibility.
                viewModelTwitter = viewModel?.twitterVisibility
                updateLiveDataRegistration(3, viewModelTwitter)
            }
            // Instagram visibility is re-read on bit 16, a new view model, or full invalidation.
            if (dirtyFlags and 0x70L != 0L) {
                viewModelInstagram = viewModel?.instagramVisibility
                updateLiveDataRegistration(4, viewModelInstagram)
            }
        }
        if (dirtyFlags and 0x61L != 0L) {
            com.ellenia.direto.utils.bindVisibility(facebookImageButton,
                viewModelFacebook
            )
        }
        // All three listeners are set together because they share the 0x60 mask.
        if (dirtyFlags and 0x60L != 0L) {
            facebookImageButton.setOnClickListener(
                javaLangObjectViewModelFacebookClickObject
            )
            instagramImageButton.setOnClickListener(
                javaLangObjectViewModelInstagramClickObject
            )
            twitterImageButton.setOnClickListener(javaLangObjectViewModelTwitterClickObject)
        }
        if (dirtyFlags and 0x70L != 0L) {
            com.ellenia.direto.utils.bindVisibility(instagramImageButton,
                viewModelInstagram
            )
        }
        if (dirtyFlags and 0x62L != 0L) {
            titleView.setText(viewModelText)
        }
        if (dirtyFlags and 0x68L != 0L) {
            com.ellenia.direto.utils.bindVisibility(twitterImageButton,
                viewModelTwitter
            )
        }
        // Runs the title binding's pending work in the same pass.
        executeBindingsOn(titleView)
    }
    
    open class OnClickListenerImpl : View.OnClickListener {
        
        lateinit var viewModel: AboutUsSocialMediaViewModel
        override fun onClick(view: View) {
            // Empty URLs are ignored. Otherwise the URL opens with a view intent from the view's
            // activity, if there is one.
            val url = viewModel.twitterUrl
            if (url.isNotEmpty())
                view.getActivity()?.run { startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }
    
    open class OnClickListenerImpl1 : View.OnClickListener {
        
        lateinit var viewModel: AboutUsSocialMediaViewModel
        override fun onClick(view: View) {
            val viewModel = viewModel
            if (viewModel.facebookUrl.isNotEmpty()) {
                // Open the page in the Facebook app, falling back to the plain URL
                try {
                    // The Facebook URL is passed as the href of an app link first.
                    val appURI = "fb://facewebmodal/f?href=" + viewModel.facebookUrl
                    view.getActivity()?.startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(appURI)))
                } catch (e: ActivityNotFoundException) {
                    // Reached only when no app handles the app link. This second start runs
                    // outside the try.
                    val webURI = viewModel.facebookUrl
                    view.getActivity()?.startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(webURI)))
                }
            }
        }
    }
    
    open class OnClickListenerImpl2 : View.OnClickListener {
        
        lateinit var viewModel: AboutUsSocialMediaViewModel
        override fun onClick(view: View) {
            // Works like the Twitter handler, but with the Instagram URL.
            val uri = viewModel.instagramUrl
            if (uri.isNotEmpty())
                view.getActivity()?.run { startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(uri))) }
        }
    }

    companion object {
        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts?
        private val sViewsWithIds: SparseIntArray?

        init {
            sIncludes = ViewDataBinding.IncludedLayouts(6).apply {
                // The included title_view layout under the root at index 0 fills slot 4, which the
                // constructor casts to TitleViewBinding.
                setIncludes(0, arrayOf("title_view"), intArrayOf(4), intArrayOf(R.layout.title_view))
            }
            sViewsWithIds = SparseIntArray().apply {
                // Maps the guideline's id to slot 5, the Guideline argument.
                put(R.id.guidelineLeft, 5)
            }
        }
    }
}
