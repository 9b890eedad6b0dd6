/*
 * Wraps another thread factory, or the JDK default when none is given, and changes each new
 * thread's name, uncaught-exception handler, priority and daemon flag. A Builder collects the
 * settings, and build copies them into an immutable factory and then resets itself. Only options
 * set on the builder are applied; the rest keep what the wrapped factory chose.
 */
package com.amap.api.col.navicore;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory
{
	private final ThreadFactory threadFactory;
	private final String namePattern;
	private final Integer priority;
	private final Boolean daemon;
	private final Thread.UncaughtExceptionHandler exceptionHandler;
	/**
	 * Shared by every thread this factory creates, so numbers stay unique even when newThread runs
	 * concurrently.
	 */
	private final AtomicLong counter;

	private NamedThreadFactory(Builder builder)
	{
		if(builder.threadFactory == null)
		{
			this.threadFactory = Executors.defaultThreadFactory();
		}else
		{
			this.threadFactory = builder.threadFactory;
		}

		this.namePattern = builder.namePattern;
		this.priority = builder.priority;
		this.daemon = builder.daemon;
		this.exceptionHandler = builder.exceptionHandler;
		this.counter = new AtomicLong();
	}

	@Override
	public final Thread newThread(Runnable runnable)
	{
		Thread thread = this.threadFactory.newThread(runnable);
		if(this.namePattern != null)
		{
			// The counter advances only when a pattern is set. For example, the pattern worker-%d
			// gives worker-1 and then worker-2. A pattern without %d gives every thread the same
			// name.
			Long count = this.counter.incrementAndGet();
			thread.setName(String.format(this.namePattern, count));
		}

		if(this.exceptionHandler != null)
		{
			thread.setUncaughtExceptionHandler(this.exceptionHandler);
		}

		if(this.priority != null)
		{
			thread.setPriority(this.priority);
		}

		if(this.daemon != null)
		{
			// Thread.setDaemon throws IllegalThreadStateException on a started thread, so this
			// must happen before the caller starts the thread.
			thread.setDaemon(this.daemon);
		}
		return thread;
	}

	public static final class Builder
	{
		private ThreadFactory threadFactory;
		private String namePattern;
		private Integer priority;
		private Boolean daemon;
		private Thread.UncaughtExceptionHandler exceptionHandler;

		public Builder()
		{
		}

		public final Builder setNamePattern(String namePattern)
		{
			if(namePattern == null)
			{
				// Rejects a null pattern when the builder is configured, instead of failing later
				// when a thread is named.
				throw new NullPointerException("Naming pattern must not be null!");
			}else
			{
				this.namePattern = namePattern;
				return this;
			}
		}

		public final Builder setDaemon()
		{
			this.daemon = true;
			return this;
		}

		public final NamedThreadFactory build()
		{
			NamedThreadFactory factory = new NamedThreadFactory(this);
			// The builder is cleared only after the factory has copied the values, so the same
			// builder can start over without affecting that factory.
			this.threadFactory = null;
			this.exceptionHandler = null;
			this.namePattern = null;
			this.priority = null;
			this.daemon = null;
			return factory;
		}
	}
}
