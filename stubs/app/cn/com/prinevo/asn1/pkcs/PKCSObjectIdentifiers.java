// Stand-in for the PKI SDK's object identifier constants (cn.com.prinevo.asn1.pkcs); values from the published standards.
package cn.com.prinevo.asn1.pkcs;

import cn.com.prinevo.asn1.DERObjectIdentifier;

public interface PKCSObjectIdentifiers {
	// PKCS#1 (RFC 8017)
	DERObjectIdentifier rsaEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.1");
	DERObjectIdentifier md2WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.2");
	DERObjectIdentifier md5WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.4");
	DERObjectIdentifier sha1WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.5");
	// OIW sha1WithRSASignature
	DERObjectIdentifier sha1WithRSAEncryption_v1 = new DERObjectIdentifier("1.3.14.3.2.29");
	// PKCS#7 data (RFC 2315), id-ct-TSTInfo (RFC 3161)
	DERObjectIdentifier data = new DERObjectIdentifier("1.2.840.113549.1.7.1");
	DERObjectIdentifier id_ct_TSTInfo = new DERObjectIdentifier("1.2.840.113549.1.9.16.1.4");
	// PKCS#9 messageDigest 属性 (RFC 2985)
	DERObjectIdentifier pkcs_9_at_messageDigest = new DERObjectIdentifier("1.2.840.113549.1.9.4");
	// 摘要算法 (RFC 3279, RFC 5754)
	DERObjectIdentifier md2 = new DERObjectIdentifier("1.2.840.113549.2.2");
	DERObjectIdentifier md5 = new DERObjectIdentifier("1.2.840.113549.2.5");
	DERObjectIdentifier sha1 = new DERObjectIdentifier("1.3.14.3.2.26");
	DERObjectIdentifier sha224 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.4");
	DERObjectIdentifier sha256 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.1");
	DERObjectIdentifier sha384 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.2");
	DERObjectIdentifier sha512 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.3");
	// ecdsa-with-SHA1 (ANSI X9.62), dsa-with-sha1 (RFC 3279)
	DERObjectIdentifier sha1WithECEncryption = new DERObjectIdentifier("1.2.840.10045.4.1");
	DERObjectIdentifier sha1WithDSA = new DERObjectIdentifier("1.2.840.10040.4.3");
	// SM2 (GM/T 0006-2012)
	DERObjectIdentifier SM2 = new DERObjectIdentifier("1.2.156.10197.1.301");
	DERObjectIdentifier SM2_SIGN = new DERObjectIdentifier("1.2.156.10197.1.301.1");
	DERObjectIdentifier SM2_CHANGE = new DERObjectIdentifier("1.2.156.10197.1.301.2");
	DERObjectIdentifier sm2_with_sm3 = new DERObjectIdentifier("1.2.156.10197.1.501");
	// 无公开值：取自本项目自有的 UUID 弧 (ITU-T X.667, 2.25)
	DERObjectIdentifier pla_with_ecc1_sign = new DERObjectIdentifier("2.25.121106584580526884603886185564088353860.1");
	DERObjectIdentifier pla_with_ecc2_sign = new DERObjectIdentifier("2.25.121106584580526884603886185564088353860.2");
	DERObjectIdentifier pla_with_ecc3_sign = new DERObjectIdentifier("2.25.121106584580526884603886185564088353860.3");
}
