/*
 * Stand-in for JSR 211 (javax.microedition.content): only the members that the game calls. The
 * handlers of other applications are kept by ID in handlers, where the stand-in payment
 * application is registered; register, unregister and getServer keep the game's own registration.
 */
package javax.microedition.content;

import java.util.Hashtable;
import java.util.Vector;

import standin.PaymentApplication;

public class Registry {

    public static final Hashtable handlers = new Hashtable();
    private static final Registry registry = new Registry();
    private final Hashtable servers = new Hashtable();
    private final Vector responses = new Vector();
    private ResponseListener listener;

    static {
        handlers.put(PaymentApplication.ID, new PaymentApplication());
    }

    public static Registry getRegistry(String classname) {
        return registry;
    }

    public static ContentHandlerServer getServer(String classname) throws ContentHandlerException {
        ContentHandlerServer server = (ContentHandlerServer) registry.servers.get(classname);
        if (server == null) {
            throw new ContentHandlerException("Not registered: " + classname, ContentHandlerException.NO_REGISTERED_HANDLER);
        }
        return server;
    }

    /** actionnames is an ActionNameMap[] in JSR 211; the game passes null. */
    public ContentHandlerServer register(String classname, String[] types, String[] suffixes, String[] actions,
            Object[] actionnames, String ID, String[] accessAllowed) throws ContentHandlerException, ClassNotFoundException {
        ContentHandlerServer server = new ContentHandlerServer();
        servers.put(classname, server);
        return server;
    }

    public boolean unregister(String classname) {
        return servers.remove(classname) != null;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public ContentHandler[] findHandler(Invocation invocation) throws ContentHandlerException {
        return new ContentHandler[] { handlerOf(invocation) };
    }

    private static ContentHandler handlerOf(Invocation invocation) throws ContentHandlerException {
        ContentHandler handler = (ContentHandler) handlers.get(invocation.getID());
        if (handler == null) {
            throw new ContentHandlerException("No handler for " + invocation.getID(), ContentHandlerException.NO_REGISTERED_HANDLER);
        }
        return handler;
    }

    /**
     * The handler answers on a thread of its own; its answer is kept for getResponse and the
     * listener is told. False: the game need not exit first.
     */
    public boolean invoke(final Invocation invocation) throws ContentHandlerException {
        final ContentHandler handler = handlerOf(invocation);
        new Thread() {
            public void run() {
                Invocation response = new Invocation(null, null, invocation.getID(), false, null);
                response.setArgs(handler.answer(invocation.getArgs()));
                responses.addElement(response);
                if (listener != null) {
                    listener.invocationResponseNotify(Registry.this);
                }
            }
        }.start();
        return false;
    }

    /** Never blocks: null when no response is kept. */
    public Invocation getResponse(boolean wait) {
        synchronized (responses) {
            if (responses.isEmpty()) {
                return null;
            }
            Invocation response = (Invocation) responses.elementAt(0);
            responses.removeElementAt(0);
            return response;
        }
    }
}
