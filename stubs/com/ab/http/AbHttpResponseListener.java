// Stand-in for the AndBase framework's AbHttpResponseListener: the callbacks of an AbHttpUtil request.
package com.ab.http;

public abstract class AbHttpResponseListener {

	public abstract void onStart();

	public abstract void onFinish();

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public void onProgress(long bytesWritten, long totalSize) {
	}
}
