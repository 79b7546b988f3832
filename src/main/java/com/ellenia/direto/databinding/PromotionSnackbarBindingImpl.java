/*
 * Holds view references for the promotion snackbar and binds nothing: the icon and benefit text
 * are only looked up by id, and executeBindings just clears the flags. No variables or observables
 * exist, so setVariable returns true for any id and onFieldChange always returns false.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.mahaloPoke.R;

 public class PromotionSnackbarBindingImpl extends PromotionSnackbarBinding { 
private static final ViewDataBinding.IncludedLayouts includes = null; 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 sViewsWithIds.put(R.id.loyaltyIcon, 1); 
 sViewsWithIds.put(R.id.loyaltyBenefit, 2); 
} 

public PromotionSnackbarBindingImpl(DataBindingComponent bindingComponent, View root) { 
// 3 slots: 0 the root snackbarLayout, 1 the icon, 2 the benefit text.
this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds)); 
} 
private PromotionSnackbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root,
(TextView) bindings[2],
(ImageView) bindings[1],
(ConstraintLayout) bindings[0]); 

this.snackbarLayout.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
// The single flag makes hasPendingBindings true until the next pass, which writes nothing and
// clears it.
mDirtyFlags = 0x1L;
}
requestRebind();
}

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
public final void executeBindings() {
synchronized(this) {
mDirtyFlags = 0;
}
}

@Override
public boolean setVariable(int variableId, Object variable) {
return true;
}

@Override
public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
return false;
}
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
flag 0 (0x1L): null
flag mapping end*/
}
