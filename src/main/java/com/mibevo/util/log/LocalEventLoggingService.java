package com.mibevo.util.log;

import com.mibevo.util.log.service.IEventLoggingService;

import java.util.Properties;

/**
 * Local event logging service interface.
 */
public interface LocalEventLoggingService extends IEventLoggingService {

    /**
     * Initialize the logger.
     */
    public void initialize();

	/**
	 * Initializes the logger from the given properties.
	 */
	public void initialize(Properties props);

}
