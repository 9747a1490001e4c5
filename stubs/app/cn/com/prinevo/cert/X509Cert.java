// Stand-in for the PKI SDK's X.509 certificate (cn.com.prinevo.cert): the JDK parses, names print as BouncyCastle 1.46 X509Name.
package cn.com.prinevo.cert;

import cn.com.prinevo.PKIException;
import cn.com.prinevo.cipher.JKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

public class X509Cert {
	private X509Certificate cert;
	private X509CertificateStructure struct;

	public X509Cert(byte[] data) throws PKIException {
		this(new ByteArrayInputStream(data));
	}

	public X509Cert(InputStream in) throws PKIException {
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			struct = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(cert.getEncoded()));
		} catch (Exception e) {
			throw new PKIException("8160", "解析证书失败", e);
		}
	}

	public BigInteger getSerialNumber() {
		return cert.getSerialNumber();
	}

	/** 序列号的十六进制（大写）表示 */
	public String getStringSerialNumber() {
		return cert.getSerialNumber().toString(16).toUpperCase();
	}

	/** 颁发者 DN，按证书中的顺序，如 "C=CN,O=...,CN=..." */
	public String getIssuer() {
		return struct.getIssuer().toString();
	}

	/** 主题 DN，按证书中的顺序 */
	public String getSubject() {
		return struct.getSubject().toString();
	}

	public JKey getPublicKey() {
		return new JKey(cert.getPublicKey().getAlgorithm() + "_Public", cert.getPublicKey().getEncoded());
	}

	public X509Certificate getX509Certificate() {
		return cert;
	}
}
