/*
 * Sends a purchase's signature and receipt data, together with stored credentials, as a form body
 * to a web API and reads the JSON reply. setCredentials must run first; otherwise each credential
 * field is sent as the text "null". verifyReceipt tries up to three times when opening, writing or
 * reading fails. It returns false at once on a malformed URL or an encoding failure, and stops
 * without retrying on unparsable JSON or a missing result code. The outcome is the boolean plus
 * three codes written into outArray.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiConnection {
	String platformCode; 
	String distributionCode;
	String accountId;
	String accountToken;
	
    /**
     * outArray needs at least three slots; each item with a result_code writes {1, top-level code,
     * item code}. Example: {"receipt_result_code":0,"receipt_result":[{"result_code":20003}]}
     * leaves outArray as {1,0,20003} and returns false.
     */
    public boolean verifyReceipt(String webapiUrl, Purchase2 ps, int[] outArray) {
        logDebug("WebApiConnection requestWebAPI() start");

        if (ps == null) {
            return false;
        }

        int retry = 3;
        for (int i = 0; i < retry; i++) {
            logDebug("WebApiConnection requestWebAPI() retry = " + i);
            // Waits 2 seconds before each retry, not before the first attempt; an interrupted
            // sleep is ignored.
            if (i > 0) {
                try {
                    Thread.sleep(2 * 1000);
                } catch (Exception e) {
                }
            }

            URL url = null;
            String urlSignature = null;
            try {
                // Parsed on every attempt; a malformed URL returns false without retrying.
                url = new URL(webapiUrl);
            } catch (MalformedURLException e1) {
                url = null;
            }
            if (url == null) {
                logDebug("WebApiConnection requestWebAPI() url == null. return");
                return false;
            }

            try {
                // Only the signature is URL-encoded, as UTF-8; the receipt data is sent as given.
                urlSignature = URLEncoder.encode(ps.getSignature(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                urlSignature = null;
            }
            if (urlSignature == null) {
                logDebug("WebApiConnection requestWebAPI() urlSignature == null. return");
                return false;
            }

            URLConnection con = null;
            try {
                con = url.openConnection();
            } catch (IOException e) {
                logDebug("exception in openConnection");
                // Failing to open the connection moves on to the next attempt.
                continue;
            }

            boolean success = false;
            OutputStreamWriter osw = null;
            BufferedWriter bw = null;
            try {
                // Setting doOutput makes an HttpURLConnection send a POST.
                con.setDoOutput(true);
                osw = new OutputStreamWriter(con.getOutputStream());
                bw = new BufferedWriter(osw);
                bw.write("platform_code=" + platformCode);
                bw.write("&distribution_code=" + distributionCode);
                bw.write("&galnenia_id=" + accountId);
                bw.write("&galnenia_token=" + accountToken);
                bw.write("&signature=" + urlSignature);
                bw.write("&receipt_data=" + ps.getReceiptData());
                success = true;
            } catch (IOException e) {
                logDebug("WebApiConnection requestWebAPI() exception 100");
            } finally {
                if (bw != null) {
                    try {
                        // Closing the buffered writer flushes the form body; closing osw again
                        // afterwards has no further effect.
                        bw.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            if (!success) {
                continue;
            }

            success = false;
            StringBuffer sb = new StringBuffer();
            InputStreamReader in = null;
            BufferedReader br = null;
            // The response is read in full with line breaks removed. The finally block casts to
            // HttpURLConnection, so webapiUrl must be an http or https URL.
            try {
                in = new InputStreamReader(con.getInputStream());
                br = new BufferedReader(in);
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                success = true;
            } catch (IOException e1) {
                e1.printStackTrace();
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
                ((HttpURLConnection) con).disconnect();
            }
            if (!success) {
                continue;
            }

            logDebug("response.toString()=" + sb.toString());

            JSONObject jObject = null;
            try {
                jObject = new JSONObject(sb.toString());
            } catch (JSONException e) {
                // A reply that is not a JSON object ends the attempts and returns false.
                break;
            }

            int receiptResultCode = 0;
            try {
                receiptResultCode = jObject.getInt("receipt_result_code");
            } catch (JSONException e) {
                logDebug("WebApiConnection requestWebAPI() exception in jObject.getInt");
                // A missing or non-integer receipt_result_code also ends the attempts with false.
                break;
            }
            
            JSONArray jsonArray = null;
            // Null when the key is missing or is not an array; top-level code 0 then returns true
            // with outArray untouched.
            jsonArray = jObject.optJSONArray("receipt_result");

            logDebug("WebApiConnection requestWebAPI() receipt_result_code=" + receiptResultCode);
            switch (receiptResultCode) {
            case 0:
            	int length = 0;
            	if(jsonArray != null) { 
            		length = jsonArray.length();
                	for(int j=0; j<length; j++) {
                		JSONObject jo = jsonArray.optJSONObject(j);
                		if(jo != null) {
                			int result_code = 0;
                			try {
                				result_code = jo.getInt("result_code");
                			} catch (JSONException e) {
                				// Items without an integer result_code are skipped and do not
                				// change outArray.
                				continue;
                			}
                			// Overwritten for each item, so the last item with a result_code
                			// decides what outArray holds, unless a rejecting code returns
                			// earlier.
                			outArray[0] = 1;
                			outArray[1] = receiptResultCode;
                			outArray[2] = result_code;
                			switch(result_code) {
                				case 0: {
    	                			JSONArray array = new JSONArray();
    	            				try {
    	            					array.put(0, jObject);
    	            				} catch (JSONException e) {
    	            					e.printStackTrace();
    	            				}
    	                			break;
                				}
                				// These item codes return false at once, and outArray keeps that
                				// item's values.
                				case 10001:
                				case 10002:
                					return false;

                				case 20002:
                				case 20003:
                				case 20004:
                					return false;
                					
                				default:
                					break;
                			}
                		}
                	}
            	}
                // Reached after every item passed, and also when there are no items.
                return true;
            case 10001:
                return false;
            // Any top-level code other than 0 and 10001 counts as success, and outArray is left as
            // it was.
            default:
                return true;
            }
        }
        // Reached only after all three attempts failed while opening, writing or reading.
        logDebug("WebApiConnection requestWebAPI() return false");
        return false;
    }

    // Debug logging is disabled.
    private void logDebug(String msg) {
    }

	/**
	 * Stored values are later written into the form body without URL-encoding.
	 */
	public void setCredentials(String paramPlatformCode, String paramDistributionCode, String paramAccountId, String paramAccountToken) {
		platformCode = paramPlatformCode;
		distributionCode = paramDistributionCode;
		accountId = paramAccountId;
		accountToken = paramAccountToken;
	}
}
