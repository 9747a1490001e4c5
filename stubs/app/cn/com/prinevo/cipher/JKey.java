// Stand-in for the PKI SDK's key holder (cn.com.prinevo.cipher): key type and encoded key; the JDK rebuilds the key.
package cn.com.prinevo.cipher;

import cn.com.prinevo.PKIException;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.SecretKeySpec;

public class JKey {
	private String keyType;
	private byte[] key;

	/**
	 * @param keyType 如 "RSA_Public"（X.509 编码）、"RSA_Private"（PKCS#8 编码）、"DESede"（原始密钥）
	 * @param key 密钥编码
	 */
	public JKey(String keyType, byte[] key) {
		this.keyType = keyType;
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}

	/** 转为 JDK 的密钥对象 */
	public Key getJavaKey() throws PKIException {
		try {
			if (keyType.endsWith("_Private")) {
				return KeyFactory.getInstance(keyType.substring(0, keyType.indexOf('_'))).generatePrivate(new PKCS8EncodedKeySpec(key));
			} else if (keyType.endsWith("_Public")) {
				return KeyFactory.getInstance(keyType.substring(0, keyType.indexOf('_'))).generatePublic(new X509EncodedKeySpec(key));
			}
			return new SecretKeySpec(key, keyType);
		} catch (Exception e) {
			throw new PKIException("8120", "不支持的密钥: " + keyType, e);
		}
	}
}
