/*
 * Decodes a Base64 string and splits the text into comma-separated key=value pairs, returned as a
 * map; a decoding IOException yields an empty map.
 */
package com.quaveto.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import codec.Base64;

public class ParamMapParser {

	private String decoded = null;

	private HashMap params = null;


	public HashMap parse(String encoded){
		try{
			decoded = new String(new Base64().decode(encoded));
		}catch(IOException ioExe){
			ioExe.printStackTrace();
			decoded = "";
		}
		StringTokenizer st = new StringTokenizer(decoded,",");
		params = new HashMap();
		while (st.hasMoreTokens() ) {
			String temp= st.nextToken();
			// Splits at the first =, so a=1,b=2=3,c gives a→1 and b→2=3, and c is skipped; a
			// repeated key keeps its last value.
			int positionOfequal = temp.indexOf("=") ;
			if (positionOfequal < 0) continue;
			params.put(temp.substring(0,positionOfequal),temp.substring(positionOfequal+1,temp.length()));
		}
		return params;
	}

}
