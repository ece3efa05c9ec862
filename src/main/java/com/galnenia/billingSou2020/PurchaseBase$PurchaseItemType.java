package com.galnenia.billingSou2020;

/**
 * Kind of product a purchase asks for: sent to the store as "inapp" or "subs".
 */
public enum PurchaseBase$PurchaseItemType {
    Inapp,          // 消費型・非消費型
    Subscription    // 定期購読
}
