// Stand-in for the PKI SDK's ASN.1 encodable interface (cn.com.prinevo.asn1); the encoding is BouncyCastle 1.46's.
package cn.com.prinevo.asn1;

public interface DEREncodable {
	DERObject getDERObject();
}
