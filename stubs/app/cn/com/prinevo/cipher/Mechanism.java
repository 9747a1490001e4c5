// Stand-in for the PKI SDK's algorithm name (cn.com.prinevo.cipher).
package cn.com.prinevo.cipher;

public class Mechanism {
	private String name;

	/**
	 * @param name 如 "SHA1withRSAEncryption"、"DESede"、"RSA/ECB/PKCS1PADDING"
	 */
	public Mechanism(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
