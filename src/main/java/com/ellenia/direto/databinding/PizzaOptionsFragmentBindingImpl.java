/*
 * Binds the pizza options screen: it tints the pizza image and colors the accent view on a full
 * refresh, sets the toolbar title from the view model's title LiveData, and hosts an included
 * actions_wrapper layout as a child binding. Setters and LiveData changes only set dirty bits.
 * requestRebind later runs executeBindings, which takes and clears the bits under the lock,
 * applies just the matching groups, and then runs the child's pending bindings.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionsViewModel;
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

 public class PizzaOptionsFragmentBindingImpl extends PizzaOptionsFragmentBinding { 
/**
 * Sized to the 9 binding slots; the include puts the actions_wrapper binding, inside the root view
 * at slot 0, into slot 4.
 */
private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(9); 
static { 
 includes.setIncludes(0,
 new String[] {"actions_wrapper"},
 new int[] {4},
 new int[] {R.layout.actions_wrapper});
} 
private static final SparseIntArray sViewsWithIds = new SparseIntArray(); 
static { 
 // Views with ids but no expressions get slots 5 to 8 so the base class can expose them as fields.
 sViewsWithIds.put(R.id.header, 5); 
 sViewsWithIds.put(R.id.flavorsTab, 6); 
 sViewsWithIds.put(R.id.extrasTab, 7); 
 sViewsWithIds.put(R.id.pizzaOptionsRecyclerView, 8); 
} 

private final ConstraintLayout rootLayout; 

public PizzaOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) { 
// 9 slots in all: 0 the root, 1 to 3 bound views, 4 the include, 5 to 8 id-only views.
this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds)); 
} 
private PizzaOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root
, (ActionsWrapperBinding) bindings[4]
, (TextView) bindings[7]
, (TextView) bindings[6]
, (ConstraintLayout) bindings[5]
, (ImageView) bindings[2]
, (RecyclerView) bindings[8]
, (View) bindings[3]
, (Toolbar) bindings[1]
); 

// Registers the included binding as a child, so it shares this binding's rebind cycle.
setContainedBinding(this.actionsWrapper); 
this.pizzaImage.setTag(null); 
this.rootLayout = (ConstraintLayout) bindings[0]; 
this.rootLayout.setTag(null); 
this.accentView.setTag(null); 
this.toolbar.setTag(null); 
setRootTag(root);
invalidateAll();
}

@Override
public final void invalidateAll() {
synchronized(this) {
// 0x8 alone is a full refresh because 0x8 & 0xe is nonzero, so the title registration also reruns.
mDirtyFlags = 0x8L;
}
// A full refresh here must also refresh the included layout, which keeps its own flags.
actionsWrapper.invalidateAll();
requestRebind();
}

@Override
public final boolean hasPendingBindings() {
synchronized(this) {
if (mDirtyFlags != 0) {
return true;
}
}
// Pending work in the child counts as pending for this binding.
if (actionsWrapper.hasPendingBindings()) {
return true;
}
return false;
}

@Override
public boolean setVariable(int variableId, Object variable) {
if (BR.viewModel == variableId) {
setViewModel((PizzaOptionsViewModel) variable);
return true;
}
return false;
}

@Override
public final void setViewModel(PizzaOptionsViewModel viewModel) {
this.viewModel = viewModel;
synchronized(this) {
mDirtyFlags |= 0x4L;
}
notifyPropertyChanged(2);
super.requestRebind();
}

@Override
public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
switch (localFieldId) { 
 case 0 :
{
// A change reported by the included binding sets 0x1, which no mask in executeBindings tests; it
// only reaches the always-run executeBindingsOn call.
return onChangeActionsWrapper(fieldId);
}
 case 1 :
{
// Index 1 matches the updateLiveDataRegistration(1, ...) call, so title updates arrive here.
return onChangeViewModelTitle(fieldId);
}
}
return false;
}
private boolean onChangeActionsWrapper(int fieldId) {
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x1L;
}
return true;
}
return false;
}
private boolean onChangeViewModelTitle(int fieldId) {
if (fieldId == 0) {
synchronized(this) {
mDirtyFlags |= 0x2L;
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
int viewModelOptionColor = 0;
MutableLiveData<String> optionsViewModelTitle = null;
OptionsViewModel viewModel = this.viewModel;

if ((dirtyFlags & 0x8L) != 0) {
	// The color is read only on a full refresh; otherwise it stays 0 but is also unused, as its
	// only use is under the same 0x8 check.
	viewModelOptionColor = AppSettings.getDefault().getColor();
}
// 0xe covers a title change (0x2), a new view model (0x4) and a full refresh (0x8).
if ((dirtyFlags & 0xeL) != 0) {
	if (viewModel != null) {
		optionsViewModelTitle = viewModel.title;
	}
	// Passing null when there is no view model drops the listener on any previous title LiveData.
	updateLiveDataRegistration(1, optionsViewModelTitle);
}
if ((dirtyFlags & 0x8L) != 0) {
	BindingAdapterKt.setTintColor(this.pizzaImage, getColorFromResource(this.pizzaImage, R.color.shimmer_color));
	ViewBindingAdapter.setBackground(this.accentView, Converters.convertColorToDrawable(viewModelOptionColor));
}
if ((dirtyFlags & 0xeL) != 0) {
	BindingAdapterKt.setTitle(this.toolbar, optionsViewModelTitle);
}
// Runs every pass, after this binding's own views are set.
executeBindingsOn(this.actionsWrapper);
}
private  long mDirtyFlags = 0xffffffffffffffffL;
/* flag mapping
flag 0 (0x1L): actionsWrapper
flag 1 (0x2L): viewModel.title
flag 2 (0x4L): viewModel
flag 3 (0x8L): null
flag mapping end*/
}
