/*
 * Holds the sort selection views (title text, radio group, and radio buttons for name, price and
 * default) with no variables or expressions. invalidateAll sets one flag, so hasPendingBindings is
 * true until the next pass, and executeBindings only clears it. setVariable returns true for any
 * id, and onFieldChange always returns false.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.mahaloPoke.R;

 public class SortPropertyFragmentBindingImpl extends SortPropertyFragmentBinding { 
private static final ViewDataBinding.IncludedLayouts includes = null; 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 sViewsWithIds.put(R.id.selectSort, 1); 
 sViewsWithIds.put(R.id.rgSort, 2); 
 sViewsWithIds.put(R.id.rbSortName, 3); 
 sViewsWithIds.put(R.id.rbSortPrice, 4); 
 sViewsWithIds.put(R.id.rbSortDefault, 5); 
} 

private final ConstraintLayout rootLayout; 

public SortPropertyFragmentBindingImpl(DataBindingComponent bindingComponent, View root) { 
// 6 slots: 0 the root and 1 to 5 the id-only views.
this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds)); 
} 
private SortPropertyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
// The casts follow the superclass parameter order, not the slot order: default (5), name (3),
// price (4), title (1), group (2).
super(bindingComponent, root,
(RadioButton) bindings[5],
(RadioButton) bindings[3],
(RadioButton) bindings[4],
(TextView) bindings[1],
(RadioGroup) bindings[2]); 

this.rootLayout = (ConstraintLayout) bindings[0]; 
this.rootLayout.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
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
