package com.taptap.pay.sdk.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {


  /**
   * Keyed by SKU. Adding a purchase with an existing SKU replaces the earlier one.
   */
  public Map<String, TapPurchase> mPurchaseMap = new HashMap<String, TapPurchase>();

  /**
   * Returns the purchase for an in-app product.
   */
  public TapPurchase getPurchase(String productId) {
    return mPurchaseMap.get(productId);
  }

  /**
   * Returns whether the product has been bought
   */
  public boolean hasPurchase(String productId) {
    // An entry can exist with isBought false, so hasDetails may be true while this is false.
    TapPurchase details = mPurchaseMap.get(productId);
    return details != null && details.isBought;
  }

  /**
   * Returns whether we have details for this product
   */
  public boolean hasDetails(String productId) {
    return this.mPurchaseMap.containsKey(productId);
  }

  /**
   * Erase a purchase from the inventory.
   */
  public void erasePurchase(String productId) {
    if (mPurchaseMap.containsKey(productId))  this.mPurchaseMap.remove(productId);
  }

  /**
   * Adds the specified purchase to the inventory
   */
  public void addPurchase(TapPurchase purchase) {
    this.mPurchaseMap.put(purchase.getSku(), purchase);
  }

  public void clear() {
    mPurchaseMap.clear();
  }
}
