package app.engine;

/**
 * The two kinds of segment that Session creates and merges.
 */
public class Segment {

    public static class Group {
    }

    public static class Part {
    }
}
