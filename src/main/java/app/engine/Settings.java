/*
 * Declares an abstract settings contract: int lookups by name, alias, key and start index, readers
 * for counts, limits, offsets and strings, flag getters driven by an enabled switch, totals, and
 * boolean checks. Only the five isEnabled methods return boolean; every other method returns int.
 */
package app.engine;

public abstract class Settings {

    public abstract int resolveName(String name);

    public abstract int resolveAlias(String alias);

    public abstract int readCount(int amount);

    public abstract int readLimit(int limit);

    public abstract int readOffset(int offset);

    public abstract int findIndex(String key, int start);

    /**
     * Deprecated, so callers compiling against it get a warning, yet it stays abstract and every
     * concrete subclass must still implement it.
     */
    @Deprecated
    public abstract int getLegacyTotal();

    @Deprecated
    public abstract int scaleLegacy(float ratio);

    public abstract int parseKeyA(String key);

    public abstract int parseKeyB(String key);

    public abstract int getFlagC(boolean enabled);

    public abstract int getFlagD(boolean enabled);

    public abstract int getFlagE(boolean enabled);

    public abstract int getFlagF(boolean enabled);

    public abstract int getFlagG(boolean enabled);

    public abstract int getFlagH(boolean enabled);

    public abstract int getFlagI(boolean enabled);

    /**
     * The only flag getter with a second switch, withExtra, alongside enabled.
     */
    public abstract int getCombinedFlag(boolean enabled, boolean withExtra);

    public abstract int getFlagK(boolean enabled);

    public abstract int getTotalL();

    public abstract int getTotalM();

    public abstract int getTotalN();

    public abstract int readStringO(String value);

    public abstract int getTotalP();

    public abstract int getTotalQ();

    public abstract int getTotalR();

    public abstract int getTotalS();

    public abstract int readStringT(String value);

    public abstract int readStringU(String value);

    public abstract boolean isEnabledV();

    public abstract boolean isEnabledW();

    public abstract boolean isEnabledX();

    public abstract boolean isEnabledY();

    public abstract boolean isEnabledZ();
}
