package com.mibevo.trade;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.util.state.State;
import com.mibevo.util.state.StateMachine;

/**
 * Base of a server-side order: the ICOrder, its MibeVo id, its mnemonics and the state machine
 * its transitions go through. Subclasses set stateMachine in their constructor.
 */
public abstract class AbstractMibeVoOrder implements MibeVoOrder {

    protected String mibevoId;
    protected ICOrder ICorder;
    protected Mnemonics mnemonics;
    protected StateMachine stateMachine;

    /**
     * Only the ICOrder is set here; the mibevo id and mnemonics stay null until their setters are
     * called.
     */
    protected AbstractMibeVoOrder(ICOrder icOrder) {
        this.ICorder = icOrder;
    }

    public void setMibevoId(String mibevoId) {
        this.mibevoId = mibevoId;
    }

    public String getMibevoId() {
        return mibevoId;
    }

    public void setICorder(ICOrder ICorder) {
        this.ICorder = ICorder;
    }

    public ICOrder getICorder() {
        return ICorder;
    }

    public State getState() {
        // stateMachine stays null until a subclass constructor sets it, so calling getState or
        // transition before then throws NullPointerException.
        return stateMachine.getState();
    }

    /**
     * Passes this order to the state machine as the transition parameter.
     */
    public boolean transition(State nextState) throws Exception {
        return stateMachine.transition(this, nextState);
    }

    public void setMnemonics(Mnemonics map) {
        this.mnemonics = map;
    }

    public Mnemonics getMnemonics() {
        return mnemonics;
    }
}
