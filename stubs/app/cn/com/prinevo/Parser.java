// Stand-in for the PKI SDK's encoding helpers (cn.com.prinevo): Base64 checks and DER through BouncyCastle 1.46.
package cn.com.prinevo;

import cn.com.prinevo.asn1.DEREncodable;
import cn.com.prinevo.asn1.DERObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Parser {

	/** 是否全为 Base64 字符（允许换行） */
	public static boolean isBase64Encode(byte[] data) {
		for (byte b : data) {
			if (!(b >= 'A' && b <= 'Z' || b >= 'a' && b <= 'z' || b >= '0' && b <= '9'
					|| b == '+' || b == '/' || b == '=' || b == '\r' || b == '\n')) {
				return false;
			}
		}
		return data.length > 0;
	}

	/** 去掉 Base64 文本中的空白和换行 */
	public static byte[] convertBase64(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte b : data) {
			if (b != '\r' && b != '\n' && b != ' ' && b != '\t') {
				out.write(b);
			}
		}
		return out.toByteArray();
	}

	public static byte[] writeDERObj2Bytes(DEREncodable obj) throws PKIException {
		try {
			return obj.getDERObject().toBC().getEncoded("DER");
		} catch (IOException e) {
			throw new PKIException("8137", "DER编码失败", e);
		}
	}

	public static DERObject writeBytes2DERObj(byte[] data) throws PKIException {
		try {
			return DERObject.wrap(org.bouncycastle.asn1.ASN1Object.fromByteArray(data));
		} catch (IOException e) {
			throw new PKIException("8137", "使用byte构造DER对象失败", e);
		}
	}
}
