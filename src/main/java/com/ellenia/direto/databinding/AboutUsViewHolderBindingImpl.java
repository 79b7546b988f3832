/*
 * Binds an AboutUsViewModel to a layout whose root holds a description TextView and an included
 * title_view binding. setViewModel or a LiveData change ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings() then takes and clears the bits under the lock, re-reads only the
 * LiveData whose masks match, re-registers their observers, and pushes the values to the views
 * before running the included binding. The bits are 0x1 for the included title view, 0x2 for the
 * content LiveData, 0x4 for the title LiveData, 0x8 for the view model and 0x10 for a full rebind.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AboutUsViewModel;
import com.ellenia.mahaloPoke.R;

public class AboutUsViewHolderBindingImpl extends AboutUsViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts
    includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        // There are three binding slots: the root at 0, the description text at 1 and the included
        // title_view binding at 2, which is attached under slot 0.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0,
                new String[]{"title_view"},
                new int[]{2},
                new int[]{R.layout.title_view});
        // No views are located by id, so every slot is filled from the layout's binding tags.
        viewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    private final TextView descriptionText;
    private long dirtyFlags;

    public AboutUsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private AboutUsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (TitleViewBinding) bindings[2]
        );
        // Every bit is set until invalidateAll() below replaces them with the single full-rebind bit.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (TextView) bindings[1];
        this.descriptionText.setTag(null);
        setContainedBinding(this.titleView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10 alone is enough because every mask in executeBindings() includes it.
            // The included title view is invalidated as well.
            dirtyFlags = 16L;
        }
        titleView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // A pending child rebind counts as pending here, since bit 0x1 triggers no work in executeBindings()
        // itself.
        if (titleView.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 is the view model variable; returning false for any other id tells the caller the
        // variable was not accepted.
        if (variableId == 2) {
            setViewModel((AboutUsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AboutUsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        // Notifies observers of this binding that property 2 changed, then schedules
        // executeBindings().
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 1 and 2 match the updateLiveDataRegistration() calls in executeBindings(), and
        // id 0 is routed to the included title view. In every handler only fieldId 0 marks a bit;
        // any other id returns false and nothing is marked dirty.
        switch (localFieldId) {
            case 0:
                return onChangeTitleView(fieldId);
            case 1:
                return onChangeViewModelSubtitle(fieldId);
            case 2:
                return onChangeViewModelTitle(fieldId);
        }
        return false;
    }

    private boolean onChangeTitleView(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen together under the lock, so a change arriving during
            // this pass sets fresh bits for the next one instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AboutUsViewModel viewModel = this.viewModel;
        MutableLiveData data = null;
        MutableLiveData titleData;

        if ((dirtyFlags & 0x1eL) != 0L) {
            MutableLiveData<CharSequence> viewModelSubtitle;
            // Example: a title change alone sets 0x4. Since 0x1a & 0x4 is 0, the content is
            // neither re-read nor rebound, while 0x1c & 0x4 matches and only the title is
            // refreshed. setViewModel's 0x8 matches both masks.
            if ((dirtyFlags & 0x1aL) != 0L) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getContent();
                } else {
                    viewModelSubtitle = null;
                }
                updateLiveDataRegistration(1, viewModelSubtitle);
            } else {
                viewModelSubtitle = null;
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                if (viewModel != null) {
                    data = viewModel.getTitle();
                }
                // With a null view model, null is registered at id 2, replacing any earlier title
                // LiveData registration.
                updateLiveDataRegistration(2, data);
            }
            // From here on "data" holds the subtitle and "titleData" the title.
            titleData = data;
            data = viewModelSubtitle;
        } else {
            titleData = null;
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            BindingAdapterKt.bindCharSequenceText(this.descriptionText, data);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            this.titleView.setText(titleData);
        }
        // Runs the included title binding's own pending work after its text was set above.
        executeBindingsOn(this.titleView);
    }

}
