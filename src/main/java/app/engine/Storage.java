/*
 * Declares an abstract key-value storage contract: writing raw bytes, storing string pairs,
 * triples and ints by key, removing and checking keys, reading ints at offsets, and size getters.
 * Every method returns an int, including the lookups by key.
 */
package app.engine;

public abstract class Storage {

    public abstract int writeBytes(byte[] data);

    public abstract int getSizeB();

    public abstract int putPair(String key, String value);

    public abstract int removeKey(String key);

    public abstract int getSizeE();

    public abstract int getSizeF();

    public abstract int getSizeG();

    public abstract int getSizeH();

    public abstract int containsKey(String key);

    public abstract int getSizeJ();

    public abstract int getValueK(String key);

    public abstract int putInt(String key, int value);

    public abstract int getSizeM();

    public abstract int readIntN(int offset);

    public abstract int readIntO(int offset);

    public abstract int readIntP(int offset);

    public abstract int getValueQ(String key);

    public abstract int putPairR(String key, String value);

    /**
     * Triple writers take three strings in first, second, third order; putTripleS and putTripleW
     * share this signature.
     */
    public abstract int putTripleS(String first, String second, String third);

    public abstract int getValueT(String key);

    public abstract int getValueU(String key);

    public abstract int putPairV(String key, String value);

    public abstract int putTripleW(String first, String second, String third);

    public abstract int getSizeX();

    public abstract int getSizeY();

    public abstract int getValueZ(String key);
}
