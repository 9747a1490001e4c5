// Stand-in for the PKI SDK's PKCS#7 SignedData (cn.com.prinevo.asn1.pkcs.pkcs7), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.pkcs.pkcs7;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.ASN1Set;
import cn.com.prinevo.asn1.DERObject;

public class SignedData extends ASN1Encodable {
	private final org.bouncycastle.asn1.pkcs.SignedData sd;

	private SignedData(org.bouncycastle.asn1.pkcs.SignedData sd) {
		this.sd = sd;
	}

	public static SignedData getInstance(Object obj) {
		return new SignedData(org.bouncycastle.asn1.pkcs.SignedData.getInstance(DERObject.unwrap(obj)));
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return sd;
	}

	public ContentInfo getContentInfo() {
		return new ContentInfo(sd.getContentInfo());
	}

	public ASN1Set getSignerInfos() {
		return (ASN1Set) DERObject.wrap(sd.getSignerInfos());
	}
}
