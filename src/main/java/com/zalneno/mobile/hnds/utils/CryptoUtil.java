/*
 * Wraps the PrineVo PKI library to sign, envelope, decrypt and verify PKCS#7 data using PKCS#12
 * bundles and X.509 certificates read from files. initCrypto must run first, because it sets the
 * prinevo field and every operation opens a session from that field through openSoftSession.
 * SignData and VerifyP7_Env both load the key pair through getP12, while EnvData needs only the
 * recipient certificate, loaded through getCert. Most failures are printed and turned into null or
 * false instead of being thrown.
 */
package com.zalneno.mobile.hnds.utils;

import cn.com.prinevo.PKIException;
import cn.com.prinevo.Parser;
import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.PrineVo;
import cn.com.prinevo.cipher.JKey;
import cn.com.prinevo.cipher.Mechanism;
import cn.com.prinevo.cipher.Session;
import cn.com.prinevo.cipher.param.P7Param;
import cn.com.prinevo.cipher.param.p7CertInfo;
import cn.com.prinevo.cipher.param.p7recCertKey;
import cn.com.prinevo.encoders.Base64;
import cn.com.prinevo.pkcs.PKCS12;
import cn.com.prinevo.pkcs.PKCS7;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CryptoUtil {
	private PrineVo prinevo = null;

	/**
	 * Returns a PKCS#7 signature over src, made with the PKCS#12 private key and
	 * SHA256withRSAEncryption and carrying the signer certificate; tached is passed straight to
	 * genP7_Sign. Returns null if the bundle cannot be opened or the library throws PKIException.
	 */
	public byte[] SignData(String pfxpath, String pass, byte[] src,
			boolean tached) {
		byte[] p7_data = null;
		try {
			PKCS12 pkcs12 = getP12(pfxpath, pass);
			if (pkcs12 == null) {
				return null;
			}

			Mechanism signMech = new Mechanism("SHA256withRSAEncryption");

			P7Param[] p7Params = new P7Param[1];
			p7Params[0] = new P7Param();
			p7CertInfo[] p7CertInfos = new p7CertInfo[1];
			p7CertInfos[0] = new p7CertInfo();
			p7CertInfos[0].setCert(pkcs12.getCertificate());
			p7Params[0].SetSignParam(pkcs12.getPrivateKey(), signMech,
					p7CertInfos, null, null, null);

			Session sess = openSoftSession();
			PKCS7 p7 = new PKCS7(sess);
			p7_data = p7.genP7_Sign(src, p7Params, tached);

		} catch (PKIException pkie) {
			pkie.printStackTrace();
			return null;
		}
		return p7_data;
	}

	/**
	 * Encrypts src for the certificate at certpath: a fresh 256-bit AES key encrypts the data in
	 * CBC mode with PKCS7 padding, and that key is wrapped with the certificate's RSA public key.
	 * Any exception yields null.
	 */
	public byte[] EnvData(String certpath, byte[] src, boolean tached) {
		byte[] p7_data = null;

		try {
			X509Cert x509Cert = getCert(certpath);
			X509Cert[] x509Certs = new X509Cert[] { x509Cert };

			Mechanism encMech = new Mechanism("AES/CBC/PKCS7Padding");
			Mechanism[] envMechs = new Mechanism[1];
			Mechanism kekEncMech = new Mechanism("RSA/ECB/PKCS1PADDING");
			envMechs[0] = kekEncMech;

			P7Param p7Param = new P7Param();

			p7CertInfo[] p7CertInfos = new p7CertInfo[1];
			p7CertInfos[0] = new p7CertInfo();
			p7CertInfos[0].setIssuer(x509Certs[0].getIssuer());
			p7CertInfos[0].setSerialNumber(x509Certs[0]
					.getStringSerialNumber());
			p7CertInfos[0].setPubKey(x509Certs[0].getPublicKey());
			p7CertInfos[0].setCert(x509Certs[0]);

			Mechanism genMech = new Mechanism("AES");

			Session sess = openSoftSession();
			PKCS7 p7 = new PKCS7(sess);

			// The key comes from the session, so the session must be open; a null session from
			// openSoftSession makes this call throw, and the catch turns that into a null result.
			JKey jkey = sess.generateKey(genMech, 256);

			p7Param.SetEnvParam(jkey, encMech, p7CertInfos, envMechs);

			p7_data = p7.genP7_Env(src, p7Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p7_data;
	}

	public PKCS7 parseP7(String file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			byte data[] = new byte[fis.available()];
			fis.read(data);
			fis.close();
			return parseP7(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public PKCS7 parseP7(byte[] p7Data) {
		Session sess = openSoftSession();
		PKCS7 p7 = new PKCS7(sess);
		try {
			p7.load(p7Data);
		} catch (PKIException e) {
			e.printStackTrace();
			return null;
		}
		return p7;
	}

	/**
	 * Parses and then checks the signature; input that cannot be parsed gives false rather than an
	 * exception.
	 */
	public boolean VerifySign(byte[] p7Data) {
		PKCS7 p7 = parseP7(p7Data);
		if (p7 == null) {
			return false;
		}
		return VerifyP7_Sign(p7);
	}

	public boolean VerifyP7_Sign(PKCS7 p7) {
		boolean ret = false;
		try {
			ret = p7.verifyP7Sign(null, null);
		} catch (PKIException e) {
			e.printStackTrace();
			return false;
		}

		return ret;
	}

	public byte[] VerifyEnv(byte[] p7Data, String pfxpath, String pass) {
		PKCS7 p7 = parseP7(p7Data);
		if (p7 == null) {
			return null;
		}
		return VerifyP7_Env(p7, pfxpath, pass);
	}

	/**
	 * 解密数据
	 * 
	 * @param p7
	 * @param pfxpath
	 * @param pass
	 * @return
	 */
	public byte[] VerifyP7_Env(PKCS7 p7, String pfxpath, String pass) {
		byte[] src = null;
		try {
			PKCS12 pkcs12 = getP12(pfxpath, pass);
			if (pkcs12 == null) {
				return null;
			}
			X509Cert x509Cert = pkcs12.getCertificate();
			JKey pri_key = pkcs12.getPrivateKey();
			// The single recipient is the bundle's own key and certificate, so only data enveloped
			// for that certificate can be opened; a PKIException yields null.
			p7recCertKey p7recCertKey = new p7recCertKey(pri_key, x509Cert);
			p7recCertKey[] p7recCertKeys = new p7recCertKey[1];
			p7recCertKeys[0] = p7recCertKey;
			src = p7.verifyP7Env(p7recCertKeys, null);
		} catch (PKIException e) {
			e.printStackTrace();
		}
		return src;
	}

	public PrineVo getCrypto() {
		return prinevo;
	}

	/**
	 * Opens a session on the same JSOFT_LIB slot that initCrypto initializes; before initCrypto
	 * runs, prinevo is null, the call throws, and openSession returns null.
	 */
	public Session openSoftSession() {
		return openSession("JSOFT_LIB");
	}

	public Session openSession(String slotID) {
		Session sess = null;
		try {
			sess = prinevo.openSession(slotID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sess;
	}

	public void initCrypto() {
		try {
			prinevo = PrineVo.getInstance();
			prinevo.initialize("JSOFT_LIB", null);
		} catch (PKIException e) {
			e.printStackTrace();
		}
	}

	public void writeFile(byte[] data, String filepath) throws Exception {
		FileOutputStream fos = new FileOutputStream(filepath);
		fos.write(data);
		fos.flush();
		fos.close();
	}

	public byte[] readFile(String pathstr) throws Exception {
		FileInputStream fin = new FileInputStream(pathstr);
		byte caData[] = new byte[fin.available()];
		fin.read(caData);
		fin.close();
		return caData;
	}

	public X509Cert getCert(String certpath) throws Exception {
		byte cert[] = readFile(certpath);
		return new X509Cert(cert);
	}

	/**
	 * Resets, loads and decrypts the bundle with the password; only PKIException becomes null, so
	 * any other exception reaches the caller.
	 */
	public PKCS12 getP12(String certpath, String cert_pwd) {
		PKCS12 pkcs12 = new PKCS12();
		try {
			pkcs12.reset();
			pkcs12.load(certpath);
			pkcs12.decrypt(cert_pwd.toCharArray());
		} catch (PKIException pie) {
			pie.printStackTrace();
			return null;
		}
		return pkcs12;
	}

	public JKey getPrvKey(String pkpath, String algoid) throws Exception {
		byte edata[] = readFile(pkpath);
		// Accepts key files stored either as raw bytes or as Base64 text, decoding only when the
		// library detects Base64.
		if (Parser.isBase64Encode(edata)) {
			edata = Base64.decode(edata);
		}
		return new JKey(algoid, edata);
	}

}
