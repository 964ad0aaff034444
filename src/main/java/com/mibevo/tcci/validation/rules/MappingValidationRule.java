/*
 * Checks that the order's provider, reduced to its maker name by RFQOrderHelper.getMakerName, is
 * in the "mappedproviders" array, or else that the user's omnibus account from "userproviderdata"
 * is enabled. Both failure paths return a failed result with NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE,
 * and success returns the shared SUCCESSFUL_RESULT.
 */
package com.mibevo.tcci.validation.rules;

import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.server.entitlerefdata.OmnibusAccount;
import com.mibevo.server.entitlerefdata.UserProviderData;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.rules.framework.RuleResult;
import com.mibevo.shared.rules.framework.RuleResultImpl;
import com.mibevo.tcci.validation.TradeRuleImpl;
import com.mibevo.tcci.validation.TradeValidationRuleData;
import com.mibevo.util.constants.DealStatusConstants;

public class MappingValidationRule extends TradeRuleImpl {
    static final String PROVIDER_EMPTY = "Provider cannot be empty";
    static final String CONTRACCY_EMPTY = "Contra CCY cannot be empty";

    @Override
    public RuleResult run(TradeValidationRuleData data) {
        RFQOrder order = data.getOrder();
        String provider = RFQOrderHelper.getMakerName(order.getProvider());
        String[] providers = (String[]) data.getValue("mappedproviders");
        UserProviderData userProvider = (UserProviderData) data.getValue("userproviderdata");
        boolean isProviderMappedToAccount = false;

        // A null provider list fails at once, before the omnibus fallback is reached, so an
        // enabled omnibus account does not help in this case.
        if (providers == null) {
            return new RuleResultImpl(false, DealStatusConstants.NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE,
                "No providers were mapped to any of the available trading accounts.");
        } else {
            for (int i = 0; i < providers.length; i++) {
                // This match is exact and case-sensitive against the maker name, unlike the
                // case-insensitive provider comparison in the break-account provider rule.
                if (providers[i].equals(provider)) {
                    isProviderMappedToAccount = true;
                    break;
                }
            }
        }

        // Fall back to the user's omnibus account when it is enabled
        if (!isProviderMappedToAccount && (userProvider != null)) {
            OmnibusAccount account = userProvider.getOmnibusAccount();
            if (account.isEnabled()) {
                isProviderMappedToAccount = true;
            }
        }

        // This is false here when no mapped provider matched and either there is no user provider
        // data or its omnibus account is disabled.
        if (!isProviderMappedToAccount) {
            return new RuleResultImpl(false, DealStatusConstants.NO_PROVIDERS_MAPPED_TO_ACCOUNTS_CODE,
                "No providers were mapped to any of the available trading accounts.");
        }

        return RuleResultImpl.SUCCESSFUL_RESULT;
    }
}
