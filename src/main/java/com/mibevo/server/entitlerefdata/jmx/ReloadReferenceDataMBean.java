/*
 * JMX management interface with one operation that reloads the cached currency reference data. Its
 * Help annotations give the text shown on the JMX page.
 */
package com.mibevo.server.entitlerefdata.jmx;

import com.mibevo.jmx.AnnotationWrapperMBean;

/**
 * JMX view for reloading the cached reference data.
 */
@AnnotationWrapperMBean.Help("Use this JMX page to reload the currency and currency pair reference data cached on this server.")
public interface ReloadReferenceDataMBean {

	/**
	 * The implementation returns the reloaded currency and pair counts, or "Reload failed: "
	 * followed by the exception.
	 */
	@AnnotationWrapperMBean.Help("Reloads currencies and currency pairs from the database")
	public String reloadCurrencyData();
}
