/*
 * Holds four public mutable strings, each null until a caller assigns it.
 */
package app.codes;

public class TextRecord {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
}
