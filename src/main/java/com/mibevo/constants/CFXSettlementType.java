/*
 * Settlement type that passes its id straight to the SettlementType constructor. Its public
 * constructor lets any caller create a value from an id.
 */
package com.mibevo.constants;

import java.io.Serializable;

public final class CFXSettlementType extends SettlementType implements Serializable
{

    static final long serialVersionUID = 4298526643466844150L;

    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: CFXSettlementType()
    //*
    //*  Description:
    //*
    //*	Constructor for the CFXSettlementType class.
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    public CFXSettlementType(String strId)
    {
        super(strId);
    }

}
