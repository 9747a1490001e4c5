// Stand-in for the KOAL SSL VPN client's service (koal.ssl): opens the chosen .pfx with the PIN and reports by broadcast.
package koal.ssl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalneno.mobile.hnds.utils.Constants;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Nothing is set up beyond the certificate check: start succeeds only when the .pfx opens with the
 * PIN and holds a key entry, whose subject getCertInfo(3) then returns; setTFModel, setPin's save
 * flag and upgrade have no effect.
 */
public class AutoService extends Service {
	public static final String ACTION_SERVICE = "koal.ssl.vpn.service";
	public static final String ACTION_STARTSERVER_SUCCESS = "koal.ssl.broadcast.startserver.success";
	public static final String ACTION_STARTSERVER_FAILURE = "koal.ssl.broadcast.startserver.failure";
	public static final String ACTION_STOPSERVER_SUCCESS = "koal.ssl.broadcast.stopserver.success";

	private boolean started = false;
	private String tfModel;
	private String curCert;
	private String pin;
	private String subject;

	private final IAutoService.Stub binder = new IAutoService.Stub() {

		@Override
		public boolean isStarted() {
			return started;
		}

		@Override
		public void setTFModel(String model) {
			tfModel = model;
		}

		@Override
		public void setCurCert(String certName) {
			curCert = certName;
		}

		@Override
		public void setPin(String p, boolean save) {
			pin = p;
		}

		/** 用 PIN 打开证书目录下的当前证书，广播启动成功或失败 */
		@Override
		public void start() {
			try {
				KeyStore ks = KeyStore.getInstance("PKCS12");
				FileInputStream in = new FileInputStream(Constants.SSLStoPath + curCert);
				try {
					ks.load(in, pin.toCharArray());
				} finally {
					in.close();
				}
				for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
					String alias = e.nextElement();
					if (ks.isKeyEntry(alias)) {
						subject = ((X509Certificate) ks.getCertificate(alias)).getSubjectX500Principal().getName();
						started = true;
						break;
					}
				}
			} catch (Exception e) {
				started = false;
			}
			sendBroadcast(new Intent(started ? ACTION_STARTSERVER_SUCCESS : ACTION_STARTSERVER_FAILURE));
		}

		@Override
		public void stop() {
			started = false;
			sendBroadcast(new Intent(ACTION_STOPSERVER_SUCCESS));
		}

		/** 没有新版本 */
		@Override
		public void upgrade() {
		}

		@Override
		public String getCertInfo(int type) {
			return type == 3 ? subject : null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
