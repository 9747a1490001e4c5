// Stand-in for the PKI SDK's X.509 Time (cn.com.prinevo.asn1.x509), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.x509;

import cn.com.prinevo.asn1.ASN1Encodable;

import java.util.Date;

public class Time extends ASN1Encodable {
	private final org.bouncycastle.asn1.x509.Time time;

	Time(org.bouncycastle.asn1.x509.Time time) {
		this.time = time;
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return time;
	}

	public Date getDate() {
		return time.getDate();
	}
}
