// Stand-in for the PKI SDK's X.509 TBSCertList (cn.com.prinevo.asn1.x509), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.x509;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.DERInteger;
import cn.com.prinevo.asn1.DERObject;

public class TBSCertList extends ASN1Encodable {
	private final org.bouncycastle.asn1.x509.TBSCertList tbs;

	TBSCertList(org.bouncycastle.asn1.x509.TBSCertList tbs) {
		this.tbs = tbs;
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return tbs;
	}

	public CRLEntry[] getRevokedCertificates() {
		org.bouncycastle.asn1.x509.TBSCertList.CRLEntry[] entries = tbs.getRevokedCertificates();
		CRLEntry[] result = new CRLEntry[entries.length];
		for (int i = 0; i < entries.length; i++) {
			result[i] = new CRLEntry(entries[i]);
		}
		return result;
	}

	public static class CRLEntry extends ASN1Encodable {
		private final org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry;

		CRLEntry(org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry) {
			this.entry = entry;
		}

		protected org.bouncycastle.asn1.DEREncodable bc() {
			return entry;
		}

		public DERInteger getUserCertificate() {
			return (DERInteger) DERObject.wrap(entry.getUserCertificate());
		}
	}
}
