/*
 * Static front door through which the game reaches platform services. It keeps one Activity and a
 * list of GameSDK plugins, and passes each lifecycle call to every plugin, catching each plugin's
 * exceptions so one failure does not stop the rest. initWhenAppStarts must run first: it stores
 * the Activity, fills the plugin list once and creates the Firebase Analytics instance that event
 * logging uses. It also sends analytics to Adjust and Firebase, and posts game log events to
 * native code as JSON through Native.postNotification. It opens URLs, the share sheet and the
 * in-app review flow, and drives the avatar photo path: camera capture into a private file, a crop
 * written over that same file, then decode, cache and post as Base64.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.rentatix.common.Native;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AOMSDK {
	
	static File tempFile;
	
	private ImageView mImageView;
    private static final int SHOW_SELECT_CAMERA_LIBRARY_MESSAGE = 0;
	private static final String USER_OPEN_CUSTOM_HEAD = "user_open_custom_head_android";
    
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;    
    private static final int PICK_FROM_FILE = 3;
    /**
     * Request code under which the camera capture result comes back to the Activity.
     */
    private static final int CAMERA_REQUEST_CODE_Avatar = 4;
    private static final int CAMERA_CUT_REQUEST_CODE_Avatar = 5;
    
    private static Uri imgUri;
  
    
	private static final String TAG = "AOMSDK";
	/**
	 * Plugins that every lifecycle call is passed to, in list order. Copy-on-write means each loop
	 * iterates a snapshot, so no lock is needed while iterating. initWhenAppStarts fills it once,
	 * in a fixed order.
	 */
	private static CopyOnWriteArrayList<GameSDK> sdks = new CopyOnWriteArrayList<GameSDK>();
	/**
	 * Created eagerly so getIabHelper and doUpdate can reach it before any init call; the same
	 * instance is also added to sdks.
	 */
	private static PaySDK paySDK = new PaySDK();
	private static HelpshiftSDK helpshiftSDK = new HelpshiftSDK();
	private static AdjustSDK adjustSDK = new AdjustSDK();
	/**
	 * Set by initWhenAppStarts and initWhenGameStarts. Several methods use it without a null
	 * check, so one of those must have run first.
	 */
	private static Activity mActivity = null;
	/**
	 * Replaced wholesale with a copy by setConversionData, so later changes to the caller's map do
	 * not show here. The getter hands out this live map.
	 */
	private static Map<String, String> conversionData = new HashMap<String, String>();
	private static Map<String, String> appOpenAttribution = new HashMap<String, String>();
	/**
	 * Fixed name of the capture file made by saveFileName. Camera capture and crop both reuse it,
	 * so each overwrites the previous image.
	 */
	private static String _tmpCameraPicName = "tempCamera.png";
	private static String _tempUserId = "";
	
	public static String btnTxtCamera = "Camera";
	public static String btnTxtLibrary = "Library";
	public static String btnTxtCancel = "Cancel";
	public static int currentStepIndex = 1;
	
	/**
	 * Null until initWhenAppStarts creates it; both Firebase logging methods depend on it.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics = null;
	
	/**
	 * Pauses each plugin before destroying it, then clears all WebView cookies. Does nothing if no
	 * Activity was ever set.
	 */
	public static void destroy() {
		if (mActivity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.onPause(mActivity);
				sdk.destroy(mActivity);
			} catch (Exception e) {
			}
		}
		
		try {
			android.webkit.CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
		}
	}
	
	public static void doUpdate() {
		if (paySDK == null) {
			return;
		}
		try {
			paySDK.doUpdate();
		} catch (Exception e) {
		}
	}
	
	public static void endTimedEvent(String eventName) {
		
	}
	
	public static Activity getActivity() {
		return mActivity;
	}
	
	public static Map<String, String> getAppOpenAttribution() {
		return appOpenAttribution;
	}
	
	/**
	 * Copies the attribution map into a flat JSON object. If a put fails partway, the entries
	 * added so far are still returned, and an empty map gives {}. For example, {source=ad} gives
	 * {"source":"ad"}.
	 */
	public static String getAppOpenJSON() {
		JSONObject jObject = new JSONObject();
		try {
			Map<String, String> attributionMap = getAppOpenAttribution();
			for (Map.Entry<String, String> entry : attributionMap.entrySet()) {
				jObject.put(entry.getKey(), entry.getValue());
			}
	    }
	    catch (Exception e) {
			return jObject.toString();
		}
	    catch (Throwable e) {
			return jObject.toString();
		}
		return jObject.toString();
	}
	
	public static String getCacheRootDirectory() {
	       return _tempCacheFileDir;     
	}
	
    public static Map<String, String> getConversionData() {
   	 	return conversionData;
   	}
    
    /**
     * Same conversion as getAppOpenJSON, applied to the conversion data map.
     */
    public static String getConversionJSON() {	    
   	 JSONObject jObject = new JSONObject();
   	    try {
   	    		Map<String, String> conversionMap = getConversionData();
            	for (Map.Entry<String, String> entry : conversionMap.entrySet()) {
            		jObject.put(entry.getKey(), entry.getValue());
            	}
	    } catch (Exception e) {
          return jObject.toString();
        } catch (Throwable e) {
          return jObject.toString();
       }
       return jObject.toString();
    }
    
	/**
	 * Region of the default locale, which is an empty string when the locale has no region.
	 */
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
	
	/**
	 * True if the directory already exists or was just made. mkdir creates only the last level, so
	 * a missing parent gives false.
	 */
	private static boolean getDir(File dir) {
		if (dir.exists()) return true;
		return dir.mkdir();
	}
	
	public static AOMIabHelper getIabHelper() {
		return paySDK.getIabHelper();
	}
	
	/**
	 * Region is checked before language, so any language in Taiwan or Hong Kong, en_HK included,
	 * returns zh-TW. Otherwise the old ISO 639 codes that Locale can report (in, iw, ji) become
	 * id, he and yi; for example iw_IL gives he. Any other language is returned as its bare code,
	 * and an exception gives an empty string.
	 */
	public static String getLanguageCode() {
		try {
			Locale locale = Locale.getDefault();
			String country = locale.getCountry();
			if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK")) {
				return "zh-TW";
			}
			String language = locale.getLanguage();
			Map<String, String> dict = new HashMap<String, String>();
			dict.put("in", "id");
			dict.put("iw", "he");
			dict.put("ji", "yi");
			for(Map.Entry<String, String> entry : dict.entrySet()){
				if (language.equalsIgnoreCase(entry.getKey())) {
					return entry.getValue();
				}
			}
			return language;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
	}
	
	/**
	 * First child of the content frame, that is, the root of the layout the Activity set.
	 */
	private static View getRootView(Activity activity){
        return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
    }	
	
	/**
	 * Makes an empty file named by _tmpPicName at the top of external storage if none exists. A
	 * failed create is ignored and the File is still returned.
	 */
	private static File getTempFile() {
		String mTempPhotoPath = "/" + _tmpPicName;
		File file = new File(Environment.getExternalStorageDirectory(), mTempPhotoPath);
		try {
			file.createNewFile();
		} catch (IOException ex) {
		}
		return file;
	}
	
	static Uri tempPhotoUri = null;
	
	/**
	 * Builds the URI a crop result can be written to, keeps it in tempPhotoUri and returns it.
	 * Below Android 10 it is a file URI in cropDir under the app's private pictures directory, or
	 * null if either directory can't be made. From Android 10 on it is a new MediaStore image row
	 * under Pictures/cropDir, and insert may also return null.
	 */
	private static Uri getTempUri() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			String mTempPhotoPath = "/" + _tmpPicName;
			File privatePhotosDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if(!getDir(privatePhotosDir)){
				return null;
			 }
			File cropDir = new File(privatePhotosDir + "/cropDir");
			if(!getDir(cropDir)){
				return null;
			 }
			tempPhotoUri = Uri.fromFile(new File(cropDir, mTempPhotoPath));
		} else {
			
			String mTempPhotoPath = "/" + _tmpPicName;
			ContentValues values = new ContentValues();
			ContentResolver collection = mActivity.getContentResolver();
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mTempPhotoPath);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
			// MediaStore dates are in seconds, hence the division of the millisecond clock.
			values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
			values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/cropDir");
			tempPhotoUri = collection.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return tempPhotoUri;
	}
	
	/**
	 * Only the billing helper consumes results here, and false is returned when there is no
	 * helper. An exception is reported as handled by returning true.
	 */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (paySDK == null) {
				return false;
			}
			if (paySDK.getIabHelper() == null) {
				return false;
			}
			return paySDK.getIabHelper().handleActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
			return true;
		}
	}
	
	/**
	 * The list is filled only while empty, so a repeated call re-runs each plugin's setup with the
	 * new Activity without adding duplicates. Firebase is created after every plugin has run.
	 */
	public static void initWhenAppStarts(Activity activity) {
		if (activity == null) {
			return;
		}
		mActivity = activity;
		if (sdks.isEmpty()) {
			sdks.add(new NotificationSDK());
			sdks.add(adjustSDK);
			sdks.add(helpshiftSDK);
			sdks.add(paySDK);
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.initWhenAppStarts(activity);
			} catch (Exception e) {
			}
		}
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
	}
	
	public static void initWhenGameStarted() {
		if (mActivity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.initWhenGameStarted(mActivity);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Every plugin gets initWhenGameStarts first, then all of them get the initWhenGameStarted
	 * pass, in that order.
	 */
	public static void initWhenGameStarts(Activity activity) {
		if (activity == null) {
			return;
		}
		mActivity = activity;
		for (GameSDK sdk : sdks) {
			try {
				sdk.initWhenGameStarts(activity);
			} catch (Exception e) {
			}
		}
		initWhenGameStarted();
	}
	
	/**
	 * True as soon as any plugin reports one; a plugin that throws counts as not showing.
	 */
	public static boolean isThirdPartyIntentShowing() {
		for (GameSDK sdk : sdks) {
			try {
				if (sdk.isThirdPartyIntentShowing()) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	public static void logAdjustEvent(String eventCode) {
		try {
			Adjust.trackEvent(new AdjustEvent(eventCode));
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
		}
	}
	
	/**
	 * Revenue is attached to the event before it is tracked; the amount is in the given currency
	 * code, for example 0.99 with USD.
	 */
	public static void logAdjustRechargeEvent(String eventCode, String currency, double amount) {
		try {
			AdjustEvent event = new AdjustEvent(eventCode);
			event.setRevenue(amount, currency);
			Adjust.trackEvent(event);
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
		}
	}
	
	public static void logAppsFlyerEventWithJSON(String name, String json) {
		
	}
	
	public static void logAppsFlyerEventWithString(String name, String param) {
		
	}
	
	public static void logEvent(String name) {
		
	}
	
	public static void logEvent(String name, String params) {
		
	}
	
	/**
	 * Sends a Firebase event with no parameters. Its name is firebs_ plus the input, lower-cased,
	 * with spaces and then dots removed. For example, "Level 1.5 Done" becomes firebs_level 1.5
	 * done, then firebs_level1.5done, then firebs_level15done.
	 */
	public static void logKochavaEvent(String eventName) {
		try {

			Bundle params = new Bundle();
			String paramEventName = "firebs_" + eventName;
			paramEventName = paramEventName.toLowerCase().replaceAll(" ", "");
			paramEventName = paramEventName.replaceAll("\\.", "");
			
			mFirebaseAnalytics.logEvent(paramEventName, params);
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
		}
	}
	
	/**
	 * Uses Firebase's purchase event name, with currency and value as its only parameters.
	 */
	public static void logKochavaEventPurchase(String productId, String currency, double revenue) {
		try {
			Bundle params = new Bundle();
			params.putString("currency",currency);
			params.putDouble("value",revenue);
			mFirebaseAnalytics.logEvent("purchase", params);
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
		}
	}
	
	public static void logTimedEvent(String eventName) {
		
	}
	
	public static void logTimedEvent(String eventName, String params) {
		
	}
	
	/**
	 * Runs only when external storage is mounted and the folder is missing; mkdir does not create
	 * parent folders.
	 */
	public static void mkdirImageCacheRootDirectory() {
		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {	  	   
		   File cacheRootFileDir = new File(getCacheRootDirectory());
		   if (!cacheRootFileDir.exists()) {
			    try {
			    	cacheRootFileDir.mkdir();
			    	Log.d(TAG, "mkdir success");
				} catch (Exception e) {
					Log.e(TAG, "exception->"+e.toString()); 
				}
			   }
		  }
		 }
	
	public static void onBackPressed() {
		try {
			Native.postNotification("ui_back_pressed");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each lifecycle forwarder ignores a null Activity and passes the given Activity, not
	 * mActivity, to every plugin.
	 */
	public static void onPause(Activity activity) {
		if (activity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.onPause(activity);
			} catch (Exception e) {
			}
		}
	}
	
	public static void onResume(Activity activity) {
		if (activity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.onResume(activity);
			} catch (Exception e) {
			}
		}
	}
	
	public static void onStart(Activity activity) {
		if (activity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.onStart(activity);
			} catch (Exception e) {
			}
		}
	}
	
	public static void onStop(Activity activity) {
		if (activity == null) {
			return;
		}
		for (GameSDK sdk : sdks) {
			try {
				sdk.onStop(activity);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * If the named package is installed, starts its launcher activity with url as data. If it
	 * isn't, NameNotFoundException sends url to any ACTION_VIEW handler instead.
	 */
	public static void openDiscord(String url) {
		try {
			PackageInfo pi = mActivity.getPackageManager().getPackageInfo("com.discord", 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps =  mActivity.getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            
            if (ri != null ) {
              String packageName = ri.activityInfo.packageName;
              String className = ri.activityInfo.name;

              Intent intent = new Intent(Intent.ACTION_MAIN);
              intent.addCategory(Intent.CATEGORY_LAUNCHER);

              ComponentName cn = new ComponentName(packageName, className);

              intent.setComponent(cn);
              intent.setData(Uri.parse(url));              
              mActivity.startActivity(intent);
            } else {
            	Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
		} catch (PackageManager.NameNotFoundException e) {
			Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
		}
	}
	
	/**
	 * Offers the text to any app that accepts ACTION_SEND, through the system chooser titled SHARE
	 * TO.
	 */
	public static void openInviteShare(String content) {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        mActivity.startActivity(Intent.createChooser(intent, "SHARE TO"));
	}
	
	/**
	 * Requests review info asynchronously and launches the Play in-app review flow only when that
	 * request succeeds. The flow's completion is ignored because the API does not reveal whether a
	 * review was left.
	 */
	public static void openRate() {
		ReviewManager manager = ReviewManagerFactory.create(mActivity);
		Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                	//do nothing
                });
            } else {
            	Log.d(TAG, task.getException().toString());
            }
        });
	}
	
	/**
	 * Any failure, such as no app able to view the URL, is logged and swallowed.
	 */
	public static void openUrl(String url) {
		try {
			Log.i("AOM", "openUrl " + url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mActivity.startActivity(intent);
		} catch (Exception ex) {
			Log.e("AOM", ex.getMessage());
		}
	}
	
	/**
	 * Returns the fixed capture file in the app-private pictures directory, making it empty if
	 * needed, and records its absolute path in currentPath. If an exception occurs, it logs it and
	 * returns the File built so far, which may be null.
	 */
	private static File saveFileName() {
		File privatePictureDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File outputImage = null;
		try {
			 outputImage = new File(privatePictureDir + "/" + _tmpCameraPicName);
			 outputImage.createNewFile();
			 currentPath = outputImage.getAbsolutePath();
			} catch (Exception e) {
			 e.printStackTrace();
		}
		return outputImage;
	}
	
    /**
     * Asks the camera app to write its photo into the saveFileName file. From Android 7 on, a file
     * URI can't be shared with another app, so a FileProvider content URI is passed with read
     * permission. Its authority is the package name plus .fileProvider, which a declared provider
     * must match. Earlier versions pass a plain file URI.
     */
    private static void selectPhoto_Camera(int actionId) {        
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        File outputImage = saveFileName();
        Uri picUri = null;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	String authority = mActivity.getApplicationContext().getPackageName() + ".fileProvider";
            picUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), authority, outputImage);
            Log.e("AOMSDK", "selectPhoto_Camera  picUri  =  " + picUri.toString());
        } else {
             picUri = Uri.fromFile(outputImage);
        }     
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        Log.e(TAG, "selectPhoto_Camera   before take photo" + picUri.toString());
        mActivity.startActivityForResult(intent, CAMERA_REQUEST_CODE_Avatar);          
}
	
	/**
	 * Posts a game_log whose JSON is, for aName login, {"event_name":"input","a_name":"login"}.
	 */
	public static void sendInputLogEvent(String aName) {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("event_name", "input");
			jObject.put("a_name", aName);
			Native.postNotification("game_log", jObject.toString());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes both keys into the caller's own object, so the caller's JSONObject changes and any
	 * existing event_name or a_name is overwritten.
	 */
	public static void sendInputLogEvent(String aName, JSONObject params) {
		try {

			params.put("event_name", "input");
			params.put("a_name", aName);
			Native.postNotification("game_log", params.toString());
		} catch (Exception e) {
		}
	}
	
	public static void sendLogEvent(String eventName) {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("event_name", eventName);
			Native.postNotification("game_log", jObject.toString());
		} catch (Exception e) {
		}
	}
	
	/**
	 * params must be JSON object text. event_name is added to it, replacing any existing value,
	 * and text that won't parse drops the event without a trace.
	 */
	public static void sendLogEvent(String eventName, String params) {
		try {
			JSONObject jObject = new JSONObject(params);
			jObject.put("event_name", eventName);
			Native.postNotification("game_log", jObject.toString());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Modifies the caller's object by setting or replacing its event_name.
	 */
	public static void sendLogEvent(String eventName, JSONObject params) {
		try {
			params.put("event_name", eventName);
			Native.postNotification("game_log", params.toString());
		} catch (Exception e) {
		}
	}
	
	public static void setAppOpenAttribution(Map<String, String> attribution) {
		appOpenAttribution = new HashMap<String, String>(attribution);
	}
	
	public static void setConversionData(Map<String, String> cd) {		
		conversionData = new HashMap<String, String>(cd);	
	}
	
	/**
	 * Serves both as the base name of the cached PNG and as the id posted with pick_photo.
	 */
	private static String _picName = "";
	private static String _tmpPicName = "temp.png";
	/**
	 * Evaluated once at class load: the image folder at the top of external storage, as returned
	 * by getCacheRootDirectory.
	 */
	private static final String _tempCacheFileDir = Environment.getExternalStorageDirectory()+ File.separator+"image";
	  
	/**
	 * Decodes the cropped image and encodes it as PNG at quality 100 twice. The first copy goes
	 * into memory for Base64, the second into files/image/<_picName>.png in internal storage. Then
	 * {id, base64} is posted to native code as pick_photo. If decoding yields no bitmap, compress
	 * throws and the outer catch skips the post.
	 */
	public static void setFinalPicToUIView(Uri cropUri){
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			InputStream cropStream = mActivity.getApplicationContext().getContentResolver().openInputStream(cropUri);
			Bitmap bitmap = BitmapFactory.decodeStream(cropStream);
			cropStream.close();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	        // Base64.DEFAULT wraps lines and adds newlines, and native code receives the text as
	        // is.
	        String iconBase64 = Base64.encodeToString( stream.toByteArray(), Base64.DEFAULT );     
	        try {
	               String pictureName =_picName+".png";
	               // FileOutputStream does not create the image subfolder. If it is missing,
	               // FileNotFoundException is logged, only the cached copy is lost, and the post
	               // still happens.
	               File file = new File(mActivity.getFilesDir() + "/image/"+pictureName);
	               FileOutputStream cacheImgStream = new FileOutputStream(file);
	               bitmap.compress(Bitmap.CompressFormat.PNG, 100, cacheImgStream);      
	               cacheImgStream.flush();
	               cacheImgStream.close();
	        } catch (FileNotFoundException e) {
	          e.printStackTrace();
	        } catch (IOException e) {
	          e.printStackTrace();
	        }  
	        
	        if(iconBase64!=null){
	        	try{
			       	 JSONObject json = new JSONObject();
			       	 json.put("id", _picName);
			       	 json.put("base64", iconBase64);
			       	 Native.postNotification("pick_photo",json);
		         } catch (Exception e) {
		            e.printStackTrace();
		         } 
	     }       
		} catch (Exception e) {
			e.printStackTrace();
		} 
   }
	
	/**
	 * Absolute path of the file saveFileName most recently prepared.
	 */
	static String currentPath = null;
	
	/**
	 * Crops fileUri and writes the result over the capture file of saveFileName, so the crop
	 * replaces the camera capture. The output is 200x154
	 * and the aspect 400:308 is the same ratio, as both reduce to 100:77. The result comes back
	 * under CAMERA_CUT_REQUEST_CODE_Avatar (5).
	 */
	public static void startPhotoZoom(Uri fileUri) {		 
		Log.d(TAG, "Uri = " + fileUri.toString());
		
		File outputImage = saveFileName();
		
       Intent intent = new Intent("com.android.camera.action.CROP");
       Uri cropUri = null;
	   // Same FileProvider choice as selectPhoto_Camera, with write permission added because the
	   // cropper writes its result to cropUri.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
           String authority = mActivity.getApplicationContext().getPackageName() + ".fileProvider";
           cropUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), authority, outputImage);
       }else{
    	   cropUri = Uri.fromFile(outputImage);
       }
	
       intent.setDataAndType(fileUri, "image/*");
       intent.putExtra("crop", "true");
       intent.putExtra("outputX", 200);
       intent.putExtra("outputY", 154);
       intent.putExtra("aspectX", 400);
       intent.putExtra("aspectY", 308);
       intent.putExtra("scale", true); 
       // With return-data false, the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
       // inside the result Intent.
       intent.putExtra("return-data", false);
       
       Log.e(TAG, "cropUri = " + cropUri.toString());
       intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
       intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
       intent.putExtra("noFaceDetection", true); 
       mActivity.startActivityForResult(intent, CAMERA_CUT_REQUEST_CODE_Avatar);
   }
}
