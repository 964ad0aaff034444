package com.mibevo.rtn.event;

import java.io.Serializable;

/**
 * A real-time notification that reference data changed: its type and sub type say what changed
 * (type 4 = routing rules), the primary and secondary ids say for whom (customer, account, user or
 * provider). Carried between servers by the JGroups cluster (JGroupConnector).
 */
public class RTNEvent implements Serializable {

	/**
	 * Set only in the constructor. With no serialVersionUID, the sending and receiving servers
	 * need matching builds of this class, or deserialization can fail.
	 */
	private int type;
	private int subType;
	private String primaryId;
	private String secondaryId;

	public RTNEvent(int type, int subType, String primaryId, String secondaryId) {
		this.type = type;
		this.subType = subType;
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public String getPrimaryId() {
		return primaryId;
	}

	public String getSecondaryId() {
		return secondaryId;
	}

	public String toString() {
		return "RTNEvent[type=" + type + " subType=" + subType + " primaryId=" + primaryId + " secondaryId=" + secondaryId + "]";
	}
}
