/*
 * Typed handles to an item availability dialog: a title, an accent text and a TableLayout for the
 * availability rows. The layout has no view model slot.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemAvailabilityDialogFragmentBinding extends ViewDataBinding {
    public final TableLayout availabilityTable;
    public final TextView accentText;
    public final TextView title;

    protected ItemAvailabilityDialogFragmentBinding(Object _bindingComponent, View _root,
            TableLayout availabilityTable, TextView accentText, TextView title) {
        // Zero local fields, so nothing in this layout is observed.
        super(_bindingComponent, _root, 0);
        this.availabilityTable = availabilityTable;
        this.accentText = accentText;
        this.title = title;
    }
}
