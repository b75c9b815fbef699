/*
 * Shared skeleton for manual key entry handlers. init stores the key tag, the expected key length
 * and the listener, and the final run method wraps the subclass's runImpl. Each checked failure
 * thrown by runImpl becomes one onError code on the listener, so subclasses only throw and do not
 * report errors themselves. init has to be called before run.
 */
package ru.torteza.hdw.dev.epp.init;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

import ru.torteza.hdw.dev.epp.KeyTag;

public abstract class BaseManualKeyInHandler implements ManualKeyInHandler {
	
	protected final Logger log;
	
	protected KeyTag keyTag;
	protected int comleteLen;
	protected ManualKeyInListener processListener;
	
	public BaseManualKeyInHandler(Logger log) {
		this.log = log;
	}
	
	@Override
	public void init(KeyTag keyTag, int keyLen, ManualKeyInListener listener) {
		this.keyTag = keyTag;
		this.comleteLen = keyLen;
		this.processListener = listener;
	}
	
	@Override
	public final void run() {
		// A handler that was never given a listener fails here at once, before the start is
		// logged.
		if(processListener == null) {
			log.error("Manual Key In Handler not init");
			throw new IllegalArgumentException("Manual Key In Handler not init");
		}
		log.info("Start handler");
		try {
			runImpl();
		} catch(IOException e) {
			processListener.onError(ManualKeyInListener.ERROR_IO);
		} catch(TimeoutException e) {
			log.error("Notify timeout");
			processListener.onError(ManualKeyInListener.ERROR_TIMEOUT);
		} catch(CancelException e) {
			log.error("Notify cancel");
			processListener.onError(ManualKeyInListener.ERROR_CANCEL);
		} catch(InterruptedException e) {
			// On interruption the thread's interrupt flag is restored and the listener gets no
			// callback.
			Thread.currentThread().interrupt();
		} catch(KeyVerifyException e) {
			// key verification failure code
			processListener.onError(7);
		} catch(Exception ex) {
			log.error(ex, ex);
			processListener.onError(ManualKeyInListener.ERROR_COMMON);
		}
		log.info("Handler done");
	}

	/**
	 * Subclasses do the actual entry work here, and run maps the exceptions they throw to error
	 * codes.
	 */
	protected abstract void runImpl() 
		throws IOException, TimeoutException, CancelException, InterruptedException, KeyVerifyException, Exception;
		
}
