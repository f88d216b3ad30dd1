/*
 * Lets the user replace or delete a profile picture and reports progress to a static listener. The
 * activity shows a saved screenshot behind a choice dialog. The camera path saves a capture to a
 * temp file and adds it to the media store; the album path picks an existing image. Both then go
 * through a 180×180 crop, and the result is saved as JPEG and uploaded. The delete choice sends a
 * removal request instead. handleUploadResult turns each reply into listener calls and finishes,
 * and because finish clears the listener, it must be set before each launch.
 */
package com.evraren.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.api.BridetroManager;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.statisticsLog.BridetroSessionHandler;
import com.evraren.internal.util.HubExternalPath;
import com.evraren.internal.util.BridetroLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroPickerHelper extends Activity {
 public static final String EXTRA_IMAGE_URL_PARAM = "image_url_param";
    /**
     * Status codes passed to onStatusChanged: canceled, upload or delete failed, request sent, and
     * request succeeded.
     */
    public static final int PICKER_CANCELED = 10;
    public static final int PICKER_FAILED_TO_UPDATE=20;
    public static final int PICKER_UPDATE_STARTED = 30;
    public static final int PICKER_UPDATE_FINISHED = 40;
    private static final String TAG = "BridetroPickerHelper";
    

    public interface BridetroPickerListener {
        void onStatusChanged(int status);
        void onUpload(int error, String url);
    }
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell the camera,
     * album and crop results apart.
     */
    private static final int    REQUEST_PROFILE_CAPTURE     = 2000;
    private static final int    PICK_FROM_ALBUM             = 2001;
    private static final int    RESIZING_IMAGE              = 2002;
    
    /**
     * Static, so it is shared by every instance and outlives the activity; finish sets it to null,
     * so callers must set it again before each launch.
     */
    private static BridetroPickerListener mListener;
    /**
     * Image URL from the launch Intent, used only to decide whether the delete item appears in the
     * dialog.
     */
    private String mUrlParam;
    
    private ImageView mImageView;
    private Bitmap mBitmap;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The saved background screenshot becomes the content view when it decodes; if decoding
        // yields null, no content view is set and mImageView stays null.
        mBitmap = BitmapFactory.decodeFile(HubExternalPath.getBackgroundScreenShotFilePath());
        if(mBitmap != null) {
         BridetroLog.i(TAG, "background bitmap is not null");
         mImageView = new ImageView(this);
         mImageView.setImageBitmap(mBitmap);
         setContentView(mImageView);
        }

        mUrlParam = getIntent().getStringExtra(EXTRA_IMAGE_URL_PARAM);
        
        BridetroLog.i(TAG, "picker activit came");
        
        showProfileImageDialog();
    }
    
    /**
     * Before the activity becomes visible, builds the Bridetro API from the client id and secret
     * key held by BridetroAppInfoClass and starts a BridetroSessionHandler session, which onStop
     * ends.
     */
    protected void onStart() {
     BridetroAppInfoClass appinfo = BridetroAppInfoClass.getInstance();
     String pClientId = appinfo.getGameClientId();
     String pSecretKey = appinfo.getGameSecretKey();
        Bridetro bridetroAPI = BridetroManager.getBridetro(this, pClientId, pSecretKey);
        BridetroSessionHandler.getInstance().startSession();
        bridetroAPI.onStart(this, false);
        super.onStart();
    }
    
    protected void onStop() {
        BridetroSessionHandler.getInstance().stopSession(false);
        super.onStop();
    }
    
    public static void setBridetroPickerListener(BridetroPickerListener listener) {
        mListener = listener;
    }
    
    public static BridetroPickerListener getBridetroPickerListener() {
        return mListener;
    }
    
    private void showProfileImageDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        // 카메라가 켜기
        arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CAMERA));
        // 앨범 열기
        arrayAdapter.add(BridetroString.getString(BridetroString.se_str_GALLERY));
        // 프로필 촬영 이미지가 있을때만 해당 버튼이 뜨도록
        if(mUrlParam != null && mUrlParam.length() > 1) {
         // The delete item is added only when the URL parameter has at least two characters,
         // giving the adapter four items instead of three.
         arrayAdapter.add(BridetroString.getString(BridetroString.se_str_DELETE));
        }
        // title=취소
        arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CANCEL));
        // Captured for the click handler: 4 means the third item is Delete, 3 means it is Cancel.
        int count = arrayAdapter.getCount();
        
        builderSingle.setAdapter(arrayAdapter, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Camera
                    case 0:
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its picture to this temp file, and onActivityResult
                        // rebuilds the same path to read it, so both paths must stay identical.
                        String profileImagePath = HubExternalPath.getProfileImageCachePath(BridetroPickerHelper.this) + "/temp";
                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(profileImagePath)));
                        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        BridetroPickerHelper.this.startActivityForResult(i, REQUEST_PROFILE_CAPTURE);
                        break;
                        
                    // Album
                    case 1:
                        Intent getPhoto = new Intent(Intent.ACTION_PICK);
                        getPhoto.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
                        BridetroPickerHelper.this.startActivityForResult(getPhoto, PICK_FROM_ALBUM);
                        break;

                    // Remove photo file
                    case 2:
                     // Without a delete item, index 2 is Cancel. For example, with mUrlParam null
                     // the items are Camera, Gallery and Cancel, count is 3, so this test fails
                     // and control falls through into case 3.
                     if(count > 3) {
                      removePhotoFile();
                      break;
                     }
                    // cancel
                    case 3:
                        // Cancel reports PICKER_CANCELED before finish, since finish clears the
                        // listener.
                        if (mListener != null)
                            mListener.onStatusChanged(PICKER_CANCELED);
                        
                        dialog.dismiss();
                        BridetroPickerHelper.this.finish();
                        break;
                        
                    default:
                        break;
                }
            }
        });
        builderSingle.setCancelable(true);
        // Dismissing the dialog without a choice, such as with Back, is reported and handled like
        // the Cancel item.
        builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null)
                    mListener.onStatusChanged(PICKER_CANCELED);
                BridetroPickerHelper.this.finish();
            }
        });
        
        builderSingle.show();
    }

    @Override
    public void finish() {
        // The listener is cleared first, so any callback after finish reaches nobody;
        // handleUploadResult therefore notifies before it calls finish.
        mListener = null;
        super.finish();
        
        // Detaches and recycles the background bitmap so its memory is released with the activity.
        if(mImageView != null) {
         mImageView.setImageBitmap(null);
        }
        if(mBitmap != null) {
         mBitmap.recycle();
         mBitmap = null;
        }
    }
    
    /**
     * Sends a POST to the profile-picture removal URL with the same x-profile header used for
     * uploads, and reports PICKER_UPDATE_STARTED once the request body is built.
     */
    private void removePhotoFile() {
     JSONObject uploadRequest = new JSONObject();
     JSONObject contentHeader = new JSONObject();
     try {
          contentHeader.put("key", "x-profile");
          contentHeader.put("value", "v1n");

          uploadRequest.put("object", Constants.PROFILE_PIC_REMOVE_URL);
          uploadRequest.put("method", "POST");
          uploadRequest.put("header", contentHeader);
          if (mListener != null)
              mListener.onStatusChanged(PICKER_UPDATE_STARTED);

     } catch (JSONException e) {
      // If building the JSON fails, the request is still sent with whatever fields were already
      // set.
      e.printStackTrace();
     }

     
     
     // The reply goes through handleUploadResult just like an upload, so a successful delete also
     // reports the profile_image value from the response.
     RequestHandler.getInstance().request(true,
       uploadRequest, new ResponseListener() {

        @Override
        public void onResponse(String bridge, String url,
          int response, String message) {
         handleUploadResult(response, message);
        }

     });
    
}
    
    /**
     * Maps a server reply to listener calls and finishes the activity on every branch. A non-200
     * status gives PICKER_FAILED_TO_UPDATE plus SE_HTTP_ERROR. Otherwise the body's error field
     * decides between success, with the returned profile_image URL, and failure, with that error
     * code.
     */
    private void handleUploadResult(int response, String message) {
     if( response != 200 ) {
         if( mListener != null ) {
             mListener.onStatusChanged(PICKER_FAILED_TO_UPDATE);
             mListener.onUpload(BridetroError.SE_HTTP_ERROR, null);
         }

      finish();
     } else {
      int error = 0;
      try {
       JSONObject resp = new JSONObject( message );
       // optInt yields 0 when the field is missing or not numeric, so such a reply is compared
       // with RESULT_CODE_SUCCESS as 0.
       error = resp.optInt("error");
       
       if( BridetroError.RESULT_CODE_SUCCESS == error ) {
        JSONObject result = resp.optJSONObject("result");
        // If result is absent, optJSONObject returns null and this call throws; the catch below
        // then reports SE_JSON_PARSE_ERROR.
        String profileImage = result.optString("profile_image");
        if( mListener != null ) {
            mListener.onStatusChanged(PICKER_UPDATE_FINISHED);
            mListener.onUpload(BridetroError.RESULT_CODE_SUCCESS, profileImage);
        }
       } else {
        if( mListener != null ) {
         mListener.onStatusChanged(PICKER_FAILED_TO_UPDATE);
             mListener.onUpload(error, null);
        }
       }
                    
      } catch (Exception e) {
       e.printStackTrace();
       // A parse failure sends only onUpload, with no status change.
       if (mListener != null) {
        mListener.onUpload(BridetroError.SE_JSON_PARSE_ERROR, null);
       }
      }
      finish();
     }
    }

    /**
     * Asks a crop activity for a square 180×180 image. return-data makes the cropped bitmap come
     * back in the result Intent's data extra, which the RESIZING_IMAGE branch reads.
     */
    private void resizeProfileImage(Uri photo) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photo, "image/*");
        cropIntent.putExtra("outputX", 180);//output image width size
        cropIntent.putExtra("outputY", 180);//output image height size
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, RESIZING_IMAGE);
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into memory, then writes it to a newly created
     * file at path. Returns the result of compress, or false for a null argument or any exception
     * in the try block. IOException can only come from closing the stream inside the catch.
     */
    public boolean saveBitmap(String path, Bitmap bitmap) throws IOException{
        boolean ret = false;
        OutputStream outS = null;
        if (path == null || bitmap==null)
            return ret;
        
        // Size is logged as width×height×4 bytes; for example, a 180×180 crop gives 129,600.
        BridetroLog.e(TAG, "saveBitmap() path " + path + " bitmap size " + bitmap.getWidth()*bitmap.getHeight()*4);
        
        try {
            File file = new File(path);
            file.createNewFile();
            outS = new FileOutputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.toByteArray();
            out.writeTo(outS);
        } catch ( Exception e ){
         if( outS != null ) {
          outS.close();
         }
         BridetroLog.e(TAG, e.getMessage());
         ret = false;
        } finally {
            if( outS != null ) {
             try {
              outS.flush();
              outS.close();
             } catch (IOException e ) {
              BridetroLog.e(TAG, e.getMessage());
             }
            }
        }
        return ret;
    }

    /**
     * Sends the saved file as a content request to the upload URL with the x-profile header. A
     * null path is only logged: nothing is sent and no listener call is made.
     */
    private void uploadPhotoFile( String filePath ) {
     if( filePath == null ) {
         BridetroLog.e(TAG, "In uploadFile, filePath is invalid!");
         return;
        }
     
        JSONObject uploadRequest = new JSONObject();
        JSONObject contentHeader = new JSONObject();
        try {
         contentHeader.put("key", "x-profile");
         contentHeader.put("value", "v1n");

         uploadRequest.put("object", Constants.PROFILE_PIC_UPLOAD_URL);
         uploadRequest.put("method", "POST");
         uploadRequest.put("header", contentHeader);
         uploadRequest.put("filePath", filePath);
         BridetroLog.d( TAG, "progress script call" );
         if( mListener != null ) mListener.onStatusChanged(PICKER_UPDATE_STARTED);
        } catch( JSONException e ) {
        }
        
        RequestHandler.getInstance().contentRequest( true, uploadRequest, new ResponseListener() {
            
            @Override
            public void onResponse(String bridge, String url, int response,
              String message) {
             BridetroLog.i( "log", "upload status:" + response + "  response:" + message );

             handleUploadResult(response, message);
            }
        });
    }

    /**
     * Drives the capture, pick and crop chain: each successful step starts the next activity, and
     * the crop result ends in an upload.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);    
        // Any non-OK result, whether from camera, album or crop, only reports PICKER_CANCELED and
        // returns.
        if (resultCode != Activity.RESULT_OK) {
            if (mListener != null)
                mListener.onStatusChanged(PICKER_CANCELED);
            return;
        }
        Uri photoUri;
        switch (requestCode) {
            case REQUEST_PROFILE_CAPTURE: {
                Uri original = null;
                String profileImagePath = HubExternalPath.getProfileImageCachePath(BridetroPickerHelper.this) + "/temp";
                File fi = new File(profileImagePath);
                try {
                    // insertImage copies the temp file into the media store and returns its
                    // content URI string. A missing file throws FileNotFoundException and a null
                    // result makes Uri.parse throw; either way original stays null.
                    original =Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), fi.getAbsolutePath(), null, null));
                    // The temp file is deleted once copied; a failed delete is only logged.
                    if(!fi.delete()) {
                     BridetroLog.i(TAG, "Failed to delete profile image:" + fi);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                }
                // Only a media-store URI goes on to cropping; after any failure above,
                // PICKER_CANCELED was already reported and the activity just finishes.
                if (null != original) {
                 BridetroLog.i(TAG, "REQUEST_PROFILE_CAPTURE URI:" + original.toString());
                    resizeProfileImage(original);
                } else {
                    finish();
                }
                break;
            }
            case PICK_FROM_ALBUM: {
                if (data == null) {
                    BridetroLog.e(TAG, "onActivityResult Intent is null.");
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                    finish();
                    return;
                }
                // The picked image's content URI goes to the crop step just like a captured one.
                photoUri = data.getData();
                resizeProfileImage(photoUri);
                break;
            }
            case RESIZING_IMAGE: {
             BridetroLog.d(TAG, "RESIZING_IMAGE");
                if (data == null) {
                 BridetroLog.e(TAG, "onActivityResult Intent is null.");
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                    finish();
                    return;
                }
                
                // Cropped bitmap from the return-data extra; if it is absent, photo is null,
                // saveBitmap returns false and the branch below cancels.
                Bitmap photo = data.getParcelableExtra("data");
                

                String profileImageFilePath = null;
                try {
                    // 1. Save the bitmap to the temporary location
                    profileImageFilePath = HubExternalPath.getProfileImagePath(this, true);
                    boolean isSuccess = saveBitmap( profileImageFilePath, photo );
                    if( isSuccess == false ) {
                     BridetroLog.e(TAG, "failed to save bitmap image");
                        if (mListener != null)
                            mListener.onStatusChanged(PICKER_CANCELED);
                        finish();
                        return;
                    }
                } catch (IOException e) {
                 BridetroLog.e(TAG, e.getMessage());
                    if (mListener != null)
                        mListener.onStatusChanged(PICKER_CANCELED);
                    finish();
                 return;
                } finally {
                    // Runs on every path after the save, including the early returns, since the
                    // JPEG file no longer needs the bitmap.
                    if( photo != null ) {
                     photo.recycle();
                        System.gc();
                        System.gc();
                    }
                }
                // Reached only when the file was saved; the upload reply finishes the activity
                // through handleUploadResult.
                uploadPhotoFile( profileImageFilePath );
                break;
            }
        }
    }
    
}
