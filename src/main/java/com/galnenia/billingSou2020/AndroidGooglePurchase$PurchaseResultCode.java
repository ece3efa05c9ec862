/*
 * Names the outcomes a purchase attempt can end with: store responses such as Ok, UserCancelled or
 * ItemAlreadyOwned come first, then a Helper-prefixed group. No numbers are attached, so only each
 * constant's name and its position in the declaration tell the values apart.
 */
package com.galnenia.billingSou2020;

public enum AndroidGooglePurchase$PurchaseResultCode {
    Ok, // 成功
    UserCancelled,                  // ユーザーによるキャンセル
    BillingUnavailable,             // 課金機能が無効になっています
    ItemUnavailable,                // 商品が購入できない状態です
    DeveloperError,                 // 開発用エラー。keyとかlibraryなど
    Error,                          // エラー、アプリの再起動しかないか
    ItemAlreadyOwned,               // 複数所有不可
    ItemNotOwned,                   // 未購入の商品を設定しようとした
    HelperCodeBase,
    HelperResumeExseption,
    HelperBadResponse,
    HelperVerificationFailed,
    HelperSendIntentFailed,
    HelperUserCancelled,
    HelperUnknownPurchaseResponse,
    HelperMissingToken,
    HelperUnknownError,
    HelperSubscriptionsNotAvailable,
    HelperInvalidConsumption
}
