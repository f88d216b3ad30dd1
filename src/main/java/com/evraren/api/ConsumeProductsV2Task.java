/*
 * Turns a JSON string of SKU keys with boolean values into a BridetroConsumeClass and starts the
 * map-based consume call, whose listener reports back to Unity on the UI thread.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.evraren.purchase.google.BridetroConsumeClass;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class ConsumeProductsV2Task implements Runnable {
    private final String skusJsonStr;

    ConsumeProductsV2Task(String jsonString) {
        this.skusJsonStr = jsonString;
    }

    public void run() {
        // Set only in the catch, so the finally swaps in an empty object just for malformed JSON;
        // any other exception still propagates.
        boolean hasJsonException = false;
        JSONObject skusJson = null;
        try {
            skusJson = new JSONObject(this.skusJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            hasJsonException = true;
        } finally {
            if (hasJsonException) {
                skusJson = new JSONObject();
            }
        }
        BridetroLog.i("EvraRenBridge", "consumeProductV2 message:" + skusJson.toString());
        Iterator<String> skuIter = skusJson.keys();
        BridetroConsumeClass scc = new BridetroConsumeClass();
        while (skuIter.hasNext()) {
            String skuKey = skuIter.next();
            // optBoolean yields false for a missing or non-boolean value, so
            // {"gem":true,"coin":"x"} stores gem as true and coin as false.
            boolean isPaidItem = skusJson.optBoolean(skuKey);
            scc.putConsumeItem(skuKey, isPaidItem);
        }
        // With malformed input the loop adds nothing, so the call still goes out with an empty
        // item set.
        EvraRenBridge.mBridetro.BridetroIabConsumeProduct(scc, new ConsumeProductsV2Listener(this));
    }
}
