// Stand-in for the PKI SDK's ASN.1 INTEGER (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

import java.math.BigInteger;

public class DERInteger extends DERObject {

	public DERInteger(BigInteger value) {
		super(new org.bouncycastle.asn1.DERInteger(value));
	}

	public BigInteger getValue() {
		return ((org.bouncycastle.asn1.DERInteger) toBC()).getValue();
	}
}
