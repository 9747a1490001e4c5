// Stand-in for the PKI SDK's ASN.1 base class (cn.com.prinevo.asn1): holds the BouncyCastle 1.46 object that encodes it.
package cn.com.prinevo.asn1;

public abstract class ASN1Encodable implements DEREncodable {

	/** 实际编码的 BouncyCastle 对象 */
	protected abstract org.bouncycastle.asn1.DEREncodable bc();

	public DERObject getDERObject() {
		return DERObject.wrap(bc());
	}

	public boolean equals(Object o) {
		return o instanceof ASN1Encodable && bc().getDERObject().equals(((ASN1Encodable) o).bc().getDERObject());
	}

	public int hashCode() {
		return bc().getDERObject().hashCode();
	}
}
