/*
 * Binds one list row that opens the terms page: tapping the action layout starts a web view
 * activity with the view model's terms URL and a fixed title. The constructor places the row's
 * views by index, clears their tags and calls invalidateAll, so the first executeBindings applies
 * the tinted icon background and attaches the click listener. setViewModel sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then runs only the
 * steps those bits select. The row observes no fields, so onFieldChange never schedules any work.
 */
package com.ellenia.direto.databinding

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.adapters.ViewBindingAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.mahaloPoke.R

class AboutUsTermsOfUseViewHolderBindingImpl : AboutUsTermsOfUseViewHolderBinding {

    /**
     * Created once and reused on later rebinds; only its view model reference is replaced.
     */
    private var mOnClickListener: OnClickListenerImpl? = null

    // 0x1: view model changed, 0x2: everything invalidated
    private var mDirtyFlags = (-1).toLong()
    private val mContentLayout: androidx.constraintlayout.widget.ConstraintLayout
    private val mActionLayout: androidx.constraintlayout.widget.ConstraintLayout

    constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: android.view.View
    ) : this(
            bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(
            bindingComponent,
            root, 4, sIncludes,
            sViewsWithIds
    )
    )

    private constructor(
            bindingComponent: androidx.databinding.DataBindingComponent?,
            root: android.view.View,
            bindings: Array<Any?>
    ) : super(
            bindingComponent, root,
            bindings[2] as android.widget.ImageView,
            bindings[3] as android.widget.TextView
    ) {

        // Clearing the tags leaves them free once mapBindings has used them to place the views.
        icon.tag = null
        mContentLayout = bindings[0] as androidx.constraintlayout.widget.ConstraintLayout
        mContentLayout.tag = null
        mActionLayout = bindings[1] as androidx.constraintlayout.widget.ConstraintLayout
        mActionLayout.tag = null
        setRootTag(root)
        // Schedules the first full bind, which is the only time the icon background is set.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough: 0x2 is inside every mask in executeBindings, so it
            // forces every step.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other id returns false and leaves the binding unchanged. A value of the wrong type
        // makes the cast throw.
        if (variableId == 2) {
            setViewModel(variable as AboutUsTermsOfUseViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: AboutUsTermsOfUseViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        // Property id 2 is the same id that setVariable accepts.
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a change that arrives during
            // the bind sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        // 0x3 joins both bits, so the listener is refreshed when the view model is replaced and on
        // full invalidation.
        val viewModelFlags = dirtyFlags and 0x3L
        var clickListener: OnClickListenerImpl? = null
        // With a null view model clickListener stays null, and the step below then removes the
        // action layout's click handler.
        if (viewModelFlags != 0L && viewModel != null) {
            var listener = mOnClickListener
            if (listener == null) {
                listener = OnClickListenerImpl()
                mOnClickListener = listener
            }
            listener.mViewModel = viewModel
            clickListener = listener
        }
        // The icon background depends on no variable, so it is applied only on full invalidation.
        if (dirtyFlags and 0x2L != 0L) {
            ViewBindingAdapter.setBackground(icon, DrawableHelper.tint(AppCompatResources.getDrawable(icon.context, R.drawable.open_in_new)))
        }
        if (viewModelFlags != 0L) {
            mActionLayout.setOnClickListener(clickListener)
        }
    }

    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * mViewModel is set before the listener is attached, so the non-null assertion in onClick
     * holds. An empty termsUrl, or a view with no activity found, makes the tap do nothing.
     */
    class OnClickListenerImpl : View.OnClickListener {
        var mViewModel: AboutUsTermsOfUseViewModel? = null

        override fun onClick(view: View) {
            val viewModel = mViewModel!!
            if (viewModel.termsUrl.isNotEmpty()) {
                val activity = view.findActivity() ?: return
                val title = BaseViewModel.app.resources.getString(R.string.terms_and_policies)
                activity.startActivity(IntentsFactory.createToolBarWebViewIntent(activity, viewModel.termsUrl, title))
            }
        }
    }

    companion object {

        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: android.util.SparseIntArray?

        init {
            sViewsWithIds = android.util.SparseIntArray()
            sViewsWithIds!!.put(R.id.textView, 3)
        }
    }
}
