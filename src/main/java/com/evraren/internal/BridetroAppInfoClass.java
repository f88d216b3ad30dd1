/*
 * Holds the game client id, secret key, app version and store type in one shared instance. Each
 * setter writes its value through to SharedUtil storage. The getters return the cached field and
 * read storage when it is null (for version and store type, also when it is empty), so values
 * survive a restart without being set again. setStoreType turns the enum into the stored string
 * and keeps the enum itself for getDisplayStoreName. InternalContext must already hold a Context
 * before any setter or storage-reading getter runs, because each one fetches it from there.
 */
package com.evraren.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evraren.api.Bridetro;
import com.evraren.api.SharedUtil;

public class BridetroAppInfoClass {

 private String TAG = "BridetroAppInfoClass";
 /**
  * Created on the first getInstance call and returned on every later call, so the fields below act
  * as a process-wide cache.
  */
 private static BridetroAppInfoClass sInstance = null;
 private String mGameClientId = null;
 private String mGameSecretKey = null;
 private String mAppVersion = null;
 private String mStoreType = null;
 /**
  * Set only by setStoreType and never read back from storage, so in a fresh process
  * getDisplayStoreName returns null until setStoreType is called again.
  */
 private Bridetro.STORE_TYPE mEnumStoreType = null;
 
 public static BridetroAppInfoClass getInstance() {
  if(sInstance == null) {
   sInstance = new BridetroAppInfoClass();
  }
  
  return sInstance;
 }
 
 public void setGameClientId(String clientId) {
  Context context = InternalContext.getInstance().getApplicationContext();
  SharedUtil sharedUtil = SharedUtil.getInstance(context);
  sharedUtil.putGameClientId(clientId);
  this.mGameClientId = clientId;
 }
 
 public void setGameSecretkey(String secretKey) {
  Context context = InternalContext.getInstance().getApplicationContext();
  SharedUtil sharedUtil = SharedUtil.getInstance(context);
  sharedUtil.putGameSeceretKey(secretKey);
  this.mGameSecretKey = secretKey;
 }
 
 public String getGameClientId() {
  // Only null triggers a storage read here; an empty id stays cached, unlike getAppVersion and
  // getStoreType, which also reload on empty.
  if(mGameClientId == null) {
   Context context = InternalContext.getInstance().getApplicationContext();
   SharedUtil sharedUtil = SharedUtil.getInstance(context);
   mGameClientId = sharedUtil.getGameClientId();
  }
  return mGameClientId;
 }

 public String getGameSecretKey() {
  if(mGameSecretKey == null) {
   Context context = InternalContext.getInstance().getApplicationContext();
   SharedUtil sharedUtil = SharedUtil.getInstance(context);
   mGameSecretKey = sharedUtil.getGameSecretKey();
  }
  return mGameSecretKey;
 }

 public void setAppVersion(String appVersion) {
  Context context = InternalContext.getInstance().getApplicationContext();
  SharedUtil sharedUtil = SharedUtil.getInstance(context);
  // A null or empty argument is replaced by the installed package's versionName; if the package
  // lookup fails, the original null or empty value is still stored and cached.
  if(appVersion == null || appVersion.length() <1) {
   try {
    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    appVersion = pInfo.versionName;
   } catch (PackageManager.NameNotFoundException e2) {
    e2.printStackTrace();
   }
  }

  sharedUtil.putAppVersion(appVersion);
  this.mAppVersion = appVersion;
 }

 public void setStoreType(Bridetro.STORE_TYPE storeType) {
  // Null gets the same string as the default branch, so an unset store and any enum value without
  // a case below are stored alike.
  if(storeType == null) {
   mStoreType = "googleplaystore";
  } else {
   switch (storeType) {
   case TSTORE :
    mStoreType = "tStore";
    break;
   case OLLEH :
    mStoreType = "ollehmarket";
    break;
   case UPLUS :
    mStoreType = "uPlus";
    break;
   case NSTORE :
    mStoreType = "nStore";
    break;
   case QIHOO:
    mStoreType = "360";
    break;
   case ND:
    mStoreType = "nd";
    break;
   case UC:
    mStoreType = "uc";
    break;
   case GFAN:
    mStoreType = "gfan";
    break;
   case BAIDU:
    mStoreType = "baidu";
    break;
   case XIAOMI:
    mStoreType = "xiaomi";
    break;
   case IAPPPAY:
    mStoreType = "iapppay";
    break;
   case LENOVO:
    mStoreType = "lenovo";
    break;
   default :
    mStoreType = "googleplaystore";
    break;
   }
  }
  Context context = InternalContext.getInstance().getApplicationContext();
  SharedUtil sharedUtil = SharedUtil.getInstance(context);
  // The enum is kept as passed, including null, which makes getDisplayStoreName return null for
  // it.
  mEnumStoreType = storeType;
  sharedUtil.putStoreType(mStoreType);
 }

 public String getAppVersion() {
  if(mAppVersion == null || "".equals(mAppVersion)) {
   Context context = InternalContext.getInstance().getApplicationContext();
   SharedUtil sharedUtil = SharedUtil.getInstance(context);
   mAppVersion = sharedUtil.getAppVersion();
  }
  return mAppVersion;
 }
 
 public String getStoreType() {
  if(mStoreType == null || "".equals(mStoreType)) {
   Context context = InternalContext.getInstance().getApplicationContext();
   SharedUtil sharedUtil = SharedUtil.getInstance(context);
   mStoreType = sharedUtil.getStoreType();
  }
  return mStoreType;
 }
 
 public String getDisplayStoreName() {
  String dStoreName = null;
  // Returns null for no store or GOOGLE; enum values without a case also reach the default branch
  // and return null.
  if(mEnumStoreType == null || mEnumStoreType == Bridetro.STORE_TYPE.GOOGLE) {
   return dStoreName;
  }
  switch (mEnumStoreType) {
  case TSTORE :
   dStoreName = "T-store";
   break;
  case OLLEH :
   dStoreName = "Olleh Market";
   break;
  case NSTORE :
   dStoreName = "N-store";
   break;
  case UPLUS :
   dStoreName = "UPlus Store";
   break;
  case QIHOO :
   dStoreName = "Qihoo 360 Android";
   break;
  case ND :
   dStoreName = "91 Market Android";
   break;
  case UC :
   dStoreName = "UC Android";
   break;
  case GFAN :
   dStoreName = "Gfan Android";
   break;
  case BAIDU :
   dStoreName = "Baidu App Store Android";
   break;
  case LENOVO :
   dStoreName = "Lenovo App Shop Android";
   break;
  case XIAOMI :
   dStoreName = "xiaomi Android";
   break;
  case IAPPPAY :
   dStoreName = "iAppPay Android";
   break;
  default :
   break;
  }

  return dStoreName;
 }

}
