// Stand-in for the PKI SDK's Base64 codec (cn.com.prinevo.encoders), on java.util.Base64.
package cn.com.prinevo.encoders;

public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/** 可含换行 */
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
