/*
 * Stand-in for JSR 211 (javax.microedition.content): only the members that the game calls. It is
 * the game's own registration; no other application sends it requests here.
 */
package javax.microedition.content;

public class ContentHandlerServer {

    RequestListener listener;

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public Invocation getRequest(boolean wait) {
        return null;
    }
}
