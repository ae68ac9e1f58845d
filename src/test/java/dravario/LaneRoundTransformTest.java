/*
 * Checks one round against hand-derived values, the arrays it is given and a null state. It also
 * checks bitwise independence by comparing a random state against 32 single-bit slices of it.
 * Fixed Random seeds keep every run reproducible.
 */
package dravario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;
import org.junit.Test;

/**
 * Checks one round against values worked out by reading the network.
 */
public class LaneRoundTransformTest {
    private static final Field[] LANES = LaneState.class.getDeclaredFields();

    /** The lanes that no statement of the network writes. */
    private static final String[] UNWRITTEN = {
        "F", "I", "P", "U", "ae", "aj", "ak", "bC", "bF", "bK", "bT", "bY", "be", "bu", "bz", "c",
        "e", "i", "j", "k", "q", "u", "w"
    };

    @Test
    public void roundUpdatesTheCallersLanesInPlace() throws ReflectiveOperationException {
        LaneState state = randomLanes(new Random(1));
        int a = state.A;
        int e = state.E;
        int cg = state.cg;
        int w = state.W;
        // The expected value is built from pre-round lanes, because the round overwrites them in
        // place.
        int ba = ((((state.aS & state.bl & state.bE) ^ state.aY) & ~state.j) ^ state.bm) | state.al;
        int[] unwritten = lanes(state, UNWRITTEN);
        byte[] input = {1, 2, 3};
        byte[] output = {4, 5};

        BlockPermutation round = new LaneRoundTransform(state);
        round.transform(input, output);

        // New E is the XOR of the old E, cg and W.
        assertEquals(e ^ cg ^ w, state.E);
        assertEquals(a ^ ba ^ w, state.A);
        assertArrayEquals(unwritten, lanes(state, UNWRITTEN));
        // The test expects both arrays to stay unchanged, since the round works only on the lanes.
        assertArrayEquals(new byte[] {1, 2, 3}, input);
        assertArrayEquals(new byte[] {4, 5}, output);
    }

    @Test
    public void eachBitOfTheRoundDependsOnlyOnThatBitOfTheLanes() throws IllegalAccessException {
        LaneState mixed = randomLanes(new Random(2));
        LaneState[] slices = new LaneState[Integer.SIZE];
        for (int k = 0; k < slices.length; k++) {
            slices[k] = new LaneState();
            for (Field lane : LANES) {
                // -(bit) spreads one bit to a whole lane: bit 1 gives -1 (all ones), and bit 0
                // gives 0.
                lane.setInt(slices[k], -(lane.getInt(mixed) >>> k & 1));
            }
            new LaneRoundTransform(slices[k]).transform(null, null);
        }
        new LaneRoundTransform(mixed).transform(null, null);
        for (int k = 0; k < slices.length; k++) {
            for (Field lane : LANES) {
                // Slice k must equal bit k of the mixed result, spread to all bits. This holds
                // only if no operation moves bits between positions, as a shift or an add's carry
                // would.
                assertEquals(lane.getName() + " bit " + k,
                        -(lane.getInt(mixed) >>> k & 1), lane.getInt(slices[k]));
            }
        }
    }

    @Test(expected = NullPointerException.class)
    public void aNullStateIsKeptAndFailsAtTheFirstStatement() {
        // The constructor accepts null, and the NullPointerException is expected only once
        // transform reads a lane.
        new LaneRoundTransform(null).transform(new byte[0], new byte[0]);
    }

    private static LaneState randomLanes(Random random) throws IllegalAccessException {
        LaneState state = new LaneState();
        for (Field lane : LANES) {
            lane.setInt(state, random.nextInt());
        }
        return state;
    }

    private static int[] lanes(LaneState state, String[] names) throws ReflectiveOperationException {
        int[] values = new int[names.length];
        for (int n = 0; n < names.length; n++) {
            values[n] = LaneState.class.getDeclaredField(names[n]).getInt(state);
        }
        return values;
    }
}
