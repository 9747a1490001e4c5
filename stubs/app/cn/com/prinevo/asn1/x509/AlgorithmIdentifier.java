// Stand-in for the PKI SDK's X.509 AlgorithmIdentifier (cn.com.prinevo.asn1.x509), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.x509;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.DERObject;
import cn.com.prinevo.asn1.DERObjectIdentifier;

public class AlgorithmIdentifier extends ASN1Encodable {
	private final org.bouncycastle.asn1.x509.AlgorithmIdentifier alg;

	private AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier alg) {
		this.alg = alg;
	}

	public static AlgorithmIdentifier getInstance(Object obj) {
		return new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(DERObject.unwrap(obj)));
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return alg;
	}

	public DERObjectIdentifier getObjectId() {
		return new DERObjectIdentifier(alg.getObjectId().getId());
	}
}
