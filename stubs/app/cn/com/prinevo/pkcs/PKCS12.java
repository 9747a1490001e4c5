// Stand-in for the PKI SDK's PKCS#12 (.pfx) reader (cn.com.prinevo.pkcs), on the JDK's KeyStore "PKCS12".
package cn.com.prinevo.pkcs;

import cn.com.prinevo.PKIException;
import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.JKey;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.util.Enumeration;

public class PKCS12 {
	private byte[] data;
	private X509Cert cert;
	private JKey priKey;

	public void reset() {
		data = null;
		cert = null;
		priKey = null;
	}

	public void load(String fileName) throws PKIException {
		try {
			data = Files.readAllBytes(Paths.get(fileName));
		} catch (Exception e) {
			throw new PKIException("8140", "读取PKCS12文件失败", e);
		}
	}

	/**
	 * 用口令打开，取第一个私钥及其证书
	 */
	public void decrypt(char[] password) throws PKIException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(data), password);
			for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
				String alias = e.nextElement();
				if (ks.isKeyEntry(alias)) {
					Key key = ks.getKey(alias, password);
					priKey = new JKey(key.getAlgorithm() + "_Private", key.getEncoded());
					cert = new X509Cert(ks.getCertificate(alias).getEncoded());
					return;
				}
			}
		} catch (Exception e) {
			throw new PKIException("8141", "解密PKCS12失败", e);
		}
		throw new PKIException("8142", "PKCS12中没有私钥");
	}

	public X509Cert getCertificate() throws PKIException {
		if (cert == null) {
			throw new PKIException("8143", "PKCS12未解密");
		}
		return cert;
	}

	public JKey getPrivateKey() throws PKIException {
		if (priKey == null) {
			throw new PKIException("8143", "PKCS12未解密");
		}
		return priKey;
	}
}
