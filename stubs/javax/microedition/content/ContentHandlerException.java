/* Stand-in for JSR 211 (javax.microedition.content): only the members that the game calls. */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {

    public static final int NO_REGISTERED_HANDLER = 1;

    public ContentHandlerException(String reason, int errcode) {
        super(reason + " (" + errcode + ")");
    }
}
