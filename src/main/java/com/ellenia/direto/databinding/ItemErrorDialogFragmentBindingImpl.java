package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;
import com.ellenia.mahaloPoke.R;

/**
 * Applies the app colour to the action button background, the accent text and the icon tint. All
 * three are set once, on the initial bind.
 */
public class ItemErrorDialogFragmentBindingImpl extends ItemErrorDialogFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.availability, 6);
        sViewsWithIds.put(R.id.cancelButton, 7);
    }
    /**
     * Every bit is set until invalidateAll() in the constructor writes the initial-bind bit 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    private final ImageView mboundView1;

    public ItemErrorDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root at 0, bound views at 1 to 3, and ids 4 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemErrorDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[2], (LinearLayout) bindings[6], (TextView) bindings[7],
                (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[4]);
        this.actionButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Index 1 is an image view the base class does not expose, so it is kept here for the tint
        // in executeBindings().
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.accentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setViewModel((ItemErrorDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(ItemErrorDialogViewModel viewModel) {
        // executeBindings() reads no view model value, so storing it needs no dirty bit.
        this.viewModel = viewModel;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and reset under the lock, and views are updated outside it.
            mDirtyFlags = 0L;
        }
        int appColor = 0;
        // Bit 0x2 is the only bit invalidateAll() sets, and the only one executeBindings() reads.
        long initialBind = dirtyFlags & 0x2L;

        if (initialBind != 0L) {
            // Read once per initial bind. The colour is not refreshed unless invalidateAll() runs again.
            appColor = AppSettings.getDefault().getColor();
        }
        if (initialBind != 0L) {
            ViewBindingAdapter.setBackground(this.actionButton, DrawableHelper.tint(
                    AppCompatResources.getDrawable(this.actionButton.getContext(), R.drawable.rounded_corners_with_ripple)));
            this.accentText.setTextColor(appColor);
            // ImageView tint lists need API 21
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.mboundView1.setImageTintList(Converters.convertColorToColorStateList(appColor));
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change marks this binding dirty.
        return false;
    }
}
