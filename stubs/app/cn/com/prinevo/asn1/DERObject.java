// Stand-in for the PKI SDK's ASN.1 primitive object (cn.com.prinevo.asn1), wrapping a BouncyCastle 1.46 DERObject.
package cn.com.prinevo.asn1;

public class DERObject extends ASN1Encodable {
	private final org.bouncycastle.asn1.DERObject obj;

	protected DERObject(org.bouncycastle.asn1.DEREncodable obj) {
		this.obj = obj.getDERObject();
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return obj;
	}

	public DERObject getDERObject() {
		return this;
	}

	/** 对应的 BouncyCastle 对象 */
	public org.bouncycastle.asn1.DERObject toBC() {
		return obj;
	}

	/** BouncyCastle 对象转为本包的对应类型 */
	public static DERObject wrap(org.bouncycastle.asn1.DEREncodable e) {
		if (e == null) {
			return null;
		}
		org.bouncycastle.asn1.DERObject o = e.getDERObject();
		if (o instanceof org.bouncycastle.asn1.ASN1Sequence) {
			return new DERSequence((org.bouncycastle.asn1.ASN1Sequence) o);
		} else if (o instanceof org.bouncycastle.asn1.ASN1Set) {
			return new ASN1Set((org.bouncycastle.asn1.ASN1Set) o);
		} else if (o instanceof org.bouncycastle.asn1.ASN1OctetString) {
			return new DEROctetString(((org.bouncycastle.asn1.ASN1OctetString) o).getOctets());
		} else if (o instanceof org.bouncycastle.asn1.DERInteger) {
			return new DERInteger(((org.bouncycastle.asn1.DERInteger) o).getValue());
		} else if (o instanceof org.bouncycastle.asn1.DERBitString) {
			return new DERBitString((org.bouncycastle.asn1.DERBitString) o);
		} else if (o instanceof org.bouncycastle.asn1.DERObjectIdentifier) {
			return new DERObjectIdentifier(((org.bouncycastle.asn1.DERObjectIdentifier) o).getId());
		}
		return new DERObject(o);
	}

	/** 本包对象转为 BouncyCastle 对象，其它对象原样返回 */
	public static Object unwrap(Object o) {
		return o instanceof DEREncodable ? ((DEREncodable) o).getDERObject().toBC() : o;
	}
}
