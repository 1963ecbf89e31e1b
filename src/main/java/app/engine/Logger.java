/*
 * Declares an abstract logging contract: seven methods take a detail flag plus a message, two take
 * only a message, and every method returns an int whose meaning is left to implementations.
 */
package app.engine;

public abstract class Logger {

    public abstract int logA(boolean detailed, String message);

    public abstract int logB(boolean detailed, String message);

    public abstract int logC(boolean detailed, String message);

    public abstract int logD(boolean detailed, String message);

    public abstract int logE(boolean detailed, String message);

    public abstract int logF(boolean detailed, String message);

    public abstract int logG(boolean detailed, String message);

    public abstract int formatH(String message);

    public abstract int formatI(String message);
}
