/*
 * Holds fixed integer identifier arrays grouped under a nested Styleable holder, so other code can
 * reference them statically. Nothing here computes or changes them.
 */
package com.torbedor.iReader.bookStoreCartoon;

public final class BookStoreCartoonIds {
    public static final class Styleable {
        public static final int[] viewIds = {
            1979777027, 1979777029, 1979777030, 1979777060, 1979777061, 1979777064,
            1979777068, 1979777069, 1979777073, 1979777074, 1979777075, 1979777104
        };
        public static final int[] itemIds = {
            1979777057, 1979777059, 1979777077, 1979777084
        };
        /**
         * A zero-length array for callers that need a non-null array with no identifiers.
         */
        public static final int[] emptyIds = new int[0];
        public static final int[] layoutIds = {
            1979777055, 1979777056, 1979777063, 1979777065, 1979777066, 1979777070,
            1979777071, 1979777072, 1979777079, 1979777086, 1979777088, 1979777091,
            1979777092, 1979777093, 1979777094, 1979777095, 1979777096, 1979777097,
            1979777098, 1979777099, 1979777100, 1979777101, 1979777102, 1979777103
        };
        public static final int[] attrIds = {
            16842931
        };
    }
}
