// Stand-in for the AndBase framework's AbStringHttpResponseListener: receives the answer's body as text.
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);
}
