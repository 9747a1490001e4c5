// Stand-in for the PKI SDK's X.509 CertificateList (CRL) (cn.com.prinevo.asn1.x509), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.x509;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.ASN1Sequence;
import cn.com.prinevo.asn1.DERBitString;
import cn.com.prinevo.asn1.DERObject;

public class CertificateList extends ASN1Encodable {
	private final org.bouncycastle.asn1.x509.CertificateList crl;

	public CertificateList(ASN1Sequence seq) {
		crl = org.bouncycastle.asn1.x509.CertificateList.getInstance(seq.toBC());
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return crl;
	}

	public TBSCertList getTBSCertList() {
		return new TBSCertList(crl.getTBSCertList());
	}

	public int getVersion() {
		return crl.getVersion();
	}

	public X509Name getIssuer() {
		return new X509Name(crl.getIssuer());
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return AlgorithmIdentifier.getInstance(crl.getSignatureAlgorithm());
	}

	public Time getThisUpdate() {
		return new Time(crl.getThisUpdate());
	}

	public Time getNextUpdate() {
		return crl.getNextUpdate() == null ? null : new Time(crl.getNextUpdate());
	}

	public DERBitString getSignature() {
		return (DERBitString) DERObject.wrap(crl.getSignature());
	}
}
