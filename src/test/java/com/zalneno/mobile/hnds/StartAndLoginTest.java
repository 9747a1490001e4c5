/*
 * Checks launch, login, registration and the login gate under Robolectric against a TaxServer,
 * logging out before each test so that no session carries over. The login tests fill LoginActivity
 * through LoginSupport, wait on NstApp.isLogin, and use serverLog to capture what the server
 * prints to System.out, which shows which login service ran and how often. register walks
 * RegisterActivity into SetPasswordActivity, and alertText reads the message of the latest dialog
 * while it is showing. Captchas are always read back from server.captcha(), so every form that is
 * sent carries the current one.
 */
package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalneno.mobile.hnds.activity.CommonToolsActivity;
import com.zalneno.mobile.hnds.activity.HomeActivity;
import com.zalneno.mobile.hnds.activity.LoginActivity;
import com.zalneno.mobile.hnds.activity.MainActivity;
import com.zalneno.mobile.hnds.activity.RegisterActivity;
import com.zalneno.mobile.hnds.activity.SetPasswordActivity;
import com.zalneno.mobile.hnds.activity.TaxDeclareQueryActivity;
import com.zalneno.mobile.hnds.activity.TaxServiceActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.ssl.SSLDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
	/**
	 * The taxpayer used by most tests; it also names the installed .pfx file and is the key for
	 * LoginSupport.password.
	 */
	private static final String NSRSBH = "340702000000001";
	private TaxServer server;

	@Before
	public void setUp() {
		server = TaxServer.start();
		// Runs before each test, so each one starts logged out.
		LoginSupport.logout();
	}

	@Test
	public void launcherShowsThreeTabsAndTheHomeGrid() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		TabHost tabs = main.getTabHost();
		// MainActivity publishes its TabHost in NstApp.tabHost, and the test checks that it is the
		// same object.
		assertSame(tabs, NstApp.tabHost);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeActivity);
		assertSame(home.getWindow().getDecorView(), tabs.getCurrentView());
		// The home grid has eleven cells.
		assertEquals(11, ((GridView) home.findViewById(R.id.homeMainGridview)).getAdapter().getCount());

		// The radio buttons switch tabs; a tab that was shown before gets back its same activity
		// instance, as the last assertion checks.
		main.findViewById(R.id.radioTaxService).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TaxServiceActivity);
		main.findViewById(R.id.radioCommonTools).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof CommonToolsActivity);
		main.findViewById(R.id.radioHome).performClick();
		assertSame(home, main.getLocalActivityManager().getCurrentActivity());
	}

	@Test
	public void caLoginWithTheTaxpayersCertificate() {
		// no KOAL client installed: the certificate itself signs the login
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(LoginActivity.KOAL_SERVICE);
		LoginActivity login = LoginSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		LoginSupport.install(NSRSBH + ".pfx", NSRSBH);
		((EditText) login.findViewById(R.id.etPin)).setText("0000");
		((EditText) login.findViewById(R.id.etPassword)).setText(LoginSupport.password(NSRSBH));
		((EditText) login.findViewById(R.id.etYzm)).setText(server.captcha());
		// With PIN 0000 the certificate cannot be read, and the screen reports that in a toast.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("PIN码输入错误，不能解析证书！", ShadowToast.getTextOfLatestToast());

		String log = serverLog(() -> {
			LoginSupport.submit(login, NSRSBH, LoginSupport.password(NSRSBH));
			await(() -> NstApp.isLogin);
		});
		// The certificate path calls login_ca, and the server answers 2000.
		assertTrue(log.contains("NsrService.login_ca -> 2000"));
		assertEquals(NSRSBH, NstApp.nsrInfo.getNsrsbh());
		assertEquals("铜陵市金桥贸易有限公司", NstApp.nsrInfo.getNsrmc());
		assertTrue(NstApp.isSessionValidate);
	}

	@Test
	public void wrongPasswordGetsTheServersMessageAndANewCaptcha() {
		LoginActivity login = LoginSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Kept so the test can wait below for the server to issue a different captcha after the
		// failed attempt.
		String captcha = server.captcha();
		LoginSupport.submit(login, NSRSBH, "wrong");
		await(() -> "密码错误".equals(alertText()));
		await(() -> !captcha.equals(server.captcha()));
		assertFalse(NstApp.isLogin);
		assertFalse(login.isFinishing());

		// the second tap logs in once, through the running secure service
		String log = serverLog(() -> {
			LoginSupport.submit(login, NSRSBH, LoginSupport.password(NSRSBH));
			await(() -> NstApp.isLogin);
			TestSupport.settle();
		});
		// Counts occurrences of "NsrService.login", which also matches login_ca, so exactly one
		// login call of either kind is allowed for the tap.
		assertEquals(1, log.split("NsrService.login").length - 1);
	}

	@Test
	public void registrationOpensMain() {
		// A matching pair of taxpayer id and ID card number: registration opens MainActivity and
		// stores the taxpayer, but does not log in.
		SetPasswordActivity setPassword = register("340721000000004", "34072119900707456X");
		Intent next = Shadows.shadowOf(setPassword).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("340721000000004", NstApp.nsrInfo.getNsrsbh());
		assertFalse(NstApp.isLogin);
	}

	@Test
	public void wrongPairIsRefused() {
		// The ID card number does not match the taxpayer, so the server's alert shows and no
		// screen opens.
		SetPasswordActivity setPassword = register("340702000000001", "340721199007074560");
		assertEquals("纳税人识别号与身份证号码不匹配", alertText());
		assertNull(Shadows.shadowOf(setPassword).getNextStartedActivity());
	}

	@Test
	public void loginGateOpensItsTargetAfterLogin() {
		TaxServiceActivity tax = Robolectric.buildActivity(TaxServiceActivity.class).setup().get();
		GridView grid = (GridView) tax.findViewById(R.id.taxserviceGridview);
		// Cell 5 needs a login: LoginActivity opens with the target screen's class in
		// targetActivity, and that screen opens after a successful login.
		grid.performItemClick(grid, 5, 5);
		Intent intent = Shadows.shadowOf(tax).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TaxDeclareQueryActivity.class, intent.getSerializableExtra("targetActivity"));

		LoginActivity login = LoginSupport.open(intent);
		LoginSupport.submit(login, NSRSBH, LoginSupport.password(NSRSBH));
		await(() -> NstApp.isLogin);
		assertEquals(TaxDeclareQueryActivity.class.getName(),
				Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void koalServiceLogsInWithTheCertificateItOpened() {
		LoginActivity login = LoginSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		String log = serverLog(() -> {
			LoginSupport.submit(login, NSRSBH, LoginSupport.password(NSRSBH));
			await(() -> NstApp.isLogin);
			TestSupport.settle();
		});
		// one login for the tap: the KOAL client's, with the .pfx the folder holds
		assertTrue(log.contains("NsrService.login -> 2000"));
		// No login_ca appears, so the certificate path did not run while the KOAL service was
		// reachable.
		assertFalse(log.contains("login_ca"));
	}

	@Test
	public void caLinkShowsTheCertificatePage() throws Exception {
		LoginActivity login = LoginSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.tvCa).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SSLDialog && dialog.isShowing());
		String url = Shadows.shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL is server_base_url plus "ca.html"; a real HTTP request to it must get 200 from
		// the test server.
		assertEquals(login.getString(R.string.server_base_url) + "ca.html", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	/** Fills RegisterActivity, follows it to SetPasswordActivity and sends the registration. */
	private SetPasswordActivity register(String nsrsbh, String sfzhm) {
		// RegisterActivity fetches a fresh captcha when it is created, so the test waits for it to
		// change before typing it in.
		String before = server.captcha();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		await(() -> !server.captcha().equals(before));
		TestSupport.settle();
		((EditText) register.findViewById(R.id.etNsrsbh)).setText(nsrsbh);
		((EditText) register.findViewById(R.id.etSfzhm)).setText(sfzhm);
		((EditText) register.findViewById(R.id.etYzm)).setText(server.captcha());
		register.findViewById(R.id.btnRegister).performClick();
		Intent next = Shadows.shadowOf(register).getNextStartedActivity();
		SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
		((EditText) setPassword.findViewById(R.id.etPassword)).setText("123456");
		((EditText) setPassword.findViewById(R.id.etConfirmPassword)).setText("123456");
		setPassword.findViewById(R.id.btnSetPassword).performClick();
		// Ends on either outcome: an alert for a refusal, or the screen finishing after success.
		await(() -> alertText() != null || setPassword.isFinishing());
		return setPassword;
	}

	/** What the server printed while the steps ran. */
	private static String serverLog(Runnable steps) {
		// System.out is swapped for a buffer with autoflush and restored in finally, so a failing
		// step still gives the console back.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			steps.run();
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}

	private static String alertText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvDlgMsg);
		// Null when there is no dialog, when it has no tvDlgMsg, or when it is no longer showing.
		return msg == null || !dialog.isShowing() ? null : msg.getText().toString();
	}
}
