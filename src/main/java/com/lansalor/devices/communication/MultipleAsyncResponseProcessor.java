/*
 * Joins several asynchronous requests into one callback. Each addResponseProcessor call registers
 * a pending slot and returns a wrapper to hand to one request. When that request finishes, the
 * wrapper forwards to the caller's processor and records the success flag. Once no slot is
 * pending, the result of the chosen ResultSuccessMode goes to the result processor with error code
 * 0 and a null title. Add every slot before any request can finish, or the result may fire early.
 */
package com.lansalor.devices.communication;

import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MultipleAsyncResponseProcessor {

    /**
     * Keyed by wrapper identity; a null value marks a request still running.
     */
    private Map<IAsyncResponseProcessor, Boolean> mRequests = Collections.synchronizedMap(new HashMap<>());
    private IAsyncResponseProcessor mResultProcessor;
    /**
     * OPTIMISM is the default, so the combined result is success whatever the individual outcomes.
     */
    private ResultSuccessMode modeResultSuccess = ResultSuccessMode.OPTIMISM;

    public MultipleAsyncResponseProcessor(IAsyncResponseProcessor responseProcessor){
        mResultProcessor = responseProcessor;
    }

    public void submit(IAsyncResponseProcessor respProcessor, boolean restulSuccessfull){
        synchronized (mRequests) {
            mRequests.put(respProcessor, restulSuccessfull);
            checkFinished();
        }
    }

    private void checkFinished() {
        boolean resultSuccess;
        synchronized (mRequests) {
            // Any pending slot stops the check. The final callback fires on every submit that
            // finds all slots filled, so a repeated finish fires it again.
            for(Boolean wasFinished : mRequests.values()){
                if(wasFinished == null){
                    return;
                }
            }
            resultSuccess = modeResultSuccess.calculateResultSuccess(Stream.of(mRequests.values()));
        }
        // The result callback runs outside the lock.
        if (mResultProcessor != null){
            mResultProcessor.onHttpFinished(resultSuccess, 0, null);
        }
    }

    public IAsyncResponseProcessor addResponseProcessor(IAsyncResponseProcessor customProcessor){
        IAsyncResponseProcessor resp = new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int errorCode, String errorTitle) {
                if (customProcessor != null){
                    customProcessor.onHttpFinished(success, errorCode, errorTitle);
                }
                submit(this, success);
            }
        };
        mRequests.put(resp, null);
        return resp;
    }

    public void setResultSuccessMode(ResultSuccessMode mode){
        this.modeResultSuccess = mode;
    }

    /**
     * For results true and false, CONJUNCTION yields false, DISJUNCTION yields true and OPTIMISM
     * yields true.
     */
    public enum ResultSuccessMode{
        CONJUNCTION {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> responsesSuccess) {
                return responsesSuccess.allMatch(responseSuccess -> responseSuccess == true);
            }
        },
        DISJUNCTION {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> responsesSuccess) {
                return responsesSuccess.anyMatch(responseSuccess -> responseSuccess == true);
            }
        },
        OPTIMISM {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> responsesSuccess) {
                return true;
            }
        };

        abstract boolean calculateResultSuccess(Stream<Boolean> responsesSuccess);
    }
}
