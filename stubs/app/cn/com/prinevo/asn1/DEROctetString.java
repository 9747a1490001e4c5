// Stand-in for the PKI SDK's DER OCTET STRING (cn.com.prinevo.asn1), on BouncyCastle 1.46.
package cn.com.prinevo.asn1;

public class DEROctetString extends ASN1OctetString {

	public DEROctetString(byte[] octets) {
		super(octets);
	}
}
