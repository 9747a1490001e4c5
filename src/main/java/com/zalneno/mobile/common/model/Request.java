/*
 * Describes one remote call: target URL, service and method names, a parameter map and a binary
 * flag. It only has getters, and LogicTask reads it on its background thread to build the request
 * body. The type parameter T is not used by any member.
 */
package com.zalneno.mobile.common.model;

import java.util.Map;

/**
 * 一次远程调用：地址、服务名、方法名和参数。binary为true时返回原始字节(如图片验证码)。
 */
public class Request<T> {
	private String url;
	private String serviceName;
	private String methodName;
	private Map<String, Object> params;
	private boolean binary;

	public Request(String url, String serviceName, String methodName, Map<String, Object> params) {
		// Defaults to a non-binary request, whose reply LogicTask parses as JSON.
		this(url, serviceName, methodName, params, false);
	}

	public Request(String url, String serviceName, String methodName, Map<String, Object> params, boolean binary) {
		this.url = url;
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.params = params;
		this.binary = binary;
	}

	public String getUrl() {
		return url;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public boolean isBinary() {
		return binary;
	}
}
