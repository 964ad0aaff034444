package com.mibevo.coreOrder;

import com.mibevo.constants.OptionPriceType;

import java.io.Serializable;

/**
 * Class !Vanilla is part of the fxalls coreOrder package and represents a Vanilla message on the
 * fix protocol.
 *
 *
 */
public class Vanilla extends FXOptionLeg implements Serializable{
	
	/**
	 * Fixed id so Java serialization accepts instances written with this class shape.
	 */
	static final long serialVersionUID=-274739599392943813L;
	/**
	 * Strike_Delta, DeltaRateType and DeltaCurrency have no accessors here.
	 */
	private OptionPriceType Strike_Delta;
	private String DeltaRateType;
	private String DeltaCurrency;
}
