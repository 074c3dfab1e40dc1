/*
 * Joins several asynchronous HTTP callbacks into one result. addResponseProcessor hands out a
 * wrapper per request and marks it pending, and each wrapper reports its outcome through submit.
 * Once none is pending, the ResultSuccessMode combines the outcomes and calls the result processor
 * with response code 0 and a null message. Register every wrapper before any request can finish,
 * or the result fires once the wrappers registered so far are done.
 */
package com.lansalor.app.communication;

import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MultipleAsyncResponseProcessor {

    /**
     * A null value marks a pending request; the map is also the lock for submit and iteration.
     */
    private Map<IAsyncResponseProcessor, Boolean> mRequests = Collections.synchronizedMap(new HashMap<>());
    private IAsyncResponseProcessor mResultProcessor;

    public MultipleAsyncResponseProcessor(IAsyncResponseProcessor resultProcessor) {
        this.mResultProcessor = resultProcessor;
    }

    public void submit(IAsyncResponseProcessor request, boolean success) {
        synchronized (mRequests) {
            mRequests.put(request, success);
            checkFinished();
        }
    }

    private void checkFinished() {
        for (Boolean calculated : mRequests.values()) {
            if (calculated == null) {
                return;
            }
        }

        if(mResultProcessor != null) {
            // submit autoboxes through Boolean.valueOf, so the modes' reference checks against
            // Boolean.TRUE hold.
            boolean resultSuccess = modeResultSuccess.calculateResultSuccess(Stream.of(mRequests.values()));
            mResultProcessor.onHttpFinished(resultSuccess, 0, null);
        }
    }

    public IAsyncResponseProcessor addResponseProcessor(IAsyncResponseProcessor listener) {
        IAsyncResponseProcessor responseProcessor = new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean requestSucccess, int errorCode, String message) {
                if(listener != null)
                    listener.onHttpFinished(requestSucccess, errorCode, message);
                // The caller's listener runs before the outcome is recorded, so it finishes before
                // any combined callback.
                submit(this, requestSucccess);
            }
        };
        mRequests.put(responseProcessor, null);

        return responseProcessor;
    }

    public static enum ResultSuccessMode {
        CONJUNCTION {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> calculatedResultsStream) {
                return calculatedResultsStream.allMatch(item -> item == Boolean.TRUE);
            }
        },
        DISJUNCTION {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> calculatedResultsStream) {
                return calculatedResultsStream.anyMatch(item -> item == Boolean.TRUE);
            }
        },
        OPTIMISM {
            @Override
            boolean calculateResultSuccess(Stream<Boolean> calculatedResultsStream) {
                return true;
            }
        };

        abstract boolean calculateResultSuccess(Stream<Boolean> calculatedResultsStream);
    }

    /**
     * The default OPTIMISM reports success whatever the outcomes; change the mode before the last
     * request finishes.
     */
    private MultipleAsyncResponseProcessor.ResultSuccessMode modeResultSuccess = MultipleAsyncResponseProcessor.ResultSuccessMode.OPTIMISM;

    public void setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode resultMode) {
        modeResultSuccess = resultMode;
    }
}
