/*
 * Holds the views of an installments note row, which are an icon, the note text and an action text
 * laid out by three guidelines in a container, and the InstallmentsNoteViewModel behind them.
 * Subclasses implement setViewModel; getViewModel hands back the stored model, or null if none was
 * set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel;

public abstract class InstallmentsNoteViewHolderBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final ImageView icon;
    public final TextView note;
    public final TextView actionText;

    protected InstallmentsNoteViewModel viewModel;

    protected InstallmentsNoteViewHolderBinding(Object _bindingComponent, View _root,
            ConstraintLayout container, Guideline guidelineBottom, Guideline guidelineLeft,
            Guideline guidelineRight, ImageView icon, TextView note, TextView actionText) {
        // Two local field slots, so this row tracks at most two observable values.
        super(_bindingComponent, _root, 2);
        this.container = container;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.icon = icon;
        this.note = note;
        this.actionText = actionText;
    }

    public abstract void setViewModel(InstallmentsNoteViewModel viewModel);

    public InstallmentsNoteViewModel getViewModel() {
        return viewModel;
    }
}
