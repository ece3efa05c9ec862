/*
 * Connects a store billing helper to a web API that registers receipts. purchase launches the
 * store flow with galneniaId as extra data. The onPurchase2 callback screens the resulting receipt
 * (pending, bought by another ID, subscription already saved) and hands it to a worker thread.
 * requestWebApi blocks its thread while a ResumePurchaseTask runs, polling webResponseReady, which
 * sendReceiptToWebApi sets after its POST. It then maps the JSON reply to a ReceiptDeal that
 * decides whether to consume, retry or ask for a dialog. initialize must run first because it
 * creates billingHelper, and onInit2 must succeed before purchase does anything.
 */
package com.galnenia.billingSou2020;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingHelper;
import unnamed.ProductDetail;
import unnamed.Purchase2;
import unnamed.PurchaseTask;
import unnamed.PurchaseRecord;
import unnamed.ReceiptResult;
import unnamed.ResumePurchaseTask;
import unnamed.WebApiResponse;
import unnamed.WebApiV3Thread;

/**
 * android上でのゴッグルプレイのやりとりを処理します
 *
 */
public class AndroidGooglePurchase extends PurchaseBase {

    /**
     * Created on the first initialize call; every store operation (launching a flow, finding
     * purchases, consuming, reading product details) goes through it, so the other methods require
     * initialize to have run.
     */
    private BillingHelper billingHelper;
    /**
     * Needed only to open the SharedPreferences file in which subscription receipts are
     * remembered.
     */
    private Activity activity;
    // 送信スレッドの処理が終わったか
    private boolean webResponseReady;
    private boolean webResultFlag;
    /**
     * Reply body of the last successful send; requestWebApi reads it after webResponseReady turns
     * true and treats empty text as a WebRegisterError.
     */
    private String webResponseText;
    /**
     * Never reassigned in this class, so onPurchase2 takes the WebApiV3Thread path rather than
     * startWebRequest.
     */
    private boolean USE_BILLINGUTIL_V3_WEBAPI = true;

    /**
     * Polled by requestWebApi so that one receipt round-trip runs at a time; every return path
     * after it is set clears it again.
     */
    private boolean sendLock = false;

    /**
     * Product id most recently passed to consume with an owned purchase; onConsumed clears it and
     * onConsumeFailure retries it.
     */
    private String consumingProductId = "";
    /**
     * Failed consume attempts since the last successful onConsumed; it stops retries after three.
     */
    private int consumeRetryCount = 0;

    // サーバーから返ってきたレシートごとの結果から、レシートの扱いを決める
    private PurchaseBase$ReceiptDeal getReceiptDeal(ReceiptResult result, AndroidGooglePurchase$ResultCode code) {
        AndroidGooglePurchase$ResultCode defaultCode = AndroidGooglePurchase$ResultCode.Unknown;
        // Only a numeric result_code is looked up, so a null result or text such as "ok" falls
        // through to None. For example, "20003" maps to ErrorRegistCourse and gives Retry, and
        // "50001" (DifferentUUID) is the only code that gives Dialog.
        if (result != null && result.resultCode != null) {
            if (isNumber(result.resultCode)) {
                AndroidGooglePurchase$ResultCode resultCode = AndroidGooglePurchase$ResultCode.fromNumber(toInt(result.resultCode));
                switch (resultCode) {
                    // Discard means the server is finished with the receipt, so requestWebApi
                    // consumes it; the three Discard groups below differ only in why the server is
                    // finished.
                    case Success:
                        return PurchaseBase$ReceiptDeal.Discard;
                    case Unknown:
                    // These keep the receipt untouched (None), which requestWebApi ends up logging
                    // as UnknownError.
                    case DisableUser:
                        return PurchaseBase$ReceiptDeal.None;
                    // Database registration failures become Retry, which requestWebApi passes on
                    // through purchaseListener.onRetryReceipt with the same flags.
                    case ErrorRegistReceipt:
                    case ErrorRegistCourse:
                    case ErrorRegistCoin:
                        return PurchaseBase$ReceiptDeal.Retry;
                    case DisableGalneniaId:
                    case NotRegisteredGalneniaId:
                    case NotFoundReceipt:
                        return PurchaseBase$ReceiptDeal.Discard;
                    case AlreadyRegisteredReceipt:
                    case AlreadyRegisteredCourse:
                    case AlreadyCanceled:
                        return PurchaseBase$ReceiptDeal.Discard;
                    case DifferentUUID:
                        return PurchaseBase$ReceiptDeal.Dialog;
                    case SameUUID:
                        return PurchaseBase$ReceiptDeal.Discard;
                    default:
                        break;
                }
            }
        }
        return PurchaseBase$ReceiptDeal.None;
    }

    /**
     * Only writes a log line. An errCode of exactly "-1005" is logged as UserCanceled in place of
     * the given code, while "-1006" keeps the given code.
     */
    private void reportError(PurchaseErrorCode code, String errCode) {
        Log("LOG AndroidGooglePurchase: onFailer code = "
                + (!isEmpty(errCode) && errCode.equals("-1005") ? PurchaseErrorCode.UserCanceled : code) + " errCode = " + errCode);
    }

    /**
     * Path used when the v3 web API switch is off; both flags are false, so saved subscriptions
     * are still checked and the request is not marked direct.
     */
    private void startWebRequest(String productId, Purchase2 purchase) {
        startWebRequestThread(productId, purchase, false, false);
    }

    /**
     * Each call starts a fresh unnamed thread running PurchaseTask, and no reference is kept to
     * wait on it.
     */
    private void startWebRequestThread(String productId, Purchase2 purchase, boolean ignoreSaved, boolean isDirect) {
        new Thread(new PurchaseTask(this, productId, purchase, ignoreSaved, isDirect)).start();
    }

    private void consumePurchase(Purchase2 purchase) {
        billingHelper.consume(purchase);
    }

    /**
     * The check relies on purchase passing galneniaId as the extra data. A true result also logs
     * MultiplDeviceError, with the product id passed as the errCode text.
     */
    private boolean isOtherGalneniaIdReceipt(Purchase2 purchase, String productID) {
        Log("isAnotherGalneniaIdReceipt");
        boolean ret = false;

        // アトリビューションをチェックする
        // アトリビューションが違うやつはサーバーに送るのをやめる
        // 戻り値は、サーバーに送信しなかった場合はtrue
        Log("checking attribution");
        // The purchase flow puts galneniaId into the extra data, so a mismatch here means another
        // ID bought it. A null extra data throws here.
        String attr = purchase.getDeveloperInfo().getExtraData();
        Log("extraData = " + attr);
        // Returns true (skip sending) when the receipt belongs to a different galneniaId.
        if (!attr.equals(galneniaId)) {
            reportError(PurchaseErrorCode.MultiplDeviceError, productID);
            ret = true;
        }
        return ret;

    }

    /**
     * Both send paths call this first, so a pending purchase never reaches the server; a true
     * result also logs PendingReceipt.
     */
    private boolean isPendingReceipt2(Purchase2 purchase) {
        Log("isPendingReceipt()");
        boolean ret = false;
        int purchaseState = purchase.getPurchaseState();
        Log("purchaseState = " + purchaseState);

        // 2はPENDING
        if (purchaseState == 2) {
            Log("purchaseState == PENDING");
            Log("this receipt not be sent the web server");
            reportError(PurchaseErrorCode.PendingReceipt, "pending");
            ret = true;
        }

        return ret;
    }

    /**
     * Can return true only for a configured subscription whose current receipt text equals the one
     * saveSubscription stored after an earlier Discard, so in-app products always give false.
     */
    private boolean isAlreadyRegisteredSubsReceipt2(Purchase2 purchase, String productId) {
        Log("isAlreadyRegisteredSubsReceipt()");
        Log("productId=" + productId);
        boolean ret = false;
        String receipt = purchase.getReceiptData();
        Log("AndroidGooglePurchase: requestWebApi receipt = " + receipt);
        if (subscriptionProducts.containsKey(productId)) {
            if (isSubscriptionSaved(productId, receipt)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Treats null and "" alike, which lets callers skip a separate null check.
     */
    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Parse test: "12a", "" and null fail, and so does "3000000000" because it exceeds the int
     * range.
     */
    private boolean isNumber(String str) {
        boolean ret = false;
        try {
            Integer.parseInt(str);
            ret = true;
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Called only after isNumber has accepted the same string, so the parse cannot throw there.
     */
    private int toInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * Expects an object holding a "receipt_result_code" string and a "receipt_result" array whose
     * entries carry "developer_payload" and "result_code". A missing key throws JSONException,
     * which requestWebApi reports as WebRegisterError. An empty array gives an empty list.
     */
    private WebApiResponse parseWebApiResponse(String text) throws JSONException {
        WebApiResponse response = new WebApiResponse(this);
        JSONObject object = new JSONObject(text);
        response.receiptResultCode = object.getString("receipt_result_code");
        JSONArray results = object.getJSONArray("receipt_result");
        response.receiptResults = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            ReceiptResult result = new ReceiptResult(this);
            JSONObject item = results.getJSONObject(i);
            result.developerPayload = item.getString("developer_payload");
            result.resultCode = item.getString("result_code");
            response.receiptResults.add(result);
        }
        return response;
    }

    /**
     * The third argument becomes the purchase's extra data, which isOtherGalneniaIdReceipt later
     * compares with galneniaId.
     */
    private boolean startBillingPurchase(String productId, String type, String galneniaId) {
        Log("LOG AndroidGooglePurchase: androidPurchase productId = " + productId + " itemType = " + type + " extraData = " + galneniaId);
        return billingHelper.launchPurchaseFlow(productId, type, galneniaId);
    }

    /**
     * Reads the value that saveSubscription wrote under the product id, with "" when nothing has
     * been saved.
     */
    private boolean isSubscriptionSaved(String productID, String receipt) {
        boolean ret = false;
        Log("CheckSubscription() start");
        Log("productId = " + productID + " receipt = " + receipt);

        // Must match the file name in saveSubscription, since the two methods share this store.
        String sharedPrefsName ="billing" + "2020" + "sou";
        SharedPreferences prefer = activity.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        String saveReceipt = prefer.getString(productID, "");
        Log("saveReceipt = " + saveReceipt);

        // An empty receipt never counts as saved, even though an absent entry also reads as "".
        if(!receipt.equals("") && saveReceipt.equals(receipt)) {
            ret = true;
        }
        Log("ret == " + ret);
        Log("CheckSubscription() end");

        return ret;
    }

    /**
     * The activity is replaced on every call, but the helper is created only once, and the base
     * setup, public key and product ids are applied only while initialized is false. A second call
     * with other product ids therefore changes nothing in the helper.
     */
    @Override
    public void initialize(Activity activity, String regUrl, String[] inappProductIds, String[] subscriptionProductIds) {
        Log("[AndroidGooglePurchase] Initialize() start");
        this.activity = activity;
        if(billingHelper == null) {
            billingHelper = new BillingHelper(this, activity);
        }
        if (!initialized && billingHelper != null) {
            super.initialize(activity, regUrl, inappProductIds, subscriptionProductIds);
            billingHelper.setPublicKey(publicKey);
            billingHelper.setProductIds(inappProductIds, subscriptionProductIds);
            initialized = true;
        }
        Log("[AndroidGooglePurchase] Initialize() end");
    }

    /**
     * Clears needDialogReceiptList, then does nothing beyond logging unless onInit2 has set
     * productsReady.
     */
    public void purchase(String productID, PurchaseBase$PurchaseItemType type) {
        Log("[AndroidGooglePurchase] Purchase() start");
        needDialogReceiptList.clear();
        if (productsReady) {
            Date date = new Date();
            new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            String extraData = galneniaId;
            String itemType = "";
            // Maps the item type to the store's "inapp" or "subs" strings; any other type is sent
            // with an empty itemType.
            if (type == PurchaseBase$PurchaseItemType.Inapp) {
                itemType = "inapp";
            } else if (type == PurchaseBase$PurchaseItemType.Subscription) {
                itemType = "subs";
            }
            // The extra data is the current galneniaId, which isOtherGalneniaIdReceipt later
            // compares. An unknown type is sent as an empty itemType.
            startBillingPurchase(productID, itemType, extraData);
        } else {
            Log("AnrdoirGooglePurchase:not initialized.");
        }
        Log("[AndroidGooglePurchase] Purchase() end");
    }

    /**
     * Returns false only when the helper holds no purchase for the product. Otherwise it returns
     * true as soon as the worker thread starts, before any server reply.
     */
    public boolean sendReceipt(String productID, boolean ignoreSaved, boolean isDirect) {
        needDialogReceiptList.clear();
        Purchase2 purchase = billingHelper.findPurchase(productID);
        if (purchase == null) {
            return false;
        }

        //リストア実行、webApiへ送信
        startWebRequestThread(productID, purchase, ignoreSaved, isDirect);
        return true;
    }

    /**
     * Makes up to three POST attempts and returns true once a reply body has been read. A bad URL
     * or a failed signature encoding stops at once, while connect, write or read errors retry.
     * webResponseReady is set on every exit, including a null purchase, so a poller waiting on it
     * is released.
     */
    public boolean sendReceiptToWebApi(String registUrl, Purchase2 purchase) {

        String response = "";
        String signature = "";
        boolean isSuccess = false;
        if (purchase != null) {
            // Trace: attempt one runs at 3 without a sleep and drops to 2, attempts two and three
            // sleep first and drop to 1 and 0, and the next pass stops with failure.
            int retryCount = 3; // 基本リトライするようにする
            boolean sended = false;
            while (true) {
                if (retryCount <= 0) {
                    isSuccess = false;
                    break;
                } else {
                    // Sleeps 2 seconds only before a retry, never before the first attempt.
                    if (retryCount < 3) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    retryCount--;
                }

                URL url = null;
                try {
                    url = new URL(registUrl);
                } catch (MalformedURLException e) {
                    url = null;
                }
                if (url == null) {
                    isSuccess = false;
                    break;
                }

                // 署名をエンコード
                signature = null;
                try {
                    // The signature is URL-encoded so that characters such as '+', '=' or '&'
                    // survive form decoding on the server.
                    signature = URLEncoder.encode(purchase.getSignature(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    signature = null;
                }
                if (signature == null) {
                    isSuccess = false;
                    break;
                }

                HttpURLConnection http = null;
                // Opening the connection does no network I/O yet; a failure here still uses up one
                // attempt.
                try {
                    //サーバーと接続
                    http = (HttpURLConnection) url.openConnection();
                    http.setRequestMethod("POST");
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    isSuccess = false;
                } catch (IOException e) {
                    isSuccess = false;
                    continue;
                }

                BufferedWriter bw = null;
                OutputStreamWriter out = null;
                try {
                    http.setDoOutput(true);
                    out = new OutputStreamWriter(http.getOutputStream());
                    bw = new BufferedWriter(out);
                    // The body is a form-style list of key=value pairs joined by '&', built from
                    // identity fields and the purchase's receipt.
                    bw.write("platform_code=" + platformCode);
                    bw.write("&distribution_code=" + distributionCode);
                    bw.write("&galnenia_id=" + galneniaId);
                    bw.write("&galnenia_token=" + galneniaToken);
                    bw.write("&signature=" + signature);
                    bw.write("&receipt_data=" + purchase.getReceiptData());
                    // Set only after every write succeeds. The buffered text is flushed when bw is
                    // closed in finally, before the reply is read.
                    sended = true;
                } catch (IOException e) {
                    isSuccess = false;
                    continue;
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (sended) {
                    StringBuffer sb = new StringBuffer();
                    InputStreamReader in = null;
                    BufferedReader br = null;
                    // getInputStream throws IOException for HTTP error statuses, so a 4xx or 5xx
                    // reply counts as a failed attempt and is retried.
                    try {
                        in = new InputStreamReader(http.getInputStream());
                        br = new BufferedReader(in);
                        String lineBuffer;
                        // Lines are joined without separators, which leaves a JSON body intact.
                        while ((lineBuffer = br.readLine()) != null) {
                            sb.append(lineBuffer);
                        }
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccess = false;
                        continue;
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Disconnects after every read, whether or not it succeeded, because a
                        // retry opens a new connection.
                        http.disconnect();
                    }
                    if (isSuccess) {
                        response = sb.toString();
                    } else {
                        continue;
                    }
                }
                // Reached only after a reply has been read, which ends the retry loop.
                break;
            }
        }

        // The text is stored only on success; webResponseReady below is set in every case.
        if (isSuccess) {
            webResponseText = response;
        }
        webResponseReady = true;

        return isSuccess;
    }

    /**
     * Blocks the calling thread until the send finishes, and returns true on every path, so
     * results arrive only through logs, purchaseListener and needDialogReceiptList. Nothing
     * happens unless webApiEnabled is set and the receipt passes the pending and galneniaId checks
     * in that order.
     */
    public boolean requestWebApi(String productID, Purchase2 purchase, boolean ignoreSaved, boolean isDirect) {
        if (webApiEnabled) {
            Log("AndroidGooglePurchase: requestWebApi productId = " + productID);
            if (!isPendingReceipt2(purchase) && !isOtherGalneniaIdReceipt(purchase, productID)) {
                if (isEmpty(registerUrl)) {
                    reportError(PurchaseErrorCode.RegisterURLEmpty, productID);
                } else {
                    String orderId = purchase.getOrderId();
                    Log("AndroidGooglePurchase: requestWebApi orderID = " + orderId);
                    // ignoreSaved skips the saved-subscription check, so an already registered
                    // subscription receipt can be sent again.
                    if (ignoreSaved || !isAlreadyRegisteredSubsReceipt2(purchase, productID)) {
                        Log("AndroidGooglePurchase: 100");
                        // Only product ids configured at initialize are sent; any other id falls
                        // through to ProductRequestError below.
                        if (inappProducts.containsKey(productID) || subscriptionProducts.containsKey(productID)) {
                            Log("AndroidGooglePurchase: bfore while(sendLock)");
                            // Waits in one-second steps while another request holds the lock, then
                            // takes it.
                            while (sendLock) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log("AndroidGooglePurchase: waiting... in while");
                            }
                            sendLock = true;
                            Log("AndroidGooglePurchase: after while(sendLock)");
                            new Thread(new ResumePurchaseTask(this, purchase)).start();
                            webResponseReady = false;
                            // 送信スレッドが終わるまで待つ
                            while (sendLock) {
                                Log("waiting to sentWebApi finishes");
                                // Polls every 200 ms; sendLock stays true here, so only
                                // webResponseReady ends the loop.
                                if (webResponseReady) {
                                    break;
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            boolean resultFlag = webResultFlag;
                            String text = webResponseText;
                            Log("received data from thread of sentWebApi");
                            Log("_text = " + text);
                            // No reply text means a WebRegisterError; the lock is released before
                            // returning.
                            if (isEmpty(text)) {
                                reportError(PurchaseErrorCode.WebRegisterError, productID);
                                sendLock = false;
                                return true;
                            }
                            Log("LOG AndroidGooglePurchase: requestWebApi response = " + text);
                            WebApiResponse response;
                            try {
                                response = parseWebApiResponse(text);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                reportError(PurchaseErrorCode.WebRegisterError, productID);
                                sendLock = false;
                                return true;
                            }
                            // Keyed by order id; it holds at most one entry, since one purchase is
                            // handled per call.
                            HashMap registeredReceipts = new HashMap<>();
                            if (response != null) {
                                PurchaseBase$ReceiptDeal deal = PurchaseBase$ReceiptDeal.None;
                                AndroidGooglePurchase$ResultCode code = AndroidGooglePurchase$ResultCode.Unknown;
                                boolean parsed = false;
                                // A non-numeric receipt_result_code leaves parsed false and the
                                // deal None, which ends as UnknownError.
                                int receiptResultCode;
                                try {
                                    receiptResultCode = Integer.parseInt(response.receiptResultCode);
                                    parsed = true;
                                } catch (NumberFormatException e) {
                                    receiptResultCode = 0;
                                }
                                if (parsed) {
                                    AndroidGooglePurchase$ReceiptResultCode receiptCode = AndroidGooglePurchase$ReceiptResultCode.fromNumber(receiptResultCode);
                                    switch (receiptCode) {
                                        // One Discard entry is enough to discard the receipt and
                                        // set code to null. For example, results "40001" and
                                        // "20002" give Discard, and the Retry of the second entry
                                        // is dropped.
                                        case Success:
                                            if (response.receiptResults != null) {
                                                boolean discarded = false;
                                                for (ReceiptResult result : response.receiptResults) {
                                                    if (getReceiptDeal(result, null) == PurchaseBase$ReceiptDeal.Discard) {
                                                        discarded = true;
                                                        code = null;
                                                    }
                                                }
                                                deal = discarded ? PurchaseBase$ReceiptDeal.Discard : deal;
                                                break;
                                            }
                                            // Success without a results list logs
                                            // WebRegisterError; the deal stays None, so
                                            // UnknownError is logged as well.
                                            reportError(PurchaseErrorCode.WebRegisterError, productID);
                                            break;
                                        case ErrorUnknown:
                                            // Each entry overwrites the deal, so only the last one
                                            // counts: "20002" followed by "40001" gives Discard.
                                            for (ReceiptResult result : response.receiptResults) {
                                                deal = getReceiptDeal(result, code);
                                            }
                                            break;
                                        case ErrorReceipt:
                                            // A bad receipt is discarded whatever its entries say.
                                            deal = PurchaseBase$ReceiptDeal.Discard;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                Log("LOG AndroidGooglePurchase: requestWebApi receiptDeal = " + deal);
                                // The subscription receipt is saved before consume, so a later
                                // send of the same receipt is stopped by
                                // isAlreadyRegisteredSubsReceipt2; consume itself acts only on
                                // in-app products.
                                if (deal == PurchaseBase$ReceiptDeal.Discard) {
                                    if (subscriptionProducts.containsKey(productID)) {
                                        saveSubscription(productID, purchase.getReceiptData());
                                    }
                                    consume(productID);
                                    if ((code == AndroidGooglePurchase$ResultCode.Success
                                            || code == AndroidGooglePurchase$ResultCode.AlreadyRegisteredCourse
                                            || code == AndroidGooglePurchase$ResultCode.AlreadyRegisteredReceipt
                                            || code == AndroidGooglePurchase$ResultCode.AlreadyCanceled
                                            || code == AndroidGooglePurchase$ResultCode.SameUUID)
                                            && !registeredReceipts.containsKey(orderId)) {
                                        // Records the product info under the order id so that
                                        // onReceiptsRegistered below reports each order once.
                                        registeredReceipts.put(orderId, getProductInfo(productID));
                                    }
                                } else if (deal == PurchaseBase$ReceiptDeal.Retry) {
                                    // The listener gets the same product and flags, so it can call
                                    // back with the original options.
                                    if (purchaseListener != null) {
                                        purchaseListener.onRetryReceipt(productID, ignoreSaved, isDirect);
                                    }
                                } else if (deal == PurchaseBase$ReceiptDeal.Dialog) {
                                    if (code == AndroidGooglePurchase$ResultCode.DifferentUUID) {
                                        // Stores the code number as text, for example "50001",
                                        // under the product id; onShowReceiptDialog below fires
                                        // when the list is not empty.
                                        needDialogReceiptList.put(productID, String.valueOf(code.getNumber()));
                                    } else {
                                        reportError(PurchaseErrorCode.WebRegisterError, productID);
                                    }
                                } else {
                                    reportError(PurchaseErrorCode.UnknownError, productID);
                                }
                            } else {
                                reportError(PurchaseErrorCode.WebRegisterError, productID);
                            }
                            // The lock is released before the registered and dialog callbacks run.
                            sendLock = false;
                            Log("LOG AndroidGooglePurchase: requestWebApi NeedDialogReciptList = " + needDialogReceiptList.size());
                            if (purchaseListener != null) {
                                if (registeredReceipts.size() > 0) {
                                    purchaseListener.onReceiptsRegistered(registeredReceipts);
                                }
                                if (needDialogReceiptList.size() > 0) {
                                    purchaseListener.onShowReceiptDialog();
                                    return true;
                                }
                            }
                            return true;
                        }
                        reportError(PurchaseErrorCode.ProductRequestError, productID);
                    }
                }
            }
        }
        return true;
    }

    /**
     * @param productId   コンシュームする商品ID
     */
    public void consume(String productId) {
        // Records consumingProductId for any owned purchase, but consumes only in-app products
        // that are not also listed as subscriptions; onConsumed and onConsumeFailure follow up.
        Log("[AndroidGooglePurchase] Consume() start");
        Log("LOG AndroidGooglePurchase: Consume productId = " + productId);
        Purchase2 purchase = billingHelper.findPurchase(productId);
        Log("LOG AndroidGooglePurchase: Consume purchase = " + purchase);
        if (purchase != null) {
            consumingProductId = productId;
            // 通常の(consume)消費型ならコンシューム
            if(!subscriptionProducts.containsKey(productId) && inappProducts.containsKey(productId)) {
                consumePurchase(purchase);
            }
        }
        Log("[AndroidGooglePurchase] Consume() end");
    }

    /**
     * Sets productsReady first, then replaces each product's record with store details. Prices
     * come from micros, so 120000000 becomes 120.0. currencyCode ends up as that of the last
     * in-app product found. A product without details keeps its previous record.
     */
    public void onInit2(String productID) {
        productsReady = true;
        Log("AndroidGooglePurchase: onInit() start");

        // 消費型・非消費型
        for (String key: inappProducts.keySet()) {
            ProductDetail detail = billingHelper.findProductDetail(key);
            if (detail != null) {
                currencyCode = detail.getPricingPhase().getCurrencyCode();
                // PurchaseRecord takes (sku, title, description, price, currency, purchaseToken, purchaseTime); a product has no purchase yet.
                PurchaseRecord record = new PurchaseRecord(key, detail.getTitle(), detail.getDescription(), (double) detail.getPricingPhase().getPriceAmountMicros()/(double)1000000 , detail.getPricingPhase().getCurrencyCode(), null, null);
                inappProducts.put(key, record);
            } else {
                Log("Not Found Detail:" + key);
            }
        }

        // 定期購読
        for (String key: subscriptionProducts.keySet()) {
            // Subscription prices come from the first phase of the first offer, so each
            // subscription needs at least one offer with one pricing phase.
            ProductDetail detail = billingHelper.findProductDetail(key);
            if (detail != null) {
                // purchaseRecordは1つなのでsubscriptiondetailsのリスト1つ目を参照する
                PurchaseRecord record = new PurchaseRecord(key, detail.getTitle(), detail.getDescription(),
                        (double) detail.getProductOffers().get(0).getPricingInfo().getPricingPhases().get(0).getPriceAmountMicros()/(double)1000000,
                        detail.getProductOffers().get(0).getPricingInfo().getPricingPhases().get(0).getCurrencyCode(),
                        null, null);
                subscriptionProducts.put(key, record);
            } else {
                Log("Not Found Detail:" + key);
            }
        }
        Log("AndroidGooglePurchase: onInit() end");
    }

    /**
     * Clearing productsReady makes purchase refuse requests until onInit2 runs again.
     */
    public void onProductRequestFailure(String errCode) {
        productsReady = false;
        reportError(PurchaseErrorCode.ProductRequestError, errCode);
    }

    /**
     * Like a request failure, this leaves purchase disabled until the next onInit2.
     */
    public void onProductRefreshFailure(String errCode) {
        productsReady = false;
        reportError(PurchaseErrorCode.ProductRefleshError, errCode);
    }

    public void onPurchase2(String productID){
        // Does nothing when no registration URL is set or the helper holds no purchase for the
        // product.
        if(!isEmpty(registerUrl)) {
            Purchase2 purchase = billingHelper.findPurchase(productID);
            if (purchase != null) {
                Log("AndroidGooglePurchase onPurchase() purchase!=null");
                // Checked in the same order as requestWebApi: pending first, then wrong galneniaId,
                // then already-saved subscription.
                if (USE_BILLINGUTIL_V3_WEBAPI) {
                    Log("AndroidGooglePurchase onPurchase() USE_BILLINGUTIL_V3_WEBAPI == true");

                    // ペンディングのレシートは送信しないようにする
                    if (isPendingReceipt2(purchase)) {
                        Log("the receipt is pending. return");
                    } else if (isOtherGalneniaIdReceipt(purchase, productID)) { // galneniaID違いのレシートは送信しない
                        Log("the receipt is bought by another galneniaId. return");
                    } else if (isAlreadyRegisteredSubsReceipt2(purchase, productID)) {
                        Log("this subscription receipt is already registered");
                    } else {
                        // A new thread for each purchase that passes the three checks; its result
                        // is not awaited here.
                        WebApiV3Thread v3webApiThread = new WebApiV3Thread(this, productID, purchase);
                        v3webApiThread.start();
                        Log("AndroidGooglePurchase onPurchase() v3webApiThread.start()");
                    }
                } else {
                    // レシートチェックのAPIを呼ぶ
                    startWebRequest(productID, purchase);
                }
            }
        }
    }

    /**
     * Logs the store's error code as a PurchaseError; no listener is told.
     */
    public void onPurchaseFailure(String errCode) {
        Log("LOG AndroidGooglePurchase: onPurchaseFailure errCode = " + errCode);
        reportError(PurchaseErrorCode.PurchaseError, errCode);
    }

    /**
     * Logs the code only; nothing else changes.
     */
    public void onUpdateFailure(String errCode) {
        reportError(PurchaseErrorCode.UpdateRequestError, errCode);
    }

    /**
     * Resets the retry state only when consumeEnabled is set and the id matches the one consume
     * recorded, either as the same reference or by equals; a callback for another product leaves
     * both fields alone.
     */
    public void onConsumed(String productID) {
        if(consumeEnabled && (productID == consumingProductId || (productID != null && productID.equals(consumingProductId)))) {
            consumingProductId = "";
            consumeRetryCount = 0;
        }
    }

    /**
     * The counter is compared before it is incremented, so failures at 0, 1 and 2 retry (three
     * retries), and the fourth failure logs ConsumeError. The retry uses consumingProductId, not
     * the id passed in.
     */
    public void onConsumeFailure(String productID) {
        if(consumeRetryCount++ < 3) {
            consume(consumingProductId);
        } else {
            reportError(PurchaseErrorCode.ConsumeError, productID);
        }
    }

    // -------------------------------
    // 定期購入保存関係
    // -------------------------------
    public void saveSubscription(String productID, String receipt) {
        Log("SaveSubscription() start");
        Log("productId = " + productID + " receipt = " + receipt);
        // Uses the same file that isSubscriptionSaved reads, keyed by product id, so each product
        // keeps only its latest receipt; commit writes synchronously and blocks the calling
        // thread.
        String sharedPrefsName = "billing" + "2020" + "sou";
        SharedPreferences prefer = activity.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(productID, receipt);
        editor.commit();
        Log("SaveSubscription() end");
    }
}
