/*
 * Holds the values of one split order as plain strings, with bean getters and setters and Java
 * serialization. Identity is narrower than the field list: equals and hashCode look only at
 * amount, buyOrSell, ccyPair, the three client rate fields and valueDate. Two orders that differ
 * only in id, dealt currency, indicative or bank rates, markup or pnl therefore count as equal.
 * Keep the two methods on the same field set when adding fields.
 */
package com.mibevo.shared.ab.order;

import java.io.Serializable;
import java.util.logging.Logger;

public class SplitOrder implements Serializable{
    /**
     * A fixed serialVersionUID keeps older streams readable after recompiling, as long as the
     * field layout stays compatible; default serialization writes every instance field below.
     */
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(SplitOrder.class.getName());
    private String ccyPair;
    private String dealtCcy;
    /**
     * Rates, points and amounts are kept as text, so equals compares them as strings: "1.10" and
     * "1.1" differ.
     */
    private String clientSpotRate;
    private String clientFwdPoints;
    private String clientAllinRate;
    private String valueDate;
    /**
     * Direction is free text; nothing here restricts it to particular values.
     */
    private String buyOrSell;
    private String amount;
    private String indicativeSpotRate;
    private String indicativeFwdPoints;
    private String indicativeAllinRate;
    private String bankSpotRate;
    private String bankFwdPoints;
    private String bankAllinRate;
    private String markup;
    private String pnl;
    private String whichRateIsClientRate;
    /**
     * The id is left out of equals, hashCode and toString, so it affects neither identity nor log
     * output.
     */
    private String splitOrderId;
    
    
    
    /**
     * Accessors below store and return values unchanged, with no parsing, validation or copying;
     * null is accepted everywhere.
     */
    public String getSplitOrderId() {
        return splitOrderId;
    }
    public void setSplitOrderId(String splitOrderId) {
        this.splitOrderId = splitOrderId;
    }
    public String getCcyPair() {
        return ccyPair;
    }
    public void setCcyPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }
    public String getDealtCcy() {
        return dealtCcy;
    }
    public void setDealtCcy(String dealtCcy) {
        this.dealtCcy = dealtCcy;
    }
    public String getClientSpotRate() {
        return clientSpotRate;
    }
    public void setClientSpotRate(String clientSpotRate) {
        this.clientSpotRate = clientSpotRate;
    }
    public String getClientFwdPoints() {
        return clientFwdPoints;
    }
    public void setClientFwdPoints(String clientFwdPoints) {
        this.clientFwdPoints = clientFwdPoints;
    }
    public String getClientAllinRate() {
        return clientAllinRate;
    }
    public void setClientAllinRate(String clientAllinRate) {
        this.clientAllinRate = clientAllinRate;
    }
    public String getValueDate() {
        return valueDate;
    }
    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
    public String getBuyOrSell() {
        return buyOrSell;
    }
    public void setBuyOrSell(String buyOrSell) {
        this.buyOrSell = buyOrSell;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getIndicativeSpotRate() {
        return indicativeSpotRate;
    }
    public void setIndicativeSpotRate(String indicativeSpotRate) {
        this.indicativeSpotRate = indicativeSpotRate;
    }
    public String getIndicativeFwdPoints() {
        return indicativeFwdPoints;
    }
    public void setIndicativeFwdPoints(String indicativeFwdPoints) {
        this.indicativeFwdPoints = indicativeFwdPoints;
    }
    public String getIndicativeAllinRate() {
        return indicativeAllinRate;
    }
    public void setIndicativeAllinRate(String indicativeAllinRate) {
        this.indicativeAllinRate = indicativeAllinRate;
    }
    public String getBankSpotRate() {
        return bankSpotRate;
    }
    public void setBankSpotRate(String bankSpotRate) {
        this.bankSpotRate = bankSpotRate;
    }
    public String getBankFwdPoints() {
        return bankFwdPoints;
    }
    public void setBankFwdPoints(String bankFwdPoints) {
        this.bankFwdPoints = bankFwdPoints;
    }
    public String getBankAllinRate() {
        return bankAllinRate;
    }
    public void setBankAllinRate(String bankAllinRate) {
        this.bankAllinRate = bankAllinRate;
    }
    public String getMarkup() {
        return markup;
    }
    public void setMarkup(String markup) {
        this.markup = markup;
    }
    public String getPnl() {
        return pnl;
    }
    public void setPnl(String pnl) {
        this.pnl = pnl;
    }
    public String getWhichRateIsClientRate() {
        return whichRateIsClientRate;
    }
    public void setWhichRateIsClientRate(String whichRateIsClientRate) {
        this.whichRateIsClientRate = whichRateIsClientRate;
    }
    
    
    
    
    /**
     * Starts at 1 and, for each of the seven identity fields in turn, multiplies by 31 and adds
     * the field's hash, or 0 for null. Field order therefore changes the result, and int overflow
     * wraps silently. Example with two fields: amount "A" (hash 65), then buyOrSell null, gives
     * (31*1+65)*31+0 = 2976 before the next field.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
        result = prime * result + ((buyOrSell == null) ? 0 : buyOrSell.hashCode());
        result = prime * result + ((ccyPair == null) ? 0 : ccyPair.hashCode());
        result = prime * result + ((clientAllinRate == null) ? 0 : clientAllinRate.hashCode());
        result = prime * result + ((clientFwdPoints == null) ? 0 : clientFwdPoints.hashCode());
        result = prime * result + ((clientSpotRate == null) ? 0 : clientSpotRate.hashCode());
        result = prime * result + ((valueDate == null) ? 0 : valueDate.hashCode());
        return result;
    }
    /**
     * Lists every field except splitOrderId and whichRateIsClientRate; null fields print as
     * "null".
     */
    @Override
    public String toString(){
        StringBuilder toString = new StringBuilder();
        
        toString.append("SplitOrder amount=").append(amount).append(", bankAllinRate=").append(bankAllinRate).append(", bankFwdPoints=")
                .append(bankFwdPoints).append(", bankSpotRate=").append(bankSpotRate).append(", ")
                .append("buyOrSell=").append(buyOrSell).append(", ccyPair=").append(ccyPair).append(", clientAllinRate=")
                .append(clientAllinRate).append(", clientFwdPoints=").append(clientFwdPoints).append("clientSpotRate=")
                .append(clientSpotRate).append(", dealtCcy=").append(dealtCcy).append(", indicativeAllinRate=").append(indicativeAllinRate)
                .append(", indicativeFwdPoints=").append(indicativeFwdPoints).append(", indicativeSpotRate=").append(indicativeSpotRate)
                .append(", markup=").append(markup).append(", pnl=").append(pnl).append(", valueDate=").append(valueDate);
        
        return toString.toString();
    }
    /**
     * Fields are compared in the same order hashCode hashes them; a null field matches only a null
     * field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // SplitOrder, even with the same field values.
        if (getClass() != obj.getClass())
            return false;
        SplitOrder other = (SplitOrder) obj;
        // Each block handles null first, so equals is never called on a null field; a mismatch
        // returns false at once without checking later fields.
        if (amount == null) {
            if (other.amount != null)
                return false;
        } else if (!amount.equals(other.amount))
            return false;
        if (buyOrSell == null) {
            if (other.buyOrSell != null)
                return false;
        } else if (!buyOrSell.equals(other.buyOrSell))
            return false;
        if (ccyPair == null) {
            if (other.ccyPair != null)
                return false;
        } else if (!ccyPair.equals(other.ccyPair))
            return false;
        if (clientAllinRate == null) {
            if (other.clientAllinRate != null)
                return false;
        } else if (!clientAllinRate.equals(other.clientAllinRate))
            return false;
        if (clientFwdPoints == null) {
            if (other.clientFwdPoints != null)
                return false;
        } else if (!clientFwdPoints.equals(other.clientFwdPoints))
            return false;
        if (clientSpotRate == null) {
            if (other.clientSpotRate != null)
                return false;
        } else if (!clientSpotRate.equals(other.clientSpotRate))
            return false;
        if (valueDate == null) {
            if (other.valueDate != null)
                return false;
        } else if (!valueDate.equals(other.valueDate))
            return false;
        // Reached only when all seven identity fields match.
        return true;
    }
}
