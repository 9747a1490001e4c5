// Stand-in for the PKI SDK's PKCS#7 certificate entry (cn.com.prinevo.cipher.param).
package cn.com.prinevo.cipher.param;

import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.JKey;

public class p7CertInfo {
	private X509Cert cert;
	private String issuer;
	private String serialNumber;
	private JKey pubKey;

	public void setCert(X509Cert cert) {
		this.cert = cert;
	}

	public X509Cert getCert() {
		return cert;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setPubKey(JKey pubKey) {
		this.pubKey = pubKey;
	}
}
