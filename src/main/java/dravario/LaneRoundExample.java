/*
 * Sets lanes of a fresh LaneState from command-line arguments by reflection, runs one
 * LaneRoundTransform round over that state, then prints every lane by reflection. Lanes with no
 * argument stay 0, and a repeated name keeps its last value.
 */
package dravario;

import java.lang.reflect.Field;

/**
 * Runs one lane round from the command line. Each argument sets a lane as NAME=VALUE, VALUE a
 * decimal int, and every lane is printed after the round as NAME=VALUE, in the order LaneState
 * declares them. A bad argument is reported on stderr and exits with status 2 before the round.
 */
final class LaneRoundExample {
    public static void main(String[] args) throws IllegalAccessException {
        LaneState state = new LaneState();
        for (String arg : args) {
            // Only the first '=' splits, so "bC=-7" sets bC to -7, while "a=b=3" tries to parse
            // "b=3" and is rejected.
            int equals = arg.indexOf('=');
            try {
                if (equals < 0) {
                    throw new IllegalArgumentException("no '='");
                }
                LaneState.class.getDeclaredField(arg.substring(0, equals))
                        .setInt(state, Integer.parseInt(arg.substring(equals + 1)));
            } catch (IllegalArgumentException | NoSuchFieldException e) {
                System.err.println("not a lane assignment NAME=VALUE: " + arg);
                System.exit(2);
            }
        }
        BlockPermutation round = new LaneRoundTransform(state);
        // No arrays are passed; the lanes in state carry the round's input and output, as the test
        // does too.
        round.transform(null, null);
        for (Field lane : LaneState.class.getDeclaredFields()) {
            System.out.println(lane.getName() + "=" + lane.getInt(state));
        }
    }
}
