// Stand-in for the PKI SDK's ASN.1 BIT STRING (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class DERBitString extends DERObject {

	DERBitString(org.bouncycastle.asn1.DERBitString bits) {
		super(bits);
	}

	public byte[] getBytes() {
		return ((org.bouncycastle.asn1.DERBitString) toBC()).getBytes();
	}
}
