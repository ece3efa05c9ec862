package com.galnenia.billingSou2020;

/**
 * Failures of the purchase flow, as logged by AndroidGooglePurchase.reportError.
 */
public enum PurchaseErrorCode {
    UserCanceled,           // ユーザーによるキャンセル
    MultiplDeviceError,     // 別のギャルネニアIDで購入されたレシート
    PendingReceipt,         // 保留中のレシート
    RegisterURLEmpty,       // レシート登録URLが未設定
    WebRegisterError,       // サーバーへのレシート登録失敗
    ProductRequestError,    // 商品情報の取得失敗
    ProductRefleshError,    // 商品情報の更新失敗
    UnknownError,           // 不明なエラー
    PurchaseError,          // 購入失敗
    UpdateRequestError,     // 購入情報の更新失敗
    ConsumeError            // コンシューム失敗
}
