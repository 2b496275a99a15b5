/*
 * Data holder for one AEPS charge entry: an amount range, a calculation type and three credit
 * amounts, each with a plain getter and setter. No validation or conversion happens, so fields
 * stay null until set, and any numeric parsing is left to the reader.
 */
package com.BrileDex;

public class BeanAEPSCharge {

    /**
     * All six fields are Strings, so comparing MinAmount with MaxAmount directly compares text.
     * For example, "100" sorts before "20", so parse both to numbers before comparing.
     */
    private java.lang.String MinAmount;
    private java.lang.String MaxAmount;
    private java.lang.String CalculateType;
    private java.lang.String MdsCreditAmount;
    private java.lang.String DistCreditAmount;
    private java.lang.String DealerCreditAmount;

    public java.lang.String getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(java.lang.String minAmount) {
        MinAmount = minAmount;
    }

    public java.lang.String getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(java.lang.String maxAmount) {
        MaxAmount = maxAmount;
    }

    public java.lang.String getCalculateType() {
        return CalculateType;
    }

    public void setCalculateType(java.lang.String calculateType) {
        CalculateType = calculateType;
    }

    public java.lang.String getMdsCreditAmount() {
        return MdsCreditAmount;
    }

    public void setMdsCreditAmount(java.lang.String mdsCreditAmount) {
        MdsCreditAmount = mdsCreditAmount;
    }

    public java.lang.String getDistCreditAmount() {
        return DistCreditAmount;
    }

    public void setDistCreditAmount(java.lang.String distCreditAmount) {
        DistCreditAmount = distCreditAmount;
    }

    public java.lang.String getDealerCreditAmount() {
        return DealerCreditAmount;
    }

    public void setDealerCreditAmount(java.lang.String dealerCreditAmount) {
        DealerCreditAmount = dealerCreditAmount;
    }
}
