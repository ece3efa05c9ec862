/*
 * Enumerates the four outcomes a login attempt can report to callers.
 */
package com.galnenia.auth;

public enum LoginResult
{
    SUCCESS,                //ログイン成功(ルートからの成功レスポンス)
    ERROR,                  //ログインエラー(ルートからのエラーレスポンス)
    NETWORK_ERROR,          //ネットワークエラー
    MAINTENANCE,            //メンテナンス中
}
