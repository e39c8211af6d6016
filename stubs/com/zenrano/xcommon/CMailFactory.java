// Replaces the maker's library class com.zenrano.xcommon.CMailFactory; written from this program's callers.
package com.zenrano.xcommon;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JFrame;

/**
 * Sends HTML mails through javax.mail with the SMTP settings of the application conf file.
 * Recipient lists may hold several addresses separated by ',' or ';'. Every send returns true on
 * success and false (traced) on failure.
 */
public class CMailFactory {

	private final String from;
	private final Session session;

	/**
	 * @param parent window of the application (dialogs about mail are left to the callers)
	 * @param ssl    SMTP over SSL
	 * @param tls    STARTTLS
	 */
	public CMailFactory(JFrame parent, String host, String port, String from, String username, String password,
			boolean ssl, boolean tls) {
		this.from = from;
		Properties props = new Properties();
		props.put("mail.smtp.host", host == null ? "localhost" : host);
		if (port != null && port.trim().length() > 0) {
			props.put("mail.smtp.port", port.trim());
		}
		props.put("mail.smtp.connectiontimeout", "20000");
		props.put("mail.smtp.timeout", "20000");
		if (ssl) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		if (tls) {
			props.put("mail.smtp.starttls.enable", "true");
		}
		Authenticator authenticator = null;
		if (username != null && username.length() > 0) {
			props.put("mail.smtp.auth", "true");
			final PasswordAuthentication credentials = new PasswordAuthentication(username, password == null ? "" : password);
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return credentials;
				}
			};
		}
		session = Session.getInstance(props, authenticator);
	}

	public boolean sendMail(String to, String subject, String htmlBody) {
		return sendMail(to, null, subject, htmlBody, null);
	}

	public boolean sendMail(String to, Vector cc, String subject, String htmlBody) {
		return sendMail(to, cc, subject, htmlBody, null);
	}

	/**
	 * @param cc          copy addresses (Strings), may be null
	 * @param attachments files to attach (File or path String), may be null
	 */
	public boolean sendMail(String to, Vector cc, String subject, String htmlBody, Vector attachments) {
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO, addresses(to));
			if (cc != null) {
				for (Object address : cc) {
					if (address != null && address.toString().trim().length() > 0) {
						message.addRecipients(Message.RecipientType.CC, addresses(address.toString()));
					}
				}
			}
			message.setSubject(subject, "UTF-8");
			message.setSentDate(new Date());
			if (attachments == null || attachments.isEmpty()) {
				message.setContent(htmlBody, "text/html; charset=UTF-8");
			} else {
				MimeMultipart multipart = new MimeMultipart();
				MimeBodyPart body = new MimeBodyPart();
				body.setContent(htmlBody, "text/html; charset=UTF-8");
				multipart.addBodyPart(body);
				for (Object attachment : attachments) {
					File file = (attachment instanceof File) ? (File) attachment : new File(attachment.toString());
					MimeBodyPart part = new MimeBodyPart();
					part.setDataHandler(new DataHandler(new FileDataSource(file)));
					part.setFileName(file.getName());
					multipart.addBodyPart(part);
				}
				message.setContent(multipart);
			}
			Transport.send(message);
			CTraceUtils.trace((short) 3, true, "[mail          ]  ", "mail sent to " + to + ": " + subject);
			return true;
		} catch (MessagingException | RuntimeException e) {
			CTraceUtils.trace((short) 1, true, "[mail          ]  ", "cannot send mail to " + to + ": " + e);
			return false;
		}
	}

	private static InternetAddress[] addresses(String list) throws MessagingException {
		return InternetAddress.parse(list == null ? "" : list.replace(';', ','), false);
	}
}
