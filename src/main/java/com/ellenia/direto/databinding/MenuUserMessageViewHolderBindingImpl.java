/*
 * Binds a dismissible user message: its title and message LiveData, the close button and the icon
 * tint. The flag bits are 0x1 for a message change, 0x2 for a title change, 0x4 for a new view
 * model and 0x8 for a full rebind. executeBindings clears the flags and fetches only the LiveData
 * whose masks match. It tints the icon from app settings only on a full rebind. The close listener
 * marks the message dismissed and passes it to the repository's update.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.model.UserMessage;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class MenuUserMessageViewHolderBindingImpl extends MenuUserMessageViewHolderBinding {


    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray idIndexes = new SparseIntArray();

    static {
        // The four guidelines take slots 5 to 8; slots 0 to 4 hold the root and the tagged views.
        idIndexes.put(R.id.guidelineTop, 5);
        idIndexes.put(R.id.leftGuideline, 6);
        idIndexes.put(R.id.rightGuideline, 7);
        idIndexes.put(R.id.bottomGuideline, 8);
    }
    private OnClickListenerImpl viewModelOnClickListener;

    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public MenuUserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Nine slots: the root, four tagged views and four guidelines.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includedLayouts, idIndexes));
    }
    private MenuUserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        super(bindingComponent, view,
                (Guideline) objects[8],
                (ImageView) objects[3],
                (TextView) objects[4],
                (TextView) objects[1],
                (Guideline) objects[5],
                (ImageView) objects[2],
                (Guideline) objects[6],
                (Guideline) objects[7]
        );
        closeButton.setTag(null);
        messageView.setTag(null);
        titleView.setTag(null);
        iconView.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override public final void invalidateAll() {
        synchronized (this) {
            // 0x8 alone sets off every branch in executeBindings, including the icon tint.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuUserMessageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(
            MenuUserMessageViewModel value) {
        this.viewModel = value;
        synchronized (this) {
            // 0x4 lies in the message, title and listener masks, so a new view model refreshes all
            // three but not the tint.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 (message) sets 0x1 and slot 1 (title) sets 0x2; other slots report no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeObservable1(fieldId);
        }
        return onChangeObservable0(fieldId);
    }
    private boolean onChangeObservable0(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservable1(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MenuUserMessageViewModel viewModel = this.viewModel;
        // The icon tint is only applied on a full rebind
        long tintDirty = 0x8L & dirtyFlags;
        // AppSettings is read only when the full-rebind bit is set; otherwise iconColor stays 0
        // and is not used.
        int iconColor = tintDirty != 0L ? AppSettings.getDefault().getColor() : 0;
        OnClickListenerImpl clickListener = null;
        MutableLiveData<String> message;
        MutableLiveData<String> title;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is 0x1 | 0x4 | 0x8 and 0xe is 0x2 | 0x4 | 0x8. For example, a title change (0x2)
            // gives 0x2 & 0xd == 0, so the message is neither fetched nor applied.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    message = viewModel.message;
                } else {
                    message = null;
                }
                updateLiveDataRegistration(0, message);
            } else {
                message = null;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                if (viewModel != null) {
                    title = viewModel.title;
                } else {
                    title = null;
                }
                updateLiveDataRegistration(1, title);
            } else {
                title = null;
            }
            // The listener is updated only on the view-model or full-rebind bits. With a null view
            // model clickListener stays null, and the close button's handler is cleared below.
            if ((dirtyFlags & 0xcL) != 0L && viewModel != null) {
                OnClickListenerImpl listener = this.viewModelOnClickListener;
                if (listener == null) {
                    listener = new OnClickListenerImpl();
                    this.viewModelOnClickListener = listener;
                }
                listener.viewModel = viewModel;
                if (viewModel != null) {
                    clickListener = listener;
                }
            }
        } else {
            clickListener = null;
            title = null;
            message = null;
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.closeButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            BindingAdapterKt.bindText(this.messageView, message);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            BindingAdapterKt.bindText(this.titleView, title);
        }
        // setImageTintList exists only from API 21, so older builds skip the tint.
        if (tintDirty != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconColor));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuUserMessageViewModel viewModel;
        @Override
        public void onClick(View view) {
            MenuUserMessageViewModel viewModel = this.viewModel;
            // Requires a non-null view model whose repository LiveData holds a value at click
            // time. If there is no userMessage, the click does nothing. dismissed is set before
            // update so the update carries the flag.
            UserMessage userMessage = viewModel.userMessage;
            if (userMessage != null) {
                userMessage.dismissed = true;
                viewModel.userMessageRepository.getValue().update(userMessage);
            }
        }
    }
}
