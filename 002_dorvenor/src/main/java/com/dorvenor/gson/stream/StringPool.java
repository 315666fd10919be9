package com.dorvenor.gson.stream;

/**
 * A string pool to save string.
 */
final class StringPool {

    /**
     * The length must stay a power of two so that masking with length - 1 always gives a valid
     * slot.
     */
    private final String[] pool = new String[512];

    public String get(char[] array, int start, int length) {
        // BKDR Hash
        int hash = 0;
        for (int i=start;i<start + length;i++) {
            hash = (hash * 31) + array[i];
        }

        // Spread bits of h in lower. The least bits of hash are used to location, so when the
        // string is small, many high-bits is useless.
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash = hash ^ (hash >>> 7) ^ (hash >>> 4);

        // The mask also handles negative hashes, so the index is always between 0 and 511.
        int index = (pool.length - 1) & hash;
        String pooled = pool[index];
        // Each slot holds one string. On a mismatch the newer string replaces the old one.
        if (pooled != null && pooled.length() == length) {
            for (int i = 0; i < length; i++) {
                if (pooled.charAt(i) != array[start + i]) {
                    // Hash collision.
                    String r = new String(array, start, length);
                    pool[index] = r;
                    return r;
                }
            }
            // We found a matching string.
            return pooled;
        } else {
            // The value is not in the pool.
            String r = new String(array, start, length);
            pool[index] = r;
            return r;
        }
    }
}
