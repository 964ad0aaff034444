/*
 * Manages requirements keyed by requirementId: store a leg, add or remove makers, reset the block
 * ID, mark a requirement ready or not ready, then submit it with an account ID. There are also
 * list, get and delete operations. All but listReadyRequirements and getRequirement return a
 * boolean.
 */
package com.mibevo.tcci;

import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXRequirement;

import java.util.Collection;

public interface OrderManagement 
{
	public boolean storeRequirement(CFXLeg aLeg); 
	public boolean addMaker(String requirementId, String maker);
    public boolean removeMaker(String requirementId, String maker);
    public boolean resetBlockId(String requirementId, String newBlockId);
    // When it's ready, client calls readyTrade.
    public boolean readyTrade(String requirementId);
    public boolean unreadyTrade(String requirementId);

    public Collection listReadyRequirements();
    public boolean listStoredRequirements();
    public CFXRequirement getRequirement(String requirementId);
    public boolean deleteRequirement(String requirementId);
	public boolean submitReadyTrade(String requirementId, String cacctId);
}
