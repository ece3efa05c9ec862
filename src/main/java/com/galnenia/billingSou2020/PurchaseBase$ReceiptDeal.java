package com.galnenia.billingSou2020;

/**
 * What to do with a receipt after the server's answer.
 */
public enum PurchaseBase$ReceiptDeal {
    None,       // 何もしない
    Discard,    // 処理済み。コンシュームする
    Retry,      // 送り直す
    Dialog      // ユーザーに確認する
}
