package dravario;

/**
 * One fixed step applied to a block, offered to callers whatever its implementation.
 */
interface BlockPermutation {
    /**
     * Runs the step once. An implementation says which of the two arrays it reads or writes.
     */
    void transform(byte[] input, byte[] output);
}
