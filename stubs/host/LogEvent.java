/*
 * Stand-in for a caller of the event logging service (in a GigaSpaces container a remote proxy of
 * LoggingService): loads conf/logging-service.xml, calls LoggingService.logEvent once with an event
 * made from the command line, waits until the event handler has sent it to the event queue, and exits.
 * Arguments: eventId orderId userId counterparty [reason]; defaults make a 1101 event.
 */
package host;

import com.mibevo.util.db.QOMSOrionEvent;
import com.mibevo.util.log.service.IEventLoggingService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.context.support.FileSystemXmlApplicationContext;

public class LogEvent {

	public static void main(String[] args) throws Exception {
		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext("conf/logging-service.xml");
		QOMSOrionEvent ev = new QOMSOrionEvent();
		ev.setEventID(args.length > 0 ? args[0] : "1101");
		ev.setOrderID(args.length > 1 ? args[1] : "Q" + System.currentTimeMillis());
		ev.setUserID(args.length > 2 ? args[2] : "trader1@acme");
		ev.setCpty(args.length > 3 ? args[3] : "ALPHABANK");
		if (args.length > 4)
			ev.setReason(args[4]);
		ev.setSource("LogEvent");
		ev.setProcess("LogEvent");
		ev.setHost(java.net.InetAddress.getLocalHost().getHostName());
		ev.setEvtTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS").format(new Date()));
		// the handler connects to the queue and topic when its broker monitors first answer
		Thread.sleep(1000);
		((IEventLoggingService) context.getBean("LoggingService")).logEvent(ev);
		System.out.println("logged " + ev);
		// and sends the queued events every periodOfTimerForInsert ms
		Thread.sleep(Long.parseLong(System.getProperty("periodOfTimerForInsert", "5000")) + 2000);
		context.close();
		System.exit(0);
	}
}
