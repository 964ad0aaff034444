/*
 * Describes a command to pause, resume or query auto-execution for an entity, optionally naming a
 * user and a destination group. Two nested enums map each choice to a short code or label that the
 * XML output uses instead of the constant name. The four fields are serialized in a fixed order
 * after the superclass state.
 */
package com.mibevo.shared.quickoms.actions;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AutoExecutionCommandAction extends OMSAction {
	private static final long serialVersionUID = 244184808672908144L;
	
	/**
	 * Each constant carries a display label, and innerXML writes that label, for example Clients
	 * for CLIENTS.
	 */
	public static enum DestinationType {
		INTERNAL("Internal"),CLIENTS("Clients"), NOTAPPLICABLE("NotApplicable");
		
		private String destinationType;
		private DestinationType(String destinationType) {
			this.destinationType=destinationType;
		}
		public String getDestinationType() {
			return destinationType;
		}
		
	}
	
	/**
	 * Each constant maps to a one-letter code, and innerXML writes that code, so PAUSE appears as
	 * P in the actionType tag.
	 */
	public static enum ActionType {
		PAUSE("P"),RESUME("R"), GET("G"), NONE("N");
		
		private String statusCode;

		private ActionType(String s) {
			statusCode=s;
		}
		
		public String getStatusCode() {
			return statusCode;
		}
		
	}
	
	/**
	 * Defaults to NOTAPPLICABLE so innerXML can read a label even when no destination was ever
	 * set.
	 */
	private DestinationType destinationType=DestinationType.NOTAPPLICABLE;
	private ActionType actionType;
	private String entity;
	private String user;
	
	public AutoExecutionCommandAction() {
        super(OMSActionType.AUTO_EXEC_COMMAND);
    }
	
	/**
	 * Leaves user null, so innerXML writes the text null inside the user tag.
	 */
	public AutoExecutionCommandAction(String entity, ActionType actionType) {
        this();
        setEntity(entity);
        setActionType(actionType);
    }
	
	public AutoExecutionCommandAction(String entity, ActionType actionType, String user) {
        this();
        setEntity(entity);
        setActionType(actionType);
        setUser(user);
    }

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
	
	 /**
	  * Reads user, entity, action type and destination in the same order writeExternal writes
	  * them. A mismatch would put values into the wrong fields or fail the casts.
	  */
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	        super.readExternal(in);
			user = (String) in.readObject();
			entity = (String) in.readObject();
			actionType = (ActionType) in.readObject();
			destinationType = (DestinationType) in.readObject();
	  }

	  public void writeExternal(ObjectOutput out) throws IOException {
		   super.writeExternal(out);
		   out.writeObject(user);
		   out.writeObject(entity);
		   out.writeObject(actionType);
		   out.writeObject(destinationType);
	  }

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public DestinationType getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(DestinationType destinationType) {
		this.destinationType = destinationType;
	}
	
	@Override
    public String innerXML() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<user>").append(user).append("</user>");
        sb.append("<entity>").append(entity).append("</entity>");
        // actionType has no default, so it must be set before this call. A null value makes
        // getStatusCode throw NullPointerException.
        sb.append("<actionType>").append(actionType.getStatusCode()).append("</actionType>");
        sb.append("<destinationType>").append(destinationType.getDestinationType()).append("</destinationType>");
        return sb.toString();
    }

}
