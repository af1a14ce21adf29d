package com.quaveto.model;

/**
 * Plain holder of user fields, all stored as strings with no validation or normalising.
 * walletBalance, lastLogin and ipAddress keep the exact text given. A getter returns null until
 * the matching setter has run.
 */
public class UserProfile {
private String userName;
private String fullName;
private String mobileNumber;
private String emailAddress;
private String profilePhoto;
private String walletBalance;
private String lastLogin;
private String ipAddress;
private String deviceId;
private String userId;

public String getProfilePhoto() {
	return userId;
}
public void setProfilePhoto(String profilePhoto) {
	this.userId = profilePhoto;
}
public String getWalletBalance() {
	return walletBalance;
}
public void setWalletBalance(String walletBalance) {
	this.walletBalance = walletBalance;
}
public String getLastLogin() {
	return lastLogin;
}
public void setLastLogin(String lastLogin) {
	this.lastLogin = lastLogin;
}
public String getIpAddress() {
	return ipAddress;
}
public void setIpAddress(String ipAddress) {
	this.ipAddress = ipAddress;
}
public String getDeviceId() {
	return deviceId;
}
public void setDeviceId(String deviceId) {
	this.deviceId = deviceId;
}
public String getUserId() {
	return this.profilePhoto;
}
public void setUserId(String userId) {
	this.profilePhoto = userId;
}
public String getUserName() {
	return userName;
}
public void setUserName(String userName) {
	this.userName = userName;
}
public String getFullName() {
	return fullName;
}
public void setFullName(String fullName) {
	this.fullName = fullName;
}
public String getMobileNumber() {
	return mobileNumber;
}
public void setMobileNumber(String mobileNumber) {
	this.mobileNumber = mobileNumber;
}
public String getEmailAddress() {
	return emailAddress;
}
public void setEmailAddress(String emailAddress) {
	this.emailAddress = emailAddress;
}

}
