package com.galnenia.auth;

/**
 * Outcome of account registration; only SUCCESS means the account was created.
 */
public enum RegisterResult
{
	SUCCESS,				//成功
	NETWORK_ERROR,			//ネットワークエラー
	ERROR_PARAM,			//パラメータエラー
	ERROR_REGISTERED,		//アカウント登録済みエラー
	ERROR_SAME_ID,			//同一ID重複エラー
	ERROR_MAIL,				//メールアドレスエラー
}
