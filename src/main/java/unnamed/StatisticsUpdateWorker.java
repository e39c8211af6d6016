package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Calendar;

/**
 * <p>Description: Background thread for statistics updating.</p>
 *
 */


class StatisticsUpdateWorker extends CSwingWorker {


  /** Owning context. */
  final StatsContext owner;


  /**
   * Constructor.
   * @param owner owner context containing all required data.
   */
  StatisticsUpdateWorker(StatsContext owner) {
    super();

    this.owner = owner;
  }


  @Override
  public Object doInBackground() {

    CTraceUtils.trace((short) 3, true, "#thread stats  #  ", "updating categories statistics...");

    // Set to 1 once any capture has started. From then on a state of 1 stops the loops; before
    // that, such passes are only skipped.
    int captureInProgress = 0;

    /* Cycle each category */
    for (int cat = 0; cat < owner.categories.getLength(); cat++) {

      /* Set last-update time */
      Globals.lastUpdateTime = CCalendarUtils.getCurrentTimeMillis();

      String catNbr = owner.categories.item(cat).getAttributes().getNamedItem("id").getNodeValue();
      String catName = owner.categories.item(cat).getAttributes().getNamedItem("name").getNodeValue();

      /* Check whether the UI has signalled cancel request or ended the dialog */
      short startState;
      synchronized (owner.progress) {
        // The state is read under the progress monitor, the same lock used to set state 4 at the
        // end.
        startState = owner.progress.getState();
      }

      /* If ended */
      if (startState == 4) {
        // This break leaves only the category loop. The container loop below still runs and checks
        // the state on every pass.
        break;
      }

      /* If cancelled */
      if (captureInProgress == 1 && startState == 1) {
        break;
      }

      /* Else proceed */
      if (startState == 2) {
        captureInProgress = 1;
        owner.progressValue++;
        owner.message = "<html><body>Capturing tests in " + catName + "<br/>" +
                        "This operation can be cancelled</body></html>";

        /* Collect listed tests */
        Navigator.captureTests(catNbr);

      }

    }

    // One timestamp is shared by every defect capture in this run.
    String time = CCalendarUtils.calendarToString(Calendar.getInstance());

    switch (Globals.statsMode) {
      case 3:
      case 4:
      case 5:
      case 6:
        // In modes 3 to 6, the stats writer is flushed between the test phase and the defect
        // phase.
        Database.getStatsWriter().flush();
        break;
      default:
        break;
    }

    /* Cycle each container */
    for (int i = 0; i < owner.containerIds.size(); i++) {

      /* Set last-update time */
      Globals.lastUpdateTime = CCalendarUtils.getCurrentTimeMillis();

      String containerId = (String) owner.containerIds.get(i);

      /* Cycle each defect type */
      for (short type = 1; type <= PanelActions.defectTypes.length; type++) {

        /* Check whether the UI has signalled cancel request or ended the dialog */
        short startState;

        synchronized (owner.progress) {
          startState = owner.progress.getState();
        }

        /* If ended */
        if (startState == 4) {
          // Leaves only the defect-type loop. The next container reads the state again.
          break;
        }

        /* If cancelled */
        if (captureInProgress == 1 && startState == 1) {
          break;
        }

        /* Else proceed */
        if (startState == 2) {
          captureInProgress = 1;
          owner.progressValue++;
          owner.message = "<html><body>Capturing defects in container " + containerId + "<br/>" +
                          "This operation can be cancelled</body></html>";

          switch (Globals.statsMode) {
            case 1:

              // Mode 1 does not use containerId and passes an empty string instead.
              Navigator.captureDefects(owner.projectId, type, "", time);
              break;

            case 3:
            case 4:
            case 5:
            case 6:

              Navigator.captureContainerDefects(owner.projectId, type, containerId, time);
              break;

            default:
              break;
          }
        }
      }
    }

    /* Time to exit */
    owner.message = "update completed";
    synchronized (owner.progress) {
      // notify wakes one thread waiting on progress. It requires holding that monitor, hence the
      // synchronized block.
      owner.progress.setState((short) 4);
      owner.progress.notify();
    }

    return null;
  }


  @Override
  public void done() {

  }



}
