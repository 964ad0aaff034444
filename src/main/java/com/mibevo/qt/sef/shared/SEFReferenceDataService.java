package com.mibevo.qt.sef.shared;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.qt.sef.model.AccountDco;
import com.mibevo.qt.sef.model.ProviderDCOMapping;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Reference data lookups; every call may fail remotely or when the backing service cannot be
 * located, so callers must handle both exceptions.
 */
public interface SEFReferenceDataService {
	
	/**
	 * Returns accounts that are mapped to DCOs, CBs
	 */
	public List<AccountDco> getAccountDcoMappingsForAccount(String accountName, String entityNameHint) throws RemoteException, ServiceNotFoundException;
	
	/**
	 * Returns the DCO mappings for one provider; the entity name hint is passed through as in the
	 * other lookups.
	 */
	public List<ProviderDCOMapping> getProviderDCOMapping(String providerName, String entityNameHint) throws RemoteException, ServiceNotFoundException;
	
	/**
	 * Looks up the clearing broker name for the given clearing broker id
	 */
	public String getClearingBrokerNameById(int clearingBrokerId, String entityNameHint) 
			throws RemoteException, ServiceNotFoundException;

}
