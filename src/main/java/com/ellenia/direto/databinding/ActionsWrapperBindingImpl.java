/*
 * Sets up a five-slot binding for a row with an action button, an amount text and two image
 * buttons, none of which depend on a layout variable. The constructor maps the views, clears their
 * tags and calls invalidateAll(). executeBindings() then resolves each drawable with
 * AppCompatResources from the context of the button it belongs to. It passes each one through
 * DrawableHelper.tint and assigns it as the action button's background or as the add or remove
 * button's image.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.mahaloPoke.R;

/**
 * Applies three tinted drawables once per full rebind. onFieldChange reports no observed fields, so
 * after construction only another invalidateAll() re-runs executeBindings(). Bit 0x1 is the only dirty bit.
 */
public class ActionsWrapperBindingImpl extends ActionsWrapperBinding {

    private static final ViewDataBinding.IncludedLayouts
    includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // amountText is the only view found by id, in slot 4. Slots 1 to 3 come from binding tags,
        // which is why amountText is not untagged in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.amountText, 4);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public ActionsWrapperBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private ActionsWrapperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (Button) bindings[1]
                , (TextView) bindings[4]
                , (ImageButton) bindings[3]
                , (ImageButton) bindings[2]
        );
        // Every bit is set until invalidateAll() below replaces them with the single bit 0x1.
        this.dirtyFlags = -1L;
        // Clears the layout's binding tags on the tagged views; the root comes from slot 0.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addButton.setTag(null);
        this.removeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing drops the -1 set in the constructor.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only the snapshot in executeBindings() resets the flags, so this stays true until
            // that pass runs.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no local field id exists; returning false marks
        // nothing dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables are handled here; every id is rejected with false.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock, so a concurrent invalidateAll()
            // leaves its bit for the next pass.
            this.dirtyFlags = 0L;
        }
        // All three stay null unless bit 0x1 is set, and they are only used under the same check.
        android.graphics.drawable.Drawable androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableRoundedCornersWithRippleAndroidActionButtonGetContextJavaLangObjectJavaLangCharSequence = null;
        android.graphics.drawable.Drawable androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcRemoveCircleOutlineAndroidRemoveButtonGetContextJavaLangObjectJavaLangCharSequence = null;
        android.graphics.drawable.Drawable androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcAddCircleAndroidAddButtonGetContextJavaLangObjectJavaLangCharSequence = null;


        // In this resolve phase, each drawable is loaded with the context of the button it will be
        // applied to.
        if ((dirtyFlags & 0x1L) != 0) {


            // read AppCompatResources.getDrawable(actionButton.getContext(), R.drawable.rounded_corners_with_ripple)
            androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableRoundedCornersWithRippleAndroidActionButtonGetContextJavaLangObjectJavaLangCharSequence = AppCompatResources.getDrawable(actionButton.getContext(), R.drawable.rounded_corners_with_ripple);
            // read AppCompatResources.getDrawable(removeButton.getContext(), R.drawable.ic_remove_circle_outline)
            androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcRemoveCircleOutlineAndroidRemoveButtonGetContextJavaLangObjectJavaLangCharSequence = AppCompatResources.getDrawable(removeButton.getContext(), R.drawable.ic_remove_circle_outline);
            // read AppCompatResources.getDrawable(addButton.getContext(), R.drawable.ic_add_circle)
            androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcAddCircleAndroidAddButtonGetContextJavaLangObjectJavaLangCharSequence = AppCompatResources.getDrawable(addButton.getContext(), R.drawable.ic_add_circle);
        }
        // This apply phase is guarded by the same bit, so with dirtyFlags 0 neither phase touches
        // the views.
        if ((dirtyFlags & 0x1L) != 0) {

            ViewBindingAdapter.setBackground(this.actionButton, DrawableHelper.tint(androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableRoundedCornersWithRippleAndroidActionButtonGetContextJavaLangObjectJavaLangCharSequence));
            ImageViewBindingAdapter.setImageDrawable(this.addButton, DrawableHelper.tint(androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcAddCircleAndroidAddButtonGetContextJavaLangObjectJavaLangCharSequence));
            ImageViewBindingAdapter.setImageDrawable(this.removeButton, DrawableHelper.tint(androidxAppCompatContentResResolveObjectAppCompatResourcesGetDrawableContextRDrawableIcRemoveCircleOutlineAndroidRemoveButtonGetContextJavaLangObjectJavaLangCharSequence));
        }
    }

}
