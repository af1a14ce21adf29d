/*
 * Lists the alert text of each saved offer in a ListView that forms the whole content, reading the
 * same stored answer that MainActivity lists.
 */
package com.quaveto.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists the alert text of each saved push promotion.
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readOffers gives an empty array for a missing or unreadable answer, which leaves the
		// list empty.
		JSONArray offers = MainActivity.readOffers(AppController.getSavedOffers());
		ArrayList<String> messages = new ArrayList<String>();
		for (int i = 0; i < offers.length(); i++)
			messages.add(offers.optJSONObject(i).optString(AppConstants.alertTextKey));
		ListView messageList = new ListView(this);
		messageList.setAdapter(new AlternatingListAdapter(this, messages));
		setContentView(messageList);
	}
}
