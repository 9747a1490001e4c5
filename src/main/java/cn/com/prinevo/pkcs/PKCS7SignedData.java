/*
 * Parses a PKCS#7 SignedData message from DER or Base64 bytes, a file, a stream or a ready-made
 * SignedData object, and keeps it in one field. It then checks the first signer's signature
 * against a given certificate. A load call must come before getContent or any verifyP7SignedData
 * call, since those read that field. Verification first matches the certificate's issuer and
 * serial number to the SignerInfo, then maps the algorithm OIDs to a Mechanism name. When signed
 * attributes are present, it hashes the content, compares it with the messageDigest attribute and
 * verifies over the DER of the attributes; the Session passed in performs the signature check
 * itself.
 */
package cn.com.prinevo.pkcs;

import cn.com.prinevo.PKIException;
import cn.com.prinevo.Parser;
import cn.com.prinevo.asn1.ASN1InputStream;
import cn.com.prinevo.asn1.ASN1OctetString;
import cn.com.prinevo.asn1.ASN1Sequence;
import cn.com.prinevo.asn1.ASN1Set;
import cn.com.prinevo.asn1.DERObjectIdentifier;
import cn.com.prinevo.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.prinevo.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.prinevo.asn1.pkcs.pkcs7.IssuerAndSerialNumber;
import cn.com.prinevo.asn1.pkcs.pkcs7.SignedData;
import cn.com.prinevo.asn1.pkcs.pkcs7.SignerInfo;
import cn.com.prinevo.asn1.x509.X509Name;
import cn.com.prinevo.cert.X509Cert;
import cn.com.prinevo.cipher.PrineVo;
import cn.com.prinevo.cipher.JKey;
import cn.com.prinevo.cipher.Mechanism;
import cn.com.prinevo.cipher.Session;
import cn.com.prinevo.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 	PKCS7 Signed语法报文
 */
public class PKCS7SignedData
{
	/**
	 * Used by both verifySignerInfo overloads to call verifySign; the constructor stores it
	 * without a null check.
	 */
	private Session session = null;
	/**
	 * Null until a load call sets it, so getContent and the verifyP7SignedData methods throw
	 * NullPointerException if called before any load.
	 */
	private SignedData signedData = null;
	/**
	 * 构造方法
	 * @param session
	 */
	public PKCS7SignedData(Session session)
	{
		this.session = session;
	}

	/**
	 * 加载PKCS7签名数据包（DER或Base64编码）
	 * @param data
	 * @throws PKIException
	 */
	public void load(byte[] data) throws PKIException
	{
		boolean isB64 = Parser.isBase64Encode(data);
		byte[] bs = null;
		
		// Base64 input is normalised by Parser.convertBase64 before decoding; anything else is
		// taken as DER.
		if (isB64)
		{
			 bs = Base64.decode( Parser.convertBase64(data));
		}
		else
		{
			bs = data;
		}
		
		// Every byte input ends up in the stream overload, which parses the ContentInfo and closes
		// the stream.
		ByteArrayInputStream bis = new ByteArrayInputStream( bs);
		load(bis);
	}
	/**
	 * 加载PKCS7签名数据
	 * @param signedData
	 */
	public void load(SignedData signedData) throws PKIException
	{
		// Stores the object as given, with no parsing or checks, replacing any earlier load.
		this.signedData = signedData;
	}
	/**
	 * 从文件加载PKCS7签名数据包
	 * @param fileName
	 */
	public void load(String fileName) throws PKIException
	{
		byte[] data = null;
		try
		{
			FileInputStream fin = new FileInputStream( fileName);
			// The whole file is read into one array sized by available() and then handed to the
			// byte overload, so file contents may be DER or Base64.
			data = new byte[fin.available()];
			fin.read( data);
			fin.close();
		}
		catch(Exception e)
		{
			// File errors are wrapped with the same code 8175 as parse errors, so callers cannot
			// tell them apart by code.
			throw new PKIException("8175", "解析PKCS7签名数据包失败", e);
		}
		
		load( data);
	}
	/**
	 * 从输入流加载PKCS7签名数据包
	 * @param ins
	 */
	public void load(InputStream ins) throws PKIException
	{
		ASN1InputStream ais = new ASN1InputStream(ins);
		
		SignedData sd = null;
		try
		{
			// The first ASN.1 object must be a SEQUENCE holding a ContentInfo; any other type
			// fails the cast and lands in the catch below.
			ASN1Sequence seq = (ASN1Sequence)ais.readObject();
			ContentInfo contentInfo = ContentInfo.getInstance(seq);
			// The inner content is parsed as SignedData without checking the outer content type
			// OID.
			sd = SignedData.getInstance( contentInfo.getContent());
		}
		catch(Exception ex)
		{
			throw new PKIException("8175", "解析PKCS7签名数据包失败", ex);
		}
		catch (Throwable e)
		{
			// Errors that are not Exceptions are also turned into PKIException, wrapped in an
			// Exception.
			throw new PKIException("8175", "解析PKCS7签名数据包失败", new Exception(e));
		}
		finally
		{
			// The caller's stream is closed on every path, and close failures are ignored.
			try
			{
				ins.close();
				ais.close();
			}
			catch (IOException e)
			{
			}
		}
		
		// Only reached on success, so a failed parse leaves the previously loaded data in place.
		this.signedData = sd;
		
	}
	/**
	 * 获取原文
	 * @throws PKIException
	 */
	public byte[] getContent(X509Cert cert) throws PKIException
	{
		ContentInfo contentInfo = this.signedData.getContentInfo();
		byte[] sourceData = null;
		
		// For data and TSTInfo content types, the content is an OCTET STRING whose octets are the
		// signed bytes. A message with no embedded content (detached) throws here.
		if (contentInfo.getContentType().equals(PKCSObjectIdentifiers.data) || contentInfo.getContentType().equals(PKCSObjectIdentifiers.id_ct_TSTInfo) || contentInfo.getContent() == null)
		{
			if(contentInfo.getContent() != null)
				sourceData = ((ASN1OctetString) contentInfo.getContent()).getOctets();
			else
				throw new PKIException("8175", "解析PKCS7签名数据包失败 解析PKCS7签名数据包失败", new Exception("no sourceData to be verify."));
		}
		else 
		{
			// For any other content type, the full DER encoding of the content object is what gets
			// verified.
			sourceData = Parser.writeDERObj2Bytes(contentInfo.getContent().getDERObject());
		}
		
		// Only the first SignerInfo is checked; any further signers are ignored.
		SignerInfo signerInfo = SignerInfo.getInstance(this.signedData.getSignerInfos().getObjectAt(0));
		if (!verifySignerInfo(sourceData, signerInfo, cert)) 
		{
			// A failed check throws instead of returning the content, so returned bytes have
			// always passed verification.
			throw new PKIException("8175", "解析PKCS7签名数据包失败 验证PKCS7签名失败");
		}
		
		return sourceData;
	}
	
	
	/**
	 * 验证签名是否正确
	 * @param content
	 * @param signerInfo
	 * @param cert
	 * @return 验证是否通过
	 */
	public boolean verifySignerInfo(byte[] content, SignerInfo signerInfo,	X509Cert cert)
	{
		boolean verified = false;
		try
		{
			// Rebuilds IssuerAndSerialNumber from the certificate's issuer string and serial
			// number; if it differs from the SignerInfo's, the result is false.
			String issuer = cert.getIssuer();
			BigInteger sn = cert.getSerialNumber();
			IssuerAndSerialNumber userIssuerAndSN = new IssuerAndSerialNumber(new X509Name(issuer), sn);
			IssuerAndSerialNumber actualIssuerAndSN = signerInfo.getIssuerAndSerialNumber();
			if (!userIssuerAndSN.equals(actualIssuerAndSN)) 
			{
				verified = false;
			}
			else 
			{
				DERObjectIdentifier encryptionId = signerInfo.getDigestEncryptionAlgorithm().getObjectId();
				// Five encryption OIDs are accepted here: RSA, the three PLA ECC variants and SM2.
				// Any other gives false.
				if ((!encryptionId.equals(PKCSObjectIdentifiers.rsaEncryption)) &&
					(!encryptionId.equals(PKCSObjectIdentifiers.pla_with_ecc1_sign)) && 
					(!encryptionId.equals(PKCSObjectIdentifiers.pla_with_ecc2_sign)) && 
					(!encryptionId.equals(PKCSObjectIdentifiers.pla_with_ecc3_sign)) &&
					(!encryptionId.equals(PKCSObjectIdentifiers.SM2))) 
				{
					verified = false;
				}
				else 
				{
					DERObjectIdentifier encId = signerInfo.getDigestEncryptionAlgorithm().getObjectId();
					DERObjectIdentifier digestId = signerInfo.getDigestAlgorithm().getObjectId();
					Mechanism signM = null;
					// The mechanism is chosen from the digest OID first and from the encryption
					// OID only after that. For example, digest sha256 with pla_with_ecc1_sign
					// yields SHA256withRSAEncryption; the PLA mechanisms are reached only when the
					// digest OID matches none of the branches above.
					if (digestId.equals(PKCSObjectIdentifiers.md2))
					{
						signM = new Mechanism("MD2withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.md5))
					{
						signM = new Mechanism("MD5withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha1))
					{
						signM = new Mechanism("SHA1withRSAEncryption");
					} 
					else if (digestId.equals(PKCSObjectIdentifiers.SM2) || digestId.equals(PKCSObjectIdentifiers.SM2_SIGN) || digestId.equals(PKCSObjectIdentifiers.SM2_CHANGE) )
					{
						signM = new Mechanism("SM3withSM2Encryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha224))
					{
						signM = new Mechanism("SHA224withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha256))
					{
						signM = new Mechanism("SHA256withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha384))
					{
						signM = new Mechanism("SHA384withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha512))
					{
						signM = new Mechanism("SHA512withRSAEncryption");
					} 
					else if (encId.equals(PKCSObjectIdentifiers.pla_with_ecc1_sign))
					{
						signM = new Mechanism("PLA_A_ECC1_SIGVER");
					}
					else if (encId.equals(PKCSObjectIdentifiers.pla_with_ecc2_sign))
					{
						signM = new Mechanism("PLA_A_ECC2_SIGVER");
					}
					else if (encId.equals(PKCSObjectIdentifiers.pla_with_ecc3_sign))
					{
						signM = new Mechanism("PLA_A_ECC3_SIGVER");
					}
					else 
					{
						// An RSA or SM2 encryption OID paired with an unlisted digest OID ends
						// here.
						return false;
					}
					
					
					byte[] signature = signerInfo.getEncryptedDigest().getOctets();
					
					JKey pubKey = cert.getPublicKey();

					// The content is wrapped in a stream so it can be hashed. If signed attributes
					// exist, the signature covers their DER encoding instead of the raw content.
					byte[] signedAttrs = getSignedAttributes(signerInfo, new ByteArrayInputStream(content));
					if (signedAttrs != null)
					{
						content = signedAttrs;
					}
					verified = this.session.verifySign(signM, pubKey, content, signature);
				}
			}

		}
		catch (Exception e)
		{
			// Every exception, including a digest mismatch from getSignedAttributes, becomes a
			// plain false.
			verified = false;
		}

		return verified;
	}
	/**
	 * 验证签名是否正确
	 * @param content
	 * @param signerInfo
	 * @param cert
	 * @return 验证是否通过
	 */
	public boolean verifySignerInfo(InputStream content, SignerInfo signerInfo, X509Cert cert)
	{
		boolean verified = false;
		try 
		{
			String issuer = cert.getIssuer();
			BigInteger sn = cert.getSerialNumber();
			IssuerAndSerialNumber userIssuerAndSN = new IssuerAndSerialNumber(new X509Name(issuer), sn);
			IssuerAndSerialNumber actualIssuerAndSN = signerInfo.getIssuerAndSerialNumber();
			if (userIssuerAndSN.equals(actualIssuerAndSN)) 
			{
				DERObjectIdentifier encryptionId = signerInfo.getDigestEncryptionAlgorithm().getObjectId();
				// This stream overload accepts only rsaEncryption, so PLA and SM2 encryption OIDs
				// give false even when the byte overload would accept them.
				if (encryptionId.equals(PKCSObjectIdentifiers.rsaEncryption)) 
				{
					DERObjectIdentifier digestId = signerInfo.getDigestAlgorithm().getObjectId();
					Mechanism signM = null;
					if (digestId.equals(PKCSObjectIdentifiers.md2))
					{
						signM = new Mechanism("MD2withRSAEncryption"); 
					}
					else if (digestId.equals(PKCSObjectIdentifiers.md5))
					{
						signM = new Mechanism("MD5withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha1))
					{
						signM = new Mechanism("SHA1withRSAEncryption");
					} 
					else if (digestId.equals(PKCSObjectIdentifiers.SM2) || digestId.equals(PKCSObjectIdentifiers.SM2_SIGN) || digestId.equals(PKCSObjectIdentifiers.SM2_CHANGE) )
					{
						signM = new Mechanism("SM3withSM2Encryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha224))
					{
						signM = new Mechanism("SHA224withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha256))
					{
						signM = new Mechanism("SHA256withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha384))
					{
						signM = new Mechanism("SHA384withRSAEncryption");
					}
					else if (digestId.equals(PKCSObjectIdentifiers.sha512))
					{
						signM = new Mechanism("SHA512withRSAEncryption");
					}
					else 
					{
						// An unlisted digest OID returns the still-false result.
						return verified;
					}
					
					byte[] signature = signerInfo.getEncryptedDigest().getOctets();
					
					JKey pubKey = cert.getPublicKey();
					
					// With signed attributes, the stream is read to the end for hashing and then
					// replaced by the attribute bytes. Without them, it reaches verifySign unread.
					byte[] signedAttrs = getSignedAttributes(signerInfo, content);
					if (signedAttrs != null)
					{
						content = new ByteArrayInputStream(signedAttrs);
					}
					verified = this.session.verifySign(signM, pubKey, content, signature);
				}
			}

		}
		catch (Exception e) {
			verified = false;
		}
		return verified;
	}
	
	/**
	 * 有签名属性时，签名值是对签名属性计算的：原文摘要须与其中的messageDigest属性相同
	 * @param signerInfo
	 * @param content 原文，有签名属性时读完
	 * @return 签名属性的DER编码，没有签名属性时返回null
	 * @throws Exception 摘要不符或无法计算
	 */
	private byte[] getSignedAttributes(SignerInfo signerInfo, InputStream content) throws Exception
	{
		ASN1Set attrs = signerInfo.getAuthenticatedAttributes();
		if (attrs == null)
		{
			return null;
		}
		// The dotted OID string is used as the JCA algorithm name; if no provider knows it, the
		// exception propagates and the caller returns false.
		MessageDigest md = MessageDigest.getInstance(signerInfo.getDigestAlgorithm().getObjectId().getId());
		byte[] buf = new byte[4096];
		int n;
		// Reading stops at the first read that returns 0 or -1.
		while ((n = content.read(buf)) > 0)
		{
			md.update(buf, 0, n);
		}
		byte[] digest = md.digest();
		// Scans every attribute for a messageDigest whose first value equals the computed digest,
		// then returns the DER of the whole attribute set, not just that attribute.
		for (int i = 0; i < attrs.size(); i++)
		{
			ASN1Sequence attr = (ASN1Sequence) attrs.getObjectAt(i);
			if (attr.getObjectAt(0).equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)
					&& Arrays.equals(digest, ((ASN1OctetString) ((ASN1Set) attr.getObjectAt(1)).getObjectAt(0)).getOctets()))
			{
				return Parser.writeDERObj2Bytes(attrs);
			}
		}
		// No matching messageDigest attribute means the content does not match what was signed.
		throw new PKIException("8175", "验证PKCS7签名失败 原文摘要不符");
	}

	/**
	 * 验证PKCS7签名数据包
	 * @param cert
	 * @throws PKIException
	 */
	public boolean verifyP7SignedData(X509Cert cert) throws PKIException
	{
		// Takes the original from inside the message, as getContent does, but returns false on a
		// bad signature instead of throwing.
		ContentInfo contentInfo = this.signedData.getContentInfo();
		byte[] sourceData = null;
		
		if (contentInfo.getContentType().equals(PKCSObjectIdentifiers.data) || contentInfo.getContentType().equals(PKCSObjectIdentifiers.id_ct_TSTInfo) || contentInfo.getContent() == null)
		{
			if(contentInfo.getContent() != null)
				sourceData = ((ASN1OctetString) contentInfo.getContent()).getOctets();
			else
				throw new PKIException("8175", "解析PKCS7签名数据包失败 解析PKCS7签名数据包失败", new Exception("no sourceData to be verify."));
		}
		else 
		{
			sourceData = Parser.writeDERObj2Bytes(contentInfo.getContent().getDERObject());
		}
		
		SignerInfo signerInfo = SignerInfo.getInstance(this.signedData.getSignerInfos().getObjectAt(0));
		return verifySignerInfo(sourceData, signerInfo, cert);
	}
	/**
	 * 验证PKCS7签名数据包
	 * @param sourceData
	 * @param cert
	 * @throws PKIException
	 */
	public boolean verifyP7SignedData(byte[] sourceData, X509Cert cert) throws PKIException
	{
		// For detached signatures the caller supplies the original bytes, and any embedded content
		// is ignored.
		SignerInfo signerInfo = SignerInfo.getInstance(this.signedData.getSignerInfos().getObjectAt(0));
		return verifySignerInfo(sourceData, signerInfo, cert);
	}
	/**
	 * 验证PKCS7签名数据包
	 * @param sourceData
	 * @param cert
	 * @throws PKIException
	 */
	public boolean verifyP7SignedData(InputStream sourceData, X509Cert cert) throws PKIException
	{
		// Goes through the stream overload, so only RSA signers can pass.
		SignerInfo signerInfo = SignerInfo.getInstance(this.signedData.getSignerInfos().getObjectAt(0));
		return verifySignerInfo(sourceData, signerInfo, cert);
	}

	/**
	 * Example flow: initialise the provider, open a session, load a signed package from a file,
	 * verify it against known source bytes and a certificate, then extract the embedded content.
	 */
	public static void main(String[] args)
	{
		PrineVo prinevo = PrineVo.getInstance();
		try
		{
			prinevo.initialize("JSOFT_LIB", null);
			Session session = prinevo.openSession("JSOFT_LIB");

			byte[] SOURCE = "中华人民共和国示例样本测试单位ABC327".getBytes();
			
			PKCS7SignedData p7 = new PKCS7SignedData(session);
			p7.load( "d:/p7.sign");
			
			FileInputStream fin = new FileInputStream( "d:/1.cer");
			X509Cert cert = new X509Cert( fin);
			
			// Verifies against the supplied bytes, so this works even for a detached package.
			boolean rv = p7.verifyP7SignedData(SOURCE, cert);
			
			if( rv)
			{
				System.out.println("verify success...");
			}
			else
			{
				System.out.println("verify failed...");
			}
			
			// Throws if the package has no embedded content or the signature fails; the catch
			// below prints the exception.
			byte[] source = p7.getContent(cert);
			
			System.out.println(new String( source));
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
		}
	}
}
