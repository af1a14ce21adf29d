package com.quaveto.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import codec.Base64;

/**
 * Decrypts Base64 encoded data using the Triple DES (DESede) scheme.
 */

public class TripleDesCipher {

    /**
     * Our triple DES key
     */
    private byte[] desKeyBytes = null;
    private String desKeySource = null;

    /**
     * Cipher to use for encryption.
     */
    private Cipher ecipher = null;

    /**
     * Cipher to use for decryption.
     */
    private Cipher dcipher = null;

    /**
     * Creates a cipher that uses a random key.
     */
    public TripleDesCipher () {}

    /**
     * Creates a cipher that uses the given key string.
     * @param key the secret key, at least 24 bytes long.
     */
    public TripleDesCipher (String key) {
        this.desKeySource = key;
    }

    /**
     * Builds the 24 byte DESede key, either random or from the first
     * 24 bytes of the supplied key string, and initializes the
     * encryption and decryption ciphers with it.
     */
    private void initCiphers() throws Exception {
        // create a new random 3DES key
        this.desKeyBytes = new byte[24];
        if (this.desKeySource == null) {
            // create a random 24 byte options array
            new SecureRandom().nextBytes(this.desKeyBytes);
    	} else {
            // copy the first 24 bytes of the key string
            System.arraycopy(this.desKeySource.getBytes(), 0, 
                             this.desKeyBytes, 0, 24);
    	}

        // turn the raw bytes into a DESede key

        DESedeKeySpec keySpec = new DESedeKeySpec(this.desKeyBytes);
    	SecretKeyFactory keyFactory = 
    	           SecretKeyFactory.getInstance("DESede");
            SecretKey key = keyFactory.generateSecret(keySpec);
    

        // create the cipher objects to be used to encode and decode 
        // using the key we just generated. 
    	this.ecipher = Cipher.getInstance(key.getAlgorithm());
        this.ecipher.init(Cipher.ENCRYPT_MODE, key);
    	this.dcipher = Cipher.getInstance(key.getAlgorithm());
        this.dcipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String decrypt(String str) throws Exception {
        this.initCiphers();
        // decode the supplied string and convert it to a raw byte[]
        byte[] dec = new Base64().decode(str); 
    
        // Decrypt the raw bytes
    	byte[] utf8 = this.dcipher.doFinal(dec);

    	return new String(utf8, "UTF8");
    }
}
