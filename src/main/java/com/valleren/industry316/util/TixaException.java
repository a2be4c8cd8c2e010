package com.valleren.industry316.util;

/**
 * A request the server answered with an error status.
 */
public class TixaException extends Exception {
	private int statusCode;

	public TixaException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
