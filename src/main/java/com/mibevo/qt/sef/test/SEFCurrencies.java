/*
 * Enumerates currency codes, each carrying two flags that are read through getters, and maps a
 * code string back to its constant. fromString scans values() and compares the text against the
 * stored code, so the cost of a lookup grows with the number of constants.
 */
package com.mibevo.qt.sef.test;

public enum SEFCurrencies {
	
	AED ("AED", false,false),
	ARS ("ARS", false,false),
	AUD ("AUD", false,false),
	BGN ("BGN", false,false),
	BHD ("BHD", false,false),
	BIB ("BIB", false,false),
	BIF ("BIF", false,false),
	BMD ("BMD", false,false),
	BND ("BND", false,false),
	/**
	 * BRL and RUB are the only constants with both flags true. CNY, INR and TWD have only the NDF
	 * flag, and every other constant has both flags false, so deliverable is never true here
	 * without ndfccy.
	 */
	BRL ("BRL", true,true),
	BSD ("BSD", false,false),
	BWP ("BWP", false,false),
	BZD ("BZD", false,false),
	CAD ("CAD", false,false),
	CHF ("CHF", false,false),
	CLP ("CLP", false,false),
	CNH ("CNH", false,false),
	CNY ("CNY", true,false),
	COP ("COP", false,false),
	CRC ("CRC", false,false),
	CYP ("CYP", false,false),
	CZK ("CZK", false,false),
	DCM ("DCM", false,false),
	DKK ("DKK", false,false),
	ECS ("ECS", false,false),
	EEK ("EEK", false,false),
	EGP ("EGP", false,false),
	ESS ("ESS", false,false),
	EUR ("EUR", false,false),
	FJD ("FJD", false,false),
	FXA ("FXA", false,false),
	GBP ("GBP", false,false),
	GHS ("GHS", false,false),
	HKD ("HKD", false,false),
	HRK ("HRK", false,false),
	HUF ("HUF", false,false),
	IDR ("IDR", false,false),
	IEP ("IEP", false,false),
	ILS ("ILS", false,false),
	INR ("INR", true,false),
	ISK ("ISK", false,false),
	JGH ("JGH", false,false),
	JMD ("JMD", false,false),
	JOD ("JOD", false,false),
	JPY ("JPY", false,false),
	KES ("KES", false,false),
	KRG ("KRG", false,false),
	KRW ("KRW", false,false),
	KWD ("KWD", false,false),
	LBP ("LBP", false,false),
	LKR ("LKR", false,false),
	LLA ("LLA", false,false),
	LLB ("LLB", false,false),
	LLC ("LLC", false,false),
	LLD ("LLD", false,false),
	LLE ("LLE", false,false),
	LTL ("LTL", false,false),
	LTT ("LTT", false,false),
	LUF ("LUF", false,false),
	LVL ("LVL", false,false),
	LVR ("LVR", false,false),
	MAD ("MAD", false,false),
	MEA ("MEA", false,false),
	MEB ("MEB", false,false),
	MEC ("MEC", false,false),
	MED ("MED", false,false),
	MEE ("MEE", false,false),
	MTL ("MTL", false,false),
	MUR ("MUR", false,false),
	MXN ("MXN", false,false),
	MYR ("MYR", false,false),
	NOK ("NOK", false,false),
	NZD ("NZD", false,false),
	OMR ("OMR", false,false),
	PEN ("PEN", false,false),
	PHP ("PHP", false,false),
	PKR ("PKR", false,false),
	PLN ("PLN", false,false),
	PUT ("PUT", false,false),
	PYG ("PYG", false,false),
	QAR ("QAR", false,false),
	ROL ("ROL", false,false),
	RON ("RON", false,false),
	RUB ("RUB", true,true),
	RUR ("RUR", false,false),
	SAR ("SAR", false,false),
	SEK ("SEK", false,false),
	SGD ("SGD", false,false),
	SKK ("SKK", false,false),
	THB ("THB", false,false),
	TND ("TND", false,false),
	TRY ("TRY", false,false),
	TTD ("TTD", false,false),
	TWD ("TWD", true,false),
	UAH ("UAH", false,false),
	UAK ("UAK", false,false),
	ULD ("ULD", false,false),
	USD ("USD", false,false),
	UYP ("UYP", false,false),
	UYU ("UYU", false,false),
	UZS ("UZS", false,false),
	VEF ("VEF", false,false),
	VND ("VND", false,false),
	XAG ("XAG", false,false),
	XAU ("XAU", false,false),
	XCD ("XCD", false,false),
	XOF ("XOF", false,false),
	XPD ("XPD", false,false),
	XPT ("XPT", false,false),
	ZAR ("ZAR", false,false),
	ZMK ("ZMK", false,false),
	ZWD ("ZWD", false,false);

	/**
	 * The code string that fromString compares against; in these entries it repeats the constant
	 * name.
	 */
	private String ccy;
	private boolean ndfccy;
	private boolean deliverable;

	/**
	 * The arguments come in the order code, NDF flag, deliverable flag. Swapping the two booleans
	 * in an entry would change what isNDFCCY and isDeliverable report.
	 */
	private SEFCurrencies(String s, boolean ndfccy, boolean deliverable){
		this.ccy = s;
		this.ndfccy = ndfccy;
		this.deliverable = deliverable;
	}

	public String getCCY(){
		return ccy;
	}
	
	public boolean isNDFCCY(){
		return ndfccy;
	}
	
	public boolean isDeliverable(){
		return deliverable;
	}
	
	/**
	 * Returns both flags as plain text. For example, RUB gives "NDF Currency: true Deliverable:
	 * true" and CNY gives "NDF Currency: true Deliverable: false".
	 */
	public String getDetails(){
		return "NDF Currency: " + ndfccy + " Deliverable: " + deliverable;
	}
	
	/**
	 * Looks up a constant by code, ignoring case, so "rub" and "RUB" both return RUB. Unlike
	 * valueOf, a null or unknown text returns null instead of throwing, so callers must check the
	 * result.
	 */
	public static SEFCurrencies fromString(String text) {
		if (text != null) {
			for (SEFCurrencies b : SEFCurrencies.values()) {
				if (text.equalsIgnoreCase(b.ccy)) {
					return b;
				}
			}
		}
		return null;
	}

}
