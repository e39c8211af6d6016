/*
 * Sends a support request e-mail from a background worker through AppConfig.mailer, using the
 * address and HTML body held by a SupportRequestThread. The outcome is printed to the console and
 * shown to the user in a dialog over the main frame.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Sends a support information request e-mail in the background.
 */
class SupportEmailWorker extends CSwingWorker
{
	final SupportRequestThread request;


	SupportEmailWorker(SupportRequestThread request)
	{
		super();

		this.request= request;
	}


	@Override
 	public Object doInBackground()
 	{

		// The boolean that sendMail returns alone decides between the success dialog and the error
		// dialog; the subject text is fixed.
		if (AppConfig.mailer.sendMail(
			request.supportEmail,
			"[Sales] Support information",
			request.htmlBody.toString()))
		{
			System.out.println("support information request email sent");

			// The result is reported here, on the event thread, because done() does nothing.
			SwingUtilities.invokeLater(() -> JOptionPane
				.showMessageDialog(
					AppConfig.mainFrame,
					"Thanks for your interest ! An email has been sent to an ExampleSoft sales representative",
					"Email sent successfully",
					JOptionPane.INFORMATION_MESSAGE));

		}
		else
		{
			System.out.println("support information request email not sent");

			SwingUtilities.invokeLater(() -> JOptionPane
				.showMessageDialog(
					AppConfig.mainFrame,
					"Please, contact directly support@examplesoft.example for any information about our licenses",
					"Couldn't send the email",
					JOptionPane.ERROR_MESSAGE));

		}

		return null;
	}


	@Override
	public void done()
 	{

	}

}
