/*
 * Background worker whose construct step returns a new WorkerResult built from the WorkerHost
 * given at creation.
 */
package unnamed;

import com.zenrano.xcommon.thread.COldSwingWorker;

class ConstructWorker extends COldSwingWorker
{
    final WorkerHost owner;

    ConstructWorker(WorkerHost owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public Object construct()
    {
        return new WorkerResult(owner);
    }
}
