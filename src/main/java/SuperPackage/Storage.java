package SuperPackage;

import javax.microedition.rms.RecordStore;

/**
 * Text values kept in RMS across starts, one record store for each key.
 */
public final class Storage {

    /**
     * Gives "" when nothing is saved under the key.
     */
    public static String load(final String key) {
        String value = "";
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Exception in load " + key + e);
        }
        return value;
    }

    public static void save(final String key, final String value) {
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
