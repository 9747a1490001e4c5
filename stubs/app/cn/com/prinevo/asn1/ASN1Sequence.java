// Stand-in for the PKI SDK's ASN.1 SEQUENCE (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public abstract class ASN1Sequence extends DERObject {

	protected ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence seq) {
		super(seq);
	}

	public DEREncodable getObjectAt(int index) {
		return wrap(((org.bouncycastle.asn1.ASN1Sequence) toBC()).getObjectAt(index));
	}
}
