package com.rentatix;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.dreamspark.herosgo.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.rentatix.common.DeviceUUID;
import com.rentatix.common.DeviceUtil;
import com.rentatix.common.Native;
import com.rentatix.common.NoticeTimer;
import com.rentatix.common.sdk.AOMIabHelper;
import com.rentatix.common.sdk.AOMSDK;
import com.rentatix.common.sdk.HelpshiftSDK;
import com.rentatix.common.sdk.NotificationSDK;
import com.rentatix.common.sdk.PaySDK;
import com.rentatix.common.util.ApplicationBridge;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.platinmods.Injection;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity  {
   public class LogoHandler{
        public LogoHandler getChild() {
            return child;
        }

        private LogoHandler child;

        private int logoId;
        public int getLogoId() {
            return logoId;
        }

        public void setChild(LogoHandler handler , int logoId)
        {
            this.child = handler;
            this.logoId = logoId;
        }
    }

    private final String TAG=this.getClass().getSimpleName();

    private static GameActivity instance;
    private Properties props;
    public boolean bShowingLogo=false;
    private View mLogoView = null;

    private View mCurrentView = null;
    private Handler mHandler=new Handler();

    private static GoogleSignInClient  googleSignInClient;
    private static CredentialManager credentialManager;

    private static final int RC_SIGN_IN = 9001;

    private String _googlePlayId="";

    private String PAY_SUCCESS_MSG="SDKPaySuccess";

    public String GoogleAdid="";
    private static final Executor googleSignInExecutor = Executors.newSingleThreadExecutor();

    public String AdjustInfo="";  //Adjust归因

    private AppEventsLogger facebookLogger =null;

    private static final int RentatixId =3874 * 100000 + 54118;

    private CallbackManager callbackManager = null;

    public static GameActivity GetActivity()
    {
        return instance;
    }

    private void InitBuglySDK()
    {
    	Log.i(TAG, "Init Bugly SDk !");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

        String appid=GetConfigValue("bugly_android_appid","");
        String group = GetConfigValue("application.config-group","");
        Log.e("BuglyTest","group============"+group);
        boolean debug=!"release".equals(group);
        Log.e("BuglyTest","Appid============"+appid);


        strategy.setDeviceID(GetDeviceUUID());
        CrashReport.initCrashReport(getApplicationContext(), appid, debug,strategy);
    }

    private  void InitFaceBook()
    {
        try {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(this.getApplication());
            // 初始化 CallbackManager
            callbackManager = CallbackManager.Factory.create();
            facebookLogger=AppEventsLogger.newLogger(this);

        }
        catch (Exception e)
        {

        }
    }

    private void LogAppOpenSDKEvent()
    {
        LogFacebookSDKEvent("app_open");
        LogFireBaseSDKEvent("app_open");
        LogAdjustSDKEvent("app_open");
    }

    private void clearNotification(){
        for (String id : NoticeTimer.getInstance().getAllNoticeId()){
            ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Integer.valueOf(id));
        }
    }

    private void fetchAdvertisingID() {
        Log.v("OBSDK", "trying to get AdId from Google Play Services");
        //Check if GooglePlayServices are available
        int googlePlayServiceResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if(googlePlayServiceResult == ConnectionResult.SUCCESS) {
            //Get AdId in a new thread because is a synch call
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(instance);
                    } catch (IOException e) {
                        // Unrecoverable error connecting to Google Play services (e.g.,
                        // the old version of the service doesn't support getting AdvertisingId).
                        Log.e("OBSDK", e.getMessage());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Google Play services is not available entirely.
                        Log.e("OBSDK", e.getMessage());
                    } catch (GooglePlayServicesRepairableException e) {
                        // Encountered a recoverable error connecting to Google Play services.
                        Log.e("OBSDK", e.getMessage());
                    }

                    if(adInfo != null) {
                        final String id = adInfo.getId();
                        final boolean isLAT = adInfo.isLimitAdTrackingEnabled();

                        if (isLAT) {
                            Log.v("OBSDK", "userOptOutAdTracking --> Removing AdId from Prefs");

                        } else {
                            GoogleAdid=id;
                            Log.v("OBSDK", "Saving AdId: " + id + " to Prefs");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("AdId", id);
                                AOMSDK.sendLogEvent("AdId", json.toString());
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else {
            Log.e("OBSDK", "Error: Google Play Services are not available, error: " + GooglePlayServicesUtil.isGooglePlayServicesAvailable(this));
        }
    }



    private void handleSignInFailure(GetCredentialException e) {
        JSONObject jsonObj= new JSONObject();
        Native.postNotification("login_google_error",jsonObj);
        Log.e("GoogleLog", "Error handleSignInFailure credential: "+e.getMessage());
    }

    private static void handleSignInSuccessHigher(GetCredentialResponse result) {

                //handle login
                Log.d("GoogleLog","enter handleSignInSuccess");
                Credential credential = result.getCredential();
                JSONObject jsonObj= new JSONObject();
                if (credential instanceof PublicKeyCredential) {
                    PublicKeyCredential publicKeyCredential = (PublicKeyCredential) credential;
                    String responseJson = publicKeyCredential.getAuthenticationResponseJson();
                } else if (credential instanceof PasswordCredential) {
                    PasswordCredential password = (PasswordCredential) credential;
                    String id = password.getId();
                    String passwordValue = password.getPassword();
                } else if (credential instanceof  CustomCredential)
                {
                    Log.d("GoogleLog","enter customCredential");
                    if(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType()))
                    {
                        GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential)credential).getData());
                        // 使用googleIdTokenCredential及里面的信息
                        String idToken=googleIdTokenCredential.getIdToken();
                        try {
                            JSONObject params = new JSONObject();
                            params.put("userId", googleIdTokenCredential.getId());
                            params.put("displayName", googleIdTokenCredential.getDisplayName());
                            params.put("imageUrl", googleIdTokenCredential.getProfilePictureUri());
                            params.put("givenName", googleIdTokenCredential.getGivenName());
                            params.put("familyName", googleIdTokenCredential.getFamilyName());
                            params.put("phoneNumber", googleIdTokenCredential.getPhoneNumber());
                            params.put("IdToken", idToken);

                            Native.postNotification("login_google_ok",params);
                            Log.d("GoogleLog","login_google_ok");
                        }catch (JSONException e)
                        {
                            Native.postNotification("login_google_error",jsonObj);
                            Log.e("GoogleLog", "login in error: "+e);
                        }
                    }else{
                        Native.postNotification("login_google_error",jsonObj);
                        Log.e("GoogleLog","GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL is not equal");
                    }

                } else {
                    Native.postNotification("login_google_error",jsonObj);
                    Log.e("GoogleLog","Unexpected type of credential");
                }

    }


    private static void handleSignInSuccessLower(Task<GoogleSignInAccount> completedTask) {

                GoogleSignInAccount account = completedTask.getResult();
                JSONObject jsonObj= new JSONObject();
                if (account != null) {
                    // 登录成功，处理结果
                    try {
                    JSONObject params = new JSONObject();
                    params.put("userId", account.getId());
                    params.put("displayName", account.getDisplayName());
                    params.put("imageUrl", account.getPhotoUrl());
                    params.put("givenName", account.getGivenName());
                    params.put("familyName", account.getFamilyName());
                    params.put("email", account.getEmail());
                    params.put("IdToken", account.getIdToken());

                        Native.postNotification("login_google_ok",params);
                    }catch (JSONException e)
                    {
                        Native.postNotification("login_google_error",jsonObj);
                        Log.e("GoogleLog", "login in error: "+e);
                    }

                } else {
                    Native.postNotification("login_google_error",jsonObj);
                    Log.e("google login", "handleSignInResult account is null");
                }

    }


    public void InitGoogleLoginInstance()
    {
        //初始化Google登录
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if( credentialManager == null) {
                credentialManager = CredentialManager.Companion.create(this);
            }
        }else {
            if (googleSignInClient == null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.game_services_project_id))
                        .requestEmail()
                        .build();
                googleSignInClient = GoogleSignIn.getClient(this, gso);
            }
        }
    }

    private void signInGoogleHigher()
    {
        if( credentialManager == null) {
            Log.d("GoogleLog","signInGoogleHigher credentialManager is null");
            credentialManager = CredentialManager.Companion.create(this);
        }

        GetSignInWithGoogleOption signInWithGoogleOption =new GetSignInWithGoogleOption.Builder(getString(R.string.game_services_project_id)).build();
        GetCredentialRequest getCredentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        CancellationSignal signInCancellationSignal= new CancellationSignal();
        signInCancellationSignal.setOnCancelListener(() -> {
            Native.postNotification("login_google_cancel",new JSONObject());
            Log.d("GoogleLog","Preparing credentials with Google was cancelled.");
        });

        Activity activity=ApplicationBridge.getCurrentActivity();
        if(activity == null)
        {
            Log.e("GoogleLog","activity is null!!!!!");
            return;
        }
        Log.d("googleLog",getString(R.string.game_services_project_id));
        credentialManager.getCredentialAsync(
                activity,
                getCredentialRequest,
                signInCancellationSignal,
                googleSignInExecutor,
                new CredentialManagerCallback< GetCredentialResponse, GetCredentialException > (){
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignInSuccessHigher(result);
                    }



                    @Override
                    public void onError(GetCredentialException e) {

                        handleSignInFailure(e);
                    }
                }
        );
    }

    private void signInGoogleLower()
    {
        Log.d("GoogleLog","signInGoogleLower login enter");
        if(googleSignInClient == null )
        {
            Log.d("GoogleLog","signInGoogleLower googleSignInClient is null");
            GoogleSignInOptions  gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.game_services_project_id))
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        }
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void googleLoginIn()
    {
        Log.d("GoogleLog","login enter");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            signInGoogleHigher();
        }else {
            signInGoogleLower();
        }

    }

    public void googleLoginOut() {
        Log.e("GoogleLog","退出登录通信成功");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // 检查凭证管理器是否为空
            if (credentialManager == null) {
                Log.e("GoogleLog", "credentialManager is null. Cannot clear credential state.");
                return;
            }

            ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
            final CancellationSignal signOutCancellationSignal = new CancellationSignal();
            signOutCancellationSignal.setOnCancelListener(() -> {
                Native.postNotification("login_google_cancel", new JSONObject());
                Log.e("GoogleLog", "Preparing credentials with Google was cancelled.");
            });

            credentialManager.clearCredentialStateAsync(
                    clearRequest,
                    signOutCancellationSignal,
                    googleSignInExecutor,
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            Log.d("GoogleLog", "google login out success");
                        }

                        @Override
                        public void onError(ClearCredentialException e) {
                            Log.e("GoogleLog", "login out error: " + e);
                        }
                    }
            );
        }else{
            // 检查 googleSignInClient 是否为空
            if (googleSignInClient != null) {
                googleSignInClient.signOut().addOnCompleteListener(this, task -> {
                    // 处理退出操作完成时的逻辑
                    Log.d("GoogleLog", "Google Sign-out successful");
                });
            } else {
                // 处理 googleSignInClient 为空的情况
                Log.e("GoogleLog", "googleSignInClient is null. Cannot sign out.");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.i(this.TAG, "onActivityResult requestCode "+requestCode+" resultCode "+resultCode);
        if(requestCode==AOMIabHelper.REQUEST_CODE){
            Log.i(this.TAG, "return from google pay");
            AOMSDK.handleActivityResult(requestCode, resultCode, data);
        }else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_SIGN_IN) {
                JSONObject jsonObj= new JSONObject();
                //从Google返回来的数据
                if (resultCode == RESULT_OK) {
                    // 登录成功，获取账号信息
                    try {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        handleSignInSuccessLower(task);
                    }catch (Exception e)
                    {
                        Native.postNotification("login_google_error",jsonObj);
                        Log.e("googleLog", "result Exception "+e);
                    }
                    return;
                }
                Native.postNotification("login_google_error",jsonObj);
                Log.e("googleLog","resultCode is error "+resultCode);
            }else{
                Native.postNotification("login_google_error",new JSONObject());
                Log.e("googleLog","requestCode is error "+requestCode);

            }
        }
    }

   private LogoHandler newLogoHandler(LogoHandler handler , int logoId)
   {
       LogoHandler chain=new LogoHandler();
       chain.setChild(handler,logoId);

       return chain;
   }



    private void playLogo(ImageView imgLogo , long durationTime , LogoHandler child)
    {
        if(child.getChild()==null || child.getLogoId()<=0)
        {
            FinishShowLogo();
            return;
		}
        imgLogo.setImageResource(child.getLogoId());

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 playLogo(imgLogo , durationTime , child.getChild());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alphaAnim.setDuration(durationTime + 300);
        imgLogo.startAnimation(alphaAnim);

    }


    //在你的主Activity的onCreate方法中调用这个静态方法
    public static void requestNotificationPermission(Context context) {
        // Android 13 (API level 33) 或更高版本的权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // 如果通知未启用，引导用户到设置页面启用通知
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "通知权限已授权", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLogoView()
    {
        //只能用固定nameId
        int  nameId_int=this.getBaseContext().getResources().getIdentifier("welcome", "drawable", this.getPackageName());

        if(nameId_int==0) return ;



        mLogoView = getLayoutInflater().inflate(R.layout.welcomeview, null);
        ImageView imgLogo=mLogoView.findViewById(R.id.backbround_img);
        bShowingLogo=true;
        showView(mLogoView);

        Log.i("JWSDK","加载闪屏！！！！！！！！");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            if(bShowingLogo) {
                FinishShowLogo();
            }
            }
        }, 5 * 1000);
    }

    public void FinishShowLogo()
    {
       runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(bShowingLogo==false)  return;

                hideView(mLogoView);
                bShowingLogo=false;
            }
        });
    }

    public void showView(View view) {
        if (mCurrentView != null) {
            mUnityPlayer.removeView(mCurrentView);
        }
        view.setVisibility(View.VISIBLE);
        if (view.getParent() != null) {
            mUnityPlayer.removeView(view);
        }
        mUnityPlayer.addView(view);
        mCurrentView = view;
    }

    public void hideView(View view) {
        if (view != null) {
            if (mCurrentView == view) {
                mCurrentView = null;
            }
            view.setVisibility(View.INVISIBLE);
            mUnityPlayer.removeView(view);
            mUnityPlayer.requestLayout();
        }
    }

    public String GetContryCode(){
        return AOMSDK.getCountryCode();

    }
    public String GetLanguageCode(){
        return AOMSDK.getLanguageCode();

    }

    public String GetDeviceUUID()
    {
        DeviceUUID deviceUUID= DeviceUUID.obtain(getApplicationContext());
        Log.i(TAG, "curretn deviceUUID ==  "+deviceUUID.getDeviceUUID());
        return deviceUUID.getDeviceUUID();
    }

    //build code
    public int GetBuildCode()
    {
           return DeviceUtil.GetBuildCode();
    }

    //获取广告id
    
    public String GetGoogleAdid()
    {
    	Log.i(TAG, "current GoogleAdid ==  "+GoogleAdid);
    	return  GoogleAdid;
    }
    
    //设置adjustinfo
    
    public void SetAdjustInfo(String adjustInfo)
    {
    	
    	Log.i(TAG, "current adjustInfo ==  "+adjustInfo );
    	
    	AdjustInfo=adjustInfo;
    	
    	
    }


    //获取adjust信息
    
    public String GetAdjustInfo()
    {
    	Log.i(TAG, "请求 adjustInfo ==  "+AdjustInfo );
	   return AdjustInfo;
    }
    
    //获取FCM Token
    
    public String GetFcmToken()
    {
    	Log.i(TAG, "请求 FcmToken ==  ");
    	return NotificationSDK.getToken();
    }


    // 请求通知
    public void requestTimerNotice(String title, String content, String time, int id){
        NoticeTimer.getInstance().SendNoticeTimer(title, content, time, id);
    }

    public  void  sendNotification(String title,String content,String id)
    {
    	 NotificationManager notificationManager=  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
         Intent notificationIntent = new Intent("com.rentatix.notification.action");
         PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.valueOf(id), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


         // 实例化一个通知，指定图标、概要、时间
         Notification.Builder builder = new Notification.Builder(this);
         builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))  //设置下拉列表中的图标(大图标)
                 .setSmallIcon(R.mipmap.ic_launcher)   //设置状态栏内的小图标
                 .setContentTitle(title)  //设置下拉列表里的标题
                 .setContentText(content) //设置通知标题显示的内容
                 .setContentIntent(contentIntent)//关联PendingIntent
                 .setWhen(System.currentTimeMillis()); //设置通知的时间




        //通知渠道的id
        //8.0以上需要设置Channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Create the NotificationChannel
            CharSequence name = "my_channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = NotificationHelper.newChannel("001", name, importance);

            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);//显示logo
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("001");
        }

        Notification notification = builder.build();
        notificationManager.notify(Integer.valueOf(id), notification); //创建通知
    }


    public String GetConfigValue(String valuename , String defValue) {

        Properties properties = GetProperties();

        String nowGroup=properties.getProperty("application.config-group");
        if(valuename.equals("application.config-group")){
            return nowGroup;
        }
        String nowValueName="application."+nowGroup+"."+valuename;

        String nowValue = properties.getProperty(nowValueName);
        Log.i(TAG,"===nowValue==="+nowValueName+"    "+"application."+nowGroup+"."+nowValueName+"   value    "+nowValue);
        if (nowValue != null && !nowValue.isEmpty()) {
            Log.e(TAG,"===nowValue==="+nowValue);
            return  nowValue;
        }
        else
        {
            return defValue;
        }
    }

    public Properties GetProperties()
    {
        if (props == null) {

            props = new Properties();

            try {
                InputStream is = getApplicationContext().getAssets().open("GameConfig.properties");
                props.load(is);
                is.close();
            } catch (IOException e) {
                Log.i(TAG, "not find props");
            }
        }

        return props;
    }

    public void  LogFacebookSDKEvent(String eventName) {

    	runOnUiThread(new Runnable() {

            public void run() {
            	 facebookLogger.logEvent(eventName);
            }
        });
    	Log.i(TAG,"========调用打点===="+"Facebook"+"====="+eventName+"=====");
    }

    public void  LogFireBaseSDKEvent(String eventName) {

        runOnUiThread(new Runnable() {

            public void run() {
                AOMSDK.logKochavaEvent(eventName);
            }
        });
    	Log.i(TAG,"========调用打点===="+"Firebase"+"====="+eventName+"=====");

    }

    public void  LogFireBaseRechargeSDKEvent(String eventName , float price, String currency) {
        Log.i(TAG,"========调用充值打点======="+"Firebase"+"====="+eventName+"  "+price+"  "+currency+"==");
        runOnUiThread(new Runnable() {
            public void run() {
            	AOMSDK.logKochavaEventPurchase(eventName, currency, price);
            }
        });
    }

    public void  LogFacebookRechargeSDKEvent(String eventName , float price ,String currency) {
    	Log.i(TAG,"========调用充值打点======="+"Facebook"+"====="+eventName+"  "+price+"  "+currency+"==");
        logFacebookPurchase(price,currency,eventName);
    }


    public void  LogAdjustSDKEvent(String eventName) {

        runOnUiThread(new Runnable() {

            public void run() {
            	AOMSDK.logAdjustEvent(eventName);
            }
        });
    	Log.i(TAG,"========调用打点===="+"Adjust"+"===="+eventName+"======");
    }

    public void  LogAdjustRechargeSDKEvent(String eventName , float price, String currency){
        Log.i(TAG,"========调用充值打点========"+"Adjust"+"=="+eventName+"  "+price+"  "+currency+"====");
        runOnUiThread(new Runnable() {
            public void run() {
                AOMSDK.logAdjustRechargeEvent(eventName,currency, price);
            }
        });
    }



    public void requestPay(String PayParams, String callback){
        try {
            JSONObject json = new JSONObject(PayParams);
            Log.i("XMatchSDK" , "requestPay current info  " + PayParams+"  "+callback);
            Log.i(TAG,"=======PayParams"+PayParams);
            PaySDK.startPayment(json.getString("exchangeId"), json.getString("productId"), json.getString("push"), json.getString("uuid"), json.getString("uid"), json.getString("price"), json.getString("type"));
        }catch(Exception e){
            Log.e(TAG,"==Request pay ==请求支付是的参数错误"+PayParams+"  "+callback+" erro  "+e.getMessage());
        }
    }


   //Show FAQs
    
    public void showFAQs(String domain, String appId, String json){
    	Log.i(TAG,"==Json===" + json);
        HelpshiftSDK.showConversation(domain, appId, json);
    }
    
    //显示单个问题答案
    public void showSingleFAQ(String domain, String appId, String json){
    	Log.i(TAG,"==showSingleFAQ===" + json);
    	HelpshiftSDK.showSingleFAQ(domain, appId, json);
    }
    
    public void finishPayment(String orderId ,String productId){
    	Log.i(TAG,"==========Csharp 通知客戶验证成功可以消除订单了========"+orderId);
    	PaySDK.finishPayment(orderId, productId);
    	
    	
    }
    
    
    public void RequestConsumeOrder()
    {

        AOMSDK.doUpdate();

    	Log.i(TAG,"====Lua调用======申請重新补单=======");
    	PaySDK.RequestConsumeOrder();
    }

    public  boolean CallCSharpPaySuccess(String orderId , String json , String signature, String buyType, String token )
    {
    	
    	 boolean bFinish=false;
    	 
    	 try {
    		 
    		 JSONObject jsonObject=new JSONObject();
	         jsonObject.put("orderid", orderId);
	         jsonObject.put("json", json);
	         jsonObject.put("signature", signature);
	         jsonObject.put("buyType", buyType);
	         jsonObject.put("token", token);
	         
	         
			
	         String  developerPayload= PaySDK.GetDeveloperPayloadStr();

	         Log.i(TAG,"====="+"developerPayload"+"======"+developerPayload);

             jsonObject.put("developerPayload",developerPayload);

	        Log.i(TAG,"LuaSDKListener========onPaySuccess====="+jsonObject.toString());

	        Native.postNotification(PAY_SUCCESS_MSG,jsonObject);
	      
             
	          
		}
    	 catch (Exception e) {
		 	Log.e(TAG,"======CallCSharpPaySuccess  error====="+e.toString());
		}	
    	
    	return bFinish;
    } 

    public void logFacebookPurchase(float price , String currency , String eventName){
        try {
        	Log.i(TAG,"========调用充值打点======="+"Facebook"+"====="+eventName+"  "+price+"  "+currency+"==");

			Bundle parameters = new Bundle();
			parameters.putString("fb_content_type", "product");
			parameters.putString("fb_content_id", eventName);
			parameters.putInt("fb_num_items", 1);
	        parameters.putString("fb_currency",currency);
			
            facebookLogger.logPurchase(
                    new BigDecimal(price),
                    Currency.getInstance(currency),
                    parameters);     
        }
        catch (Exception e)
        {
        	Log.e(TAG,"AOM Facebook error");
        }
    }

    public void SendMessage(){
    	UnityPlayer.UnitySendMessage("","","");
    }
    
    public void OpenRate(){
    	AOMSDK.openRate();
    }
    
    public String GetDeviceInfo(){
        return DeviceUtil.getDeviceInfo();
    }

    public void BuglyPutUserData(String key ,String value)
    {
    	CrashReport.putUserData(getApplicationContext(), key, value);
    }

    public void BuglySetUserSceneTag(int sceneTag)
    {
    	CrashReport.setUserSceneTag(getApplicationContext(), sceneTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Injection.Start(this);
        byte[] COM=Base64.decode("TElURUFQS1MuQ09NICYgOU1PRC5DT00=",Base64.DEFAULT);
        Toast.makeText(this,new String(COM),Toast.LENGTH_LONG).show();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        GameActivity.instance = this;
        try {
            AOMSDK.initWhenAppStarts(this);
            AOMSDK.initWhenGameStarts(this);

       
            InitBuglySDK();
        }catch(Exception e){
        	e.printStackTrace();
        }
        fetchAdvertisingID();
        FirebaseAnalytics.getInstance(this);

        InitFaceBook();

        Native.postNotification("ActivityInit");

        showLogoView();
        FirebaseMessaging.getInstance().getToken()
    	        .addOnCompleteListener(new OnCompleteListener<String>() {
    	            @Override
    	            public void onComplete(Task<String> task) {
    	                if (!task.isSuccessful()) {
    	                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
    	                    return;
    	                }

    	                // Get new FCM registration token
    	                String token = task.getResult();
    	                NotificationSDK.updateToken(token);
    	            }
    	        });
        requestNotificationPermission(this);
        InitGoogleLoginInstance();

    }


    @Override
    protected void onPause() {
        AOMSDK.onPause(this);
        AppEventsLogger.activateApp(this.getApplication());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this.getApplication());
        AOMSDK.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AOMSDK.onStart(this);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AOMSDK.onStop(this);
        super.onStop();
    }

}
