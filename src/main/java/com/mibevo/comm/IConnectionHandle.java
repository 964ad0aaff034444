package com.mibevo.comm;

import java.io.Serializable;

/*
//*+NameHeader-----------------------------------------------------------------
//*
//*  Name: IConnectionHandle
//*
//*  Description:
//*
//*	Placeholder object standing for a connection.
//*
//*-----------------------------------------------------------------NameHeader+*/
public class IConnectionHandle implements Serializable
{
}
