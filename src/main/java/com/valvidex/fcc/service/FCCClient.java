package com.valvidex.fcc.service;

import java.util.concurrent.Semaphore;

/**
 * The one client of the cash machine, at the URL given by the system property fcc.url.
 */
public class FCCClient implements FCCConst {

    /**
     * Created on first use. fcc.url is read only then, so later changes to the property have no
     * effect.
     */
    private static FCCClient fccInstance;

    private final BrueBoxServiceStub stub;
    /**
     * A single permit, so one caller holds the machine at a time. Any thread may release it.
     */
    private final Semaphore control = new Semaphore(1);
    /**
     * Volatile, because the worker thread writes it and other threads read it.
     */
    private volatile boolean resetRequired;

    private FCCClient(String endpoint) {
        stub = new BrueBoxServiceStub(endpoint);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized FCCClient getFccInstance() {
        if (fccInstance == null) {
            fccInstance = new FCCClient(System.getProperty("fcc.url", "http://localhost:8080/"));
        }
        return fccInstance;
    }

    /**
     * Waits until no other caller holds the machine.
     */
    public void takeControl() {
        // An interrupt does not end this wait.
        control.acquireUninterruptibly();
    }

    public void releaseControl() {
        control.release();
    }

    /**
     * True from an error status until the machine is idle again.
     */
    public boolean isResetRequired() {
        return resetRequired;
    }

    /**
     * Asks for the status on a new thread and hands the reply or the failure to the handler.
     */
    public void getStatusAsync(BrueBoxServiceCallbackHandler handler) {
        new Thread(() -> {
            BrueBoxServiceStub.StatusResponse result;
            try {
                // Any failure, including a parse error, goes to the handler, and the reset flag is
                // left unchanged.
                result = stub.getStatus();
            } catch (Exception ex) {
                handler.receiveErrorgetStatus(ex);
                return;
            }
            int code = result.getStatusResponse().getStatus().getCode().intValue();
            // Codes other than error and idle leave the flag as it was.
            if (code == FCC_STATUS_CODE_ERROR) {
                resetRequired = true;
            } else if (code == FCC_STATUS_CODE_IDLE) {
                resetRequired = false;
            }
            handler.receiveResultgetStatus(result);
        }).start();
    }
}
