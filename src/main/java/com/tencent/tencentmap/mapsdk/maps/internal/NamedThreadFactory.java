/*
 * Creates worker threads with readable, numbered names, each factory instance taking its own pool
 * number.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory
  implements ThreadFactory
{
  /**
   * Static, so every factory in the process draws from one sequence: the first factory is pool 1,
   * the next pool 2.
   */
  private static final AtomicInteger poolCounter = new AtomicInteger(1);
  private final ThreadGroup group;
  private final AtomicInteger threadCounter = new AtomicInteger(1);
  private final String namePrefix;

  @Override
  public final Thread newThread(Runnable runnable) {
	  Thread t;
	  // Example: a factory built with "net" as the first of its kind names threads
	  // "net_1_thread_1", "net_1_thread_2", and so on.
	  final String threadName = namePrefix + threadCounter.getAndIncrement();
	  t = new Thread(group, runnable, threadName, 0);
	  // A new thread inherits daemon status from its creator, so this forces every thread to be
	  // non-daemon.
	  if (t.isDaemon()) {
		  t.setDaemon(false);
	  }
	  try {
		  t.setPriority(Thread.NORM_PRIORITY);
		  
	  } catch (final Exception e) {
		  e.printStackTrace();
	  }
	  return t;
  }
  public NamedThreadFactory(String name)
  {
    // Uses the security manager's thread group when one is installed, else the creating thread's
    // group.
    SecurityManager securitymanager = System.getSecurityManager();
    group = securitymanager != null ? securitymanager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    namePrefix = name + "_" + poolCounter.getAndIncrement() + "_thread_";
  }
}
