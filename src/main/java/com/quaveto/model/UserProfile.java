/*
 * Holds a user's profile as fifteen string fields. Each field has a getter and a setter that
 * return or store the value unchanged, without validation or conversion.
 */
package com.quaveto.model;

public class UserProfile {
private String userName;
private String fullName;
private String mobileNumber;
private String emailAddress;
/**
 * profilePhoto is only a string; this class does not load or check what it refers to.
 */
private String profilePhoto;
/**
 * walletBalance and income are stored as text, so any arithmetic needs the caller to parse them
 * first.
 */
private String walletBalance;
/**
 * lastLogin and dateOfBirth are strings, with no date format enforced here.
 */
private String lastLogin;
private String ipAddress;
private String deviceId;
/**
 * userId, deviceId and userName are independent fields; nothing here keeps them consistent with
 * one another.
 */
private String userId;
private String dateOfBirth;
private String education;
private String income;
private String maritalStatus;
private String occupation;

public String getProfilePhoto() {
	return profilePhoto;
}
public void setProfilePhoto(String profilePhoto) {
	this.profilePhoto = profilePhoto;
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
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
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
public String getDateOfBirth() {
	return dateOfBirth;
}
public void setDateOfBirth(String dateOfBirth) {
	this.dateOfBirth = dateOfBirth;
}
public String getEducation() {
	return education;
}
public void setEducation(String education) {
	this.education = education;
}
public String getIncome() {
	return income;
}
public void setIncome(String income) {
	this.income = income;
}
public String getMaritalStatus() {
	return maritalStatus;
}
public void setMaritalStatus(String maritalStatus) {
	this.maritalStatus = maritalStatus;
}
public String getOccupation() {
	return occupation;
}
public void setOccupation(String occupation) {
	this.occupation = occupation;
}

}
