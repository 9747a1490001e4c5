// Stand-in for the PKI SDK's SM2 key encoder (cn.com.prinevo): X.509 SubjectPublicKeyInfo and RFC 5915 ECPrivateKey via BouncyCastle 1.46.
package cn.com.prinevo;

import cn.com.prinevo.asn1.pkcs.PKCSObjectIdentifiers;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public class ECDSAParser {

	/**
	 * 公钥 X||Y 转为 SubjectPublicKeyInfo
	 * @param xy 公钥坐标 X||Y
	 * @param param 曲线参数的 DER 编码，null 为 SM2 曲线
	 */
	public static byte[] customData2SoftPublicKey(byte[] xy, byte[] param) throws PKIException {
		try {
			DEREncodable curve = param == null ? PKCSObjectIdentifiers.SM2.toBC() : ASN1Object.fromByteArray(param);
			return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, curve), point(xy)).getEncoded("DER");
		} catch (IOException e) {
			throw new PKIException("8137", "SM2公钥编码失败", e);
		}
	}

	/**
	 * 私钥 d 与公钥 X||Y 转为 ECPrivateKey (RFC 5915)
	 */
	public static byte[] customData2SoftECPrivKey(byte[] xy, byte[] d) throws PKIException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERInteger(BigInteger.ONE));
		v.add(new DEROctetString(d));
		v.add(new DERTaggedObject(true, 0, PKCSObjectIdentifiers.SM2.toBC()));
		v.add(new DERTaggedObject(true, 1, new DERBitString(point(xy))));
		try {
			return new DERSequence(v).getEncoded("DER");
		} catch (IOException e) {
			throw new PKIException("8137", "SM2私钥编码失败", e);
		}
	}

	// 未压缩点 04||X||Y
	private static byte[] point(byte[] xy) {
		byte[] p = new byte[xy.length + 1];
		p[0] = 0x04;
		System.arraycopy(xy, 0, p, 1, xy.length);
		return p;
	}
}
