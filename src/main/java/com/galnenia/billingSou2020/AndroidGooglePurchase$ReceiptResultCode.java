/*
 * Maps the receipt_result_code numbers that the registration server returns (0, 10001 and 20001)
 * to named results, and fromNumber does the lookup.
 */
package com.galnenia.billingSou2020;

public enum AndroidGooglePurchase$ReceiptResultCode {
    Success(0),                     // 成功
    ErrorUnknown(10001),            // 不明なエラー
    ErrorReceipt(20001);            // 受け取ったデータがおかしい

    private int number ;
    private AndroidGooglePurchase$ReceiptResultCode(int n) {
        number = n ;
    }
    /**
     * Scans values() in declaration order and returns null for any number not listed, for example
     * 5.
     */
    static AndroidGooglePurchase$ReceiptResultCode fromNumber(int number) {
        for(AndroidGooglePurchase$ReceiptResultCode type : values()) {
            if(type.getNumber() == number) return type ;
        }
        return null ;
    }
    private int getNumber() { return number ; }
}
