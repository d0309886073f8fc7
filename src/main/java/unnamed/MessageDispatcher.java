/*
 * Runs one background thread that takes network tasks from a FIFO queue and hands each to an
 * EventRouter, and keeps track of cancelled request ids. sendRequest numbers each request, queues
 * it and wakes the thread. release removes a request from whichever queue holds it and remembers
 * its id for consumeId. The single instance is created when the class loads, which starts the
 * thread and loads the record store.
 */
package unnamed;

import java.util.Vector;

public final class MessageDispatcher implements Runnable {
   private Thread thread;
   private boolean running = false;
   private Vector queued = new Vector();
   private Vector cancelledIds = new Vector();
   private Vector replies = new Vector();
   private Vector callbacks = new Vector();
   private EventRouter router = new EventRouter();
   private TaskScheduler scheduler = new TaskScheduler();
   private RecordStoreManager recordStore = new RecordStoreManager("gypsii");
   private int requestCounter = 0;
   private static MessageDispatcher instance = new MessageDispatcher();

   public static MessageDispatcher getInstance() {
      return instance;
   }

   public final TaskScheduler getScheduler() {
      return this.scheduler;
   }

   private MessageDispatcher() {
      this.thread = new Thread(this);
      this.thread.start();
      this.recordStore.load();
   }

   public final void run() {
      while(true) {
         if (this.queued.size() != 0) {
            NetworkTask task = null;
            synchronized(this) {
               if (this.queued.size() > 0) {
                  // The head task is only looked at under the lock and is removed after routing.
                  // If release removed it first, removeElement finds nothing.
                  task = (NetworkTask)this.queued.elementAt(0);
               }
            }
            if (task != null) {
               // Tasks in states 1 to 4 are routed; a task in any other state is removed without
               // routing.
               switch(task.getState()) {
               case 1:
                  this.router.route(task);
                  break;
               case 2:
                  this.router.route(task);
                  break;
               case 3:
                  this.router.route(task);
                  break;
               case 4:
                  this.router.route(task);
               }
            }

            synchronized(this) {
               if (task != null) {
                  this.queued.removeElement(task);
               }
               continue;
            }
         }

         try {
            synchronized(this) {
               // Waits only if the queue is still empty under the lock, so a notify from enqueue
               // is not missed.
               if (this.queued.size() == 0) {
                  this.wait();
               }
            }
         } catch (InterruptedException e) {
            System.out.println("error in  -run");
         }
      }
   }

   private synchronized void enqueue(NetworkTask task) {
      this.queued.addElement(task);
      this.notify();
   }

   public final synchronized int sendRequest(String url, String body, String tag, boolean timeoutEnabled, ResponseListener listener) {
      // Ids start at 1 and go up by one per request; each request enters in state 2.
      ++this.requestCounter;
      PostRequest request;
      (request = new PostRequest(url, body, tag, timeoutEnabled, this, this.requestCounter, listener)).setState(2);
      this.enqueue(request);
      PageRouter.lastRequestId = this.requestCounter;
      return this.requestCounter;
   }

   public final synchronized boolean release(int id) {
      // The id is recorded even when removal succeeds, so consumeId rejects a later reply for it
      // once.
      this.cancelledIds.addElement("" + id);
      if (this.removeQueued(id)) {
         return true;
      }

      if (this.router.primaryQueue.cancel(id) || this.router.secondaryQueue.cancel(id)) {
         return true;
      }

      if (this.scheduler.cancel(id)) {
         return true;
      }

      return false;
   }

   public final synchronized boolean consumeId(int id) {
      // Returns false exactly once for a cancelled id and removes it; otherwise returns true. The
      // list is cleared after it passes 50 ids.
      if (this.cancelledIds.size() > 0) {
         for(int i = 0; i < this.cancelledIds.size(); ++i) {
            if (this.cancelledIds.elementAt(i).equals("" + id)) {
               this.cancelledIds.removeElementAt(i);
               return false;
            }
         }
      }

      if (this.cancelledIds.size() > 50) {
         this.cancelledIds.removeAllElements();
      }

      return true;
   }

   private synchronized boolean removeQueued(int id) {
      for(int i = 0; i < this.queued.size(); ++i) {
         NetworkTask task;
         if ((task = (NetworkTask)this.queued.elementAt(i)).getId() == id) {
            this.queued.removeElementAt(i);
            return true;
         }
      }

      return false;
   }
}
