/*
 * Shows an invite message and a grid of the installed activities that accept plain-text
 * ACTION_SEND, and both use the same referral text. The message comes from
 * AppConstants.inviteMessageText with %RUPEES% replaced by the stored REF_PRICE preference.
 * Tapping the message opens the system chooser, while tapping a grid cell sends straight to that
 * cell's activity. ShareAppAdapter turns each ResolveInfo into a cell with a label and an icon.
 */
package com.quaveto.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveto.util.AppConstants;
import com.quaveto.util.AppController;
import com.quaveto.util.AppUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class InviteFragment extends Fragment {
	String[] shareOptions =  { 
			"Select Mode...", "Facebook", "WhatsApp", "Twiter", "Google+" };
	GridView appGrid;

	private EasyTracker tracker = null;

	@Override
	public void onStart(){
		super.onStart();
		tracker = EasyTracker.getInstance(getActivity());
		tracker.set("&cd", "Invite Fragment");
		tracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_invite, container, false);
		getActivity().setTitle("FRD");
		// RefPriceFetchTask starts on every view creation. The text below reads the stored
		// preference right away and falls back to "10" when none is saved.
		new RefPriceFetchTask().execute();
		TextView textView = (TextView) rootView.findViewById(R.id.text);
		textView.setText(AppConstants.inviteMessageText.replace("%RUPEES%", 
				AppController.getPreferences().getString("REF_PRICE", "10")));
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The referral URL is read when the text is tapped, not when the view is built.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Download FreeReachargeDeals App and Earn freerecharge daily by clicking this link "+AppUtils.getReferralUrl(getActivity()));
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share and Earn"));
			}
		});

		// This intent is only used as a query template and is never started. It carries the same
		// action and type as the one sent on click, so every listed activity can handle that
		// intent.
		PackageManager pm = getActivity().getPackageManager();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		sendIntent.putExtra(Intent.EXTRA_TEXT, "Download FreeReachargeDeals App and Earn freerecharge daily by clicking this link "+AppUtils.getReferralUrl(getActivity()));
		// Flag 0 applies no extra filter, so every activity matching the action and type is
		// returned.
		List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);

		final ShareAppAdapter adapter = new ShareAppAdapter(pm,activities);
		appGrid = (GridView) rootView.findViewById(R.id.grid);
		appGrid.setAdapter(adapter);

		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell's ResolveInfo supplies the package and class names. setComponent then
				// targets exactly that activity instead of opening a chooser.
				ActivityInfo activity=((ResolveInfo)adapter.getItem(position)).activityInfo;
				ComponentName name=new ComponentName(activity.applicationInfo.packageName,activity.name);
				
				Intent i=new Intent(android.content.Intent.ACTION_SEND);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, "Download FreeReachargeDeals App and Earn freerecharge daily by clicking this link "+AppUtils.getReferralUrl(getActivity()));
				i.setComponent(name);

				startActivity(i);
			}
		});
		return rootView;
	}

	/**
	 * Reuses convertView when one is supplied and inflates grid_single only when none is. bindView
	 * then overwrites both label and icon, so a recycled cell never keeps another app's data.
	 */
	class ShareAppAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager pm=null;

		ShareAppAdapter(PackageManager pm, List<ResolveInfo> apps) {
			super(getActivity(), R.layout.grid_single, apps);
			this.pm=pm;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = newView(parent);
			}
			bindView(position, convertView);
			return(convertView);
		}

		private View newView(ViewGroup parent) {
			return(getActivity().getLayoutInflater()
					.inflate(R.layout.grid_single, parent, false));
		}

		private void bindView(int position, View row) {
			TextView label=(TextView)row.findViewById(R.id.grid_text);
			// Label and icon are both loaded through the PackageManager passed to the constructor.
			label.setText(getItem(position).loadLabel(pm));
			ImageView icon=(ImageView)row.findViewById(R.id.grid_image);
			icon.setImageDrawable(getItem(position).loadIcon(pm));
		}
	}
}
