// Stand-in for the PKI SDK's DER SEQUENCE (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class DERSequence extends ASN1Sequence {

	public DERSequence(ASN1EncodableVector v) {
		super(new org.bouncycastle.asn1.DERSequence(v.toBC()));
	}

	DERSequence(org.bouncycastle.asn1.ASN1Sequence seq) {
		super(seq);
	}
}
