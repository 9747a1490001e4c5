// Stand-in for the PKI SDK's PKCS#7 signed and enveloped data (cn.com.prinevo.pkcs), on BouncyCastle 1.46 CMS and the JDK.
package cn.com.prinevo.pkcs;

import cn.com.prinevo.PKIException;
import cn.com.prinevo.Parser;
import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.Mechanism;
import cn.com.prinevo.cipher.Session;
import cn.com.prinevo.cipher.param.P7Param;
import cn.com.prinevo.cipher.param.p7CertInfo;
import cn.com.prinevo.cipher.param.p7recCertKey;
import cn.com.prinevo.encoders.Base64;

import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class PKCS7 {
	// JDK 不接受按 OID 命名的内容密钥，也没有 PKCS7Padding
	private static final Provider BC = new BouncyCastleProvider();
	private Session session;
	private byte[] p7Data;

	public PKCS7(Session session) {
		this.session = session;
	}

	/**
	 * 加载PKCS7数据包（DER或Base64编码）
	 */
	public void load(byte[] data) throws PKIException {
		byte[] bs = Parser.isBase64Encode(data) ? Base64.decode(Parser.convertBase64(data)) : data;
		try {
			ContentInfo.getInstance(ASN1Object.fromByteArray(bs));
		} catch (Exception e) {
			throw new PKIException("8175", "解析PKCS7数据包失败", e);
		}
		p7Data = bs;
	}

	/**
	 * 生成PKCS7签名数据包（DER）。签名值直接对原文计算（无签名属性），数据包含签名者证书。
	 * @param src 原文
	 * @param params 每个签名者一个
	 * @param tached true 原文放入数据包，false 不放
	 */
	public byte[] genP7_Sign(byte[] src, P7Param[] params, boolean tached) throws PKIException {
		try {
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			List<X509Certificate> certs = new ArrayList<X509Certificate>();
			for (P7Param param : params) {
				ContentSigner signer = new JcaContentSignerBuilder(param.getMechanism().getName().replace("Encryption", ""))
						.build((PrivateKey) param.getKey().getJavaKey());
				gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
						.setDirectSignature(true).build(signer, param.getCertInfos()[0].getCert().getX509Certificate()));
				for (p7CertInfo info : param.getCertInfos()) {
					certs.add(info.getCert().getX509Certificate());
				}
			}
			gen.addCertificates(new JcaCertStore(certs));
			return gen.generate(new CMSProcessableByteArray(src), tached).getEncoded();
		} catch (Exception e) {
			throw new PKIException("8170", "生成PKCS7签名数据包失败", e);
		}
	}

	/**
	 * 验证已加载的签名数据包，每个签名者都须通过
	 * @param src 原文，null 时用数据包中的原文
	 * @param cert 签名者证书，null 时用数据包中的证书
	 */
	public boolean verifyP7Sign(byte[] src, X509Cert cert) throws PKIException {
		try {
			CMSSignedData sd = src == null ? new CMSSignedData(p7Data) : new CMSSignedData(new CMSProcessableByteArray(src), p7Data);
			for (Object o : sd.getSignerInfos().getSigners()) {
				SignerInformation signer = (SignerInformation) o;
				SignerInformationVerifier verifier = cert != null
						? new JcaSimpleSignerInfoVerifierBuilder().build(cert.getX509Certificate())
						: new JcaSimpleSignerInfoVerifierBuilder().build(
								(X509CertificateHolder) sd.getCertificates().getMatches(signer.getSID()).iterator().next());
				if (!signer.verify(verifier)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			throw new PKIException("8176", "验证PKCS7签名失败", e);
		}
	}

	/**
	 * 生成PKCS7数字信封（DER）：内容用参数中的密钥和算法加密（AES 或 DESede 的 CBC 模式），密钥用接收者证书的 RSA 公钥加密。
	 */
	public byte[] genP7_Env(byte[] src, P7Param param) throws PKIException {
		try {
			final SecretKey key = (SecretKey) param.getKey().getJavaKey();
			final Cipher cipher = Cipher.getInstance(param.getMechanism().getName(), BC);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			int bits = key.getEncoded().length * 8;
			final DERObjectIdentifier oid = !key.getAlgorithm().equals("AES") ? PKCSObjectIdentifiers.des_EDE3_CBC
					: bits == 128 ? NISTObjectIdentifiers.id_aes128_CBC : bits == 192 ? NISTObjectIdentifiers.id_aes192_CBC : NISTObjectIdentifiers.id_aes256_CBC;
			CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
			for (p7CertInfo info : param.getCertInfos()) {
				gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(info.getCert().getX509Certificate()));
			}
			return gen.generate(new CMSProcessableByteArray(src), new OutputEncryptor() {
				public AlgorithmIdentifier getAlgorithmIdentifier() {
					return new AlgorithmIdentifier(oid, new DEROctetString(cipher.getIV()));
				}

				public OutputStream getOutputStream(OutputStream out) {
					return new CipherOutputStream(out, cipher);
				}

				public GenericKey getKey() {
					return new GenericKey(key);
				}
			}).getEncoded();
		} catch (Exception e) {
			throw new PKIException("8171", "生成PKCS7数字信封失败", e);
		}
	}

	/**
	 * 用接收者私钥解开已加载的数字信封
	 * @param recKeys 接收者（私钥和证书），取第一个在信封中的
	 * @param keyEncMechs 密钥解密算法，由信封中的算法标识决定，不用
	 */
	public byte[] verifyP7Env(p7recCertKey[] recKeys, Mechanism[] keyEncMechs) throws PKIException {
		try {
			CMSEnvelopedData env = new CMSEnvelopedData(p7Data);
			for (p7recCertKey rec : recKeys) {
				RecipientInformation ri = env.getRecipientInfos().get(new JceKeyTransRecipientId(rec.getCert().getX509Certificate()));
				if (ri != null) {
					return ri.getContent(new JceKeyTransEnvelopedRecipient((PrivateKey) rec.getPriKey().getJavaKey())
							.setContentProvider(BC));
				}
			}
		} catch (Exception e) {
			throw new PKIException("8177", "解开PKCS7数字信封失败", e);
		}
		throw new PKIException("8178", "数字信封中没有该接收者");
	}
}
