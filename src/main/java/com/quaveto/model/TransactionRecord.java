/*
 * Holds one transaction row as three strings; AccountSummry.onResult fills one per JSON object and
 * reads them back to build the list columns.
 */
package com.quaveto.model;

public class TransactionRecord {
private String appInstalled;
private String transactionDate;
private String amount;

public String getAppInstalled() {
	return appInstalled;
}
public void setAppInstalled(String appInstalled) {
	this.appInstalled = appInstalled;
}
public String getTransactionDate() {
	return transactionDate;
}
public void setTransactionDate(String transactionDate) {
	this.transactionDate = transactionDate;
}
public String getAmount() {
	return amount;
}
public void setAmount(String amount) {
	this.amount = amount;
}



}
