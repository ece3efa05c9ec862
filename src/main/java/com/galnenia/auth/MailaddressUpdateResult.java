package com.galnenia.auth;

/**
 * Outcome of a mail address update; each error names its cause.
 */
public enum MailaddressUpdateResult
{
    SUCCESS,                //成功
    ERROR,                  //メールアドレス修正エラー
    ERROR_REGISTERED,       //アカウント登録エラー
    ERROR_SAME_ID,          //同一ID重複エラー
    CONNECTION_ERROR,	//通信エラー
}
