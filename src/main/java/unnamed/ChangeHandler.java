package unnamed;

import java.util.Vector;

/**
 * A screen whose charts go into the reports made from it (see ReportUtils.generateReport): it
 * saves them as image files into a directory and lists the files.
 */
public interface ChangeHandler {

	/** Saves the charts of the screen into the directory; the files written. */
	Vector collectChartFiles(String location);
}
