package com.quaveto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaveto.model.UserProfile;

/**
 * Keeps the user's profile in one table, with a column for each UserProfile field.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String databaseName = "quaveto.db";
	static final String profileTable = "profile";

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + profileTable + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "userName TEXT, fullName TEXT, mobileNumber TEXT, emailAddress TEXT, profilePhoto TEXT, "
				+ "walletBalance TEXT, lastLogin TEXT, ipAddress TEXT, deviceId TEXT, userId TEXT, "
				+ "dateOfBirth TEXT, education TEXT, income TEXT, maritalStatus TEXT, occupation TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the profile made at registration.
	 */
	public void addProfile(UserProfile profile) {
		ContentValues values = formValues(profile);
		values.put("userName", profile.getUserName());
		values.put("mobileNumber", profile.getMobileNumber());
		getWritableDatabase().insert(profileTable, null, values);
	}

	/**
	 * Writes the fields that the profile form sets onto the stored profile; the others stay.
	 */
	public void updateUserInfo(UserProfile profile) {
		getWritableDatabase().update(profileTable, formValues(profile), null, null);
	}

	/**
	 * The fields that the profile form sets.
	 */
	private static ContentValues formValues(UserProfile profile) {
		ContentValues values = new ContentValues();
		values.put("fullName", profile.getFullName());
		values.put("emailAddress", profile.getEmailAddress());
		values.put("dateOfBirth", profile.getDateOfBirth());
		values.put("education", profile.getEducation());
		values.put("income", profile.getIncome());
		values.put("maritalStatus", profile.getMaritalStatus());
		values.put("occupation", profile.getOccupation());
		return values;
	}
}
