/*
 * Shows the push popup that BridetroNotification launches, builds it from the intent extras, and
 * either closes or starts the app when a button is pressed. onCreate chooses the window flags from
 * isScreenOff, picks the image or text layout by whether contentImage is non-empty, and sets the
 * header logo. Local images are drawable names, and all others are parsed as URIs. mRunningApp,
 * mPushId and the image paths are kept for the click listener, for runApp and for onDestroy, which
 * deletes the image files through StorageUtil.
 */
package com.evraren.internal.push;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraren.internal.BridetroString;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.StorageUtil;
import com.evraren.internal.util.Util;

/**
 * Popup launched by BridetroNotification; every extra it reads is set there under the same keys.
 */
public class BridetroPushActivity extends Activity {
	 
	private static final String		TAG	= "BridetroPushActivity"	;

	/**
	 * It is -1 when no pushId extra was sent, and runApp forwards it only when it is non-negative.
	 */
	private int							mPushId				;
	   
    private String						mTitleImagePath		;    
    private String						mContentImagePath	;
    
	private boolean						mRunningApp			;
	private boolean						misHomeScreen		;
   
	/**
	 * Any message closes the popup; onCreate posts one with a delay for the home-screen case.
	 */
	Handler							mHandler		= new Handler() {

						@Override
						public void handleMessage (Message msg) {
	                   
							overridePendingTransition(0, 1);
							finish();
						}

				};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Intent 			intent			= getIntent();
		
			boolean			isLocal			= intent.getBooleanExtra("isLocal", false);
            boolean			isScreenOff	 	= intent.getBooleanExtra("isScreenOff", false);
            
            mRunningApp 	= intent.getBooleanExtra("runningApp", false	);
            misHomeScreen	= intent.getBooleanExtra("isHomeSCreen", false	);

            mPushId 		= intent.getIntExtra("pushId", -1);
                        
            // Screen-off popups appear over the lock screen, turn the display on and use a black
            // background; otherwise the window uses a dim amount of 0, so nothing behind it
            // darkens.
            if ( isScreenOff )
            {
	                  	getWindow().addFlags(
		                  	WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED						// 잠금화면 위에 Activity를 표시
		                   	| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD					// 잠금화면을 해제할것이냐
		                   	| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON 						// 새로 activity실행시 켜줄껀지
	                );
	                  	
	                  	getWindow().setBackgroundDrawableResource(android.R.color.black);			// 배경을 검은색으로 한다.
            }
            else {
            	
	                  	WindowManager.LayoutParams 			window   		= new WindowManager.LayoutParams();
	                  	
	                     	window.flags 						= WindowManager.LayoutParams.FLAG_DIM_BEHIND ;
	                     	window.dimAmount 					= 0.0f ;
	                     
	                  	getWindow().setAttributes(window);	
            }
            
            String			title			= intent.getStringExtra("title");
            String			content			= intent.getStringExtra("content");
               
            	mContentImagePath	= intent.getStringExtra("contentImage");
            	mTitleImagePath 	= intent.getStringExtra("titleImage");
            
                  //image url is not null and not empty 		         
            if(mContentImagePath != null && !"".equals(mContentImagePath))
            {		                   
                   // has image    	  	   	 
					int		resId	= getResources().getIdentifier("se_push_activity_with_image", "layout", getPackageName());

                     // The layout is looked up by name, and in this branch the title and content
                     // text are not set, only the picture.
                     setContentView( resId );

					ImageView   				imageContents	= (ImageView) findViewById( getResources().getIdentifier("push_center_image_contents", "id", getPackageName() ) ) ;

                     // Local values are drawable names resolved to resource ids; all others are
                     // parsed as URIs, such as file paths.
                     if ( isLocal )
							imageContents.setImageResource(Util.getResId(getApplicationContext(), mContentImagePath, "drawable")) ;
                     else	imageContents.setImageURI( Uri.parse(mContentImagePath) );                	
            }
            else {
                   // has no image                	   
            	
                     int  		resId	= getResources().getIdentifier("se_push_activity_without_image", "layout", getPackageName());

                     setContentView( resId );

     				TextView   				centerTitle		= (TextView) findViewById( getResources().getIdentifier("push_center_title", "id", getPackageName() ) ) ;
                     TextView   				contItemContents		= (TextView) findViewById( getResources().getIdentifier("push_center_text_contents", "id", getPackageName() ) ) ;

                     centerTitle.setText(title);
                     contItemContents.setText(content);
            }
                  
            // Both layouts must provide push_header_title, push_header_close and push_footer_ok,
            // because these are looked up after either branch.
            ImageView   				headerTitle		= (ImageView) findViewById( getResources().getIdentifier("push_header_title", "id", getPackageName() ) );

             // titleImage is always set whenever BridetroNotification opens this popup.
             if ( isLocal )
             		headerTitle.setImageResource(Util.getResId(getApplicationContext(), mTitleImagePath, "drawable")) ;
             else   headerTitle.setImageURI( Uri.parse(mTitleImagePath) );

                  
            	ImageButton 				closeButton		= (ImageButton) findViewById( getResources().getIdentifier("push_header_close", "id", getPackageName() ) ) ;
            	Button      				buttonOk		= (Button)      findViewById( getResources().getIdentifier("push_footer_ok",    "id", getPackageName() ) ) ;
            
            buttonOk.setText(BridetroString.getString(BridetroString.se_str_OK));
                  
            closeButton.setOnClickListener(mOnClickListener);
            buttonOk.setOnClickListener(mOnClickListener);
                
            // Auto-closes after 1800 ms only for home-screen popups shown with the screen on;
            // screen-off popups wait for a button.
            if ( !isScreenOff && misHomeScreen )
            		mHandler.sendEmptyMessageDelayed(0, 1800);                	                      	
	}
      
	View.OnClickListener				mOnClickListener	= new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The OK id is resolved by name on each click; any other view, meaning the
						// close button, just dismisses the popup.
						int					buttonOkId	= getResources().getIdentifier("push_footer_ok", "id", getPackageName() );						
						
						if ( v.getId() == buttonOkId )
						{							
							// If the app is already running, the popup only closes; otherwise
							// runApp starts the app.
							if ( mRunningApp )
							{
									BridetroLog.d(TAG, "running application finish pop-up");
									
								overridePendingTransition(0, 0);
								finish();
							}
							else {
									BridetroLog.d(TAG, "not running application run app");
									
								runApp();
							}
						} 
						else {

							overridePendingTransition(0, 0);
							finish();									
						}
                    }

         };
              
         /**
          * Starts the launch activity with pushId as a String extra, matching the notification's
          * content intent, then closes the popup.
          */
         private void runApp(){
        	 
           PackageManager 			pm				= getPackageManager();
           Intent 					intent			= pm.getLaunchIntentForPackage(getPackageName());
             	
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
          			| Intent.FLAG_ACTIVITY_SINGLE_TOP);

           		if ( mPushId >= 0 )
           			intent.putExtra("pushId", String.valueOf(mPushId))	;
             	
           startActivity(intent);
           overridePendingTransition(0, 0);
           finish();
         }              
      
    /**
     * titleImage is always deleted, while contentImage is deleted only when it is non-empty.
     */
    private void deleteImageFile() {
    	
          StorageUtil.deleteFile(mTitleImagePath);

          if(mContentImagePath != null && !"".equals(mContentImagePath))
          	   StorageUtil.deleteFile(mContentImagePath);
   }
      
    @Override
    protected void onDestroy() {

    	 super.onDestroy();
            // The files are deleted on every destroy, whichever button closed the popup.
            deleteImageFile();
    }
}
