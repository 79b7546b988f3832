/*
 * Holds the search menu views (toolbar, search bar, store list, empty-view text) and binds no
 * expressions. The view model is only stored in its field and is never read here. executeBindings
 * only clears the flags, so nothing is written to the views, and onFieldChange always returns
 * false.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.SearchMenuViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

 public class SearchMenuFragmentBindingImpl extends SearchMenuFragmentBinding { 
private static final ViewDataBinding.IncludedLayouts includes = null; 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 sViewsWithIds.put(R.id.toolbar, 1); 
 sViewsWithIds.put(R.id.searchBar, 2); 
 sViewsWithIds.put(R.id.storeRecyclerView, 3); 
 sViewsWithIds.put(R.id.empty_view, 4); 
} 

private final LinearLayout rootLayout; 

public SearchMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root) { 
// 5 slots: 0 the root, and 1 to 4 the views found by id.
this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds)); 
} 
private SearchMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root,
(TextView) bindings[4],
(EditText) bindings[2],
(RecyclerView) bindings[3],
(Toolbar) bindings[1]); 

this.rootLayout = (LinearLayout) bindings[0]; 
this.rootLayout.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
// invalidateAll is the only method here that sets a flag.
mDirtyFlags = 0x2L;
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
public boolean setVariable(int variableId, Object variable) {
if (BR.viewModel == variableId) {
setViewModel((SearchMenuViewModel) variable);
return true;
}
return false;
}

@Override
public final void setViewModel(SearchMenuViewModel viewModel) {
// Sets no dirty flag and requests no rebind, so changing the view model schedules no binding pass.
this.viewModel = viewModel;
}

@Override
public final void executeBindings() {
synchronized(this) {
// Clearing the flags is the whole pass, since no view depends on the view model.
mDirtyFlags = 0;
}
}

@Override
public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
return false;
}
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
flag 0 (0x1L): viewModel
flag 1 (0x2L): null
flag mapping end*/
}
