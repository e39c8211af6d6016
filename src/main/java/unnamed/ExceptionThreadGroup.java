package unnamed;

import com.zenrano.xcommon.utils.CUtils;

import javax.swing.JOptionPane;

/** 
 * Thread group that displays uncaught exceptions in an error message that
 * pops up and provides information about the stack trace produced.
 */
public class ExceptionThreadGroup extends ThreadGroup 
{
	public ExceptionThreadGroup()
	{
		super("CExceptionGroup");
	}

	/**
	 * Handles uncaught exceptions of threads in this group. The trace goes to stderr and into the
	 * dialog as an HTML list, one item per frame of the top throwable only.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		// extract stack trace and exception name
		StackTraceElement element[] = throwable.getStackTrace();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<ul>");
		for (int i=0; i<element.length; i++)
		{
			buffer.append("<li>"+element[i]);
		}
		buffer.append("</ul>");
		throwable.printStackTrace();
		// display error message including this stack trace
		CUtils.showErrorMessage(null,
      	  AppGlobals.terms.getTerm("error.title.Uncaught_exception"),
      	  AppGlobals.terms.getTerm("error.content._Uncaught_exception",
      	  								thread.getName(),
      	  						  	throwable.toString(),
      	  								buffer.toString()), 
      	  JOptionPane.ERROR_MESSAGE);
	}
}
