/*
 * Runs an import of a file on a background worker. The constructor records the shared thread state
 * and the file, and turns the configured selected ids into an integer vector. start() builds an
 * ImportWorker over this object and executes it, and stop() cancels that worker. stop() works on
 * the worker created by start(), so start() has to run first.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.util.Vector;

public class ImportThread extends CThread implements PanelActions, IConstantsThread {
    private CSwingWorker worker;
    public CThreadState state;
    public File file;
    final Vector ids;
    int rowIndex = -1;
    String projectName = "";
    String folderName = "";
    String testName = "";
    String sourcePath = "";
    boolean hasHeader = false;
    boolean importDone = false;
    StringBuffer log = new StringBuffer();

    public ImportThread(CThreadState state, File file) {
        CTraceUtils.trace((short) 3, true, "#thread import #  ", "constructing importing thread...");
        message = "constructing thread...";
        this.state = state;
        this.file = file;
        this.ids = CConversionUtils.vectorStringToVectorInt(AppConfig.selectedIds);
        }
    @Override
    public void stop() {
        worker.cancel(true);
    	}
    @Override
    public void start() {
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "starting importing thread...");
            message = "starting importing...";
            // A new worker is built on each start and handed this object; stop() cancels whichever
            // worker was built last.
            worker = new ImportWorker(this);
            worker.execute();
        	}
    
	}
