/*
 * Holds fixed int arrays and named positions into them; there are no methods and no fields other
 * than these constants. A reader gets one entry by pairing an array with its index constant, so
 * ATTRS_23[ATTRS_23_INDEX_5] yields 2130968670, the sixth value. Each ATTRS_N_INDEX_k constant
 * equals k and only has meaning against ATTRS_N, while the INDEX_ group at the top names no array.
 * Java copies the int constants into the code that reads them at compile time, so changing one
 * means rebuilding its readers; the arrays themselves are read at run time.
 */
package app.resources.ids;

/**
 * Styleable attribute arrays and the positions of single attributes inside them.
 */
public final class ResourceIds {

    // ==== Attribute indices ====
    public static final int INDEX_0_FIRST = 0;
    /**
     * INDEX_0_FIRST, INDEX_0_SECOND and INDEX_0_THIRD all hold 0, so three names lead to one
     * position. They are separate fields, and editing one leaves the other two at 0. None of them
     * names an array, so the array each one indexes is decided only where it is used.
     */
    public static final int INDEX_0_SECOND = 0;
    public static final int INDEX_0_THIRD = 0;
    /**
     * Same pattern as the zero group: three names, each holding 1. Used against a one-entry array
     * such as ATTRS_2, INDEX_1_SECOND would throw ArrayIndexOutOfBoundsException, because ATTRS_2
     * has only position 0.
     */
    public static final int INDEX_1_FIRST = 1;
    public static final int INDEX_1_SECOND = 1;
    public static final int INDEX_1_THIRD = 1;
    public static final int INDEX_2_FIRST = 2;
    public static final int INDEX_2_SECOND = 2;
    public static final int INDEX_2_THIRD = 2;
    /**
     * From here on the groups thin out: 3 and 4 have two names each, and 5, 6 and 7 have one each.
     * The number in every name matches its value, so INDEX_4_SECOND is 4.
     */
    public static final int INDEX_3_FIRST = 3;
    public static final int INDEX_3_SECOND = 3;
    public static final int INDEX_4_FIRST = 4;
    public static final int INDEX_4_SECOND = 4;
    /**
     * INDEX_5 through INDEX_7 need an array of at least 6, 7 and 8 entries. ATTRS_7 has exactly 8,
     * so INDEX_7 reaches its last value, 2130969438, and INDEX_7 plus one would run off the end.
     */
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;

    /**
     * Positions inside ATTRS_23, which has 22 entries numbered 0 to 21; the named run covers 5
     * through 20. Trace: ATTRS_23[5] steps past 16843039, 16843040, 16843840, 2130968654 and
     * 2130968669 and lands on 2130968670. Inserting a value before position 5 would shift every
     * later entry up by one and leave each constant pointing at its neighbour's value.
     */
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_23_INDEX_12 = 12;
    /**
     * ATTRS_23 positions 13 to 19 hold the same seven values, in the same order, as ATTRS_57
     * positions 0 to 6, so ATTRS_23[ATTRS_23_INDEX_13] and ATTRS_57[0] both give 2130969215.
     * Because the two arrays are offset by 13, an index meant for one must not be used on the
     * other.
     */
    public static final int ATTRS_23_INDEX_13 = 13;
    public static final int ATTRS_23_INDEX_14 = 14;
    public static final int ATTRS_23_INDEX_15 = 15;
    public static final int ATTRS_23_INDEX_16 = 16;
    public static final int ATTRS_23_INDEX_17 = 17;
    public static final int ATTRS_23_INDEX_18 = 18;
    public static final int ATTRS_23_INDEX_19 = 19;
    /**
     * The highest named position in ATTRS_23 reads 2130969420. Position 21, the last entry, holds
     * 2130969423.
     */
    public static final int ATTRS_23_INDEX_20 = 20;

    /**
     * Positions inside ATTRS_26, which has 42 entries; there are constants for every position from
     * 0 to 41 except 38. ATTRS_26_INDEX_0 reads 16842804, which is also the first value of
     * ATTRS_16, ATTRS_17, ATTRS_81, ATTRS_126 and ATTRS_128.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_26_INDEX_21 = 21;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_26_INDEX_23 = 23;
    public static final int ATTRS_26_INDEX_24 = 24;
    public static final int ATTRS_26_INDEX_25 = 25;
    public static final int ATTRS_26_INDEX_26 = 26;
    public static final int ATTRS_26_INDEX_27 = 27;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_26_INDEX_30 = 30;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_26_INDEX_32 = 32;
    public static final int ATTRS_26_INDEX_33 = 33;
    public static final int ATTRS_26_INDEX_34 = 34;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_26_INDEX_36 = 36;
    /**
     * ATTRS_26_INDEX_37 reads 2130969420. The same value sits at ATTRS_79[0], ATTRS_71[17] and
     * ATTRS_125[57], so a value's position depends on the array, and a constant holds only for the
     * array named in it.
     */
    public static final int ATTRS_26_INDEX_37 = 37;
    /**
     * The run steps from 37 to 39. Position 38 of ATTRS_26 holds 2130969423 and has no named
     * constant, and ATTRS_26_INDEX_39 reads 2130969431.
     */
    public static final int ATTRS_26_INDEX_39 = 39;
    public static final int ATTRS_26_INDEX_40 = 40;
    /**
     * The last position of ATTRS_26 reads 2130969576. The array has 42 entries, so any index of 42
     * or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_26_INDEX_41 = 41;

    /**
     * Covers all seven positions of ATTRS_27. Positions 4 and 6 hold 2130969417 and 2130969440,
     * which ATTRS_72 holds at positions 1 and 2. ATTRS_27_INDEX_4 and ATTRS_72_INDEX_1 therefore
     * reach the same value through different numbers.
     */
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_6 = 6;

    /**
     * Both positions of the two-entry ATTRS_29: 0 reads 2130968761 and 1 reads 2130968764.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;

    /**
     * Positions in ATTRS_30. ATTRS_30_INDEX_1 reads 2130969247, which is also the only entry of
     * ATTRS_102, read there through ATTRS_102_INDEX_0.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;

    /**
     * Positions in ATTRS_45. Its position 0 holds 2130968667, the single value of ATTRS_47, so
     * ATTRS_45_INDEX_0 and ATTRS_47_INDEX_0 are both 0 and read the same value. The 2130968668 at
     * position 1 exists only in ATTRS_45.
     */
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_1 = 1;

    public static final int ATTRS_47_INDEX_0 = 0;

    /**
     * Both positions of ATTRS_48: 0 reads 2130969103 and 1 reads 2130969192.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_1 = 1;

    /**
     * The three positions of ATTRS_51: 0 reads 16843017, 1 reads 16843264 and 2 reads 2130969023,
     * the last entry.
     */
    public static final int ATTRS_51_INDEX_0 = 0;
    public static final int ATTRS_51_INDEX_1 = 1;
    public static final int ATTRS_51_INDEX_2 = 2;

    /**
     * The three positions of ATTRS_70: 0 reads 16843296, 1 reads 2130969436 and 2 reads
     * 2130969437. The value 16843296 sits at position 2 of ATTRS_108, so the same value needs a
     * different index there.
     */
    public static final int ATTRS_70_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_2 = 2;

    /**
     * Positions in ATTRS_71, which has 21 entries numbered 0 to 20. Positions 1 to 4 hold 16843191
     * to 16843194, the same run that opens ATTRS_74 at positions 0 to 3, so the index for each of
     * those values differs by one between the two arrays.
     */
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_71_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_71_INDEX_4 = 4;
    public static final int ATTRS_71_INDEX_5 = 5;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_71_INDEX_9 = 9;
    public static final int ATTRS_71_INDEX_10 = 10;
    public static final int ATTRS_71_INDEX_11 = 11;
    public static final int ATTRS_71_INDEX_12 = 12;
    public static final int ATTRS_71_INDEX_13 = 13;
    public static final int ATTRS_71_INDEX_14 = 14;
    public static final int ATTRS_71_INDEX_15 = 15;
    public static final int ATTRS_71_INDEX_16 = 16;
    /**
     * The run jumps from 16 to 19. Positions 17 and 18 of ATTRS_71 hold 2130969420 and 2130969423
     * and have no constants. ATTRS_71_INDEX_19 reads 2130969469, and ATTRS_71_INDEX_20 reads
     * 2130969470, the last entry.
     */
    public static final int ATTRS_71_INDEX_19 = 19;
    public static final int ATTRS_71_INDEX_20 = 20;

    /**
     * Every position of the three-entry ATTRS_72: 0 reads 2130968727, and 1 and 2 read 2130969417
     * and 2130969440.
     */
    public static final int ATTRS_72_INDEX_0 = 0;
    public static final int ATTRS_72_INDEX_1 = 1;
    public static final int ATTRS_72_INDEX_2 = 2;

    /**
     * Positions in ATTRS_73, which has 10 entries. The names start at 1 and leave out 5; position
     * 0 holds 16843277 and position 5 holds 2130969315. ATTRS_73_INDEX_6 reads 2130969383, and
     * ATTRS_73_INDEX_9 reads the last value, 2130969679.
     */
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_73_INDEX_6 = 6;
    public static final int ATTRS_73_INDEX_7 = 7;
    public static final int ATTRS_73_INDEX_8 = 8;
    public static final int ATTRS_73_INDEX_9 = 9;

    /**
     * All ten positions of ATTRS_74. ATTRS_74_INDEX_4 reads 2130969084, the first value after the
     * run of four it shares with ATTRS_71.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_74_INDEX_7 = 7;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_74_INDEX_9 = 9;

    /**
     * Positions in ATTRS_76. Position 2 reads 2130969653, which ATTRS_78 holds at position 1 and
     * ATTRS_120 at position 0, so one value is reached through three different numbers depending
     * on the array.
     */
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_2 = 2;

    /**
     * ATTRS_78 is ATTRS_76 without its middle value, 2130968721. Position 0 reads 2130968709 in
     * both arrays, but position 1 reads 2130969653 here and 2130968721 in ATTRS_76.
     */
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;

    /**
     * ATTRS_79 holds only 2130969420 and 2130969423, so index 0 reads the first and index 1 the
     * second. The same two values recur at later positions in ATTRS_26, ATTRS_71 and ATTRS_125.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_1 = 1;

    /**
     * ATTRS_80 and ATTRS_81 differ only at position 0, which holds 16843958 in one and 16842804 in
     * the other. Positions 1 and 2 read 16844159 and 2130969191 in both, so their constants for 1
     * and 2 pick equal values.
     */
    public static final int ATTRS_80_INDEX_0 = 0;
    public static final int ATTRS_80_INDEX_1 = 1;
    public static final int ATTRS_80_INDEX_2 = 2;

    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_2 = 2;

    /**
     * All five positions of ATTRS_83: 0 reads 2130969210 and 4 reads 2130969609.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_83_INDEX_2 = 2;
    public static final int ATTRS_83_INDEX_3 = 3;
    public static final int ATTRS_83_INDEX_4 = 4;

    /**
     * ATTRS_102 has one entry, so 0 is its only valid index.
     */
    public static final int ATTRS_102_INDEX_0 = 0;

    /**
     * ATTRS_107 also has a single entry, 2130968674, so only index 0 works.
     */
    public static final int ATTRS_107_INDEX_0 = 0;

    /**
     * All ten positions of ATTRS_109. The values climb by one except that 2130968855 does not
     * appear between 2130968854 and 2130968856, so from position 5 on an entry is no longer the
     * first value plus its index: ATTRS_109_INDEX_5 reads 2130968856, not 2130968855.
     */
    public static final int ATTRS_109_INDEX_0 = 0;
    public static final int ATTRS_109_INDEX_1 = 1;
    public static final int ATTRS_109_INDEX_2 = 2;
    public static final int ATTRS_109_INDEX_3 = 3;
    public static final int ATTRS_109_INDEX_4 = 4;
    public static final int ATTRS_109_INDEX_5 = 5;
    public static final int ATTRS_109_INDEX_6 = 6;
    public static final int ATTRS_109_INDEX_7 = 7;
    public static final int ATTRS_109_INDEX_8 = 8;
    public static final int ATTRS_109_INDEX_9 = 9;

    /**
     * All eight positions of ATTRS_113: position 0 reads 16843039 and position 7 reads 2130969258.
     */
    public static final int ATTRS_113_INDEX_0 = 0;
    public static final int ATTRS_113_INDEX_1 = 1;
    public static final int ATTRS_113_INDEX_2 = 2;
    public static final int ATTRS_113_INDEX_3 = 3;
    public static final int ATTRS_113_INDEX_4 = 4;
    public static final int ATTRS_113_INDEX_5 = 5;
    public static final int ATTRS_113_INDEX_6 = 6;
    public static final int ATTRS_113_INDEX_7 = 7;

    /**
     * Positions in ATTRS_123, which has 16 entries. The names cover 0 through 10, then 12 and 14;
     * positions 11, 13 and 15 hold 16844165, 2130969019 and 2130969573.
     */
    public static final int ATTRS_123_INDEX_0 = 0;
    public static final int ATTRS_123_INDEX_1 = 1;
    public static final int ATTRS_123_INDEX_2 = 2;
    public static final int ATTRS_123_INDEX_3 = 3;
    public static final int ATTRS_123_INDEX_4 = 4;
    public static final int ATTRS_123_INDEX_5 = 5;
    public static final int ATTRS_123_INDEX_6 = 6;
    public static final int ATTRS_123_INDEX_7 = 7;
    public static final int ATTRS_123_INDEX_8 = 8;
    public static final int ATTRS_123_INDEX_9 = 9;
    public static final int ATTRS_123_INDEX_10 = 10;
    /**
     * ATTRS_123_INDEX_12 reads 2130969010, the first of the larger values in ATTRS_123.
     * ATTRS_123_INDEX_14 reads 2130969524.
     */
    public static final int ATTRS_123_INDEX_12 = 12;
    public static final int ATTRS_123_INDEX_14 = 14;

    /**
     * ATTRS_124 holds one value, 2130969568, so only index 0 is valid.
     */
    public static final int ATTRS_124_INDEX_0 = 0;

    /**
     * Positions in ATTRS_125, which has 67 entries; the names run from 0 to 66 except 57 and 58.
     * Position 0 reads 16842766, which is also the first value of ATTRS_46, ATTRS_84 and ATTRS_111
     * and the second value of ATTRS_85.
     */
    public static final int ATTRS_125_INDEX_0 = 0;
    public static final int ATTRS_125_INDEX_1 = 1;
    public static final int ATTRS_125_INDEX_2 = 2;
    public static final int ATTRS_125_INDEX_3 = 3;
    public static final int ATTRS_125_INDEX_4 = 4;
    public static final int ATTRS_125_INDEX_5 = 5;
    public static final int ATTRS_125_INDEX_6 = 6;
    public static final int ATTRS_125_INDEX_7 = 7;
    public static final int ATTRS_125_INDEX_8 = 8;
    public static final int ATTRS_125_INDEX_9 = 9;
    public static final int ATTRS_125_INDEX_10 = 10;
    public static final int ATTRS_125_INDEX_11 = 11;
    public static final int ATTRS_125_INDEX_12 = 12;
    public static final int ATTRS_125_INDEX_13 = 13;
    public static final int ATTRS_125_INDEX_14 = 14;
    public static final int ATTRS_125_INDEX_15 = 15;
    public static final int ATTRS_125_INDEX_16 = 16;
    public static final int ATTRS_125_INDEX_17 = 17;
    public static final int ATTRS_125_INDEX_18 = 18;
    public static final int ATTRS_125_INDEX_19 = 19;
    public static final int ATTRS_125_INDEX_20 = 20;
    public static final int ATTRS_125_INDEX_21 = 21;
    public static final int ATTRS_125_INDEX_22 = 22;
    public static final int ATTRS_125_INDEX_23 = 23;
    public static final int ATTRS_125_INDEX_24 = 24;
    public static final int ATTRS_125_INDEX_25 = 25;
    public static final int ATTRS_125_INDEX_26 = 26;
    public static final int ATTRS_125_INDEX_27 = 27;
    public static final int ATTRS_125_INDEX_28 = 28;
    public static final int ATTRS_125_INDEX_29 = 29;
    public static final int ATTRS_125_INDEX_30 = 30;
    public static final int ATTRS_125_INDEX_31 = 31;
    public static final int ATTRS_125_INDEX_32 = 32;
    public static final int ATTRS_125_INDEX_33 = 33;
    public static final int ATTRS_125_INDEX_34 = 34;
    public static final int ATTRS_125_INDEX_35 = 35;
    public static final int ATTRS_125_INDEX_36 = 36;
    public static final int ATTRS_125_INDEX_37 = 37;
    public static final int ATTRS_125_INDEX_38 = 38;
    public static final int ATTRS_125_INDEX_39 = 39;
    public static final int ATTRS_125_INDEX_40 = 40;
    public static final int ATTRS_125_INDEX_41 = 41;
    public static final int ATTRS_125_INDEX_42 = 42;
    public static final int ATTRS_125_INDEX_43 = 43;
    public static final int ATTRS_125_INDEX_44 = 44;
    public static final int ATTRS_125_INDEX_45 = 45;
    public static final int ATTRS_125_INDEX_46 = 46;
    public static final int ATTRS_125_INDEX_47 = 47;
    public static final int ATTRS_125_INDEX_48 = 48;
    public static final int ATTRS_125_INDEX_49 = 49;
    public static final int ATTRS_125_INDEX_50 = 50;
    public static final int ATTRS_125_INDEX_51 = 51;
    public static final int ATTRS_125_INDEX_52 = 52;
    public static final int ATTRS_125_INDEX_53 = 53;
    public static final int ATTRS_125_INDEX_54 = 54;
    public static final int ATTRS_125_INDEX_55 = 55;
    public static final int ATTRS_125_INDEX_56 = 56;
    /**
     * The run jumps from 56 to 59. Positions 57 and 58 hold 2130969420 and 2130969423, and
     * ATTRS_125_INDEX_59 reads 2130969455.
     */
    public static final int ATTRS_125_INDEX_59 = 59;
    public static final int ATTRS_125_INDEX_60 = 60;
    public static final int ATTRS_125_INDEX_61 = 61;
    public static final int ATTRS_125_INDEX_62 = 62;
    public static final int ATTRS_125_INDEX_63 = 63;
    public static final int ATTRS_125_INDEX_64 = 64;
    public static final int ATTRS_125_INDEX_65 = 65;
    /**
     * The last position of ATTRS_125 reads 2130969484. An index of 67 or more is out of range.
     */
    public static final int ATTRS_125_INDEX_66 = 66;

    /**
     * All three positions of ATTRS_126: 0 reads 16842804, and 1 and 2 read 2130968937 and
     * 2130968938.
     */
    public static final int ATTRS_126_INDEX_0 = 0;
    public static final int ATTRS_126_INDEX_1 = 1;
    public static final int ATTRS_126_INDEX_2 = 2;

    // ==== Attribute arrays ====
    public static final int[] ATTRS_1 = {2130968645, 2130968652, 2130968653, 2130968833, 2130968834, 2130968835, 2130968836,
            2130968837, 2130968838, 2130968876, 2130968893, 2130968894, 2130968925, 2130969033, 2130969040,
            2130969050, 2130969051, 2130969055, 2130969069, 2130969092, 2130969209, 2130969310, 2130969357,
            2130969364, 2130969365, 2130969477, 2130969481, 2130969608, 2130969621};
    /**
     * Every array here lists plain int values in strictly ascending order with no value repeated,
     * so each value has one position per array. final fixes which array object a field refers to,
     * not its elements: a value written into an element by any code changes what every reader of
     * that field sees. ATTRS_2 holds only 16842931, which also opens ATTRS_40, ATTRS_65 and
     * ATTRS_96.
     */
    public static final int[] ATTRS_2 = {16842931};
    public static final int[] ATTRS_3 = {16843071};
    /**
     * ATTRS_4 is empty. Its length is 0, a loop over it runs no times, and reading any index,
     * including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_4 = {};
    public static final int[] ATTRS_5 = {2130968645, 2130968652, 2130968772, 2130969033, 2130969481, 2130969621};
    public static final int[] ATTRS_6 = {2130968949, 2130969075};
    public static final int[] ATTRS_7 = {16842994, 2130968704, 2130968705, 2130969198, 2130969199, 2130969306, 2130969434,
            2130969438};
    /**
     * ATTRS_8 and ATTRS_116 list the same six values in the same order but are two separate array
     * objects. Comparing them with == gives false while Arrays.equals gives true, and writing into
     * one leaves the other unchanged.
     */
    public static final int[] ATTRS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at position 1 in ATTRS_9 but at position 0 in ATTRS_10 and ATTRS_117, so the
     * same value needs a different index in each array.
     */
    public static final int[] ATTRS_9 = {16842960, 16843161};
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = {16842964, 16843919, 16844096, 2130968925, 2130968950, 2130969186, 2130969187, 2130969467};
    public static final int[] ATTRS_12 = {2130969461, 2130969462, 2130969464, 2130969465};
    public static final int[] ATTRS_13 = {2130969183, 2130969184, 2130969185};
    public static final int[] ATTRS_14 = {16843033, 2130969452, 2130969606, 2130969607};
    public static final int[] ATTRS_15 = {16843074, 2130969602, 2130969603, 2130969604};
    public static final int[] ATTRS_16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_17 = {16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968906, 2130968907,
            2130968908, 2130968909, 2130968911, 2130968912, 2130968913, 2130968914, 2130968929, 2130968979,
            2130969010, 2130969019, 2130969118, 2130969191, 2130969524, 2130969573};
    /**
     * Keeping the ascending order means a new value usually lands inside the list, and every entry
     * after it moves up one position. That matters wherever ATTRS_N_INDEX_k constants name
     * positions, since each one would then read the value that used to sit before it.
     */
    public static final int[] ATTRS_18 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623,
            2130968638, 2130968679, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968707,
            2130968708, 2130968726, 2130968736, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790,
            2130968791, 2130968792, 2130968809, 2130968811, 2130968822, 2130968848, 2130968890, 2130968891,
            2130968892, 2130968896, 2130968901, 2130968918, 2130968919, 2130968922, 2130968923, 2130968924,
            2130969050, 2130969066, 2130969194, 2130969195, 2130969196, 2130969197, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969335,
            2130969336, 2130969337, 2130969356, 2130969358, 2130969382, 2130969384, 2130969385, 2130969386,
            2130969410, 2130969414, 2130969415, 2130969416, 2130969449, 2130969450, 2130969489, 2130969547,
            2130969549, 2130969550, 2130969551, 2130969553, 2130969554, 2130969555, 2130969556, 2130969562,
            2130969563, 2130969623, 2130969624, 2130969626, 2130969627, 2130969658, 2130969667, 2130969668,
            2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676};
    public static final int[] ATTRS_19 = {2130968646, 2130968656, 2130968657, 2130968659, 2130968660, 2130968661, 2130969052,
            2130969053, 2130969260, 2130969316, 2130969656, 2130969657};
    public static final int[] ATTRS_20 = {16843065, 2130969038, 2130969070, 2130969271, 2130969426, 2130969428, 2130969635,
            2130969638, 2130969640};
    public static final int[] ATTRS_21 = {2130968654, 2130968925, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971,
            2130969041, 2130969309, 2130969328, 2130969330, 2130969331};
    public static final int[] ATTRS_22 = {16843072, 2130969086};
    /**
     * ATTRS_23 is the first array here with named positions, ATTRS_23_INDEX_5 to
     * ATTRS_23_INDEX_20. Any entry added, removed or moved must be matched by renumbering those
     * constants.
     */
    public static final int[] ATTRS_23 = {16843039, 16843040, 16843840, 2130968654, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968675, 2130968676, 2130968677, 2130969027, 2130969215, 2130969216, 2130969217,
            2130969328, 2130969330, 2130969331, 2130969334, 2130969420, 2130969423};
    public static final int[] ATTRS_24 = {2130968624};
    public static final int[] ATTRS_25 = {16843071, 16843072, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717,
            2130968839, 2130968840, 2130968842, 2130968843, 2130968845};
    /**
     * ATTRS_26 is read through ATTRS_26_INDEX_0 to ATTRS_26_INDEX_41. Its first seven entries,
     * positions 0 to 6, are the smaller values from 16842804 to 16843237, and the rest begin at
     * 2130968729.
     */
    public static final int[] ATTRS_26 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968729, 2130968730,
            2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743,
            2130968744, 2130968745, 2130968746, 2130968747, 2130968752, 2130968753, 2130968754, 2130968756,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968939,
            2130969039, 2130969056, 2130969060, 2130969400, 2130969420, 2130969423, 2130969431, 2130969564,
            2130969576};
    public static final int[] ATTRS_27 = {2130968728, 2130968748, 2130968749, 2130968750, 2130969417, 2130969439, 2130969440};
    public static final int[] ATTRS_28 = {2130969071, 2130969073, 2130969074};
    public static final int[] ATTRS_29 = {2130968761, 2130968764};
    public static final int[] ATTRS_30 = {2130968762, 2130969247, 2130969418};
    public static final int[] ATTRS_31 = {2130968776, 2130968777, 2130968778, 2130968846, 2130968952, 2130968953, 2130968954, 2130968955,
            2130968956, 2130968957, 2130968958, 2130968959, 2130968966, 2130969021, 2130969263, 2130969405,
            2130969407, 2130969468, 2130969608, 2130969610, 2130969611, 2130969618, 2130969622};
    public static final int[] ATTRS_32 = {2130969127, 2130969128};
    public static final int[] ATTRS_33 = {16843173, 16843551, 16844359, 2130968625, 2130969114};
    public static final int[] ATTRS_34 = {16843015, 2130968702, 2130968709, 2130968710};
    public static final int[] ATTRS_35 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968664,
            2130968665, 2130968666, 2130968722, 2130968829, 2130968905, 2130968990, 2130968991, 2130968992,
            2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
            2130969001, 2130969002, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
            2130969170, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
            2130969179, 2130969296, 2130969297, 2130969343, 2130969350, 2130969644, 2130969646, 2130969659};
    public static final int[] ATTRS_36 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968664, 2130968665, 2130968666, 2130968722,
            2130968826, 2130968829, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
            2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969008, 2130969121, 2130969129, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969172,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969182};
    public static final int[] ATTRS_37 = {2130968831, 2130969354};
    /**
     * ATTRS_38 is ATTRS_35 with 16843189, 16843190 and 2130968889 added and 2130969659 dropped, so
     * values after 16843072 sit two or three positions later here. For example, 16843551 is
     * ATTRS_35[13] but ATTRS_38[15].
     */
    public static final int[] ATTRS_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968629, 2130968664, 2130968665, 2130968666, 2130968722, 2130968829, 2130968889, 2130968905,
            2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997,
            2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969296, 2130969297, 2130969343, 2130969350,
            2130969644, 2130969646};
    public static final int[] ATTRS_39 = {2130969113, 2130969466};
    public static final int[] ATTRS_40 = {16842931, 2130969124, 2130969125, 2130969126, 2130969171, 2130969180, 2130969181};
    public static final int[] ATTRS_41 = {2130968637, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877,
            2130968878};
    public static final int[] ATTRS_42 = {2130968634, 2130968635, 2130968663, 2130968784, 2130968910, 2130969026, 2130969448, 2130969579};
    /**
     * ATTRS_43 holds only 2130968925, a value that also appears in ATTRS_1, ATTRS_11 and ATTRS_21
     * at different positions.
     */
    public static final int[] ATTRS_43 = {2130968925};
    public static final int[] ATTRS_44 = {2130968775, 2130968925, 2130968960, 2130969039, 2130969431, 2130969435};
    public static final int[] ATTRS_45 = {2130968667, 2130968668};
    public static final int[] ATTRS_46 = {16842766, 2130968654, 2130968655, 2130968678, 2130968925, 2130968939, 2130968972, 2130968973,
            2130969039, 2130969054, 2130969262, 2130969363, 2130969400, 2130969420, 2130969423, 2130969431,
            2130969652};
    public static final int[] ATTRS_47 = {2130968667};
    public static final int[] ATTRS_48 = {2130969103, 2130969192};
    public static final int[] ATTRS_49 = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017};
    public static final int[] ATTRS_50 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969009, 2130969018, 2130969019, 2130969020,
            2130969651};
    public static final int[] ATTRS_51 = {16843017, 16843264, 2130969023};
    /**
     * ATTRS_53 is ATTRS_52 without 16842960, so 16842961 is at position 2 in ATTRS_52 and at
     * position 1 in ATTRS_53.
     */
    public static final int[] ATTRS_52 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_53 = {16842755, 16842961};
    public static final int[] ATTRS_54 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] ATTRS_55 = {16843173, 16844052};
    public static final int[] ATTRS_56 = {2130968627, 2130968696, 2130968847, 2130968867, 2130969326, 2130969401, 2130969402, 2130969403,
            2130969661};
    /**
     * ATTRS_57 repeats ATTRS_23[13..19] value for value. ATTRS_23_INDEX_13 through
     * ATTRS_23_INDEX_19 map onto positions 0 to 6 here once 13 is subtracted.
     */
    public static final int[] ATTRS_57 = {2130969215, 2130969216, 2130969217, 2130969328, 2130969330, 2130969331, 2130969334};
    /**
     * ATTRS_129, further down, equals positions 1 to 11 of ATTRS_58: it drops the leading 16843551
     * and everything from 2130968869 on.
     */
    public static final int[] ATTRS_58 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968869, 2130969024, 2130969296, 2130969298, 2130969644, 2130969646};
    /**
     * ATTRS_59 and ATTRS_61 agree on their first 16 values. After that ATTRS_59 ends with
     * 2130969663 to 2130969666 and ATTRS_61 with 2130969662 to 2130969665, so 2130969663 is at
     * position 16 in one and 17 in the other.
     */
    public static final int[] ATTRS_59 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968869, 2130969024, 2130969296, 2130969298, 2130969644, 2130969646, 2130969663,
            2130969664, 2130969665, 2130969666};
    public static final int[] ATTRS_60 = {2130968869, 2130968905, 2130969024, 2130969111, 2130969298, 2130969343, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969442, 2130969644};
    public static final int[] ATTRS_61 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968869, 2130969024, 2130969296, 2130969298, 2130969644, 2130969646, 2130969662,
            2130969663, 2130969664, 2130969665};
    public static final int[] ATTRS_62 = {2130969024, 2130969298, 2130969299, 2130969300, 2130969318, 2130969320, 2130969321, 2130969648,
            2130969649, 2130969650};
    public static final int[] ATTRS_63 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968664, 2130968665, 2130968666, 2130968722, 2130968829, 2130969129, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969161, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969261, 2130969265,
            2130969270, 2130969274};
    public static final int[] ATTRS_64 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968894, 2130968899, 2130969266, 2130969429};
    public static final int[] ATTRS_65 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_66 = {2130969068, 2130969072};
    public static final int[] ATTRS_67 = {16843436, 16843437};
    public static final int[] ATTRS_68 = {2130968647, 2130968648, 2130968649, 2130968650};
    public static final int[] ATTRS_69 = {2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224};
    public static final int[] ATTRS_70 = {16843296, 2130969436, 2130969437};
    public static final int[] ATTRS_71 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968855,
            2130968925, 2130969055, 2130969057, 2130969058, 2130969059, 2130969061, 2130969062, 2130969400,
            2130969420, 2130969423, 2130969469, 2130969470};
    public static final int[] ATTRS_72 = {2130968727, 2130969417, 2130969440};
    public static final int[] ATTRS_73 = {16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969315, 2130969383, 2130969677,
            2130969678, 2130969679};
    public static final int[] ATTRS_74 = {16843191, 16843192, 16843193, 16843194, 2130969084, 2130969096, 2130969097, 2130969104,
            2130969105, 2130969109};
    public static final int[] ATTRS_75 = {16843237, 2130968714, 2130968729, 2130968731, 2130968732, 2130968733, 2130968734, 2130969400,
            2130969420, 2130969423, 2130969463, 2130969469, 2130969470};
    public static final int[] ATTRS_76 = {2130968709, 2130968721, 2130969653};
    public static final int[] ATTRS_77 = {2130968895, 2130968897, 2130968898, 2130968900, 2130969119};
    public static final int[] ATTRS_78 = {2130968709, 2130969653};
    public static final int[] ATTRS_79 = {2130969420, 2130969423};
    public static final int[] ATTRS_80 = {16843958, 16844159, 2130969191};
    public static final int[] ATTRS_81 = {16842804, 16844159, 2130969191};
    public static final int[] ATTRS_82 = {2130968763, 2130969112};
    public static final int[] ATTRS_83 = {2130969210, 2130969212, 2130969309, 2130969478, 2130969609};
    public static final int[] ATTRS_84 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_85 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968832,
            2130969061, 2130969062, 2130969317, 2130969427, 2130969629};
    public static final int[] ATTRS_86 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969362, 2130969471};
    public static final int[] ATTRS_87 = {2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280};
    public static final int[] ATTRS_88 = {2130968629, 2130968905, 2130969295, 2130969297, 2130969343, 2130969644};
    public static final int[] ATTRS_89 = {2130969319, 2130969322};
    public static final int[] ATTRS_90 = {2130968632, 2130968868, 2130969121, 2130969281, 2130969296, 2130969432};
    public static final int[] ATTRS_91 = {2130968884, 2130969122};
    public static final int[] ATTRS_92 = {2130969520, 2130969521, 2130969522};
    public static final int[] ATTRS_93 = {16843093, 16843097, 16843173, 2130969214, 2130969420};
    public static final int[] ATTRS_94 = {2130968654, 2130968925, 2130969082, 2130969083, 2130969088, 2130969089, 2130969093, 2130969094,
            2130969095, 2130969107, 2130969108, 2130969109, 2130969117, 2130969267};
    public static final int[] ATTRS_95 = {2130969032, 2130969091, 2130969268, 2130969328, 2130969334};
    public static final int[] ATTRS_96 = {16842931, 16842964, 16842973, 16843039, 2130968681, 2130968897, 2130968898, 2130968916,
            2130968925, 2130969032, 2130969083, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
            2130969106, 2130969109, 2130969110, 2130969267, 2130969420, 2130969423, 2130969472, 2130969473,
            2130969474, 2130969475, 2130969630};
    public static final int[] ATTRS_97 = {2130968760, 2130969519};
    public static final int[] ATTRS_98 = {2130968902, 2130968903, 2130968904, 2130969188, 2130969257, 2130969264, 2130969301, 2130969313,
            2130969323, 2130969631, 2130969632, 2130969633};
    public static final int[] ATTRS_99 = {16843126, 16843465, 2130969325};
    public static final int[] ATTRS_100 = {2130969460};
    public static final int[] ATTRS_101 = {16842972, 16843551, 2130969160, 2130969296, 2130969659};
    public static final int[] ATTRS_102 = {2130969247};
    public static final int[] ATTRS_103 = {2130969272, 2130969654};
    public static final int[] ATTRS_104 = {2130969327, 2130969333};
    public static final int[] ATTRS_105 = {16842948, 16842987, 16842993, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978,
            2130969123, 2130969393, 2130969447, 2130969453};
    public static final int[] ATTRS_106 = {2130969076};
    public static final int[] ATTRS_107 = {2130968674};
    public static final int[] ATTRS_108 = {16842970, 16843039, 16843296, 16843364, 2130968765, 2130968825, 2130968885, 2130969029,
            2130969063, 2130969120, 2130969379, 2130969380, 2130969408, 2130969409, 2130969476, 2130969485,
            2130969660};
    public static final int[] ATTRS_109 = {2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858,
            2130968859, 2130968860};
    public static final int[] ATTRS_110 = {2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969420,
            2130969423, 2130969469, 2130969470};
    public static final int[] ATTRS_111 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969030, 2130969031, 2130969115, 2130969116,
            2130969580, 2130969582, 2130969586, 2130969594, 2130969595, 2130969599, 2130969600, 2130969601,
            2130969605, 2130969635, 2130969636, 2130969637, 2130969639};
    public static final int[] ATTRS_112 = {2130969444, 2130969445, 2130969446};
    public static final int[] ATTRS_113 = {16843039, 2130968612, 2130968630, 2130968651, 2130968654, 2130968655, 2130968925, 2130969258};
    public static final int[] ATTRS_114 = {16842930, 16843126, 16843131, 16843362, 2130969357};
    public static final int[] ATTRS_115 = {16842960, 2130968830};
    public static final int[] ATTRS_116 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_117 = {16843161};
    public static final int[] ATTRS_118 = {2130968886};
    public static final int[] ATTRS_119 = {16843044, 16843045, 16843074, 2130969433, 2130969451, 2130969487, 2130969488, 2130969490,
            2130969596, 2130969597, 2130969598, 2130969634, 2130969641, 2130969642};
    public static final int[] ATTRS_120 = {2130969653};
    public static final int[] ATTRS_121 = {16842754, 16842994, 16843087};
    public static final int[] ATTRS_122 = {2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498,
            2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506,
            2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969514, 2130969516,
            2130969517, 2130969518};
    /**
     * The first twelve entries of ATTRS_123, positions 0 to 11, are the smaller values.
     * ATTRS_123_INDEX_12 and ATTRS_123_INDEX_14 reach into the four larger values that follow.
     */
    public static final int[] ATTRS_123 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969010, 2130969019, 2130969524, 2130969573};
    public static final int[] ATTRS_124 = {2130969568};
    /**
     * Position k of ATTRS_125 is read with ATTRS_125_INDEX_k. Its 67 entries are 7 smaller values
     * followed by 60 larger ones, so every named position from 7 up reads a value of 2130968685 or
     * more.
     */
    public static final int[] ATTRS_125 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694,
            2130968695, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968931,
            2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968940, 2130968941, 2130968942,
            2130968943, 2130968944, 2130968945, 2130968946, 2130968951, 2130969034, 2130969035, 2130969036,
            2130969037, 2130969043, 2130969047, 2130969048, 2130969049, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969351, 2130969352, 2130969353, 2130969359, 2130969360, 2130969361,
            2130969420, 2130969423, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969482,
            2130969483, 2130969484};
    public static final int[] ATTRS_126 = {16842804, 2130968937, 2130968938};
    public static final int[] ATTRS_127 = {16842927, 16843072, 2130968703, 2130968773, 2130968774, 2130968833, 2130968834, 2130968835,
            2130968836, 2130968837, 2130968838, 2130969209, 2130969211, 2130969259, 2130969267, 2130969307,
            2130969308, 2130969357, 2130969477, 2130969479, 2130969480, 2130969608, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969617, 2130969619, 2130969620};
    public static final int[] ATTRS_128 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
    /**
     * ATTRS_129 holds only smaller values, eleven of them, from 16843552 to 16843840.
     */
    public static final int[] ATTRS_129 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] ATTRS_130 = {16842960, 2130968644, 2130968827, 2130968828, 2130968920, 2130969122, 2130969293, 2130969343,
            2130969454, 2130969643, 2130969645};
    public static final int[] ATTRS_131 = {2130968830, 2130969388, 2130969389, 2130969390, 2130969391};
    public static final int[] ATTRS_132 = {16842752, 16842970, 2130969329, 2130969332, 2130969577};
    public static final int[] ATTRS_133 = {16842964, 2130968654, 2130968655};
    /**
     * ATTRS_134 holds only 16842948, which is also the first value of ATTRS_35, ATTRS_36,
     * ATTRS_38, ATTRS_63 and ATTRS_105.
     */
    public static final int[] ATTRS_134 = {16842948};
    /**
     * The last array, with three entries: 16842960, 16842994 and 16842995. Its first value also
     * opens ATTRS_9, ATTRS_115 and ATTRS_130.
     */
    public static final int[] ATTRS_135 = {16842960, 16842994, 16842995};
}
