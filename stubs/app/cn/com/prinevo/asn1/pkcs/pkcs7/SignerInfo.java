// Stand-in for the PKI SDK's PKCS#7 SignerInfo (cn.com.prinevo.asn1.pkcs.pkcs7), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.pkcs.pkcs7;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.ASN1OctetString;
import cn.com.prinevo.asn1.ASN1Set;
import cn.com.prinevo.asn1.DERObject;
import cn.com.prinevo.asn1.x509.AlgorithmIdentifier;

public class SignerInfo extends ASN1Encodable {
	private final org.bouncycastle.asn1.pkcs.SignerInfo si;

	private SignerInfo(org.bouncycastle.asn1.pkcs.SignerInfo si) {
		this.si = si;
	}

	public static SignerInfo getInstance(Object obj) {
		return new SignerInfo(org.bouncycastle.asn1.pkcs.SignerInfo.getInstance(DERObject.unwrap(obj)));
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return si;
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return new IssuerAndSerialNumber(si.getIssuerAndSerialNumber());
	}

	public AlgorithmIdentifier getDigestAlgorithm() {
		return AlgorithmIdentifier.getInstance(si.getDigestAlgorithm());
	}

	/** 签名属性，没有时为 null */
	public ASN1Set getAuthenticatedAttributes() {
		return (ASN1Set) DERObject.wrap(si.getAuthenticatedAttributes());
	}

	public AlgorithmIdentifier getDigestEncryptionAlgorithm() {
		return AlgorithmIdentifier.getInstance(si.getDigestEncryptionAlgorithm());
	}

	public ASN1OctetString getEncryptedDigest() {
		return (ASN1OctetString) DERObject.wrap(si.getEncryptedDigest());
	}
}
