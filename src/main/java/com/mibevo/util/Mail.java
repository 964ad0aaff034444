package com.mibevo.util;

/**
 * One e-mail for MailHandler: sender, comma separated recipient lists, subject and html body.
 * MailHandler sends it to the SMTP host that the mail.smtp.host setting names.
 */
public class Mail {
	/**
	 * The fields are final and package-private, so a Mail cannot change once built and only
	 * classes of com.mibevo.util can read it.
	 */
	final String fromAddress;
	final String toAddresses;
	final String ccAddresses;
	final String bccAddresses;
	final String subject;
	final String body;

	public Mail(String fromAddress, String toAddresses, String ccAddresses, String bccAddresses,
			String subject, String body) {
		this.fromAddress = fromAddress;
		this.toAddresses = toAddresses;
		this.ccAddresses = ccAddresses;
		this.bccAddresses = bccAddresses;
		this.subject = subject;
		this.body = body;
	}
}
