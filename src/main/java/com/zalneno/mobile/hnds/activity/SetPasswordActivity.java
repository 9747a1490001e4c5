/*
 * Second registration step. It checks the two password entries, adds their MD5 digests to the map
 * that RegisterActivity left in NstApp.mapRegister, and sends the map to NsrService.register. On
 * success it builds an NSRInfo from the map and caches the taxpayer id under KEY. It then makes
 * that id the current user and the analytics user id, clears the map, opens MainActivity and
 * finishes. The map must be set before this screen is used.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.mobile.common.analysis.MaasAgent;
import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.MD5Util;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.NSRInfo;
import com.zalneno.mobile.hnds.model.RegisterResult;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.hnds.utils.EventUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.Map;

/**
 * 设置密码界面
 * 
 */
@ActivityDesc("注册-设置密码页面")
public class SetPasswordActivity extends BaseActivity{

    private EditText etPassword;//密码
    private EditText etConfirmPassword;//确认密码
    private TitleView tvRegister;
    private Button btnSetPassword;//完成按钮
    /**
     * ConfigTools key under which the registered taxpayer id is cached.
     */
    final String KEY = "User.NAME_CACHE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_activity);
        
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        tvRegister = (TitleView) findViewById(R.id.tvRegister);
        btnSetPassword = (Button) findViewById(R.id.btnSetPassword);
        
        tvRegister.setLeftClickListener(this);
        btnSetPassword.setOnClickListener(this);
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSetPassword:
            register();
            break;
        default:
            break;
        }
        // Called after the switch, so base-class clicks such as the title's back button still
        // work.
        super.onClick(v);
    }

    /**
     * 完成-注册
     */
    private void register() {
        String password = etPassword.getText().toString();//密码
        String confirmPassword = etConfirmPassword.getText().toString();//确认密码
        
        boolean isValidate = validate(password, confirmPassword);
        if (isValidate) {
        	try {
        		// This is the map set by RegisterActivity. If it is null, put throws, the catch
        		// below prints the stack trace and no request is sent.
        		Map<String, Object> params = NstApp.mapRegister;//注册的相关参数
	            // Only MD5 digests of the password and its confirmation go into the map, never the
	            // plain text.
	            params.put("password", MD5Util.md5Digest(password));
	            params.put("confirm_psw", MD5Util.md5Digest(confirmPassword));
	            
	            LogicTask task = new LogicTask(callBack, this);
	            task.execute(new Request(NstApp.url, "NsrService", "register", params));
			}  catch (Exception e) {
				e.printStackTrace();
			}

        }
    }
    
    LogicCallback<RegisterResult> callBack = new LogicCallback<RegisterResult>(){

		@Override
		public void onComplete(RegisterResult result) {
			if (result == null) {
				return;
			}
			// A failure is either an exception or the RTN_CODE_FAILED return code. In both cases
			// the server message is shown in an alert.
			if (result.hasException() || NstConstants.RTN_CODE_FAILED.equals(result.getRtnCode())) {
				DialogUtil.alert(SetPasswordActivity.this, result.getRtnMsg());
			} else {
				DialogUtil.toast(getApplicationContext(), result.getRtnMsg());//注册成功
				//把纳税人识别号和身份证号保存下来
				NSRInfo info = new NSRInfo();
				// Reads from the map before it is cleared below, so this order must be kept.
				info.setNsrsbh((String)NstApp.mapRegister.get("nsrsbh"));
				info.setSfzhm((String)NstApp.mapRegister.get("sfzhm"));
				ConfigTools.setConfigValue(KEY, info.getNsrsbh(), false);
				
				// Becomes the session's taxpayer info, as if the user had logged in.
				NstApp.nsrInfo = info;
				// Cleared after use, so a later registration needs RegisterActivity to fill the
				// map again.
				NstApp.mapRegister = null;
				
				MaasAgent.userId = info.getNsrsbh();
				EventUtil.postEvent(SetPasswordActivity.this,"00002");
				
				Intent intent = new Intent();
				intent.setClass(SetPasswordActivity.this, MainActivity.class);
				startActivity(intent);
				// Closes the password screen once MainActivity has started.
				finish();
			}
		}
    	
    };

    /**
     * 验证密码是否有效
     * @param password
     * @param confirmPassword
     * @return
     */
    private boolean validate(String password, String confirmPassword) {
        // Checks run in order. Only the first problem is reported, and the two passwords must
        // match exactly.
        boolean valid = false;
        if (StringUtil.isEmpty(password)) {
            DialogUtil.toast(this, "请输入登录密码");
        } else if (StringUtil.isEmpty(confirmPassword)) {
            DialogUtil.toast(this, "请输入确认密码");
        } else if (!password.equals(confirmPassword)) {
            DialogUtil.toast(this, "请确认两次输入密码是否一致");
        } else {
            valid = true;
        }
        return valid;
    }

}
