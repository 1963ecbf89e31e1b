/*
 * Declares an abstract session contract: selecting by index, building Segment.Group and
 * Segment.Part values from string lists, writing chunks, keyed entries and named data, and reading
 * counts and slots. All methods return int except the two segment factories and the two name
 * getters.
 */
package app.engine;

public abstract class Session {

    public abstract int selectIndex(int index);

    public abstract Segment.Group createSegmentB(java.util.ArrayList<String> items);

    public abstract Segment.Part createSegmentC(java.util.ArrayList<String> items);

    public abstract String getNameD();

    public abstract String getNameE();

    public abstract int getStateF();

    public abstract int writeChunk(byte[] data, int offset);

    public abstract int mergeSegments(Segment.Part part, java.util.ArrayList<String> first,
                                      Segment.Group group, java.util.ArrayList<String> second);

    public abstract int openKey(String key);

    public abstract int closeKey(String key);

    public abstract int writeEntry(String outer, String inner, byte[] data);

    public abstract int getCountL();

    public abstract int getCountM();

    public abstract int getCountN();

    public abstract int getCountO();

    public abstract int writeNamed(String name, byte[] data);

    public abstract int readSlotQ(int slot);

    /**
     * Receives one index array and three float arrays; how each is read or filled is left to the
     * implementation.
     */
    public abstract int computeVectors(int[] indices,
                                       float[] first, float[] second, float[] third);
}
