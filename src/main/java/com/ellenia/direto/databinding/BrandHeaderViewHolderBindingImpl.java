/*
 * Binds a BrandHeaderViewModel to a brand header layout and routes three kinds of clicks back to
 * it. Bits 0x1 to 0x100 each stand for one observed LiveData, registered at local ids 0 to 8 in
 * that order. 0x200 marks setViewModel and 0x400 marks invalidateAll(). Each per-view mask in
 * executeBindings() is that view's own bit plus 0x600. So one LiveData change rebinds only its
 * view, a new view model rebinds every LiveData-driven view and the listeners, and only a full
 * rebind also applies the white background and the theme color.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel;
import com.ellenia.direto.model.entity.Brand;
import com.ellenia.direto.model.entity.BrandSetting;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.mahaloPoke.R;

public class BrandHeaderViewHolderBindingImpl extends BrandHeaderViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts
    includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slots 13 to 19 are found by these ids. Slots 0 to 12 carry binding tags and are untagged
        // in the constructor.
        viewsWithIds.put(R.id.loginIcon, 13);
        viewsWithIds.put(R.id.headerBackground, 14);
        viewsWithIds.put(R.id.guideline, 15);
        viewsWithIds.put(R.id.roundedCorner, 16);
        viewsWithIds.put(R.id.weNeedYourAddress, 17);
        viewsWithIds.put(R.id.icon, 18);
        viewsWithIds.put(R.id.already_have_registered_address, 19);
    }

    private final ConstraintLayout rootLayout;
    private final TextView actionText;
    private final TextView primaryActionText;
    private final TextView titleText;
    /**
     * These are cached across passes: executeBindings() creates each listener on first use and
     * afterwards only swaps in the current view model.
     */
    private OnClickListenerImpl refreshClickListener;
    private OnClickListenerImpl1 addressClickListener;
    private OnClickListenerImpl2 brandClickListener;
    private final ConstraintLayout contentLayout;

    private long dirtyFlags;

    public BrandHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds));
    }

    private BrandHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (TextView) bindings[19]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (Guideline) bindings[15]
                , (ImageView) bindings[14]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[13]
                , (ImageView) bindings[4]
                , (View) bindings[16]
                , (Button) bindings[9]
                , (RoundCornersImageView) bindings[6]
                , (TextView) bindings[17]
        );
        // Every bit stays set until invalidateAll() below assigns 0x400.
        this.dirtyFlags = -1L;
        this.brandAddress.setTag(null);
        this.brandName.setTag(null);
        this.brandStatus.setTag(null);
        this.locationBar.setTag(null);
        this.locationIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[10];
        this.contentLayout.setTag(null);
        this.actionText = (TextView) bindings[11];
        this.actionText.setTag(null);
        this.primaryActionText = (TextView) bindings[12];
        this.primaryActionText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.logoPlaceholder.setTag(null);
        this.selectButton.setTag(null);
        this.storeLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns only the full-rebind bit, which every mask in executeBindings() includes.
            dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own bits count; there are no included layouts to check.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 is the view model; other ids are rejected with false.
        if (variableId == 2) {
            setViewModel((BrandHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(BrandHeaderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x200 is part of every per-view mask, so a new view model rebinds all
            // LiveData-driven views and the listeners.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number equals the id passed to updateLiveDataRegistration() for that LiveData,
        // and its handler sets bit 1 << id, only for fieldId 0.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelName(fieldId);
            case 1:
                return onChangeViewModelLogoVisible(fieldId);
            case 2:
                return onChangeViewModelContentVisible(fieldId);
            case 3:
                return onChangeViewModelPlaceholderVisible(fieldId);
            case 4:
                return onChangeViewModelAddress(fieldId);
            case 5:
                return onChangeViewModelStatusColor(fieldId);
            case 6:
                return onChangeViewModelLocationIconVisible(fieldId);
            case 7:
                return onChangeViewModelTitle(fieldId);
            case 8:
                return onChangeViewModelStatusText(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelName(int fieldId) {
        // Only fieldId 0 marks the bit; the same shape repeats for local ids 1 to 8 with bits 0x2
        // to 0x100.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelLogoVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelContentVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPlaceholderVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelAddress(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelStatusColor(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelLocationIconVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelStatusText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot and reset happen under the lock, so changes made during this pass are
            // kept for the next one.
            this.dirtyFlags = 0L;
        }
        // The view model is read once into a local, so every step of this pass works with the same
        // view model.
        BrandHeaderViewModel viewModel = this.viewModel;
        // Bit 0x400 is only set by a full invalidation; the theme color is read then.
        long fullRebind = 0x400L & dirtyFlags;
        int themeColor;
        if (fullRebind != 0L) {
            themeColor = AppSettings.getDefault().getColor();
        } else {
            // Zero is never applied, because themeColor is only used under the same full-rebind
            // check.
            themeColor = 0;
        }
        MutableLiveData<String> viewModelName;
        MutableLiveData<Boolean> viewModelContentVisible;
        OnClickListenerImpl refreshListener;
        OnClickListenerImpl1 addressListener;
        OnClickListenerImpl2 brandListener;
        MutableLiveData<String> viewModelStatusText;
        MutableLiveData<Boolean> viewModelLogoVisible;
        MutableLiveData<Boolean> viewModelPlaceholderVisible;
        MutableLiveData<String> viewModelAddress;
        MutableLiveData<Boolean> viewModelLocationIconVisible;
        MutableLiveData<Integer> viewModelStatusColor;
        MutableLiveData<String> viewModelTitle;

        // 0x7ff is the union of all eleven bits, so this branch runs whenever anything is dirty.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            if ((dirtyFlags & 0x601L) != 0L) {
                if (viewModel != null) {
                    // Example: a change to this LiveData sets 0x1. 0x601 matches, so brandName is
                    // rebound, while every other mask, such as 0x602, misses.
                    viewModelName = viewModel.getId();
                } else {
                    viewModelName = null;
                }
                // Registering at id 0 routes later changes to onChangeViewModelName; a null
                // LiveData replaces the previous registration.
                updateLiveDataRegistration(0, viewModelName);
            } else {
                viewModelName = null;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                if (viewModel != null) {
                    viewModelLogoVisible = viewModel.getShowLogo();
                } else {
                    viewModelLogoVisible = null;
                }
                updateLiveDataRegistration(1, viewModelLogoVisible);
            } else {
                viewModelLogoVisible = null;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.contentVisible;
                } else {
                    viewModelContentVisible = null;
                }
                updateLiveDataRegistration(2, viewModelContentVisible);
            } else {
                viewModelContentVisible = null;
            }
            // Listeners are rebuilt only for a new view model or a full rebind; a LiveData change
            // leaves them as they are. With a null view model all three stay null, which clears
            // the click listeners below.
            if ((dirtyFlags & 0x600L) != 0L && viewModel != null) {
                refreshListener = this.refreshClickListener;
                if (refreshListener == null) {
                    refreshListener = new OnClickListenerImpl();
                    this.refreshClickListener = refreshListener;
                }
                // The reused instance now acts on this view model, and the previous one is no
                // longer referenced.
                refreshListener.value = viewModel;
                if (viewModel == null) {
                    refreshListener = null;
                }
                addressListener = this.addressClickListener;
                if (addressListener == null) {
                    addressListener = new OnClickListenerImpl1();
                    this.addressClickListener = addressListener;
                }
                addressListener.value = viewModel;
                if (viewModel == null) {
                    addressListener = null;
                }
                brandListener = this.brandClickListener;
                if (brandListener == null) {
                    brandListener = new OnClickListenerImpl2();
                    this.brandClickListener = brandListener;
                }
                brandListener.value = viewModel;
                if (viewModel == null) {
                    brandListener = null;
                }
            } else {
                refreshListener = null;
                addressListener = null;
                brandListener = null;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                if (viewModel != null) {
                    viewModelPlaceholderVisible = viewModel.getShowPlaceholder();
                } else {
                    viewModelPlaceholderVisible = null;
                }
                updateLiveDataRegistration(3, viewModelPlaceholderVisible);
            } else {
                viewModelPlaceholderVisible = null;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                if (viewModel != null) {
                    viewModelAddress = viewModel.getSubtitle();
                } else {
                    viewModelAddress = null;
                }
                updateLiveDataRegistration(4, viewModelAddress);
            } else {
                viewModelAddress = null;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                if (viewModel != null) {
                    viewModelStatusColor = viewModel.statusColor;
                } else {
                    viewModelStatusColor = null;
                }
                updateLiveDataRegistration(5, viewModelStatusColor);
            } else {
                viewModelStatusColor = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                if (viewModel != null) {
                    viewModelLocationIconVisible = viewModel.locationIconVisible;
                } else {
                    viewModelLocationIconVisible = null;
                }
                updateLiveDataRegistration(6, viewModelLocationIconVisible);
            } else {
                viewModelLocationIconVisible = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateLiveDataRegistration(7, viewModelTitle);
            } else {
                viewModelTitle = null;
            }
            // Example: a status text change sets 0x100. 0x700 is 0x100 | 0x600, so only
            // brandStatus's text is rebound, while its color, under 0x620, is left alone.
            if ((dirtyFlags & 0x700L) != 0L) {
                if (viewModel != null) {
                    viewModelStatusText = viewModel.getUserName();
                } else {
                    viewModelStatusText = null;
                }
                updateLiveDataRegistration(8, viewModelStatusText);
            } else {
                viewModelStatusText = null;
            }
        } else {
            // When nothing is dirty, every value is null and each apply step below is skipped by
            // its own mask.
            viewModelAddress = null;
            viewModelStatusText = null;
            viewModelStatusColor = null;
            viewModelLocationIconVisible = null;
            viewModelName = null;
            viewModelContentVisible = null;
            refreshListener = null;
            addressListener = null;
            brandListener = null;
            viewModelTitle = null;
            viewModelPlaceholderVisible = null;
            viewModelLogoVisible = null;
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            // The address goes through the optional-text adapter, unlike the other texts.
            BindingAdapterKt.bindOptionalText(this.brandAddress, viewModelAddress);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            BindingAdapterKt.bindText(this.brandName, viewModelName);
        }
        if ((dirtyFlags & 0x700L) != 0L) {
            BindingAdapterKt.bindText(this.brandStatus, viewModelStatusText);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            // Status text and status color are separate bits, so each can change without
            // re-applying the other.
            BindingAdapterKt.bindTextColor(this.brandStatus, viewModelStatusColor);
        }
        if (fullRebind != 0L) {
            // The white background, text color, button color and icon tint are fixed at each full
            // rebind. themeColor is not observed, so a later change to it shows only after the
            // next invalidateAll().
            BindingAdapterKt.bindBackgroundColor(this.locationBar, getColorFromResource(this.locationBar, R.color.white));
            this.primaryActionText.setTextColor(themeColor);
            BindingAdapterKt.bindButtonColor(this.selectButton, themeColor);
            // setImageTintList exists only from API 21, so older devices keep the icon untinted.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.locationIcon.setImageTintList(Converters.convertColorToColorStateList(themeColor));
            }
        }
        if ((dirtyFlags & 0x600L) != 0L) {
            // The location bar and the action text share the address listener; primaryActionText
            // triggers the refresh and selectButton the brand action.
            this.locationBar.setOnClickListener(addressListener);
            this.actionText.setOnClickListener(addressListener);
            this.primaryActionText.setOnClickListener(refreshListener);
            this.selectButton.setOnClickListener(brandListener);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            // The visibility adapters receive the Boolean LiveData itself, and they receive null
            // when the view model is null.
            BindingAdapterKt.bindVisibility(this.locationIcon, viewModelLocationIconVisible);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            BindingAdapterKt.bindVisibility(this.contentLayout, viewModelContentVisible);
        }
        if ((dirtyFlags & 0x680L) != 0L) {
            BindingAdapterKt.bindText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            // Placeholder and store logo visibility come from separate LiveData bits, 0x8 and 0x2,
            // so they can be toggled independently.
            BindingAdapterKt.bindVisibility(this.logoPlaceholder, viewModelPlaceholderVisible);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            BindingAdapterKt.bindVisibility(this.storeLogo, viewModelLogoVisible);
        }
    }

    /**
     * Handles the brand click by forwarding to the BrandViewModel when the header has one;
     * otherwise it does nothing. value is set in executeBindings() before this listener is
     * attached.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        BrandHeaderViewModel value;

        @Override
        public void onClick(View arg0) {
            BrandViewModel brandViewModel = value.getBrandViewModel();
            if (brandViewModel != null) {
                brandViewModel.onBrandClick();
            }
        }
    }

    /**
     * Handles the address click. Without a current location, it copies the brand's color into
     * AppSettings when the brand has settings. It then asks the BrandViewModel to navigate for a
     * result with an address selection intent and request code 5005. With a location, it only sets
     * addressClicked to true. If there is neither a location nor a BrandViewModel, the click does
     * nothing.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        BrandHeaderViewModel value;

        @Override
        public void onClick(View arg0) {
            BrandHeaderViewModel viewModel = this.value;
            if (viewModel.getCurrentLocation() == null) {
                BrandViewModel brandViewModel = viewModel.getBrandViewModel();
                if (brandViewModel != null) {
                    Brand brand = brandViewModel.getBrand();
                    if (brand != null) {
                        BrandSetting setting = brand.getBrandSettings();
                        if (setting != null) {
                            int color = setting.toColor();
                            // Updates the shared color that full rebinds read as themeColor.
                            AppSettings.getDefault().setColor(color);
                        }
                    }
                    // The filter flag is false when the brand is null; the context comes from
                    // BaseViewModel.getApp().
                    Intent intent = IntentsFactory.createAddressSelectionIntent((Context) BaseViewModel.getApp(), brand != null && brand.isFilterable(), "brand");
                    // Setting the navigateForResult LiveData hands the intent and request code
                    // 5005 to its observers.
                    brandViewModel.getNavigateForResult().setValue(new BaseViewModel.IntentForResult(intent, 5005, null));
                }
                return;
            }
            // This line is reached only when a current location exists.
            viewModel.addressClicked.setValue(Boolean.TRUE);
        }
    }

    /**
     * Handles the refresh click: it asks the BrandViewModel to refresh stores, then sets its
     * refreshRequested LiveData to true when present. The BrandViewModel is fetched and
     * null-checked again before the second step, so each step runs only if one is present at that
     * moment.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        BrandHeaderViewModel value;

        @Override
        public void onClick(View arg0) {
            BrandHeaderViewModel viewModel = this.value;
            BrandViewModel brandViewModel = viewModel.getBrandViewModel();
            if (brandViewModel != null) {
                brandViewModel.refreshStores();
            }
            BrandViewModel currentBrandViewModel = viewModel.getBrandViewModel();
            if (currentBrandViewModel != null) {
                MutableLiveData<Boolean> refreshRequested = currentBrandViewModel.getRefreshRequested();
                if (refreshRequested != null) {
                    refreshRequested.setValue(Boolean.TRUE);
                }
            }
        }
    }
}
