// Stand-in for the PKI SDK's ASN.1 SET (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class ASN1Set extends DERObject {

	ASN1Set(org.bouncycastle.asn1.ASN1Set set) {
		super(set);
	}

	public int size() {
		return ((org.bouncycastle.asn1.ASN1Set) toBC()).size();
	}

	public DEREncodable getObjectAt(int index) {
		return wrap(((org.bouncycastle.asn1.ASN1Set) toBC()).getObjectAt(index));
	}
}
