/*
 * Declares the camera screen's views: a frame layout for the preview and three image views named
 * top, bottom and card, plus a view model slot. No observable fields are reserved, so a subclass
 * has none to register.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.CameraViewModel;

public abstract class CameraFragmentBinding extends ViewDataBinding {
    public final ImageView bottomView;
    public final FrameLayout cameraPreview;
    public final ImageView card;
    public final ImageView topView;

    protected CameraViewModel viewModel;

    protected CameraFragmentBinding(Object _bindingComponent, View _root, ImageView bottomView,
            FrameLayout cameraPreview, ImageView card, ImageView topView) {
        super(_bindingComponent, _root, 0);
        this.bottomView = bottomView;
        this.cameraPreview = cameraPreview;
        this.card = card;
        this.topView = topView;
    }

    public abstract void setViewModel(CameraViewModel viewModel);

    public CameraViewModel getViewModel() {
        return viewModel;
    }
}
