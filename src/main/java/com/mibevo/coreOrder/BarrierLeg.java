/*
 * Holds the two barrier levels, barrier type and optional calculation agent of a barrier option
 * leg as plain bean state, set and read through accessors. The four fields travel through
 * Externalizable in a fixed order that readExternal reads back in the same sequence. toXML renders
 * the two levels and the type as a flat XML fragment.
 */
package com.mibevo.coreOrder;

import com.mibevo.constants.BarrierOptionType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A Bean that represents a Barrier Option Leg.
 */
public class BarrierLeg extends FXOptionLeg implements Externalizable
{
  /**
   * Streams written with a different serialVersionUID fail to deserialize with
   * InvalidClassException.
   */
  static final long serialVersionUID = 8454134645127331421L;

  /**
   * Levels are kept as raw strings and are never parsed or range-checked here.
   */
  private String           BarrierLevel1;                // the barrier level.
  private String           BarrierLevel2;
  private BarrierOptionType BarrierType;            // the type of the barrier option

  private String           CalculationAgent;          // (optional) name of the calculation agent

  public BarrierLeg()
  {
  }

  public String getBarrierLevel1()
  {
    return BarrierLevel1;
  }

  public String getBarrierLevel2()
  {
    return BarrierLevel2;
  }

  public BarrierOptionType getBarrierType()
  {
    return BarrierType;
  }

  public String getCalculationAgent()
  {
    return CalculationAgent;
  }

  public void setBarrierLevel1(String BarrierLevel1)
  {
    this.BarrierLevel1 = BarrierLevel1;
  }

  public void setBarrierLevel2(String BarrierLevel2)
  {
    this.BarrierLevel2 = BarrierLevel2;
  }

  public void setBarrierType(BarrierOptionType BarrierType)
  {
    this.BarrierType = BarrierType;
  }

  public void setCalculationAgent(String CalculationAgent)
  {
    this.CalculationAgent = CalculationAgent;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Reads must follow writeExternal's exact order (level 1, level 2, type, agent); a mismatch
    // reads the wrong field or throws ClassCastException.
    BarrierLevel1 = (String)in.readObject();
    BarrierLevel2 = (String)in.readObject();
    BarrierType   = (BarrierOptionType)in.readObject();
    CalculationAgent = (String)in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(BarrierLevel1);
    out.writeObject(BarrierLevel2);
    out.writeObject(BarrierType);
    out.writeObject(CalculationAgent);
  }

  /**
   * Return an XML representation of itself
   *
   * @return String
   */
  public String toXML()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<BarrierLeg>");
    // A null field is appended as the literal text null inside its tags.
    sb.append("<BarrierLevel1>"+BarrierLevel1+"</BarrierLevel1>");
    sb.append("<BarrierLevel2>"+BarrierLevel2+"</BarrierLevel2>");
    sb.append("<BarrierType>"+BarrierType+"</BarrierType>");
    sb.append("</BarrierLeg>");
    return sb.toString();
  }
}
