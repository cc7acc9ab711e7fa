// Stand-in for the interstitial ad shown before a task: no ad fills, so the task runs at once.
package ads;

public final class AdGate {
    private AdGate() {
    }

    public static void run(Runnable task, long minIntervalMs) {
        task.run();
    }

    public static void runAfterAd(Runnable task) {
        task.run();
    }
}
