/*
 * Maps each SKU to a paid flag; putting a SKU again replaces its flag, and getSkus returns a fresh
 * list of the keys.
 */
package com.evraren.purchase.google;

import java.util.ArrayList;
import java.util.HashMap;

public class BridetroConsumeClass {
    private HashMap<String, Boolean> mHashMap;

    public BridetroConsumeClass(){
        mHashMap = new HashMap<String, Boolean>();
    }

    public void putConsumeItem(String sku, boolean isPaidItem){
        this.mHashMap.put(sku, isPaidItem);
    }

    public boolean getIsPaidItem(String sku){
        // Throws NullPointerException for a SKU that was never put, since the missing value is
        // unboxed.
        return mHashMap.get(sku).booleanValue();
    }

    public ArrayList<String> getSkus(){
        return new ArrayList<String>(mHashMap.keySet());
    }

    public int length(){
        return mHashMap.size();
    }
}
