/*
 * Converts SM2 keys, signatures and encrypted records between DER structures and raw integers or
 * byte arrays. Key and signature parsing use BouncyCastle's ASN.1 classes, while the encrypted
 * record and getPrivKeyD use the project's own asn1 package through Parser. byteconvert32 fixes
 * private scalars at 32 bytes for key building, and byteconvertInteger reads stored octets as
 * unsigned values. encedDataEncode writes the element order that getXY and getEnc read back.
 */
package cn.com.prinevo.cipher.softsm;

import cn.com.prinevo.ECDSAParser;
import cn.com.prinevo.PKIException;
import cn.com.prinevo.Parser;
import cn.com.prinevo.cipher.JKey;
import cn.com.prinevo.cipher.JKeyPair;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class Util{

	/**
	 * 将BigInteger转换成32位byte数组
	 * @param b
	 * @return 32位byte数组,如果为null则返回null
	 */
	public static byte[] byteconvert32(BigInteger b) {
		byte[] tmpd=null;
		if (b !=null){
			// toByteArray gives minimal two's-complement bytes, so a 33-byte result carries a
			// leading sign byte, which is dropped. Shorter results are left-padded with zeros: 255
			// ({0x00,0xFF}) becomes 30 zero bytes followed by 00 FF. Over 33 bytes, or a null b,
			// leaves the result null.
			if (b.toByteArray().length==33){
				tmpd=new byte[32];
				System.arraycopy(b.toByteArray(), 1,tmpd, 0,32);
			}else if(b.toByteArray().length==32){
				tmpd=b.toByteArray();
			}else if(b.toByteArray().length<32){
				tmpd=new byte[32];
				System.arraycopy(b.toByteArray(),0,tmpd,32-b.toByteArray().length,b.toByteArray().length);
			}
		}
		return tmpd;
	}
	public static BigInteger byteconvertInteger(byte[] b){
		  
		  BigInteger integer;
		  // With the top bit set, BigInteger would read the bytes as negative, so a zero byte is
		  // prepended: {0x80} gives 128, not -128. An empty array fails here with an index
		  // exception.
		  if(b[0]<0){
			  byte[] temp=new byte[b.length+1];
			  temp[0]=0;
			  System.arraycopy(b,0,temp,1,b.length);
			  integer=new BigInteger(temp);
		  }else{
			  integer=new BigInteger(b);
		  }
		  return integer;
	  }
	/**
	 * 获取ASN.1格式的软加密模块可用SM2公匙数据
	 * @param pubKey
	 * @return
	 */
	 public static byte[] hardKey2SoftPubKey(JKey pubKey) throws Exception{
			// The key bytes must hold a DER SubjectPublicKeyInfo. Only the contents of its
			// subjectPublicKey bit string are returned; the algorithm identifier is dropped.
			ByteArrayInputStream bis=new ByteArrayInputStream(pubKey.getKey());
			ASN1InputStream dis=new ASN1InputStream(bis);
			DERObject derObj=null;
			try{
				derObj=dis.readObject();
			}catch(Exception ex){
				throw new PKIException("8137","使用byte构造DER对象失败",ex);
			}
			SubjectPublicKeyInfo spki=new SubjectPublicKeyInfo((ASN1Sequence)derObj);
			return spki.getPublicKeyData().getBytes();
	       }
 public static BigInteger hardKey2SoftPrivKey(JKey privKey) throws Exception{
	       
		 	ByteArrayInputStream bis=new ByteArrayInputStream(privKey.getKey());
			ASN1InputStream dis=new ASN1InputStream(bis);
			DERObject object=null;
			try{
				object=dis.readObject();
			}catch(Exception ex){
				throw new PKIException("8137","使用byte构造DER对象失败",ex);
			}
			// Expects the second element of the top SEQUENCE to be an OCTET STRING; its bytes are
			// read as an unsigned big-endian integer.
			DEROctetString prv=(DEROctetString)((ASN1Sequence)object).getObjectAt(1);
			byte[] retbyte=prv.getOctets();
			return byteconvertInteger(retbyte);
	       }
	public static byte[] soft2HardSignData(BigInteger r,BigInteger s) throws Exception{
		// Builds DER SEQUENCE { INTEGER r, INTEGER s }, the layout Hard2softSignData parses back.
		DERInteger d_r=new DERInteger(r);
		DERInteger d_s=new DERInteger(s);
		ASN1EncodableVector v=new ASN1EncodableVector();
		v.add(d_r);
		v.add(d_s);
		DERObject sign=new DERSequence(v);
		return sign.getDEREncoded();
	}
	public static SM2Result Hard2softSignData(byte[] signdata) throws Exception{
		ByteArrayInputStream bis=new ByteArrayInputStream(signdata);
		ASN1InputStream dis=new ASN1InputStream(bis);
		DERObject object=null;
		try{
			object=dis.readObject();
		}catch(Exception ex){
			throw new PKIException("8137","使用byte构造DER对象失败",ex);
		}
		// The first two elements are taken as r, then s, and any further ones are ignored. A
		// sequence with fewer than two elements fails on nextElement.
		Enumeration e=((ASN1Sequence)object).getObjects();
		BigInteger r=((DERInteger)e.nextElement()).getValue();
		BigInteger s=((DERInteger)e.nextElement()).getValue();
		SM2Result sm2result=new SM2Result();
		sm2result.r=r;
		sm2result.s=s;
		return sm2result;
	}
	public static JKeyPair getSM2Key(ECPublicKeyParameters pubparam,ECPrivateKeyParameters priparam)throws Exception{
		  JKeyPair pair=null;
		  // Returns null only when both parameters are null.
		  if(pubparam!=null||priparam!=null){
			  byte[] tmpq=null;
			  JKey publicKey=null;
			  JKey privateKey=null;
			  if(pubparam!=null){
				  ECPoint userKey=pubparam.getQ();
				  // Drops the first byte of the point encoding, its format prefix, and hands the
				  // rest on as public key data.
				  tmpq=new byte[userKey.getEncoded().length-1];
				  System.arraycopy(userKey.getEncoded(), 1, tmpq, 0,
				   userKey.getEncoded().length-1);
				  
				  publicKey=new JKey("SM2_Public",ECDSAParser.customData2SoftPublicKey(tmpq,null));

			  }
			  if(priparam!=null){
				  // The scalar is normalized to exactly 32 bytes; it stays null if its encoding
				  // exceeds 33 bytes.
				  byte[] tmpd=byteconvert32(priparam.getD());
				  // The private key is built only when a public key was given, because it embeds
				  // the same point bytes. A private parameter alone yields a pair whose two keys
				  // are both null.
				  if(tmpq!=null){
					  privateKey=new JKey("SM2_Private",ECDSAParser.customData2SoftECPrivKey(tmpq,tmpd));
				  }
			  }
			  pair=new JKeyPair(publicKey,privateKey);
		  }
		  return pair;
	  }
	
	public static byte[] encedDataEncode(ECPoint pubQ,byte[] dig,byte[] enc)throws Exception{
		// Layout is SEQUENCE { INTEGER x, INTEGER y, OCTET STRING dig, OCTET STRING enc }. getXY
		// reads positions 0 and 1 and getEnc reads position 3, so this order must stay fixed.
		cn.com.prinevo.asn1.DERInteger x=new cn.com.prinevo.asn1.DERInteger(pubQ.getX().toBigInteger());
		cn.com.prinevo.asn1.DERInteger y=new cn.com.prinevo.asn1.DERInteger(pubQ.getY().toBigInteger());
		cn.com.prinevo.asn1.DEROctetString derDig=new cn.com.prinevo.asn1.DEROctetString(dig);
		cn.com.prinevo.asn1.DEROctetString derEnc=new cn.com.prinevo.asn1.DEROctetString(enc);
		cn.com.prinevo.asn1.ASN1EncodableVector v=new cn.com.prinevo.asn1.ASN1EncodableVector();
		v.add(x);
		v.add(y);
		v.add(derDig);
		v.add(derEnc);
		cn.com.prinevo.asn1.DERSequence seq=new cn.com.prinevo.asn1.DERSequence(v);
		return Parser.writeDERObj2Bytes(seq);
	}
	public static List getXY(byte[] encedData)throws Exception{
		cn.com.prinevo.asn1.DERSequence der=(cn.com.prinevo.asn1.DERSequence)Parser.writeBytes2DERObj(encedData);
		cn.com.prinevo.asn1.DERInteger x=(cn.com.prinevo.asn1.DERInteger)der.getObjectAt(0);
		cn.com.prinevo.asn1.DERInteger y=(cn.com.prinevo.asn1.DERInteger)der.getObjectAt(1);
		List ls=new ArrayList();
		ls.add(x.getValue());
		ls.add(y.getValue());
		return ls;
	}
	public static byte[] getEnc(byte[] encedData)throws Exception{
		// Returns only the ciphertext octets at index 3; the digest at index 2 is not read.
		cn.com.prinevo.asn1.DEROctetString data=(cn.com.prinevo.asn1.DEROctetString)((cn.com.prinevo.asn1.DERSequence)Parser.writeBytes2DERObj(encedData)).getObjectAt(3);
		return data.getOctets();
	}
	public static BigInteger getPrivKeyD(JKey privKey)throws Exception{
		// Same extraction as hardKey2SoftPrivKey, done with the project's own ASN.1 classes: take
		// the second sequence element and read its octets as an unsigned integer.
		byte[] data=((cn.com.prinevo.asn1.DEROctetString)((cn.com.prinevo.asn1.DERSequence)Parser.writeBytes2DERObj(privKey.getKey())).getObjectAt(1)).getOctets();
		return byteconvertInteger(data);
		
		
	}
	
}
