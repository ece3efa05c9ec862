/*
 * Names the per-receipt result_code numbers from the registration server, grouped by leading
 * digit. 1xxxx covers bad data or a suspended user, 2xxxx covers database registration failures
 * that are retried, 3xxxx and 4xxxx cover receipts to drop, and 5xxxx covers account-change cases.
 */
package com.galnenia.billingSou2020;

public enum AndroidGooglePurchase$ResultCode {
    Success(0),                     // 決済完了した
    Unknown(10001),                   // 不正なデータ
    DisableUser(10002),             // このuserIdは利用停止されている
    ErrorRegistReceipt(20002),      // DBへのレシート登録に失敗。リトライ
    ErrorRegistCourse(20003),       // コース登録に失敗。リトライ
    ErrorRegistCoin(20004),         // DBへの購入通貨の登録に失敗。リトライ
    DisableGalneniaId(30001),    // 利用停止中のアソビモIDからの申請
    NotRegisteredGalneniaId(30002),  // 他アプリで登録されたアカウントからのアイテム復旧通知
    NotFoundReceipt(30003),         // 初回購入のデータがない、または誰のデータでもない（不正）
    AlreadyRegisteredReceipt(40001),// 同じレシートが登録済
    AlreadyRegisteredCourse(40002),  // 同一コース登録済
    AlreadyCanceled(40003),  // ユーザー情報削除されてるのに、このユーザーでの購入を試みた
    DifferentUUID(50001),           // このユーザーはアソビモIDが変わっている
    SameUUID(50002);                // 同じユーザーが申請

    private int number ;
    private AndroidGooglePurchase$ResultCode(int n) {
        number = n ;
    }
    /**
     * Lookup by linear scan; a number outside the fourteen listed, such as 20001, returns null.
     */
    static AndroidGooglePurchase$ResultCode fromNumber(int number) {
        for(AndroidGooglePurchase$ResultCode type : values()) {
            if(type.getNumber() == number) return type ;
        }
        return null ;
    }
    /**
     * Package-visible so that requestWebApi can store the number, for example 50001 for
     * DifferentUUID, as the value of a dialog entry.
     */
    int getNumber() { return number ; }

}
