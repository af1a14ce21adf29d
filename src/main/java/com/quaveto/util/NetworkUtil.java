/*
 * Reports whether any network that ConnectivityManager lists is in the CONNECTED state.
 */
package com.quaveto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtil {
	
	public static boolean isNetworkConnected(Context inCon)
	{
	    ConnectivityManager conmgr = (ConnectivityManager)inCon.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (conmgr != null)
	    {
	        // Returns true at the first CONNECTED entry and logs each state it checks; a missing
	        // manager, a null array or no connected entry yields false.
	        NetworkInfo[] netInfo = conmgr.getAllNetworkInfo();
	        if (netInfo != null)
	        {
	            for (int i = 0; i < netInfo.length; i++)
	            {
	                Log.i("Class", netInfo[i].getState().toString());
	                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
	                    return true;
	            }
	        }
	    }
	    
	    return false;
	}
	
}
