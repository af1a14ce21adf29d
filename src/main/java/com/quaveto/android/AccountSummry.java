/*
 * Shows the user's transaction history from a server as a list, together with a navigation drawer
 * and an exit dialog. onCreate posts the device id and phone number through HttpRequestTask only
 * when the network is up and a test URL answers. The task reports back through onResult, which
 * turns the JSON array into TransactionRecord objects and then into three parallel string arrays
 * for AccountListAdapter. Drawer rows are built in onCreate from two resource arrays, and a tap
 * reaches navigateToScreen, whose case numbers must match the order in which the rows were added.
 * setTitle and the drawer toggle share currentTitle and originalTitle, and the toggle swaps
 * between them as the drawer opens and closes.
 */
package com.quaveto.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveto.android.adapter.DrawerListAdapter;
import com.quaveto.android.drawer.model.NavDrawerItem;
import com.quaveto.model.TransactionRecord;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for newer-API calls made without a version check, such as
 * finishAffinity and the themed AlertDialog.Builder constructor.
 */
@SuppressLint("NewApi")
public class AccountSummry extends Activity implements ResultCallback<String>{
	/**
	 * Looked up in onResult only once there are rows to show, so it stays null until then.
	 */
	ListView accountListView;
	/**
	 * installedApps, amounts and dates are parallel arrays of equal length: index 0 holds the
	 * column title and index i+1 holds the i-th transaction.
	 */
	String[] installedApps;
	String[] amounts;
	String[] dates;
	private TextView marqueeView;
	   private TextView emptyMessageView;
	    private DrawerLayout drawerLayout;
	    private ListView drawerListView;
	  
	    private ActionBarDrawerToggle drawerToggle;
	  
	    /**
	     * Title shown while the drawer is open; taken once from getTitle in onCreate.
	     */
	    private CharSequence originalTitle;
	    /**
	     * Title shown while the drawer is closed; setTitle updates it.
	     */
	    private CharSequence currentTitle;
	   
	    private String[] navTitles;
	    /**
	     * Icon ids read by index alongside navTitles; onCreate recycles it once the drawer rows
	     * are built, so it must not be read after that.
	     */
	    private TypedArray navIcons;
	   
	    private ArrayList<NavDrawerItem> navItems;
	    private DrawerListAdapter navAdapter;

	    /**
	     * showExitDialog creates a new instance on each call, and showInterstitialAd works on
	     * whichever instance was created last.
	     */
	    private InterstitialAd interstitialAd;
	    /**
	     * transactions and the three lists below are fields that are never cleared, so each
	     * onResult call appends to what earlier calls added.
	     */
	    ArrayList<TransactionRecord> transactions = new ArrayList<TransactionRecord>();
    	List<String> amountList = new ArrayList<String>();
    	List<String> installedList = new ArrayList<String>();
    	List<String> dateList = new ArrayList<String>();
	    private EasyTracker analyticsTracker = null;
	    
	    @Override
	    public void onStart() {
	        super.onStart();
	        // Kept in a field because onDestroy calls activityStop on it.
	        analyticsTracker = EasyTracker.getInstance(this);
	        // Sets the screen name so the app-view hit sent next is reported as Account Summary.
	        analyticsTracker.set("&cd", "Account Summary");
	        analyticsTracker.send(MapBuilder.createAppView().build());
	      }
	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account);
        
        // The request is sent only when a network is connected and the test URL is reachable;
        // otherwise no request starts and this activity gets no result from it.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
			if (AppUtils.isUrlReachable(getApplicationContext(),
					AppConstants.testUrl)) {
				// Runs the POST with the parameters from buildRequestParams and hands the status
				// code and body to onResult through this ResultCallback.
				new HttpRequestTask(getApplicationContext(), this,
						AppConstants.accountSummaryUrl,
						"POST", buildRequestParams(),
						"Getting Account summary").execute();
			}
		}
      
   
        marqueeView = (TextView)findViewById(R.id.marquee_account);
        // A TextView scrolls its marquee text only while it is selected.
        marqueeView.setSelected(true);
        emptyMessageView = (TextView)findViewById(R.id.empty_message);

   // Both titles start as the activity title; only currentTitle changes later, through setTitle.
   originalTitle = currentTitle = getTitle();
       
        navTitles = getResources().getStringArray(R.array.nav_drawer_items);
       
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerListView = (ListView)findViewById(R.id.list_slidermenu);
        
        navItems = new ArrayList<NavDrawerItem>();
        // Each row takes the title and icon at the same index, and its place in this list is the
        // position navigateToScreen receives. navTitles must hold at least 14 entries, and -1 is
        // the icon id returned when an entry holds no resource.
        navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(0, -1)));
        navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(1, -1)));
        navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(2, -1)));
        navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(3, -1)));
        navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(4, -1)));
        navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(5, -1)));
        navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(6, -1)));
        navItems.add(new NavDrawerItem(navTitles[7], navIcons.getResourceId(7, -1)));
          navItems.add(new NavDrawerItem(navTitles[8], navIcons.getResourceId(8, -1)));
        navItems.add(new NavDrawerItem(navTitles[9], navIcons.getResourceId(9, -1)));
        navItems.add(new NavDrawerItem(navTitles[10], navIcons.getResourceId(10, -1)));
        navItems.add(new NavDrawerItem(navTitles[11], navIcons.getResourceId(11, -1)));
        navItems.add(new NavDrawerItem(navTitles[12], navIcons.getResourceId(12, -1)));
         navItems.add(new NavDrawerItem(navTitles[13], navIcons.getResourceId(13, -1)));
        
        
        // Returns the TypedArray to the system; every icon id was copied into navItems before
        // this.
        navIcons.recycle();
        
       
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());
      
        navAdapter = new DrawerListAdapter(getApplicationContext(), navItems);
        drawerListView.setAdapter(navAdapter);
        
        // Enabling the home button lets taps on the app icon reach onOptionsItemSelected, which
        // passes them to the drawer toggle.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // onDrawerClosed restores currentTitle and onDrawerOpened shows originalTitle. Both rebuild the options
        // menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                
                getActionBar().setTitle(currentTitle);
                invalidateOptionsMenu();
            }
           
            @Override
            public void onDrawerOpened(View drawerView) {
                
                getActionBar().setTitle(originalTitle);
                invalidateOptionsMenu();
            }
        };
        
        // Routing drawer events through the toggle runs the title swaps above and animates the
        // toggle icon.
        drawerLayout.setDrawerListener(drawerToggle);
      
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.mainlist, menu);
    return true;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        
  // The toggle is asked first, so a tap on the app icon opens or closes the drawer instead of
  // reaching the switch below.
  if (drawerToggle.onOptionsItemSelected(item)) {
    return true;
  }
  
  switch(item.getItemId()) {
  // The settings item is consumed without any action.
  case R.id.action_settings:
    {
   
    return true;
    }
    case R.id.home:
    {
    
    startActivity(new Intent(this, MainActivity.class));
    return true;
    }
  case R.id.offer:
    {
   
    startActivity(new Intent(this, SpacialOfferActivity.class));
    return true;
    }
    
  // Items not handled here fall through to the platform handler.
  default:
    return super.onOptionsItemSelected(item);
  }
    }

    @Override
public boolean onPrepareOptionsMenu(Menu menu) {
   
  return super.onPrepareOptionsMenu(menu);
    }
            
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
          navigateToScreen(position);
        }
    }
    
    /**
     * Maps a drawer row position to its action: 0 to 7 and 11 start an activity with a fade, 8, 9,
     * 10 and 12 open a web page through AppUtils, 13 asks whether to exit, and any other position
     * does nothing.
     */
    private void navigateToScreen(int position){
		
    	
    	switch (position) { 
		case 0: 
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 1: 
			startActivity(new Intent(this, SpacialOfferActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 2: 
			startActivity(new Intent(this, ProfileActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 3: 
			startActivity(new Intent(this, BalanceActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 4: 
			
			startActivity(new Intent(this, InviteActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 5: 
			startActivity(new Intent(this, DualActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 6: 
			startActivity(new Intent(this, MessageActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break; 
		case 7: 
			// Starts this same activity class again; no intent flags are set, so the outcome
			// depends on its launch mode.
			startActivity(new Intent(this, AccountSummry.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 8: 
		
			// Builds the store listing address from this app's package name.
			AppUtils.openInBrowser(this, "http://play.google.com/store/apps/details?id="+getPackageName());
			break; 
		case 9: 
			
			AppUtils.openInBrowser(this, AppConstants.privacyUrl);
			break; 
		case 10: 
			
			AppUtils.openInBrowser(this, AppConstants.faqUrl);
			break; 
			case 11: 
			
				startActivity(new Intent(this, FeedbackFragment.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		case 12: 
			
			AppUtils.openInBrowser(this, AppConstants.termsUrl);
			break; 
		case 13: 
			showExitDialog();
			break; 
		default: 
			break; 
		}
		
	}
    
   
    
    @Override
    public void setTitle(CharSequence title) {
     // Stored so onDrawerClosed can restore it after the drawer has shown originalTitle.
     currentTitle = title;
    getActionBar().setTitle(currentTitle);
    }
  
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
         // Runs after onCreate's state has been restored, so the toggle icon matches whether the
         // drawer was left open or closed.
         drawerToggle.syncState();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
       
    // Lets the toggle reload its icon and dimensions after a change such as rotation.
    drawerToggle.onConfigurationChanged(newConfig);
    }
    
 

   
    /**
     * Shows a Yes/No exit dialog. Yes finishes this activity and the ones below it in the task
     * that share its affinity, then starts loading an interstitial ad that showInterstitialAd
     * displays once it has loaded. No only closes the dialog.
     */
    public void showExitDialog() 
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      alertDialog.setTitle("Do You Want To Exit....");
 setTitleColor(Color.RED);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog,int which) 
            {
            	finishAffinity(); 
            	
            	  AdRequest adRequest = new AdRequest.Builder().build();
                  interstitialAd.loadAd(adRequest);
                  interstitialAd.setAdListener(new AdListener() {
                      @Override
                      public void onAdLoaded() {
                        showInterstitialAd();
                      }
                    });
            }
        });
        
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
              dialog.dismiss();
            }
        });
        
        // Showing Alert Message
        alertDialog.show();
    }
    
    public void showInterstitialAd() {
      // Does nothing unless the ad has finished loading.
      if (interstitialAd.isLoaded()) {
    	  interstitialAd.show();
       
      } 
    }
    
    @Override
    public void onBackPressed() 
    {
       super.onBackPressed();
      
    }
    
    @Override
    public void onPause() 
    { 
        super.onPause();
        
    }
    
    @Override
	public void onResult(Bundle resultData) {
		// Both values must be non-null, since each is dereferenced below before any check.
		String statusCode = resultData.getString(AppConstants.statusCodeKey);
		String response = resultData.getString(AppConstants.responseBodyKey);
    	// Only a 200 status whose body lacks the text "registered user" is parsed; every other
    	// response shows the empty-list message.
    	if (statusCode.equalsIgnoreCase("200") && !response.contains("registered user")) {
			try {
				JSONArray jsonArray = new JSONArray(response);
				// An empty array skips list building and shows the same empty message as a failed
				// request.
				if(jsonArray.length()>0){
					for (int index = 0; index < jsonArray.length(); index++){
						TransactionRecord transaction = new TransactionRecord();
						JSONObject jsonObject = jsonArray.getJSONObject(index);		
						// getString throws JSONException when a key is missing, which stops the
						// rest of the parse; records added before that stay in transactions.
						String amount = jsonObject.getString(AppConstants.amountKey);
						String installedApp = jsonObject.getString(AppConstants.appNameKey);
						String transactionDate = jsonObject.getString(AppConstants.dateKey);
						transaction.setAmount(amount);
						transaction.setAppInstalled(installedApp);
						transaction.setTransactionDate(transactionDate);
						transactions.add(transaction);
					}
					
					// Headers go in first so index 0 of every column is its title. For example,
					// two records give arrays of length 3: "Amount", then the two amounts.
					amountList.add("Amount");
					dateList.add("Transaction Date");
					installedList.add("App Installed");
					
					for(int i=0; i<transactions.size(); i++){
						amountList.add(transactions.get(i).getAmount());
						dateList.add(transactions.get(i).getTransactionDate());
						installedList.add(transactions.get(i).getAppInstalled());
					}
					
					// toArray fills the presized array and returns it, so the reassignment keeps
					// the same array.
					installedApps = new String[installedList.size()];
					installedApps = installedList.toArray(installedApps);
					
				amounts = new String[amountList.size()];
				amounts= amountList.toArray(amounts);
				
				dates = new String[dateList.size()];
				dates = dateList.toArray(dates);
				
					// The adapter receives the arrays in app, date, amount order.
					AccountListAdapter adapter = new AccountListAdapter(AccountSummry.this, installedApps, dates, amounts);
					accountListView = (ListView) findViewById(R.id.list_acc);
					accountListView.setAdapter(adapter);
				}else{
					emptyMessageView.setText("No Transaction done till now.");
					emptyMessageView.setVisibility(View.VISIBLE);
				}
			
		
			} catch (JSONException e) {
				// A parse failure is only logged: no message is shown and the list stays as it
				// was.
				e.printStackTrace();
			}
    	}else {
    		emptyMessageView.setText("No Transaction done till now.");
				emptyMessageView.setVisibility(View.VISIBLE);
		}
	}

     	/**
     	 * Builds the POST body for onCreate's request: the device id under deviceIdKey and the
     	 * user's number under msisdnKey, both read through AppUtils.
     	 */
     	private List<NameValuePair> buildRequestParams(){
    		List<NameValuePair> params = new ArrayList<NameValuePair>();
    		
    		String deviceId = AppUtils.getDeviceImei(getApplicationContext());
    		NameValuePair param1 = new BasicNameValuePair(AppConstants.deviceIdKey, deviceId);
    		params.add(param1);
    		
    		String msisdn = AppUtils.getUserNumber(getApplicationContext());
    		NameValuePair param2 = new BasicNameValuePair(AppConstants.msisdnKey, msisdn);
    		params.add(param2);
    		
    		return params;
    	}
    	
    	@Override
        public void onDestroy()
        {
    		// analyticsTracker is assigned in onStart, so it is non-null here whenever onStart has
    		// run.
    		analyticsTracker.activityStop(this);
          super.onDestroy();
        }

}
