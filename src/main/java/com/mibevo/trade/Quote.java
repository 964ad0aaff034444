/*
 * Contract for a two-sided price in which the bid and the ask each have a BigDecimal price, a
 * BigDecimal size and a long time. The dealt, base and terms currencies have getters only, with no
 * setters.
 */
package com.mibevo.trade;

import java.math.BigDecimal;

public interface Quote {
    public BigDecimal getBidPrice();
    public void setBidPrice(BigDecimal val);
    
    public BigDecimal getAskPrice();
    public void setAskPrice(BigDecimal val);
    
    public BigDecimal getBidSize();
    public void setBidSize(BigDecimal val);
    
    public BigDecimal getAskSize();
    public void setAskSize(BigDecimal val);
    
    public long getBidTime();
    public void setBidTime(long val);
    
    public long getAskTime();
    public void setAskTime(long val);
    
    public String getDealtCcy();
    
    public String getBaseCcy();
    public String getTermsCcy();
}
