package com.mibevo.constants;

import java.io.Serializable;

/**
 * Settlement type of a settlement details block. Not final: CFXSettlementType extends it. The
 * texts equal those of shared.quicktrade.RFQSettlementType, since both are read back against them.
 */
public class SettlementType implements Serializable
{
	static final long serialVersionUID = 1L;

	public static final SettlementType STANDARD = new SettlementType("STANDARD");
	public static final SettlementType SPECIAL = new SettlementType("SPECIAL");

	private String id;

	/**
	 * Protected so subclasses can add kinds; equality is identity, since equals is not overridden.
	 */
	protected SettlementType(String strId)
	{
		id = strId;
	}

	public String toString()
	{
		return id;
	}
}
