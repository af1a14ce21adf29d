/*
 * Holds one account's details as plain strings, each stored and returned unchanged through a
 * matching setter and getter, with no checks or conversion.
 */
package com.quaveto.model;

public class AccountDetails {
private String accountId;
private String accountName;
private String accountType;
private String accountStatus;
/**
 * The created date is plain text, with no date format enforced here.
 */
private String createdDate;
private String phone;
private String address;
/**
 * Balance is kept as text; nothing in this class parses it or checks that it is a number.
 */
private String balance;
private String country;
private String region;
private String city;

public String getPhone() {
	return phone;
}
public void setPhone(String phone) {
	this.phone = phone;
}
public String getAddress() {
	return address;
}
public void setAddress(String address) {
	this.address = address;
}
public String getBalance() {
	return balance;
}
public void setBalance(String balance) {
	this.balance = balance;
}
public String getCountry() {
	return country;
}
public void setCountry(String country) {
	this.country = country;
}
public String getRegion() {
	return region;
}
public void setRegion(String region) {
	this.region = region;
}
public String getCity() {
	return city;
}
public void setCity(String city) {
	this.city = city;
}
public String getAccountId() {
	return accountId;
}
public void setAccountId(String accountId) {
	this.accountId = accountId;
}
public String getAccountName() {
	return accountName;
}
public void setAccountName(String accountName) {
	this.accountName = accountName;
}
public String getAccountType() {
	return accountType;
}
public void setAccountType(String accountType) {
	this.accountType = accountType;
}
public String getAccountStatus() {
	return accountStatus;
}
public void setAccountStatus(String accountStatus) {
	this.accountStatus = accountStatus;
}
public String getCreatedDate() {
	return createdDate;
}
public void setCreatedDate(String createdDate) {
	this.createdDate = createdDate;
}

/**
 * email and referralCode have setters but no getters in this class, so the values stored here
 * cannot be read back through its methods.
 */
private String email;
private String referralCode;
public void setEmail(String email){
	this.email = email;
}

public void setReferralCode(String referralCode) {
	this.referralCode = referralCode;
}
}
