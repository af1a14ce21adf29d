// Stand-in for the Base64 codec library the app calls as codec.Base64.
// Hands on to java.util.Base64 (MIME decoder).
package codec;

import java.io.IOException;

public class Base64 {

	/**
	 * An input that is not valid Base64 throws IOException.
	 */
	public byte[] decode(String encoded) throws IOException {
		if (encoded == null) {
			throw new IOException("No Base64 input");
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(encoded);
		} catch (IllegalArgumentException e) {
			throw new IOException("Invalid Base64 input", e);
		}
	}
}
