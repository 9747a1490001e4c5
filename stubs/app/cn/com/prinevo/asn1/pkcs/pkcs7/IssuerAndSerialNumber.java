// Stand-in for the PKI SDK's PKCS#7 IssuerAndSerialNumber (cn.com.prinevo.asn1.pkcs.pkcs7), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.pkcs.pkcs7;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.x509.X509Name;

import java.math.BigInteger;

public class IssuerAndSerialNumber extends ASN1Encodable {
	private final org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber isn;

	public IssuerAndSerialNumber(X509Name name, BigInteger serialNumber) {
		this(new org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber(
				org.bouncycastle.asn1.x509.X509Name.getInstance(name.getDERObject().toBC()), serialNumber));
	}

	IssuerAndSerialNumber(org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber isn) {
		this.isn = isn;
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return isn;
	}

	/** 按名称内容比较颁发者（与字符串编码类型无关）和序列号 */
	public boolean equals(Object o) {
		if (!(o instanceof IssuerAndSerialNumber)) {
			return false;
		}
		org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber other = ((IssuerAndSerialNumber) o).isn;
		return isn.getName().equals(other.getName())
				&& isn.getCertificateSerialNumber().getValue().equals(other.getCertificateSerialNumber().getValue());
	}

	public int hashCode() {
		return isn.getCertificateSerialNumber().getValue().hashCode();
	}
}
