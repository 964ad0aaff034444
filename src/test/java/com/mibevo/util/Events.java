package com.mibevo.util;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The callbacks of one listener implementing the given interfaces, in order: each as the method
 * name followed by its arguments.
 */
public class Events {
	/**
	 * Public so callers can drain or inspect events directly.
	 */
	public final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
	public final Object listener;

	public Events(Class<?>... listenerTypes) {
		// Every callback returns null, so listener methods must return void or an object.
		listener = Proxy.newProxyInstance(getClass().getClassLoader(), listenerTypes, (proxy, method, args) -> {
			// args is null for methods without parameters, which then give a one-element event.
			Object[] event = new Object[(args == null ? 0 : args.length) + 1];
			event[0] = method.getName();
			if (args != null)
				System.arraycopy(args, 0, event, 1, args.length);
			queue.add(event);
			return null;
		});
	}

	/** The next callback of that name, skipping others. */
	public Object[] await(String name) throws InterruptedException {
		// 30 s in total, however many other events are skipped. Each poll waits only for the time
		// left, and skipped events are dropped.
		long end = System.currentTimeMillis() + 30000;
		for (Object[] event; (event = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (name.equals(event[0]))
				return event;
		}
		throw new AssertionError("no " + name + " within 30 s");
	}
}
