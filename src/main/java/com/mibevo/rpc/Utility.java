/*
 * Extracts the payload of queued messages. A MultiplexedData is unwrapped to its data, and a
 * Request yields its first argument. Handlers are looked up by exact runtime class rather than by
 * instanceof, so subclasses are registered explicitly against their parent's handler.
 */
package com.mibevo.rpc;

import java.util.HashMap;
import java.util.Map;

public class Utility {
	private static Map<Class<?>, LookupHandler> lookup = new HashMap<Class<?>, LookupHandler>(
			16, 0.75F);

	private static interface LookupHandler {
		public abstract Object process(Object object);
	}

	static
	// Fills the lookup table completely when the class is loaded
	{
		LookupHandler h = null;

		h = new LookupHandler() {
			public Object process(Object object) {
				MultiplexedData mData = (MultiplexedData) object;
				if (mData != null) {
					// Recurses on the wrapped object's class; an unregistered class gives null.
					LookupHandler h = lookup.get(mData.data.getClass());
					if (h != null)
						return h.process(mData.data);
				}
				return null;
			}
		};
		lookup.put(MultiplexedData.class, h);

		h = new LookupHandler() {
			public Object process(Object object) {
				Request req = (Request) object;
				if (req.argv != null && req.argv.length > 0)
					return req.argv[0];
				else
					return null;
			}
		};
		lookup.put(Request.class, h);
		
		// WARNING TO FUTURE DEVELOPERS, if the parent class is changed for MultiplexedData2 or
		// Request2, then this lookup handler will need to change
		
		if (MultiplexedData2.class.getSuperclass() != MultiplexedData.class)
			throw new InternalError("com.mibevo.rpc.MultiplexedData2 no longer child of com.mibevo.rpc.MultiplexedData? Please update this code!!!");
		if (Request2.class.getSuperclass() != Request.class)
			throw new InternalError("com.mibevo.rpc.Request2 no longer child of com.mibevo.rpc.Request? Please update this code!!!");
		
		lookup.put(MultiplexedData2.class, lookup.get(MultiplexedData.class));
		lookup.put(Request2.class, lookup.get(Request.class));
		
	}

	/**
	 * Example: a MultiplexedData wrapping a Request with argv {quotes} returns quotes. Null input,
	 * an unregistered class or an empty argv returns null.
	 */
	public static Object extractPayload(Object object) {
		if (object != null) {
			LookupHandler h = lookup.get(object.getClass());
			if (h != null)
				return h.process(object);
		}
		return null;
	}
}
