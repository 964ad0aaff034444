/*
 * Sends HTML email in the background. Callers get the shared instance and queue Mail objects, and
 * a thread started on the first getInstance call takes them one at a time from an unbounded queue
 * and sends each as a MIME message over SMTP. The mail session comes from the system properties
 * and the SMTP host from ReloadEntitlement, both loaded once before that thread starts. Every
 * failure is only logged, so a bad mail is dropped and the next one is still sent.
 */
package com.mibevo.util;

import com.mibevo.session.server.jms.ReloadEntitlement;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailHandler {
	private static Logger LOGGER = Logger.getLogger(MailHandler.class.getName());
	private static Session session = null;
	private static MimeMessage mimeMessage = null;
	private static String mailSmtpHost = null;
	private static Transport transport = null;
	private static MailHandler mailHandler = null;
	private static final BlockingQueue<Mail> emailQueue = new LinkedBlockingQueue<Mail>();

	public static MailHandler getInstance() {
		if (mailHandler == null) {
			mailHandler = new MailHandler();
			loadSmtpProperties();
			// The worker runs forever: take() blocks until a mail is queued, and catching
			// Exception keeps one failing mail from ending the loop.
			Thread t = new Thread() {
				@Override
				public void run() {
					while (true) {
						try {
							createAndSendMessage(emailQueue.take());
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Exception in MailHandler.createAndSendMessage",
									e);
						}
					}
				}
			};
			t.start();
		}
		return mailHandler;
	}

	public synchronized void add(Mail mailObject) {
		// The queue has no capacity limit, so this returns at once; the mail is sent later by the
		// worker thread.
		emailQueue.add(mailObject);
	}

	private static void loadSmtpProperties() {
		// Any exception here is only logged, so getInstance still returns the instance and starts
		// the worker.
		try {
			Properties props = System.getProperties();
			session = Session.getDefaultInstance(props, null);
			mailSmtpHost = ReloadEntitlement.getInstance().getMailHost();
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while creating smtp components ", e);
		}
	}

	private synchronized static void createAndSendMessage(Mail mailObject) {
		try {
			mimeMessage = new MimeMessage(session);
			// From, to, subject and body must all be non-blank; if any is null or only whitespace,
			// nothing is sent and an error is logged.
			if (mailObject.fromAddress != null && mailObject.fromAddress.trim().length() > 0
					&& mailObject.toAddresses != null && mailObject.toAddresses.trim().length() > 0
					&& mailObject.subject != null && mailObject.subject.trim().length() > 0
					&& mailObject.body != null && mailObject.body.trim().length() > 0) {
				mimeMessage.setFrom(new InternetAddress(mailObject.fromAddress));
				if (mailObject.toAddresses != null && mailObject.toAddresses.trim().length() > 0) {
					LOGGER.info("toAddresses: " + mailObject.toAddresses);
					String[] toAddressStr = mailObject.toAddresses.split(",");
					Address[] toAddressArr = new Address[toAddressStr.length];
					for (int i = 0; i < toAddressArr.length; i++) {
						toAddressArr[i] = new InternetAddress(toAddressStr[i]);
					}
					mimeMessage.addRecipients(Message.RecipientType.TO, toAddressArr);
				}
				// CC and BCC are optional and are added only when non-blank, using the same
				// comma-split parsing as the TO list.
				if (mailObject.ccAddresses != null && mailObject.ccAddresses.trim().length() > 0) {
					LOGGER.info("ccAddresses: " + mailObject.ccAddresses);
					String[] ccAddressStr = mailObject.ccAddresses.split(",");
					Address[] ccAddressArr = new Address[ccAddressStr.length];
					for (int i = 0; i < ccAddressArr.length; i++) {
						ccAddressArr[i] = new InternetAddress(ccAddressStr[i]);
					}
					mimeMessage.addRecipients(Message.RecipientType.CC, ccAddressArr);
				}
				if (mailObject.bccAddresses != null && mailObject.bccAddresses.trim().length() > 0) {
					LOGGER.info("bccAddresses: " + mailObject.bccAddresses);
					String[] bccAddressStr = mailObject.bccAddresses.split(",");
					Address[] bccAddressArr = new Address[bccAddressStr.length];
					for (int i = 0; i < bccAddressArr.length; i++) {
						bccAddressArr[i] = new InternetAddress(bccAddressStr[i]);
					}
					mimeMessage.addRecipients(Message.RecipientType.BCC, bccAddressArr);
				}
				mimeMessage.setSubject(mailObject.subject);

				// Html text
				mimeMessage.setContent(mailObject.body, "text/html");

				LOGGER.info("Sending email to " + mailObject.toAddresses + " with subject " + mailObject.subject);
				transport = session.getTransport("smtp");
				// The connection is made to the configured host with no user name or password.
				transport.connect(mailSmtpHost, null, null);
				// The message goes to every TO, CC and BCC address added above.
				transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
			} else {
				LOGGER.log(Level.SEVERE, "Cannot send email without key mail components");
			}
		} catch (MessagingException e) {
			LOGGER.log(Level.SEVERE, "MessagingException in sendMessage", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in send", e);
		} finally {
			// Closing in finally also releases the connection after a failed send; a failure to
			// close is only logged.
			if (transport != null) {
				try {
					transport.close();
				} catch (MessagingException e) {
					LOGGER.log(Level.SEVERE, "Cannot close SMTP transport connection");
				}
			}
		}
	}
}
