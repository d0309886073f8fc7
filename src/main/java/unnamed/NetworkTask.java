/*
 * Holds the shared state of a runnable network job: its id, its listener, the open HTTP
 * connection, a state code, and cancel and timeout bookkeeping. Subclasses set connection.
 * cancel(), reset() and isCancelled() synchronize on the task.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

public abstract class NetworkTask implements Runnable {
    private int state;
    private int id;
    private ResponseListener listener;
    protected HttpConnection connection;
    private long lastActivity;
    private long timeout;
    private boolean cancelled;
    private boolean timeoutEnabled;

    public NetworkTask(int paramId, ResponseListener listener) {
        id = paramId;
        this.listener = listener;
    }

    public final boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public final void setTimeoutEnabled(boolean enabled) {
        timeoutEnabled = enabled;
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    public final long getLastActivity() {
        return lastActivity;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final void setState(int paramState) {
        state = paramState;
    }

    public final ResponseListener getListener() {
        return this.listener;
    }

    public final int getId() {
        return id;
    }

    public final int getState() {
        return state;
    }

    public final boolean isActive() {
        // State 1 is the only value treated as active.
        return state == 1;
    }

    public final synchronized void cancel() {
        // The flag is set first so it holds even if closing fails; the connection is nulled only
        // after a clean close.
        cancelled = true;
        try {
            if (connection == null)
                return;
            connection.close();
            connection = null;
        } catch (IOException theException) {
            theException.printStackTrace();
        }
    }

    public final synchronized void reset() {
        cancelled = false;
        lastActivity = System.currentTimeMillis();
        // Marks the task live: clears cancellation, records now as the last activity and sets a
        // 60000 ms timeout.
        timeout = 60000;
    }
}
