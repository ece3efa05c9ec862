package com.galnenia.billingSou2020;

import android.app.Activity;

import java.util.HashMap;

import unnamed.PurchaseRecord;

/**
 * Store-independent part of a purchase: the account that buys, the receipt registration URL,
 * the product tables (id -> PurchaseRecord, null until the store has sent the details) and the
 * listener for receipt results. Set galneniaId, galneniaToken, platformCode and
 * distributionCode before a purchase; they go with every receipt.
 */
public class PurchaseBase {

    /**
     * Receipt results for the game.
     */
    public interface PurchaseListener {
        // サーバー側の登録失敗。レシートを送り直す
        void onRetryReceipt(String productId, boolean ignoreSaved, boolean isDirect);
        // 登録済みレシート（orderId -> 商品情報）
        void onReceiptsRegistered(HashMap receipts);
        // ユーザーの確認が要るレシートがある
        void onShowReceiptDialog();
    }

    protected boolean initialized = false;
    public String publicKey = "";
    protected boolean productsReady = false;
    // 確認ダイアログが必要なレシート（商品ID -> 結果コード）
    protected HashMap<String, String> needDialogReceiptList = new HashMap<>();
    public String galneniaId = "";
    public String galneniaToken = "";
    public String platformCode = "android";
    public String distributionCode = "googleplay";
    public String registerUrl = "";
    public boolean webApiEnabled = true;
    public boolean consumeEnabled = true;
    protected HashMap<String, PurchaseRecord> inappProducts = new HashMap<>();
    protected HashMap<String, PurchaseRecord> subscriptionProducts = new HashMap<>();
    protected String currencyCode = "";
    public PurchaseListener purchaseListener = null;
    public boolean debugLog = false;

    /**
     * Registers the product ids; their records are filled when the store's details arrive.
     */
    public void initialize(Activity activity, String regUrl, String[] inappProductIds, String[] subscriptionProductIds) {
        registerUrl = regUrl;
        if (inappProductIds != null) {
            for (String id : inappProductIds) {
                inappProducts.put(id, null);
            }
        }
        if (subscriptionProductIds != null) {
            for (String id : subscriptionProductIds) {
                subscriptionProducts.put(id, null);
            }
        }
    }

    protected void Log(String msg) {
        if (debugLog) android.util.Log.d("GalneniaPurchase", msg);
    }

    /**
     * The product's record, or null when the id is unknown or its details have not arrived.
     */
    public PurchaseRecord getProductInfo(String productId) {
        if (inappProducts.containsKey(productId)) {
            return inappProducts.get(productId);
        }
        return subscriptionProducts.get(productId);
    }
}
