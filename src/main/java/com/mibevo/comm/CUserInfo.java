package com.mibevo.comm;

import java.io.Serializable;

/*
//*+NameHeader-----------------------------------------------------------------
//*
//*  Name: CUserInfo
//*
//*  Description:
//*
//*	Log In information
//*
//*
//*-----------------------------------------------------------------NameHeader+*/
public class CUserInfo implements Serializable
{

    // Data Member(s)
    private String newPassword;
    /**
     * The password is held as given, with no copying or masking.
     */
    private String password;
    private String Username;

    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: CUserInfo()
    //*
    //*  Description:
    //*
    //*	Constructor for the CUserInfo class.
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    public	CUserInfo(
            String strUsername,
            String strPassword)
    {

        // Both values are stored unchanged, and null is accepted.
        Username = strUsername;
        password = strPassword;

    }

    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: Password()
    //*
    //*  Description:
    //*
    //*	Will Return the currently set password.
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    public String
    Password()

    {

        return password;

    }

    /*
    //*+NameHeader-----------------------------------------------------------------
    //*
    //*  Name: Username()
    //*
    //*  Description:
    //*
    //*	Here we return our set Username.
    //*
    //*
    //*-----------------------------------------------------------------NameHeader+*/

    public String
    Username()

    {

        return Username;

    }

    /**
     * This output masks both passwords, so printing or logging this object does not reveal them.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "CUserInfo[" );
        // newPassword is never assigned in this class, so it prints as null unless another code
        // path sets it.
        buffer.append( "newPassword = " ).append( newPassword == null ? "null" : "****" );
        buffer.append( ", password = " ).append( password == null ? "null" : "****" );
        buffer.append( ", Username = " ).append( Username );
        buffer.append( "]" );
        return buffer.toString();
    }

}
