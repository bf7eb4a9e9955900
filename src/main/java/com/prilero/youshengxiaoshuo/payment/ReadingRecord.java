/*
 * Holds a name, timestamp and index, set once in the constructor and read only through getters.
 */
package com.prilero.youshengxiaoshuo.payment;

public class ReadingRecord {
    private final String name;
    private final long timestamp;
    private final int index;

    public ReadingRecord(String name, long timestamp, int index) {
        this.name = name;
        this.timestamp = timestamp;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
