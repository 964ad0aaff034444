/*
 * Picks one DCO and clearing-broker pair that all of an order's accounts and providers can use,
 * then writes it onto the order and onto its providers. validateOrderDCOAndCB keeps a map of
 * candidate pairs. It first narrows them by intersecting each account's reference-data mappings,
 * then keeps only the pairs whose DCO each provider maps to, and finally ranks what is left by
 * counts gathered along the way. When a step leaves nothing, it records an error reason in the
 * passed result and returns false before changing the order.
 */
package com.mibevo.qt.sef.model;

import com.mibevo.exception.ServiceNotFoundException;
import com.mibevo.qt.sef.shared.SEFReferenceDataService;
import com.mibevo.qt.sef.shared.SEFValidationResult;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
@Deprecated
public class SEFOrderBestDCOAndCBSelector {
	/**
	 * A candidate pair whose tallies add up over all accounts. The key joins the DCO and the
	 * participant id with delim, so "D1" and 5 give "D1~~5", and the same pair seen in different
	 * accounts lands on one map entry.
	 */
	public static class SEFOrderDCOAndCB implements Serializable {
		private static final long serialVersionUID = 1L;
		public static final String delim = "~~";
		public String dco;
		public int cbParticipantId;
		public String cbName;		
		public String key;
		public int defaultFlagCount = 0;
		public int ccyPairOverrideCount = 0;
	
		public static String getKey(String dco, int cbParticipantId) {
			return dco + delim + cbParticipantId;
		}
		
		public SEFOrderDCOAndCB(String dco, int cbParticipantId) {
			this.dco = dco;
			this.cbParticipantId = cbParticipantId;
			this.key = getKey(dco, cbParticipantId);
		}	
	}

	/**
	 * Returns true only after setting the order's DCO, CB participant id and CB name, and the
	 * matching providers' order DCO and CB.
	 */
	public boolean validateOrderDCOAndCB(SEFOrder order, String[] accountNames, String[] providers, SEFValidationResult results, SEFReferenceDataService refData) throws RemoteException, ServiceNotFoundException {
	    String orderCCYPair = order.getCCYPair();
	    SEFCustomer customer = order.getCustomer();
	    Map<String, SEFOrderDCOAndCB> commonDCOsAndCBs = null;
	    Map<String, SEFOrderDCOAndCB> newDCOsAndCBs = null;
	    for (String anAcctName : accountNames) {
	        List<AccountDco> accountDcos = refData.getAccountDcoMappingsForAccount(anAcctName, customer.getName());
	        if (accountDcos == null || accountDcos.size() == 0) {
                results.addErrorReason("No valid CB and DCO found for " + anAcctName, "", SEFConstants.SEF_REASON_MISSING_ACCT_DCO_DATA);
                return false;	            
	        }
	        
	        // Rebuilt for each account, so after this account only the pairs it maps survive; the
	        // counts live on the shared candidate objects and so keep adding up across accounts.
	        newDCOsAndCBs = new HashMap<String, SEFOrderDCOAndCB>();
	        for (AccountDco adco : accountDcos) {
	            // A mapping with a currency pair applies only to orders in that pair; a mapping
	            // with a null pair applies to every order.
	            if (adco.getCcyPair() != null && !adco.getCcyPair().equals(orderCCYPair))
	                continue;
	            
	            SEFOrderDCOAndCB aDCOCB = null;
	            // The first account seeds the candidates; a pair repeated within that account is
	            // found again here, so its counts add up instead of starting over.
	            if (commonDCOsAndCBs == null) {
	                aDCOCB = newDCOsAndCBs.get(SEFOrderDCOAndCB.getKey(adco.getDco(), adco.getCbParticipantId()));
	                if (aDCOCB == null)
	                    aDCOCB = new SEFOrderDCOAndCB(adco.getDco(), adco.getCbParticipantId());
	            } else {
	                // Later accounts can only keep pairs that are already common; a pair not seen
	                // before gives null and is dropped.
	                aDCOCB = commonDCOsAndCBs.get(SEFOrderDCOAndCB.getKey(adco.getDco(), adco.getCbParticipantId()));
	            }
	            
	            if (aDCOCB != null) {
	                newDCOsAndCBs.put(aDCOCB.key, aDCOCB);
	                if (adco.isDefault())
	                    aDCOCB.defaultFlagCount++;
	                
	                if (adco.getCcyPair() != null && adco.getCcyPair().equals(orderCCYPair))
	                    aDCOCB.ccyPairOverrideCount++;
	            }
            }
	        
	        // Example: for a EURUSD order, account A maps D1/5 and D2/7, and account B maps only
	        // D3/9; no entry from A matches B, so the method fails here.
	        if (newDCOsAndCBs.size() == 0) {
                results.addErrorReason("CB and DCO must be the same for all accts", "", SEFConstants.SEF_REASON_NO_COMMON_ACCT_DCO);
                return false;
	        }
	        
	        commonDCOsAndCBs = newDCOsAndCBs;
        }
	    
        // get provider dco mapping for each provider
	    for  (String providerName : providers) {
	        List<ProviderDCOMapping> provDCOs = refData.getProviderDCOMapping(providerName, customer.getName());
	        if (provDCOs == null || provDCOs.size() == 0) {
	            results.addErrorReason("No valid CB and DCO found for provider " + providerName, "", 37);
	            return false; 
	        }
	        newDCOsAndCBs = new HashMap<String, SEFOrderDCOAndCB>();
	        for (ProviderDCOMapping pdco : provDCOs) {
	            for (String dcoCBKey : commonDCOsAndCBs.keySet()) {
	                // Providers match on the DCO prefix only, so a candidate keeps the CB chosen
	                // through the accounts whatever participant id the provider maps; several
	                // provider mappings to the same DCO just put the same entry again.
	                if (dcoCBKey.startsWith(pdco.getDco() + SEFOrderDCOAndCB.delim)) {
	                    newDCOsAndCBs.put(dcoCBKey, commonDCOsAndCBs.get(dcoCBKey));
	                }
	            }
	        }
	        if (newDCOsAndCBs.size() == 0) {
                results.addErrorReason("DCO must be the same for all accts and providers", "", SEFConstants.SEF_REASON_NO_COMMON_ACCT_DCO);
                return false;
            }
	        commonDCOsAndCBs = newDCOsAndCBs;
	    }
	    
	    // prefer the most currency pair overrides, then the most default flags
	    SEFOrderDCOAndCB bestDCOAndCB = null;
	    // Ties keep whichever value comes first in HashMap iteration, an order HashMap does not
	    // define. Example: D1/5 with 0 overrides and 2 defaults against D2/7 with 1 override and 0
	    // defaults gives D2/7.
	    for (SEFOrderDCOAndCB aDCOCB : commonDCOsAndCBs.values()) {
	        if (bestDCOAndCB == null)
	            bestDCOAndCB = aDCOCB;
	        else {
	            if (bestDCOAndCB.ccyPairOverrideCount < aDCOCB.ccyPairOverrideCount) {
	                bestDCOAndCB = aDCOCB;
	            } else if (bestDCOAndCB.ccyPairOverrideCount == aDCOCB.ccyPairOverrideCount
	                    && bestDCOAndCB.defaultFlagCount < aDCOCB.defaultFlagCount) {
	                bestDCOAndCB = aDCOCB;
	            }
	        }
	    }
	    
	    // The CB name is looked up only for the winning pair.
	    bestDCOAndCB.cbName = refData.getClearingBrokerNameById(bestDCOAndCB.cbParticipantId, customer.getName());
	    order.setDCO(bestDCOAndCB.dco);
	    order.setCBParticipantId(bestDCOAndCB.cbParticipantId);
	    order.setCBName(bestDCOAndCB.cbName);
        // now fill in provider's dco and cb info.	    
	    for (SEFProvider sefProv : order.getProviders()) {
            List<ProviderDCOMapping> provDCOs = refData.getProviderDCOMapping(sefProv.getName(), customer.getName());
            // Mappings are fetched again for the providers on the order, not for the providers
            // array. Each provider's CB comes from its first mapping with the chosen DCO and can
            // differ from the order's CB. A provider with no such mapping keeps its earlier order
            // fields.
            for (ProviderDCOMapping aProvDCO : provDCOs) {
                if (aProvDCO.getDco().equals(bestDCOAndCB.dco)) {
                    sefProv.setOrderDCO(bestDCOAndCB.dco);
                    sefProv.setOrderCBParticipantId(aProvDCO.getCbParticipantId());
                    sefProv.setOrderCBName(refData.getClearingBrokerNameById(aProvDCO.getCbParticipantId(), customer.getName()));
                    break;
                }
            }
        }
	    
	    return true;
	}
}
