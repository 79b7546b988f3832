/*
 * Exposes the installments screen's views, which are the toolbar, a RecyclerView, a progress bar
 * and an empty-state group with its background and text, along with the InstallmentsViewModel
 * bound to them. The view model sits in a protected field that a subclass fills through
 * setViewModel and that getViewModel returns, null until then.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.InstallmentsViewModel;

public abstract class InstallmentsFragmentBinding extends ViewDataBinding {
    public final View emptyBackground;
    public final ConstraintLayout emptyView;
    public final TextView emptyViewText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected InstallmentsViewModel viewModel;

    protected InstallmentsFragmentBinding(Object _bindingComponent, View _root,
            View emptyBackground, ConstraintLayout emptyView, TextView emptyViewText,
            ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
        // Four local field slots, so up to four observable values can be watched and trigger a
        // rebind when they change.
        super(_bindingComponent, _root, 4);
        this.emptyBackground = emptyBackground;
        this.emptyView = emptyView;
        this.emptyViewText = emptyViewText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(InstallmentsViewModel viewModel);

    public InstallmentsViewModel getViewModel() {
        return viewModel;
    }
}
