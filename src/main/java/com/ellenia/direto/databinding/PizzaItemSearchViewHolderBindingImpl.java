package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

 /**
  * Binds the search row: fixed icon and tint resources, and the container's visibility driven by
  * the view model's barShown LiveData.
  */
 public class PizzaItemSearchViewHolderBindingImpl extends PizzaItemSearchViewHolderBinding { 
private static final ViewDataBinding.IncludedLayouts includes = null; 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 sViewsWithIds.put(R.id.categoriesSpinner, 6); 
 sViewsWithIds.put(R.id.categoriesGroup, 7); 
 sViewsWithIds.put(R.id.searchGroup, 8); 
 sViewsWithIds.put(R.id.search, 9); 
} 

private final FrameLayout rootLayout; 

public PizzaItemSearchViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) { 
// The array size 10 must exceed the highest slot used, 9 for search, or the casts below read past
// the end.
this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds)); 
} 
private PizzaItemSearchViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
// Slots 1 to 5 are the views with binding expressions and 6 to 9 are id-only views. Each cast must
// use the index its view was mapped to.
super(bindingComponent, root,
(Button) bindings[4],
(Group) bindings[7],
(ImageView) bindings[2],
(Spinner) bindings[6],
(Button) bindings[5],
(ConstraintLayout) bindings[1],
(EditText) bindings[9],
(ConstraintLayout) bindings[8],
(Button) bindings[3]); 

this.backButton.setTag(null); 
this.dropdownIcon.setTag(null); 
this.clearButton.setTag(null); 
this.container.setTag(null); 
this.rootLayout = (FrameLayout) bindings[0]; 
this.rootLayout.setTag(null); 
this.searchButton.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
// Resetting to only 0x4 is enough for a full refresh, because the 0x7 checks below include 0x4, so
// barShown is re-read as well.
mDirtyFlags = 0x4L;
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
setViewModel((PizzaItemSearchViewModel) variable);
return true;
}
return false;
}

@Override
public final void setViewModel(PizzaItemSearchViewModel viewModel) {
this.viewModel = viewModel;
synchronized(this) {
mDirtyFlags |= 0x2L;
}
notifyPropertyChanged(2);
super.requestRebind();
}

@Override
public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
switch (localFieldId) { 
 case 0 :
{
return onChangeViewModelBarShown(fieldId);
}
}
return false;
}
private boolean onChangeViewModelBarShown(int fieldId) {
// Only field id 0 marks barShown dirty. Any other id returns false and schedules nothing.
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x1L;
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
MutableLiveData<Boolean> viewModelBarShown = null;
PizzaItemSearchViewModel viewModel = this.viewModel;

// 0x7 is set when barShown changed (0x1), the view model was replaced (0x2) or a full refresh was
// asked (0x4). Registration is redone on any of them, with null when no view model is set.
if ((dirtyFlags & 0x7L) != 0) {
	if (viewModel != null) {
		// read viewModel.barShown
		viewModelBarShown = viewModel.barShown;
	}
	updateLiveDataRegistration(0, viewModelBarShown);
}
if ((dirtyFlags & 0x4L) != 0) {
	// Below SDK 16 the back and search buttons get no background from here.
	if (ViewDataBinding.getBuildSdkInt() >= 16) {
		this.backButton.setBackground(DrawableHelper.wrap(AppCompatResources.getDrawable(this.backButton.getContext(), R.drawable.ic_arrow_back)));
		this.searchButton.setBackground(DrawableHelper.wrap(AppCompatResources.getDrawable(this.searchButton.getContext(), R.drawable.ic_search)));
	}
	BindingAdapterKt.setTintColor(this.dropdownIcon, getColorFromResource(this.dropdownIcon, R.color.darkGray));
	ViewBindingAdapter.setBackground(this.clearButton, DrawableHelper.tint(AppCompatResources.getDrawable(this.clearButton.getContext(), R.drawable.ic_clear_circle), getColorFromResource(this.clearButton, R.color.pinkishGrey)));
}
if ((dirtyFlags & 0x7L) != 0) {
	// Gets null when no view model is set.
	BindingAdapterKt.setShown(this.container, viewModelBarShown);
}
}
/**
 * Every bit stays set until the constructor's invalidateAll replaces them with 0x4.
 */
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
flag 0 (0x1L): viewModel.barShown
flag 1 (0x2L): viewModel
flag 2 (0x4L): null
flag mapping end*/
}
