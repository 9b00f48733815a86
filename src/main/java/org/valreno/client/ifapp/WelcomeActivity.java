/*
 * Runs the startup screen: it plays a splash video, restores saved credentials, and offers login,
 * registration and password-recovery popups before opening MainActivity. onCreate wires the views
 * and listeners, copies the raw video into private storage when no copy exists, and stamps
 * startTime. onResume fills screen-size and other shared AppState fields and then posts to
 * resumeHandler. The static helpers take the activity as a parameter and are driven by the Handler
 * and listener classes built in the field initializers, which reach package-visible state such as
 * userName, password, popupWindow and splashDuration. Many steps read or write global fields on
 * AppState, notably syncMode, which selects package-specific text and buttons.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.ActivityStack;
import org.valreno.client.util.DeviceIdUtil;
import org.valreno.client.util.ProgressDialogHelper;
import org.valreno.client.util.HttpRequest;
import org.valreno.data.CheckReply;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.util.DateUtil;

public class WelcomeActivity extends Activity {
	private TextView firstTitle;
	
	private TextView secondTitle;
	
	private Button loginBtn;
	
	private Button visitorBtn;
	
	private Button registerBtn;
	
	private Button getPwdBtn;
	
	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	
	ProgressDialogHelper progressDialog;
	
	/**
	 * Holds whichever popup was shown last: each of the three show methods replaces it, and
	 * openMainActivity dismisses it if it is set.
	 */
	PopupWindow popupWindow = null;
	
	View popupView;
	
	CheckReply pendingAlert = null;
	
	TradeSignal notification = null;
	
	/**
	 * Restored by loadSavedLogin only when the saved counter's date part matches today; otherwise
	 * it stays 0.
	 */
	int dailyCount = 0;
	/**
	 * The first eight characters of the formatted current date, used as the day key for the
	 * counter saved under smsTimesKey.
	 */
	String today = DateUtil.formatDate(Calendar.getInstance()).substring(0, 8);
	
	private VideoView videoView;
	
	/**
	 * Name of the private copy of the raw splash video; onCreate and prepareVideoFile both look
	 * the file up by this name.
	 */
	private String videoFileName = "sj720.mp4";
	
	
	/**
	 * Empty until loadSavedLogin or the login and registration flow fills them. onLoginSuccess and
	 * onRegisterSuccess save them joined by a double dash.
	 */
	String userName = "";
	String password = "";
	
	String logTag = "WelcomeActivity";
	
	String pendingKey;
	
	/**
	 * Chooses what onLoginSuccess does: true goes straight on through proceedHandler, false shows
	 * a confirmation dialog first.
	 */
	boolean loginOk = true;
	
	/**
	 * Minimum splash time in milliseconds. waitAndOpenMain overwrites it with the time still left,
	 * so it holds the full value only before that call.
	 */
	int splashDuration = 5040;
	long startTime = 0;
	long endTime = 0;
		
	Button vercodeBtn;
	
	ResendCodeTimer helper;
	
	/**
	 * Each handler and listener class receives this activity and reaches back into its fields and
	 * static helpers; resumeHandler is the one onResume posts to.
	 */
	Handler resumeHandler = new WelcomeHandler(this);
	
	Handler stateHandler = new WelcomeResultHandler(this);
	
	Handler authHandler = new WelcomeVerifyHandler(this);
	
	Handler proceedHandler = new WelcomeRetryHandler(this);
	
	final Handler authResultHandler = new WelcomeRegisterResultHandler(this);
	
	Handler retryHandler = new WelcomeLogoutHandler(this);
	
	Handler checkHandler = new LoginResultHandler(this);
	
	Handler serviceHandler = new RegisterResultHandler(this);
	
	Handler noticeHandler = new SendCodeResultHandler(this);
	
	Handler exitHandler = new WelcomeLoginHandler(this);
	
	
	/**
	 * Copies the raw splash resource into the app's private files under videoFileName and returns
	 * that File. An IOException is printed and the method goes on to the exists check, which
	 * throws a RuntimeException only when no file was created.
	 */
	private File prepareVideoFile(){
		File rawFile = null;
		
		try {
			FileOutputStream fos = this.openFileOutput(videoFileName, Context.MODE_PRIVATE);
			InputStream is = this.getResources().openRawResource(R.raw.sj720);
			int count = 0;
			byte[] buffer = new byte[1024];
			
			// read returns -1 at end of stream. Only count bytes are written because the last read
			// may fill the 1 KB buffer only partly.
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			
		} catch (FileNotFoundException e) {	    
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		rawFile = this.getFileStreamPath(videoFileName);
		
		if (!rawFile.exists()){
			throw new RuntimeException("video file has problem, are you sure you have sj1280.mp4 in res/raw folder?");
		}
		
		return rawFile;
	}
	
	// Saved login is stored as "name--password"
	static void loadSavedLogin(WelcomeActivity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(AppConfig.appName, 0);
		// With no saved entry both parts default to visitorUserFlag, so a first launch is treated
		// as a visitor. split with limit -1 keeps trailing empty strings, so "name--" still yields
		// two elements with an empty password.
		String[] saved = prefs.getString(PrefKeys.accountKey,
				AppConfig.visitorUserFlag + "--" + AppConfig.visitorUserFlag).split("--", -1);
		if (saved[0] != null) {
			activity.userName = saved[0];
			AppState.userFlag = activity.userName;
		}
		if (saved[1] != null) {
			activity.password = saved[1];
			AppState.userSecret = activity.password;
		}
		
		// The counter is stored as date--count. An empty entry or one from another day leaves
		// dailyCount at 0, while "today--3" sets it to 3.
		String[] counter = prefs.getString(PrefKeys.smsTimesKey, "").split("--");
		if (counter[0] != null && counter[0].equalsIgnoreCase(activity.today)) {
			activity.dailyCount = Integer.valueOf(counter[1]);
		}
		
		// There are three outcomes. A visitor sees firstLayout. A user whose auth check result of
		// 0 is already in AppState goes on through proceedHandler. Any other user is logged in
		// again with the saved credentials, and the reply goes to checkHandler.
		if (activity.userName.equalsIgnoreCase(AppConfig.visitorUserFlag)) {
			activity.firstLayout.setVisibility(View.VISIBLE);
		} else if (AppState.authCheckInfo != null && AppState.authCheckInfo.getCheckResult() == 0) {
			activity.proceedHandler.sendEmptyMessage(0);
		} else {
			RequestBuilder.requestLogin(activity.userName, activity.password, AppState.selectedMarketName, activity.checkHandler);
		}
	}
	
	/**
	 * Shows a dialog only when the AppState auth check marks a trial user and code is -3. The
	 * message depends on the package the app runs as, and WelcomeDialogDismissListener handles the
	 * positive button.
	 */
	static void showTrialExpiredDialog(WelcomeActivity activity, int code) {
		if (AppState.authCheckInfo != null) {
			System.out.println("StaticVariable.authCheckInfo.isTrier()=" + AppState.authCheckInfo.isTrier());
			if (AppState.authCheckInfo.isTrier() && code == -3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// When syncMode matches neither package, no message is set and the dialog shows
				// with only its button.
				if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)) {
					builder.setMessage(AppConfig.trialUsedMessage);
				}
				if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)) {
					builder.setMessage(AppConfig.trialUsedMessageAlt);
				}
				builder.setPositiveButton("确定", new WelcomeDialogDismissListener(activity));
				builder.create().show();
			}
		}
	}
	
	/**
	 * Dismisses any open popup before starting MainActivity, then finishes, so the welcome screen
	 * is not left on the back stack.
	 */
	final void openMainActivity(){
		
		if (popupWindow != null) popupWindow.dismiss();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	/**
	 * Inflates the password-recovery layout into a popup as wide as the display, shows it centred
	 * using a freshly inflated home layout as the parent view, and wires its submit and close
	 * buttons.
	 */
	static void showGetPwdPopup(WelcomeActivity activity) {
		activity.popupView = activity.getLayoutInflater().inflate(R.layout.get_pwd, null);
		View parent = activity.getLayoutInflater().inflate(R.layout.home, null);
		activity.popupWindow = new PopupWindow(activity.popupView,
				activity.getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup's fields take keyboard input instead of the window behind it.
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setTouchable(true);
		activity.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		((Button) activity.popupView.findViewById(R.id.getpwd_btn)).setOnClickListener(new WelcomeGetPasswordClickListener(activity));
		((Button) activity.popupView.findViewById(R.id.login_exit_btn)).setOnClickListener(new WelcomeDismissClickListener(activity));
	}
	
	/**
	 * Takes the first service declared in this app's package, stores its class name in
	 * AppState.currentPeriod, and returns true if a running service has that class name.
	 */
	final boolean isNotifyServiceRunning() {
		ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		try {
			PackageManager pm = getPackageManager();
		    String pn = this.getPackageName();
		    PackageInfo pi = pm.getPackageInfo(pn, PackageManager.GET_SERVICES);
		    ServiceInfo[] serviceInfos = pi.services;
		    AppState.currentPeriod=serviceInfos[0].name;
		    
		    System.out.println("notiServiceName="+AppState.currentPeriod);
		    
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
        // Integer.MAX_VALUE asks for all running services; the loop returns at the first matching
        // class name.
        List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (AppState.currentPeriod.equals(runningService.get(i).service.getClassName().toString()))
            {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Builds the registration popup the same way as the password popup. It keeps vercodeBtn in a
	 * package-visible field, where classes in this package such as the send-code listener can
	 * reach it.
	 */
	static void showRegisterPopup(WelcomeActivity activity) {
		activity.popupView = activity.getLayoutInflater().inflate(R.layout.register, null);
		View parent = activity.getLayoutInflater().inflate(R.layout.home, null);
		activity.popupWindow = new PopupWindow(activity.popupView,
				activity.getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setTouchable(true);
		activity.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		activity.vercodeBtn = (Button) activity.popupView.findViewById(R.id.vercode_btn);
		activity.vercodeBtn.setOnClickListener(new WelcomeSendCodeClickListener(activity));
		((Button) activity.popupView.findViewById(R.id.register_btn)).setOnClickListener(new WelcomeRegisterSubmitListener(activity));
		((Button) activity.popupView.findViewById(R.id.login_exit_btn)).setOnClickListener(new WelcomeDismissClickListener2(activity));
	}
	
	// Keeps the splash on screen for the rest of splashDuration, then opens the main screen
	static void waitAndOpenMain(WelcomeActivity activity) {
		// Sleeps on the calling thread in 500 ms steps until the rest of splashDuration has
		// passed, so that thread is blocked meanwhile, and then opens the main screen.
		int ticks = 0;
		activity.endTime = Calendar.getInstance().getTimeInMillis();
		long elapsed = activity.endTime - activity.startTime;
		// splashDuration becomes the time still left: 5040 minus 1800 ms elapsed leaves 3240, so
		// the loop sleeps 7 times (3500 ms). If more than 5040 ms has elapsed, the value goes
		// negative and there is no sleep.
		activity.splashDuration = (int) (activity.splashDuration - elapsed);
		while (ticks * 500 < activity.splashDuration) {
			ticks++;
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.openMainActivity();
	}
	
	/**
	 * Only for three of the packages: when the notification service is not running, it starts
	 * WelcomeServiceThread. When the service is running, it only logs the contents of the three
	 * AppState lists.
	 */
	static void checkNotifyService(WelcomeActivity activity) {
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa)
				|| AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)
				|| AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageUs)) {
			if (!activity.isNotifyServiceRunning()) {
				Log.d(activity.logTag, "   Service is not been started, restart now ...........");
				new WelcomeServiceThread(activity).start();
			} else {
				Log.d(activity.logTag, "   Service has been started, continue ...........");
				if (AppState.marketList != null) {
					System.out.println("StaticVariable.notifyStockList.size=" + AppState.marketList.size());
					for (int i = 0; i < AppState.marketList.size(); i++) {
						System.out.println(activity.logTag + ":    i=" + i + " **** "
								+ ((TargetPrice) AppState.marketList.get(i)).getCode());
					}
				} else {
					System.out.println("StaticVariable.notified_stock_list==null  ...........");
				}
				if (AppState.stockList != null) {
					System.out.println("StaticVariable.send_List.size=" + AppState.stockList.size());
					for (int i = 0; i < AppState.stockList.size(); i++) {
						System.out.println(activity.logTag + ":    i=" + i
								+ " **** code=" + ((TradeSignal) AppState.stockList.get(i)).getCode()
								+ "-- sellpoint=" + ((TradeSignal) AppState.stockList.get(i)).getSellPoint()
								+ "-- buypoint=" + ((TradeSignal) AppState.stockList.get(i)).getBuyPoint());
					}
				} else {
					System.out.println("StaticVariable.notification_list==null");
				}
				if (AppState.indexList != null) {
					System.out.println("StaticVariable.read_List.size=" + AppState.indexList.size());
					for (int i = 0; i < AppState.indexList.size(); i++) {
						System.out.println(activity.logTag + ":    i=" + i
								+ " **** code=" + ((TradeSignal) AppState.indexList.get(i)).getCode()
								+ "-- sellpoint=" + ((TradeSignal) AppState.indexList.get(i)).getSellPoint()
								+ "-- buypoint=" + ((TradeSignal) AppState.indexList.get(i)).getBuyPoint());
					}
				} else {
					System.out.println("StaticVariable.read_notification_list==null");
				}
			}
		}
	}
	
	/**
	 * Saves the credentials in the name--password form that loadSavedLogin reads. commit writes
	 * synchronously, so the entry is stored before the next step.
	 */
	static void onLoginSuccess(WelcomeActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(AppConfig.appName, 0).edit();
		editor.putString(PrefKeys.accountKey, activity.userName + "--" + activity.password);
		editor.commit();
		if (activity.loginOk) {
			activity.proceedHandler.sendEmptyMessage(0);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.userName + " , 您已登录成功。");
			builder.setPositiveButton("确定", new WelcomeDialogPositiveListener(activity));
			builder.create().show();
		}
	}
	
	/**
	 * Shows the package-specific expiry message; WelcomeDialogRetryListener handles the positive
	 * button.
	 */
	static void showAuthNoticeDialog(WelcomeActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)) {
			builder.setMessage(AppConfig.trialExpiredMessage);
		}
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)) {
			builder.setMessage(AppConfig.trialExpiredMessageAlt);
		}
		builder.setPositiveButton("确定", new WelcomeDialogRetryListener(activity));
		builder.create().show();
	}
	
	/**
	 * Saves the new credentials in the same form as a login, so a later loadSavedLogin picks them
	 * up. It then shows them in a dialog whose button WelcomeDialogRetryListener2 handles.
	 */
	static void onRegisterSuccess(WelcomeActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(AppConfig.appName, 0).edit();
		editor.putString(PrefKeys.accountKey, activity.userName + "--" + activity.password);
		editor.commit();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(" 您已注册成功，登录名：" + activity.userName
				+ "，密码：" + activity.password + " 。");
		builder.setPositiveButton("确定", new WelcomeDialogRetryListener2(activity));
		builder.create().show();
	}
	
	// After a failed registration has hidden the second layout, the first layout (the buttons) shows again
	static void hideSecondLayout(WelcomeActivity activity) {
		activity.firstLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same popup pattern with the login layout: WelcomeLoginClickListener handles submit and
	 * WelcomeDismissClickListener3 handles close.
	 */
	static void showLoginPopup(WelcomeActivity activity) {
		activity.popupView = activity.getLayoutInflater().inflate(R.layout.login, null);
		View parent = activity.getLayoutInflater().inflate(R.layout.home, null);
		activity.popupWindow = new PopupWindow(activity.popupView,
				activity.getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setTouchable(true);
		activity.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		((Button) activity.popupView.findViewById(R.id.login_ok_btn)).setOnClickListener(new WelcomeLoginClickListener(activity));
		((Button) activity.popupView.findViewById(R.id.login_exit_btn)).setOnClickListener(new WelcomeDismissClickListener3(activity));
	}
	
	/**
	 * Posts an AuthInfo request to serviceUrl carrying a digest of AppState.userFlag, and the
	 * reply arrives on authResultHandler.
	 */
	static void requestAuthInfo(WelcomeActivity activity) {
		String name = activity.userName;
		Handler handler = activity.authResultHandler;
		String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
		// Names in the first row pair with values in the second by position, so userName fills
		// both the DeviceId and LoginName slots.
		String[][] params = {{"Degist", "DeviceId", "ReqType", "LoginName", "ClientType"},
				{digest, name, "AuthInfo", name, String.valueOf(RequestBuilder.clientType())}};
		HttpRequest.post(AppConfig.serviceUrl, params, handler);
	}
	
	/**
	 * syncMode is set from the package name early because the layout choices below compare against
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		System.out.println(".............  WelcomeActivity start......................................................");
				
		AppState.syncMode = this.getPackageName();
		
		// A notification passed in the "bundle" extra is kept both in this activity and in
		// AppState.
		Intent outIntent = getIntent();
		Bundle b = outIntent.getBundleExtra("bundle");
		if (b != null){
			notification = (TradeSignal) b.getSerializable("notification");
			AppState.notifyResultVO = notification;
		}
		
		// The version code and name go into AppState; loadSavedLogin sends the version name with
		// its login request.
		try {
			AppState.selectedPosition = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			AppState.selectedMarketName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		AppState.lastVarCode = (DeviceIdUtil.getDeviceId2(this));
		
		

		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnTouchListener(new WelcomeTouchListener(this));
		
		firstLayout = (RelativeLayout)findViewById(R.id.welcome_layout_0);
		
		firstTitle = (TextView)findViewById(R.id.welcome_tv_0);
		firstTitle.setText(AppConfig.welcomeMessage);
		
		secondLayout = (RelativeLayout)findViewById(R.id.welcome_layout_1);
		secondTitle = (TextView)findViewById(R.id.welcome_tv_1);
		secondTitle.setText(AppConfig.welcomeHeaderMessage);
						
		loginBtn = (Button)findViewById(R.id.login_btn);
		visitorBtn = (Button)findViewById(R.id.visitor_btn);
		registerBtn = (Button)findViewById(R.id.register_btn);
		getPwdBtn= (Button)findViewById(R.id.getpwd_btn);
		
		
		// Both packages hide the visitor button and show registration, and only the first also
		// shows password recovery. Other packages keep the layout's defaults.
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)){
			firstTitle.setText(AppConfig.welcomeMessageShort);
			visitorBtn.setVisibility(View.GONE);
			registerBtn.setVisibility(View.VISIBLE);
			getPwdBtn.setVisibility(View.VISIBLE);
			
		} 
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)){
			firstTitle.setText(AppConfig.shortWelcomeMessage);
			visitorBtn.setVisibility(View.GONE);
			registerBtn.setVisibility(View.VISIBLE);
		} 
		
		loginBtn.setOnClickListener(new WelcomeRetryClickListener(this));
		
		visitorBtn.setOnClickListener(new WelcomeLoadClickListener(this));
		
		registerBtn.setOnClickListener(new WelcomeRegisterClickListener(this));

		
		getPwdBtn.setOnClickListener(new WelcomeCallClickListener(this));
		
		progressDialog = new ProgressDialogHelper(this);
		progressDialog.setupDialog("正在处理请求，请稍等...");
		
		// The video is copied out of resources only when no private copy exists yet, so later
		// launches reuse the file.
		File rawFile = this.getFileStreamPath(videoFileName);
		
		
		if (!rawFile.exists()){
			rawFile = prepareVideoFile();
		}
		
		videoView.setVideoPath(rawFile.getPath());
		videoView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				   LayoutParams.FILL_PARENT));
        
		videoView.setOnPreparedListener(new WelcomeMusicPreparedListener(this));
		
		// startTime marks the end of setup, and waitAndOpenMain measures the elapsed splash time
		// from here.
		WelcomeActivity.this.startTime = Calendar.getInstance().getTimeInMillis();
		
		
	}
	
	/**
	 * Stops the video and drops view and data references before handing over to the superclass.
	 */
	@Override
	public void onDestroy(){
		Log.d(logTag, logTag + ":       onDestroy..............");
		videoView.stopPlayback();
		firstTitle = null;
		secondTitle = null;
		loginBtn = null;
		visitorBtn = null;
		registerBtn = null;
		getPwdBtn = null;
		firstLayout = null;
		popupView = null;
		popupWindow = null;
		pendingAlert = null;
		notification = null;
		
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	/**
	 * Refreshes the application, activity stack and screen size in AppState on every return to
	 * this screen. It posts to resumeHandler only after those are set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		AppState.application = getApplication(); 
		AppState.dataManager = ActivityStack.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;
		
		resumeHandler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onStop(){
		Log.d(logTag, "        onStop.................");
		
		System.gc();
				
		super.onStop();
	}
	
}
