/*
 * Base for barcode decoding failures. The package-private constructor keeps subclasses in this
 * package, and returning null skips stack capture.
 */
package com.garsaria.google.zxing;

/**
 * The general exception class throw when something goes wrong during decoding of a barcode.
 * This includes, but is not limited to, failures to locate finder patterns or decoding
 * Reed-Solomon code.
 *
 */
public abstract class ReaderException extends Exception {

	ReaderException() {
	}

	// Stack traces are never filled in
	@Override
	public final Throwable fillInStackTrace() {
		return null;
	}
}
