/*
 * Holds one RFQ requirement: account, dealt amount and currency, a side flag, source ID and
 * remarks fields, user defined fields and a list of settlement details. It also keeps an open
 * string-keyed map that backs several typed accessors as well as setValue and getValue.
 * Serialization writes the map as one object and then the fixed fields in a set order, so a new
 * map key needs no change to that order. clone makes a partial deep copy, and toXML renders the
 * requirement as nested tagged text.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.gui.shared.trading.UserDefinedField;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class RFQRequirement implements Externalizable, Cloneable
{

    private static final Logger LOGGER = Logger.getLogger(RFQRequirement.class.getName());
    private static final String VERSION = "$Id$";
    
	static {
		LOGGER.info(VERSION);
	}
	
	static final long serialVersionUID = -5133011658581328939L;
    /**
     * Shared store behind the map-backed accessors below; it is public and is written whole by
     * writeExternal, so with the standard object streams every value put here must itself be
     * serializable or writing fails.
     */
    public Map values = new HashMap();
     
    private String account;
    private String accountLongName;
    private String dealtAmount;
    private String dealtCCY;
    private boolean takerBuysBase;


    private UserDefinedField sourceID;
    private UserDefinedField remarks;
    private UserDefinedField[] userDefinedFields;
    /**
     * Starts empty; getRfqSettlementDetails returns this same Vector rather than a copy, so
     * changes made through it show up here and in serialization.
     */
    private Vector rfqSettlementDetails = new Vector();
    /**
     * Map keys for the break flag and the admin bypass account; readExternal never sets them, and
     * the no-arg constructor runs first, so a deserialized object gets these same literals again.
     */
    private String isBreakString = "breakAccount";
    private String breakAcctForAdminBypass = "breakAcctForAdminBypass";

    /**
     * Externalizable needs this public no-arg constructor: deserialization calls it before
     * readExternal, so field initializers give the map and the settlement Vector their starting
     * state.
     */
    public RFQRequirement() {
    }

    public RFQRequirement(String account, UserDefinedField sourceID, UserDefinedField remarks){
        this.account = account;
        this.sourceID = sourceID;
        this.remarks  = remarks;
    }

    public void setNum(Integer num) {
        values.put("NUM",num);
    }
    /**
     * Returns null when NUM is absent; a non-Integer stored under NUM through setValue makes the
     * cast throw ClassCastException.
     */
    public Integer getNum() {
        if (values.get("NUM") != null)
            return (Integer)values.get("NUM");
        else
            return null;
    }
    public Vector getRfqSettlementDetails() {
       return rfqSettlementDetails;
    }
	public void addRfqSettlementDetails(RFQSettlementDetails settleDetails) {
			rfqSettlementDetails.add(settleDetails);
	 }	

    
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAccountLongName() {
        return accountLongName;
    }
    public void setAccountLongName(String accountLongName) {
        this.accountLongName = accountLongName;
    }

    public String getDealtCCY() {
        return dealtCCY;
    }

    public void setDealtCCY(String dealtCCY) {
        this.dealtCCY = dealtCCY;
    }

    public boolean isTakerBuysBase() {
        return takerBuysBase;
    }

    public void setTakerBuysBase(boolean takerBuysBase) {
        this.takerBuysBase = takerBuysBase;
    }

    public UserDefinedField getRemarks() {
    	// Created on first read when none was set or deserialized, so this getter never returns
    	// null, even after setRemarks(null).
    	if (remarks == null) {
          remarks = new DefaultUserDefinedField("remarks",UserDefinedField.FieldType.TEXT,false,"Deal");
          remarks.setSize(1000); //to enable editing
    	}
        return remarks;
    }

    public void setRemarks(UserDefinedField remarks) {
        this.remarks = remarks;
    }

    public UserDefinedField getSourceID() {
    	// Same lazy default as getRemarks, but with a size of 20 instead of 1000.
    	if (sourceID == null) {
    		sourceID = new DefaultUserDefinedField("SourceID",UserDefinedField.FieldType.TEXT,false,"Deal");
    		sourceID.setSize(20);   //to enable editing
    	}
        return sourceID;
    }

    public void setSourceID(UserDefinedField sourceID) {
        this.sourceID = sourceID;
    }

    public UserDefinedField[] getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(UserDefinedField[] userDefinedField) {
        this.userDefinedFields = userDefinedField;
    }
    /**
     * Precondition: setUserDefinedFields must have been called and index must lie inside the
     * array, or this throws NullPointerException or ArrayIndexOutOfBoundsException.
     */
    public UserDefinedField getUserDefinedField(int index) {
        return userDefinedFields[index];
    }
	public String getDealtAmount() {
		return dealtAmount;
	}
	public void setDealtAmount(String dealtAmount) {
		this.dealtAmount = dealtAmount;
	}
	public String getOmsRequirementId() {
		if (values.get("omsReqId") != null)
		  return (String)values.get("omsReqId");
		else
		   return null;
	}
	public void setOmsRequirementId(String omsRequirementId) {
		values.put("omsReqId",omsRequirementId);
	}

	public void setBreak(boolean isBreak) {
	   values.put(isBreakString, isBreak);
	 }
	 
	/**
	 * Reports false when the flag was never set or after removeKeyValue has dropped the key.
	 */
	public boolean isBreak() {
		if (values.get(isBreakString) != null)
			return ((Boolean)values.get(isBreakString)).booleanValue();
		else 
			return false;
	 }
	 
	 public void setBreakAcctForAdminByPass(String breakAccount) {
		 values.put(breakAcctForAdminBypass,breakAccount);
	 }

	 /**
	  * Has no null guard like the other getters, but casting a missing entry gives null anyway, so
	  * the result is the same.
	  */
	 public String getBreakAcctForAdminByPass() {
		 return (String)values.get(breakAcctForAdminBypass);
	 }
	 
	 public String getTakerCustom() {
		 if (values.get("TakerCustom")!= null)
		   return (String)values.get("TakerCustom");
		 else 
			return null;
	 }
	
	public void setTakerCustom(String field) {
		 values.put("TakerCustom", field);
	 }
	
	public void setValue(String name, Object value) {
		values.put(name, value);
	}
	public Object getValue(String name) {
		return values.get(name);
	}
	
	public Object removeKeyValue(String key)
	{
		return values.remove(key);
	}
	
	/**
	 * Stores the given set itself; getBlotterReqIdSet returns null until this is called.
	 */
	public void setBlotterReqIdSet(HashSet brReqSet) {
		values.put("BLOTTERREQIDAUTOMERGE",brReqSet);
	}

	public HashSet getBlotterReqIdSet() {
		return (HashSet)values.get("BLOTTERREQIDAUTOMERGE");
	}

	/**
	 * Reads sourceID, remarks and userDefinedFields directly, not through the lazy getters, so
	 * any of them that is null stays null in the copy. The values map and settlement
	 * details are not carried to the copy.
	 */
	@Override
    protected Object clone(){
        RFQRequirement req = new RFQRequirement(account,
                sourceID == null ? null : (UserDefinedField)sourceID.clone(),
                remarks == null ? null : (UserDefinedField)remarks.clone());
        req.setAccountLongName(accountLongName);
        req.setDealtAmount(dealtAmount);
        req.setDealtCCY(dealtCCY);
        req.setTakerBuysBase(takerBuysBase);
        // Each element is replaced by its own clone, so the copy gets a new array rather than
        // sharing this one.
        if (userDefinedFields != null) {
            req.userDefinedFields = new UserDefinedField[userDefinedFields.length];
            for (int i=0; i< userDefinedFields.length;i++){
               req.userDefinedFields[i]= (UserDefinedField)userDefinedFields[i].clone();
            }
        }

        return req;
    }

    /**
     * Must read in exactly the order writeExternal writes: map, account, long name, amount,
     * currency, side boolean, source ID, remarks, user defined fields, then settlement details.
     */
    public void readExternal(ObjectInput in) throws IOException,
                                                    ClassNotFoundException {
    	values = (Map)in.readObject();
        account = (String)in.readObject();
        accountLongName = (String)in.readObject();
        dealtAmount = (String)in.readObject();

        dealtCCY = (String)in.readObject();
        takerBuysBase = in.readBoolean();

        sourceID = (UserDefinedField)in.readObject();
        remarks = (UserDefinedField)in.readObject();
        userDefinedFields = (UserDefinedField[])in.readObject();
       // Any failure reading the trailing settlement details is printed and swallowed, leaving the
       // empty Vector from construction; a null stored in the stream is kept as null, which toXML
       // skips.
       try {
    	   rfqSettlementDetails  = (Vector)in.readObject();
	    } catch ( ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch ( IOException e) {
	        e.printStackTrace();
	    } catch ( Exception e) {
	        e.printStackTrace();
	    }
     }


    public void writeExternal(ObjectOutput out) throws IOException {
    	out.writeObject(values);
        out.writeObject(account);
        out.writeObject(accountLongName);
        out.writeObject(dealtAmount);

        out.writeObject(dealtCCY);
        out.writeBoolean(takerBuysBase);

        out.writeObject(sourceID);
        out.writeObject(remarks);
        out.writeObject(userDefinedFields);
        out.writeObject(rfqSettlementDetails);
    }
    
    /**
     * Null string fields print as the text null and the map appears through its toString; sourceID
     * and remarks appear only when set, since the fields are read directly rather than through the
     * lazy getters.
     */
    public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<RFQRequirement>");
		sb.append("<Values>");
		sb.append(values.toString());
		sb.append("</Values>");
		sb.append("<Account>");
		sb.append(account);
		sb.append("</Account>");
		sb.append("<DealtAmount>");
		sb.append(dealtAmount);
		sb.append("</DealtAmount>");
		sb.append("<DealtCCY>");
		sb.append(dealtCCY);
		sb.append("</DealtCCY>");
		sb.append("<TakerBuysBase>");
		sb.append(takerBuysBase);
		sb.append("</TakerBuysBase>");
		if (sourceID != null) {
			sb.append("<SourceID>");
			sb.append(sourceID.getValue());
			sb.append("</SourceID>");

		}
		if (remarks != null) {
			sb.append("<Remarks>");
			sb.append(remarks.getValue());
			sb.append("</Remarks>");

		} 
		// getOmsRequirementId gives null when the key is absent, so the element then holds the
		// text null.
		sb.append("<OmsRequirementId>");
		sb.append(getOmsRequirementId());
		sb.append("</OmsRequirementId>");
		if (userDefinedFields != null) {
			sb.append("<UserDefinedFields>");
			for(int i = 0; i< userDefinedFields.length; i++) {
				sb.append("<UserDefinedField>");
				sb.append("<Name>");
				sb.append(userDefinedFields[i].getName()); 
				sb.append("</Name>");
				sb.append("<Value>");
				sb.append(userDefinedFields[i].getValue()); 
				sb.append("</Value>");
				sb.append("</UserDefinedField>");
			}
			sb.append("</UserDefinedFields>");
		}
		// Each detail gives its type, its line count from getNumLines (the size of its lines, not
		// its num field), then every line in order.
		if (rfqSettlementDetails != null) {
			sb.append("<RFQSettlementDetails>");
			for(Iterator iterator = rfqSettlementDetails.iterator(); iterator.hasNext(); ) {
				RFQSettlementDetails sd = (RFQSettlementDetails)iterator.next();
				sb.append("<RFQSettlementDetail>");
				sb.append("<Type>");
				sb.append(sd.getType()); 
				sb.append("</Type>");
				sb.append("<NumLines>");
				sb.append(sd.getNumLines()); 
				sb.append("</NumLines>");
				Vector lines = sd.getLines();
				sb.append("<Lines>");
				for(Iterator iLines = lines.iterator(); iLines.hasNext(); ) {
					String line = (String)iLines.next();
					sb.append("<Line>");
					sb.append(line); 
					sb.append("</Line>");
				}
				sb.append("</Lines>");
				sb.append("</RFQSettlementDetail>");
			}
			sb.append("</RFQSettlementDetails>");
		}
		sb.append("</RFQRequirement>");
		return sb.toString();
    }
}
