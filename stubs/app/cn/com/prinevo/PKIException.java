// Stand-in for the PKI SDK's checked exception (cn.com.prinevo).
package cn.com.prinevo;

public class PKIException extends Exception {

	public PKIException(String errCode, String errDesc) {
		super(errCode + ": " + errDesc);
	}

	public PKIException(String errCode, String errDesc, Exception cause) {
		super(errCode + ": " + errDesc, cause);
	}
}
