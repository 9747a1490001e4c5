/*
 * First registration step, which collects the taxpayer id number, the ID card number and an image
 * captcha. onCreate requests a captcha image, and tapping the image fetches a new one. The
 * next-step button checks that all three fields are filled in. It then stores them, plus
 * verification info, in the static NstApp.mapRegister and opens SetPasswordActivity, which reads
 * that map. No registration request is sent from this screen.
 */
package com.zalneno.mobile.hnds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalneno.mobile.common.analysis.anotation.ActivityDesc;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ImageUtil;
import com.zalneno.mobile.common.utils.ParamUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.utils.DialogUtil;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 * 
 */
@ActivityDesc("注册页面")
public class RegisterActivity extends BaseActivity {
	private EditText etNsrsbh;//纳税人识别号码
	private EditText etSfzhm;//身份证号码
	private EditText etYzm;//验证码
	private ImageView ivYzm;
	private TitleView tvRegister;//设置标题
	private Button btnRegister;//下一步按钮
	private String thisYzm = null;//当前验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initViews();
		requestVerifyCode();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		etNsrsbh = (EditText) findViewById(R.id.etNsrsbh);
		etSfzhm = (EditText) findViewById(R.id.etSfzhm);
		etYzm = (EditText) findViewById(R.id.etYzm);
		ivYzm = (ImageView) findViewById(R.id.ivYzm);
		tvRegister = (TitleView) findViewById(R.id.tvRegister);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		tvRegister.setLeftClickListener(this);
		ivYzm.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	/**
	 * Decodes the returned bytes into the captcha bitmap. On null it only sets a fallback
	 * background, so any image shown earlier stays in place.
	 */
	LogicCallback<byte[]> veriry_callback = new LogicCallback<byte[]>() {

		@Override
		public void onComplete(byte[] result) {
			if (result != null) {
				Bitmap bitmap = ImageUtil.bytesToBitmap(result);
				ivYzm.setImageBitmap(bitmap);
			} else {
				ivYzm.setBackgroundResource(R.drawable.verify_code_not_avalible);
			}
		}
	};

	/**
	 * 请求图片验证码
	 */
	private void requestVerifyCode() {
		// The captcha request sends an empty body to NstApp.url_yzm, with empty service and method
		// names.
		Map<String, Object> body = new HashMap<String, Object>();
		LogicTask task = new LogicTask(veriry_callback, this, false);
		task.execute(new Request(NstApp.url_yzm, "", "", body, true));
	}

	/**
	 * 下一步-跳转到设置密码界面
	 * 
	 */
	private void nextStep() {
		String registerNsrsbh = etNsrsbh.getText().toString();//纳税人识别号码
		String registerSfzhm = etSfzhm.getText().toString();//身份证号码
		String loginCode = etYzm.getText().toString();//验证码

		// Validation happens before anything is stored, so an invalid form leaves mapRegister
		// untouched.
		boolean isValidate = validate(registerNsrsbh, registerSfzhm, loginCode);

		if (isValidate) {
			// Values are handed to the next screen through a static field rather than Intent
			// extras. That screen adds the passwords to the same map.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("nsrsbh", registerNsrsbh);//纳税人识别号码
			params.put("sfzhm", registerSfzhm);//身份证号码
			params.put("yzm", etYzm.getText().toString());
			// ParamUtil adds further entries to this same map before it is shared.
			ParamUtil.addVerifyInfo2Param(this, params);
			NstApp.mapRegister = params;

			Intent intent = new Intent();
			intent.setClass(this, SetPasswordActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 验证注册信息是否有效
	 * 
	 * @param registerNsrsbh
	 *            纳税人识别号码
	 * @param registerSfzhm
	 *            身份证号码
	 * @param loginCode
	 *            验证码
	 * @return 是否有效
	 */
	private boolean validate(String registerNsrsbh, String registerSfzhm,
			String loginCode) {
		// Fields are checked in order, and only the first empty one is reported by a toast.
		boolean valid = false;
		if (StringUtil.isEmpty(registerNsrsbh)) {
			DialogUtil.toast(RegisterActivity.this, "请输入纳税人识别号");
		} else if (StringUtil.isEmpty(registerSfzhm)) {
			DialogUtil.toast(RegisterActivity.this, "请输入身份证号码");
		} else if (StringUtil.isEmpty(loginCode)) {
			DialogUtil.toast(RegisterActivity.this, "请输入验证码");
		} else {
			valid = true;
		}
		return valid;
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivYzm:
			requestVerifyCode();
			break;
		case R.id.btnRegister:
			nextStep();
			break;
		default:
			break;
		}
		// Runs after the switch, so the base class still handles clicks such as the title's left
		// button.
		super.onClick(v);
	}
}
