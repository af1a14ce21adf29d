/*
 * Reads the referrer string saved under the referrer preference and extracts campaign values such
 * as source or gclid, returning an empty string when a value is absent.
 */
package com.quaveto.util;

public class ReferrerParams {

	private static String referrerCache = null;

	private static String loadReferrer(){
		// An empty value is re-read from preferences on every call, but once the value is
		// non-empty it is cached and later preference changes are not seen.
		if(null == referrerCache || referrerCache.isEmpty()){
			referrerCache =  AppController.getPreferences().getString("referrer", "");
		}

		return referrerCache;
	}

	private static String getReferrerParam(String key){
		String[] referrer = loadReferrer().split("&");
		String result = "";
		for(String v : referrer){
			// Matches on the key's suffix, so for utm_source=ads&utm_medium=cpc, getSource()
			// returns ads; the first matching pair wins.
			if(v.split("=")[0].endsWith(key)){
				result =  v.substring(v.indexOf("=") + 1);
				break;
			}
		}

		return result;
	}

	public static String getSource(){
		return getReferrerParam("source");
	}

	public static String getMedium(){
		return getReferrerParam("medium");
	}

	public static String getTerm(){
		return getReferrerParam("term");
	}

	public static String getContent(){
		return getReferrerParam("content");
	}

	public static String getCampaign(){
		return getReferrerParam("campaign");
	}

	public static String getGclid(){
		return getReferrerParam("gclid");
	}

}
