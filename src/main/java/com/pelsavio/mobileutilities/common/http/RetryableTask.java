/*
 * Abstract base for a request that runs doRequest with retries, exponential backoff and
 * cancellation; subclasses supply doRequest and can use the shared HttpClient. execute loops over
 * attempts and passes each failure to handleRetry, which either sleeps and returns null so the
 * loop tries again, or returns the error that ends the loop. When execute finishes, status holds
 * the outcome and state is Executed, so a second execute throws. RequestWorker calls
 * executeAndNotify, which hands the result to the listener.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.exception.BaseException;
import com.pelsavio.mobileutilities.common.exception.GeneralException;
import com.pelsavio.mobileutilities.common.exception.IoException;
import com.pelsavio.mobileutilities.common.net.Logger;

import org.apache.http.client.HttpClient;

@SuppressWarnings("rawtypes")
public abstract class RetryableTask implements Request {
	protected boolean cancelled = false;
	
	protected TaskState state = TaskState.Ready;
	
	private ResultStatus status = ResultStatus.Unkown;
	/**
	 * Small value is with high priority.
	 */
	protected byte priority = 0;
	private boolean started = false;
	private RequestListener listener;
	private int maxRetries;
	private int retryCount = 0;
	/**
	 * The base delay between retries in millisecond, doubled on each retry.
	 */
	protected int baseDelayMs = 1000;//ms
	/**
	 * The max retry period in millisecond, including the request time.
	 */
	private long maxRetryPeriodMs = 0;
	
	protected boolean retryDisabled = false;
	
	/**
	 * Runs the request in a separate thread and waits for it.
	 */
	protected boolean forceStop = false;
	private Thread forceThread;
	private Thread executingThread;	
	Object result;
	private boolean abortRetry = false;
	
	private RetryListener retryListener;
	
	/**
	 * Field initializer, so each task takes the process-wide provider when it is constructed and
	 * all tasks share one lazily built HttpClient.
	 */
	protected ClientProvider clientProvider = 
			ClientProviderHolder.getInstance().getProvider();
	
	/**
	 * MaxRetries: default = 0.
	 * 0: no retry, -1: retry forever.
	 */
	public void setMaxRetries(int maxRetries)
	{
		this.maxRetries = maxRetries;
	}
	
	public void setMaxRetryPeriod(long maxRetryPeriod){
		this.maxRetryPeriodMs = maxRetryPeriod;
	}
	
	Exception error;
	
	protected abstract Object doRequest() throws BaseException;

	void notifyError(BaseException ex){
		if(listener != null){
			listener.onError(this, ex);
		}
	}
	
	void notifyResult(Object result){
		if(listener != null){
			listener.onResult(this, result);
		}
	}
	
	private Exception handleRetry(BaseException ex, long start){
		BaseException retError = ex;

		// Only IoException failures are retried; with maxRetries 3, retries happen while
		// retryCount is 0, 1 or 2, so at most four attempts are made. A value of -1 removes the
		// count limit, and retryDisabled or abortRetry stops retries.
		if ((ex instanceof IoException) && 
				((maxRetries > 0 && retryCount < maxRetries) || maxRetries == -1) 
				&& !retryDisabled && !abortRetry) {
			// Time is measured from the first attempt and includes request time; a
			// maxRetryPeriodMs of 0 sets no time limit.
			long retring = (System.currentTimeMillis() - start);
			if(maxRetryPeriodMs > 0 && retring >= maxRetryPeriodMs){
				Logger.debug(this.getClass().getSimpleName(), "Retring has exceeded the max retry period:"
						+maxRetryPeriodMs+", so stop");
			}
			else{
				state = TaskState.Retrying;
				
				long backoff = computeBackoff();
				if (retryListener != null)
					retryListener.onRetry(retryCount, maxRetries, retring, maxRetryPeriodMs, backoff, ex);
				Logger.debug(this.getClass().getSimpleName(), "Retrying, sleeping for "
						+backoff+" miniseconds");
				
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e) {
					Logger.debug(this.getClass().getSimpleName(), "Sleep interrupted, "
							+ "throw the cancel exception.");
					// An interrupt during the sleep becomes a GeneralException, which execute
					// records as Cancelled.
					retError = new GeneralException();
					return retError;
				}
				retryCount++;
				// null tells execute to loop for another attempt.
				retError = null;
				Logger.debug(this.getClass().getSimpleName(), "Retry times:"+retryCount);

			}
		}
		
		return retError;
	}

	public Object execute() throws BaseException {
		try {
			// A finished task refuses to run again until its state is moved back.
			if (state == TaskState.Executed) {
				throw new BaseException(
						"The Command has been executed, please reset it first and then execute again.");
			} else {
				state = TaskState.Executing;
				executingThread = Thread.currentThread();
				long startTime = System.currentTimeMillis();
				try {
					while (true) {
						try {
							// Checked before every attempt, including right after a backoff sleep.
							if (cancelled) {
								throw new GeneralException();
							}
							if (forceStop) {
								Logger.debug(this.getClass().getSimpleName(), "Force stop is enabled, so run in another thread.");
								
								// Clear the error left by a previous attempt.
								error = null;
								forceThread = new Thread(new TaskRunner(this));								
								forceThread.start();
								
								try {
									// The caller blocks until doRequest finishes on the runner
									// thread; an interrupt of the caller ends the wait with
									// GeneralException.
									forceThread.join();
								} catch (Exception ie) {
									Logger.debug(this.getClass().getSimpleName(), "The thread is interruput, "
											+ "throw SafeSyncCancelledException.");
									error = new GeneralException();
								}
							} else {
								try {
									result = doRequest();
									
									// Cleared so that a success after a failed attempt is not
									// reported as that failure.
									error = null;
								}
								catch(BaseException ex){
									Logger.error(this.getClass().getSimpleName(), ex.toString());								
									error = ex;
								}
							}
							if (error != null)
								throw error;
							else {
								//Go through here when success request.
								if (retryCount > 0 && retryListener != null)
									retryListener.onRecovered();
								
								// Reset so the next run starts its backoff again at baseDelayMs.
								retryCount = 0;
								break;
							}				
							
						} catch (BaseException ex) {
							Logger.error(this.getClass().getSimpleName(), ex.toString());	
							// If the task is cancelled while an attempt fails, the error is
							// wrapped in GeneralException, which skips any retry and ends as
							// Cancelled.
							if (cancelled) {
								throw new GeneralException(ex);
							}
							
							Exception retryError = handleRetry(ex, startTime);
							if (retryError != null)
								throw retryError;					
						}
					}
					
					status = ResultStatus.Successful;
				} catch (Exception ex) {		
					if(ex instanceof GeneralException)
						status = ResultStatus.Cancelled;
					else 
						status = ResultStatus.Failed;
					// Errors that are not BaseException are wrapped, so callers only see
					// BaseException.
					throw ex instanceof BaseException ? (BaseException) ex : new BaseException(
							ex);
				} finally {
					state = TaskState.Executed;
				}

				return result;
			}
		} catch (Throwable t) {
			// Rethrows the throwable unchanged, so callers of execute() receive the BaseException
			// itself.
			throw rethrow(t);
		}
	}
	
	private long computeBackoff() {
		long baseDelay = baseDelayMs;
		
		// With baseDelayMs 1000, retryCount 0, 1 and 2 give 1000, 2000 and 4000 ms.
		baseDelay *= (long) Math.pow(2, retryCount);
		return baseDelay;
	}
	
	public byte getPriority(){
		return this.priority;
	}

	void executeAndNotify() throws BaseException {
		// If execute throws, notifyResult is skipped and RequestWorker reports the error.
		Object r = execute();
		notifyResult(r);
	}
	
	public HttpClient getHttpClient(){
		return clientProvider != null ? clientProvider.getClient() : null;
	}
	
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The cast to T is erased and unchecked, so t is thrown as it is even when it is a checked
        // exception; the RuntimeException return type only allows the throw expression at the call
        // site.
        throw (T) t;
    }
}
