/*
 * Mutable holder for one record's timestamp, title, key and detail text.
 */
package unnamed;

final class EntryInfo {
    long timestamp;
    String title;
    String key;

    String detail;

    EntryInfo(RecordStoreManager outer) {
    }
}
