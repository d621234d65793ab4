// Stand-in for androidx.work.Worker (WorkManager is served only as an AAR): a worker whose
// doWork runs synchronously and returns its Result.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
