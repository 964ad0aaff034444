package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base Class for FX Legs.
 */
public class CFXLeg extends InstrumentLeg implements Externalizable
{
  static final long serialVersionUID = 1070187995620307185L;

  private Boolean                      TakerBuysBase; // indicates whether taker will be
                                                      // buying or selling the base currency
  private String                             SpotDate; // (optional) spot date of the leg
  private String                       DealtCurrency; // currency that is dealt for this leg of the order
  private String                         DealtAmount; // amount that is dealt for this leg of the order
  private String                       ContraAmount; // (optional) amount in currency to be exchanged in this leg
  private String                       RiskCurrency; // (optional) currency of the risk amount
  private String                         RiskAmount; // amount denominated in the risk currency

  private Vector  Components        = new Vector();
  private Vector  Requirements      = new Vector();

  private Vector  lnkCFXRateComponent = new Vector();

  /**
   * Set the backwards compatibility setting.  If <b>true</b> then only the original
   * attributes will be passed along when eventually serialized.  If <b>false</b> then
   * all attributes will be passed along.
   *
   * @param backwardsCompatible The backwards compatibility setting
   */
  public void setBackwardsCompatible(boolean backwardsCompatible)
  {
    // Pushes the flag down to every component and requirement so that the whole leg serializes in
    // one format.
    super.setBackwardsCompatible(backwardsCompatible);
    int i;

    for(i = 0; i < Components.size(); i++)
    {
      // Components are cast to InstrumentPriceComponent here but to CFXRateComponent in toXML, so
      // they must satisfy both types.
      InstrumentPriceComponent comp = (InstrumentPriceComponent)Components.elementAt(i);
      comp.setBackwardsCompatible(backwardsCompatible);
    }

    for(i = 0; i < Requirements.size(); i++)
    {
      CFXRequirement req = (CFXRequirement)Requirements.elementAt(i);
      req.setBackwardsCompatible(backwardsCompatible);
    }
  }

  /**
   * Gets Value for 'TakerBuysBase'.
   *
   * @return Boolean
   */
  public Boolean TakerBuysBase()
  {
    return TakerBuysBase;
  }
  /**
   * Sets Value for 'TakerBuysBase'.
   *
   * @param takerBuysBase The new value for 'TakerBuysBase'
   */
  public void TakerBuysBase(Boolean takerBuysBase)
  {
    TakerBuysBase = takerBuysBase;
  }

  /**
   * Gets the value for 'SpotDate'.
   *
   * @return String
   */
  public String SpotDate()
  {
    return SpotDate;
  }

  /**
   * Sets the value for 'SpotDate'.
   *
   * @param strSpotDate The new value for 'SpotDate'
   */
  public void SpotDate(String strSpotDate)
  {
    SpotDate = strSpotDate;
  }

  /**
   * Gets the value for 'DealtAmount'.
   *
   * @return String
   */
  public String DealtAmount()
  {
    return DealtAmount;
  }

  /** Sets the value for 'DealtAmount'.
   *
   * @param strDealtAmount The new value for 'DealtAmount'
   */
  public void DealtAmount(String strDealtAmount)
  {
    DealtAmount = strDealtAmount;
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
   * Set the value for 'DealtCurrency'.
   *
   * @param strDealtCurrency The new value for 'DealtCurrency'
   */
  public void DealtCurrency(String strDealtCurrency)
  {
    DealtCurrency = strDealtCurrency;
  }

  /**
   * Gets the value for 'ContraAmount'.
   *
   * @returns String
   */
  public String ContraAmount()
  {
    return ContraAmount;
  }

  /**
   * Sets the value for 'ContraAmount'.
   *
   * @param strContraAmount The new value for 'ContraAmount'
   */
  public void ContraAmount(String strContraAmount)
  {
    ContraAmount = strContraAmount;
  }

  /**
   * Gets the value for 'RiskAmount'.
   *
   * @return String
   */
  public String RiskAmount()
  {
    return RiskAmount;
  }

  /** Sets the value for 'RiskAmount'
   *
   * @param strRiskAmount The new value for 'RiskAmount'
   */
  public void RiskAmount(String strRiskAmount)
  {
    RiskAmount = strRiskAmount;
  }

  /**
   * Gets the value for 'RiskCurrency'.
   *
   * @return String
   */
  public String RiskCurrency()
  {
    return RiskCurrency;
  }

  /**
   * Sets the value for 'RiskCurrency'.
   *
   * @param strRiskCurrency The new value for 'RiskCurrency'
   */
  public void RiskCurrency(String strRiskCurrency)
  {
    RiskCurrency = strRiskCurrency;
  }

  /**
   * Returns the number of requirements attached to this leg.
   *
   * @return int
   */
  public int NumRequirements()
  {
    return Requirements.size();
  }

  /**
   * Returns all of the requirements attached to this leg.
   *
   * @return Enumeration
   */
  public Enumeration Requirements()
  {
    return Requirements.elements();
  }

  /**
   * Add a requirement to the current leg
   *
   * @param oRequirement a CFX requirement
   */
  public void AddRequirement(CFXRequirement oRequirement)
  {
    this.Requirements.add(oRequirement);
  }

  /**
   * Returns all of the components of this leg.
   *
   * @return Enumeration
   */
  public Enumeration Components()
  {
    return Components.elements();
  }

  /**
   * Add a component to the collection of components.
   *
   * @param component a CFX Rate Component
   */
  public void AddComponent(CFXRateComponent component)
  {
    this.Components.add(component);
  }

  /**
   * Returns the number of components attached to this leg.
   *
   * @return int
   */
  public int NumComponents()
  {
    return Components.size();
  }

  /**
   * XML serialized representation of this object.
   *
   * @return String
   */
  public String toXML()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<CFXLeg>");
    sb.append("<Num>");
    sb.append(Num);
    sb.append("</Num>");
    sb.append("<ValueDateType>");
    sb.append(ValueDateType);
    sb.append("</ValueDateType>");
    sb.append("<ValueDate>");
    sb.append(ValueDate);
    sb.append("</ValueDate>");
    sb.append("<TakerBuysBase>");
    sb.append(TakerBuysBase);
    sb.append("</TakerBuysBase>");
    sb.append("<SpotDate>");
    sb.append(SpotDate);
    sb.append("</SpotDate>");
    sb.append("<DealtCurrency>");
    sb.append(DealtCurrency);
    sb.append("</DealtCurrency>");
    sb.append("<DealtAmount>");
    sb.append(DealtAmount);
    sb.append("</DealtAmount>");
    sb.append("<ContraAmount>");
    sb.append(ContraAmount);
    sb.append("</ContraAmount>");
    sb.append("<RiskCurrency>");
    sb.append(RiskCurrency);
    sb.append("</RiskCurrency>");
    sb.append("<RiskAmount>");
    sb.append(RiskAmount);
    sb.append("</RiskAmount>");

    sb.append("<TakerLegCustom>").append(TakerLegCustom).append("</TakerLegCustom>");
    sb.append("<MakerLegCustom>");
    sb.append(MakerLegCustom);
    sb.append("</MakerLegCustom>");

    // Custom values are written as elements named after their keys, so each key must be usable as
    // an XML tag name; order follows the map's iteration order.
    if( values != null )
    {
      Iterator iterator = values.keySet().iterator();
      while( iterator.hasNext() )
      {
        Object key = iterator.next();
        sb.append( "<" ).append( key ).append( ">" ).append( values.get( key ) ).append( "</" ).append( key ).append( ">" );
      }
    }

    // The Components and Requirements wrappers are left out entirely when the lists are empty.
    if (Components.size() > 0)
    {
      sb.append("<Components>");
      for (int i = 0; i < Components.size(); i++)
      {
        CFXRateComponent cfxRateComponent = (CFXRateComponent) Components.elementAt(i);
        sb.append(cfxRateComponent.toXML());
      }
      sb.append("</Components>");
    }
    if (Requirements.size() > 0)
    {
      sb.append("<Requirements>");
      for (int i = 0; i < Requirements.size(); i++)
      {
        CFXRequirement cfxReq = (CFXRequirement) Requirements.elementAt(i);
        sb.append(cfxReq.toXML());
      }
      sb.append("</Requirements>");
    }
    sb.append("</CFXLeg>");
    return sb.toString();
  }

  /**
   * Methods for setting custom field values
   *
   * @param name a String that is the name of the custom field to set
   * @param value an object that is the value of the custom field to set
   */
  public void setValue(String name, Object value)
  {
    // Puts into the values map held by the base class; an existing key is overwritten.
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

  /**
   * Remove a custom field
   *
   * @param name a String that is the name of the custom field to remove
   */
  public void removeValue(String name)
  {
    values.remove(name);
  }

  //
  // Add methods to support the Externalizable Interface
  //
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Call the base class
    super.readExternal(in);

    Boolean tmpTBB = (Boolean)in.readObject();
    // The boolean is mapped back to the shared Boolean constants, and null stays null to mean "not
    // set".
    if (tmpTBB != null)
      TakerBuysBase = tmpTBB.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
    else
      TakerBuysBase = null;

    SpotDate = (String)in.readObject();
    DealtCurrency = (String)in.readObject();
    DealtAmount = (String)in.readObject();
    ContraAmount = (String)in.readObject();
    RiskCurrency = (String)in.readObject();
    RiskAmount = (String)in.readObject();
    // The vectors are replaced wholesale by the stream contents rather than merged into the
    // existing lists.
    Components = (Vector)in.readObject();
    Requirements = (Vector)in.readObject();
    lnkCFXRateComponent = (Vector)in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Writes in the same order readExternal reads: base class fields, then the leg fields, then
    // the three vectors.
    super.writeExternal (out);
    out.writeObject(TakerBuysBase);
    out.writeObject(SpotDate);
    out.writeObject(DealtCurrency);
    out.writeObject(DealtAmount);
    out.writeObject(ContraAmount);
    out.writeObject(RiskCurrency);
    out.writeObject(RiskAmount);
    out.writeObject(Components);
    out.writeObject(Requirements);
    out.writeObject(lnkCFXRateComponent);
  }
}
