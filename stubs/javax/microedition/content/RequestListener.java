/* Stand-in for JSR 211 (javax.microedition.content): only the members that the game calls. */
package javax.microedition.content;

public interface RequestListener {

    void invocationRequestNotify(ContentHandlerServer handler);
}
