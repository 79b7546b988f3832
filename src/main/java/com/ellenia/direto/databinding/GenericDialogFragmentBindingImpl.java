/*
 * Binds a dialog layout to a view model that exposes five LiveData values: title, subtitle,
 * positive and negative button text, and an icon. Changes reach the binding in two ways:
 * setViewModel() marks the view model bit, and a registered LiveData that changes calls
 * onFieldChange(), which marks that value's own bit. executeBindings() takes and clears the flags
 * under the lock and re-reads and re-registers only the LiveData whose mask matches. It then
 * pushes those values to the views through the app's binding adapters.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.GenericDialogViewModel;
import com.ellenia.mahaloPoke.R;

public class GenericDialogFragmentBindingImpl extends GenericDialogFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id; all five slots are filled from binding tags in the layout, and
        // the constructor then clears those tags.
        sViewsWithIds = null;
    }
    // bits 0-4: view model LiveData fields, bit 5: view model, bit 6: initial bind
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public GenericDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GenericDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 must be a Button and slots 1, 2 and 4 TextViews, otherwise the casts throw
        // ClassCastException.
        super(bindingComponent, root, (Button) bindings[3], (TextView) bindings[4], (TextView) bindings[2],
                (TextView) bindings[1]);
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        this.subtitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only bit 6 is set. It passes every mask in executeBindings() (each includes 0x40), so all five
                // values are read and the button background is set.
                mDirtyFlags = 0x40L;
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
        // Id 2 is the view model, the same id setViewModel() reports in notifyPropertyChanged(2).
        // Other ids return false.
        if (variableId == 2) {
            setViewModel((GenericDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(GenericDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 is in all five read masks, so the next pass re-reads every LiveData from
            // the new view model and moves each registration to it. A null view model clears all
            // five registrations.
            mDirtyFlags |= 0x20L;
        }
        // Tells listeners of this binding that the view model property changed, then schedules a
        // pass.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot each LiveData was registered under in executeBindings(): 0 title, 1
        // subtitle, 2 positive text, 3 negative text, 4 icon. Other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelSubtitle(fieldId);
            case 2 :
                return onChangeViewModelPositiveButtonText(fieldId);
            case 3 :
                return onChangeViewModelNegativeButtonText(fieldId);
            case 4 :
                return onChangeViewModelIcon(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        // LiveData changes arrive with field id 0. Returning true makes the caller schedule a
        // rebind, and any other id leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPositiveButtonText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNegativeButtonText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcon(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and reset in one locked step. A change flagged while the views
            // are updated therefore lands in mDirtyFlags and starts another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        GenericDialogViewModel viewModel = this.viewModel;
        MutableLiveData<String> viewModelTitle;
        MutableLiveData<String> viewModelSubtitle;
        MutableLiveData<String> viewModelPositiveButtonText;
        MutableLiveData<String> viewModelNegativeButtonText;
        MutableLiveData<Integer> viewModelIcon;

        // 0x7f covers every bit. With no bit set, all five locals stay null and every update below
        // is skipped as well.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // Example: a title change sets only 0x1, which passes 0x61 but none of the other four
            // masks. Only the title is re-read here, and only bindText on the title runs below.
            if ((dirtyFlags & 0x61L) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                } else {
                    viewModelTitle = null;
                }
                // Registers the observer for slot 0 on this LiveData, replacing any earlier
                // registration in that slot.
                updateLiveDataRegistration(0, viewModelTitle);
            } else {
                viewModelTitle = null;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.subtitle;
                } else {
                    viewModelSubtitle = null;
                }
                updateLiveDataRegistration(1, viewModelSubtitle);
            } else {
                viewModelSubtitle = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                if (viewModel != null) {
                    viewModelPositiveButtonText = viewModel.positiveButtonText;
                } else {
                    viewModelPositiveButtonText = null;
                }
                updateLiveDataRegistration(2, viewModelPositiveButtonText);
            } else {
                viewModelPositiveButtonText = null;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                if (viewModel != null) {
                    viewModelNegativeButtonText = viewModel.negativeButtonText;
                } else {
                    viewModelNegativeButtonText = null;
                }
                updateLiveDataRegistration(3, viewModelNegativeButtonText);
            } else {
                viewModelNegativeButtonText = null;
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                if (viewModel != null) {
                    viewModelIcon = viewModel.icon;
                } else {
                    viewModelIcon = null;
                }
                updateLiveDataRegistration(4, viewModelIcon);
            } else {
                viewModelIcon = null;
            }
        } else {
            viewModelIcon = null;
            viewModelTitle = null;
            viewModelSubtitle = null;
            viewModelPositiveButtonText = null;
            viewModelNegativeButtonText = null;
        }
        // Each view update reuses the mask of the value it shows, so a skipped read and its null
        // local never reach a view.
        if ((dirtyFlags & 0x68L) != 0L) {
            BindingAdapterKt.bindButtonText(this.negativeButton, viewModelNegativeButtonText);
        }
        // Only the initial-bind bit 0x40 re-creates the background; a new view model or a changed
        // LiveData leaves it alone.
        if ((dirtyFlags & 0x40L) != 0L) {
            ViewBindingAdapter.setBackground(this.negativeButton, DrawableHelper.tint(
                    AppCompatResources.getDrawable(this.negativeButton.getContext(), R.drawable.rounded_corners_with_ripple)));
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            BindingAdapterKt.bindButtonText(this.positiveButton, viewModelPositiveButtonText);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // The icon is bound to the positive button, so a change to the icon LiveData (bit
            // 0x10) updates only that button.
            BindingAdapterKt.bindIcon(this.positiveButton, viewModelIcon);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            BindingAdapterKt.bindText(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            BindingAdapterKt.bindText(this.title, viewModelTitle);
        }
    }
}
