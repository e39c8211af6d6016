// Stand-in for the SMTP server the client sends its mails through (outside host); it is not part of
// the client. GreenMail receives on localhost:PORT, where smtpHost/smtpPort of xstudio.conf point,
// and each message received is printed (from, to, subject).
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.HashSet;
import java.util.Set;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Usage: java standin.MailServer [port] (default 3025, the smtpPort default of xstudio.conf).
 */
public class MailServer {

	static final int DEFAULT_PORT = 3025;

	public static void main(String[] args) throws MessagingException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		mail.start();
		System.out.println("mail stand-in listening on smtp://localhost:" + port);
		// A message sent to several recipients is kept once per recipient: it is printed once.
		Set<String> printed = new HashSet<String>();
		for (int received = 0; ; ) {
			mail.waitForIncomingEmail(60000, received + 1);
			MimeMessage[] messages = mail.getReceivedMessages();
			for (; received < messages.length; received++) {
				MimeMessage message = messages[received];
				if (printed.add(String.valueOf(message.getMessageID()))) {
					System.out.println("mail from " + InternetAddress.toString(message.getFrom()) + " to "
						+ InternetAddress.toString(message.getAllRecipients()) + ": " + message.getSubject());
				}
			}
		}
	}
}
