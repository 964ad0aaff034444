/*
 * The same envelope with public getters. The copying constructor shares the original's payload
 * object rather than copying it.
 */
package com.mibevo.rpc;

public class MultiplexedData2 extends MultiplexedData
{
	public MultiplexedData2()
	{
	}
	
	public MultiplexedData2(int _id, Object _data)
	{
		super(_id , _data);
	}
	
	public MultiplexedData2(MultiplexedData d)
	{
		super(d.id , d.data);
	}
	
	public Object getData()
	{
		return data;
	}
	
	public int getId()
	{
		return id;
	}
}
