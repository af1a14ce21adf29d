/*
 * Collects a user profile form with a name, a birth date and five spinner choices, saves it
 * locally, posts it to a server and remembers the entries for the next visit. onCreateView wires
 * the views, wrapping each spinner in HeaderSpinnerAdapter so that position 0 is a prompt row, and
 * sets up the date picker and the submit handler. Submit validates the form, builds request pairs,
 * writes a UserProfile through DatabaseHelper and runs HttpRequestTask, which reports back through
 * onResult. onResult stores the entries in the "Profile" preferences and onResume reloads them;
 * onResult depends on onResume having assigned preferences first.
 */
package com.quaveto.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.quaveto.database.DatabaseHelper;
import com.quaveto.model.UserProfile;
import com.quaveto.util.AppConstants;
import com.quaveto.util.AppUtils;
import com.quaveto.util.HttpRequestTask;
import com.quaveto.util.NetworkUtil;
import com.quaveto.util.ResultCallback;

public class ProfileFragment extends Fragment implements OnClickListener,
    ResultCallback<String> {
  private TextView detailsView;
  private TextView marqueeView;
  private EditText dobField;

  private EditText nameField;
  private Spinner genderSpinner;
  private Spinner occupationSpinner;
  private Spinner educationSpinner;
  private Spinner incomeSpinner;
  private Spinner maritalSpinner;

  private List<String> genderOptions;
  private List<String> occupationOptions;
  private List<String> educationOptions;
  private List<String> incomeOptions;
  private List<String> maritalOptions;

  /**
   * Holds the picked birth date; the date-field click shifts it back ten years to compute the
   * latest allowed date, then replaces it with a fresh instance.
   */
  private Calendar calendar;
  private SharedPreferences preferences;
  /**
   * Refilled from AppUtils.getAddressMap on each submit; its "City" and "FullAddress" entries
   * become the city and location request values.
   */
  private HashMap<String, String> addressMap;
  /**
   * Rebuilt on each valid submit, so pairs from an earlier attempt are not carried into a later
   * request.
   */
  ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();

  /**
   * Display-format date text taken from the field; this, not formattedDob, is what gets saved to
   * preferences and parsed back on resume.
   */
  String dob;
  String occupation;
  String gender;
  String education;
  String name;
  String maritalStatus;
  String income;
  ArrayAdapter<String> genderAdapter;
  ArrayAdapter<String> educationAdapter;
  ArrayAdapter<String> occupationAdapter;
  ArrayAdapter<String> incomeAdapter;
  ArrayAdapter<String> maritalAdapter;
  /**
   * Server-format date ("yyyy-MM-dd") set by formatDate whenever a date is picked or restored; it
   * stays null until one of those happens.
   */
  String formattedDob;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View rootView = inflater.inflate(
        R.layout.activity_profile_fragment, container, false);
    getActivity().setTitle("FRD");

    marqueeView = (TextView) rootView.findViewById(R.id.marquee_profile);
    marqueeView.setSelected(true);

    detailsView = (TextView) rootView.findViewById(R.id.details);
    detailsView.setSelected(true);

    // Arrays.asList gives fixed-size views, so the lists are copied into ArrayLists below to get
    // modifiable adapter data.
    List<String> genderList = Arrays.asList(getResources().getStringArray(R.array.gender));
    List<String> occupationList = Arrays.asList(getResources().getStringArray(R.array.occupation));
    List<String> educationList = Arrays.asList(getResources().getStringArray(R.array.Education));
    List<String> incomeList = Arrays.asList(getResources().getStringArray(R.array.income));
    List<String> maritalList = Arrays.asList(getResources().getStringArray(R.array.marital_status));

    genderOptions = new ArrayList<>(genderList);
    occupationOptions = new ArrayList<>(occupationList);
    educationOptions = new ArrayList<>(educationList);
    incomeOptions = new ArrayList<>(incomeList);
    maritalOptions = new ArrayList<>(maritalList);

    dobField = (EditText) rootView.findViewById(R.id.dob);
    nameField = (EditText) rootView.findViewById(R.id.enter_name);

    genderSpinner = (Spinner) rootView.findViewById(R.id.gender_spin);
    genderAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
        genderOptions);
    genderAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    // The wrapper shifts the gender options down one place behind a header row, so the spinner's
    // position 0 is the header and the selected item there is null.
    HeaderSpinnerAdapter genderSpinnerAdapter = new HeaderSpinnerAdapter(genderAdapter,
        R.layout.spinner_gender, getActivity());
    genderSpinner.setAdapter(genderSpinnerAdapter);


    occupationSpinner = (Spinner) rootView.findViewById(R.id.occupation_spin);
    occupationAdapter = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, occupationOptions);
    occupationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    HeaderSpinnerAdapter occupationSpinnerAdapter = new HeaderSpinnerAdapter(occupationAdapter,
        R.layout.spinner_occupation, getActivity());
    occupationSpinner.setAdapter(occupationSpinnerAdapter);

    educationSpinner = (Spinner) rootView.findViewById(R.id.education_spin);
    educationAdapter = new ArrayAdapter<>(getActivity(),
        android.R.layout.simple_spinner_item, educationOptions);
    educationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    HeaderSpinnerAdapter educationSpinnerAdapter = new HeaderSpinnerAdapter(educationAdapter,
        R.layout.spinner_education, getActivity());
    educationSpinner.setAdapter(educationSpinnerAdapter);

    incomeSpinner = (Spinner) rootView.findViewById(R.id.income_spin);
    incomeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
        incomeOptions);
    incomeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    HeaderSpinnerAdapter incomeSpinnerAdapter = new HeaderSpinnerAdapter(incomeAdapter,
        R.layout.spinner_income, getActivity());
    incomeSpinner.setAdapter(incomeSpinnerAdapter);

    maritalSpinner = (Spinner) rootView.findViewById(R.id.marital_spin);
    maritalAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
        maritalOptions);
    maritalAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    HeaderSpinnerAdapter maritalSpinnerAdapter = new HeaderSpinnerAdapter(maritalAdapter,
        R.layout.spinner_maritial, getActivity());
    maritalSpinner.setAdapter(maritalSpinnerAdapter);

    calendar = Calendar.getInstance();
    // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear goes in unchanged: a
    // value of 2 stands for March both here and in the formatted output.
    final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.setLenient(true);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        formattedDob = formatDate();
      }

    };

    dobField.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog opens on the calendar's current date, read before the ten-year shift below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
        // Latest selectable birth date is ten years before today
        calendar.add(Calendar.YEAR, -10);

        // Because the calendar was moved back ten years just before this, a dialog opened today
        // allows nothing later than the same day ten years ago.
        datePickerDialog.getDatePicker().setMaxDate(
            calendar.getTimeInMillis());
        datePickerDialog.show();

        // Replacing the calendar resets it to now for the next opening; the date listener reads
        // the field when a date is set, so it writes into this new instance.
        calendar = Calendar.getInstance();
      }
    });
    
      ((Button) rootView.findViewById(R.id.submit_btn))
      .setOnClickListener(
          new OnClickListener() {
            public void onClick(View view) {

              name = nameField.getText().toString();
              dob = dobField.getText().toString();
              // The address map is fetched before validation, so it is refreshed even when the
              // form is then rejected.
              addressMap = AppUtils.getAddressMap(getActivity());

              // Spinner values are read only after validation, since a spinner still on its header
              // has a null selected item and toString would throw.
              if (isFormValid()) {
                gender = genderSpinner.getSelectedItem().toString();
                occupation = occupationSpinner.getSelectedItem().toString();
                education = educationSpinner.getSelectedItem().toString();
                maritalStatus = maritalSpinner.getSelectedItem().toString();
                income = incomeSpinner.getSelectedItem().toString();
                requestParams = new ArrayList<NameValuePair>();
                requestParams.add(new BasicNameValuePair("name", name));
                requestParams.add(new BasicNameValuePair("dob",
                    formattedDob));
                requestParams.add(new BasicNameValuePair("education", education));
                requestParams.add(new BasicNameValuePair("gender", gender));
                requestParams.add(new BasicNameValuePair("occupation", occupation));
                requestParams.add(new BasicNameValuePair("city",
                    addressMap.get("City")));
                requestParams.add(new BasicNameValuePair("location",
                    addressMap.get("FullAddress")));
                requestParams.add(new BasicNameValuePair("maritalstatus",
                    maritalStatus));
                requestParams.add(new BasicNameValuePair("income", income));
                requestParams.add(new BasicNameValuePair("deviceId", AppUtils
                    .getDeviceImei(getActivity())));

              }
              // isFormValid is checked again so an invalid form never reaches the database or the
              // network; by short-circuit, the reachability probe of AppConstants.testUrl runs
              // only when the network and form checks both pass.
              if (NetworkUtil.isNetworkConnected(getActivity()) && isFormValid()
                  && AppUtils.isUrlReachable(getActivity(), AppConstants.testUrl)) {
                UserProfile userProfile = new UserProfile();
                userProfile.setFullName(name);
                userProfile.setDateOfBirth(formattedDob);
                userProfile.setEducation(education);
                userProfile.setIncome(income);
                userProfile.setEmailAddress(AppUtils.getGoogleAccountName(getActivity()));
                userProfile.setMaritalStatus(maritalStatus);
                userProfile.setOccupation(occupation);
                DatabaseHelper helper = new DatabaseHelper(getActivity());
                // The local copy is written before the upload whatever the upload's outcome;
                // gender, city and location go to the server but are not set on this object.
                helper.updateUserInfo(userProfile);

                // Completion arrives in onResult on this fragment, which is passed as the
                // callback.
                HttpRequestTask dataTask = new HttpRequestTask(getActivity(),
                    ProfileFragment.this, AppConstants.updateUserInfoUrl,
                    "POST", requestParams,
                    "Request in prcocess");
                dataTask.execute();
                
              }
              else {
                // An invalid form takes priority in the message; the second toast covers both a
                // missing network and an unreachable test URL.
                if(!isFormValid())
                {
                  AppUtils.showToast(getActivity(), "Please fill all information");
                }
                else
                {
                  AppUtils.showToast(getActivity(), "Check Your Internet Connection");
                }
              }
              }
          });
    return rootView;
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Shows the chosen date as "dd MMMM yyyy" in the date field and returns it
   * as "yyyy-MM-dd" for the request.
   */
  private String formatDate() {
    // Stays empty if formatting throws, so the caller then receives an empty string.
    String dateFormatted = "";

    try {
      SimpleDateFormat sdfSource = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
      SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

      dateFormatted = sdfDestination.format(calendar.getTime());
      // restoreSavedProfile parses this display text back with the same pattern, so the two
      // patterns have to stay identical.
      dobField.setText(sdfSource.format(calendar.getTime()));

    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return dateFormatted;
  }

  @Override
  public void onResult(Bundle data) {
    // Success needs a non-empty bundle whose status-code entry reads "200", compared ignoring
    // case; a null bundle or any other outcome shows the error toast.
    if (data != null && !data.isEmpty()
        && data.get(AppConstants.statusCodeKey).toString().equalsIgnoreCase("200")) {
      SharedPreferences.Editor prefsEditor = preferences.edit();
      prefsEditor.putString("name", name);
      prefsEditor.putString("date_of_birth", dob);
      prefsEditor.putString("email", AppUtils.getGoogleAccountName(getActivity()));
      // Spinner positions are stored as strings and count the header row, so the first real option
      // is saved as 1; restoreSavedProfile passes them straight back to setSelection.
      prefsEditor.putString("gender", String.valueOf(genderSpinner.getSelectedItemPosition()));
      prefsEditor.putString("occupation",
          String.valueOf(occupationSpinner.getSelectedItemPosition()));
      prefsEditor
          .putString("income", String.valueOf(incomeSpinner.getSelectedItemPosition()));
      prefsEditor.putString("marital_status",
          String.valueOf(maritalSpinner.getSelectedItemPosition()));
      prefsEditor.putString("education",
          String.valueOf(educationSpinner.getSelectedItemPosition()));
      // commit writes the preferences synchronously, before the success toast appears.
      prefsEditor.commit();
      AppUtils.showToast(getActivity(), "Successfully Submitted");
    }
    else {
      AppUtils.showToast(getActivity(), "Connection Error");
    }

  }

  private boolean isFormValid() {
    // A spinner left on its header row returns null from getSelectedItem, because
    // HeaderSpinnerAdapter.getItem(0) is null, so an untouched spinner or an empty date field
    // makes the form invalid.
    if (dobField.getText().length() > 0 && genderSpinner.getSelectedItem() != null
        && occupationSpinner.getSelectedItem() != null
        && educationSpinner.getSelectedItem() != null && incomeSpinner.getSelectedItem() != null
        && maritalSpinner.getSelectedItem() != null) {

      return true;
    }
    return false;
  }

  @Override
  public void onResume() {

    // The preferences must be loaded before restoreSavedProfile reads them, and they stay in the
    // field for later saves in onResult.
    preferences = getActivity().getSharedPreferences("Profile", Context.MODE_PRIVATE);
    restoreSavedProfile();
    super.onResume();
  }

  private void restoreSavedProfile() {
    // The saved text is parsed with the display pattern and passed through formatDate, which
    // rebuilds formattedDob; a later submit without picking a date therefore still sends the
    // server format. On a parse failure formattedDob keeps its earlier value.
    if (preferences.contains("date_of_birth")) {
      dobField.setText(preferences.getString("date_of_birth", dob));
      try {
        calendar.setTime(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
            .parse(dobField.getText().toString()));
        formattedDob = formatDate();
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    if (preferences.contains("name")) {
      nameField.setText(preferences.getString("name", null));
    }
    if (preferences.contains("gender")) {
      // Saved positions already include the header offset, so each spinner reselects the same
      // option that was chosen when it was saved.
      genderSpinner.setSelection(Integer.parseInt(preferences.getString("gender", null)));
    }
    if (preferences.contains("occupation")) {
      occupationSpinner.setSelection(Integer.parseInt(preferences.getString("occupation", null)));
    }
    if (preferences.contains("income")) {
      incomeSpinner.setSelection(Integer.parseInt(preferences.getString("income", null)));
    }
    if (preferences.contains("marital_status")) {
      maritalSpinner.setSelection(Integer.parseInt(preferences.getString("marital_status", null)));
    }
    if (preferences.contains("education")) {
      educationSpinner.setSelection(Integer.parseInt(preferences.getString("education", null)));
    }
  }

}
