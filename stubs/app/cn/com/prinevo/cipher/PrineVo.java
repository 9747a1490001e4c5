// Stand-in for the PKI SDK's entry point (cn.com.prinevo.cipher): only the software module "JSOFT_LIB" exists.
package cn.com.prinevo.cipher;

import cn.com.prinevo.PKIException;

import java.util.HashSet;
import java.util.Set;

public class PrineVo {
	private static final String JSOFT_LIB = "JSOFT_LIB";
	private static final PrineVo instance = new PrineVo();
	private Set<String> libs = new HashSet<String>();

	public static PrineVo getInstance() {
		return instance;
	}

	/**
	 * 初始化密码模块
	 * @param libName 模块名，只有软件模块 JSOFT_LIB
	 * @param password 模块口令，软件模块不用
	 */
	public void initialize(String libName, String password) throws PKIException {
		if (!JSOFT_LIB.equals(libName)) {
			throw new PKIException("8100", "密码模块不可用: " + libName);
		}
		libs.add(libName);
	}

	public Session openSession(String libName) throws PKIException {
		if (!libs.contains(libName)) {
			throw new PKIException("8101", "密码模块未初始化: " + libName);
		}
		return new Session();
	}

	public Session openSession(String libName, String password) throws PKIException {
		return openSession(libName);
	}
}
