/*
 * Base binding for the placeholder row: no views or view model, and the field count is passed
 * straight through from the subclass.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DummyViewHolderBinding extends ViewDataBinding {
    protected DummyViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
