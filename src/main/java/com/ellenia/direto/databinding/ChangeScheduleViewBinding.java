/*
 * Declares the schedule row's change and clock icons and its time text. It has no view model and
 * reserves no observable fields, so it only exposes the three views.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChangeScheduleViewBinding extends ViewDataBinding {
    public final ImageView changeSchedule;
    public final ImageView clockIcon;
    public final TextView time;

    protected ChangeScheduleViewBinding(Object _bindingComponent, View _root,
            ImageView changeSchedule, ImageView clockIcon, TextView time) {
        super(_bindingComponent, _root, 0);
        this.changeSchedule = changeSchedule;
        this.clockIcon = clockIcon;
        this.time = time;
    }
}
