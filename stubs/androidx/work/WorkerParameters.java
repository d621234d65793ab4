// Stand-in for androidx.work.WorkerParameters (WorkManager is served only as an AAR): carries the
// input Data handed to a worker.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
