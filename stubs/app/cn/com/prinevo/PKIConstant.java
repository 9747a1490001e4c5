// Stand-in for the PKI SDK's constants (cn.com.prinevo): signature algorithm names by object identifier.
package cn.com.prinevo;

import cn.com.prinevo.asn1.pkcs.PKCSObjectIdentifiers;

import java.util.Hashtable;

public class PKIConstant {
	public static final Hashtable oid2SigAlgName = new Hashtable();

	static {
		oid2SigAlgName.put(PKCSObjectIdentifiers.md2WithRSAEncryption, "MD2withRSAEncryption");
		oid2SigAlgName.put(PKCSObjectIdentifiers.md5WithRSAEncryption, "MD5withRSAEncryption");
		oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithRSAEncryption, "SHA1withRSAEncryption");
		oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithRSAEncryption_v1, "SHA1withRSAEncryption");
		oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithECEncryption, "SHA1withECDSA");
		oid2SigAlgName.put(PKCSObjectIdentifiers.sha1WithDSA, "SHA1withDSA");
		oid2SigAlgName.put(PKCSObjectIdentifiers.sm2_with_sm3, "SM3withSM2Encryption");
	}
}
