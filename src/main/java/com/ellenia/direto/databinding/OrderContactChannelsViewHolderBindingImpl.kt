/*
 * Keeps a contact-channels row in step with an OrderContactChannelsViewModel. It shows the view
 * model's text LiveData in a text view, enables or disables three buttons from three Boolean
 * LiveData, and makes each button start an intent for its channel. setViewModel and onFieldChange
 * only OR bits into mDirtyFlags under a lock and then request a rebind. executeBindings then takes
 * and clears those bits and touches only the views whose mask matches. Each LiveData is registered
 * under a fixed slot number, and that same number comes back as the localFieldId in onFieldChange.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.utils.bindEnabled
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.setBackgroundDrawable
import com.ellenia.direto.utils.setIconDrawable
import com.ellenia.mahaloPoke.BR
import com.ellenia.mahaloPoke.R

/**
 * Receives every view from the array that mapBindings builds. Slot 0 is the root, slots 1 to 4 are
 * the bound views whose tags init clears, and slots 5 to 8 are the views registered in
 * sViewsWithIds. Each index cast here has to keep naming the same view as that numbering.
 */
class OrderContactChannelsViewHolderBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : OrderContactChannelsViewHolderBinding(bindingComponent, root, bindings.get(6) as ConstraintLayout, bindings.get(8) as TextView, bindings.get(5) as ConstraintLayout, bindings.get(7) as Guideline, bindings.get(1) as Button, bindings.get(4) as TextView, bindings.get(2) as Button, bindings.get(3) as Button) {
    // Dirty bits: 0x1 text, 0x2 email enabled, 0x4 phone enabled, 0x8 whatsapp enabled,
    // 0x10 view model, 0x20 static drawables
    private var mDirtyFlags: Long = -1L
    private val mRoot: ConstraintLayout
    /**
     * Created on the first bind that has a view model and then reused. setValue swaps the view
     * model it reports to, and the phone and whatsapp listeners below follow the same pattern.
     */
    private var mEmailListener: OnClickListenerImpl? = null
    private var mPhoneListener: OnClickListenerImpl1? = null
    private var mWhatsappListener: OnClickListenerImpl2? = null

    /**
     * 9 is the size of the view array, covering indices 0 to 8. The ids in sViewsWithIds land at
     * their mapped indices.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    /**
     * Only BR.viewModel is accepted. Any other id returns false, telling the caller the variable
     * is not part of this layout. A value of another type under that id makes the cast throw.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderContactChannelsViewModel?)
            return true
        }
        return false
    }

    /**
     * Sets bit 0x10, which every view-model mask in executeBindings (48, 49, 50, 52 and 56)
     * includes. As a result, the next pass re-reads and re-registers all four LiveData and rebinds
     * all three listeners.
     */
    override fun setViewModel(viewModel: OrderContactChannelsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * True while any bit is pending, including right after construction, because init ends with
     * invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Sets only 0x20, but every mask in executeBindings includes 0x20, so this still forces a full
     * pass over drawables, listeners, text and all three enabled states. It replaces the pending
     * bits rather than ORing them, and the full pass covers those bits anyway.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * Slot numbers match the registrations in executeBindings: 0 text, 1 email enabled, 2 phone
     * enabled, 3 whatsapp enabled. Returning true makes the base class schedule a rebind, and an
     * unknown slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelText(fieldId)
            }
            1 -> {
                return onChangeViewModelEmailEnabled(fieldId)
            }
            2 -> {
                return onChangeViewModelPhoneEnabled(fieldId)
            }
            3 -> {
                return onChangeViewModelWhatsappEnabled(fieldId)
            }
        }
        return false
    }

    /**
     * Only a whole-value change (BR._all) marks the text bit. Any other field id returns false and
     * requests nothing, and the three handlers below keep the same rule.
     */
    private fun onChangeViewModelText(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    private fun onChangeViewModelEmailEnabled(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }

    private fun onChangeViewModelPhoneEnabled(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }

    private fun onChangeViewModelWhatsappEnabled(fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }

    /**
     * Takes and clears the pending bits under the lock before touching any view. A change that
     * arrives mid-pass therefore sets a fresh bit and leads to another pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: OrderContactChannelsViewModel? = this.viewModel
        var viewModelPhoneEnabled: MutableLiveData<Boolean>? = null
        var viewModelText: MutableLiveData<String>? = null
        var viewModelEmailEnabled: MutableLiveData<Boolean>? = null
        var mViewModelWhatsappEnabled: MutableLiveData<Boolean>? = null
        var mEmailListenerViewModel: OnClickListenerImpl? = null
        var mPhoneListenerViewModel: OnClickListenerImpl1? = null
        var mWhatsappListenerViewModel: OnClickListenerImpl2? = null
        // 63 is all six bits, so no view is touched unless something is pending.
        if ((dirtyFlags and 63L) != 0L) {
            // 49 is the text bit 0x1 plus view model 0x10 and full invalidation 0x20. For example,
            // an email-enabled change alone leaves 0x2. 0x2 and 49 is 0, so the text is skipped,
            // while 0x2 and 50 is 2, so the email button is rebound.
            if ((dirtyFlags and 49L) != 0L) {
                if (viewModel != null) {
                    viewModelText = viewModel.text
                }
                // Registering under slot 0 routes later changes of this LiveData back as
                // onFieldChange with id 0. With a null view model, the null unregisters whatever
                // was registered there before.
                updateLiveDataRegistration(0, viewModelText)
            }
            if ((dirtyFlags and 50L) != 0L) {
                if (viewModel != null) {
                    viewModelEmailEnabled = viewModel.emailEnabled
                }
                updateLiveDataRegistration(1, viewModelEmailEnabled)
            }
            if ((dirtyFlags and 52L) != 0L) {
                if (viewModel != null) {
                    viewModelPhoneEnabled = viewModel.phoneEnabled
                }
                updateLiveDataRegistration(2, viewModelPhoneEnabled)
            }
            if ((dirtyFlags and 56L) != 0L) {
                if (viewModel != null) {
                    mViewModelWhatsappEnabled = viewModel.whatsappEnabled
                }
                updateLiveDataRegistration(3, mViewModelWhatsappEnabled)
            }
            // 48 covers only the view-model and full-invalidation bits. With a null view model the
            // listener locals stay null, so the setOnClickListener calls below clear the buttons'
            // listeners.
            if ((dirtyFlags and 48L) != 0L && viewModel != null) {
                var mEmailListener = this.mEmailListener
                if (mEmailListener == null) {
                    mEmailListener = OnClickListenerImpl()
                    this.mEmailListener = mEmailListener
                }
                mEmailListenerViewModel = mEmailListener.setValue(viewModel)
                var mPhoneListener = this.mPhoneListener
                if (mPhoneListener == null) {
                    mPhoneListener = OnClickListenerImpl1()
                    this.mPhoneListener = mPhoneListener
                }
                mPhoneListenerViewModel = mPhoneListener.setValue(viewModel)
                var mWhatsappListener = this.mWhatsappListener
                if (mWhatsappListener == null) {
                    mWhatsappListener = OnClickListenerImpl2()
                    this.mWhatsappListener = mWhatsappListener
                }
                mWhatsappListenerViewModel = mWhatsappListener.setValue(viewModel)
            }
        }
        // Drawables depend on no view model, so they are set only on a full invalidation, which
        // init triggers once.
        if ((dirtyFlags and 32L) != 0L) {
            setBackgroundDrawable(mEmailButton, AppCompatResources.getDrawable(mEmailButton.context, R.drawable.oval))
            setIconDrawable(mEmailButton, AppCompatResources.getDrawable(mEmailButton.context, R.drawable.ic_mail))
            setBackgroundDrawable(mPhoneButton, AppCompatResources.getDrawable(mPhoneButton.context, R.drawable.oval))
            setIconDrawable(mPhoneButton, AppCompatResources.getDrawable(mPhoneButton.context, R.drawable.ic_phone))
            setBackgroundDrawable(mWhatsappButton, AppCompatResources.getDrawable(mWhatsappButton.context, R.drawable.oval))
            setIconDrawable(mWhatsappButton, AppCompatResources.getDrawable(mWhatsappButton.context, R.drawable.ic_whatsapp))
        }
        if ((dirtyFlags and 50L) != 0L) {
            bindEnabled(mEmailButton, viewModelEmailEnabled)
        }
        if ((dirtyFlags and 48L) != 0L) {
            mEmailButton.setOnClickListener(mEmailListenerViewModel)
            mPhoneButton.setOnClickListener(mPhoneListenerViewModel)
            mWhatsappButton.setOnClickListener(mWhatsappListenerViewModel)
        }
        if ((dirtyFlags and 49L) != 0L) {
            bindText(mContactText, viewModelText)
        }
        if ((dirtyFlags and 52L) != 0L) {
            bindEnabled(mPhoneButton, viewModelPhoneEnabled)
        }
        if ((dirtyFlags and 56L) != 0L) {
            bindEnabled(mWhatsappButton, mViewModelWhatsappEnabled)
        }
    }

    /**
     * setValue returns null for a null view model, so its result can go straight to
     * setOnClickListener and clear it.
     */
    class OnClickListenerImpl2 : View.OnClickListener {
        private var value: OrderContactChannelsViewModel? = null
        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl2? {
            this.value = value
            if (value == null) {
                return null
            }
            return this
        }

        /**
         * value is set whenever this listener is attached, because executeBindings attaches it
         * only after setValue with a non-null view model. An empty whatsapp string, or a view for
         * which findActivity returns null, makes the click do nothing.
         */
        override fun onClick(view: View) {
            val viewModel = this.value!!
            if (viewModel.whatsapp.isNotEmpty()) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createWhatsAppIntent(viewModel.whatsapp))
                }
            }
        }
    }

    class OnClickListenerImpl1 : View.OnClickListener {
        private var value: OrderContactChannelsViewModel? = null
        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl1? {
            this.value = value
            if (value == null) {
                return null
            }
            return this
        }

        /**
         * Same rule as the whatsapp listener: an empty phone string or no activity found makes the
         * click do nothing.
         */
        override fun onClick(view: View) {
            val viewModel = this.value!!
            if (viewModel.phone.isNotEmpty()) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createDialIntent(viewModel.phone))
                }
            }
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        private var value: OrderContactChannelsViewModel? = null
        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl? {
            this.value = value
            if (value == null) {
                return null
            }
            return this
        }

        /**
         * An empty email string or no activity found from the view makes the click do nothing.
         */
        override fun onClick(view: View) {
            val viewModel = this.value!!
            if (viewModel.email.isNotEmpty()) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createEmailIntent(viewModel.email))
                }
            }
        }
    }

    /**
     * Views that have ids but no bindings. mapBindings places them at array indices 5 to 8 so the
     * constructor can hand them to the superclass.
     */
    companion object {
        private val sViewsWithIds: SparseIntArray = SparseIntArray()
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        init {
            sViewsWithIds.put(R.id.content, 5)
            sViewsWithIds.put(R.id.constraintLayout, 6)
            sViewsWithIds.put(R.id.guideline, 7)
            sViewsWithIds.put(R.id.contactUs, 8)
        }
    }

    /**
     * Clears the layout tags that mapBindings used to find the root and the four bound views, and
     * ties this binding to root through setRootTag. It ends with invalidateAll, so the first
     * executeBindings applies drawables, listeners and all LiveData.
     */
    init {
        mRoot = bindings[0] as ConstraintLayout
        mRoot.setTag(null)
        mEmailButton.setTag(null)
        mContactText.setTag(null)
        mPhoneButton.setTag(null)
        mWhatsappButton.setTag(null)
        setRootTag(root)
        invalidateAll()
    }
}
