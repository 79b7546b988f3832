package com.ellenia.direto.model.entity.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.mahaloPoke.R

/**
 * Wrapper class that represents the Cart with its items.
 */
data class CartWithItems(var cart: Cart?, var items: List<ItemWithProperties>?) : Parcelable {

  constructor() : this(null, null)

  /**
   * Get the cart price without any discounts or delivery fees
   */
  val subtotal: Double
    get() = items?.sumByDouble { it.item?.calculatePrice() ?: 0.0 } ?: 0.0

  /**
   * Get the discount amount
   */
  val discount: Double
    get() {
      var discount: Double? = 0.0

      cart?.let { cart ->
        val price = subtotal
        val itemList = itemList

        // An applied voucher wins over any reward. Otherwise the secondary reward is tried before
        // the primary one, and a reward counts only when isUsable.
        discount = if (cart.voucher?.applied == true) {
          cart.voucher?.calculateDiscount(price, itemList?.filterNotNull())
        } else {
          if (cart.secondaryReward != null && cart.secondaryReward!!.isUsable())
            cart.secondaryReward!!.getDiscountAmount(price)
          else if (cart.primaryReward != null && cart.primaryReward!!.isUsable())
            cart.primaryReward!!.getDiscountAmount(price)
          else
            0.0
        }
      }

      // calculateDiscount can yield null, so a null discount or a null cart reports 0.0.
      return discount ?: 0.0
    }

  /**
   * Get the subtotal after applying any discounts
   */
  val discountedSubtotal: Double
    get() = subtotal - discount

  /**
   * Label with the text describing the discounts that are applied
   */
  val discountLabel: String
    get() {
      // Primary reward comes first here, then secondary, then voucher. Any branch that does not
      // return, including a null cart or voucher, ends with "".
      cart?.let { cart ->
        val price = subtotal
        val itemList = itemList ?: emptyList()

        when {
          cart.hasPrimaryReward() ->
            return cart.primaryReward?.getDiscountText(price) ?: ""

          cart.hasSecondaryReward() ->
            return cart.secondaryReward?.getDiscountText(price) ?: ""

          cart.hasVoucher() -> {
            cart.voucher?.also { voucher ->
              return if (voucher.isDiscount()) {
                val discountStr = voucher.calculateDiscount(price, itemList.filterNotNull()).toCurrency()
                DeliveryApplication.getInstance().getString(R.string.minus_x, discountStr)
              } else {
                voucher.getDiscountLabel()
              }
            }
          }
          else -> {}
        }
      }.let { return "" }
    }

  /**
   * Return a list of items with properties.
   */
  val itemList: List<Item?>?
    get() {
      // This sets each Item's properties from its wrapper, or to an empty list, every time it is
      // read. Wrappers without an item add a null entry.
      return items?.run {
        mutableListOf<Item?>().let {
          run {
            this.forEach { item ->
              item.item?.apply { properties = item.properties ?: emptyList() }
              it.add(item.item)
            }
          }
          it.toList()
        }
      }
    }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<CartWithItems> {

      override fun newArray(size: Int): Array<CartWithItems?> = arrayOfNulls(size)

      // Read order must mirror writeToParcel: presence flag, cart, presence flag, size, then each
      // item.
      override fun createFromParcel(parcel: Parcel): CartWithItems = CartWithItems(
        if (parcel.readInt() != 0) Cart.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
          val size = parcel.readInt()
          ArrayList<ItemWithProperties>(
            size
          ).apply {
            for (i in 0 until size) {
              add(ItemWithProperties.CREATOR.createFromParcel(parcel))
            }
          }
        } else null
      )
    }
  }

  /**
   * Calculate the delivery fee of this cart
   *
   * @return the delivery fee as a Double
   */
  fun getDeliveryFee(freeDeliveryMinimum: Double = 0.0): Double {
    // Free delivery short-circuits the fee. A missing address or fee also charges 0.0.
    if (isFreeDelivery(freeDeliveryMinimum)) return 0.0

    val deliveryFee = cart?.address?.deliveryFee ?: return 0.0
    // cart is non-null here, since the line above returned when it was null.
    return deliveryFee.calculate(subtotal, cart!!.deliveryType())
  }

  /**
   * Calculate the total price of this cart, including the delivery
   * fee and discounts, if any
   *
   * @return the total price as a Double
   */
  fun getTotalPrice(freeDeliveryMinimum: Double): Double =
    discountedSubtotal + getDeliveryFee(freeDeliveryMinimum)

  /**
   * Check if the current cart has free shipping.
   *
   * @return true if this cart has free shipping.
   */
  fun isFreeDelivery(freeDeliveryMinimum: Double): Boolean {
    var isFreeShipping = cart?.run { hasFreeShipping(this) } ?: false

    // A minimum of 0 or less turns the threshold off. At the threshold delivery is free, e.g.
    // minimum 50.0 with subtotal 50.0.
    if (!isFreeShipping && freeDeliveryMinimum > 0) {
      isFreeShipping = freeDeliveryMinimum <= subtotal
    }

    return isFreeShipping
  }

  /**
   * Check if the current cart has free shipping.
   *
   * @return true if this cart has free shipping.
   */
  private fun hasFreeShipping(cart: Cart): Boolean {
    // Checked in order: primary reward, secondary reward, voucher, then the address fee for the
    // delivery type. The first match wins.
    val primary = cart.primaryReward

    if (cart.hasPrimaryReward() &&
      primary != null &&
      primary.isFreeShipping()
    ) return true

    val secondary = cart.secondaryReward

    if (cart.hasSecondaryReward() &&
      secondary != null &&
      secondary.isFreeShipping()
    ) return true

    val voucher = cart.voucher

    if (cart.hasVoucher() &&
      voucher != null &&
      voucher.isShipping()
    ) return true

    val fee = cart.address?.deliveryFee

    return fee?.isFreeFor(cart.deliveryType()) ?: false
  }

  /**
   * Each nullable field is preceded by 1 or 0 so that CREATOR knows whether to read it.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    cart?.let {
      writeInt(1)
      it.writeToParcel(this, 0)
    } ?: writeInt(0)

    items?.let { list ->
      writeInt(1)
      writeInt(list.size)
      for (item in list) item.writeToParcel(this, 0)
    } ?: writeInt(0)
  }

  override fun describeContents(): Int = 0

  /**
   * Validate a [Voucher] if any produces a discount for this cart
   *
   * @return true if the [Voucher] will produce any discount for this cart
   */
  fun isVoucherValid(voucher: Voucher): Boolean {
    // With no cart, every voucher is treated as valid.
    cart?.let {
      return Cart.isVoucherValid(subtotal, itemList, voucher)
    }

    return true
  }
}
