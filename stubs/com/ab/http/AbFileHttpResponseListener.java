// Stand-in for the AndBase framework's AbFileHttpResponseListener: receives the answer's body saved as a file.
package com.ab.http;

import java.io.File;

public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

	public void onSuccess(int statusCode, File file) {
	}
}
