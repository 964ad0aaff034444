/*
 * Contract for a serializable order that carries an identifier, a wrapped ICOrder, its mnemonics
 * and a State.
 */
package com.mibevo.trade;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.util.state.State;

import java.io.Serializable;

public interface MibeVoOrder extends Serializable {
   
    public void setMibevoId(String mibevoId);
    public String getMibevoId();

    public void setICorder(ICOrder ICorder);
    public ICOrder getICorder();    
    
    public State getState();    
    /**
     * Any failed transition surfaces as a checked Exception that callers must handle.
     */
    public boolean transition(State nextState) throws Exception;
    
    public void setMnemonics(Mnemonics map);
    public Mnemonics getMnemonics();    
}
