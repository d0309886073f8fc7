/*
 * Keeps a list of NetworkTask objects that a background thread, started in the constructor, checks
 * once a second. Each pass cancels tasks idle longer than their timeout, then removes every
 * cancelled task. add and cancel are synchronized on this object; cancel only marks a task, and
 * the next pass removes it.
 */
package unnamed;

import java.util.Vector;

// 监控正在运行的网络任务并取消超时的任务
public final class TaskScheduler implements Runnable {
    private Vector tasks = new Vector(1);

    public TaskScheduler() {
        new Thread(this).start();
    }

    // 按 id 去重
    public final synchronized void add(NetworkTask task) {
        int size = tasks.size();
        for (int i=0; i<size; i++) {
            NetworkTask r = (NetworkTask) tasks.elementAt(i);
            // A task whose id is already listed is dropped silently.
            if (r.getId() == task.getId()) {
                return;
            }
        }
        tasks.addElement(task);
    }

    public final synchronized boolean cancel(int id) {
        int size = tasks.size();
        for (int i=0; i<size; i++) {
            NetworkTask task = (NetworkTask) tasks.elementAt(i);
            if (task.getId() == id) {
                task.cancel();
                return true;
            }
        }
        return false;
    }

    public final void run() {
        while (true) {
            // 取消超时的任务
            int size = tasks.size();
            for (int i=0; i<size; i++) {
                NetworkTask task = (NetworkTask) tasks.elementAt(i);
                // Example: a task last active 9000 ms ago with a timeout of 8000 is cancelled here
                // and removed in the loop below.
                if (task.isTimeoutEnabled() && (System.currentTimeMillis() - task.getLastActivity()) > task.getTimeout()) {
                    task.cancel();
                }
            }
            // 移除已取消的任务
            for (int i=0; i<tasks.size(); i++) {
                NetworkTask r = (NetworkTask) tasks.elementAt(i);
                if (r.isCancelled()) {
                    synchronized(this) {
                        tasks.removeElementAt(i);
                        // Stepping back keeps the element that shifts into slot i from being
                        // skipped.
                        i--;
                    }
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
