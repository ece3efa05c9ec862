package com.galnenia.auth;

/**
 * Outcome of a reset request; three failures come from the mail step.
 */
public enum ResetResult
{
    SUCCESS,                //成功
    ERROR_MAIL_MISSNG,          //メールアドレス存在しない
    ERROR_SENDMAIL,          	//メール送信失敗
    ERROR_MAIL_COUNT,          	//メールアドレス重複
    NETWORK_ERROR,			//ネットワークエラー

}
