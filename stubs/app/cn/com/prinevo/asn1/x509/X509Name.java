// Stand-in for the PKI SDK's X.509 distinguished name (cn.com.prinevo.asn1.x509), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.x509;

import cn.com.prinevo.asn1.ASN1Encodable;

public class X509Name extends ASN1Encodable {
	private final org.bouncycastle.asn1.x509.X509Name name;

	public X509Name(String dirName) {
		this(new org.bouncycastle.asn1.x509.X509Name(dirName));
	}

	X509Name(org.bouncycastle.asn1.x509.X509Name name) {
		this.name = name;
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return name;
	}

	public String toString() {
		return name.toString();
	}
}
