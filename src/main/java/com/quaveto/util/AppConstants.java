/*
 * Central table of shared constants for the app's utilities: server endpoint addresses, parameter
 * and field key names, one user-facing invite text, and a few runtime values and flags. There is
 * no logic here; other classes read the public static fields directly. For example, HttpRequester
 * stores its status code and body in a Bundle under statusCodeKey and responseBodyKey. None of the
 * fields is final, so any code can reassign a value for the whole process, and every reader then
 * sees the last assigned value.
 */
package com.quaveto.util;

import android.app.Application;

/**
 * Container class to hold App wide static variables.
 */

public class AppConstants extends Application{

	public static String eventNewAppInstall = "newAppInstall";
	/**
	 * The .php pages and typeImageUrl use the default HTTP port, while every other endpoint below
	 * shares a base on port 8080 with a common path prefix. Nothing derives them from one shared
	 * base, so a host or port change must be made in each string.
	 */
	public static String termsUrl = "http://www.rewards.example/terms.php";

	public static String testUrl = "http://www.rewards.example:8080/QuaveTo/Test";
	public static String typeImageUrl = "http://www.rewards.example/freerecharge/type.png";
	public static String aboutUsUrl = "http://www.rewards.example/aboutus.php";
	public static String feedbackUrl="http://www.rewards.example:8080/QuaveTo/feedback";
	public static String privacyUrl = "http://www.rewards.example/privacy.php";
	public static String faqUrl = "http://www.rewards.example/faq.php";
	public static String accountSummaryUrl = "http://www.rewards.example:8080/QuaveTo/AccSummary";
	public static String userAccountBalanceUrl="http://www.rewards.example:8080/QuaveTo/UserAccBal";
	public static String pushPromotionUrl = "http://www.rewards.example:8080/QuaveTo/PushPromotion";
	public static String updateUserInfoUrl="http://www.rewards.example:8080/QuaveTo/UpdateRegUserInfo";
	public static String redeemBalanceUrl = "http://www.rewards.example:8080/QuaveTo/RedeemBalance";
	public static String registerUserUrl = "http://www.rewards.example:8080/QuaveTo/RegUserInfo";
	public static String offerInstalledUrl = "http://www.rewards.example:8080/QuaveTo/OfferInstalled";
	public static String updateInstalledAppUrl="http://www.rewards.example:8080/QuaveTo/UpdateInstalledApp";
	/**
	 * Unlike the other endpoints, this one ends in a slash, so any text concatenated onto it
	 * becomes a further path segment.
	 */
	public static String inviteUrl = "http://www.rewards.example:8080/QuaveTo/INVITE/";
	public static String referPriceUrl  = "http://www.rewards.example:8080/QuaveTo/GetReferPrice";
	public static String adUrlsUrl = "http://www.rewards.example:8080/QuaveTo/GetAdUrls";
	public static String cplPushPromotionUrl = "http://www.rewards.example:8080/QuaveTo/CplPushPromotion";


	public static String gclidKey = "gclid";
	public static String countryCodeKey = "countrycode";

	public static String secondaryUrlKey = "secondaryurl";
	public static String urlCountKey = "urlcount";
	public static String urlFlagKey = "urlflag";

	public static String msisdnKey="msisdn";
	public static String referralIdKey="referralID";
	public static String timeZoneKey = "timeZoneInSeconds";
	public static String deviceNameKey="deviceName";

	public static String androidVersionKey="androidVersion";
	public static String deviceIdKey="deviceId";
	public static String imeiKey="imei";
	public static String deviceTokenKey="deviceToken";
	public static String appVersionKey="appVersion";
	public static String deviceTypeKey="deviceType";
	public static String alreadyInstalledAppsKey="alreadyInstalledApps";
	public static String alreadyInstalledPackageKey="alreadyInstalledPackage";
	public static String systemAppsKey="systemApps";
	public static String networkTypeKey="networkType";
	public static String isLoginKey="isLogin";
	public static String sourceKey = "source";
	/**
	 * These utm_ values are the standard UTM campaign parameter names, so their spelling has to
	 * stay exactly as written.
	 */
	public static String utmSourceKey = "utm_source";
	public static String utmMediumKey = "utm_medium";
	public static String utmTermKey = "utm_term";
	public static String appNameKey = "appName";
	public static String utmContentKey = "utm_content";
	public static String utmCampaignKey = "utm_campaign";
	public static String ettIdKey = "ettId";

	public static String otpAllocatedKey = "otpAllocated";
	public static String verifiedKey = "verified";
	public static String balanceKey = "balance";
	public static String thresholdKey = "threshold";

	public static String inviteFriendTextKey = "inviteFriendUrlText";
	/**
	 * Contains the literal token %RUPEES%, which nothing here substitutes, so code that fills in
	 * the amount must search for exactly that text.
	 */
	public static String inviteMessageText = "Invite your family and friends to download FreeRecharge Deals App and get Instant Money Rs%RUPEES%  if your friend download an app from FRD.";
	public static String bestOffersTextKey = "bestOffersText";
	public static String balanceTextKey = "balanceText";

	public static String redeemKey = "redeem";

	public static String offerIdKey = "offerId";
	public static String imageUrlKey = "imageUrl";
	public static String textKey = "text";
	public static String offerNameKey = "offerName";
	public static String descriptionKey = "description";
	public static String alertTextKey="alertText";
	public static String appKeyParam = "appKey";
	public static String amountKey = "amount";
	public static String actionUrlKey = "actionUrl";

	public static String operatorKey = "operator";
	public static String circleKey = "circle";
	public static String typeKey = "type";
	public static String idKey = "id";
	public static String dateKey = "date";
	public static String summaryKey = "summary";
	public static String totalKey = "total";

	/**
	 * These keys and the profile keys below are separate fields, and most pairs hold the same
	 * string (nameKey and profileNameKey are both name), so changing one does not change its twin.
	 */
	public static String nameKey="name";
	public static String dobKey = "dob";
	public static String emailKey="email";
	public static String genderKey="gender";
	public static String occupationKey="occupation";
	public static String cityKey="city";
	public static String locationKey="location";
	public static String maritalStatusKey="maritalStatus";
	public static String salaryKey="salary";

	public static String profileNameKey="name";
	public static String profileDobKey = "dob";
	public static String profileEmailKey="email";
	public static String profileGenderKey="gender";
	public static String profileOccupationKey="occupation";
	public static String profileCityKey="city";
	/**
	 * This value differs from maritalStatusKey above, and profileIncomeKey uses income where
	 * salaryKey uses salary, so the two groups produce different key names for these fields.
	 */
	public static String profileMaritalStatusKey="matarialstatus";
	public static String profileIncomeKey="income";
	public static String profileLocationKey="location";

	public static String facebookUserKey = "facebookUser";
	public static String feedbackKey="feedback";
	public static String feedbackTypeKey="feedbackType";
	public static String ratingKey="rating";
	public static String installedAppsKey = "installedApps";

	/**
	 * Declared without initializers, so these four are null until some code assigns them.
	 */
	public static String placeholderA, placeholderD, placeholderE, placeholderG;

	/**
	 * No initializer: both are null until assigned, so readers must handle null before the first
	 * assignment.
	 */
	public static String userMobileNumber;
	public static String accountBalance;

	/**
	 * HttpRequester stores its two result strings under this key and responseBodyKey, so callers
	 * reading the Bundle must use these same fields rather than retyped literals.
	 */
	public static String statusCodeKey="statusCode";
	public static String responseBodyKey="responceBody";
	public static String otpKey="otp";

	/**
	 * Both start false; being non-final, they can be switched at runtime, and every reader sees
	 * the change.
	 */
	public static boolean debugFlag = false;
	public static boolean testFlag = false;

}
