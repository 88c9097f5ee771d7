package SuperPackage;

import javax.microedition.rms.RecordStore;

/**
 * Text values kept in RMS across starts, one record store for each key. Calls come from the paint,
 * timer and payment threads, and one at a time, since a close also closes the store for the others.
 */
public final class Storage {

    /**
     * Gives "" when nothing is saved under the key.
     */
    public static synchronized String load(final String key) {
        String value = "";
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            // An empty record reads back as null.
            if (store.getNumRecords() > 0 && store.getRecordSize(1) > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in load " + key + e);
        }
        return value;
    }

    public static synchronized void save(final String key, final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            final byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in save " + key + e);
        }
    }
}
