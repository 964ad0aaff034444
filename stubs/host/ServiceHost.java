/*
 * Stand-in for the service container that hosts the services (a processing unit there is a Spring
 * context): loads the Spring XML files named on the command line into one context, so each
 * service gets its properties set and its @PostConstruct initialize called, and closes the
 * context (calling each @PreDestroy destroy) when the JVM shuts down. It runs until stopped
 * (Ctrl-C), since the services' own threads may all be daemon threads.
 */
package host;

import org.springframework.context.support.FileSystemXmlApplicationContext;

public class ServiceHost {

	public static void main(String[] args) throws InterruptedException {
		if (args.length == 0) {
			System.err.println("usage: ServiceHost file.xml [file.xml ...]");
			System.exit(2);
		}
		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(args);
		context.registerShutdownHook();
		System.out.println("ServiceHost started " + String.join(" ", args));
		Thread.currentThread().join();
	}
}
