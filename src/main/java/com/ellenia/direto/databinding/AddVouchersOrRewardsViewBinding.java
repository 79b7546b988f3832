/*
 * Declares the views of the vouchers-or-rewards block: wrappers, the add-or-remove and
 * applied-benefit texts, a warning text, a loading bar and an icon. It has no view model and
 * passes 0 as the field count. So it exposes the nine views and binds nothing through expressions
 * itself.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AddVouchersOrRewardsViewBinding extends ViewDataBinding {
    public final ConstraintLayout actionText;
    public final TextView addOrRemove;
    public final ConstraintLayout addVoucherOrRewardsWrapper;
    public final TextView appliedBenefit;
    public final TextView benefitWarning;
    public final ProgressBar loadingBenefit;
    public final ImageView rewardsIcon;
    public final TextView vouchersOrRewards;
    public final ConstraintLayout vouchersOrRewardsWrapper;

    protected AddVouchersOrRewardsViewBinding(Object _bindingComponent, View _root,
            ConstraintLayout actionText, TextView addOrRemove,
            ConstraintLayout addVoucherOrRewardsWrapper, TextView appliedBenefit,
            TextView benefitWarning, ProgressBar loadingBenefit, ImageView rewardsIcon,
            TextView vouchersOrRewards, ConstraintLayout vouchersOrRewardsWrapper) {
        // Each view is assigned in constructor-parameter order. A subclass must pass them in this
        // order, since the types do not tell apart the three ConstraintLayout slots or the four
        // TextView slots.
        super(_bindingComponent, _root, 0);
        this.actionText = actionText;
        this.addOrRemove = addOrRemove;
        this.addVoucherOrRewardsWrapper = addVoucherOrRewardsWrapper;
        this.appliedBenefit = appliedBenefit;
        this.benefitWarning = benefitWarning;
        this.loadingBenefit = loadingBenefit;
        this.rewardsIcon = rewardsIcon;
        this.vouchersOrRewards = vouchersOrRewards;
        this.vouchersOrRewardsWrapper = vouchersOrRewardsWrapper;
    }
}
