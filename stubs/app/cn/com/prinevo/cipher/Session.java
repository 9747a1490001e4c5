// Stand-in for the PKI SDK's crypto session (cn.com.prinevo.cipher): keys and signatures through the JDK (and BouncyCastle 1.46 for DESede keys).
package cn.com.prinevo.cipher;

import cn.com.prinevo.PKIException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.KeyGenerator;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Session {
	// JDK 的 DESede 不接受 192 位长度
	private static final Provider BC = new BouncyCastleProvider();

	Session() {
	}

	public JKey generateKey(Mechanism mech, int keyLength) throws PKIException {
		try {
			KeyGenerator kg = KeyGenerator.getInstance(mech.getName(), BC);
			kg.init(keyLength);
			return new JKey(mech.getName(), kg.generateKey().getEncoded());
		} catch (Exception e) {
			throw new PKIException("8110", "产生密钥失败", e);
		}
	}

	public boolean verifySign(Mechanism mech, JKey pubKey, byte[] data, byte[] sign) throws PKIException {
		return verifySign(mech, pubKey, new ByteArrayInputStream(data), sign);
	}

	/**
	 * @param mech 如 "SHA1withRSAEncryption"（即 JDK 的 SHA1withRSA）、"SHA1withECDSA"
	 */
	public boolean verifySign(Mechanism mech, JKey pubKey, InputStream data, byte[] sign) throws PKIException {
		try {
			Signature sig = Signature.getInstance(mech.getName().replace("Encryption", ""));
			sig.initVerify((PublicKey) pubKey.getJavaKey());
			byte[] buf = new byte[4096];
			int n;
			while ((n = data.read(buf)) > 0) {
				sig.update(buf, 0, n);
			}
			return sig.verify(sign);
		} catch (Exception e) {
			throw new PKIException("8130", "验证签名失败", e);
		}
	}
}
