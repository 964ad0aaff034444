package com.mibevo.tcci.rfq;

/**
 * Outcome of an AggRFQOrderValidator check: success, or the error text to send back.
 */
public class AggRFQValidationResult {

	private final boolean validationSuccess;
	private final String validationError;

	/**
	 * The validator passes null as the error on success; nothing here checks that the two fields
	 * agree.
	 */
	public AggRFQValidationResult(boolean validationSuccess, String validationError) {
		this.validationSuccess = validationSuccess;
		this.validationError = validationError;
	}

	public boolean isValidationSuccess() {
		return validationSuccess;
	}

	/**
	 * @return the error text, null on success
	 */
	public String getValidationError() {
		return validationError;
	}
}
