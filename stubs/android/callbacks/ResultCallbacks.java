// Stands in for a library-internal callback interface (invoke(Object)) that the decompiled app.listener.ListenerDispatcher
// implements to fail a Play services TaskCompletionSource with the exception it holds. Its decompiled name does not tell
// the library, and no served library (play-services-tasks, play-services-basement, the Firebase stand-ins) holds it.
package callbacks;

public final class ResultCallbacks {
    private ResultCallbacks() {
    }

    public interface Callback {
        void invoke(Object obj);
    }
}
