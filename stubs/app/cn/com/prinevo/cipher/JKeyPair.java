// Stand-in for the PKI SDK's key pair (cn.com.prinevo.cipher).
package cn.com.prinevo.cipher;

public class JKeyPair {
	private JKey publicKey;
	private JKey privateKey;

	public JKeyPair(JKey publicKey, JKey privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}
}
