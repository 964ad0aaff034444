/*
 * Carries one chat message: a mibevoID, a username, the provider, the username at that provider,
 * and the message text. It writes itself to a stream by hand, starting with a name-value map and
 * then the five strings in declaration order.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ChatMessage implements Externalizable {
    private static final Logger LOGGER = Logger.getLogger(ChatMessage.class.getName());
    private static final String VERSION = "$Id$";
    static {
        LOGGER.info(VERSION);
    }

    
    /**
     * Fixed so the stream's class descriptor stays the same while the class changes; compatibility
     * of the data itself rests on the read and write order below.
     */
    private static final long serialVersionUID = 8421683202873015207L;

    /**
     * Written first in the stream format, before any message field.
     */
    protected Map values = new HashMap();
    
    private String mibevoID;
    private String username;    
    private String provider;
    private String providerUsername;
    private String textMessage;
    
    public String getMibevoID() {
        return mibevoID;
    }
    public void setMibevoID(String mibevoID) {
        this.mibevoID = mibevoID;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getProvider() {
        return provider;
    }
    public void setProvider(String provider) {
        this.provider = provider;
    }
    public String getProviderUsername() {
        return providerUsername;
    }
    public void setProviderUsername(String providerUsername) {
        this.providerUsername = providerUsername;
    }
    public String getTextMessage() {
        return textMessage;
    }
    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads each value in exactly the order writeExternal writes it. All five fields are
        // strings, so reordering either method would, for example, put the username into mibevoID
        // without any cast error.
        values = (Map)in.readObject();
        mibevoID = (String)in.readObject();
        username = (String)in.readObject();
        provider = (String)in.readObject();
        providerUsername = (String)in.readObject();
        textMessage = (String)in.readObject();
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(values);
    	out.writeObject(mibevoID);
        out.writeObject(username);
        out.writeObject(provider);
        out.writeObject(providerUsername);
        out.writeObject(textMessage);
    }
}
