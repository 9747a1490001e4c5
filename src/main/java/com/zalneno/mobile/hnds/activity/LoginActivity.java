/*
 * A login screen that gathers a PIN, a password and the etYzm code, then signs in either through a
 * bound external SSL service or directly with a local .pfx certificate. doLogin checks the inputs
 * and whether a .pfx exists, and startSSLService registers ServiceMon and binds the service. The
 * connection callback and the service broadcasts post messages to handler, which starts the
 * service and, once it is running, reads the certificate's O field and sends a "login" request.
 * When no bind was made, login() opens the PKCS12 file with the PIN, signs the O value and sends
 * "login_ca". Both requests report to callBack, which records analytics, caches the account
 * through ConfigTools, sets session state on NstApp and MaasAgent, and may start targetActivity
 * before finishing.
 */
package com.zalneno.mobile.hnds.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.encoders.Base64;
import cn.com.prinevo.pkcs.PKCS12;

import com.zalneno.mobile.common.analysis.MaasAgent;
import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.analysis.objects.EventInfo;
import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.ImageUtil;
import com.zalneno.mobile.common.utils.MD5Util;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.adapter.RemoveableListAdapter;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.NSRInfo;
import com.zalneno.mobile.hnds.ssl.SSLDialog;
import com.zalneno.mobile.hnds.utils.Constants;
import com.zalneno.mobile.hnds.utils.CryptoUtil;
import com.zalneno.mobile.common.utils.DateUtils;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koal.ssl.IAutoService;

/**
 * Login page
 */
@ActivityDesc("登录页面")
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Config key holding the nsrsbh of the most recent successful login. callBack writes it and
	 * initDate reads it, both passing false as the third argument.
	 */
	private static final String LATEST_USER_NAME_KEY = "User.NAME_CACHE";
	/**
	 * Config key holding a Gson JSON array of every nsrsbh that has logged in, with no duplicates.
	 * initLoginPopupWindows reads it to fill the account drop-down, and it is public so other
	 * classes can use the same key.
	 */
	public static final String ALL_USER_NAME_KEY = "All.User.NAME_CACHE";

	private TextView tvRegister;
	private TextView tvCa;
	private LinearLayout llLogin;
	private EditText etPassword;
	private EditText etUserName;
	private EditText etYzm;
	private LinearLayout llUsrName;
	private LinearLayout llZs;
	private Button btnCancel;
	private ImageView ivYzm;
	private Button btnLogin;
	private CheckBox cbSelectUser;
	private PopupWindow popupWindow;
	private ListView lvOptions;
	private ImageView ivDeleteUser;
	private ImageView ivDeletePwd;
	private ImageView ivDeleteYzm;
	/**
	 * Message codes understood by handler. sendMessage attaches a string to each one under
	 * MSG_KEY, and it may be empty.
	 */
	private static final int MSG_SHOWLOG = 1;
	private static final int MSG_UPGRADE = 2;
	private static final int MSG_CERTINFO3 = 3;
	private static final int MSG_STARTSERVICE = 4;
	/**
	 * Static, so it outlives this instance. This class only ever sets it to true, when a
	 * successful login starts targetActivity, and targetStarted() reports it.
	 */
	private static boolean targetStarted = false;
	private static final String MSG_KEY = "data";
	/**
	 * Read from the "targetActivity" intent extra. When it is null, a successful login just
	 * finishes with RESULT_OK.
	 */
	private Class targetActivity;
	/**
	 * callBack and sendEventInfo post analytics events only while this is non-null.
	 */
	private EventInfo eventInfo = null;

	// 注册码请求
	private static final int REGISTERCODE = 1001;
	private Gson gson = new Gson();
	/**
	 * Baseline that sendEventInfo subtracts from System.currentTimeMillis() to give the request
	 * duration in milliseconds.
	 */
	private long startMillis = 0;
	/**
	 * Filled by initLoginPopupWindows from ALL_USER_NAME_KEY and shared with the drop-down
	 * adapter. callBack uses its own local list of the same name, not this field.
	 */
	private List<String> cacheUsersList = null;
	
	/**
	 * Comes from the intent extra keyed by R.string.login_pin and defaults to true. When it is
	 * true, initPIN switches the layout to the certificate and PIN rows.
	 */
	private boolean pin = false;
	private LinearLayout llPin;
	private EditText etPin;
	private ImageView ivDeletePin;
	

	// SSL
	public static final String KOAL_SERVICE = "koal.ssl.vpn.service";
	/**
	 * The service intent is restricted to this package, which makes the bind explicit.
	 */
	private String sslPackageName = "koal.ssl";
	/**
	 * Registered at most once per activity by startSSLService and unregistered in onDestroy.
	 */
	private ServiceMon srvMonitor = null;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. Its being null is what makes
	 * startSSLService bind again.
	 */
	private IAutoService autoService = null;
	/**
	 * Holds the return value of bindService. doLogin falls back to login() only when this is
	 * false, and onDestroy unbinds only when it is true.
	 */
	private boolean isbindService = false;
	/**
	 * When non-null, it is dismissed on a start failure broadcast and while MSG_CERTINFO3 is
	 * handled.
	 */
	private Dialog sslDialog;
	/**
	 * Broadcast actions sent by the SSL service. startSSLService adds every one of them to
	 * ServiceMon's filter.
	 */
	public static final String ACTION_INTENT_STARTSERVER_SUCCESS = "koal.ssl.broadcast.startserver.success";
	public static final String ACTION_INTENT_STARTSERVER_FAILURE = "koal.ssl.broadcast.startserver.failure";
	public static final String ACTION_INTENT_DOWNLOADCFG_SUCCESS = "koal.ssl.broadcast.downloadcfg.success";
	public static final String ACTION_INTENT_STOPSERVER_SUCCESS = "koal.ssl.broadcast.stopserver.success";
	public static final String ACTION_INTENT_STARTSERVER_INPROC = "koal.ssl.broadcast.startserver.inproc";
	public static final String ACTION_INTENT_UPGRADE = "koal.ssl.broadcast.upgrade";
	/**
	 * Extra key under which the service broadcasts carry their string payload, such as the version
	 * for ACTION_INTENT_UPGRADE.
	 */
	public static final String ACTION_INTENT_DATA="data";
	public static final String ACTION_INTENT_NETWORK_CONNECTED="koal.ssl.broadcast.network.connected";
	public static final String ACTION_INTENT_NETWORK_DISCONNECTED="koal.ssl.broadcast.network.disconnected";
	public static final String ACTION_INTENT_CHECKAPPS_SUCCESS="koal.ssl.broadcast.checkapps.success";
	public static final String ACTION_INTENT_CHECKAPPS_FAILURE="koal.ssl.broadcast.checkapps.failure";
	
	/**
	 * 验证码图片回调
	 */
	LogicCallback<byte[]> veriry_callback = new LogicCallback<byte[]>() {

		// Receives the raw image bytes requested by requestVerifyCode and decodes them into ivYzm.
		// A null result shows the verify_code_not_avalible drawable instead.
		@Override
		public void onComplete(byte[] result) {
			if (result != null) {
				Bitmap bitmap = ImageUtil.bytesToBitmap(result);
				ivYzm.setImageBitmap(bitmap);
			} else {
				// 如果请求不了，显示的图片
				ivYzm.setImageResource(R.drawable.verify_code_not_avalible);
			}
		}
	};
	
	/**
	 * 登录请求回调
	 */
	LogicCallback<NSRInfo> callBack = new LogicCallback<NSRInfo>() {

		// Shared by the "login" request sent from handler and the "login_ca" request sent from
		// login(). The branches are checked in order, and only the last one counts as success.
		@Override
		public void onComplete(NSRInfo result) {
			// A null result posts event 31100 directly rather than through sendEventInfo, so no
			// end time or duration is set. It then fetches a new image and clears etYzm.
			if (result == null) {
				if (eventInfo != null) {
					eventInfo.setResContent(gson.toJson(result));
					eventInfo.setResult("登录失败");
					EventUtil.postEvent(LoginActivity.this, "31100", eventInfo);
				}
				requestVerifyCode();
				etYzm.setText("");
			} else if (result.hasException() || result.isEmptyData()) {
				sendEventInfo(result, result.getRtnMsg());
				DialogUtil.alert(LoginActivity.this, result.getRtnMsg());
				requestVerifyCode();
			} else if (!StringUtil.isEmpty(result.getRtnCode()) && result.getRtnCode().equals(NstConstants.RTN_CODE_FAILED)) {
				sendEventInfo(result, result.getRtnMsg());
				DialogUtil.alert(LoginActivity.this, result.getRtnMsg());
				requestVerifyCode();
			} else if (!StringUtil.isEmpty(result.getRtnCode()) && result.getRtnCode().equals(NstConstants.RTN_CODE_LOGIN_FORBIDDEN)) {
				sendEventInfo(result, result.getRtnMsg());
				DialogUtil.alert(LoginActivity.this, result.getRtnMsg());
			} else {
				sendEventInfo(result, "登录成功");
				// These static fields publish the session to the rest of the app. They are set
				// before the account cache is written and before the screen finishes.
				NstApp.nsrInfo = result;
				NstApp.isLogin = true;
				NstApp.isSessionValidate = true;
				MaasAgent.userId = result.getNsrsbh();
				MaasAgent.userName = result.getNsrmc();
				// 记住最近一次成功登录成功的账号/Remember the account last succeeded
				String nsrsbh = result.getNsrsbh();
				ConfigTools.setConfigValue(LATEST_USER_NAME_KEY, nsrsbh, false);
				// 记住登录成功的所有账号/Remember all the account success
				String allUsers = ConfigTools.getConfigValue(ALL_USER_NAME_KEY, "");
				List<String> cacheUsersList;
				if (!allUsers.equals("")) {
					cacheUsersList = gson.fromJson(allUsers, new TypeToken<List<String>>() {
					}.getType());
				} else {
					cacheUsersList = new ArrayList<String>();
				}
				// Gson returns null for the JSON text "null", so this guard skips caching in that
				// case instead of throwing.
				if (cacheUsersList != null) {
					if (!cacheUsersList.contains(nsrsbh)) {
						cacheUsersList.add(nsrsbh);
						allUsers = gson.toJson(cacheUsersList);
						ConfigTools.setConfigValue(ALL_USER_NAME_KEY, allUsers);
					}
				}

				// RESULT_OK reaches the caller even when targetActivity is also started. finish
				// follows so that the login screen leaves the back stack.
				setResult(RESULT_OK);
				if (targetActivity != null) {
					targetStarted = true;
					Intent intent = new Intent(LoginActivity.this, targetActivity);
					startActivity(intent);
				}
				finish();
			}
		}
	};

	// Initialization handler
	private Handler handler = new Handler() {
		// Runs on the main looper, since handler is created during field initialisation of the
		// activity. It reads the payload from MSG_KEY, which is "" for most messages.
		@Override
		public void handleMessage(Message msg) {
			String data = msg.getData().getString(MSG_KEY);
			switch (msg.what) {
			// Posted after the bind connects, or by startSSLService when the service was already
			// bound. A service that is not yet started is configured with the first .pfx name and
			// the trimmed PIN. The ACTION_INTENT_STARTSERVER_SUCCESS broadcast then leads to
			// MSG_CERTINFO3, while an already started service goes straight there.
			case MSG_STARTSERVICE: {
				try {
					if(!autoService.isStarted()){
						autoService.setTFModel("F-model");
						autoService.setCurCert(getCaCardName());
						// The PIN is trimmed here, whereas login() passes etPin's text untrimmed.
						autoService.setPin(etPin.getText().toString().trim(), true);
						autoService.start();	
					}
					else{						
						LoginActivity.this.sendMessage(handler,MSG_CERTINFO3,"");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			}
			// Parses the comma-separated key=value text from getCertInfo(3). The first entry whose
			// key is O, in any case, becomes sSBH and triggers the "login" request.
			case MSG_CERTINFO3: {

				if(autoService != null)
					try {
						String cerinfo3 = autoService.getCertInfo(3);
						// For example, "CN=abc, O=123" splits into "CN=abc" and " O=123", and the
						// second one gives sSBH "123".
						String[] cerinfo3List = cerinfo3.split(",");
						for (String sItem : cerinfo3List) {
							String[] sIItem = sItem.trim().split("=");
							if (sIItem.length == 2
									&& sIItem[0].trim()
											.equalsIgnoreCase("O")) {
								sSBH = sIItem[1].trim();
								try
								{  
								    HashMap<String, Object> params = new HashMap<String, Object>();
									params.put("nsrsbh", sSBH);
									// The password is sent as an MD5 digest. This request carries
									// no ca_id or ca_sjqm, unlike the "login_ca" request built in
									// login().
									params.put("password", MD5Util.md5Digest(etPassword.getText().toString()));
									params.put("yzm", etYzm.getText().toString());
									params.put("app_key", CommonUtil.getAppKey(LoginActivity.this));
									params.put("app_version_name", CommonUtil.getVersion(LoginActivity.this));
									params.put("device_id", CommonUtil.getDeviceID(LoginActivity.this));
									new LogicTask(
											LoginActivity.this.callBack,
											LoginActivity.this).execute(new Request(
													NstApp.url, "NsrService", "login",
													params));
									// Leaves the for loop after sending, so at most one request
									// goes out per message even if several O entries exist.
									break;
								}
								catch(Exception ex)
								{ex.printStackTrace();
								break;}
							} 
							if (sslDialog != null) {
								sslDialog.dismiss();
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				
				break;
			}

			// Status texts posted by ServiceMon under this code are received but produce no
			// visible output.
			case MSG_SHOWLOG: {
				break;
			}
			// The data here is the version string from the ACTION_INTENT_UPGRADE broadcast.
			// Confirming calls autoService.upgrade(), and cancelling only closes the dialog.
			case MSG_UPGRADE: {
	        	new AlertDialog.Builder(LoginActivity.this)   
		        .setTitle("自动升级")   
		        .setMessage("最新版本："+data+",是否立即升级？")   
		        .setCancelable(true)   
		        .setPositiveButton("立即升级",    
		                new DialogInterface.OnClickListener(){   
		            @Override    
		            public void onClick(DialogInterface arg0, int arg1)   
		            {  
		            	try
		            	{
							autoService.upgrade();
		            	} catch (RemoteException e) {
		            	}
		            }   
		        }).setNegativeButton("取消",    
		                new DialogInterface.OnClickListener(){   
		            @Override    
		            public void onClick(DialogInterface arg0, int arg1)   
		            {
		            }   
		        }).show(); 
				break;  
			}
			default:
				break;
			}
		}  
	};   
	// Initialize connectionAutoService
	private ServiceConnection serviceConnection = new ServiceConnection() {         
        @Override         
        public void onServiceDisconnected(ComponentName name) 
        {        
        	// With autoService cleared, the next startSSLService call starts and binds the service
        	// again.
        	autoService = null;
        }         
                 
        @Override          
        public void onServiceConnected(ComponentName name, IBinder service) 
        {         
        	// Posting MSG_STARTSERVICE instead of configuring here means both the fresh-bind path
        	// and the already-bound path run the same code in handleMessage.
        	autoService = IAutoService.Stub.asInterface(service);  
        	sendMessage(handler,MSG_STARTSERVICE,"");  
        }         
    };  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews must find the views before initDate fills them, and pin
		// must be read from the intent before initPIN uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initViews();
		initDate();
		Intent intent = getIntent();
		if (intent != null) {
			Serializable target = intent.getSerializableExtra("targetActivity");
			if (target != null) {
				targetActivity = (Class) target;
			}
			// The extra defaults to true, so without it the PIN layout is shown.
			pin = intent.getBooleanExtra(
					this.getString(R.string.login_pin), true);
		}
		initPIN();
	}
	
	private void initPIN()
	{
		// This method only ever switches the layout toward PIN mode. When pin is false, the rows
		// keep the visibility set in login_layout.
		if(pin)
		{
			llZs.setVisibility(View.VISIBLE);
			llUsrName.setVisibility(View.GONE);
			llPin.setVisibility(View.VISIBLE);
			tvCa.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {

		// Focus on the username input box
		etUserName.requestFocus();
		// Click on the next display last user name and password
		String name = ConfigTools.getConfigValue(LATEST_USER_NAME_KEY, "", false);
		// With a cached account, the user name is prefilled, the password is cleared and focus
		// moves to the password field. Either way, a fresh image is then requested.
		if (!TextUtils.isEmpty(name)) {
			etUserName.setText(name);
			etPassword.setText("");
			etPassword.requestFocus();
		}
		requestVerifyCode();
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		// The request body is empty, and each call replaces ivYzm's image through veriry_callback.
		Map<String, Object> body = new HashMap<String,Object>();
		new LogicTask(veriry_callback,  this, false).execute(
                new Request(NstApp.url_yzm, "", "", body, true));
	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		llLogin = (LinearLayout) findViewById(R.id.llLogin);
		// Sets the login panel 20 pixels narrower than the screen; for example, a 1080 px wide
		// display gives a 1060 px panel.
		llLogin.getLayoutParams().width = width - 20;
		llUsrName = (LinearLayout) findViewById(R.id.llUsrName);
		llZs= (LinearLayout) findViewById(R.id.llZs);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etYzm = (EditText) findViewById(R.id.etYzm);
		ivYzm = (ImageView) findViewById(R.id.ivYzm);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		cbSelectUser = (CheckBox) findViewById(R.id.cbSelectUser);
		ivDeleteUser = (ImageView) findViewById(R.id.ivDeleteUser);
		ivDeletePwd = (ImageView) findViewById(R.id.ivDeletePwd);
		ivDeleteYzm = (ImageView) findViewById(R.id.ivDeleteYzm);
		tvCa = (TextView) findViewById(R.id.tvCa);
		// This activity is the single click, focus and touch listener, and onClick, onFocusChange
		// and onTouch switch on the view id.
		tvCa.setOnClickListener(this);

		etUserName.setOnFocusChangeListener(this);
		etUserName.setOnTouchListener(this);
		etUserName.addTextChangedListener(new UserNameTextWatcher());
		etPassword.setOnFocusChangeListener(this);
		etPassword.setOnTouchListener(this);
		etPassword.addTextChangedListener(new PasswordTextWatcher());
		etYzm.setOnFocusChangeListener(this);
		etYzm.setOnTouchListener(this);
		etYzm.addTextChangedListener(new YzmTextWatcher());

		ivYzm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		cbSelectUser.setOnCheckedChangeListener(this);

		ivDeleteUser.setOnClickListener(this);
		ivDeletePwd.setOnClickListener(this);
		ivDeleteYzm.setOnClickListener(this);
		
		llPin = (LinearLayout) findViewById(R.id.llPin);
		etPin = (EditText) findViewById(R.id.etPin);
		ivDeletePin = (ImageView) findViewById(R.id.ivDeletePin);
		ivDeletePin.setOnClickListener(this);
		etPin.setOnFocusChangeListener(this);
		etPin.setOnTouchListener(this);
		etPin.addTextChangedListener(new PinTextWatcher());
	}

	/**
	 * When the window focus changes
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Rebuilds the popup on every focus change, both gain and loss. By then the views are laid
		// out, so getWidth returns real sizes, and accounts cached since the last rebuild are
		// picked up.
		initLoginPopupWindows();
		super.onWindowFocusChanged(hasFocus);
	}

	private void initLoginPopupWindows() {
		View view = View.inflate(this, R.layout.login_options_popup, null);
		lvOptions = (ListView) view.findViewById(R.id.lvOptions);
		String allUsers = ConfigTools.getConfigValue(ALL_USER_NAME_KEY, "");
		if (!allUsers.equals("")) {
			cacheUsersList = gson.fromJson(allUsers, new TypeToken<List<String>>() {
			}.getType());
		}
		// The popup is created only when at least one account is cached. Otherwise popupWindow
		// stays null, and showPopupWindow and hidePopupWindow do nothing.
		if (cacheUsersList != null && cacheUsersList.size() > 0) {
			// The width spans the name field, the delete icon and the checkbox; for example, 600 +
			// 60 + 60 gives 720 px.
			popupWindow = new PopupWindow(view, etUserName.getWidth() + ivDeleteUser.getWidth() + cbSelectUser.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that setOutsideTouchable can dismiss the popup on an
			// outside tap.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Keeps the checkbox in step when the popup closes by any route, so the next
					// check opens it again.
					cbSelectUser.setChecked(false);
				}
			});

			// The adapter receives the same list instance and the input views, so whatever it
			// changes in the list is what the drop-down shows.
			BaseAdapter adapter = new RemoveableListAdapter(this, cacheUsersList, etUserName, cbSelectUser,
					ivDeleteUser);
			lvOptions.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * onClick ：ImageView ivYzm/Button btnCancel/ Button btnLogin / TextView
	 * tvRegister / ImageView ivDeleteUser/Password/Yzm
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			// Reports RESULT_CANCELED to the caller and leaves the login screen.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tvRegister:
			Intent intentRegister = new Intent();
			intentRegister.setClass(this, RegisterActivity.class);
			startActivity(intentRegister);
			break;
		case R.id.ivDeleteUser:
			if (etUserName != null) {
				// Each delete icon clears its field and hides itself, and the text watchers show
				// it again once text is typed.
				etUserName.setText("");
				ivDeleteUser.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ivDeletePin:
			if (etPin != null) {
				etPin.setText("");
				ivDeletePin.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ivDeletePwd:
			if (etPassword != null) {
				etPassword.setText("");
				ivDeletePwd.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ivDeleteYzm:
			if (etYzm != null) {
				etYzm.setText("");
				ivDeleteYzm.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ivYzm:
			// Tapping the image fetches a new one.
			requestVerifyCode();
			break;
		case R.id.btnLogin:
			doLogin();
			break;
		case R.id.tvCa:
			// Lets the user open the SSLDialog page without attempting a login.
			SSLDialog dialogVW = new SSLDialog(this);
			dialogVW.loadUrl();
			break;		
		default:
			break;
		}
	}

	/**
	 * Shows the popup window
	 */
	private void showPopupWindow() {
		if (popupWindow != null) {
			// The popup drops below etUserName, shifted 3 px left and 10 px down.
			popupWindow.showAsDropDown(etUserName, -3, 10);
		}
	}

	/**
	 * Hides the popup window
	 */
	private void hidePopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Login to execute the task
	 */
	private void doLogin() 
	{
		
		// Take password, verification code, PIN
		String loginPassword = etPassword.getText().toString();
		// The fields are read untrimmed, and the checks run in the order PIN, password, etYzm. The
		// first empty one gets a toast, and nothing else happens.
		String loginCode = etYzm.getText().toString();
		String loginpin = etPin.getText().toString();

		// Check that PIN, password and verification code have been entered, otherwise prompt
		if (StringUtil.isEmpty(loginpin)) {
			DialogUtil.toast(this, "请输入PIN码");
		}
		else if (StringUtil.isEmpty(loginPassword)) {
			DialogUtil.toast(this, "请输入密码");
		}
		else if (StringUtil.isEmpty(loginCode)) {
			DialogUtil.toast(this, "请输入验证码");
		}
		else if(!ExistSSL())
		{
			// Without any .pfx file under Constants.SSLStoPath, the user is sent to the SSLDialog
			// page instead of logging in.
			SSLDialog dialogVW = new SSLDialog(this);
			dialogVW.loadUrl();
		}
		else
		{
			// 安全服务登录；没有安全服务时直接用证书登录
			startSSLService();
			// When the bind was accepted, the login goes on asynchronously through handler.
			// Otherwise login() signs with the local .pfx right away.
			if (!isbindService)
				login();	
		}
	}
	
	/**
	 * Input validation
	 */
	private boolean validate(String loginName, String loginPassword, String loginCode) {

		// Returns true only when the name, password and code are all non-empty, and shows a toast
		// for the first one that is empty.
		boolean result = false;
		// Verification account number, verification code has been entered, if you do not enter a hint
		if (StringUtil.isEmpty(loginName)) {
			DialogUtil.toast(this, "请输入纳税人识别号");
		} else if (StringUtil.isEmpty(loginPassword)) {
			DialogUtil.toast(this, "请输入密码");
		} else if (StringUtil.isEmpty(loginCode)) {
			DialogUtil.toast(this, "请输入验证码");
		} else {
			result = true;
		}

		return result;

	}
	
	/**
	 * 发送数据传输统计
	 * @param result 返回结果
	 * @param msg 返回信息提示
	 */
	private void sendEventInfo(NSRInfo result, String msg){
		// Posts event "00001" with the response as JSON. For example, with startMillis 1000 and a
		// current time of 3500, the duration sent is "2500".
		if(eventInfo != null){
			eventInfo.setResContent(gson.toJson(result));
			eventInfo.setResult(msg);
			eventInfo.setEndTime(DateUtils.getCurrentTime());
			eventInfo.setDuration(String.valueOf(System.currentTimeMillis() - startMillis));
			EventUtil.postEvent(this, "00001", eventInfo);
		}
	}

	/**
	 * Touch listening
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Shows a field's delete icon when the field is touched with text in it.
		switch (v.getId()) {
		case R.id.etUserName:
			if (etUserName != null && !etUserName.getText().toString().equals("")) {
				ivDeleteUser.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.etPassword:
			if (etPassword != null && !etPassword.getText().toString().equals("")) {
				ivDeletePwd.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.etPin:
			if (etPin != null && !etPin.getText().toString().equals("")) {
				ivDeletePin.setVisibility(View.VISIBLE);
			}
			break;			
		case R.id.etYzm:
			if (etYzm != null && !etYzm.getText().toString().equals("")) {
				ivDeleteYzm.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

		// Returning false leaves the touch unconsumed, so the EditText still gains focus and
		// places the cursor.
		return false;
	}

	/**
	 * Listening focus changes
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field hides its delete icon when it loses focus. Gaining focus changes nothing
		// here, since the icon appears through onTouch or the text watcher.
		switch (v.getId()) {
		case R.id.etUserName:
			if (hasFocus == false && ivDeleteUser != null) {
				ivDeleteUser.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.etPin:
			if (hasFocus == false && ivDeletePin != null) {
				ivDeletePin.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.etPassword:
			if (hasFocus == false && ivDeletePwd != null) {
				ivDeletePwd.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.etYzm:
			if (hasFocus == false && ivDeleteYzm != null) {
				ivDeleteYzm.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Listening account drop-down box
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbSelectUser:
			// Checking the box opens the account popup and unchecking closes it, and the popup's
			// dismiss listener unchecks it in turn.
			if (isChecked) {
				showPopupWindow();
			} else {
				hidePopupWindow();
			}
			break;
		}
	}
	/**
	 * Returns true when Constants.SSLStoPath exists and holds at least one regular file whose name
	 * ends in ".pfx". The match is case-sensitive, so "CERT.PFX" does not count.
	 */
	public static boolean ExistSSL(){
		boolean bfind = false;
	    File fSSL = new File(Constants.SSLStoPath);
	    if (fSSL.exists()){
	        File[] fList = fSSL.listFiles();
	        for (File file : fList){	 
	        	if (file.isFile() && file.getName().endsWith(".pfx")){
	        		bfind = true;
	        		break;
	        	}
	        }
	    }
	    return bfind;
	}

    /**
     * Registers ServiceMon and binds only when they are not already in place. Calling startService
     * before bindService keeps the service running independently of this binding.
     */
    public void startSSLService()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_STARTSERVER_INPROC);
        filter.addAction(ACTION_INTENT_STARTSERVER_SUCCESS);
        filter.addAction(ACTION_INTENT_STARTSERVER_FAILURE);
        filter.addAction(ACTION_INTENT_DOWNLOADCFG_SUCCESS);
        filter.addAction(ACTION_INTENT_STOPSERVER_SUCCESS);
        filter.addAction(ACTION_INTENT_UPGRADE);
        filter.addAction(ACTION_INTENT_NETWORK_CONNECTED);
        filter.addAction(ACTION_INTENT_NETWORK_DISCONNECTED);
        filter.addAction(ACTION_INTENT_CHECKAPPS_SUCCESS);
        filter.addAction(ACTION_INTENT_CHECKAPPS_FAILURE);
        // The srvMonitor check keeps repeated login taps from registering a second receiver.
        if(srvMonitor == null)
        {
        	srvMonitor = new ServiceMon();
        	this.registerReceiver(srvMonitor, filter);
        }
        if(autoService == null)
        {
        	// The action string together with setPackage targets the service in sslPackageName.
        	Intent intent = new Intent(KOAL_SERVICE);  
        	intent.setPackage(sslPackageName);
    		startService(intent);
    		isbindService = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE); 
        }
        else
        	sendMessage(handler,MSG_STARTSERVICE,"");
    }
    
	/**
	 * Wraps the string in a Bundle under MSG_KEY and queues it on handler, so the work runs later
	 * on the main looper instead of inside the caller.
	 */
	private void sendMessage(Handler h, int msgID, String data) {
		Message msg = new Message();
		msg.what = msgID;
		Bundle bundle = new Bundle();
		bundle.putString(MSG_KEY, data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
    
	@Override  
    protected void onDestroy() {  
		// Unregisters the receiver, unbinds when a bind was accepted, and asks a still-connected
		// service to stop.
		super.onDestroy();
        if(srvMonitor != null)
        	this.unregisterReceiver(srvMonitor);
        if (isbindService)
        {
        	unbindService(serviceConnection);  
        }
        if (autoService != null)
        {
        	try {
				 autoService.stop();
			   } catch (RemoteException e) {
				e.printStackTrace();
			}  
        }
    }
	
	/**
	 * Returns the name of the first regular ".pfx" file found in Constants.SSLStoPath, or "" if
	 * none exists. File.listFiles gives no guaranteed order, so with several files the choice is
	 * not fixed.
	 */
	public static String getCaCardName()
	{
		File fSSL = new File(Constants.SSLStoPath);
		String caName = "";
		File[] fList = fSSL.listFiles();
		
		for (File file : fList){
			if (file.isFile() && file.getName().endsWith(".pfx")){
				caName=file.getName();
				break;
			}
		}
		return caName;
	
	}
	/**
	 * Set from the certificate's O attribute by handler or login(), then sent as nsrsbh and, in
	 * login(), signed.
	 */
	private String sSBH;
	private byte[] data;
	/**
	 * Serial number of the certificate in the .pfx, sent as ca_id.
	 */
	private String serialnumber;
	/**
	 * Starts as "" and takes the value of the first subject attribute whose key starts with "S".
	 * login() stops scanning once both it and sSBH are set.
	 */
	private String kpdid="";
	/**
	 * Maps service broadcasts onto handler messages. Only ACTION_INTENT_STARTSERVER_SUCCESS leads
	 * on to a login, failure dismisses sslDialog and shows a toast, upgrade opens the upgrade
	 * dialog, and every other action becomes MSG_SHOWLOG.
	 */
	private class ServiceMon extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{	
			    // This is null when the broadcast has no data extra, and it is passed on
			    // unchanged.
			    String data = intent.getStringExtra(ACTION_INTENT_DATA);
				
			    if(intent.getAction().equals(ACTION_INTENT_STARTSERVER_INPROC))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,data);
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_STARTSERVER_SUCCESS))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"启动服务成功！");
			    	// MSG_SHOWLOG is queued before MSG_CERTINFO3, so handler processes them in
			    	// that order.
			    	sendMessage(handler,MSG_CERTINFO3,"");
					
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_STARTSERVER_FAILURE))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"启动服务失败！");	
					
					if (sslDialog != null)
					{
						sslDialog.dismiss();
					}
					Toast.makeText(LoginActivity.this, R.string.ssl_fails, Toast.LENGTH_LONG).show();
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_DOWNLOADCFG_SUCCESS))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"下载策略成功！");
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_STOPSERVER_SUCCESS))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"停止服务成功！");
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_UPGRADE))
			    {
			    	sendMessage(handler,MSG_UPGRADE,data);
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_NETWORK_CONNECTED))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"网络已链接");
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_NETWORK_DISCONNECTED))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"网络已断开");
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_CHECKAPPS_SUCCESS))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"后台应用服务检测成功："+data);
			    }
			    else if(intent.getAction().equals(ACTION_INTENT_CHECKAPPS_FAILURE))
			    {
			    	sendMessage(handler,MSG_SHOWLOG,"后台应用服务检测失败："+data);
			    }
		}
	}
	
	/**
	 * Opens the first .pfx with the PIN, reads its serial and subject, and signs sSBH. The
	 * signature goes out Base64-encoded with the "login_ca" request. A null PKCS12 or any
	 * exception shows the wrong-PIN toast and sends nothing.
	 */
	private void login()
	{
		try
		{
			
			// SSLStoPath is concatenated directly with the file name, so it must end with a path
			// separator.
			String filename=Constants.SSLStoPath+LoginActivity.getCaCardName();
			CryptoUtil pfxReader = new CryptoUtil();
			PKCS12 p12 = pfxReader.getP12(filename, etPin.getText().toString());
			
		    if (p12!=null)
		    {
		       X509Cert cert = p12.getCertificate();	       
		       serialnumber = cert.getStringSerialNumber();
		        
		       String cerinfo3 = cert.getSubject();
		       // For example, the subject "CN=x, O=123, ST=Y" gives sSBH "123" and kpdid "Y",
		       // because "ST" starts with "S".
		       String[] cerinfo3List = cerinfo3.split(",");
		        for (String sItem : cerinfo3List) {
		        	String[] sIItem = sItem.trim().split("=");
		        	if (sIItem.length == 2
		        			&& sIItem[0].trim()
		        			.equalsIgnoreCase("O")) {
		        		sSBH = sIItem[1].trim();
		        	}
		        	if (sIItem.length == 2
		        			&& sIItem[0].trim().startsWith(
		        			"S")) {
		        		kpdid = sIItem[1].trim();
		        	}
		        	if (!kpdid.equals("") && !StringUtil.isEmpty(sSBH))	{
		        		break;
		        	}
		        }
		       
		       // The signature is made with a separate CryptoUtil that is initialised by
		       // initCrypto. It reopens the same file with the same PIN and signs the bytes of
		       // sSBH.
		       CryptoUtil signer = new CryptoUtil(); 
		       signer.initCrypto();
		       		     
               data= signer.SignData(filename, 
		       		   etPin.getText().toString(), 
		       		   sSBH.getBytes(), true);

			    HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("nsrsbh", sSBH);
				params.put("password", MD5Util.md5Digest(etPassword.getText().toString()));
				params.put("yzm", etYzm.getText().toString());
				params.put("app_key", CommonUtil.getAppKey(this));
				params.put("app_version_name", CommonUtil.getVersion(this));
				params.put("device_id", CommonUtil.getDeviceID(this));
				// ca_id is the certificate serial and ca_sjqm the Base64 text of the signature,
				// both added on top of the fields that the "login" request also sends.
				params.put("ca_id", serialnumber);
				params.put("ca_sjqm", new String(Base64.encode(data)));	
								
				new LogicTask(this.callBack,
						this).execute(new Request(
								NstApp.url, "NsrService", "login_ca",
								params));
		       
		    }
		    else
		    {
		    	DialogUtil.toast(this, "PIN码输入错误，不能解析证书！");
		    }
		}
		
		catch(Exception ex)
		{
			ex.printStackTrace();
			DialogUtil.toast(this, "PIN码输入错误，不能解析证书！");
		}
	    
	}
	
	/**
	 * Lets other classes ask whether a login from this screen has started a target activity.
	 */
	public static boolean targetStarted() {
		return targetStarted;
	}

	/**
	 * Monitor user name input box changes
	 */
	class UserNameTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the delete icon once the field has text. Emptying the field does not hide it;
			// only the delete click or focus loss does.
			if (etUserName != null && !etUserName.getText().toString().equals("")) {
				ivDeleteUser.setVisibility(View.VISIBLE);
			}
		}

	};
	
	/**
	 * Monitor PIN input box changes
	 */
	class PinTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rule as the user name watcher, applied to etPin and ivDeletePin.
			if (etPin != null && !etPin.getText().toString().equals("")) {
				ivDeletePin.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Monitor yzm input box changes
	 */
	class YzmTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rule, applied to etYzm and ivDeleteYzm.
			if (etYzm != null && !etYzm.getText().toString().equals("")) {
				ivDeleteYzm.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Monitor changes in the password input box
	 */
	class PasswordTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rule, applied to etPassword and ivDeletePwd.
			if (etPassword != null && !etPassword.getText().toString().equals("")) {
				ivDeletePwd.setVisibility(View.VISIBLE);
			}
		}

	};
}
