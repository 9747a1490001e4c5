// Stand-in for the PKI SDK's ASN.1 OCTET STRING (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public abstract class ASN1OctetString extends DERObject {

	protected ASN1OctetString(byte[] octets) {
		super(new org.bouncycastle.asn1.DEROctetString(octets));
	}

	public byte[] getOctets() {
		return ((org.bouncycastle.asn1.ASN1OctetString) toBC()).getOctets();
	}
}
