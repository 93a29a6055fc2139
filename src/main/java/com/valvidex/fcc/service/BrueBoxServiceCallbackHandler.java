package com.valvidex.fcc.service;

/**
 * Receives the outcome of an asynchronous call to the cash machine; override the calls of interest.
 */
public abstract class BrueBoxServiceCallbackHandler {

    /**
     * Both do nothing by default. They are called on the worker thread that getStatusAsync starts.
     */
    public void receiveResultgetStatus(BrueBoxServiceStub.StatusResponse result) {
    }

    public void receiveErrorgetStatus(Exception ex) {
    }
}
