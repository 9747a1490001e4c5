// Stand-in for the PKI SDK's ASN.1 reader (cn.com.prinevo.asn1): BouncyCastle 1.46 parses, the result is wrapped.
package cn.com.prinevo.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ASN1InputStream extends FilterInputStream {
	private final org.bouncycastle.asn1.ASN1InputStream ais;

	public ASN1InputStream(InputStream is) {
		super(is);
		ais = new org.bouncycastle.asn1.ASN1InputStream(is);
	}

	public DERObject readObject() throws IOException {
		return DERObject.wrap(ais.readObject());
	}
}
