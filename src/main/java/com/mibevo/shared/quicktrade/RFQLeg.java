/*
 * Describes one leg of an RFQ: the dealt amount and currency, the direction, the value date and
 * its type, a reference rate, the firm and indicative quotes, and a list of requirements. The open
 * values map stores keyed extras such as NUM and the benchmark quote, so these travel in
 * serialization without fields of their own. Both readExternal and writeExternal handle the fields
 * in one fixed order. toXML wraps innerXML in a tag named after the runtime class.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 *
 *         For a description of the various fields,
 *         @see RFQOrder
 *
 */
public class RFQLeg implements Externalizable {
	/**
	 * The logger and VERSION are used only in the static block, which logs once when the class
	 * loads.
	 */
	private static final Logger LOGGER = Logger.getLogger(RFQLeg.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	private static final long serialVersionUID = 2675023572261604L;

	// values map used to store transient and server-server persistent values which are not on
	// the client-server protocol. For example: settlementDate (set by server-server systems)
	public Map values = new HashMap();
	protected static final String DATE_FORMAT = "yyyyMMdd";
	/**
	 * This is a values-map key, so the benchmark quote is serialized and printed as part of values
	 * rather than as a field.
	 */
	protected static final String BENCHMARK_QUOTE_OBJECT = "BENCHMARK_QUOTE_OBJECT";
	private String dealtAmount;
	private String dealtCCY;
	private boolean takerBuysBase;         //i.e. Client,Account
	private Date valueDate;
	private String valueDateType;
	private String referenceRate;

	private RFQQuote rfqQuote;
	private RFQQuote indicative;

	/**
	 * setRequirements can replace this list with the caller's list, which must not be null because
	 * innerXML calls size on it.
	 */
	private List requirements = new ArrayList();

	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills in every field.
	 */
	public RFQLeg() {
	}

	/**
	 * The reference rate and both quotes are left null here, and the requirements list starts
	 * empty.
	 */
	public RFQLeg(String dealtAmount, String dealtCCY, boolean takerBuysBase, Date valueDate, String valueDateType) {
		this.dealtAmount = dealtAmount;
		this.dealtCCY = dealtCCY;
		this.takerBuysBase = takerBuysBase;
		this.valueDate = valueDate;
		this.valueDateType = valueDateType;
	}

	/**
	 * NUM is kept in the values map, so it is serialized with the map and shows up in the Values
	 * text of innerXML.
	 */
	public void setNum(Integer num) {
		//REVISIT proper type and use getNum
		values.put("NUM", num);
	}

	/**
	 * Returns null when NUM is absent. The cast fails if setValue stored a value under NUM that is
	 * not an Integer.
	 */
	public Integer getNum() {
		if (values.get("NUM") != null) {
			return (Integer)values.get("NUM");

		} else {
			return null;
		}


	}

	public void setDealtAmount(String dealtAmount) {
		this.dealtAmount = dealtAmount;
	}


	public void setDealtCCY(String dealtCCY) {
		this.dealtCCY = dealtCCY;
	}


	public void setValueDate(Date valueDate) {
		this.valueDate = valueDate;
	}


	public void setValueDateType(String valueDateType) {
		this.valueDateType = valueDateType;
	}


	public RFQQuote getRfqQuote() {
		return rfqQuote;
	}

	public void setRfqQuote(RFQQuote rfqQuote) {
		this.rfqQuote = rfqQuote;
	}

	public String getDealtAmount() {
		return dealtAmount;
	}

	public String getDealtCCY() {
		return dealtCCY;
	}


	public void setTakerBuysBase(boolean takerBuysBase) {
		this.takerBuysBase = takerBuysBase;
	}

	public boolean isTakerBuysBase() {
		return takerBuysBase;
	}

	public Date getValueDate() {
		return valueDate;
	}

	public String getValueDateType() {
		return valueDateType;
	}

	public void addRequirement(RFQRequirement requirement) {
		this.requirements.add(requirement);
	}

	public void addRequirements(List requirements) {
		this.requirements.addAll(requirements);
	}

	public void setRequirements(List requirements) {
		this.requirements = requirements;
	}

	/**
	 * Returns the live list, so changes made by callers change this leg.
	 */
	public List getRequirements() {
		return requirements;
	}

	public String getReferenceRate() {
		return referenceRate;
	}

	public void setReferenceRate(String referenceRate) {
		this.referenceRate = referenceRate;
	}


	/**
	 * Returns null when no benchmark quote has been set. The cast fails if setValue stored some
	 * other type under the same key.
	 */
	public RFQQuote getBenchmarkQuoteObject() {
		return (RFQQuote)values.get(BENCHMARK_QUOTE_OBJECT);
	}

	public void setBenchmarkQuoteObject(RFQQuote benchmarkRate) {
		values.put(BENCHMARK_QUOTE_OBJECT, benchmarkRate);
	}

	/************************
	 * @see Object#toString()
	 */
	public String toString() {
		// The values map and the indicative quote are left out of this text, unlike in innerXML.
		return "RFQLeg{" +
			"dealtAmount='" + dealtAmount + "'" +
			", dealtCCY='" + dealtCCY + "'" +
			", takerBuysBase=" + takerBuysBase +
			", valueDate=" + valueDate +
			", valueDateType='" + valueDateType + "'" +
			", referenceRate='" + referenceRate + "'" +
			", requirements=" + requirements +
			", rfqQuote=" + rfqQuote +
			"}";
	}


	public RFQQuote getIndicativeQuote() {
		return indicative;
	}


	public void setIndicativeQuote(RFQQuote indQuote) {
		this.indicative = indQuote;
	}

	// allow transient or trusted value transfer on legs

	public void setValue(String name, Object value) {
		// Any key can be overwritten here, including NUM and BENCHMARK_QUOTE_OBJECT, which getNum
		// and getBenchmarkQuoteObject read back.
		values.put(name, value);
	}

	public Object getValue(String name) {
		return values.get(name);
	}

	/**
	 * Externalization Interface
	 *
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The read order must mirror writeExternal field for field; reordering one side makes
		// streams from the other unreadable.
		values = (Map)in.readObject();
		dealtAmount = (String)in.readObject();
		dealtCCY = (String)in.readObject();
		takerBuysBase = in.readBoolean();
		valueDate = (Date)in.readObject();
		valueDateType = (String)in.readObject();
		referenceRate = (String)in.readObject();
		rfqQuote = (RFQQuote)in.readObject();
		indicative = (RFQQuote)in.readObject();
		requirements = (List)in.readObject();

	}

	/**
	 * Externalization Interface
	 *
	 * @param out
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);
		out.writeObject(dealtAmount);
		out.writeObject(dealtCCY);
		out.writeBoolean(takerBuysBase);
		out.writeObject(valueDate);
		out.writeObject(valueDateType);
		out.writeObject(referenceRate);
		out.writeObject(rfqQuote);
		out.writeObject(indicative);
		out.writeObject(requirements);
	}

	public String toXML() {

		// getClass gives the runtime class, so subclasses get their own tag.
		// com.mibevo.shared.quicktrade.RFQLeg becomes RFQLeg, and a name with no package is kept
		// as is.
		String name = this.getClass().getName();

		if (name.lastIndexOf('.') > 0) {
			name = name.substring(name.lastIndexOf('.') + 1);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(name);
		sb.append(">");
		sb.append(innerXML());
		sb.append("</");
		sb.append(name);
		sb.append(">");

		return sb.toString();
	}

	/**
	 * innerXML is public, so the leg's elements can be embedded without the outer tag.
	 */
	public String innerXML() {

		// A new formatter is made on each call, so no formatter state is shared between callers.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		StringBuilder sb = new StringBuilder();

		sb.append("<Values>");
		// The map is printed with Map.toString, for example {NUM=3}, not as nested elements.
		sb.append(values.toString());
		sb.append("</Values>");

		sb.append("<DealtAmount>");
		sb.append(dealtAmount);
		sb.append("</DealtAmount>");

		sb.append("<DealtCCY>");
		sb.append(dealtCCY);
		sb.append("</DealtCCY>");


		sb.append("<TakerBuysBase>");
		sb.append(takerBuysBase);
		sb.append("</TakerBuysBase>");

		// A null value date gives an empty element. Otherwise the date is written in the yyyyMMdd
		// pattern.
		if (valueDate == null) {
			sb.append("<ValueDate></ValueDate>");
		} else {
			sb.append("<ValueDate>");
			sb.append(dateFormat.format(valueDate));
			sb.append("</ValueDate>");
		}

		sb.append("<ValueDateType>");
		sb.append(valueDateType);
		sb.append("</ValueDateType>");

		sb.append("<ReferenceRate>");
		sb.append(referenceRate);
		sb.append("</ReferenceRate>");


		// A null quote leaves the RFQQuote element empty; the indicative quote below works the
		// same way.
		sb.append("<RFQQuote>");
		if (rfqQuote != null) {
			sb.append(rfqQuote.toXML());
		}

		sb.append("</RFQQuote>");

		sb.append("<BenchmarkQuoteObject>");
		RFQQuote benchmarkQuote = (RFQQuote)values.get(BENCHMARK_QUOTE_OBJECT);
		// When no benchmark quote is set, StringBuilder appends the text "null" inside the
		// element, not an empty element.
		sb.append(benchmarkQuote != null? benchmarkQuote.toXML() : null);

		sb.append("</BenchmarkQuoteObject>");

		sb.append("<IndicativeQuote>");
		if (indicative != null) {
			sb.append(indicative.toXML());

		}

		sb.append("</IndicativeQuote>");

		// The RFQRequirements element is left out entirely when the list is empty. Null entries
		// are skipped, and every other entry is cast to RFQRequirement.
		if (requirements.size() > 0) {
			sb.append("<RFQRequirements>");
			for (int i = 0; i<requirements.size(); i++) {
				RFQRequirement req = (RFQRequirement)requirements.get(i);
				if (req != null) {
					sb.append(req.toXML());
				}

			}
			sb.append("</RFQRequirements>");
		}

		return sb.toString();
	}


}
