/*
 * Holds the views of a row with a title, the description mDescription, the header image
 * mHeaderImage, the chevron mChevron, a divider and the referFriends container, plus the view
 * model a subclass binds to them. The three Guideline fields are layout anchors kept only as
 * references. All view references are final and set once, so the view model is the only state that
 * changes.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MemberGetMemberViewModel;

public abstract class MemberGetMemberViewHolderBinding extends ViewDataBinding {
    public final TextView mDescription;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final ImageView mHeaderImage;
    public final ConstraintLayout referFriends;
    public final ImageView mChevron;
    public final View referFriendsDivider;
    public final TextView title;

    protected MemberGetMemberViewModel viewModel;

    protected MemberGetMemberViewHolderBinding(Object _bindingComponent, View _root,
            TextView mDescription, Guideline guidelineLeft, Guideline guidelineRight,
            Guideline guidelineTop, ImageView mHeaderImage, ConstraintLayout referFriends,
            ImageView mChevron, View referFriendsDivider, TextView title) {
        // Two observer slots: a subclass may register observables only under local ids 0 and 1.
        super(_bindingComponent, _root, 2);
        this.mDescription = mDescription;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.mHeaderImage = mHeaderImage;
        this.referFriends = referFriends;
        this.mChevron = mChevron;
        this.referFriendsDivider = referFriendsDivider;
        this.title = title;
    }

    public abstract void setViewModel(MemberGetMemberViewModel viewModel);

    public MemberGetMemberViewModel getViewModel() {
        return viewModel;
    }
}
