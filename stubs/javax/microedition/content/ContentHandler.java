/*
 * Stand-in for JSR 211 (javax.microedition.content), which nothing provides here: only the members
 * that the game calls. answer is this stand-in's own: a handler answers a request's arguments.
 */
package javax.microedition.content;

public interface ContentHandler {

    String getAuthority();

    String[] answer(String[] args);
}
