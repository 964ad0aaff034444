package com.mibevo.coreOrder;

import com.mibevo.constants.CFXOrderType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

/**
 * Base class for FX orders, CFXOrder is an extension of {@link IInstrumentOrder}.
 */
public class CFXOrder extends IInstrumentOrder implements Externalizable
{
  static final long serialVersionUID = 908892844337052678L;

  // the type of order: block, forward, spot or swap
  private CFXOrderType   Type;

  // the 'base' currency in the exchange rate
  private String         BaseCurrency;

  private String         TermsCurrency;

  // the currency that is being dealt in this order
  private String         DealtCurrency;

  private String         DealtAmount;

  private String         ContraAmount;

  // (optional) the number of decimal places used to display amounts denominated in the base currency
  private Integer        BaseAmountDPs;

  // (optional) the number of decimal places used to display amounts denominated in the terms currency
  private Integer        TermsAmountDPs;

  // (optional) identifies any currencies in the order for which the amounts should be rounded down
  private String         RoundDownCurrencies;

  private String         EmergingMarketCurrency;

  // for emerging market currency deals this class holds additional information about the deal.
  private EmergingMarketDetails additionalCurrencyInfo;

  /**
   * Gets the value for 'Type'.
   *
   * @return CFXOrderType
   */
  public CFXOrderType Type()
  {
    return Type;
  }

  /**
   * Sets the value for 'Type'.
   *
   * @param tpe a CFXOrderType
   */
  public void Type(CFXOrderType tpe)
  {
    Type = tpe;
  }

  /**
   * Gets the value for 'BaseCurrency'.
   *
   * @return String.
   */
  public String BaseCurrency()
  {
    return BaseCurrency;
  }

  /**
   * Sets the value for 'BaseCurrency'.
   *
   * @param baseCurrency The new value for 'BaseCurrency'
   */
  public void BaseCurrency(String baseCurrency)
  {
    BaseCurrency = baseCurrency;
  }

  /**
   * Gets the value for 'TermsCurrency'.
   *
   * @return String
   */
  public String TermsCurrency()
  {
    return TermsCurrency;
  }

  /**
   * Sets the value for 'TermsCurrency'.
   *
   * @param termsCurrency The new value for 'TermsCurrency'
   */
  public void TermsCurrency(String termsCurrency)
  {
    TermsCurrency = termsCurrency;
  }

  /**
   * Gets <b>DealtAmount</b> for the order.
   *
   * @return String
   */
  public String DealtAmount()
  {
    return DealtAmount;
  }

  /**
   * Sets <b>DealtAmount</b> for the order.
   *
   * @param dealtAmount The new value for 'DealtAmount'
   */
  public void DealtAmount(String dealtAmount)
  {
    DealtAmount = dealtAmount;
  }

  /**
   * Gets the value for 'DealtCurrency'.
   *
   * @return String
   */
  public String DealtCurrency()
  {
    return DealtCurrency;
  }

  /**
   * Sets <b>DealtCurrency</b> for the order.
   *
   * @param dealtCurrency The new value for 'DealtCurrency'
   */
  public void DealtCurrency(String dealtCurrency)
  {
    DealtCurrency = dealtCurrency;
  }

  /**
   * Gets the <b>ContraAmount</b> for the order.
   *
   * @return String
   */
  public String ContraAmount()
  {
    return ContraAmount;
  }

  /**
   * Sets <b>ContraAmount</b> for the order.
   *
   * @param contraAmount The new value for 'ContraAmount'
   */
  public void ContraAmount(String contraAmount)
  {
    ContraAmount = contraAmount;
  }

  /**
   * Gets the value for 'BaseAmountDPs', the number of decimal places
   * used in displaying amounts denominated in the base currency.
   *
   * @return Integer
   */
  public Integer BaseAmountDPs()
  {
    return BaseAmountDPs;
  }

  /**
   * Sets the value for 'BaseAmountDPs', the number of decimal places
   * used in displaying amounts denominated in the base currency.
   *
   * @param intBaseAmountDPs The new value for 'BaseAmountDPs'
   */
  public void BaseAmountDPs(Integer intBaseAmountDPs)
  {
    BaseAmountDPs = intBaseAmountDPs;
  }

  /**
   * Gets the value for 'TermsAmountDPs', the number of decimal places
   * used in displaying amounts denominated in the terms currency.
   *
   * @return Integer
   */
  public Integer TermsAmountDPs()
  {
    return TermsAmountDPs;
  }

  /**
   * Sets the value for 'TermsAmountDPs', the number of decimal places
   * used in displaying amounts denominated in the terms currency.
   *
   * @param intTermsAmountDPs The new value for 'TermsAmountDPs'
   */
  public void TermsAmountDPs(Integer intTermsAmountDPs)
  {
    TermsAmountDPs = intTermsAmountDPs;
  }

  /**
   * Gets the value for <b>RoundDownCurrencies</b>.
   *
   * Indicates the currencies, if any, for which the amounts specified in the order are
   * rounded down.
   *
   * @return String
   */
  public String RoundDownCurrencies()
  {
    return RoundDownCurrencies;
  }

  /**
   * Sets the value for <b>RoundDownCurrencies</b>.
   *
   * Indicates the currencies, if any, for which the amounts specified in the order are
   * rounded down.
   *
   * @param roundDownCurrencies The new value for 'RoundDownCurrencies'
   */
  public void RoundDownCurrencies(String roundDownCurrencies)
  {
    RoundDownCurrencies = roundDownCurrencies;
  }

  /**
   *  Add an order leg to this order.
   */
  public void AddLeg(CFXLeg oLeg)
  {
    // Legs must be CFXLeg instances, because toXML casts every entry to that type.
    this.Legs.add(oLeg);
  }

  /**
   * Gets the value for 'EmergingMarketCurrency'.
   *
   * @return String
   */
  public String EmergingMarketCurrency()
  {
    return EmergingMarketCurrency;
  }

  /**
   * Sets the value for 'EmergingMarketCurrency'.
   *
   * @param strEmergingMarketCurrency The new value for 'EmergingMarketCurrency'
   */
  public void EmergingMarketCurrency(String strEmergingMarketCurrency)
  {
    EmergingMarketCurrency = strEmergingMarketCurrency;
  }

  /**
   * Returns an EmergingMarketDetails object that holds additional information
   * for emerging market currencies.
   *
   * @return EmergingMarketDetails
   */
  public EmergingMarketDetails AdditionalCurrencyInfo()
  {
    return additionalCurrencyInfo;
  }

  /**
   * Sets the value for 'additionalCurrencyInfo'.
   *
   * @param oEmergingMarketDetails
   */
  public void AdditionalCurrencyInfo(EmergingMarketDetails oEmergingMarketDetails)
  {
    additionalCurrencyInfo = oEmergingMarketDetails;
  }


  /**
   * XML serialized representation of this object.
   *
   * @return String
   */
  public String toXML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<CFXOrder>");
    sb.append("<Type>");
    sb.append(Type);
    sb.append("</Type>");
    sb.append("<BaseCurrency>");
    sb.append(BaseCurrency);
    sb.append("</BaseCurrency>");
    sb.append("<TermsCurrency>");
    sb.append(TermsCurrency);
    sb.append("</TermsCurrency>");
    sb.append("<DealtCurrency>");
    sb.append(DealtCurrency);
    sb.append("</DealtCurrency>");
    sb.append("<DealtAmount>");
    sb.append(DealtAmount);
    sb.append("</DealtAmount>");
    sb.append("<ContraAmount>");
    sb.append(ContraAmount);
    sb.append("</ContraAmount>");
    sb.append("<BaseAmountDPs>").append(BaseAmountDPs).append("</BaseAmountDPs>");
    sb.append("<TermsAmountDPs>");
    sb.append(TermsAmountDPs);
    sb.append("</TermsAmountDPs>");
    sb.append("<RoundDownCurrencies>").append(RoundDownCurrencies).append("</RoundDownCurrencies>");
    sb.append("<EmergingMarketCurrency>");
    sb.append(EmergingMarketCurrency);
    sb.append("</EmergingMarketCurrency>");

    // The nested details element appears only when emerging market details are present.
    if (additionalCurrencyInfo != null)
    {
      sb.append("<additionalCurrencyInfo>");
      sb.append(additionalCurrencyInfo.toXML());
      sb.append("</additionalCurrencyInfo>");
    }

    // Custom values become elements named after their keys, so each key must be usable as a tag
    // name.
    if( values != null )
    {
      Iterator iterator = values.keySet().iterator();
      while( iterator.hasNext() )
      {
        Object key = iterator.next();
        sb.append( "<" ).append( key ).append( ">" ).append( values.get( key ) ).append( "</" ).append( key ).append( ">" );
      }
    }

    if (Legs.size() > 0)
    {
      sb.append("<Legs>");
      for (int i = 0; i < Legs.size(); i++)
      {
        // A leg of any other type in Legs causes a ClassCastException here.
        CFXLeg leg = (CFXLeg) Legs.elementAt(i);
        sb.append(leg.toXML());
      }
      sb.append("</Legs>");
    }
    sb.append("</CFXOrder>");
    return sb.toString();
  }

  // Add methods to support the Externalizable interface
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The base class is written first; readExternal relies on this same order.
    super.writeExternal(out);
    // Type is stored as its string form so readExternal can map it back to one of the known
    // constants.
    if ( Type != null )
    {
      out.writeObject(Type.toString());
    }
    else
    {
      // A null written in this slot keeps the field count fixed, so the fields that follow stay in
      // their places.
      out.writeObject(null);
    }
    out.writeObject(BaseCurrency);
    out.writeObject(TermsCurrency);
    out.writeObject(DealtCurrency);
    out.writeObject(DealtAmount);
    out.writeObject(ContraAmount);
    out.writeObject(BaseAmountDPs);
    out.writeObject(TermsAmountDPs);
    out.writeObject(RoundDownCurrencies);
    out.writeObject(EmergingMarketCurrency);
    out.writeObject(additionalCurrencyInfo);
  }

  public void setBackwardsCompatible(boolean backwardsCompatible)
  {
    // The flag is also passed to the emerging market details; when they are null it is skipped, so
    // details attached later keep their own setting.
    super.setBackwardsCompatible(backwardsCompatible);
    if (additionalCurrencyInfo != null)
    {
      additionalCurrencyInfo.setBackwardsCompatible(backwardsCompatible);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    super.readExternal(in);
    // A null or unrecognised type string matches none of the constants, and Type then keeps its
    // previous value.
    String sType = (String)in.readObject();
    if (CFXOrderType.SPOT.toString().equals(sType))
    {
      Type = CFXOrderType.SPOT;
    }
    else if (CFXOrderType.FORWARD.toString().equals(sType))
    {
      Type = CFXOrderType.FORWARD;
    }
    if (CFXOrderType.SWAP.toString().equals(sType))
    {
      Type = CFXOrderType.SWAP;
    }
    if (CFXOrderType.BLOCK.toString().equals(sType))
    {
      Type = CFXOrderType.BLOCK;
    }

    BaseCurrency = (String)in.readObject();
    TermsCurrency = (String)in.readObject();
    DealtCurrency = (String)in.readObject();
    DealtAmount = (String)in.readObject();
    ContraAmount = (String)in.readObject();
    // The decimal place counts are read back as Integer objects, and null means they were never
    // set.
    BaseAmountDPs = (Integer)in.readObject();
    TermsAmountDPs = (Integer)in.readObject();
    RoundDownCurrencies = (String)in.readObject();
    EmergingMarketCurrency = (String)in.readObject();
    additionalCurrencyInfo = (EmergingMarketDetails)in.readObject();
  }

  /**
   * Methods for setting custom field values
   *
   * @param name a String that is the name of the custom field to set
   * @param value an object that is the value of the custom field to set
   */
  public void setValue(String name, Object value)
  {
    values.put(name, value);
  }

  /**
   * Retrieve a value for a custom field
   *
   * @param name a String that is the name of the custom field to get
   *
   * @return an object that is the value of the custom field
   */
  public Object getValue(String name)
  {
    return values.get(name);
  }

}
