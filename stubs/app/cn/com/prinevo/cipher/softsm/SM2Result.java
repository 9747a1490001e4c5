// Stand-in for the PKI SDK's SM2 signature value (cn.com.prinevo.cipher.softsm).
package cn.com.prinevo.cipher.softsm;

import java.math.BigInteger;

public class SM2Result {
	public BigInteger r;
	public BigInteger s;
}
