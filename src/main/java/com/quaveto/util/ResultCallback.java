/*
 * Receives a finished request's result Bundle, which may be null; the type parameter T is not used
 * by onResult.
 */
package com.quaveto.util;

import android.os.Bundle;

public interface ResultCallback<T> {
	void onResult(Bundle result);
}
