/*
 * Tests CryptoUtil and the prinevo PKI classes with key material built by Bouncy Castle once per
 * class. makeCertificate creates a self-signed RSA certificate and saves it both as a .cer file
 * and as a PKCS#12 .pfx protected by "123456" in a class-wide temporary folder. The signature test
 * makes PKCS#7 data with CryptoUtil and with Bouncy Castle and verifies each through
 * PKCS7SignedData; the envelope test seals to the .cer and opens with the .pfx. The CRL and SM2
 * tests check revocation lookup, CRL signature checks and DER encoding of signatures.
 */
package com.zalneno.mobile.hnds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.JKey;
import cn.com.prinevo.cipher.PrineVo;
import cn.com.prinevo.cipher.Session;
import cn.com.prinevo.cipher.softsm.SM2Result;
import cn.com.prinevo.cipher.softsm.Util;
import cn.com.prinevo.crl.X509CRL;
import cn.com.prinevo.pkcs.PKCS7SignedData;
import com.zalneno.mobile.hnds.utils.CryptoUtil;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/** Issue 10: the PKI pieces of the first commit (PKCS#7 signature, envelope, CRL, SM2 signature encoding). */
public class PkiTest {
	/**
	 * Class rule: the folder and the files written in makeCertificate last for all tests in the
	 * class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Same name as issuer and subject, so the certificate is self-signed; it also names the CRL
	 * issuer.
	 */
	private static final X500Principal DN = new X500Principal("CN=Test CA,O=Tax,C=CN");
	/**
	 * Shared state set once by makeCertificate; the tests only read it.
	 */
	private static KeyPair keys;
	private static X509Certificate cert;
	private static byte[] certDer;
	private static String cerPath, pfxPath;

	@BeforeClass
	public static void makeCertificate() throws Exception {
		keys = rsaKeys();
		X509V1CertificateGenerator g = new X509V1CertificateGenerator();
		g.setSerialNumber(BigInteger.valueOf(7));
		g.setIssuerDN(DN);
		g.setSubjectDN(DN);
		// Valid from one minute ago to one day ahead, so it is valid while the tests run.
		g.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		g.setNotAfter(new Date(System.currentTimeMillis() + 86400000));
		g.setPublicKey(keys.getPublic());
		g.setSignatureAlgorithm("SHA1withRSA");
		cert = g.generate(keys.getPrivate());
		certDer = cert.getEncoded();

		File cer = tmp.newFile("me.cer");
		Files.write(cer.toPath(), certDer);
		cerPath = cer.getPath();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// This password must match the one the tests pass; a different one must make getP12 return
		// null.
		ks.setKeyEntry("me", keys.getPrivate(), "123456".toCharArray(), new Certificate[] { cert });
		File pfx = tmp.newFile("me.pfx");
		try (FileOutputStream out = new FileOutputStream(pfx)) {
			ks.store(out, "123456".toCharArray());
		}
		pfxPath = pfx.getPath();
	}

	private static KeyPair rsaKeys() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	private static CryptoUtil crypto() {
		CryptoUtil cu = new CryptoUtil();
		// initCrypto runs before the instance is returned, so every test starts from a freshly
		// set-up CryptoUtil.
		cu.initCrypto();
		return cu;
	}

	@Test
	public void signedDataVerifiesAndRejectsAlteredContent() throws Exception {
		byte[] src = "纳税人登录 ABC327".getBytes("UTF-8");
		byte[] p7 = crypto().SignData(pfxPath, "123456", src, true);
		// The signer's digest must be SHA-256.
		assertEquals(NISTObjectIdentifiers.id_sha256.getId(),
				((SignerInformation) new CMSSignedData(p7).getSignerInfos().getSigners().iterator().next()).getDigestAlgOID());
		assertTrue(crypto().VerifySign(p7));
		// Bytes that are no signature give false rather than an exception.
		assertFalse(crypto().VerifySign("not a signature".getBytes("UTF-8")));
		assertNull(crypto().getP12(pfxPath, "654321"));

		// Loaded with the same signature and checked with the certificate alone; the attached
		// content must come back unchanged.
		PKCS7SignedData sd = new PKCS7SignedData(crypto().openSoftSession());
		sd.load(p7);
		X509Cert signer = new X509Cert(certDer);
		assertTrue(sd.verifyP7SignedData(signer));
		assertArrayEquals(src, sd.getContent(signer));
		// Content differing in one character must fail verification.
		assertFalse(sd.verifyP7SignedData("纳税人登录 ABC328".getBytes("UTF-8"), signer));

		// an ordinary signer's signature covers its signed attributes, which hold the content's digest
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), cert));
		// generate with true puts the content inside the signed data, as the verification without
		// external content needs.
		sd.load(gen.generate(new CMSProcessableByteArray(src), true).getEncoded());
		assertTrue(sd.verifyP7SignedData(signer));
		assertTrue(sd.verifyP7SignedData(new ByteArrayInputStream(src), signer));
		assertFalse(sd.verifyP7SignedData("纳税人登录 ABC328".getBytes("UTF-8"), signer));
	}

	@Test
	public void envelopeOpensWithTheRecipientsPfx() throws Exception {
		byte[] src = "申报数据 12345".getBytes("UTF-8");
		CryptoUtil cu = crypto();
		byte[] env = cu.EnvData(cerPath, src, true);
		// The envelope must use AES-256-CBC for the content.
		assertEquals(NISTObjectIdentifiers.id_aes256_CBC.getId(), new CMSEnvelopedData(env).getEncryptionAlgOID());
		assertArrayEquals(src, cu.VerifyEnv(env, pfxPath, "123456"));
		// Bytes that are no envelope give null.
		assertNull(cu.VerifyEnv("not an envelope".getBytes("UTF-8"), pfxPath, "123456"));
	}

	@Test
	public void crlTellsRevokedSerialsAndVerifiesItsIssuer() throws Exception {
		X509V2CRLGenerator g = new X509V2CRLGenerator();
		g.setIssuerDN(DN);
		g.setThisUpdate(new Date());
		g.setNextUpdate(new Date(System.currentTimeMillis() + 86400000));
		g.setSignatureAlgorithm("SHA1withRSA");
		// Revokes serial 0x1A2B; isRevoke takes the serial as the hex string "1A2B", while the
		// certificate's serial 7 is not listed.
		g.addCRLEntry(new BigInteger("1A2B", 16), new Date(), CRLReason.keyCompromise);
		X509CRL crl = new X509CRL(g.generate(keys.getPrivate()).getEncoded());

		assertTrue(crl.isRevoke("1A2B"));
		assertFalse(crl.isRevoke(new X509Cert(certDer)));
		Session s = crypto().openSoftSession();
		// The CRL was signed with the certificate's private key, so its public key verifies it,
		// while a newly generated key must not.
		assertTrue(crl.verify(new X509Cert(certDer).getPublicKey(), s));
		assertFalse(crl.verify(new JKey("RSA_Public", rsaKeys().getPublic().getEncoded()), s));
	}

	@Test
	public void sm2SignatureToDerAndBack() throws Exception {
		SecureRandom rnd = new SecureRandom();
		BigInteger r = new BigInteger(256, rnd), s = new BigInteger(256, rnd);
		// Encodes (r, s) as DER; parsing it back must give a sequence of two integers, the first
		// equal to r.
		byte[] der = Util.soft2HardSignData(r, s);

		ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(der);
		assertEquals(2, seq.size());
		assertEquals(r, ((DERInteger) seq.getObjectAt(0)).getValue());
		// Decoding the DER restores both r and s.
		SM2Result back = Util.Hard2softSignData(der);
		assertEquals(r, back.r);
		assertEquals(s, back.s);

		// a private scalar with leading zero bytes is padded to 32 bytes
		byte[] d = new byte[32];
		// 0x0102 becomes 30 zero bytes followed by 01 02.
		d[30] = 1;
		d[31] = 2;
		assertArrayEquals(d, Util.byteconvert32(BigInteger.valueOf(0x0102)));
	}
}
