/*
 * Binds one menu item's view model to the views of a list row: title, description, prices, image,
 * badge, highlight and alpha. The constructor places the inflated views into a 13-slot array and
 * then marks the whole binding dirty. setViewModel and the LiveData change callbacks only set bits
 * in dirtyFlags and request a rebind. executeBindings reads and clears those bits under the lock.
 * It then re-registers just the LiveData whose bits are set and pushes their values into the views
 * through BindingAdapterKt. A click on the container goes through one reused OnClickListenerImpl,
 * which asks the menu view model to open the item.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuItemViewModel;
import com.ellenia.direto.viewmodel.MenuViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class MenuItemViewHolderBindingImpl extends MenuItemViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps the four guideline ids to slots 9 to 12 so mapBindings can place views that carry ids
     * but no binding expressions. Slots 0 to 8 hold the views whose tags are cleared in the
     * constructor.
     */
    private static final SparseIntArray idIndexes = new SparseIntArray();

    static {
        idIndexes.put(R.id.guidelineLeft, 9);
        idIndexes.put(R.id.guidelineTop, 10);
        idIndexes.put(R.id.guidelineRight, 11);
        idIndexes.put(R.id.guidelineBottom, 12);
    }

    /**
     * Created lazily in executeBindings the first time a non-null view model is bound, then
     * reused, so swapping view models only repoints its viewModel field.
     */
    private OnClickListenerImpl viewModelOnClickListener;

    // One bit per observed LiveData (0x1..0x400), the view model (0x800) and a full rebind (0x1000)
    private long dirtyFlags = -1L;

    public MenuItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 13 is the full slot count: nine tagged views plus four guidelines.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, includedLayouts, idIndexes));
    }

    private MenuItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View view,
                                          Object[] objects) {
        // The casts are positional and must follow the superclass constructor's parameter order,
        // not slot order; for example slot 8 comes second and slot 0 comes eighth.
        super(bindingComponent, view,
                (TextView) objects[3],
                (View) objects[8], (Guideline) objects[12],
                (Guideline) objects[9], (Guideline) objects[11],
                (Guideline) objects[10],
                (RoundCornersImageView) objects[1], (ConstraintLayout) objects[0],
                (TextView) objects[2],
                (TextView) objects[4],
                (TextView) objects[5],
                (TextView) objects[7],
                (FrameLayout) objects[6]
        );
        // Once mapBindings has placed each view, the tags have done their job and are reset to
        // null.
        descriptionView.setTag(null);
        highlightView.setTag(null);
        imageView.setTag(null);
        containerView.setTag(null);
        titleView.setTag(null);
        priceFromView.setTag(null);
        priceView.setTag(null);
        badgeView.setTag(null);
        badgeContainer.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(view);
        // Replaces the initial -1 with the full-rebind bit, so the first executeBindings fetches
        // and registers all eleven LiveData.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work; only executeBindings clears the flags.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(
            MenuItemViewModel value) {
        // Stored before the dirty bit is raised so the next executeBindings reads the new model.
        // Bit 0x800 is in every observable's mask, so all eleven LiveData are fetched again from
        // it.
        this.viewModel = value;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeObservable0(fieldId);
            }
            case 1: {
                return onChangeObservable1(fieldId);
            }
            case 2: {
                return onChangeObservable2(fieldId);
            }
            case 3: {
                return onChangeObservable3(fieldId);
            }
            case 4: {
                return onChangeObservable4(fieldId);
            }
            case 5: {
                return onChangeObservable5(fieldId);
            }
            case 6: {
                return onChangeObservable6(fieldId);
            }
            case 7: {
                return onChangeObservable7(fieldId);
            }
            case 8: {
                return onChangeObservable8(fieldId);
            }
            case 9: {
                return onChangeObservable9(fieldId);
            }
            case 10: {
                return onChangeObservable10(fieldId);
            }
            default:
                return false;
        }
    }

    private boolean onChangeObservable0(final int arg) {
        // Only field id 0 counts as a change. Any other id returns false and leaves the flags
        // untouched; the same rule holds for every slot below.
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable1(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable2(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable3(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable4(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable5(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable6(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable7(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable8(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservable9(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x400 is the highest observable bit, directly below the view-model bit 0x800. Another
     * observable would need the view-model and full-rebind bits moved up and every mask widened.
     */
    private boolean onChangeObservable10(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while the views
        // are being bound sets a fresh bit for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MenuItemViewModel viewModel = this.viewModel;
        MutableLiveData<CharSequence> priceText;
        MutableLiveData<String> titleText;
        MutableLiveData<Boolean> hasImage;
        MutableLiveData<String> descriptionText;
        MutableLiveData<Float> highlightAlpha;
        OnClickListenerImpl clickListener;
        MutableLiveData<Integer> badgeColor;
        MutableLiveData<Boolean> hasBadge;
        MutableLiveData<CharSequence> priceFromText;
        MutableLiveData<String> badgeText;
        MutableLiveData<Integer> sessionHighlightColor;
        MutableLiveData<Boolean> sessionHighlighted;

        // 0x1fff is the union of all thirteen bits. When none is set, everything is nulled, and
        // every view update below is skipped by its own mask.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            // Each mask is the observable's own bit plus 0x1800 (view-model or full-rebind bit).
            // Example: a priceText change sets only 0x1, so 0x1 & 0x1801 is non-zero and the price
            // branch runs, while 0x1 & 0x1802 is zero and the title is neither fetched nor
            // applied.
            if ((dirtyFlags & 0x1801L) != 0L) {
                if (viewModel != null) {
                    priceText = viewModel.getPriceText();
                } else {
                    // Registering null in a slot drops the previous registration, so a view model
                    // that has been removed no longer triggers rebinds.
                    priceText = null;
                }
                // Slot 0 must match case 0 in onFieldChange(...) and bit 0x1. The same pairing
                // holds for slots 1 to 10.
                updateLiveDataRegistration(0, priceText);
            } else {
                priceText = null;
            }
            if ((dirtyFlags & 0x1802L) != 0L) {
                if (viewModel != null) {
                    titleText = viewModel.getTitleText();
                } else {
                    titleText = null;
                }
                updateLiveDataRegistration(1, titleText);
            } else {
                titleText = null;
            }
            if ((dirtyFlags & 0x1804L) != 0L) {
                if (viewModel != null) {
                    hasImage = viewModel.getHasImage();
                } else {
                    hasImage = null;
                }
                updateLiveDataRegistration(2, hasImage);
            } else {
                hasImage = null;
            }
            if ((dirtyFlags & 0x1808L) != 0L) {
                if (viewModel != null) {
                    descriptionText = viewModel.getDescriptionText();
                } else {
                    descriptionText = null;
                }
                updateLiveDataRegistration(3, descriptionText);
            } else {
                descriptionText = null;
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                if (viewModel != null) {
                    highlightAlpha = viewModel.getAlpha();
                } else {
                    highlightAlpha = null;
                }
                updateLiveDataRegistration(4, highlightAlpha);
            } else {
                highlightAlpha = null;
            }
            // The listener is touched only when the view model changed or on a full rebind. With a
            // null view model clickListener stays null, which clears the container's click handler
            // below.
            if ((dirtyFlags & 0x1800L) != 0L && viewModel != null) {
                clickListener = this.viewModelOnClickListener;
                if (clickListener == null) {
                    clickListener = new OnClickListenerImpl();
                    this.viewModelOnClickListener = clickListener;
                }
                // A new view model just repoints the shared listener; the container keeps the same
                // instance.
                clickListener.viewModel = viewModel;
                if (viewModel == null) {
                    clickListener = null;
                }
            } else {
                clickListener = null;
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                if (viewModel != null) {
                    badgeColor = viewModel.getBadgeColor();
                } else {
                    badgeColor = null;
                }
                updateLiveDataRegistration(5, badgeColor);
            } else {
                badgeColor = null;
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                if (viewModel != null) {
                    hasBadge = viewModel.isBadgeVisible();
                } else {
                    hasBadge = null;
                }
                updateLiveDataRegistration(6, hasBadge);
            } else {
                hasBadge = null;
            }
            if ((dirtyFlags & 0x1880L) != 0L) {
                if (viewModel != null) {
                    priceFromText = viewModel.getFromPriceText();
                } else {
                    priceFromText = null;
                }
                updateLiveDataRegistration(7, priceFromText);
            } else {
                priceFromText = null;
            }
            if ((dirtyFlags & 0x1900L) != 0L) {
                if (viewModel != null) {
                    badgeText = viewModel.getBadgeText();
                } else {
                    badgeText = null;
                }
                updateLiveDataRegistration(8, badgeText);
            } else {
                badgeText = null;
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                if (viewModel != null) {
                    sessionHighlightColor = viewModel.getHighlightColor();
                } else {
                    sessionHighlightColor = null;
                }
                updateLiveDataRegistration(9, sessionHighlightColor);
            } else {
                sessionHighlightColor = null;
            }
            if ((dirtyFlags & 0x1c00L) != 0L) {
                if (viewModel != null) {
                    sessionHighlighted = viewModel.isHighlighted();
                } else {
                    sessionHighlighted = null;
                }
                updateLiveDataRegistration(10, sessionHighlighted);
            } else {
                sessionHighlighted = null;
            }
        } else {
            sessionHighlighted = null;
            sessionHighlightColor = null;
            priceText = null;
            titleText = null;
            hasImage = null;
            descriptionText = null;
            priceFromText = null;
            badgeText = null;
            highlightAlpha = null;
            clickListener = null;
            badgeColor = null;
            hasBadge = null;
        }

        // Alpha goes to six views but not to highlightView, so the highlight keeps its own opacity
        // while the rest of the row fades.
        if ((dirtyFlags & 0x1810L) != 0L) {
            BindingAdapterKt.bindAlpha(this.descriptionView, highlightAlpha);
            BindingAdapterKt.bindAlpha(this.imageView, highlightAlpha);
            BindingAdapterKt.bindAlpha(this.titleView, highlightAlpha);
            BindingAdapterKt.bindAlpha(this.priceFromView, highlightAlpha);
            BindingAdapterKt.bindAlpha(this.priceView, highlightAlpha);
            BindingAdapterKt.bindAlpha(this.badgeContainer, highlightAlpha);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            BindingAdapterKt.bindDescription(this.descriptionView, descriptionText);
        }
        // highlightView takes its tint from slot 9 (bit 0x200) and its visibility from slot 10
        // (bit 0x400). Each is reapplied independently when its own bit is set.
        if ((dirtyFlags & 0x1a00L) != 0L) {
            BindingAdapterKt.bindTint(this.highlightView, sessionHighlightColor);
        }
        if ((dirtyFlags & 0x1c00L) != 0L) {
            BindingAdapterKt.bindVisible(this.highlightView, sessionHighlighted);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            BindingAdapterKt.bindVisible(this.imageView, hasImage);
        }
        // clickListener is null here when there is no view model, which removes any earlier click
        // handler.
        if ((dirtyFlags & 0x1800L) != 0L) {
            this.containerView.setOnClickListener(clickListener);
        }
        if ((0x1802L & dirtyFlags) != 0L) {
            BindingAdapterKt.bindText(this.titleView, titleText);
        }
        if ((0x1880L & dirtyFlags) != 0L) {
            BindingAdapterKt.bindPriceFromText(this.priceFromView, priceFromText);
        }
        if ((0x1801L & dirtyFlags) != 0L) {
            BindingAdapterKt.bindPriceText(this.priceView, priceText);
        }
        if ((0x1820L & dirtyFlags) != 0L) {
            // One badgeColor value drives both the background tint and the text color of
            // badgeView, so one change updates both.
            BindingAdapterKt.bindBackgroundTint(this.badgeView, badgeColor);
            BindingAdapterKt.bindTextColor(this.badgeView, badgeColor);
        }
        if ((0x1900L & dirtyFlags) != 0L) {
            BindingAdapterKt.bindText(this.badgeView, badgeText);
        }
        if ((0x1840L & dirtyFlags) != 0L) {
            // Visibility is set on badgeContainer, while the text and color go to badgeView.
            BindingAdapterKt.bindVisible(this.badgeContainer, hasBadge);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener is attached; left package-private so the
         * binding can repoint it.
         */
        MenuItemViewModel viewModel;

        @Override
        public void onClick(View view) {
            MenuItemViewModel viewModel = this.viewModel;
            Item item = viewModel.getMenuItem().getItem();
            MenuViewModel menuViewModel = viewModel.getMenuViewModel();
            if (menuViewModel != null) {
                menuViewModel.openItem(item);
            }
        }
    }
}
