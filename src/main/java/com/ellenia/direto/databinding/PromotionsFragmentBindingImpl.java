/*
 * Shows or hides the progress bar, the recycler view and the empty view from the view model's
 * Boolean LiveData fields loading, showList and empty. Each field is registered at its own local
 * index, 0, 1 or 2, and a change sets bit 0x1, 0x2 or 0x4 through onFieldChange. setViewModel sets
 * 0x8 and invalidateAll sets 0x10. executeBindings re-reads and re-registers only the fields whose
 * mask matches, then updates only their views.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PromotionsViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

 public class PromotionsFragmentBindingImpl extends PromotionsFragmentBinding { 
private static final ViewDataBinding.IncludedLayouts includes = null; 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 sViewsWithIds.put(R.id.toolbar, 4); 
 sViewsWithIds.put(R.id.coordinatorLayout, 5); 
 sViewsWithIds.put(R.id.emptyBackground, 6); 
 sViewsWithIds.put(R.id.emptyViewText, 7); 
} 

private final ConstraintLayout rootLayout; 

public PromotionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) { 
// 8 slots: 0 the root, 1 to 3 bound views, 4 to 7 id-only views.
this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, sViewsWithIds)); 
} 
private PromotionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root,
(CoordinatorLayout) bindings[5],
(View) bindings[6],
(ConstraintLayout) bindings[3],
(TextView) bindings[7],
(ProgressBar) bindings[2],
(RecyclerView) bindings[1],
(Toolbar) bindings[4]); 

this.emptyView.setTag(null); 
this.progressBar.setTag(null); 
this.rootLayout = (ConstraintLayout) bindings[0]; 
this.rootLayout.setTag(null); 
this.recyclerView.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
// 0x10 lies in each of the masks 0x19, 0x1a and 0x1c, so a full refresh re-registers all three
// fields and sets all three views.
mDirtyFlags = 0x10L;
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
setViewModel((PromotionsViewModel) variable);
return true;
}
return false;
}

@Override
public final void setViewModel(PromotionsViewModel viewModel) {
this.viewModel = viewModel;
synchronized(this) {
// 0x8 also lies in all three masks, so a new view model rewires every field.
mDirtyFlags |= 0x8L;
}
notifyPropertyChanged(2);
super.requestRebind();
}

@Override
public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
switch (localFieldId) { 
 case 0 :
{
// Each case index equals the index used in updateLiveDataRegistration for that field.
return onChangeViewModelLoading(fieldId);
}
 case 1 :
{
return onChangeViewModelShowList(fieldId);
}
 case 2 :
{
return onChangeViewModelEmpty(fieldId);
}
}
return false;
}
private boolean onChangeViewModelLoading(int fieldId) {
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x1L;
}
return true;
}
return false;
}
private boolean onChangeViewModelShowList(int fieldId) {
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x2L;
}
return true;
}
return false;
}
private boolean onChangeViewModelEmpty(int fieldId) {
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x4L;
}
return true;
}
return false;
}

@Override
public final void executeBindings() {
long dirtyFlags = 0;
synchronized(this) {
dirtyFlags = mDirtyFlags;
mDirtyFlags = 0;
}
PromotionsViewModel viewModel = this.viewModel;
MutableLiveData<Boolean> viewModelLoading = null;
MutableLiveData<Boolean> viewModelShowList = null;
MutableLiveData<Boolean> viewModelEmpty = null;

// 0x1f is nonzero if any of the five flags is set.
if ((dirtyFlags & 0x1fL) != 0) {
	// 0x19 is loading (0x1) plus view model (0x8) plus full refresh (0x10). For example, if only
	// empty changed (0x4), then 0x4 & 0x19 is 0 and 0x4 & 0x1c is 0x4, so only the empty view is
	// touched.
	if ((dirtyFlags & 0x19L) != 0) {
		if (viewModel != null) {
			viewModelLoading = viewModel.loading;
		}
		// With no view model this registers null, which drops the listener on any earlier
		// LiveData.
		updateLiveDataRegistration(0, viewModelLoading);
	}
	if ((dirtyFlags & 0x1aL) != 0) {
		if (viewModel != null) {
			viewModelShowList = viewModel.showList;
		}
		updateLiveDataRegistration(1, viewModelShowList);
	}
	if ((dirtyFlags & 0x1cL) != 0) {
		if (viewModel != null) {
			viewModelEmpty = viewModel.empty;
		}
		updateLiveDataRegistration(2, viewModelEmpty);
	}
}
// Views are set after all registrations; each receives its LiveData, or null when there is no view
// model.
if ((dirtyFlags & 0x1cL) != 0) {
	BindingAdapterKt.setVisible(this.emptyView, viewModelEmpty);
}
if ((dirtyFlags & 0x19L) != 0) {
	BindingAdapterKt.setVisible(this.progressBar, viewModelLoading);
}
if ((dirtyFlags & 0x1aL) != 0) {
	BindingAdapterKt.setVisible(this.recyclerView, viewModelShowList);
}
}
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
flag 0 (0x1L): viewModel.loading
flag 1 (0x2L): viewModel.showList
flag 2 (0x4L): viewModel.empty
flag 3 (0x8L): viewModel
flag 4 (0x10L): null
flag mapping end*/
}
