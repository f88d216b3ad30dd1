/*
 * Holds one shared Context, stored by setApplicationContext and returned unchanged by
 * getApplicationContext; it stays null until set.
 */
package com.evraren.internal;

import android.content.Context;

public class InternalContext {
	
 private static InternalContext mInstance = null;
 private Context mContext;
 
 public static InternalContext getInstance() {
  if(mInstance == null) {
   mInstance = new InternalContext();
  }
  return mInstance;
 }
 
 public void setApplicationContext(Context context) {
  this.mContext = context;
 }
 
 public Context getApplicationContext() {
  return mContext;
 }

}
