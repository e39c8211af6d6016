package unnamed;

/** Owner of a ConstructWorker, handed back in the worker's result (WorkerResult). */
public interface WorkerHost {}
