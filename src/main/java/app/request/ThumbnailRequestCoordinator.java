/*
 * Runs a thumbnail request and a full request as a pair under one shared lock, tracking each with
 * an int state code. begin starts the thumbnail and then the full request. The isComplete,
 * isFailed and isRunning queries read only the full request's state; thumbnail outcomes just
 * update thumbState. Permission checks ask the optional parent first, and the full request's
 * success or failure is passed up to it. fullRequest and thumbRequest must be assigned before
 * begin, clear, pause or isAnyResourceSet run, since those call them directly.
 */
package app.request;

public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
    /**
     * Volatile, so the unlocked reads in isEquivalentTo see the latest assignment.
     */
    public volatile Request fullRequest;
    public volatile Request thumbRequest;
    public final RequestCoordinator parent;
    /**
     * All state reads and writes, and all calls into the children except those in isEquivalentTo,
     * happen while holding this object.
     */
    public final Object requestLock;

    // 1 = running, 2 = paused, 3 = cleared, 4 and 5 = finished
    public int thumbState = 3;
    /**
     * Both states start at 3 (cleared) until begin runs.
     */
    public int fullState = 3;
    /**
     * True only while begin runs; the finally block resets it even when a child's begin throws.
     */
    public boolean isBeginning;

    public ThumbnailRequestCoordinator(Object obj, RequestCoordinator requestCoordinator) {
        requestLock = obj;
        parent = requestCoordinator;
    }

    @Override
    public final boolean canNotifyCleared(Request req) {
        synchronized (requestLock) {
            RequestCoordinator p = parent;
            boolean parentAllows = (p == null || p.canNotifyCleared(this));
            // Only the full request may notify cleared, and not while it is paused (state 2).
            if (parentAllows && req.equals(fullRequest) && fullState != 2) return true;
            return false;
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request req) {
        boolean z;
        synchronized (requestLock) {
            RequestCoordinator p = parent;
            z = (p == null || p.canNotifyStatusChanged(this));
            // Denied once either child has set any resource.
            boolean allowed = z && req.equals(fullRequest) && !isAnyResourceSet();
            z = allowed;
        }
        return z;
    }

    @Override
    public final boolean canSetImage(Request req) {
        synchronized (requestLock) {
            RequestCoordinator p = parent;
            boolean parentAllows = (p == null || p.canSetImage(this));
            // The full request is always allowed, and any request is allowed while the full one
            // has not succeeded (state 5); after success only the full request may set an image.
            if (parentAllows && (req.equals(fullRequest) || fullState != 5)) return true;
            return false;
        }
    }

    @Override
    public final void clear() {
        synchronized (requestLock) {
            isBeginning = false;
            fullState = 3;
            thumbState = 3;
            // States are reset first, then the thumbnail is cleared before the full request.
            thumbRequest.clear();
            fullRequest.clear();
        }
    }

    @Override
    public final void pause() {
        synchronized (requestLock) {
            // A child is paused only when ArgumentChecker.isSettled rejects its state; a settled
            // child keeps its state.
            if (!ArgumentChecker.isSettled(thumbState)) {
                thumbState = 2;
                thumbRequest.pause();
            }
            if (!ArgumentChecker.isSettled(fullState)) {
                fullState = 2;
                fullRequest.pause();
            }
        }
    }

    @Override
    public final boolean isAnyResourceSet() {
        boolean z;
        synchronized (requestLock) {
            z = thumbRequest.isAnyResourceSet() || fullRequest.isAnyResourceSet();
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (requestLock) {
            z = fullState == 5;
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        boolean matchFull;
        if (!(request instanceof ThumbnailRequestCoordinator)) return false;
        ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator) request;
        Request otherFull = other.fullRequest;
        // Two null full requests match; a non-null one delegates to its own isEquivalentTo.
        matchFull = fullRequest == null ? otherFull == null : fullRequest.isEquivalentTo(otherFull);
        Request otherThumb = other.thumbRequest;
        return matchFull && (thumbRequest == null ? otherThumb == null : thumbRequest.isEquivalentTo(otherThumb));
    }

    @Override
    public final boolean isFailed() {
        boolean z;
        synchronized (requestLock) {
            z = fullState == 4;
        }
        return z;
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (requestLock) {
            z = fullState == 1;
        }
        return z;
    }

    @Override
    public final void onRequestFailed(Request req) {
        synchronized (requestLock) {
            // A failed thumbnail is recorded silently; any other request is treated as the full
            // one, and its failure goes to the parent.
            if (req.equals(thumbRequest)) {
                thumbState = 4;
                return;  // thumb done
            }
            fullState = 4;
            RequestCoordinator p = parent;
            if (p != null) p.onRequestFailed(this);
        }
    }

    @Override
    public final void onRequestSuccess(Request req) {
        synchronized (requestLock) {
            // Any request other than the full one counts as the thumbnail succeeding.
            if (!req.equals(fullRequest)) {
                thumbState = 5;
                return; // thumb done
            }
            fullState = 5;
            RequestCoordinator p = parent;
            if (p != null) p.onRequestSuccess(this);
            // A thumbnail still unsettled after the full request succeeds is cleared, while
            // thumbState itself stays unchanged.
            if (!ArgumentChecker.isSettled(thumbState)) thumbRequest.clear();
        }
    }

    @Override
    public final void begin() {
        synchronized (requestLock) {
            isBeginning = true;
            try {
                // The thumbnail is skipped once the full request has failed (4) or while it is
                // already running; for example, calling begin after a failure restarts only the
                // full request.
                if (!(fullState == 4) && thumbState != 1) {
                    thumbState = 1;
                    thumbRequest.begin();
                }
                // isBeginning is still true here, so the full request starts unless it is already
                // running (state 1).
                if (isBeginning && fullState != 1) {
                    fullState = 1;
                    fullRequest.begin();
                }
            } finally { isBeginning = false; }
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (requestLock) {
            RequestCoordinator p = parent;
            // Walks up the parent chain; with no parent, this coordinator is the root.
            return p != null ? p.getRoot() : this;
        }
    }
}
