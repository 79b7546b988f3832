/*
 * Maps layout ids to typed binding objects for the 73 layouts listed here, and answers the reverse
 * lookups a data binding mapper is asked for. A layout id is first turned into a small internal
 * number through a sparse table. A switch on that number then checks the root view's tag string
 * and constructs the matching binding class. A tag string can also be turned back into a layout id
 * through a hash map, and local variable ids 0 to 2 are turned into names. All three lookup tables
 * are static, filled once in static initializers, and no shown method writes to them afterwards.
 */
package com.ellenia.direto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsPageFragmentBindingImpl;
import com.ellenia.direto.databinding.AboutUsPaymentsViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsViewHolderBindingImpl;
import com.ellenia.direto.databinding.ActionsWrapperBindingImpl;
import com.ellenia.direto.databinding.AddVouchersOrRewardsViewBindingImpl;
import com.ellenia.direto.databinding.AddressMapFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.BrandStoreViewHolderBindingImpl;
import com.ellenia.direto.databinding.CameraFragmentBindingImpl;
import com.ellenia.direto.databinding.CardSecurityInfoFragmentBindingImpl;
import com.ellenia.direto.databinding.ChangeAddressViewBindingImpl;
import com.ellenia.direto.databinding.ChangeScheduleViewBindingImpl;
import com.ellenia.direto.databinding.DummyViewHolderBindingImpl;
import com.ellenia.direto.databinding.FreeDeliveryProgressViewBindingImpl;
import com.ellenia.direto.databinding.GenericDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.InstallmentViewHolderBindingImpl;
import com.ellenia.direto.databinding.InstallmentsFragmentBindingImpl;
import com.ellenia.direto.databinding.InstallmentsNoteViewHolderBindingImpl;
import com.ellenia.direto.databinding.InstallmentsTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.ItemAvailabilityDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderSnackbarBindingImpl;
import com.ellenia.direto.databinding.LastOrdersFragmentBindingImpl;
import com.ellenia.direto.databinding.LoyaltyViewHolderBindingImpl;
import com.ellenia.direto.databinding.MainAddressFragmentBindingImpl;
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuFragmentBindingImpl;
import com.ellenia.direto.databinding.MenuHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuUserMessageViewHolderBindingImpl;
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.NewCardFragmentBindingImpl;
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBindingImpl;
import com.ellenia.direto.databinding.OptionViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsNotesViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFooterViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFragmentBindingImpl;
import com.ellenia.direto.databinding.OrderIdViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderStatusViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderSummaryViewBindingImpl;
import com.ellenia.direto.databinding.OrderTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.PaymentMethodsViewBindingImpl;
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemFragmentBindingImpl;
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.PromotionPeriodSixHoursViewHolderBindingImpl;
import com.ellenia.direto.databinding.PromotionSnackbarBindingImpl;
import com.ellenia.direto.databinding.PromotionsFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerDateViewHolderBindingImpl;
import com.ellenia.direto.databinding.SchedulerFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerHourViewHolderBindingImpl;
import com.ellenia.direto.databinding.SearchMenuFragmentBindingImpl;
import com.ellenia.direto.databinding.SortPropertyFragmentBindingImpl;
import com.ellenia.direto.databinding.TitleViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance answers the same way and all state lives in the
 * static tables. Adding a layout means touching four places that must agree: a new LAYOUT_
 * constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a
 * tag entry in InnerLayoutIdLookup. Leaving one out makes that layout return null from
 * getDataBinder or 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get answers 0 for a key it does not
   * hold, and getDataBinder reads 0 as "not one of ours"; a constant of 0 could never be told
   * apart from an unknown layout id. The values only need to be distinct and positive. Their order
   * follows the alphabetical order of the layout names, and no shown code reads that order.
   */
  private static final int LAYOUT_ABOUTUSADDRESSVIEWHOLDER = 1;

  private static final int LAYOUT_ABOUTUSPAGEFRAGMENT = 2;

  private static final int LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER = 3;

  private static final int LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER = 4;

  private static final int LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER = 5;

  private static final int LAYOUT_ABOUTUSVIEWHOLDER = 6;

  private static final int LAYOUT_ACTIONSWRAPPER = 7;

  private static final int LAYOUT_ADDVOUCHERSORREWARDSVIEW = 8;

  private static final int LAYOUT_ADDRESSMAPFRAGMENT = 9;

  private static final int LAYOUT_BRANDFRAGMENT = 10;

  private static final int LAYOUT_BRANDHEADERVIEWHOLDER = 11;

  private static final int LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER = 12;

  private static final int LAYOUT_BRANDSTOREVIEWHOLDER = 13;

  private static final int LAYOUT_CAMERAFRAGMENT = 14;

  private static final int LAYOUT_CARDSECURITYINFOFRAGMENT = 15;

  private static final int LAYOUT_CHANGEADDRESSVIEW = 16;

  private static final int LAYOUT_CHANGESCHEDULEVIEW = 17;

  private static final int LAYOUT_DUMMYVIEWHOLDER = 18;

  private static final int LAYOUT_FREEDELIVERYPROGRESSVIEW = 19;

  private static final int LAYOUT_GENERICDIALOGFRAGMENT = 20;

  private static final int LAYOUT_INSTALLMENTVIEWHOLDER = 21;

  private static final int LAYOUT_INSTALLMENTSFRAGMENT = 22;

  private static final int LAYOUT_INSTALLMENTSNOTEVIEWHOLDER = 23;

  private static final int LAYOUT_INSTALLMENTSTITLEVIEWHOLDER = 24;

  private static final int LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT = 25;

  private static final int LAYOUT_ITEMERRORDIALOGFRAGMENT = 26;

  private static final int LAYOUT_ITEMOPTIONSFRAGMENT = 27;

  private static final int LAYOUT_ITEMVIEWHOLDER = 28;

  private static final int LAYOUT_LASTORDERDIVIDERVIEWHOLDER = 29;

  private static final int LAYOUT_LASTORDERINFOVIEWHOLDER = 30;

  /**
   * Values 31 and 32 are easy to mix up. LASTORDERSNACKBAR comes from last_order_snackbar and
   * LASTORDERSFRAGMENT from last_orders_fragment. Every constant name is its layout name
   * upper-cased with the underscores dropped, so the put in the static block is the place to
   * confirm which layout a constant belongs to.
   */
  private static final int LAYOUT_LASTORDERSNACKBAR = 31;

  private static final int LAYOUT_LASTORDERSFRAGMENT = 32;

  private static final int LAYOUT_LOYALTYVIEWHOLDER = 33;

  private static final int LAYOUT_MAINADDRESSFRAGMENT = 34;

  private static final int LAYOUT_MEMBERGETMEMBERVIEWHOLDER = 35;

  private static final int LAYOUT_MENUCATEGORYVIEWHOLDER = 36;

  /**
   * The doubled VIEW comes straight from the layout name menu_empty_view_view_holder under the
   * same upper-case, no-underscore rule. It is not a separate layout.
   */
  private static final int LAYOUT_MENUEMPTYVIEWVIEWHOLDER = 37;

  private static final int LAYOUT_MENUFRAGMENT = 38;

  private static final int LAYOUT_MENUHEADERVIEWHOLDER = 39;

  private static final int LAYOUT_MENUITEMVIEWHOLDER = 40;

  private static final int LAYOUT_MENUSESSIONTITLEVIEWHOLDER = 41;

  private static final int LAYOUT_MENUUSERMESSAGEVIEWHOLDER = 42;

  private static final int LAYOUT_MOREINFODIALOGFRAGMENT = 43;

  private static final int LAYOUT_NEWCARDFRAGMENT = 44;

  private static final int LAYOUT_ONLINECHECKOUTFRAGMENT = 45;

  /**
   * Values 46 and 47 differ by one letter. OPTIONVIEWHOLDER is option_view_holder, while
   * OPTIONSHEADERVIEWHOLDER is options_header_view_holder. The same singular/plural pairing occurs
   * at values 21 and 22 (installment versus installments) and at 65 to 67 (promotion versus
   * promotions).
   */
  private static final int LAYOUT_OPTIONVIEWHOLDER = 46;

  private static final int LAYOUT_OPTIONSHEADERVIEWHOLDER = 47;

  private static final int LAYOUT_OPTIONSNOTESVIEWHOLDER = 48;

  private static final int LAYOUT_OPTIONSPROPERTYVIEWHOLDER = 49;

  private static final int LAYOUT_ORDERADDRESSVIEWHOLDER = 50;

  private static final int LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER = 51;

  private static final int LAYOUT_ORDERFOOTERVIEWHOLDER = 52;

  private static final int LAYOUT_ORDERFRAGMENT = 53;

  private static final int LAYOUT_ORDERIDVIEWHOLDER = 54;

  private static final int LAYOUT_ORDERITEMVIEWHOLDER = 55;

  private static final int LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER = 56;

  private static final int LAYOUT_ORDERSTATUSVIEWHOLDER = 57;

  private static final int LAYOUT_ORDERSUMMARYVIEW = 58;

  private static final int LAYOUT_ORDERTITLEVIEWHOLDER = 59;

  private static final int LAYOUT_PAYMENTMETHODSVIEW = 60;

  private static final int LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER = 61;

  private static final int LAYOUT_PIZZAITEMFRAGMENT = 62;

  private static final int LAYOUT_PIZZAITEMSEARCHVIEWHOLDER = 63;

  private static final int LAYOUT_PIZZAOPTIONSFRAGMENT = 64;

  private static final int LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER = 65;

  private static final int LAYOUT_PROMOTIONSNACKBAR = 66;

  private static final int LAYOUT_PROMOTIONSFRAGMENT = 67;

  private static final int LAYOUT_SCHEDULERDATEVIEWHOLDER = 68;

  private static final int LAYOUT_SCHEDULERFRAGMENT = 69;

  private static final int LAYOUT_SCHEDULERHOURVIEWHOLDER = 70;

  private static final int LAYOUT_SEARCHMENUFRAGMENT = 71;

  private static final int LAYOUT_SORTPROPERTYFRAGMENT = 72;

  /**
   * The highest value, 73, equals the number of layouts and the capacity passed to both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys. A new layout would take 74; both
   * containers grow past their initial capacity, so the capacities need not change for
   * correctness.
   */
  private static final int LAYOUT_TITLEVIEW = 73;

  /**
   * Keyed by the app's layout id and valued by the LAYOUT_ constants above. SparseIntArray keeps
   * its keys in a sorted int array and finds them by binary search, so a lookup among 73 keys
   * takes at most about 7 comparisons and boxes nothing. The capacity of 73 holds every entry
   * without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(73);

  static {
    // Runs once, when the class is initialized, before any method of an instance can run, so
    // getDataBinder never sees a partly filled table. Each put pairs a layout id with its internal
    // number. A put on a key already present replaces the value, so two puts with the same layout
    // id would leave only the later mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_address_view_holder, LAYOUT_ABOUTUSADDRESSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_page_fragment, LAYOUT_ABOUTUSPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_payments_view_holder, LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_social_media_view_holder, LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_terms_of_use_view_holder, LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.about_us_view_holder, LAYOUT_ABOUTUSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.actions_wrapper, LAYOUT_ACTIONSWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.add_vouchers_or_rewards_view, LAYOUT_ADDVOUCHERSORREWARDSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.address_map_fragment, LAYOUT_ADDRESSMAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.brand_fragment, LAYOUT_BRANDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.brand_header_view_holder, LAYOUT_BRANDHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.brand_second_step_header_view_holder, LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.brand_store_view_holder, LAYOUT_BRANDSTOREVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.camera_fragment, LAYOUT_CAMERAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.card_security_info_fragment, LAYOUT_CARDSECURITYINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.change_address_view, LAYOUT_CHANGEADDRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.change_schedule_view, LAYOUT_CHANGESCHEDULEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.dummy_view_holder, LAYOUT_DUMMYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.free_delivery_progress_view, LAYOUT_FREEDELIVERYPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.generic_dialog_fragment, LAYOUT_GENERICDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.installment_view_holder, LAYOUT_INSTALLMENTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.installments_fragment, LAYOUT_INSTALLMENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.installments_note_view_holder, LAYOUT_INSTALLMENTSNOTEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.installments_title_view_holder, LAYOUT_INSTALLMENTSTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.item_availability_dialog_fragment, LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.item_error_dialog_fragment, LAYOUT_ITEMERRORDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.item_options_fragment, LAYOUT_ITEMOPTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.item_view_holder, LAYOUT_ITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.last_order_divider_view_holder, LAYOUT_LASTORDERDIVIDERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.last_order_info_view_holder, LAYOUT_LASTORDERINFOVIEWHOLDER);
    // Swapping the numbers of this entry and the next would not silently build the wrong binding.
    // For example, the snackbar's id would land in the last_orders_fragment case, whose tag check
    // compares "layout/last_orders_fragment_0" against the snackbar view's tag and throws
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.last_order_snackbar, LAYOUT_LASTORDERSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.last_orders_fragment, LAYOUT_LASTORDERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.loyalty_view_holder, LAYOUT_LOYALTYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.main_address_fragment, LAYOUT_MAINADDRESSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.member_get_member_view_holder, LAYOUT_MEMBERGETMEMBERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_category_view_holder, LAYOUT_MENUCATEGORYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_empty_view_view_holder, LAYOUT_MENUEMPTYVIEWVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_fragment, LAYOUT_MENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_header_view_holder, LAYOUT_MENUHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_item_view_holder, LAYOUT_MENUITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_session_title_view_holder, LAYOUT_MENUSESSIONTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.menu_user_message_view_holder, LAYOUT_MENUUSERMESSAGEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.more_info_dialog_fragment, LAYOUT_MOREINFODIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.new_card_fragment, LAYOUT_NEWCARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.online_checkout_fragment, LAYOUT_ONLINECHECKOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.option_view_holder, LAYOUT_OPTIONVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.options_header_view_holder, LAYOUT_OPTIONSHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.options_notes_view_holder, LAYOUT_OPTIONSNOTESVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.options_property_view_holder, LAYOUT_OPTIONSPROPERTYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_address_view_holder, LAYOUT_ORDERADDRESSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_contact_channels_view_holder, LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_footer_view_holder, LAYOUT_ORDERFOOTERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_fragment, LAYOUT_ORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_id_view_holder, LAYOUT_ORDERIDVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_item_view_holder, LAYOUT_ORDERITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_payment_method_view_holder, LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_status_view_holder, LAYOUT_ORDERSTATUSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_summary_view, LAYOUT_ORDERSUMMARYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.order_title_view_holder, LAYOUT_ORDERTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.payment_methods_view, LAYOUT_PAYMENTMETHODSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.pizza_item_category_view_holder, LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.pizza_item_fragment, LAYOUT_PIZZAITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.pizza_item_search_view_holder, LAYOUT_PIZZAITEMSEARCHVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.pizza_options_fragment, LAYOUT_PIZZAOPTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.promotion_period_six_hours_view_holder, LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.promotion_snackbar, LAYOUT_PROMOTIONSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.promotions_fragment, LAYOUT_PROMOTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.scheduler_date_view_holder, LAYOUT_SCHEDULERDATEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.scheduler_fragment, LAYOUT_SCHEDULERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.scheduler_hour_view_holder, LAYOUT_SCHEDULERHOURVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.search_menu_fragment, LAYOUT_SEARCHMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.sort_property_fragment, LAYOUT_SORTPROPERTYFRAGMENT);
    // Last entry. After it the table holds 73 keys, and each value from 1 to 73 appears exactly
    // once. That is what lets the switch in getDataBinder have a case for every positive lookup
    // result.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.mahaloPoke.R.layout.title_view, LAYOUT_TITLEVIEW);
  }

  /**
   * Returns the binding object for a single-root layout, or null when layoutId is not among the 73
   * layouts here. The path is layout id, then internal number, then switch case, then tag check,
   * then constructor; the given component is passed unchanged to that constructor. A known id with
   * an untagged view throws RuntimeException, and a known id with another layout's tag throws
   * IllegalArgumentException.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id that the static block did not put comes back as 0 here instead of failing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Guards everything below. For an unknown id nothing is read from view, so even a null view
    // gets null back rather than an exception. For a known id, a null view throws
    // NullPointerException at getTag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Checked before the switch, so a view with no tag at all fails with the same message
      // whatever its layout, before any per-layout string comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases cover 1 through 73 one by one, and there is no default. A positive number
      // without a case leaves the switch and reaches the return null at the bottom; that is what a
      // constant added to the table but not here would produce.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTUSADDRESSVIEWHOLDER: {
          // The literal is the receiver of equals, so a tag that is not a String simply compares
          // unequal and reaches the throw instead of causing a ClassCastException. The match must
          // be exact: "layout/about_us_address_view_holder_1" or any change of case throws.
          if ("layout/about_us_address_view_holder_0".equals(tag)) {
            return new AboutUsAddressViewHolderBindingImpl(component, view);
          }
          // Reached when the id names about_us_address_view_holder but the view's tag names
          // something else. The message includes the tag's toString, so a root view from
          // title_view passed here reports "Received: layout/title_view_0", which shows that the
          // id and the view do not belong together.
          throw new IllegalArgumentException("The tag for about_us_address_view_holder is invalid. Received: " + tag);
        }
        // Like the case above and every case below, this block either returns or throws. No case
        // falls through into the next one, even without a break.
        case  LAYOUT_ABOUTUSPAGEFRAGMENT: {
          if ("layout/about_us_page_fragment_0".equals(tag)) {
            return new AboutUsPageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_page_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER: {
          if ("layout/about_us_payments_view_holder_0".equals(tag)) {
            return new AboutUsPaymentsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_payments_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER: {
          if ("layout/about_us_social_media_view_holder_0".equals(tag)) {
            return new AboutUsSocialMediaViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_social_media_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER: {
          if ("layout/about_us_terms_of_use_view_holder_0".equals(tag)) {
            return new AboutUsTermsOfUseViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_terms_of_use_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSVIEWHOLDER: {
          if ("layout/about_us_view_holder_0".equals(tag)) {
            return new AboutUsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONSWRAPPER: {
          if ("layout/actions_wrapper_0".equals(tag)) {
            return new ActionsWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actions_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDVOUCHERSORREWARDSVIEW: {
          if ("layout/add_vouchers_or_rewards_view_0".equals(tag)) {
            return new AddVouchersOrRewardsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_vouchers_or_rewards_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSMAPFRAGMENT: {
          if ("layout/address_map_fragment_0".equals(tag)) {
            return new AddressMapFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_map_fragment is invalid. Received: " + tag);
        }
        // The four brand layouts (values 10 to 13) sit in consecutive cases. Each compares against
        // its own full tag, so a shared prefix such as "layout/brand_" is never enough to match.
        case  LAYOUT_BRANDFRAGMENT: {
          if ("layout/brand_fragment_0".equals(tag)) {
            return new BrandFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDHEADERVIEWHOLDER: {
          if ("layout/brand_header_view_holder_0".equals(tag)) {
            return new BrandHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER: {
          if ("layout/brand_second_step_header_view_holder_0".equals(tag)) {
            return new BrandSecondStepHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_second_step_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDSTOREVIEWHOLDER: {
          if ("layout/brand_store_view_holder_0".equals(tag)) {
            return new BrandStoreViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_store_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENT: {
          if ("layout/camera_fragment_0".equals(tag)) {
            return new CameraFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSECURITYINFOFRAGMENT: {
          if ("layout/card_security_info_fragment_0".equals(tag)) {
            return new CardSecurityInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_security_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEADDRESSVIEW: {
          if ("layout/change_address_view_0".equals(tag)) {
            return new ChangeAddressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_address_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGESCHEDULEVIEW: {
          if ("layout/change_schedule_view_0".equals(tag)) {
            return new ChangeScheduleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_schedule_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DUMMYVIEWHOLDER: {
          if ("layout/dummy_view_holder_0".equals(tag)) {
            return new DummyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dummy_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FREEDELIVERYPROGRESSVIEW: {
          if ("layout/free_delivery_progress_view_0".equals(tag)) {
            return new FreeDeliveryProgressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for free_delivery_progress_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICDIALOGFRAGMENT: {
          if ("layout/generic_dialog_fragment_0".equals(tag)) {
            return new GenericDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTVIEWHOLDER: {
          if ("layout/installment_view_holder_0".equals(tag)) {
            return new InstallmentViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installment_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSFRAGMENT: {
          if ("layout/installments_fragment_0".equals(tag)) {
            return new InstallmentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSNOTEVIEWHOLDER: {
          if ("layout/installments_note_view_holder_0".equals(tag)) {
            return new InstallmentsNoteViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_note_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSTITLEVIEWHOLDER: {
          if ("layout/installments_title_view_holder_0".equals(tag)) {
            return new InstallmentsTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT: {
          if ("layout/item_availability_dialog_fragment_0".equals(tag)) {
            return new ItemAvailabilityDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_availability_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMERRORDIALOGFRAGMENT: {
          if ("layout/item_error_dialog_fragment_0".equals(tag)) {
            return new ItemErrorDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_error_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOPTIONSFRAGMENT: {
          if ("layout/item_options_fragment_0".equals(tag)) {
            return new ItemOptionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_options_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWHOLDER: {
          if ("layout/item_view_holder_0".equals(tag)) {
            return new ItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTORDERDIVIDERVIEWHOLDER: {
          if ("layout/last_order_divider_view_holder_0".equals(tag)) {
            return new LastOrderDividerViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_divider_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTORDERINFOVIEWHOLDER: {
          if ("layout/last_order_info_view_holder_0".equals(tag)) {
            return new LastOrderInfoViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_info_view_holder is invalid. Received: " + tag);
        }
        // The case is picked by the id alone; the tag only confirms it. A view tagged
        // "layout/last_orders_fragment_0" that arrives here with the snackbar's id is therefore
        // rejected rather than built as a LastOrderSnackbarBindingImpl.
        case  LAYOUT_LASTORDERSNACKBAR: {
          if ("layout/last_order_snackbar_0".equals(tag)) {
            return new LastOrderSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_snackbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTORDERSFRAGMENT: {
          if ("layout/last_orders_fragment_0".equals(tag)) {
            return new LastOrdersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_orders_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOYALTYVIEWHOLDER: {
          if ("layout/loyalty_view_holder_0".equals(tag)) {
            return new LoyaltyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loyalty_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINADDRESSFRAGMENT: {
          if ("layout/main_address_fragment_0".equals(tag)) {
            return new MainAddressFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_address_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERGETMEMBERVIEWHOLDER: {
          if ("layout/member_get_member_view_holder_0".equals(tag)) {
            return new MemberGetMemberViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for member_get_member_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUCATEGORYVIEWHOLDER: {
          if ("layout/menu_category_view_holder_0".equals(tag)) {
            return new MenuCategoryViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_category_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUEMPTYVIEWVIEWHOLDER: {
          if ("layout/menu_empty_view_view_holder_0".equals(tag)) {
            return new MenuEmptyViewViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_empty_view_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUFRAGMENT: {
          if ("layout/menu_fragment_0".equals(tag)) {
            return new MenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUHEADERVIEWHOLDER: {
          if ("layout/menu_header_view_holder_0".equals(tag)) {
            return new MenuHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUITEMVIEWHOLDER: {
          if ("layout/menu_item_view_holder_0".equals(tag)) {
            return new MenuItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUSESSIONTITLEVIEWHOLDER: {
          if ("layout/menu_session_title_view_holder_0".equals(tag)) {
            return new MenuSessionTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_session_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUUSERMESSAGEVIEWHOLDER: {
          if ("layout/menu_user_message_view_holder_0".equals(tag)) {
            return new MenuUserMessageViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_user_message_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREINFODIALOGFRAGMENT: {
          if ("layout/more_info_dialog_fragment_0".equals(tag)) {
            return new MoreInfoDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_info_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWCARDFRAGMENT: {
          if ("layout/new_card_fragment_0".equals(tag)) {
            return new NewCardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_card_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINECHECKOUTFRAGMENT: {
          if ("layout/online_checkout_fragment_0".equals(tag)) {
            return new OnlineCheckoutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_checkout_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONVIEWHOLDER: {
          if ("layout/option_view_holder_0".equals(tag)) {
            return new OptionViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for option_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSHEADERVIEWHOLDER: {
          if ("layout/options_header_view_holder_0".equals(tag)) {
            return new OptionsHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSNOTESVIEWHOLDER: {
          if ("layout/options_notes_view_holder_0".equals(tag)) {
            return new OptionsNotesViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_notes_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSPROPERTYVIEWHOLDER: {
          if ("layout/options_property_view_holder_0".equals(tag)) {
            return new OptionsPropertyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_property_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERADDRESSVIEWHOLDER: {
          if ("layout/order_address_view_holder_0".equals(tag)) {
            return new OrderAddressViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_address_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER: {
          if ("layout/order_contact_channels_view_holder_0".equals(tag)) {
            return new OrderContactChannelsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_contact_channels_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERFOOTERVIEWHOLDER: {
          if ("layout/order_footer_view_holder_0".equals(tag)) {
            return new OrderFooterViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_footer_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERFRAGMENT: {
          if ("layout/order_fragment_0".equals(tag)) {
            return new OrderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERIDVIEWHOLDER: {
          if ("layout/order_id_view_holder_0".equals(tag)) {
            return new OrderIdViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_id_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERITEMVIEWHOLDER: {
          if ("layout/order_item_view_holder_0".equals(tag)) {
            return new OrderItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER: {
          if ("layout/order_payment_method_view_holder_0".equals(tag)) {
            return new OrderPaymentMethodViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_payment_method_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSTATUSVIEWHOLDER: {
          if ("layout/order_status_view_holder_0".equals(tag)) {
            return new OrderStatusViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_status_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSUMMARYVIEW: {
          if ("layout/order_summary_view_0".equals(tag)) {
            return new OrderSummaryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERTITLEVIEWHOLDER: {
          if ("layout/order_title_view_holder_0".equals(tag)) {
            return new OrderTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTMETHODSVIEW: {
          if ("layout/payment_methods_view_0".equals(tag)) {
            return new PaymentMethodsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_methods_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER: {
          if ("layout/pizza_item_category_view_holder_0".equals(tag)) {
            return new PizzaItemCategoryViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_category_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMFRAGMENT: {
          if ("layout/pizza_item_fragment_0".equals(tag)) {
            return new PizzaItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMSEARCHVIEWHOLDER: {
          if ("layout/pizza_item_search_view_holder_0".equals(tag)) {
            return new PizzaItemSearchViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_search_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAOPTIONSFRAGMENT: {
          if ("layout/pizza_options_fragment_0".equals(tag)) {
            return new PizzaOptionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_options_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER: {
          if ("layout/promotion_period_six_hours_view_holder_0".equals(tag)) {
            return new PromotionPeriodSixHoursViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_period_six_hours_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONSNACKBAR: {
          if ("layout/promotion_snackbar_0".equals(tag)) {
            return new PromotionSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_snackbar is invalid. Received: " + tag);
        }
        // promotion_snackbar (66) and promotions_fragment (67) are adjacent. Their tags differ
        // only by the s after "promotion", and a view from one reaching the other's case throws
        // here.
        case  LAYOUT_PROMOTIONSFRAGMENT: {
          if ("layout/promotions_fragment_0".equals(tag)) {
            return new PromotionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotions_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERDATEVIEWHOLDER: {
          if ("layout/scheduler_date_view_holder_0".equals(tag)) {
            return new SchedulerDateViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_date_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERFRAGMENT: {
          if ("layout/scheduler_fragment_0".equals(tag)) {
            return new SchedulerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERHOURVIEWHOLDER: {
          if ("layout/scheduler_hour_view_holder_0".equals(tag)) {
            return new SchedulerHourViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_hour_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHMENUFRAGMENT: {
          if ("layout/search_menu_fragment_0".equals(tag)) {
            return new SearchMenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTPROPERTYFRAGMENT: {
          if ("layout/sort_property_fragment_0".equals(tag)) {
            return new SortPropertyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_property_fragment is invalid. Received: " + tag);
        }
        // This is the last case, internal number 73. Like every case, it either returns a binding
        // made with new, so each call yields a distinct object, or throws.
        case  LAYOUT_TITLEVIEW: {
          if ("layout/title_view_0".equals(tag)) {
            return new TitleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_view is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the id is not one of this class's layouts. The exceptions above mean
    // something different: the id is known but the view does not fit it.
    return null;
  }

  /**
   * Variant for a layout whose content is several root views; only views[0] is examined. For an id
   * in the table it demands a tag on the first view and throws RuntimeException without one. It
   * then returns null, as it does for an unknown id, because no layout here has a case on this
   * path. Every input that does not throw therefore yields null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that an empty array never reaches views[0], which would throw
    // ArrayIndexOutOfBoundsException. A null array also returns here.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-for-unknown lookup as the single-view method, so an id outside the table
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null first element throws NullPointerException at this call. Later elements are never
      // read, so their tags, or their being null, do not matter.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Lists the other mappers this one is paired with. The list always holds exactly one mapper from
   * the library's baseAdapters package, created anew on each call, so two calls never return the
   * same mapper object.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single entry added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because that class has the same simple name, DataBinderMapperImpl,
    // as this one. An import would clash with this class's own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a local id into its name through InnerBrLookup. Ids 0, 1 and 2 give "_all", "text" and
   * "viewModel". Any other id, such as 3 or -1, gives null, because SparseArray.get returns null
   * for a missing key. The first call is what initializes InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The reverse of the tag check in getDataBinder: a root view's tag string gives back its layout
   * id. For example, "layout/menu_fragment_0" yields the menu_fragment layout id, while an unknown
   * or null tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return keeps a null tag from touching InnerLayoutIdLookup at all, so that class is
    // not initialized for it. HashMap would also accept a null key and answer null, so the result
    // would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // The value is a boxed Integer because HashMap stores objects; a missing tag gives null here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing null would throw NullPointerException, so a miss is turned into 0 first. This is
    // the same not-found value that SparseIntArray yields in getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested holder, so the name table is built only when convertBrIdToString first reads it. A
   * static nested class is initialized on the first use of its static field, not together with
   * DataBinderMapperImpl.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 3 matches the three entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Keys must stay distinct, since putting an existing key replaces its name. Any id left out
      // here makes convertBrIdToString return null for it.
      sKeys.put(0, "_all");
      sKeys.put(1, "text");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout-id map. For the same reason as InnerBrLookup, it is built only on
   * the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 73 up to 128 buckets, whose resize threshold at the
     * default load factor of 0.75 is 96. The 73 entries therefore go in without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(73);

    static {
      // Each key here must be the very string that the matching case in getDataBinder compares
      // against. If a key here and the literal in its case differ, getLayoutId and getDataBinder
      // disagree about which tag belongs to that layout.
      sKeys.put("layout/about_us_address_view_holder_0", com.ellenia.mahaloPoke.R.layout.about_us_address_view_holder);
      sKeys.put("layout/about_us_page_fragment_0", com.ellenia.mahaloPoke.R.layout.about_us_page_fragment);
      sKeys.put("layout/about_us_payments_view_holder_0", com.ellenia.mahaloPoke.R.layout.about_us_payments_view_holder);
      sKeys.put("layout/about_us_social_media_view_holder_0", com.ellenia.mahaloPoke.R.layout.about_us_social_media_view_holder);
      sKeys.put("layout/about_us_terms_of_use_view_holder_0", com.ellenia.mahaloPoke.R.layout.about_us_terms_of_use_view_holder);
      sKeys.put("layout/about_us_view_holder_0", com.ellenia.mahaloPoke.R.layout.about_us_view_holder);
      sKeys.put("layout/actions_wrapper_0", com.ellenia.mahaloPoke.R.layout.actions_wrapper);
      sKeys.put("layout/add_vouchers_or_rewards_view_0", com.ellenia.mahaloPoke.R.layout.add_vouchers_or_rewards_view);
      sKeys.put("layout/address_map_fragment_0", com.ellenia.mahaloPoke.R.layout.address_map_fragment);
      sKeys.put("layout/brand_fragment_0", com.ellenia.mahaloPoke.R.layout.brand_fragment);
      sKeys.put("layout/brand_header_view_holder_0", com.ellenia.mahaloPoke.R.layout.brand_header_view_holder);
      sKeys.put("layout/brand_second_step_header_view_holder_0", com.ellenia.mahaloPoke.R.layout.brand_second_step_header_view_holder);
      sKeys.put("layout/brand_store_view_holder_0", com.ellenia.mahaloPoke.R.layout.brand_store_view_holder);
      sKeys.put("layout/camera_fragment_0", com.ellenia.mahaloPoke.R.layout.camera_fragment);
      sKeys.put("layout/card_security_info_fragment_0", com.ellenia.mahaloPoke.R.layout.card_security_info_fragment);
      sKeys.put("layout/change_address_view_0", com.ellenia.mahaloPoke.R.layout.change_address_view);
      sKeys.put("layout/change_schedule_view_0", com.ellenia.mahaloPoke.R.layout.change_schedule_view);
      sKeys.put("layout/dummy_view_holder_0", com.ellenia.mahaloPoke.R.layout.dummy_view_holder);
      sKeys.put("layout/free_delivery_progress_view_0", com.ellenia.mahaloPoke.R.layout.free_delivery_progress_view);
      sKeys.put("layout/generic_dialog_fragment_0", com.ellenia.mahaloPoke.R.layout.generic_dialog_fragment);
      sKeys.put("layout/installment_view_holder_0", com.ellenia.mahaloPoke.R.layout.installment_view_holder);
      sKeys.put("layout/installments_fragment_0", com.ellenia.mahaloPoke.R.layout.installments_fragment);
      sKeys.put("layout/installments_note_view_holder_0", com.ellenia.mahaloPoke.R.layout.installments_note_view_holder);
      sKeys.put("layout/installments_title_view_holder_0", com.ellenia.mahaloPoke.R.layout.installments_title_view_holder);
      sKeys.put("layout/item_availability_dialog_fragment_0", com.ellenia.mahaloPoke.R.layout.item_availability_dialog_fragment);
      sKeys.put("layout/item_error_dialog_fragment_0", com.ellenia.mahaloPoke.R.layout.item_error_dialog_fragment);
      sKeys.put("layout/item_options_fragment_0", com.ellenia.mahaloPoke.R.layout.item_options_fragment);
      sKeys.put("layout/item_view_holder_0", com.ellenia.mahaloPoke.R.layout.item_view_holder);
      sKeys.put("layout/last_order_divider_view_holder_0", com.ellenia.mahaloPoke.R.layout.last_order_divider_view_holder);
      sKeys.put("layout/last_order_info_view_holder_0", com.ellenia.mahaloPoke.R.layout.last_order_info_view_holder);
      sKeys.put("layout/last_order_snackbar_0", com.ellenia.mahaloPoke.R.layout.last_order_snackbar);
      sKeys.put("layout/last_orders_fragment_0", com.ellenia.mahaloPoke.R.layout.last_orders_fragment);
      sKeys.put("layout/loyalty_view_holder_0", com.ellenia.mahaloPoke.R.layout.loyalty_view_holder);
      sKeys.put("layout/main_address_fragment_0", com.ellenia.mahaloPoke.R.layout.main_address_fragment);
      sKeys.put("layout/member_get_member_view_holder_0", com.ellenia.mahaloPoke.R.layout.member_get_member_view_holder);
      sKeys.put("layout/menu_category_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_category_view_holder);
      sKeys.put("layout/menu_empty_view_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_empty_view_view_holder);
      sKeys.put("layout/menu_fragment_0", com.ellenia.mahaloPoke.R.layout.menu_fragment);
      sKeys.put("layout/menu_header_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_header_view_holder);
      sKeys.put("layout/menu_item_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_item_view_holder);
      sKeys.put("layout/menu_session_title_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_session_title_view_holder);
      sKeys.put("layout/menu_user_message_view_holder_0", com.ellenia.mahaloPoke.R.layout.menu_user_message_view_holder);
      sKeys.put("layout/more_info_dialog_fragment_0", com.ellenia.mahaloPoke.R.layout.more_info_dialog_fragment);
      sKeys.put("layout/new_card_fragment_0", com.ellenia.mahaloPoke.R.layout.new_card_fragment);
      sKeys.put("layout/online_checkout_fragment_0", com.ellenia.mahaloPoke.R.layout.online_checkout_fragment);
      sKeys.put("layout/option_view_holder_0", com.ellenia.mahaloPoke.R.layout.option_view_holder);
      sKeys.put("layout/options_header_view_holder_0", com.ellenia.mahaloPoke.R.layout.options_header_view_holder);
      sKeys.put("layout/options_notes_view_holder_0", com.ellenia.mahaloPoke.R.layout.options_notes_view_holder);
      sKeys.put("layout/options_property_view_holder_0", com.ellenia.mahaloPoke.R.layout.options_property_view_holder);
      sKeys.put("layout/order_address_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_address_view_holder);
      sKeys.put("layout/order_contact_channels_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_contact_channels_view_holder);
      sKeys.put("layout/order_footer_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_footer_view_holder);
      sKeys.put("layout/order_fragment_0", com.ellenia.mahaloPoke.R.layout.order_fragment);
      sKeys.put("layout/order_id_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_id_view_holder);
      sKeys.put("layout/order_item_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_item_view_holder);
      sKeys.put("layout/order_payment_method_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_payment_method_view_holder);
      sKeys.put("layout/order_status_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_status_view_holder);
      sKeys.put("layout/order_summary_view_0", com.ellenia.mahaloPoke.R.layout.order_summary_view);
      sKeys.put("layout/order_title_view_holder_0", com.ellenia.mahaloPoke.R.layout.order_title_view_holder);
      sKeys.put("layout/payment_methods_view_0", com.ellenia.mahaloPoke.R.layout.payment_methods_view);
      sKeys.put("layout/pizza_item_category_view_holder_0", com.ellenia.mahaloPoke.R.layout.pizza_item_category_view_holder);
      sKeys.put("layout/pizza_item_fragment_0", com.ellenia.mahaloPoke.R.layout.pizza_item_fragment);
      sKeys.put("layout/pizza_item_search_view_holder_0", com.ellenia.mahaloPoke.R.layout.pizza_item_search_view_holder);
      sKeys.put("layout/pizza_options_fragment_0", com.ellenia.mahaloPoke.R.layout.pizza_options_fragment);
      sKeys.put("layout/promotion_period_six_hours_view_holder_0", com.ellenia.mahaloPoke.R.layout.promotion_period_six_hours_view_holder);
      sKeys.put("layout/promotion_snackbar_0", com.ellenia.mahaloPoke.R.layout.promotion_snackbar);
      sKeys.put("layout/promotions_fragment_0", com.ellenia.mahaloPoke.R.layout.promotions_fragment);
      sKeys.put("layout/scheduler_date_view_holder_0", com.ellenia.mahaloPoke.R.layout.scheduler_date_view_holder);
      sKeys.put("layout/scheduler_fragment_0", com.ellenia.mahaloPoke.R.layout.scheduler_fragment);
      sKeys.put("layout/scheduler_hour_view_holder_0", com.ellenia.mahaloPoke.R.layout.scheduler_hour_view_holder);
      sKeys.put("layout/search_menu_fragment_0", com.ellenia.mahaloPoke.R.layout.search_menu_fragment);
      sKeys.put("layout/sort_property_fragment_0", com.ellenia.mahaloPoke.R.layout.sort_property_fragment);
      // Last of the 73 entries. It mirrors the last put in the outer class's static block: both
      // tables describe the same 73 layouts, one keyed by layout id and the other by tag.
      sKeys.put("layout/title_view_0", com.ellenia.mahaloPoke.R.layout.title_view);
    }
  }
}
