/*
 * Mutable holder for one AEPS transaction record, made of private String fields, each with a plain
 * getter and setter. Every value, amount and commission included, is stored as text exactly as
 * set, with no parsing or checks. A field never set reads as null, so callers that format amounts
 * must parse them and handle missing values themselves.
 */
package com.BrileDex.apes;

public class ModelClassAEPSTxn {

    private String id;
    private String mobileNo;
    private String amount;
    private String txId;
    private String transactionDate;
    private String addharNumber;
    private String commission;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getAddharNumber() {
        return addharNumber;
    }

    public void setAddharNumber(String addharNumber) {
        this.addharNumber = addharNumber;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
