/*
 * Defines a flat table of integer status codes as public static final fields, with no methods, no
 * instance state and no lookup logic. Every field is an int compile-time constant, so the Java
 * compiler copies its value into each class that reads it. A changed number here reaches those
 * classes only after they are recompiled too. Values are unique except 6999, which two names
 * share.
 */
package app.codes;

public class StatusCodes {
    /**
     * Blank lines group the constants into pairs of a four-digit and a six-digit value, but
     * nothing in the code links the two members of a pair. Each name is only an alias for its own
     * number.
     */
    public static final int CODE_4008 = 4008;
    public static final int CODE_700013 = 700013;

    public static final int CODE_4009 = 4009;
    public static final int CODE_700014 = 700014;

    public static final int CODE_4010 = 4010;
    public static final int CODE_700015 = 700015;

    public static final int CODE_4011 = 4011;
    public static final int CODE_700016 = 700016;

    public static final int CODE_4012 = 4012;
    public static final int CODE_700017 = 700017;

    public static final int CODE_4051 = 4051;
    public static final int CODE_700018 = 700018;

    public static final int CODE_4052 = 4052;
    public static final int CODE_700019 = 700019;

    public static final int CODE_4053 = 4053;
    public static final int CODE_700020 = 700020;

    public static final int CODE_4054 = 4054;
    public static final int CODE_700021 = 700021;

    public static final int CODE_4055 = 4055;
    public static final int CODE_700100 = 700100;

    public static final int CODE_4056 = 4056;
    public static final int CODE_710001 = 710001;

    public static final int CODE_4057 = 4057;
    public static final int CODE_710002 = 710002;

    public static final int CODE_5001 = 5001;
    public static final int CODE_710003 = 710003;

    public static final int CODE_5002 = 5002;
    public static final int CODE_710004 = 710004;

    public static final int CODE_5003 = 5003;
    public static final int CODE_710005 = 710005;

    public static final int CODE_5004 = 5004;
    public static final int CODE_710006 = 710006;

    public static final int CODE_5005 = 5005;
    public static final int CODE_720000 = 720000;

    public static final int CODE_5006 = 5006;
    public static final int CODE_720001 = 720001;

    public static final int CODE_5007 = 5007;
    /**
     * Same value as CODE_6999_LOWER, so a switch over these constants can list only one of the two
     * as a case label, since using both is a duplicate-label compile error. An equality test on
     * 6999 cannot tell which name was meant.
     */
    public static final int CODE_6999_UPPER = 6999;

    public static final int CODE_7000 = 7000;
    public static final int CODE_7001 = 7001;
    public static final int CODE_7002 = 7002;
    public static final int CODE_7003 = 7003;
    /**
     * 65536 is one more than the largest char value and above the short range. Storing it in
     * either type needs an explicit cast, and that cast wraps it to 0.
     */
    public static final int CODE_65536 = 65536;
    public static final int CODE_7004 = 7004;

    /**
     * Zero is also the default of an unassigned int field, so such a field compares equal to this
     * code.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_7005 = 7005;

    public static final int CODE_1001 = 1001;
    public static final int CODE_7006 = 7006;

    public static final int CODE_1002 = 1002;
    public static final int CODE_7007 = 7007;

    public static final int CODE_1003 = 1003;
    public static final int CODE_7008 = 7008;

    public static final int CODE_1004 = 1004;
    public static final int CODE_7009 = 7009;

    public static final int CODE_1005 = 1005;
    public static final int CODE_7010 = 7010;

    public static final int CODE_1006 = 1006;
    public static final int CODE_7011 = 7011;

    public static final int CODE_1007 = 1007;
    public static final int CODE_7012 = 7012;

    public static final int CODE_1101 = 1101;
    public static final int CODE_7013 = 7013;

    public static final int CODE_1201 = 1201;
    public static final int CODE_7014 = 7014;

    public static final int CODE_1202 = 1202;
    public static final int CODE_7015 = 7015;

    public static final int CODE_1301 = 1301;
    public static final int CODE_7016 = 7016;
    public static final int CODE_6999_LOWER = 6999;
    /**
     * The modifier order differs from the other lines, but Java treats final static and static
     * final identically.
     */
    public final static int CODE_7017 = 7017;

    public static final int CODE_10001 = 10001;
    public static final int CODE_700000 = 700000;

    public static final int CODE_10003 = 10003;
    public static final int CODE_700001 = 700001;

    public static final int CODE_10004 = 10004;
    public static final int CODE_700002 = 700002;

    public static final int CODE_10005 = 10005;
    public static final int CODE_700003 = 700003;

    public static final int CODE_10006 = 10006;
    public static final int CODE_700004 = 700004;

    public static final int CODE_10007 = 10007;
    public static final int CODE_700005 = 700005;

    public static final int CODE_4001 = 4001;
    public static final int CODE_700006 = 700006;

    public static final int CODE_4002 = 4002;
    public static final int CODE_700007 = 700007;

    public static final int CODE_4003 = 4003;
    public static final int CODE_700008 = 700008;

    public static final int CODE_4004 = 4004;
    public static final int CODE_700009 = 700009;

    public static final int CODE_4005 = 4005;
    public static final int CODE_700010 = 700010;

    public static final int CODE_4006 = 4006;
    public static final int CODE_700011 = 700011;

    public static final int CODE_4007 = 4007;
    public static final int CODE_700012 = 700012;
}
