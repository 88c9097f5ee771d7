/* Stand-in for JSR 211 (javax.microedition.content): only the members that the game calls. */
package javax.microedition.content;

public class Invocation {

    private final String id;
    private String[] args;

    public Invocation(String url, String type, String ID, boolean responseRequired, String action) {
        this.id = ID;
    }

    public String getID() {
        return id;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }
}
