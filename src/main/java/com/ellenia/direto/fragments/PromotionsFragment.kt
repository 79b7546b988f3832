/*
 * Shows promotions in a RecyclerView, where an observer keeps a loyalty card at position 0 and a
 * member-get-member card at the last position. It inserts, rebinds or removes each card as the
 * profile changes, editing the adapter's items and viewModels lists in step. Other LiveData events
 * switch tabs of the parent StoreParentFragment, open member-get-member through FlutterHelper, or
 * show a loyalty snackbar or a tooltip anchored on the loyalty card. refreshPromotions fires the
 * snackbar and the tooltip at most once each per view model.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.adapters.PromotionsAdapter
import com.ellenia.direto.databinding.PromotionsFragmentBinding
import com.ellenia.direto.extensions.tracker
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.CustomToolTip
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.promotions_fragment.*

class PromotionsFragment : BaseFragment<PromotionsViewModel, PromotionsFragmentBinding>(), NavigationTabInterface {

  override fun getViewModelClass() = PromotionsViewModel::class.java
  override fun getLayoutId() = R.layout.promotions_fragment

  // Kept so a later showToolTip call can tell that a popup is already showing, and so
  // dismissToolTip can hide it.
  private var toolTip: CustomToolTip? = null

  private val adapterLazy = lazy { PromotionsAdapter(viewModel) }
  // Built on first access, so viewModel is read only when setupViews or onViewCreated first
  // touches the adapter.
  private val adapter by adapterLazy

  override fun setupViews() {
    viewModel.promotions.observe(this@PromotionsFragment, Observer
    { profile ->
      val loyaltyProgram = profile?.loyaltyProgram

      if (loyaltyProgram != null) {
        // The loyalty view model is only ever inserted at index 0, so when one is found its item
        // is items[0].
        val loyaltyViewModel = adapter.viewModels.firstOrNull { it is LoyaltyViewModel } as LoyaltyViewModel?
        val loyaltyData = PromotionData.LoyaltyProgramData(loyaltyProgram)

        if (loyaltyViewModel == null) {
          // On first appearance the card goes to index 0 in both lists; any member-get-member card
          // shifts down but stays last.
          adapter.items.add(0, loyaltyData)
          adapter.viewModels.add(0, LoyaltyViewModel(loyaltyData))
          adapter.notifyItemInserted(0)
        } else {
          // The existing view model is rebound with the new data instead of being replaced, and
          // only row 0 is refreshed.
          adapter.items[0] = loyaltyData
          loyaltyViewModel.bind(loyaltyData)
          adapter.notifyItemChanged(0)
        }
      } else if (adapter.viewModels.any { it is LoyaltyViewModel }) {
        // With no loyalty program in the profile, the card at 0 is dropped from both lists so they
        // stay aligned by index.
        adapter.items.removeAt(0)
        adapter.viewModels.removeAt(0)
        adapter.notifyItemRemoved(0)
      }

      val memberGetMember = profile?.memberGetMember

      if (memberGetMember != null) {
        val mgmViewModel = adapter.viewModels.firstOrNull { it is MemberGetMemberViewModel } as MemberGetMemberViewModel?
        val mgmData = PromotionData.MemberGetMemberData(memberGetMember)

        // With two items already present, the card is appended and notified at lastIndex 2.
        if (mgmViewModel == null) {
          adapter.items.add(mgmData)
          adapter.viewModels.add(MemberGetMemberViewModel(mgmData, adapter.viewModel))
          adapter.notifyItemInserted(adapter.items.lastIndex)
        } else {
          // Rebinding here relies on the card still being last, as it was appended.
          adapter.items[adapter.items.lastIndex] = mgmData
          mgmViewModel.bind(mgmData)
          adapter.notifyItemChanged(adapter.items.lastIndex)
        }
      } else if (adapter.viewModels.any { it is MemberGetMemberViewModel }) {
        // The card is always the last item, so its position is taken before removing it
        val removedIndex = adapter.items.lastIndex
        adapter.items.removeAt(removedIndex)
        adapter.viewModels.removeAt(adapter.viewModels.lastIndex)
        adapter.notifyItemRemoved(removedIndex)
      }

    })

    viewModel.showAuthentication.observe(this@PromotionsFragment,
        Observer
        { show ->
          if (show) {
            // Without a StoreParentFragment parent there is no tab bar to switch, so the event is
            // ignored.
            val parent = parentFragment as? StoreParentFragment ?: return@Observer

            val ahBottomNavigation = parent.requireView()
                .findViewById<AHBottomNavigation>(com.ellenia.direto.R.id.storeParentTabBar)

            val authenticationItem = parent.navigationItems["authentication"]

            // Selects the tab registered under "authentication", falling back to tab 0 if that key
            // is absent.
            ahBottomNavigation.setCurrentItem(authenticationItem?.index ?: 0)
          }
        })

    viewModel.showMenu.observe(this@PromotionsFragment,
        Observer
        { show ->
          if (show) {
            val parent = parentFragment as? StoreParentFragment

            parent?.selectMenuTab()
          }
        })

    viewModel.showMemberGetMember.observe(this@PromotionsFragment,
        Observer
        { show ->
          if (show) {
            // Skipped while the fragment has no activity.
            activity?.let {
              FlutterHelper.getInstance().openMemberGetMember(it, "promotion")
            }
          }
        })

    viewModel.showToolTip.observe(this@PromotionsFragment, Observer { message -> showToolTip(message) })

    viewModel.showLoyaltySnackBar.observe(this@PromotionsFragment,
        Observer
        { data ->
          val parent = parentFragment as? StoreParentFragment

          parent?.showLoyaltyProgramSnackBar(data)
        })

    binding.viewModel = viewModel
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(recyclerView) {
      layoutManager = LinearLayoutManager(activity)

      // The qualified this is needed because inside with(recyclerView) a bare adapter refers to
      // the RecyclerView's own property.
      adapter = this@PromotionsFragment.adapter
    }

    toolbar.apply {
      setBackgroundColor(AppSettings.default.color)
    }

  }

  override fun refreshPromotions() {
    if (!isAdded) {
      return
    }

    val model = viewModel

    // The flag is set before the value is posted, so the loyalty snackbar appears at most once per
    // view model, however often this runs.
    if (UserRepository.isLoggedIn() && !model.loyaltySnackBarShown && model.loyaltySnackBarData != null) {
      model.loyaltySnackBarShown = true
      model.showLoyaltySnackBar.value = model.loyaltySnackBarData
    }

    // The tooltip needs only a stored user, not a login, plus an enabled, non-empty text, and it
    // is likewise shown once.
    if (UserRepository.hasUser() && !model.toolTipShown && model.toolTipEnabled
        && model.toolTipText.isNotEmpty()) {
      model.toolTipShown = true
      model.showToolTip.value = model.toolTipText
    }

    val loyaltyProgram = model.promotions.value?.loyaltyProgram

    // Logs a loyalty display event on every refresh in which the current profile has a loyalty
    // program.
    if (loyaltyProgram != null ) {
      model.tracker()
          .trackEvent("loyalty", "menu_display")
    }
  }

  private fun showToolTip(message: String) {
    val context =  this.context ?: return

    val activity =  this.activity ?: return

    // The tooltip anchors on row 0 and is shown only if that row is bound to a LoyaltyViewHolder
    // while the parent's promotions tab is selected.
    val holder = recyclerView
        .findViewHolderForAdapterPosition(0)

    val parent = this.parentFragment as? StoreParentFragment

    val tabSelected = parent != null && parent.currentTabSelected == parent.promotionsTabIndex

    if (holder is LoyaltyViewHolder && tabSelected && message.isNotEmpty()) {
      // A popup that is already showing is kept, so a second one is not stacked on top.
      if (toolTip?.popupWindow?.isShowing == true) {
        return
      }

      toolTip = CustomToolTip(context, message).apply {
        with(getString(R.string.we_have_news_for_you)) {
          contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipTitle).apply {
            text =  this@with
            visibility = View.VISIBLE
          }
        }

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 12sp.
        contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipText)
            .setTextSize(2, 12f)

        addAction(getString(R.string.know_more), ShowToolTipAction(this@PromotionsFragment, activity))

        addClose()
      }

      // Shown 100 ms later through the current thread's looper, above the loyalty row's item view.
      Handler().postDelayed({
        toolTip?.showAnchoredOnTop(holder.itemView)
      }, 100)
    }
  }

  override fun dismissToolTip(): Boolean {
    toolTip?.hide()

    // Returns false whether or not a tooltip was hidden.
    return false
  }
}
