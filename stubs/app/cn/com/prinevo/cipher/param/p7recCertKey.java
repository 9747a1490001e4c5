// Stand-in for the PKI SDK's envelope recipient (cn.com.prinevo.cipher.param): private key and certificate.
package cn.com.prinevo.cipher.param;

import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.JKey;

public class p7recCertKey {
	private JKey priKey;
	private X509Cert cert;

	public p7recCertKey(JKey priKey, X509Cert cert) {
		this.priKey = priKey;
		this.cert = cert;
	}

	public JKey getPriKey() {
		return priKey;
	}

	public X509Cert getCert() {
		return cert;
	}
}
