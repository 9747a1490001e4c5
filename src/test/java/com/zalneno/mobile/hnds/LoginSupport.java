package com.zalneno.mobile.hnds;

import static com.zalneno.mobile.hnds.TestSupport.await;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalneno.mobile.hnds.activity.LoginActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.server.TaxServer;
import com.zalneno.mobile.hnds.utils.CommonConstants;
import com.zalneno.mobile.hnds.utils.Constants;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.security.auth.x500.X500Principal;

import koal.ssl.AutoService;

/**
 * Logs a seed taxpayer in through LoginActivity's own views, with a certificate made for that taxpayer:
 * a .pfx (RSA 2048, subject "CN=name, O=nsrsbh, ST=Anhui, C=CN", serial = the seed's ca_id) under Constants.SSLStoPath,
 * beside the other files such a folder holds.
 */
public final class LoginSupport {
	public static final String PIN = "1234";
	/** Clear passwords tried against the seed's MD5 values. */
	private static final String[] PASSWORDS = { "123456", "abc123", "888888" };
	private static final Map<String, byte[]> PFX = new HashMap<String, byte[]>();

	private LoginSupport() {
	}

	/** Logs the taxpayer in (after logout()) and waits until NstApp.isLogin. */
	public static void login(String nsrsbh) {
		logout();
		submit(open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), nsrsbh, password(nsrsbh));
		await(() -> NstApp.isLogin);
	}

	/** Clean state: nobody logged in, no session cookie. */
	public static void logout() {
		NstApp.isLogin = false;
		NstApp.isSessionValidate = false;
		NstApp.nsrInfo = null;
		CommonConstants.userCookieStr = null;
	}

	/** Starts LoginActivity with the intent and waits for its captcha. */
	public static LoginActivity open(Intent intent) {
		String before = TaxServer.start().captcha();
		// the KOAL client (package koal.ssl) is installed: LoginActivity binds its stand-in service
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(LoginActivity.KOAL_SERVICE).setPackage("koal.ssl"), new ComponentName("koal.ssl", AutoService.class.getName()),
				Robolectric.buildService(AutoService.class).create().get().onBind(null));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		await(() -> !Objects.equals(before, TaxServer.start().captcha()));
		TestSupport.settle();
		return login;
	}

	/** Puts only this taxpayer's certificate in the folder, types PIN, password and the captcha, taps login. */
	public static void submit(Activity login, String nsrsbh, String password) {
		install(nsrsbh + ".pfx", nsrsbh);
		((EditText) login.findViewById(R.id.etPin)).setText(PIN);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		((EditText) login.findViewById(R.id.etYzm)).setText(TaxServer.start().captcha());
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Makes (once) the taxpayer's .pfx and writes it into Constants.SSLStoPath, whose other files are a root certificate and a setting. */
	public static void install(String fileName, String nsrsbh) {
		try {
			File dir = new File(Constants.SSLStoPath);
			dir.mkdirs();
			for (File f : dir.listFiles()) {
				f.delete();
			}
			if (!PFX.containsKey(nsrsbh)) {
				JsonObject tp = taxpayer(nsrsbh);
				KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
				kpg.initialize(2048);
				KeyPair kp = kpg.generateKeyPair();
				X500Principal dn = new X500Principal("CN=" + tp.get("nsrmc").getAsString() + ", O=" + nsrsbh + ", ST=Anhui, C=CN");
				X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
				gen.setSerialNumber(new BigInteger(tp.get("ca_id").getAsString()));
				gen.setIssuerDN(dn);
				gen.setSubjectDN(dn);
				gen.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
				gen.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86400000L));
				gen.setPublicKey(kp.getPublic());
				gen.setSignatureAlgorithm("SHA1withRSA");
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(null, null);
				ks.setKeyEntry("key", kp.getPrivate(), PIN.toCharArray(), new Certificate[] { gen.generate(kp.getPrivate()) });
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ks.store(out, PIN.toCharArray());
				PFX.put(nsrsbh, out.toByteArray());
			}
			Files.write(new File(dir, fileName).toPath(), PFX.get(nsrsbh));
			Files.write(new File(dir, "root.cer").toPath(), new byte[] { 0x30 });
			Files.write(new File(dir, "koal.cfg").toPath(), new byte[] { '#' });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The clear password whose MD5 the seed keeps for the taxpayer. */
	public static String password(String nsrsbh) {
		try {
			String md5 = taxpayer(nsrsbh).get("password").getAsString();
			for (String p : PASSWORDS) {
				if (String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(p.getBytes()))).equalsIgnoreCase(md5)) {
					return p;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("no known password for " + nsrsbh);
	}

	private static JsonObject taxpayer(String nsrsbh) {
		JsonObject seed = TaxServer.start().seed();
		synchronized (seed) {
			for (JsonElement e : seed.getAsJsonArray("taxpayers")) {
				if (e.getAsJsonObject().get("nsrsbh").getAsString().equals(nsrsbh)) {
					return e.getAsJsonObject();
				}
			}
		}
		throw new AssertionError("no taxpayer " + nsrsbh);
	}
}
