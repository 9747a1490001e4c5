// Stand-in for the PKI SDK's ASN.1 OBJECT IDENTIFIER (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class DERObjectIdentifier extends DERObject {

	public DERObjectIdentifier(String id) {
		super(new org.bouncycastle.asn1.DERObjectIdentifier(id));
	}

	public String getId() {
		return ((org.bouncycastle.asn1.DERObjectIdentifier) toBC()).getId();
	}
}
