/*
 * Binds the menu screen layout to a MenuViewModel. Each of six LiveData fields on the view model
 * owns one dirty bit (0x1 to 0x20), the view model itself owns 0x40, and a full invalidation owns
 * 0x80. setViewModel and LiveData changes set these bits and request a rebind. executeBindings
 * takes the bits, re-registers only the LiveData whose bits are set, and pushes each value through
 * BindingAdapterKt to the footer, the address banner and the two icons. Two reusable listener
 * classes route clicks back to the view model: one posts an address-screen intent to
 * getNavigateForResult, and the other calls onClearCart.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.CalendarExtensionsKt;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.MenuViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Calendar;

public class MenuFragmentBindingImpl extends MenuFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 8 to 17 are found by ID; slots 0 to 7 come from layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 8);
        sViewsWithIds.put(R.id.alert, 9);
        sViewsWithIds.put(R.id.menuRecyclerView, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.insertAddressCircle, 13);
        sViewsWithIds.put(R.id.insertAddressIcon, 14);
        sViewsWithIds.put(R.id.insertAddressText, 15);
        sViewsWithIds.put(R.id.insertAddressAction, 16);
        sViewsWithIds.put(R.id.insertAddressClose, 17);
    }
    /**
     * These views are not taken by the superclass constructor, so the class keeps its own
     * references. It uses them to clear their tags and, for iconStart and iconEnd, to bind
     * listeners and visibility.
     */
    private final FrameLayout frameLayout;
    private final ImageView iconEnd;
    private final ImageView iconStart;
    private final CoordinatorLayout coordinatorLayout;
    /**
     * Each listener is created on first need and then reused; rebinding repoints its value field
     * to the current view model.
     */
    private OnClickListenerImpl mOnClickListener;
    private OnClickListenerImpl1 mOnClickListener1;

    public MenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 slots, indices 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root
            , (View) bindings[9]
            , (AppBarLayout) bindings[11]
            , (CoordinatorLayout) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[16]
            , (ImageView) bindings[13]
            , (ImageView) bindings[17]
            , (ImageView) bindings[14]
            , (TextView) bindings[15]
            , (View) bindings[8]
            , (RecyclerView) bindings[10]
            , (Toolbar) bindings[12]
            );
        // Clears the tags that mapBindings used to find these views, leaving the tags free for
        // other code.
        this.contentLayout.setTag(null);
        this.menuFooterTextLayout.setTag(null);
        this.menuFooterText.setTag(null);
        this.insertAddressContainer.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.iconStart = (ImageView) bindings[5];
        this.iconStart.setTag(null);
        this.iconEnd = (ImageView) bindings[6];
        this.iconEnd.setTag(null);
        setRootTag(root);
        // Starts with only the invalidate-all bit, so the first pass reads every field and sets
        // every listener.
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is "invalidate all". Every mask in executeBindings() contains it, so this
                // single bit refreshes every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    // Whether any binding is still waiting to be executed.
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR.viewModel is the variable ID; any other ID returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MenuViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Every mask in executeBindings except the bare 0x80 check includes 0x40, so a new
            // view model re-reads all six LiveData fields and both listeners.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed field changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId must match the ID passed to updateLiveDataRegistration(n, ...) in
        // executeBindings(), and the flag it sets is 1 << ID. For example, ID 3 (footerText) sets
        // 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFooterTextColor(fieldId);
            case 1 :
                return onChangeViewModelCartEmpty(fieldId);
            case 2 :
                return onChangeViewModelFooterVisible(fieldId);
            case 3 :
                return onChangeViewModelFooterText(fieldId);
            case 4 :
                return onChangeViewModelProgressVisible(fieldId);
            case 5 :
                return onChangeViewModelFooterBackgroundColor(fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, the ID a LiveData change is reported with. It ORs in
     * its own bit, so changes accumulate until executeBindings clears them.
     */
    private boolean onChangeViewModelFooterTextColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCartEmpty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterBackgroundColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    // Applies the pending bindings to the views.
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a change that arrives mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so one pass uses a single instance even if setViewModel
        // runs meanwhile.
        MenuViewModel viewModel = this.viewModel;
        int colorPrimary = 0;
        // The primary color is read only on a full invalidation; AppSettings is not observed, so a
        // color change needs invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {
            colorPrimary = AppSettings.getDefault().getColor();
        }
        MutableLiveData<Integer> viewModelFooterTextColor = null;
        MutableLiveData<Boolean> viewModelCartEmpty = null;
        MutableLiveData<Boolean> viewModelFooterVisible = null;
        MutableLiveData<CharSequence> viewModelFooterText = null;
        MutableLiveData<Boolean> viewModelProgressVisible = null;
        MutableLiveData<Integer> viewModelFooterBackgroundColor = null;
        OnClickListenerImpl viewModelInsertAddressClick = null;
        OnClickListenerImpl1 viewModelClearCartClick = null;

        // 0xff covers all eight flags, so fetching and registration are skipped only when nothing
        // is dirty.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each mask is one field's own bit plus 0xc0 (view model or invalidate-all). Example:
            // footerTextColor changes and sets 0x1. 0x1 & 0xc1 is nonzero but 0x1 & 0xc2 is 0, so
            // only that LiveData is re-registered and only bindTextColor runs below.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        viewModelFooterTextColor = viewModel.footerTextColor;
                    }
                    // ID 0 here must match case 0 in onFieldChange; passing a null LiveData drops
                    // the previous observer.
                    updateLiveDataRegistration(0, viewModelFooterTextColor);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        viewModelCartEmpty = viewModel.cartEmpty;
                    }
                    updateLiveDataRegistration(1, viewModelCartEmpty);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        viewModelFooterVisible = viewModel.footerVisible;
                    }
                    updateLiveDataRegistration(2, viewModelFooterVisible);
            }
            // Listeners change only when the view model is swapped or everything is invalidated.
            // If the view model is null, both locals stay null and the click listeners are cleared
            // below.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                if ((mOnClickListener == null)) {
                    mOnClickListener = new OnClickListenerImpl();
                }
                mOnClickListener.value = viewModel;
                viewModelInsertAddressClick = mOnClickListener;
                if ((mOnClickListener1 == null)) {
                    mOnClickListener1 = new OnClickListenerImpl1();
                }
                mOnClickListener1.value = viewModel;
                viewModelClearCartClick = mOnClickListener1;
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        viewModelFooterText = viewModel.footerText;
                    }
                    updateLiveDataRegistration(3, viewModelFooterText);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        viewModelProgressVisible = viewModel.progressVisible;
                    }
                    updateLiveDataRegistration(4, viewModelProgressVisible);
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        viewModelFooterBackgroundColor = viewModel.footerBackgroundColor;
                    }
                    updateLiveDataRegistration(5, viewModelFooterBackgroundColor);
            }
        }
        // Each view is updated under the same mask that fetched its value, so a local left null by
        // a skipped branch is never applied.
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapterKt.bindBackgroundColor(this.menuFooterTextLayout, viewModelFooterBackgroundColor);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // progressVisible drives the visibility of the same layout whose background comes from
            // footerBackgroundColor.
            BindingAdapterKt.bindVisibility(this.menuFooterTextLayout, viewModelProgressVisible);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            BindingAdapterKt.bindText(this.menuFooterText, viewModelFooterText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapterKt.bindTextColor(this.menuFooterText, viewModelFooterTextColor);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // insertAddressContainer's visibility follows cartEmpty.
            BindingAdapterKt.bindVisibility(this.insertAddressContainer, viewModelCartEmpty);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Converts the primary color to a drawable and sets it as the container background;
            // only a full invalidation repaints it.
            ViewBindingAdapter.setBackground(this.insertAddressContainer, Converters.convertColorToDrawable(colorPrimary));
        }
        // Both listeners are set together because both come from the same 0xc0 branch above.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.insertAddressContainer.setOnClickListener(viewModelInsertAddressClick);
            this.iconStart.setOnClickListener(viewModelClearCartClick);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // One footerVisible value drives iconStart through bindVisibility and iconEnd through
            // bindInverseVisibility.
            BindingAdapterKt.bindVisibility(this.iconStart, viewModelFooterVisible);
            BindingAdapterKt.bindInverseVisibility(this.iconEnd, viewModelFooterVisible);
        }
    }

    // Opens the address screen for the cart's scheduled date.
    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuViewModel value;

        @Override
        public void onClick(View arg0) {
            MenuViewModel value = this.value;
            // The cart may be null. In that case, or when the cart has no schedule date, date
            // stays null and null is passed as the date.
            Cart cart = value.getCartLiveData().getValue();
            Calendar calendar;
            String date;
            if (cart != null && (calendar = cart.scheduleDate()) != null) {
                date = CalendarExtensionsKt.toDateString(calendar);
            } else {
                date = null;
            }
            // Builds the intent from the app context, the date string and the literal
            // "insert_address_bottom_sheet".
            Intent intent = IntentsFactory.createAddressIntentFrom((Context) BaseViewModel.getApp(), date, "insert_address_bottom_sheet");
            // The screen is not started here: an IntentForResult with request code 102 is posted
            // to getNavigateForResult() for its observer to handle.
            value.getNavigateForResult().setValue(new BaseViewModel.IntentForResult(intent, 102, null));
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        MenuViewModel value;

        @Override
        public void onClick(View arg0) {
            // Delegates straight to the view model; no view is changed here.
            value.onClearCart();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.footerTextColor
        flag 1 (0x2L): viewModel.cartEmpty
        flag 2 (0x4L): viewModel.footerVisible
        flag 3 (0x8L): viewModel.footerText
        flag 4 (0x10L): viewModel.progressVisible
        flag 5 (0x20L): viewModel.footerBackgroundColor
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
