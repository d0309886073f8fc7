/*
 * Keeps a job queue shared by worker threads started in the constructor, plus a helper that
 * measures text width one character at a time.
 */
package unnamed;

import java.util.Vector;

public class ThreadPool {
   private Vector jobs;
   private Object lock;
   private boolean stopped;

   public ThreadPool(int workerCount) {
      this.jobs = new Vector();
      // The lock is the pool itself, so execute's block and the synchronized cancel use the same
      // monitor.
      this.lock = this;
      this.stopped = false;

      for(int i = 0; i < workerCount; ++i) {
         new TaskWorker(this).start();
      }

   }

   public final void execute(Runnable job) {
      if (job == null) {
         throw new IllegalArgumentException("job is null");
      } else {
         synchronized(this.lock) {
            this.jobs.addElement(job);
            this.lock.notify();
         }
      }
   }

   public final synchronized boolean cancel(int id) {
      // Every queued job is cast to NetworkTask, so only such tasks may be queued while cancel is
      // in use.
      for(int i = 0; i < this.jobs.size(); ++i) {
         NetworkTask task;
         if ((task = (NetworkTask)this.jobs.elementAt(i)).getId() == id) {
            this.jobs.removeElementAt(i);
            return true;
         }
      }

      return false;
   }

   static Object getLock(ThreadPool pool) {
      return pool.lock;
   }

   static Vector getJobs(ThreadPool pool) {
      return pool.jobs;
   }

   public ThreadPool() {
   }

   public static int textWidth(String text, ValueHolder font) {
      // Adds up per-character widths from the font; null or empty text measures 0.
      int total = 0;
      if (text != null && text.length() != 0) {
         for(int i = 0; i < text.length(); ++i) {
            total += font.charWidth(text.charAt(i));
         }

         return total;
      } else {
         return 0;
      }
   }
}
