// Stand-in for the PKI SDK's PKCS#7 parameters (cn.com.prinevo.cipher.param): key, algorithm and certificates of one signer or of an envelope.
package cn.com.prinevo.cipher.param;

import cn.com.prinevo.cipher.JKey;
import cn.com.prinevo.cipher.Mechanism;

public class P7Param {
	private JKey key;
	private Mechanism mechanism;
	private p7CertInfo[] certInfos;

	/**
	 * 签名参数
	 * @param signKey 签名私钥
	 * @param signMech 签名算法，如 SHA1withRSAEncryption
	 * @param certInfos 签名证书（第一张为签名者证书，全部放入数据包）
	 * 后三个参数（签名属性、非签名属性、CRL）本替身不支持，传 null
	 */
	public void SetSignParam(JKey signKey, Mechanism signMech, p7CertInfo[] certInfos, Object authAttrs,
			Object unauthAttrs, Object crls) {
		this.key = signKey;
		this.mechanism = signMech;
		this.certInfos = certInfos;
	}

	/**
	 * 数字信封参数
	 * @param encKey 内容加密密钥（DESede）
	 * @param encMech 内容加密算法
	 * @param certInfos 接收者证书
	 * @param keyEncMechs 密钥加密算法，接收者证书的 RSA (PKCS#1 v1.5)
	 */
	public void SetEnvParam(JKey encKey, Mechanism encMech, p7CertInfo[] certInfos, Mechanism[] keyEncMechs) {
		this.key = encKey;
		this.mechanism = encMech;
		this.certInfos = certInfos;
	}

	public JKey getKey() {
		return key;
	}

	public Mechanism getMechanism() {
		return mechanism;
	}

	public p7CertInfo[] getCertInfos() {
		return certInfos;
	}
}
