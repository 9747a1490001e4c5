/*
 * Wraps an X.509 certificate revocation list: it parses the list into a CertificateList, exposes
 * its fields, checks serial numbers against its revoked entries and verifies its signature through
 * a Session. Byte and stream input go through initCRL, which calls parseCrlData to accept a Base64
 * body, a body framed by BEGIN/END X509CRL markers, or raw DER, then caches the revoked entries in
 * crlEntries. Every isRevoke overload scans that cache by serial number. verify picks a Mechanism
 * name from the signature OID and passes the re-encoded TBS bytes and the signature bits to
 * Session.verifySign.
 */
package cn.com.prinevo.crl;

import cn.com.prinevo.PKIConstant;
import cn.com.prinevo.PKIException;
import cn.com.prinevo.Parser;
import cn.com.prinevo.asn1.ASN1InputStream;
import cn.com.prinevo.asn1.ASN1Sequence;
import cn.com.prinevo.asn1.DERBitString;
import cn.com.prinevo.asn1.DERObjectIdentifier;
import cn.com.prinevo.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.prinevo.asn1.x509.AlgorithmIdentifier;
import cn.com.prinevo.asn1.x509.CertificateList;
import cn.com.prinevo.asn1.x509.TBSCertList;
import cn.com.prinevo.asn1.x509.Time;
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
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

public class X509CRL {
	private CertificateList certList = null;
	/**
	 * Cached revoked entries. When this is null, every isRevoke overload returns false.
	 */
	private TBSCertList.CRLEntry[] crlEntries = null;
	/**
	 * Compared with the first 23 input bytes in parseCrlData; its length also sets how many
	 * leading bytes are stripped.
	 */
	private final String head = "-----BEGIN X509CRL-----";
	/**
	 * Its 21-character length plus two further bytes are cut from the end of marker-framed input.
	 */
	private final String end = "-----END X509CRL-----";
	public X509CRL(CertificateList certList) {
		this.certList = certList;		
		// The entry cache is taken from the given list once, at construction.
		this.crlEntries = certList.getTBSCertList().getRevokedCertificates();
	}

	public X509CRL(InputStream is) throws PKIException {
		byte[] bIS;
		try {
			// The buffer is sized by available() at entry, and the loop keeps reading until that
			// many bytes are filled; bytes not reported available then are not read.
			int length = is.available();

			bIS = new byte[length];
			int temlen, readLen;
			readLen = is.read(bIS);
			while (readLen < length) {
				byte[] tem = new byte[length - readLen];
				temlen = is.read(tem);
				System.arraycopy(tem, 0, bIS, readLen, temlen);
				readLen = readLen + temlen;
			}
		} catch (IOException ex) {
			throw new PKIException("8167", "解析CRL时初始化CRL失败", ex);
		} finally {
			try {
				// The stream is closed whether or not reading succeeded, and errors from close are
				// ignored.
				is.close();
			} catch (IOException ex) {
			}
		}
		// Parsing runs only after the stream has been closed.
		initCRL(bIS);
		
	}

	public X509CRL(byte[] derCRL) throws PKIException {
		initCRL(derCRL);
	}

	private void initCRL(byte[] derCRL) throws PKIException {
		try {
			byte[] derData = parseCrlData(derCRL);
			ByteArrayInputStream bis = new ByteArrayInputStream(derData);
			ASN1InputStream dis = new ASN1InputStream(bis);
			// The decoded bytes must start with a DER SEQUENCE; any other object fails the cast
			// and surfaces as PKIException 8167.
			ASN1Sequence seq = (ASN1Sequence) dis.readObject();
			this.certList = new CertificateList(seq);
			this.crlEntries = certList.getTBSCertList().getRevokedCertificates();
		} catch (Exception ex) {
			throw new PKIException("8167", "解析CRL时初始化CRL失败", ex);
		} catch (Throwable e) {
			throw new PKIException("8167", "解析CRL时初始化CRL失败");
		}
	}

	public CertificateList getCertificateList() {
		return this.certList;
	}

	public byte[] getEncoded() throws PKIException {
		try {			
			// Re-encodes the parsed structure instead of returning the input, which for Base64 or
			// marker-framed input differs from DER.
			return Parser.writeDERObj2Bytes(this.certList);
		} catch (Exception ex) {
			throw new PKIException("8168", "获得CRL编码失败", ex);
		}
	}

	public int getVersion() {
		return this.certList.getVersion();
	}

	public String getIssuer() {
		X509Name x509Issuer = this.certList.getIssuer();
		// Uses X509Name's string form, trimmed of surrounding whitespace.
		return x509Issuer.toString().trim();
	}
	public X509Name getX509NameIssuer() {
		return this.certList.getIssuer();
	}
	public String getSignatureAlgName() {
		AlgorithmIdentifier algID = this.certList.getSignatureAlgorithm();
		DERObjectIdentifier oid = algID.getObjectId();

		// Names come from PKIConstant.oid2SigAlgName; an OID missing there falls back to its
		// dotted-decimal string from getSignatureAlgOID.
		boolean isContain = PKIConstant.oid2SigAlgName.containsKey(oid);
		String signName = null;
		if (isContain)
			signName = (String) PKIConstant.oid2SigAlgName.get(oid);
		else {
			// 签名算法未支持的，返回签名OID
			signName = this.getSignatureAlgOID();
		}
		return signName;
	}

	public String getSignatureAlgOID() {
		AlgorithmIdentifier algID = this.certList.getSignatureAlgorithm();
		DERObjectIdentifier oid = algID.getObjectId();

		return oid.getId();
	}

	public Date getThisUpdate() {
		Time thisUpdate = this.certList.getThisUpdate();
		return thisUpdate.getDate();
	}

	public Date getNextUpdate() {
		Time nextUpdate = this.certList.getNextUpdate();
		// nextUpdate is optional in a CRL, so its absence is returned as null.
		return nextUpdate == null ? null : nextUpdate.getDate();
	}

	public byte[] getSignature() {
		DERBitString derBit = this.certList.getSignature();
		// Returns the bit string's content bytes, which verify passes to the session as the
		// signature.
		return derBit.getBytes();
	}

	public byte[] getTBSCertList() throws PKIException {

		try {
			// Re-encodes the TBSCertList to DER; these are the bytes the signature covers, and
			// verify hands them to the session.
			return Parser.writeDERObj2Bytes(this.certList.getTBSCertList().getDERObject());
		} catch (Exception e) {
			throw new PKIException("8165", "TBS CRL转byte[]数组失败", e);
		}
	}

	/**
	 * 返回该证书是否在吊销列表中.
	 * 
	 * @param certSerialNumber
	 *            证书序列号
	 * @return 如果在吊销列表中,返回true,不在返回false
	 */
	public boolean isRevoke(String certSerialNumber) {
		boolean isRevoke = false;
		if (crlEntries == null) {
			return isRevoke;
		}
		// The string is parsed as hexadecimal and compared numerically, so "1A" and "001A" both
		// match serial 26. A non-hex string throws NumberFormatException.
		BigInteger sn = new BigInteger(certSerialNumber, 16);
		for (int i = 0; i < crlEntries.length; i++) {
			// Stops at the first entry whose serial equals the target.
			BigInteger tmpSN = crlEntries[i].getUserCertificate().getValue();
			if (sn.equals(tmpSN)) {
				isRevoke = true;
				break;
			}
		}
		return isRevoke;
	}

	/**
	 * 返回该证书是否在吊销列表中.
	 * 
	 * @param certSerialNumber
	 *            证书序列号
	 * @return 如果在吊销列表中,返回true,不在返回false
	 */
	public boolean isRevoke(BigInteger certSerialNumber) {
		boolean isRevoke = false;
		if (crlEntries == null) {
			return isRevoke;
		}
		for (int i = 0; i < crlEntries.length; i++) {
			BigInteger tmpSN = crlEntries[i].getUserCertificate().getValue();
			// A null argument throws NullPointerException here once any entry exists; with an
			// empty or null cache the result is false.
			if (certSerialNumber.equals(tmpSN)) {
				isRevoke = true;
				break;
			}
		}
		return isRevoke;
	}

	/**
	 * 返回该证书是否在吊销列表中.
	 * 
	 * @param cert
	 *            证书
	 * @return 如果在吊销列表中,返回true,不在返回false
	 */
	public boolean isRevoke(X509Cert cert) {
		boolean isRevoke = false;

		if (crlEntries == null) {
			return isRevoke;
		}
		// Only the serial number is compared, not the certificate issuer.
		BigInteger sn = cert.getSerialNumber();
		for (int i = 0; i < crlEntries.length; i++) {
			BigInteger tmpSN = crlEntries[i].getUserCertificate().getValue();
			if (sn.equals(tmpSN)) {
				isRevoke = true;
				break;
			}
		}
		return isRevoke;
	}

	/**
	 * 使用公钥验证CRL签名.
	 * @param pubKey
	 * @param session
	 * @return
	 */
	public boolean verify(JKey pubKey,Session session)throws PKIException{
		DERObjectIdentifier oid = this.certList.getSignatureAlgorithm().getObjectId();
		Mechanism mechanism = null;
		// Maps the signature OID to a Mechanism name. Any OID not listed raises PKIException 8150
		// before the TBS data is encoded.
		if (oid.equals(PKCSObjectIdentifiers.md2WithRSAEncryption)) {
            mechanism = new Mechanism("MD2withRSAEncryption");
        } else if (oid.equals(PKCSObjectIdentifiers.md5WithRSAEncryption)) {
        	mechanism = new Mechanism("MD5withRSAEncryption");
        } else if (oid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption)
                || oid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption_v1)) {
        	mechanism = new Mechanism("SHA1withRSAEncryption");
        } else if(oid.equals(PKCSObjectIdentifiers.sha1WithECEncryption)){
        	mechanism = new Mechanism("SHA1withECDSA");
        }else if(oid.equals(PKCSObjectIdentifiers.sha1WithDSA)){
        	mechanism = new Mechanism("SHA1withDSA");
        }else if(oid.equals(PKCSObjectIdentifiers.sm2_with_sm3)){
        	mechanism = new Mechanism("SM3withSM2Encryption");
        }else if(oid.equals(PKCSObjectIdentifiers.pla_with_ecc1_sign)){
        	mechanism = new Mechanism("PLA_A_ECC1_SIGVER");
        }else if(oid.equals(PKCSObjectIdentifiers.pla_with_ecc2_sign)){
        	mechanism = new Mechanism("PLA_A_ECC2_SIGVER");
        }else if(oid.equals(PKCSObjectIdentifiers.pla_with_ecc3_sign)){
        	mechanism = new Mechanism("PLA_A_ECC3_SIGVER");
        }else {
            throw new PKIException("8150",
                    "不支持的签名算法:" + oid.getId());
        }
		// This sits outside the try, so an encoding failure escapes as PKIException 8165 rather
		// than code 6.
		byte [] tbsData=getTBSCertList();
		try
		{
			// The session's boolean is returned unchanged; any exception from verifySign becomes
			// PKIException code 6.
			return session.verifySign(mechanism,pubKey,tbsData,getSignature());
			
		}catch(Exception ex)
		{
			//verify signature occuer error
            throw new PKIException("6","验证签名操作失败",ex);
		}
		

	}
	private byte[] parseCrlData(byte[] crlData) throws PKIException{
		byte[] bs ;
		byte[] tempHead;
		try {			
			tempHead = new byte[head.length()];
			// Copies the first 23 bytes for the marker test; shorter input throws here and is
			// reported as 8167.
			System.arraycopy(crlData,0,tempHead,0,tempHead.length);
			// Base64 detection runs before the marker test, so input recognized as Base64 never
			// reaches the marker branch.
			if(Parser.isBase64Encode(crlData)){
				bs = Base64.decode(Parser.convertBase64(crlData));
			}else if(Arrays.equals(tempHead,head.getBytes())){
				int length = crlData.length;
				// Strips the 23-byte header, then the 21-byte footer plus two more bytes: 100
				// bytes of input leave 77 and then 54 bytes for Base64 decoding.
				byte[] withoutHead = new byte[length - head.length()];
				System.arraycopy(crlData,head.length(),withoutHead,0,withoutHead.length);
				byte[] withoutEnd = new byte[withoutHead.length-(end.length()+2)];
				System.arraycopy(withoutHead, 0, withoutEnd, 0, withoutEnd.length);
				byte[] withoutEnter = Parser.convertBase64(withoutEnd);
				bs = Base64.decode(withoutEnter);
			}else{
				// Any other input is taken unchanged as raw DER.
				bs = crlData;
			}
		} catch (Exception ex) {
			throw new PKIException("8167", "解析CRL时初始化CRL失败", ex);
		} catch (Throwable e) {
			throw new PKIException("8167", "解析CRL时初始化CRL失败");
		}
		return bs;
	}
	
	
	/**
	 * Demo run: loads a CRL file and prints its issuer, algorithm name and thisUpdate. It then
	 * verifies the CRL with a root certificate's public key through a PrineVo session, and finally
	 * exercises the stream constructor.
	 */
	public static void main(String[] args){
		try {
			FileInputStream fin=new FileInputStream("D:/sm2test.crl");
			byte[] crldata=new byte[fin.available()];
			fin.read(crldata);
			fin.close();
			X509CRL crl=new X509CRL(crldata);
			System.out.println("to read crl success...");

			// Both libraries are initialized before a session is opened on the second one, and
			// verify uses that session.
			PrineVo prinevo = PrineVo.getInstance();
			prinevo.initialize("JSOFT_LIB", null);
			prinevo.initialize("JSJY05B_LIB",
					"PKITOOL");
			Session session=prinevo.openSession("JSJY05B_LIB","PKITOOL");
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			FileInputStream fis=new FileInputStream("d:\\rootgfa.cer");
			X509Certificate cert = 
					(X509Certificate) certFactory
					.generateCertificate(fis);
			fis.close();
			// Re-wraps the JDK certificate as an X509Cert so its public key is available as the
			// JKey that verify expects.
			X509Cert x509 = new X509Cert(cert.getEncoded());
			String  issuer=crl.getIssuer();
			System.out.println("crl issuer:"+issuer);
			String signatureAlgName=crl.getSignatureAlgName();
			System.out.println("crl signatureAlgName:"+signatureAlgName);
			Date thisUpdate=crl.getThisUpdate();
			System.out.println("crl thisUpdate:"+thisUpdate.toGMTString());
			boolean verfiy=crl.verify(x509.getPublicKey(),session);
			if(verfiy)
				System.out.println("crl verify success");
			else
				System.out.println("crl verify failed");
			
				
				FileInputStream fin1=new FileInputStream("D:/crl/crl112.crl");
				// The stream constructor also closes the stream it reads.
				new X509CRL(fin1);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("to test error..."+e.getMessage());
		}
	}
	
}
