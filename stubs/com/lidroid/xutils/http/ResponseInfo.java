// Stand-in for xUtils 2's ResponseInfo: the status code and result of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
