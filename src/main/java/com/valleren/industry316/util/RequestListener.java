package com.valleren.industry316.util;

import java.io.IOException;

/**
 * Result of an HttpApi request; called on the request's own thread.
 */
public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(TixaException e);
}
