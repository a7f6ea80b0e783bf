/*
 * Maps styled attributes to their slots. Each int[] field lists attribute ids in ascending order.
 * Each STYLEABLE_nn_INDEX_k constant is a slot number into the array STYLEABLE_nn, and its value
 * always equals its k suffix. For example, STYLEABLE_04_INDEX_10 is 10 and STYLEABLE_04 has 28
 * entries, so STYLEABLE_04[10] reads 2130968672. The class is abstract and declares only static
 * final fields, so it keeps no instance state. The one contract to keep is that every index
 * constant still points at the right slot of its own array after any edit.
 */
package app.ui.styles;

/**
 * Styleable attribute id arrays and the position of each attribute within its array.
 */
public abstract class StyleableIds {
  /**
   * The index constants are interleaved across arrays rather than grouped by array, so find every
   * constant for one array by searching its name prefix. Being static final ints with literal
   * values, they are compile-time constants that javac copies into each class that reads them.
   * Changing a value therefore only takes effect in callers after they are recompiled. Worked
   * case: STYLEABLE_04[10] is 2130968672.
   */
  public static final int STYLEABLE_04_INDEX_10 = 10;
  /**
   * STYLEABLE_08 has 25 entries, and this slot holds 2130968697. Its constants cover slots 0 to 22
   * and 24, but not 23. An unnamed slot still counts when positions are numbered, so removing it
   * would shift slot 24 down.
   */
  public static final int STYLEABLE_08_INDEX_13 = 13;
  /**
   * STYLEABLE_10 has 42 entries, so 40 and 41 are its last two slots. Slot 40 holds 2130969957 and
   * slot 41 holds 2130969972. Appending a value to that array leaves both slots unchanged, while
   * inserting one before them moves them.
   */
  public static final int STYLEABLE_10_INDEX_40 = 40;
  /**
   * STYLEABLE_23 has only two entries, so slot 1 is its last, 2130969403. Slot 0 is named further
   * down.
   */
  public static final int STYLEABLE_23_INDEX_1 = 1;
  /**
   * STYLEABLE_39 has five entries, and slot 2 holds 2130969006. Its constants run from 0 to 3, so
   * the final entry, 2130969320, has no named slot.
   */
  public static final int STYLEABLE_39_INDEX_2 = 2;
  /**
   * STYLEABLE_56 has 17 entries, and every slot from 0 to 16 has a constant. Slot 12 holds
   * 2130969611.
   */
  public static final int STYLEABLE_56_INDEX_12 = 12;
  public static final int STYLEABLE_61_INDEX_7 = 7;
  /**
   * STYLEABLE_66 has three entries, and all three slots are named.
   */
  public static final int STYLEABLE_66_INDEX_1 = 1;
  /**
   * STYLEABLE_69 is the longest array here at 75 entries. Slot 19 holds 2130968965: slots 0 to 6
   * take the seven smaller ids, slots 7 to 17 take the run 2130968709 to 2130968719, and slot 18
   * is 2130968964.
   */
  public static final int STYLEABLE_69_INDEX_19 = 19;
  /**
   * Slot 73 of STYLEABLE_69 holds 2130969854. It is the middle of the three last entries, since
   * slot 74 is the final one.
   */
  public static final int STYLEABLE_69_INDEX_73 = 73;
  public static final int STYLEABLE_04_INDEX_11 = 11;
  public static final int STYLEABLE_08_INDEX_14 = 14;
  public static final int STYLEABLE_10_INDEX_41 = 41;
  /**
   * STYLEABLE_33 has eight entries, but only slots 0, 2, 4 and 7 are named. Slot 0 holds 16842766.
   */
  public static final int STYLEABLE_33_INDEX_0 = 0;
  public static final int STYLEABLE_39_INDEX_3 = 3;
  public static final int STYLEABLE_56_INDEX_13 = 13;
  public static final int STYLEABLE_61_INDEX_8 = 8;
  /**
   * Slots 1 and 2 of STYLEABLE_66 hold 16842994 and 16843087.
   */
  public static final int STYLEABLE_66_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_20 = 20;
  public static final int STYLEABLE_69_INDEX_74 = 74;
  public static final int STYLEABLE_04_INDEX_12 = 12;
  public static final int STYLEABLE_08_INDEX_15 = 15;
  /**
   * STYLEABLE_24 has three entries, all named. Slot 0 holds 16843017.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;
  public static final int STYLEABLE_33_INDEX_2 = 2;
  public static final int STYLEABLE_56_INDEX_14 = 14;
  public static final int STYLEABLE_61_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_21 = 21;
  public static final int STYLEABLE_04_INDEX_13 = 13;
  public static final int STYLEABLE_08_INDEX_16 = 16;
  /**
   * STYLEABLE_11 has seven entries, and slots 0 to 6 are all named. Slot 0 holds 2130968773.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;
  public static final int STYLEABLE_24_INDEX_1 = 1;
  public static final int STYLEABLE_33_INDEX_4 = 4;
  /**
   * STYLEABLE_40 holds two ids. Its slot 1 value, 2130970083, is also the single entry of
   * STYLEABLE_65 and the last entry of STYLEABLE_37. Each INDEX constant therefore belongs to one
   * array only: the same id sits at 1, 0 and 10 in those three arrays.
   */
  public static final int STYLEABLE_40_INDEX_0 = 0;
  public static final int STYLEABLE_56_INDEX_15 = 15;
  public static final int STYLEABLE_61_INDEX_10 = 10;
  /**
   * STYLEABLE_67 has 27 entries, each with its own constant from 0 to 26. Its ids are consecutive
   * from 2130969861 to 2130969882 and then skip 2130969883 and 2130969886, so slot 22 holds
   * 2130969884.
   */
  public static final int STYLEABLE_67_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_22 = 22;
  /**
   * STYLEABLE_70 has three entries. Slot 0 holds 16842804, the same id that opens STYLEABLE_10,
   * STYLEABLE_45, STYLEABLE_56, STYLEABLE_57 and STYLEABLE_71.
   */
  public static final int STYLEABLE_70_INDEX_0 = 0;
  public static final int STYLEABLE_04_INDEX_14 = 14;
  public static final int STYLEABLE_08_INDEX_17 = 17;
  public static final int STYLEABLE_11_INDEX_1 = 1;
  public static final int STYLEABLE_24_INDEX_2 = 2;
  public static final int STYLEABLE_33_INDEX_7 = 7;
  public static final int STYLEABLE_40_INDEX_1 = 1;
  public static final int STYLEABLE_56_INDEX_16 = 16;
  public static final int STYLEABLE_61_INDEX_11 = 11;
  public static final int STYLEABLE_67_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_23 = 23;
  public static final int STYLEABLE_70_INDEX_1 = 1;
  public static final int STYLEABLE_04_INDEX_15 = 15;
  public static final int STYLEABLE_08_INDEX_18 = 18;
  public static final int STYLEABLE_11_INDEX_2 = 2;
  public static final int STYLEABLE_61_INDEX_12 = 12;
  public static final int STYLEABLE_67_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_24 = 24;
  public static final int STYLEABLE_70_INDEX_2 = 2;
  public static final int STYLEABLE_04_INDEX_16 = 16;
  public static final int STYLEABLE_08_INDEX_19 = 19;
  public static final int STYLEABLE_11_INDEX_3 = 3;
  /**
   * STYLEABLE_25 has nine entries, but only slots 4, 5 and 6 are named. Slot 4 holds 2130969633.
   * Its first four slots and last two stay unnamed but still fix the numbering.
   */
  public static final int STYLEABLE_25_INDEX_4 = 4;
  /**
   * STYLEABLE_34 has 11 entries, named at 1 to 5 and 7 to 10. Slot 1 holds 2130968660, and the
   * unnamed slots are 0 and 6.
   */
  public static final int STYLEABLE_34_INDEX_1 = 1;
  /**
   * STYLEABLE_41 consists only of 2130969755 and 2130969766, so its slots are 0 and 1. The same
   * pair sits at slots 22 and 23 of STYLEABLE_08 and at slots 63 and 64 of STYLEABLE_69. A
   * constant from one array cannot be reused for another.
   */
  public static final int STYLEABLE_41_INDEX_0 = 0;
  public static final int STYLEABLE_57_INDEX_0 = 0;
  public static final int STYLEABLE_61_INDEX_13 = 13;
  public static final int STYLEABLE_67_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_25 = 25;
  public static final int STYLEABLE_04_INDEX_17 = 17;
  public static final int STYLEABLE_08_INDEX_20 = 20;
  public static final int STYLEABLE_11_INDEX_4 = 4;
  public static final int STYLEABLE_25_INDEX_5 = 5;
  public static final int STYLEABLE_34_INDEX_2 = 2;
  public static final int STYLEABLE_41_INDEX_1 = 1;
  public static final int STYLEABLE_57_INDEX_3 = 3;
  public static final int STYLEABLE_61_INDEX_14 = 14;
  public static final int STYLEABLE_67_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_26 = 26;
  /**
   * STYLEABLE_71 has nine entries, and all of them are named from 0 to 8. Slot 0 holds 16842804.
   */
  public static final int STYLEABLE_71_INDEX_0 = 0;
  public static final int STYLEABLE_04_INDEX_18 = 18;
  public static final int STYLEABLE_08_INDEX_21 = 21;
  public static final int STYLEABLE_11_INDEX_5 = 5;
  public static final int STYLEABLE_25_INDEX_6 = 6;
  public static final int STYLEABLE_34_INDEX_3 = 3;
  public static final int STYLEABLE_57_INDEX_4 = 4;
  public static final int STYLEABLE_61_INDEX_15 = 15;
  public static final int STYLEABLE_67_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_27 = 27;
  public static final int STYLEABLE_71_INDEX_1 = 1;
  public static final int STYLEABLE_04_INDEX_19 = 19;
  public static final int STYLEABLE_08_INDEX_22 = 22;
  public static final int STYLEABLE_11_INDEX_6 = 6;
  public static final int STYLEABLE_34_INDEX_4 = 4;
  /**
   * STYLEABLE_42 has two entries, 2130968985 and 2130969837, both named.
   */
  public static final int STYLEABLE_42_INDEX_0 = 0;
  public static final int STYLEABLE_57_INDEX_7 = 7;
  public static final int STYLEABLE_61_INDEX_16 = 16;
  public static final int STYLEABLE_67_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_28 = 28;
  public static final int STYLEABLE_71_INDEX_2 = 2;
  public static final int STYLEABLE_04_INDEX_20 = 20;
  /**
   * Slot 24 is the last of STYLEABLE_08's 25 entries, holding 2130969778. The slot before it, 23,
   * has no constant.
   */
  public static final int STYLEABLE_08_INDEX_24 = 24;
  public static final int STYLEABLE_34_INDEX_5 = 5;
  public static final int STYLEABLE_42_INDEX_1 = 1;
  public static final int STYLEABLE_57_INDEX_8 = 8;
  public static final int STYLEABLE_61_INDEX_17 = 17;
  public static final int STYLEABLE_67_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_29 = 29;
  public static final int STYLEABLE_71_INDEX_3 = 3;
  public static final int STYLEABLE_04_INDEX_21 = 21;
  public static final int STYLEABLE_34_INDEX_7 = 7;
  public static final int STYLEABLE_57_INDEX_9 = 9;
  public static final int STYLEABLE_61_INDEX_18 = 18;
  public static final int STYLEABLE_67_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_30 = 30;
  public static final int STYLEABLE_71_INDEX_4 = 4;
  public static final int STYLEABLE_04_INDEX_22 = 22;
  /**
   * STYLEABLE_09 has 11 entries, but slot 0 is its only named one, holding 2130968754.
   */
  public static final int STYLEABLE_09_INDEX_0 = 0;
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_34_INDEX_8 = 8;
  public static final int STYLEABLE_57_INDEX_10 = 10;
  public static final int STYLEABLE_61_INDEX_19 = 19;
  public static final int STYLEABLE_67_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_31 = 31;
  public static final int STYLEABLE_71_INDEX_5 = 5;
  public static final int STYLEABLE_04_INDEX_23 = 23;
  public static final int STYLEABLE_13_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_9 = 9;
  /**
   * STYLEABLE_44 has five entries, all named from 0 to 4. Slot 0 holds 16843958.
   */
  public static final int STYLEABLE_44_INDEX_0 = 0;
  public static final int STYLEABLE_57_INDEX_11 = 11;
  public static final int STYLEABLE_61_INDEX_20 = 20;
  public static final int STYLEABLE_67_INDEX_10 = 10;
  public static final int STYLEABLE_69_INDEX_32 = 32;
  public static final int STYLEABLE_71_INDEX_6 = 6;
  public static final int STYLEABLE_04_INDEX_24 = 24;
  /**
   * STYLEABLE_10 slot 0 holds 16842804. Across this array, slots 2 and 38 have no constant; they
   * hold 16842904 and 2130969755.
   */
  public static final int STYLEABLE_10_INDEX_0 = 0;
  public static final int STYLEABLE_30_INDEX_0 = 0;
  public static final int STYLEABLE_34_INDEX_10 = 10;
  public static final int STYLEABLE_44_INDEX_1 = 1;
  public static final int STYLEABLE_57_INDEX_16 = 16;
  public static final int STYLEABLE_61_INDEX_21 = 21;
  public static final int STYLEABLE_67_INDEX_11 = 11;
  public static final int STYLEABLE_69_INDEX_33 = 33;
  public static final int STYLEABLE_71_INDEX_7 = 7;
  public static final int STYLEABLE_04_INDEX_25 = 25;
  public static final int STYLEABLE_10_INDEX_1 = 1;
  /**
   * STYLEABLE_14 has three entries, all named. Slot 0 holds 2130968815.
   */
  public static final int STYLEABLE_14_INDEX_0 = 0;
  public static final int STYLEABLE_30_INDEX_1 = 1;
  public static final int STYLEABLE_44_INDEX_2 = 2;
  public static final int STYLEABLE_57_INDEX_17 = 17;
  public static final int STYLEABLE_61_INDEX_22 = 22;
  public static final int STYLEABLE_67_INDEX_12 = 12;
  public static final int STYLEABLE_69_INDEX_34 = 34;
  public static final int STYLEABLE_71_INDEX_8 = 8;
  public static final int STYLEABLE_04_INDEX_26 = 26;
  public static final int STYLEABLE_10_INDEX_3 = 3;
  public static final int STYLEABLE_14_INDEX_1 = 1;
  public static final int STYLEABLE_30_INDEX_2 = 2;
  /**
   * STYLEABLE_35 has ten entries, all named from 0 to 9. Slots 0 to 3 hold the consecutive ids
   * 16843191 to 16843194, which are also slots 2 to 5 of STYLEABLE_31.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;
  public static final int STYLEABLE_44_INDEX_3 = 3;
  public static final int STYLEABLE_57_INDEX_24 = 24;
  public static final int STYLEABLE_61_INDEX_23 = 23;
  public static final int STYLEABLE_67_INDEX_13 = 13;
  public static final int STYLEABLE_69_INDEX_35 = 35;
  public static final int STYLEABLE_04_INDEX_27 = 27;
  public static final int STYLEABLE_10_INDEX_4 = 4;
  public static final int STYLEABLE_14_INDEX_2 = 2;
  public static final int STYLEABLE_30_INDEX_3 = 3;
  public static final int STYLEABLE_35_INDEX_1 = 1;
  public static final int STYLEABLE_44_INDEX_4 = 4;
  public static final int STYLEABLE_57_INDEX_27 = 27;
  public static final int STYLEABLE_61_INDEX_24 = 24;
  public static final int STYLEABLE_67_INDEX_14 = 14;
  public static final int STYLEABLE_69_INDEX_36 = 36;
  public static final int STYLEABLE_10_INDEX_5 = 5;
  public static final int STYLEABLE_30_INDEX_4 = 4;
  public static final int STYLEABLE_35_INDEX_2 = 2;
  public static final int STYLEABLE_61_INDEX_25 = 25;
  public static final int STYLEABLE_67_INDEX_15 = 15;
  public static final int STYLEABLE_69_INDEX_37 = 37;
  public static final int STYLEABLE_10_INDEX_6 = 6;
  public static final int STYLEABLE_30_INDEX_5 = 5;
  public static final int STYLEABLE_35_INDEX_3 = 3;
  /**
   * STYLEABLE_45 has three entries, all named. Slot 0 holds 16842804.
   */
  public static final int STYLEABLE_45_INDEX_0 = 0;
  /**
   * STYLEABLE_58 has ten entries, all named. Slot 5 holds 2130968959 because 2130968958 is not in
   * the array; the value 2130968958 sits in STYLEABLE_31 instead.
   */
  public static final int STYLEABLE_58_INDEX_0 = 0;
  public static final int STYLEABLE_61_INDEX_26 = 26;
  public static final int STYLEABLE_67_INDEX_16 = 16;
  public static final int STYLEABLE_69_INDEX_38 = 38;
  public static final int STYLEABLE_06_INDEX_0 = 0;
  public static final int STYLEABLE_10_INDEX_7 = 7;
  public static final int STYLEABLE_30_INDEX_6 = 6;
  public static final int STYLEABLE_35_INDEX_4 = 4;
  public static final int STYLEABLE_45_INDEX_1 = 1;
  public static final int STYLEABLE_58_INDEX_1 = 1;
  public static final int STYLEABLE_61_INDEX_27 = 27;
  public static final int STYLEABLE_67_INDEX_17 = 17;
  public static final int STYLEABLE_69_INDEX_39 = 39;
  public static final int STYLEABLE_06_INDEX_1 = 1;
  public static final int STYLEABLE_10_INDEX_8 = 8;
  public static final int STYLEABLE_35_INDEX_5 = 5;
  public static final int STYLEABLE_45_INDEX_2 = 2;
  public static final int STYLEABLE_58_INDEX_2 = 2;
  public static final int STYLEABLE_61_INDEX_28 = 28;
  public static final int STYLEABLE_67_INDEX_18 = 18;
  public static final int STYLEABLE_69_INDEX_40 = 40;
  public static final int STYLEABLE_06_INDEX_2 = 2;
  public static final int STYLEABLE_10_INDEX_9 = 9;
  /**
   * STYLEABLE_18 has seven entries, and slot 1 is the only unnamed one. Slot 0 holds 2130968829.
   */
  public static final int STYLEABLE_18_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_0 = 0;
  public static final int STYLEABLE_35_INDEX_6 = 6;
  public static final int STYLEABLE_58_INDEX_3 = 3;
  public static final int STYLEABLE_61_INDEX_29 = 29;
  public static final int STYLEABLE_67_INDEX_19 = 19;
  public static final int STYLEABLE_69_INDEX_41 = 41;
  public static final int STYLEABLE_06_INDEX_3 = 3;
  public static final int STYLEABLE_10_INDEX_10 = 10;
  public static final int STYLEABLE_18_INDEX_2 = 2;
  public static final int STYLEABLE_31_INDEX_1 = 1;
  public static final int STYLEABLE_35_INDEX_7 = 7;
  public static final int STYLEABLE_58_INDEX_4 = 4;
  public static final int STYLEABLE_61_INDEX_30 = 30;
  public static final int STYLEABLE_67_INDEX_20 = 20;
  public static final int STYLEABLE_69_INDEX_42 = 42;
  public static final int STYLEABLE_06_INDEX_4 = 4;
  public static final int STYLEABLE_10_INDEX_11 = 11;
  public static final int STYLEABLE_18_INDEX_3 = 3;
  public static final int STYLEABLE_31_INDEX_2 = 2;
  public static final int STYLEABLE_35_INDEX_8 = 8;
  /**
   * STYLEABLE_47 has five entries, all named from 0 to 4. Slot 0 holds 2130969423.
   */
  public static final int STYLEABLE_47_INDEX_0 = 0;
  public static final int STYLEABLE_58_INDEX_5 = 5;
  public static final int STYLEABLE_61_INDEX_31 = 31;
  public static final int STYLEABLE_67_INDEX_21 = 21;
  public static final int STYLEABLE_69_INDEX_43 = 43;
  public static final int STYLEABLE_06_INDEX_5 = 5;
  public static final int STYLEABLE_10_INDEX_12 = 12;
  public static final int STYLEABLE_18_INDEX_4 = 4;
  public static final int STYLEABLE_31_INDEX_3 = 3;
  public static final int STYLEABLE_35_INDEX_9 = 9;
  public static final int STYLEABLE_47_INDEX_1 = 1;
  public static final int STYLEABLE_58_INDEX_6 = 6;
  public static final int STYLEABLE_61_INDEX_32 = 32;
  public static final int STYLEABLE_67_INDEX_22 = 22;
  public static final int STYLEABLE_69_INDEX_44 = 44;
  public static final int STYLEABLE_06_INDEX_6 = 6;
  public static final int STYLEABLE_10_INDEX_13 = 13;
  public static final int STYLEABLE_18_INDEX_5 = 5;
  public static final int STYLEABLE_31_INDEX_4 = 4;
  public static final int STYLEABLE_47_INDEX_2 = 2;
  public static final int STYLEABLE_58_INDEX_7 = 7;
  public static final int STYLEABLE_61_INDEX_33 = 33;
  public static final int STYLEABLE_67_INDEX_23 = 23;
  public static final int STYLEABLE_69_INDEX_45 = 45;
  /**
   * STYLEABLE_01 has nine entries, all named from 0 to 8. Slot 0 holds 16842964, the smallest of
   * its ids.
   */
  public static final int STYLEABLE_01_INDEX_0 = 0;
  public static final int STYLEABLE_06_INDEX_7 = 7;
  public static final int STYLEABLE_10_INDEX_14 = 14;
  public static final int STYLEABLE_18_INDEX_6 = 6;
  public static final int STYLEABLE_31_INDEX_5 = 5;
  public static final int STYLEABLE_36_INDEX_0 = 0;
  public static final int STYLEABLE_47_INDEX_3 = 3;
  public static final int STYLEABLE_58_INDEX_8 = 8;
  public static final int STYLEABLE_61_INDEX_34 = 34;
  public static final int STYLEABLE_67_INDEX_24 = 24;
  public static final int STYLEABLE_69_INDEX_46 = 46;
  public static final int STYLEABLE_01_INDEX_1 = 1;
  public static final int STYLEABLE_06_INDEX_8 = 8;
  public static final int STYLEABLE_10_INDEX_15 = 15;
  public static final int STYLEABLE_31_INDEX_6 = 6;
  public static final int STYLEABLE_36_INDEX_1 = 1;
  public static final int STYLEABLE_47_INDEX_4 = 4;
  public static final int STYLEABLE_58_INDEX_9 = 9;
  public static final int STYLEABLE_61_INDEX_35 = 35;
  public static final int STYLEABLE_67_INDEX_25 = 25;
  public static final int STYLEABLE_69_INDEX_47 = 47;
  public static final int STYLEABLE_01_INDEX_2 = 2;
  public static final int STYLEABLE_06_INDEX_9 = 9;
  public static final int STYLEABLE_10_INDEX_16 = 16;
  /**
   * STYLEABLE_19 has two entries, 2130968685 and 2130968686. The first of them also forms the
   * whole of STYLEABLE_21.
   */
  public static final int STYLEABLE_19_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_7 = 7;
  public static final int STYLEABLE_36_INDEX_2 = 2;
  public static final int STYLEABLE_61_INDEX_36 = 36;
  public static final int STYLEABLE_67_INDEX_26 = 26;
  public static final int STYLEABLE_69_INDEX_48 = 48;
  public static final int STYLEABLE_01_INDEX_3 = 3;
  public static final int STYLEABLE_06_INDEX_10 = 10;
  public static final int STYLEABLE_10_INDEX_17 = 17;
  public static final int STYLEABLE_19_INDEX_1 = 1;
  public static final int STYLEABLE_31_INDEX_8 = 8;
  public static final int STYLEABLE_36_INDEX_3 = 3;
  /**
   * STYLEABLE_59 has 11 entries, named at 0 to 6 and at 9 and 10. Slots 7 and 8 hold 2130969755
   * and 2130969766 with no constant.
   */
  public static final int STYLEABLE_59_INDEX_0 = 0;
  public static final int STYLEABLE_61_INDEX_37 = 37;
  public static final int STYLEABLE_69_INDEX_49 = 49;
  public static final int STYLEABLE_01_INDEX_4 = 4;
  public static final int STYLEABLE_06_INDEX_11 = 11;
  public static final int STYLEABLE_10_INDEX_18 = 18;
  public static final int STYLEABLE_31_INDEX_9 = 9;
  public static final int STYLEABLE_36_INDEX_4 = 4;
  public static final int STYLEABLE_59_INDEX_1 = 1;
  public static final int STYLEABLE_61_INDEX_38 = 38;
  /**
   * STYLEABLE_68 has a single entry, 2130969962. Its only valid slot is 0.
   */
  public static final int STYLEABLE_68_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_50 = 50;
  public static final int STYLEABLE_01_INDEX_5 = 5;
  public static final int STYLEABLE_06_INDEX_12 = 12;
  public static final int STYLEABLE_10_INDEX_19 = 19;
  /**
   * STYLEABLE_20 has 37 entries. Its constants cover slots 0 to 7, 28 to 32, 35 and 36, so the
   * long run 8 to 27 has no names. Counting through that run, slot 28 holds 2130969222.
   */
  public static final int STYLEABLE_20_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_10 = 10;
  public static final int STYLEABLE_36_INDEX_5 = 5;
  public static final int STYLEABLE_59_INDEX_2 = 2;
  public static final int STYLEABLE_61_INDEX_39 = 39;
  public static final int STYLEABLE_69_INDEX_51 = 51;
  public static final int STYLEABLE_01_INDEX_6 = 6;
  public static final int STYLEABLE_06_INDEX_13 = 13;
  public static final int STYLEABLE_10_INDEX_20 = 20;
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_31_INDEX_11 = 11;
  public static final int STYLEABLE_36_INDEX_6 = 6;
  public static final int STYLEABLE_59_INDEX_3 = 3;
  public static final int STYLEABLE_61_INDEX_40 = 40;
  /**
   * STYLEABLE_69 slot 0 holds 16842766. The first seven slots of this array are the smaller ids,
   * and its named slots continue through 62 before resuming at 65.
   */
  public static final int STYLEABLE_69_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_52 = 52;
  public static final int STYLEABLE_01_INDEX_7 = 7;
  public static final int STYLEABLE_06_INDEX_14 = 14;
  public static final int STYLEABLE_10_INDEX_21 = 21;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_31_INDEX_12 = 12;
  public static final int STYLEABLE_36_INDEX_7 = 7;
  public static final int STYLEABLE_52_INDEX_0 = 0;
  public static final int STYLEABLE_59_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_53 = 53;
  public static final int STYLEABLE_01_INDEX_8 = 8;
  public static final int STYLEABLE_06_INDEX_15 = 15;
  public static final int STYLEABLE_10_INDEX_22 = 22;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  public static final int STYLEABLE_31_INDEX_13 = 13;
  public static final int STYLEABLE_36_INDEX_11 = 11;
  public static final int STYLEABLE_59_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_54 = 54;
  public static final int STYLEABLE_06_INDEX_16 = 16;
  public static final int STYLEABLE_10_INDEX_23 = 23;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_31_INDEX_14 = 14;
  public static final int STYLEABLE_36_INDEX_12 = 12;
  public static final int STYLEABLE_59_INDEX_6 = 6;
  /**
   * STYLEABLE_63 has ten entries, all named. Slot 0 holds 16843039.
   */
  public static final int STYLEABLE_63_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_55 = 55;
  public static final int STYLEABLE_10_INDEX_24 = 24;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_31_INDEX_15 = 15;
  public static final int STYLEABLE_59_INDEX_9 = 9;
  public static final int STYLEABLE_63_INDEX_1 = 1;
  public static final int STYLEABLE_69_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_56 = 56;
  /**
   * STYLEABLE_03 has three entries, all named. Slot 0 holds 2130969394.
   */
  public static final int STYLEABLE_03_INDEX_0 = 0;
  public static final int STYLEABLE_10_INDEX_25 = 25;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_31_INDEX_16 = 16;
  /**
   * STYLEABLE_37 has 11 entries, named at 0 to 4 and 6 to 10. Slot 5, which holds 2130968737, has
   * no constant. Slot 6 holds 2130968765.
   */
  public static final int STYLEABLE_37_INDEX_0 = 0;
  public static final int STYLEABLE_55_INDEX_0 = 0;
  public static final int STYLEABLE_59_INDEX_10 = 10;
  public static final int STYLEABLE_63_INDEX_2 = 2;
  public static final int STYLEABLE_69_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_57 = 57;
  public static final int STYLEABLE_03_INDEX_1 = 1;
  /**
   * STYLEABLE_08 slot 0 holds 16843039, the first of its three smaller ids.
   */
  public static final int STYLEABLE_08_INDEX_0 = 0;
  public static final int STYLEABLE_10_INDEX_26 = 26;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_31_INDEX_17 = 17;
  public static final int STYLEABLE_37_INDEX_1 = 1;
  public static final int STYLEABLE_63_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_58 = 58;
  public static final int STYLEABLE_03_INDEX_2 = 2;
  public static final int STYLEABLE_08_INDEX_1 = 1;
  public static final int STYLEABLE_10_INDEX_27 = 27;
  public static final int STYLEABLE_20_INDEX_28 = 28;
  public static final int STYLEABLE_31_INDEX_18 = 18;
  public static final int STYLEABLE_37_INDEX_2 = 2;
  public static final int STYLEABLE_56_INDEX_0 = 0;
  /**
   * STYLEABLE_60 has eight entries, named only from 2 to 6. Slot 2 holds 16843840. Slots 0, 1 and
   * 7 count toward the numbering without having constants.
   */
  public static final int STYLEABLE_60_INDEX_2 = 2;
  public static final int STYLEABLE_63_INDEX_4 = 4;
  public static final int STYLEABLE_69_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_59 = 59;
  public static final int STYLEABLE_08_INDEX_2 = 2;
  public static final int STYLEABLE_10_INDEX_28 = 28;
  public static final int STYLEABLE_20_INDEX_29 = 29;
  public static final int STYLEABLE_31_INDEX_19 = 19;
  public static final int STYLEABLE_37_INDEX_3 = 3;
  public static final int STYLEABLE_56_INDEX_1 = 1;
  public static final int STYLEABLE_60_INDEX_3 = 3;
  public static final int STYLEABLE_63_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_60 = 60;
  /**
   * STYLEABLE_04 has every slot from 0 to 27 named. Slot 0 holds 2130968640.
   */
  public static final int STYLEABLE_04_INDEX_0 = 0;
  public static final int STYLEABLE_08_INDEX_3 = 3;
  public static final int STYLEABLE_10_INDEX_29 = 29;
  public static final int STYLEABLE_20_INDEX_30 = 30;
  /**
   * STYLEABLE_31 has 24 entries, named at 0 to 19 and 21 to 23. Slot 20 holds 2130969766 without a
   * constant, while slot 21 holds 2130969838.
   */
  public static final int STYLEABLE_31_INDEX_21 = 21;
  public static final int STYLEABLE_37_INDEX_4 = 4;
  public static final int STYLEABLE_56_INDEX_2 = 2;
  public static final int STYLEABLE_60_INDEX_4 = 4;
  public static final int STYLEABLE_63_INDEX_6 = 6;
  public static final int STYLEABLE_69_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_61 = 61;
  public static final int STYLEABLE_04_INDEX_1 = 1;
  public static final int STYLEABLE_08_INDEX_4 = 4;
  public static final int STYLEABLE_10_INDEX_30 = 30;
  public static final int STYLEABLE_20_INDEX_31 = 31;
  public static final int STYLEABLE_31_INDEX_22 = 22;
  public static final int STYLEABLE_37_INDEX_6 = 6;
  public static final int STYLEABLE_56_INDEX_3 = 3;
  public static final int STYLEABLE_60_INDEX_5 = 5;
  public static final int STYLEABLE_63_INDEX_7 = 7;
  public static final int STYLEABLE_69_INDEX_10 = 10;
  public static final int STYLEABLE_69_INDEX_62 = 62;
  public static final int STYLEABLE_04_INDEX_2 = 2;
  public static final int STYLEABLE_08_INDEX_5 = 5;
  public static final int STYLEABLE_10_INDEX_31 = 31;
  public static final int STYLEABLE_20_INDEX_32 = 32;
  public static final int STYLEABLE_31_INDEX_23 = 23;
  public static final int STYLEABLE_37_INDEX_7 = 7;
  public static final int STYLEABLE_56_INDEX_4 = 4;
  public static final int STYLEABLE_60_INDEX_6 = 6;
  public static final int STYLEABLE_63_INDEX_8 = 8;
  public static final int STYLEABLE_69_INDEX_11 = 11;
  /**
   * The named slots of STYLEABLE_69 jump from 62 to 65. Slots 63 and 64 hold 2130969755 and
   * 2130969766, and slot 65 holds 2130969816.
   */
  public static final int STYLEABLE_69_INDEX_65 = 65;
  public static final int STYLEABLE_04_INDEX_3 = 3;
  public static final int STYLEABLE_08_INDEX_6 = 6;
  public static final int STYLEABLE_10_INDEX_32 = 32;
  /**
   * Slot 35 of STYLEABLE_20 holds 2130969784. Slots 33 and 34 before it are not named.
   */
  public static final int STYLEABLE_20_INDEX_35 = 35;
  public static final int STYLEABLE_37_INDEX_8 = 8;
  public static final int STYLEABLE_56_INDEX_5 = 5;
  public static final int STYLEABLE_63_INDEX_9 = 9;
  public static final int STYLEABLE_69_INDEX_12 = 12;
  public static final int STYLEABLE_69_INDEX_66 = 66;
  public static final int STYLEABLE_04_INDEX_4 = 4;
  public static final int STYLEABLE_08_INDEX_7 = 7;
  public static final int STYLEABLE_10_INDEX_33 = 33;
  public static final int STYLEABLE_20_INDEX_36 = 36;
  /**
   * STYLEABLE_32 has six entries, all named from 0 to 5. Slot 0 holds 16842766.
   */
  public static final int STYLEABLE_32_INDEX_0 = 0;
  public static final int STYLEABLE_37_INDEX_9 = 9;
  public static final int STYLEABLE_56_INDEX_6 = 6;
  /**
   * STYLEABLE_61 has 41 entries, and slot 1 is its only unnamed one. Slot 0 holds 16842766, and
   * its last constant, 40, reaches 2130970058.
   */
  public static final int STYLEABLE_61_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_13 = 13;
  public static final int STYLEABLE_69_INDEX_67 = 67;
  public static final int STYLEABLE_04_INDEX_5 = 5;
  public static final int STYLEABLE_08_INDEX_8 = 8;
  public static final int STYLEABLE_10_INDEX_34 = 34;
  public static final int STYLEABLE_32_INDEX_1 = 1;
  public static final int STYLEABLE_37_INDEX_10 = 10;
  public static final int STYLEABLE_56_INDEX_7 = 7;
  public static final int STYLEABLE_61_INDEX_2 = 2;
  /**
   * STYLEABLE_64 has a single entry, 2130970116, so 0 is its only valid slot.
   */
  public static final int STYLEABLE_64_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_14 = 14;
  public static final int STYLEABLE_69_INDEX_68 = 68;
  public static final int STYLEABLE_04_INDEX_6 = 6;
  public static final int STYLEABLE_08_INDEX_9 = 9;
  public static final int STYLEABLE_10_INDEX_35 = 35;
  /**
   * STYLEABLE_21 has one entry, 2130968685.
   */
  public static final int STYLEABLE_21_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_2 = 2;
  public static final int STYLEABLE_56_INDEX_8 = 8;
  public static final int STYLEABLE_61_INDEX_3 = 3;
  public static final int STYLEABLE_69_INDEX_15 = 15;
  public static final int STYLEABLE_69_INDEX_69 = 69;
  public static final int STYLEABLE_04_INDEX_7 = 7;
  public static final int STYLEABLE_08_INDEX_10 = 10;
  public static final int STYLEABLE_10_INDEX_36 = 36;
  public static final int STYLEABLE_32_INDEX_3 = 3;
  public static final int STYLEABLE_56_INDEX_9 = 9;
  public static final int STYLEABLE_61_INDEX_4 = 4;
  /**
   * STYLEABLE_65 has one entry, 2130970083, the same id found at slot 1 of STYLEABLE_40.
   */
  public static final int STYLEABLE_65_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_16 = 16;
  public static final int STYLEABLE_69_INDEX_70 = 70;
  public static final int STYLEABLE_04_INDEX_8 = 8;
  public static final int STYLEABLE_08_INDEX_11 = 11;
  public static final int STYLEABLE_10_INDEX_37 = 37;
  public static final int STYLEABLE_32_INDEX_4 = 4;
  /**
   * STYLEABLE_39 slot 0 holds 2130969003.
   */
  public static final int STYLEABLE_39_INDEX_0 = 0;
  public static final int STYLEABLE_56_INDEX_10 = 10;
  public static final int STYLEABLE_61_INDEX_5 = 5;
  public static final int STYLEABLE_69_INDEX_17 = 17;
  public static final int STYLEABLE_69_INDEX_71 = 71;
  public static final int STYLEABLE_04_INDEX_9 = 9;
  public static final int STYLEABLE_08_INDEX_12 = 12;
  public static final int STYLEABLE_10_INDEX_39 = 39;
  /**
   * STYLEABLE_23 slot 0 holds 2130969233.
   */
  public static final int STYLEABLE_23_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_5 = 5;
  public static final int STYLEABLE_39_INDEX_1 = 1;
  public static final int STYLEABLE_56_INDEX_11 = 11;
  public static final int STYLEABLE_61_INDEX_6 = 6;
  /**
   * STYLEABLE_66 slot 0 holds 16842754.
   */
  public static final int STYLEABLE_66_INDEX_0 = 0;
  public static final int STYLEABLE_69_INDEX_18 = 18;
  public static final int STYLEABLE_69_INDEX_72 = 72;
  /**
   * Every array below is strictly ascending, with no repeats inside any one array. Every index
   * constant above is less than its array's length. If a value is inserted in sorted position,
   * each later slot moves up by one, so every INDEX constant at or after that point must be raised
   * to match. Appending to the end disturbs no existing constant. These fields are final
   * references, so all readers share the same array instance.
   */
  public static final int[] STYLEABLE_01 = {16842964, 16843919, 16844096, 2130969046, 2130969075, 2130969398, 2130969399, 2130969400, 2130969835};
  /**
   * STYLEABLE_02 has four entries and no index constants.
   */
  public static final int[] STYLEABLE_02 = {2130969826, 2130969827, 2130969831, 2130969832};
  public static final int[] STYLEABLE_03 = {2130969394, 2130969395, 2130969396};
  /**
   * STYLEABLE_04 has 28 entries. Slots 0 to 18 step mostly by one from 2130968640, then the array
   * jumps to 2130969236 at slot 19.
   */
  public static final int[] STYLEABLE_04 = {2130968640, 2130968652, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130969236, 2130969237, 2130969318, 2130969493, 2130969497, 2130969619, 2130969621, 2130970086, 2130970087};
  /**
   * STYLEABLE_05 has 16 entries and no index constants. The same holds for STYLEABLE_07, 12, 15,
   * 16, 17, 22, 26 to 29, 38, 43, 46, 48 to 51, 53, 54 and 62.
   */
  public static final int[] STYLEABLE_05 = {16843065, 2130969221, 2130969260, 2130969263, 2130969268, 2130969546, 2130969779, 2130969781, 2130970039, 2130970042, 2130970059, 2130970096, 2130970102, 2130970104, 2130970105, 2130970106};
  public static final int[] STYLEABLE_06 = {2130968616, 2130968660, 2130969046, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969225, 2130969503, 2130969611, 2130969633, 2130969635, 2130969636, 2130969731};
  public static final int[] STYLEABLE_07 = {16843072, 2130968907, 2130969281, 2130969755, 2130969766};
  /**
   * STYLEABLE_08 has 25 entries. Its ids 2130969633, 2130969635 and 2130969636 at slots 18 to 20
   * also appear in STYLEABLE_06, STYLEABLE_25 and STYLEABLE_50 at other positions.
   */
  public static final int[] STYLEABLE_08 = {16843039, 16843040, 16843840, 2130968660, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968694, 2130968695, 2130968696, 2130968697, 2130969198, 2130969431, 2130969432, 2130969433, 2130969633, 2130969635, 2130969636, 2130969640, 2130969755, 2130969766, 2130969778};
  public static final int[] STYLEABLE_09 = {2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764};
  /**
   * STYLEABLE_10 has 42 entries, seven small ids followed by 35 larger ones.
   */
  public static final int[] STYLEABLE_10 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968774, 2130968775, 2130968779, 2130968780, 2130968783, 2130968784, 2130968785, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968798, 2130968799, 2130968800, 2130968802, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130969063, 2130969222, 2130969240, 2130969245, 2130969733, 2130969755, 2130969766, 2130969784, 2130969957, 2130969972};
  public static final int[] STYLEABLE_11 = {2130968773, 2130968794, 2130968795, 2130968796, 2130969751, 2130969796, 2130969797};
  public static final int[] STYLEABLE_12 = {2130969259, 2130969262, 2130969264, 2130969266, 2130969267};
  public static final int[] STYLEABLE_13 = {2130968814, 2130968817};
  public static final int[] STYLEABLE_14 = {2130968815, 2130969465, 2130969752};
  /**
   * STYLEABLE_15 has 33 entries, and no constant names any of its slots.
   */
  public static final int[] STYLEABLE_15 = {2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968948, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969108, 2130969193, 2130969496, 2130969740, 2130969742, 2130969836, 2130969847, 2130969849, 2130970009, 2130970011, 2130970012, 2130970019, 2130970020, 2130970023, 2130970026};
  public static final int[] STYLEABLE_16 = {2130969332, 2130969333};
  public static final int[] STYLEABLE_17 = {2130968660, 2130969633, 2130969640};
  public static final int[] STYLEABLE_18 = {2130968829, 2130969046, 2130969098, 2130969099, 2130969222, 2130969784, 2130969788};
  public static final int[] STYLEABLE_19 = {2130968685, 2130968686};
  /**
   * STYLEABLE_20 has 37 entries. Slots 6 to 27 are the unbroken run 2130969116 to 2130969137.
   */
  public static final int[] STYLEABLE_20 = {16842766, 2130968660, 2130968661, 2130968701, 2130969046, 2130969063, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969222, 2130969238, 2130969495, 2130969708, 2130969733, 2130969755, 2130969766, 2130969784, 2130970081};
  public static final int[] STYLEABLE_21 = {2130968685};
  public static final int[] STYLEABLE_22 = {2130968660, 2130969429, 2130969431, 2130969432, 2130969433};
  public static final int[] STYLEABLE_23 = {2130969233, 2130969403};
  public static final int[] STYLEABLE_24 = {16843017, 16843264, 2130969195};
  public static final int[] STYLEABLE_25 = {2130969429, 2130969431, 2130969432, 2130969433, 2130969633, 2130969635, 2130969636, 2130969638, 2130969640};
  public static final int[] STYLEABLE_26 = {2130969258, 2130969265, 2130970055, 2130970057, 2130970058};
  public static final int[] STYLEABLE_27 = {2130968915, 2130968916, 2130968931, 2130969263, 2130969267};
  public static final int[] STYLEABLE_28 = {2130968653, 2130968654, 2130968655, 2130968656, 2130968660};
  public static final int[] STYLEABLE_29 = {2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439};
  public static final int[] STYLEABLE_30 = {16843296, 16843916, 2130969037, 2130969791, 2130969792, 2130969793, 2130969794};
  /**
   * STYLEABLE_31 has 24 entries. Seven of them are below 2130968000.
   */
  public static final int[] STYLEABLE_31 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968958, 2130969046, 2130969239, 2130969241, 2130969243, 2130969244, 2130969246, 2130969247, 2130969629, 2130969733, 2130969755, 2130969766, 2130969838, 2130969839, 2130970025};
  public static final int[] STYLEABLE_32 = {16842766, 16843027, 2130968734, 2130969270, 2130969755, 2130969766};
  public static final int[] STYLEABLE_33 = {16842766, 16843027, 2130968772, 2130969270, 2130969751, 2130969755, 2130969766, 2130969797};
  public static final int[] STYLEABLE_34 = {16843277, 2130968660, 2130968986, 2130968987, 2130968988, 2130968989, 2130969617, 2130969718, 2130970127, 2130970128, 2130970129};
  public static final int[] STYLEABLE_35 = {16843191, 16843192, 16843193, 16843194, 2130969278, 2130969292, 2130969293, 2130969300, 2130969301, 2130969306};
  public static final int[] STYLEABLE_36 = {16843237, 2130968749, 2130968774, 2130968776, 2130968777, 2130968778, 2130968779, 2130969733, 2130969755, 2130969766, 2130969828, 2130969838, 2130969839};
  public static final int[] STYLEABLE_37 = {16843015, 2130968726, 2130968728, 2130968730, 2130968731, 2130968737, 2130968765, 2130968781, 2130969064, 2130969071, 2130970083};
  public static final int[] STYLEABLE_38 = {2130969829, 2130969830};
  public static final int[] STYLEABLE_39 = {2130969003, 2130969005, 2130969006, 2130969008, 2130969320};
  public static final int[] STYLEABLE_40 = {2130968737, 2130970083};
  public static final int[] STYLEABLE_41 = {2130969755, 2130969766};
  public static final int[] STYLEABLE_42 = {2130968985, 2130969837};
  public static final int[] STYLEABLE_43 = {2130969982, 2130969983, 2130969984, 2130969985, 2130970044, 2130970045, 2130970046};
  public static final int[] STYLEABLE_44 = {16843958, 16844144, 16844159, 2130969191, 2130969402};
  public static final int[] STYLEABLE_45 = {16842804, 16844159, 2130969402};
  public static final int[] STYLEABLE_46 = {2130968660, 2130968816, 2130969309};
  public static final int[] STYLEABLE_47 = {2130969423, 2130969425, 2130969611, 2130969848, 2130970010};
  public static final int[] STYLEABLE_48 = {16843093, 16843097, 16843173, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969083, 2130969097, 2130969430, 2130969755};
  public static final int[] STYLEABLE_49 = {2130968614, 2130968660, 2130969046, 2130969234, 2130969235, 2130969242, 2130969276, 2130969277, 2130969279, 2130969282, 2130969284, 2130969285, 2130969289, 2130969290, 2130969291, 2130969303, 2130969304, 2130969305, 2130969306, 2130969313, 2130969314, 2130969317, 2130969500, 2130969502};
  public static final int[] STYLEABLE_50 = {2130968828, 2130968940, 2130969075, 2130969082, 2130969084, 2130969085, 2130969214, 2130969215, 2130969287, 2130969299, 2130969504, 2130969633, 2130969638, 2130969640, 2130969743, 2130969755, 2130969766, 2130969845};
  /**
   * STYLEABLE_51 has 38 entries, with no constants naming its slots.
   */
  public static final int[] STYLEABLE_51 = {16842931, 16842964, 16842973, 16843039, 2130968704, 2130969005, 2130969006, 2130969035, 2130969046, 2130969060, 2130969214, 2130969277, 2130969280, 2130969283, 2130969284, 2130969285, 2130969286, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969302, 2130969304, 2130969306, 2130969307, 2130969502, 2130969755, 2130969766, 2130969823, 2130969841, 2130969842, 2130969843, 2130969844, 2130970034};
  public static final int[] STYLEABLE_52 = {2130969465};
  public static final int[] STYLEABLE_53 = {2130969547, 2130970085};
  public static final int[] STYLEABLE_54 = {2130969271};
  public static final int[] STYLEABLE_55 = {2130968693};
  public static final int[] STYLEABLE_56 = {16842804, 16843039, 16843087, 16843088, 2130968660, 2130968991, 2130968993, 2130969046, 2130969194, 2130969223, 2130969398, 2130969399, 2130969611, 2130969838, 2130969839, 2130969954, 2130970008};
  /**
   * STYLEABLE_57 has 29 entries, named at 0, 3, 4, 7 to 11, 16, 17, 24 and 27. Worked case: slot
   * 27 holds 2130970082, and slot 28, the last one, holds 2130970094.
   */
  public static final int[] STYLEABLE_57 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968627, 2130968628, 2130968643, 2130968650, 2130968660, 2130968818, 2130968906, 2130968992, 2130969199, 2130969214, 2130969223, 2130969248, 2130969325, 2130969714, 2130969715, 2130969744, 2130969745, 2130969746, 2130969846, 2130969856, 2130970082, 2130970094};
  public static final int[] STYLEABLE_58 = {2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963};
  public static final int[] STYLEABLE_59 = {2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130969755, 2130969766, 2130969838, 2130969839};
  public static final int[] STYLEABLE_60 = {16843039, 16843040, 16843840, 2130968660, 2130968687, 2130968952, 2130969755, 2130969766};
  /**
   * STYLEABLE_61 has 41 entries: six small ids, then 35 larger ones ending at 2130970058.
   */
  public static final int[] STYLEABLE_61 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968766, 2130969212, 2130969213, 2130969312, 2130969315, 2130969548, 2130969979, 2130969980, 2130969981, 2130969986, 2130969987, 2130969988, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130970000, 2130970001, 2130970002, 2130970003, 2130970039, 2130970040, 2130970041, 2130970043, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970056, 2130970058};
  public static final int[] STYLEABLE_62 = {2130969800, 2130969801, 2130969802};
  public static final int[] STYLEABLE_63 = {16843039, 2130968612, 2130968630, 2130968657, 2130968660, 2130968661, 2130969046, 2130969491, 2130969755, 2130969766};
  public static final int[] STYLEABLE_64 = {2130970116};
  public static final int[] STYLEABLE_65 = {2130970083};
  public static final int[] STYLEABLE_66 = {16842754, 16842994, 16843087};
  /**
   * STYLEABLE_67 has 27 entries, all in the band 2130969861 to 2130969889.
   */
  public static final int[] STYLEABLE_67 = {2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969884, 2130969885, 2130969887, 2130969888, 2130969889};
  public static final int[] STYLEABLE_68 = {2130969962};
  /**
   * STYLEABLE_69 has 75 entries, so its valid slots run 0 to 74, matching its highest constant,
   * STYLEABLE_69_INDEX_74.
   */
  public static final int[] STYLEABLE_69 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968972, 2130968973, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969081, 2130969217, 2130969218, 2130969219, 2130969220, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969657, 2130969658, 2130969659, 2130969704, 2130969705, 2130969706, 2130969755, 2130969766, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969853, 2130969854, 2130969855};
  public static final int[] STYLEABLE_70 = {16842804, 2130969061, 2130969062};
  /**
   * STYLEABLE_71 has nine entries. Slot 7 holds 2130968660, which is also slot 3 of STYLEABLE_08
   * and slot 11 of STYLEABLE_57.
   */
  public static final int[] STYLEABLE_71 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660, 2130969783};
}
