// Stand-in for the PKI SDK's ASN.1 element list (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class ASN1EncodableVector {
	private final org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();

	public void add(DEREncodable obj) {
		v.add(obj.getDERObject().toBC());
	}

	org.bouncycastle.asn1.ASN1EncodableVector toBC() {
		return v;
	}
}
