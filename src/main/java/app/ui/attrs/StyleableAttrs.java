package app.ui.attrs;

//xml的自定义属性
public abstract class StyleableAttrs {

    /**
     * The final modifier fixes only the array reference, as on every array in this class. The
     * elements can still be written, and every reader shares the same array, so changing an
     * element in place changes it for all users. This array has 29 entries, indices 0 to 28.
     * Adding an id between 2130968659 and 2130968934 would move 2130968934 from index 3 to index
     * 4, and anything reading it by position would have to move too.
     */
    public static final int[] attrSet1 = new int[] {
        2130968651,//app
        2130968658,//app
        2130968659,//app
        2130968934,//app
        2130968935,//app
        2130968936,//app
        2130968937,//app
        2130968938,//app
        2130968939,//app
        2130968981,//app
        2130969001,//app
        2130969002,//app
        2130969046,//app
        2130969216,//app
        2130969224,//app
        2130969231,//app
        2130969232,//app
        2130969239,//app
        2130969261,//app
        2130969288,//app
        2130969422,//app
        2130969612,//app
        2130969702,//app
        2130969709,//app
        2130969710,//app
        2130969847,//app
        2130969852,//app
        2130970009,//app
        2130970024//app
    };

    /**
     * A single id at index 0. The same value also opens attrSet47, attrSet79 and attrSet119, at
     * index 0 in each.
     */
    public static final int[] attrSet2 = new int[] {
        16842931
    };

    /**
     * A single id at index 0. The same value is also index 0 of attrSet28 and appears in
     * attrSet40, attrSet41 and others at higher positions.
     */
    public static final int[] attrSet3 = new int[] {
        16843071
    };

    /**
     * Holds no ids, so its length is 0 and no index is valid. Reading index 0 of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSet4 = new int[] {

    };

    /**
     * Five of its six ids also appear in attrSet1, but at other positions. For example, 2130969216
     * is at index 3 here and at index 13 in attrSet1, so an index from one array must never be
     * used on the other. Its id at index 2, 2130968825, is not in attrSet1.
     */
    public static final int[] attrSet5 = new int[] {
        2130968651,//app
        2130968658,//app
        2130968825,//app
        2130969216,//app
        2130969852,//app
        2130970024//app
    };

    public static final int[] attrSet6 = new int[] {
        2130969074,//app
        2130969269//app
    };

    /**
     * One unmarked id at index 0, followed by seven //app ids at indices 1 to 7.
     */
    public static final int[] attrSet7 = new int[] {
        16842994,
        2130968729,//app
        2130968732,//app
        2130969409,//app
        2130969410,//app
        2130969608,//app
        2130969787,//app
        2130969795//app
    };

    /**
     * Holds the same six ids in the same order as attrSet143. They are two separate array objects,
     * so writing an element of one leaves the other unchanged. While both stay as they are, any
     * index reads the same id from either.
     */
    public static final int[] attrSet8 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * 16843161 is at index 1 here. It is at index 0 in attrSet10 and is the only entry of
     * attrSet144.
     */
    public static final int[] attrSet9 = new int[] {
        16842960,
        16843161
    };

    /**
     * 16843161 opens this array at index 0, and three higher unmarked ids follow it at indices 1
     * to 3.
     */
    public static final int[] attrSet10 = new int[] {
        16843161,
        16843849,
        16843850,
        16843851
    };

    /**
     * Three unmarked ids take indices 0 to 2, so the first //app id, 2130969046, is at index 3.
     */
    public static final int[] attrSet11 = new int[] {
        16842964,
        16843919,
        16844096,
        2130969046,//app
        2130969075,//app
        2130969398,//app
        2130969399,//app
        2130969400,//app
        2130969835//app
    };

    public static final int[] attrSet12 = new int[] {
        2130969826,//app
        2130969827,//app
        2130969831,//app
        2130969832//app
    };

    public static final int[] attrSet13 = new int[] {
        2130969394,//app
        2130969395,//app
        2130969396//app
    };

    /**
     * Empty like attrSet4: length 0, with no valid index.
     */
    public static final int[] attrSet14 = new int[] {

    };

    public static final int[] attrSet15 = new int[] {
        16843033,
        2130969813,//app
        2130970006,//app
        2130970007//app
    };

    public static final int[] attrSet16 = new int[] {
        16843074,
        2130969997,//app
        2130969998,//app
        2130969999//app
    };

    public static final int[] attrSet17 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };

    /**
     * 16842804 is at index 0. The same id also opens attrSet17, attrSet31, attrSet102, attrSet132,
     * attrSet133, attrSet155 and attrSet159.
     */
    public static final int[] attrSet18 = new int[] {
        16842804,
        2130968644,//app
        2130968645,//app
        2130968646,//app
        2130968647,//app
        2130968648,//app
        2130969017,//app
        2130969018,//app
        2130969021,//app
        2130969024,//app
        2130969027,//app
        2130969028,//app
        2130969030,//app
        2130969032,//app
        2130969050,//app
        2130969143,//app
        2130969182,//app
        2130969191,//app
        2130969319,//app
        2130969402,//app
        2130969894,//app
        2130969967//app
    };

    /**
     * The two unmarked ids take indices 0 and 1, and the //app ids follow from index 2. With 127
     * entries, the last id, 2130970126, is at index 126.
     */
    public static final int[] attrSet19 = new int[] {
        16842839,
        16842926,
        2130968578,//app
        2130968579,//app
        2130968580,//app
        2130968581,//app
        2130968582,//app
        2130968583,//app
        2130968584,//app
        2130968585,//app
        2130968586,//app
        2130968587,//app
        2130968588,//app
        2130968589,//app
        2130968590,//app
        2130968592,//app
        2130968593,//app
        2130968594,//app
        2130968595,//app
        2130968596,//app
        2130968597,//app
        2130968598,//app
        2130968599,//app
        2130968600,//app
        2130968601,//app
        2130968602,//app
        2130968603,//app
        2130968604,//app
        2130968605,//app
        2130968606,//app
        2130968607,//app
        2130968608,//app
        2130968609,//app
        2130968610,//app
        2130968615,//app
        2130968617,//app
        2130968618,//app
        2130968619,//app
        2130968620,//app
        2130968642,//app
        2130968702,//app
        2130968721,//app
        2130968722,//app
        2130968723,//app
        2130968724,//app
        2130968725,//app
        2130968735,//app
        2130968736,//app
        2130968771,//app
        2130968782,//app
        2130968842,//app
        2130968843,//app
        2130968844,//app
        2130968848,//app
        2130968849,//app
        2130968850,//app
        2130968851,//app
        2130968877,//app
        2130968879,//app
        2130968901,//app
        2130968950,//app
        2130968998,//app
        2130968999,//app
        2130969000,//app
        2130969004,//app
        2130969009,//app
        2130969038,//app
        2130969039,//app
        2130969043,//app
        2130969044,//app
        2130969045,//app
        2130969231,//app
        2130969253,//app
        2130969405,//app
        2130969406,//app
        2130969407,//app
        2130969408,//app
        2130969411,//app
        2130969412,//app
        2130969413,//app
        2130969414,//app
        2130969415,//app
        2130969416,//app
        2130969417,//app
        2130969418,//app
        2130969419,//app
        2130969641,//app
        2130969642,//app
        2130969643,//app
        2130969701,//app
        2130969703,//app
        2130969717,//app
        2130969719,//app
        2130969720,//app
        2130969721,//app
        2130969747,//app
        2130969748,//app
        2130969749,//app
        2130969750,//app
        2130969805,//app
        2130969806,//app
        2130969859,//app
        2130969930,//app
        2130969932,//app
        2130969933,//app
        2130969934,//app
        2130969936,//app
        2130969937,//app
        2130969938,//app
        2130969939,//app
        2130969955,//app
        2130969956,//app
        2130970027,//app
        2130970028,//app
        2130970030,//app
        2130970031,//app
        2130970088,//app
        2130970117,//app
        2130970118,//app
        2130970119,//app
        2130970120,//app
        2130970121,//app
        2130970122,//app
        2130970123,//app
        2130970124,//app
        2130970125,//app
        2130970126//app
    };

    public static final int[] attrSet20 = new int[] {
        2130968632,//app
        2130968633,//app
        2130968634//app
    };

    public static final int[] attrSet21 = new int[] {
        2130968640,//app
        2130968652,//app
        2130968663,//app
        2130968664,//app
        2130968665,//app
        2130968666,//app
        2130968667,//app
        2130968668,//app
        2130968670,//app
        2130968671,//app
        2130968672,//app
        2130968673,//app
        2130968674,//app
        2130968675,//app
        2130968676,//app
        2130968677,//app
        2130968678,//app
        2130968679,//app
        2130968680,//app
        2130969236,//app
        2130969237,//app
        2130969318,//app
        2130969493,//app
        2130969497,//app
        2130969619,//app
        2130969621,//app
        2130970086,//app
        2130970087//app
    };

    public static final int[] attrSet22 = new int[] {
        16843065,
        2130969221,//app
        2130969260,//app
        2130969263,//app
        2130969268,//app
        2130969546,//app
        2130969779,//app
        2130969781,//app
        2130970039,//app
        2130970042,//app
        2130970059,//app
        2130970096,//app
        2130970102,//app
        2130970104,//app
        2130970105,//app
        2130970106//app
    };

    public static final int[] attrSet23 = new int[] {
        2130968616,//app
        2130968660,//app
        2130969046,//app
        2130969109,//app
        2130969110,//app
        2130969111,//app
        2130969112,//app
        2130969113,//app
        2130969114,//app
        2130969115,//app
        2130969225,//app
        2130969503,//app
        2130969611,//app
        2130969633,//app
        2130969635,//app
        2130969636,//app
        2130969731//app
    };

    public static final int[] attrSet24 = new int[] {
        16843072,
        2130968907,//app
        2130969281,//app
        2130969755,//app
        2130969766//app
    };

    public static final int[] attrSet25 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968660,//app
        2130968687,//app
        2130968688,//app
        2130968689,//app
        2130968690,//app
        2130968691,//app
        2130968692,//app
        2130968694,//app
        2130968695,//app
        2130968696,//app
        2130968697,//app
        2130969198,//app
        2130969431,//app
        2130969432,//app
        2130969433,//app
        2130969633,//app
        2130969635,//app
        2130969636,//app
        2130969640,//app
        2130969755,//app
        2130969766,//app
        2130969778//app
    };

    public static final int[] attrSet26 = new int[] {
        2130968621//app
    };

    public static final int[] attrSet27 = new int[] {
        2130969716,//app
        2130969777//app
    };

    public static final int[] attrSet28 = new int[] {
        16843071,
        16843072,
        2130968746,//app
        2130968747,//app
        2130968748,//app
        2130968750,//app
        2130968751,//app
        2130968752,//app
        2130968941,//app
        2130968942,//app
        2130968944,//app
        2130968945,//app
        2130968947//app
    };

    /**
     * The eleven ids run from 2130968754 to 2130968764 without a gap, so index equals id minus
     * 2130968754. For example, 2130968760 is at index 6.
     */
    public static final int[] attrSet29 = new int[] {
        2130968754,//app
        2130968755,//app
        2130968756,//app
        2130968757,//app
        2130968758,//app
        2130968759,//app
        2130968760,//app
        2130968761,//app
        2130968762,//app
        2130968763,//app
        2130968764//app
    };

    public static final int[] attrSet30 = new int[] {
        16843016,
        2130968768,//app
        2130968769,//app
        2130968770//app
    };

    public static final int[] attrSet31 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968774,//app
        2130968775,//app
        2130968779,//app
        2130968780,//app
        2130968783,//app
        2130968784,//app
        2130968785,//app
        2130968787,//app
        2130968788,//app
        2130968789,//app
        2130968790,//app
        2130968791,//app
        2130968792,//app
        2130968793,//app
        2130968798,//app
        2130968799,//app
        2130968800,//app
        2130968802,//app
        2130968818,//app
        2130968819,//app
        2130968820,//app
        2130968821,//app
        2130968822,//app
        2130968823,//app
        2130968824,//app
        2130969063,//app
        2130969222,//app
        2130969240,//app
        2130969245,//app
        2130969733,//app
        2130969755,//app
        2130969766,//app
        2130969784,//app
        2130969957,//app
        2130969972//app
    };

    public static final int[] attrSet32 = new int[] {
        2130968773,//app
        2130968794,//app
        2130968795,//app
        2130968796,//app
        2130969751,//app
        2130969796,//app
        2130969797//app
    };

    public static final int[] attrSet33 = new int[] {
        2130969259,//app
        2130969262,//app
        2130969264,//app
        2130969266,//app
        2130969267//app
    };

    public static final int[] attrSet34 = new int[] {
        2130968814,//app
        2130968817//app
    };

    public static final int[] attrSet35 = new int[] {
        2130968815,//app
        2130969465,//app
        2130969752//app
    };

    public static final int[] attrSet36 = new int[] {
        2130968830,//app
        2130968831,//app
        2130968832,//app
        2130968833,//app
        2130968834,//app
        2130968835,//app
        2130968948,//app
        2130969086,//app
        2130969087,//app
        2130969088,//app
        2130969089,//app
        2130969090,//app
        2130969091,//app
        2130969092,//app
        2130969093,//app
        2130969094,//app
        2130969095,//app
        2130969096,//app
        2130969108,//app
        2130969193,//app
        2130969496,//app
        2130969740,//app
        2130969742,//app
        2130969836,//app
        2130969847,//app
        2130969849,//app
        2130970009,//app
        2130970011,//app
        2130970012,//app
        2130970019,//app
        2130970020,//app
        2130970023,//app
        2130970026//app
    };

    public static final int[] attrSet37 = new int[] {
        2130969332,//app
        2130969333//app
    };

    public static final int[] attrSet38 = new int[] {
        16843173,
        16843551,
        16844359,
        2130968622,//app
        2130969311//app
    };

    public static final int[] attrSet39 = new int[] {
        16843015,
        2130968726,//app
        2130968737,//app
        2130968738//app
    };

    /**
     * Opens with 27 unmarked ids at indices 0 to 26, and the //app ids start at index 27. With 124
     * entries, the last index is 123.
     */
    public static final int[] attrSet40 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968626,//app
        2130968629,//app
        2130968682,//app
        2130968683,//app
        2130968684,//app
        2130968767,//app
        2130968912,//app
        2130968913,//app
        2130969015,//app
        2130969162,//app
        2130969163,//app
        2130969164,//app
        2130969165,//app
        2130969166,//app
        2130969167,//app
        2130969168,//app
        2130969169,//app
        2130969170,//app
        2130969171,//app
        2130969172,//app
        2130969173,//app
        2130969174,//app
        2130969176,//app
        2130969177,//app
        2130969178,//app
        2130969179,//app
        2130969180,//app
        2130969211,//app
        2130969334,//app
        2130969335,//app
        2130969336,//app
        2130969337,//app
        2130969338,//app
        2130969339,//app
        2130969340,//app
        2130969341,//app
        2130969342,//app
        2130969343,//app
        2130969344,//app
        2130969345,//app
        2130969346,//app
        2130969347,//app
        2130969348,//app
        2130969349,//app
        2130969350,//app
        2130969351,//app
        2130969352,//app
        2130969353,//app
        2130969354,//app
        2130969355,//app
        2130969356,//app
        2130969357,//app
        2130969358,//app
        2130969359,//app
        2130969360,//app
        2130969361,//app
        2130969362,//app
        2130969363,//app
        2130969364,//app
        2130969365,//app
        2130969366,//app
        2130969367,//app
        2130969368,//app
        2130969369,//app
        2130969370,//app
        2130969371,//app
        2130969372,//app
        2130969373,//app
        2130969374,//app
        2130969375,//app
        2130969376,//app
        2130969377,//app
        2130969378,//app
        2130969379,//app
        2130969381,//app
        2130969382,//app
        2130969383,//app
        2130969384,//app
        2130969385,//app
        2130969386,//app
        2130969387,//app
        2130969388,//app
        2130969389,//app
        2130969392,//app
        2130969397,//app
        2130969596,//app
        2130969603,//app
        2130969649,//app
        2130969656,//app
        2130969699,//app
        2130969711,//app
        2130969712,//app
        2130969713,//app
        2130970062,//app
        2130970064,//app
        2130970066,//app
        2130970093//app
    };

    /**
     * Its unmarked ids differ from attrSet40's, starting at index 1 (16842965 here, 16842960
     * there). So apart from index 0, positions do not match between the two.
     */
    public static final int[] attrSet41 = new int[] {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968682,//app
        2130968683,//app
        2130968684,//app
        2130968767,//app
        2130968806,//app
        2130968807,//app
        2130968808,//app
        2130968809,//app
        2130968810,//app
        2130968909,//app
        2130968912,//app
        2130968913,//app
        2130969162,//app
        2130969163,//app
        2130969164,//app
        2130969165,//app
        2130969166,//app
        2130969167,//app
        2130969168,//app
        2130969169,//app
        2130969170,//app
        2130969171,//app
        2130969172,//app
        2130969173,//app
        2130969174,//app
        2130969176,//app
        2130969177,//app
        2130969178,//app
        2130969179,//app
        2130969180,//app
        2130969211,//app
        2130969326,//app
        2130969334,//app
        2130969335,//app
        2130969336,//app
        2130969337,//app
        2130969338,//app
        2130969339,//app
        2130969340,//app
        2130969341,//app
        2130969342,//app
        2130969343,//app
        2130969344,//app
        2130969345,//app
        2130969346,//app
        2130969347,//app
        2130969348,//app
        2130969349,//app
        2130969350,//app
        2130969351,//app
        2130969352,//app
        2130969353,//app
        2130969354,//app
        2130969355,//app
        2130969356,//app
        2130969357,//app
        2130969358,//app
        2130969359,//app
        2130969360,//app
        2130969361,//app
        2130969362,//app
        2130969363,//app
        2130969364,//app
        2130969365,//app
        2130969366,//app
        2130969367,//app
        2130969368,//app
        2130969369,//app
        2130969370,//app
        2130969371,//app
        2130969372,//app
        2130969373,//app
        2130969374,//app
        2130969375,//app
        2130969376,//app
        2130969377,//app
        2130969378,//app
        2130969379,//app
        2130969381,//app
        2130969382,//app
        2130969383,//app
        2130969384,//app
        2130969385,//app
        2130969386,//app
        2130969387,//app
        2130969388,//app
        2130969389,//app
        2130969392,//app
        2130969393,//app
        2130969397//app
    };

    public static final int[] attrSet42 = new int[] {
        2130969722,//app
        2130969723,//app
        2130969724,//app
        2130969725//app
    };

    public static final int[] attrSet43 = new int[] {
        2130968932,//app
        2130969660//app
    };

    /**
     * Close to attrSet40 but not the same list, so indices cannot be carried over from one to the
     * other. Both have the same 27 unmarked ids at indices 0 to 26. This array lacks 2130968913,
     * though, so 2130969015 is at index 34 here and at index 35 in attrSet40. Further down,
     * attrSet40 also has ids this array lacks, such as 2130969337, so the two drift further apart.
     */
    public static final int[] attrSet44 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968626,//app
        2130968629,//app
        2130968682,//app
        2130968683,//app
        2130968684,//app
        2130968767,//app
        2130968912,//app
        2130969015,//app
        2130969162,//app
        2130969163,//app
        2130969164,//app
        2130969165,//app
        2130969166,//app
        2130969167,//app
        2130969168,//app
        2130969169,//app
        2130969170,//app
        2130969171,//app
        2130969172,//app
        2130969173,//app
        2130969174,//app
        2130969176,//app
        2130969177,//app
        2130969178,//app
        2130969179,//app
        2130969180,//app
        2130969211,//app
        2130969334,//app
        2130969335,//app
        2130969336,//app
        2130969340,//app
        2130969344,//app
        2130969345,//app
        2130969346,//app
        2130969349,//app
        2130969350,//app
        2130969351,//app
        2130969352,//app
        2130969353,//app
        2130969354,//app
        2130969355,//app
        2130969356,//app
        2130969357,//app
        2130969358,//app
        2130969359,//app
        2130969360,//app
        2130969363,//app
        2130969368,//app
        2130969369,//app
        2130969372,//app
        2130969373,//app
        2130969374,//app
        2130969375,//app
        2130969376,//app
        2130969377,//app
        2130969378,//app
        2130969379,//app
        2130969381,//app
        2130969382,//app
        2130969383,//app
        2130969384,//app
        2130969385,//app
        2130969386,//app
        2130969387,//app
        2130969388,//app
        2130969389,//app
        2130969392,//app
        2130969397,//app
        2130969596,//app
        2130969603,//app
        2130969604,//app
        2130969649,//app
        2130969656,//app
        2130969699,//app
        2130969711,//app
        2130969712,//app
        2130969713,//app
        2130970062,//app
        2130970064,//app
        2130970066,//app
        2130970093//app
    };

    /**
     * Follows the same pattern as attrSet40, but 16843189 and 16843190 sit among the unmarked ids.
     * That makes 29 unmarked entries, so the first //app id, 2130968626, is at index 29 rather
     * than 27.
     */
    public static final int[] attrSet45 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968626,//app
        2130968629,//app
        2130968682,//app
        2130968683,//app
        2130968684,//app
        2130968767,//app
        2130968908,//app
        2130968912,//app
        2130968913,//app
        2130968997,//app
        2130969015,//app
        2130969162,//app
        2130969163,//app
        2130969164,//app
        2130969165,//app
        2130969166,//app
        2130969167,//app
        2130969168,//app
        2130969169,//app
        2130969170,//app
        2130969171,//app
        2130969172,//app
        2130969173,//app
        2130969174,//app
        2130969176,//app
        2130969177,//app
        2130969178,//app
        2130969179,//app
        2130969180,//app
        2130969211,//app
        2130969334,//app
        2130969335,//app
        2130969336,//app
        2130969337,//app
        2130969338,//app
        2130969339,//app
        2130969340,//app
        2130969341,//app
        2130969342,//app
        2130969343,//app
        2130969344,//app
        2130969345,//app
        2130969346,//app
        2130969347,//app
        2130969348,//app
        2130969349,//app
        2130969350,//app
        2130969351,//app
        2130969353,//app
        2130969354,//app
        2130969355,//app
        2130969356,//app
        2130969357,//app
        2130969358,//app
        2130969359,//app
        2130969360,//app
        2130969361,//app
        2130969362,//app
        2130969363,//app
        2130969364,//app
        2130969365,//app
        2130969366,//app
        2130969367,//app
        2130969368,//app
        2130969369,//app
        2130969370,//app
        2130969371,//app
        2130969372,//app
        2130969373,//app
        2130969374,//app
        2130969376,//app
        2130969377,//app
        2130969378,//app
        2130969379,//app
        2130969381,//app
        2130969382,//app
        2130969383,//app
        2130969384,//app
        2130969385,//app
        2130969386,//app
        2130969387,//app
        2130969388,//app
        2130969389,//app
        2130969392,//app
        2130969397,//app
        2130969596,//app
        2130969603,//app
        2130969649,//app
        2130969656,//app
        2130969699,//app
        2130969713,//app
        2130969824,//app
        2130970064,//app
        2130970066//app
    };

    /**
     * Two //app ids at indices 0 and 1, with no unmarked id before them.
     */
    public static final int[] attrSet46 = new int[] {
        2130969310,//app
        2130969834//app
    };

    public static final int[] attrSet47 = new int[] {
        16842931,
        2130969329,//app
        2130969330,//app
        2130969331,//app
        2130969380,//app
        2130969390,//app
        2130969391//app
    };

    public static final int[] attrSet48 = new int[] {
        2130968639,//app
        2130968975,//app
        2130968976,//app
        2130968977,//app
        2130968978,//app
        2130968979,//app
        2130968980,//app
        2130968982,//app
        2130968983,//app
        2130968984,//app
        2130969544//app
    };

    public static final int[] attrSet49 = new int[] {
        2130968660,//app
        2130969633,//app
        2130969640//app
    };

    public static final int[] attrSet50 = new int[] {
        2130968637,//app
        2130968638,//app
        2130968681,//app
        2130968841,//app
        2130969025,//app
        2130969197,//app
        2130969804,//app
        2130969978//app
    };

    /**
     * A single id at index 0. The same value appears in many other arrays, such as attrSet1,
     * attrSet11 and attrSet23, at a different index in each.
     */
    public static final int[] attrSet51 = new int[] {
        2130969046//app
    };

    public static final int[] attrSet52 = new int[] {
        2130968829,//app
        2130969046,//app
        2130969098,//app
        2130969099,//app
        2130969222,//app
        2130969784,//app
        2130969788//app
    };

    public static final int[] attrSet53 = new int[] {
        2130968685,//app
        2130968686//app
    };

    public static final int[] attrSet54 = new int[] {
        16842766,
        2130968660,//app
        2130968661,//app
        2130968701,//app
        2130969046,//app
        2130969063,//app
        2130969116,//app
        2130969117,//app
        2130969118,//app
        2130969119,//app
        2130969120,//app
        2130969121,//app
        2130969122,//app
        2130969123,//app
        2130969124,//app
        2130969125,//app
        2130969126,//app
        2130969127,//app
        2130969128,//app
        2130969129,//app
        2130969130,//app
        2130969131,//app
        2130969132,//app
        2130969133,//app
        2130969134,//app
        2130969135,//app
        2130969136,//app
        2130969137,//app
        2130969222,//app
        2130969238,//app
        2130969495,//app
        2130969708,//app
        2130969733,//app
        2130969755,//app
        2130969766,//app
        2130969784,//app
        2130970081//app
    };

    /**
     * A single id at index 0. The same value is also index 0 of attrSet53.
     */
    public static final int[] attrSet55 = new int[] {
        2130968685//app
    };

    /**
     * The 39 ids here run from 2130969505 to 2130969543 without a gap, so an id's index is its
     * value minus 2130969505. For example, 2130969520 is at index 15. That shortcut holds only
     * while the run stays unbroken.
     */
    public static final int[] attrSet56 = new int[] {
        2130969505,//app
        2130969506,//app
        2130969507,//app
        2130969508,//app
        2130969509,//app
        2130969510,//app
        2130969511,//app
        2130969512,//app
        2130969513,//app
        2130969514,//app
        2130969515,//app
        2130969516,//app
        2130969517,//app
        2130969518,//app
        2130969519,//app
        2130969520,//app
        2130969521,//app
        2130969522,//app
        2130969523,//app
        2130969524,//app
        2130969525,//app
        2130969526,//app
        2130969527,//app
        2130969528,//app
        2130969529,//app
        2130969530,//app
        2130969531,//app
        2130969532,//app
        2130969533,//app
        2130969534,//app
        2130969535,//app
        2130969536,//app
        2130969537,//app
        2130969538,//app
        2130969539,//app
        2130969540,//app
        2130969541,//app
        2130969542,//app
        2130969543//app
    };

    public static final int[] attrSet57 = new int[] {
        2130968660,//app
        2130969429,//app
        2130969431,//app
        2130969432,//app
        2130969433//app
    };

    public static final int[] attrSet58 = new int[] {
        2130969233,//app
        2130969403//app
    };

    /**
     * Seven ids from 2130969183 to 2130969189 without a gap: index equals id minus 2130969183.
     */
    public static final int[] attrSet59 = new int[] {
        2130969183,//app
        2130969184,//app
        2130969185,//app
        2130969186,//app
        2130969187,//app
        2130969188,//app
        2130969189//app
    };

    public static final int[] attrSet60 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969181,//app
        2130969190,//app
        2130969191,//app
        2130969192,//app
        2130970071//app
    };

    public static final int[] attrSet61 = new int[] {
        16843017,
        16843264,
        2130969195//app
    };

    /**
     * The same as attrSet63 plus 16842960 at index 1. So 16842961 is at index 2 here but at index
     * 1 in attrSet63.
     */
    public static final int[] attrSet62 = new int[] {
        16842755,
        16842960,
        16842961
    };

    /**
     * Lacks the 16842960 that attrSet62 has, so its second id is at index 1 rather than 2.
     */
    public static final int[] attrSet63 = new int[] {
        16842755,
        16842961
    };

    public static final int[] attrSet64 = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    /**
     * 16843173 is at index 0 here. The same id appears in attrSet38 and attrSet116, also at index
     * 0 in each.
     */
    public static final int[] attrSet65 = new int[] {
        16843173,
        16844052
    };

    /**
     * Eleven ids from 2130969200 to 2130969210 without a gap. For example, 2130969205 is at index
     * 5.
     */
    public static final int[] attrSet66 = new int[] {
        2130969200,//app
        2130969201,//app
        2130969202,//app
        2130969203,//app
        2130969204,//app
        2130969205,//app
        2130969206,//app
        2130969207,//app
        2130969208,//app
        2130969209,//app
        2130969210//app
    };

    public static final int[] attrSet67 = new int[] {
        2130968624,//app
        2130968698,//app
        2130968720,//app
        2130968949,//app
        2130968970,//app
        2130969254,//app
        2130969255,//app
        2130969256,//app
        2130969257,//app
        2130969631,//app
        2130969735,//app
        2130969736,//app
        2130969737,//app
        2130970095//app
    };

    public static final int[] attrSet68 = new int[] {
        2130969429,//app
        2130969431,//app
        2130969432,//app
        2130969433,//app
        2130969633,//app
        2130969635,//app
        2130969636,//app
        2130969638,//app
        2130969640//app
    };

    /**
     * Twelve unmarked ids take indices 0 to 11, so the first //app id, 2130968974, is at index 12.
     */
    public static final int[] attrSet69 = new int[] {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968974,//app
        2130969196,//app
        2130969596,//app
        2130969604,//app
        2130970062,//app
        2130970064,//app
        2130970066//app
    };

    /**
     * Shares its first 16 entries, indices 0 to 15, with attrSet75, and the two differ only after
     * that. Here 2130970098 is at index 16, while in attrSet75 it is at index 17 because
     * 2130970097 comes before it.
     */
    public static final int[] attrSet70 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968974,//app
        2130969196,//app
        2130969596,//app
        2130969604,//app
        2130970064,//app
        2130970066,//app
        2130970098,//app
        2130970099,//app
        2130970100,//app
        2130970101,//app
        2130970103//app
    };

    /**
     * Empty, as are attrSet72 and attrSet73 below: length 0 and no valid index. All three are
     * separate zero-length arrays.
     */
    public static final int[] attrSet71 = new int[] {

    };

    /**
     * Empty: length 0.
     */
    public static final int[] attrSet72 = new int[] {

    };

    /**
     * Empty: length 0.
     */
    public static final int[] attrSet73 = new int[] {

    };

    public static final int[] attrSet74 = new int[] {
        2130968974,//app
        2130969015,//app
        2130969196,//app
        2130969308,//app
        2130969604,//app
        2130969649,//app
        2130969651,//app
        2130969652,//app
        2130969653,//app
        2130969654,//app
        2130969798,//app
        2130970064//app
    };

    /**
     * Differs from attrSet70 only after index 15. This array has 2130970097 but not 2130970103, so
     * each id it shares with attrSet70's tail sits one index later here.
     */
    public static final int[] attrSet75 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968974,//app
        2130969196,//app
        2130969596,//app
        2130969604,//app
        2130970064,//app
        2130970066,//app
        2130970097,//app
        2130970098,//app
        2130970099,//app
        2130970100,//app
        2130970101//app
    };

    public static final int[] attrSet76 = new int[] {
        2130969196,//app
        2130969604,//app
        2130969605,//app
        2130969606,//app
        2130969622,//app
        2130969624,//app
        2130969625,//app
        2130970068,//app
        2130970069,//app
        2130970070,//app
        2130970090,//app
        2130970091,//app
        2130970092//app
    };

    /**
     * Nine unmarked ids take indices 0 to 8, so the first //app id, 2130968682, is at index 9. In
     * attrSet40 the same id is at index 29.
     */
    public static final int[] attrSet77 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968682,//app
        2130968683,//app
        2130968684,//app
        2130968767,//app
        2130968912,//app
        2130968913,//app
        2130969211,//app
        2130969334,//app
        2130969335,//app
        2130969336,//app
        2130969337,//app
        2130969338,//app
        2130969339,//app
        2130969340,//app
        2130969341,//app
        2130969342,//app
        2130969343,//app
        2130969344,//app
        2130969345,//app
        2130969346,//app
        2130969347,//app
        2130969348,//app
        2130969349,//app
        2130969350,//app
        2130969351,//app
        2130969352,//app
        2130969353,//app
        2130969354,//app
        2130969355,//app
        2130969356,//app
        2130969357,//app
        2130969358,//app
        2130969359,//app
        2130969360,//app
        2130969361,//app
        2130969362,//app
        2130969363,//app
        2130969364,//app
        2130969365,//app
        2130969366,//app
        2130969367,//app
        2130969369,//app
        2130969370,//app
        2130969371,//app
        2130969372,//app
        2130969373,//app
        2130969374,//app
        2130969375,//app
        2130969376,//app
        2130969377,//app
        2130969378,//app
        2130969379,//app
        2130969381,//app
        2130969382,//app
        2130969383,//app
        2130969384,//app
        2130969385,//app
        2130969386,//app
        2130969387,//app
        2130969388,//app
        2130969389,//app
        2130969392,//app
        2130969397,//app
        2130969494,//app
        2130969499,//app
        2130969545,//app
        2130969549//app
    };

    /**
     * Five unmarked ids take indices 0 to 4, so 2130969002 is at index 5.
     */
    public static final int[] attrSet78 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969002,//app
        2130969007,//app
        2130969501,//app
        2130969782//app
    };

    /**
     * Only unmarked ids: four entries, indices 0 to 3.
     */
    public static final int[] attrSet79 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137
    };

    public static final int[] attrSet80 = new int[] {
        2130969258,//app
        2130969265,//app
        2130970055,//app
        2130970057,//app
        2130970058//app
    };

    public static final int[] attrSet81 = new int[] {
        16843436,
        16843437
    };

    public static final int[] attrSet82 = new int[] {
        2130968803,//app
        2130969251,//app
        2130969252//app
    };

    public static final int[] attrSet83 = new int[] {
        2130968915,//app
        2130968916,//app
        2130968931,//app
        2130969263,//app
        2130969267//app
    };

    public static final int[] attrSet84 = new int[] {
        2130968625,//app
        2130968652,//app
        2130968739,//app
        2130968740,//app
        2130968741,//app
        2130968742,//app
        2130968743,//app
        2130968744,//app
        2130968745,//app
        2130969321,//app
        2130969322,//app
        2130969323,//app
        2130969324,//app
        2130969420,//app
        2130969426,//app
        2130969427,//app
        2130969428,//app
        2130970072,//app
        2130970073,//app
        2130970074,//app
        2130970075,//app
        2130970076,//app
        2130970077,//app
        2130970078,//app
        2130970079,//app
        2130970084,//app
        2130970130//app
    };

    public static final int[] attrSet85 = new int[] {
        2130968653,//app
        2130968654,//app
        2130968655,//app
        2130968656,//app
        2130968660//app
    };

    /**
     * Six consecutive ids starting at 2130969434, so 2130969439 is at index 5.
     */
    public static final int[] attrSet86 = new int[] {
        2130969434,//app
        2130969435,//app
        2130969436,//app
        2130969437,//app
        2130969438,//app
        2130969439//app
    };

    public static final int[] attrSet87 = new int[] {
        16843296,
        16843916,
        2130969037,//app
        2130969791,//app
        2130969792,//app
        2130969793,//app
        2130969794//app
    };

    public static final int[] attrSet88 = new int[] {
        16842964,
        16843014,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968660,//app
        2130968661,//app
        2130968958,//app
        2130969046,//app
        2130969239,//app
        2130969241,//app
        2130969243,//app
        2130969244,//app
        2130969246,//app
        2130969247,//app
        2130969629,//app
        2130969733,//app
        2130969755,//app
        2130969766,//app
        2130969838,//app
        2130969839,//app
        2130970025//app
    };

    public static final int[] attrSet89 = new int[] {
        16842766,
        16843027,
        2130968734,//app
        2130969270,//app
        2130969755,//app
        2130969766//app
    };

    public static final int[] attrSet90 = new int[] {
        16842766,
        16843027,
        2130968772,//app
        2130969270,//app
        2130969751,//app
        2130969755,//app
        2130969766,//app
        2130969797//app
    };

    public static final int[] attrSet91 = new int[] {
        16843277,
        2130968660,//app
        2130968986,//app
        2130968987,//app
        2130968988,//app
        2130968989,//app
        2130969617,//app
        2130969718,//app
        2130970127,//app
        2130970128,//app
        2130970129//app
    };

    public static final int[] attrSet92 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969278,//app
        2130969292,//app
        2130969293,//app
        2130969300,//app
        2130969301,//app
        2130969306//app
    };

    public static final int[] attrSet93 = new int[] {
        16843237,
        2130968749,//app
        2130968774,//app
        2130968776,//app
        2130968777,//app
        2130968778,//app
        2130968779,//app
        2130969733,//app
        2130969755,//app
        2130969766,//app
        2130969828,//app
        2130969838,//app
        2130969839//app
    };

    public static final int[] attrSet94 = new int[] {
        16843015,
        2130968726,//app
        2130968728,//app
        2130968730,//app
        2130968731,//app
        2130968737,//app
        2130968765,//app
        2130968781,//app
        2130969064,//app
        2130969071,//app
        2130970083//app
    };

    public static final int[] attrSet95 = new int[] {
        2130969829,//app
        2130969830//app
    };

    public static final int[] attrSet96 = new int[] {
        2130969003,//app
        2130969005,//app
        2130969006,//app
        2130969008,//app
        2130969320//app
    };

    /**
     * Both ids also appear in attrSet94: 2130968737 at index 5 there and 2130970083 at index 10.
     */
    public static final int[] attrSet97 = new int[] {
        2130968737,//app
        2130970083//app
    };

    /**
     * Holds only the pair 2130969755 and 2130969766, at indices 0 and 1. The same pair appears
     * together in many other arrays here, such as attrSet24, attrSet25 and attrSet54, but at
     * different indices in each.
     */
    public static final int[] attrSet98 = new int[] {
        2130969755,//app
        2130969766//app
    };

    public static final int[] attrSet99 = new int[] {
        2130968985,//app
        2130969837//app
    };

    public static final int[] attrSet100 = new int[] {
        2130969982,//app
        2130969983,//app
        2130969984,//app
        2130969985,//app
        2130970044,//app
        2130970045,//app
        2130970046//app
    };

    /**
     * Shares 16844159 and 2130969402 with attrSet102. Here they are at indices 2 and 4, and in
     * attrSet102 at indices 1 and 2.
     */
    public static final int[] attrSet101 = new int[] {
        16843958,
        16844144,
        16844159,
        2130969191,//app
        2130969402//app
    };

    /**
     * Three ids: 16842804 at index 0, 16844159 at index 1 and 2130969402 at index 2.
     */
    public static final int[] attrSet102 = new int[] {
        16842804,
        16844159,
        2130969402//app
    };

    public static final int[] attrSet103 = new int[] {
        2130968660,//app
        2130968816,//app
        2130969309//app
    };

    public static final int[] attrSet104 = new int[] {
        2130969423,//app
        2130969425,//app
        2130969611,//app
        2130969848,//app
        2130970010//app
    };

    public static final int[] attrSet105 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    public static final int[] attrSet106 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968591,//app
        2130968611,//app
        2130968613,//app
        2130968623,//app
        2130968933,//app
        2130969246,//app
        2130969247,//app
        2130969620,//app
        2130969780,//app
        2130970033//app
    };

    public static final int[] attrSet107 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969707,//app
        2130969840//app
    };

    /**
     * Six consecutive ids starting at 2130969550, so 2130969555 is at index 5.
     */
    public static final int[] attrSet108 = new int[] {
        2130969550,//app
        2130969551,//app
        2130969552,//app
        2130969553,//app
        2130969554,//app
        2130969555//app
    };

    public static final int[] attrSet109 = new int[] {
        2130968626,//app
        2130968629,//app
        2130969015,//app
        2130969595,//app
        2130969603,//app
        2130969649,//app
        2130969711,//app
        2130969712,//app
        2130969713,//app
        2130970064//app
    };

    /**
     * Eight consecutive ids starting at 2130969585, so 2130969592 is at index 7.
     */
    public static final int[] attrSet110 = new int[] {
        2130969585,//app
        2130969586,//app
        2130969587,//app
        2130969588,//app
        2130969589,//app
        2130969590,//app
        2130969591,//app
        2130969592//app
    };

    public static final int[] attrSet111 = new int[] {
        2130969623,//app
        2130969626//app
    };

    /**
     * Nine unmarked ids take indices 0 to 8, so the first //app id, 2130968699, is at index 9.
     */
    public static final int[] attrSet112 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16843087,
        16843108,
        16843692,
        16844085,
        2130968699,//app
        2130968700,//app
        2130969738,//app
        2130969949,//app
        2130969950,//app
        2130969951,//app
        2130969952,//app
        2130969953,//app
        2130969968,//app
        2130969969,//app
        2130969970,//app
        2130969971,//app
        2130969973,//app
        2130969974,//app
        2130969975,//app
        2130969976//app
    };

    public static final int[] attrSet113 = new int[] {
        2130968635,//app
        2130968971,//app
        2130969326,//app
        2130969556,//app
        2130969596,//app
        2130969785//app
    };

    public static final int[] attrSet114 = new int[] {
        2130968990,//app
        2130969327//app
    };

    public static final int[] attrSet115 = new int[] {
        2130969891,//app
        2130969892,//app
        2130969893//app
    };

    public static final int[] attrSet116 = new int[] {
        16843093,
        16843097,
        16843173,
        2130969076,//app
        2130969077,//app
        2130969078,//app
        2130969079,//app
        2130969080,//app
        2130969083,//app
        2130969097,//app
        2130969430,//app
        2130969755//app
    };

    public static final int[] attrSet117 = new int[] {
        2130968614,//app
        2130968660,//app
        2130969046,//app
        2130969234,//app
        2130969235,//app
        2130969242,//app
        2130969276,//app
        2130969277,//app
        2130969279,//app
        2130969282,//app
        2130969284,//app
        2130969285,//app
        2130969289,//app
        2130969290,//app
        2130969291,//app
        2130969303,//app
        2130969304,//app
        2130969305,//app
        2130969306,//app
        2130969313,//app
        2130969314,//app
        2130969317,//app
        2130969500,//app
        2130969502//app
    };

    public static final int[] attrSet118 = new int[] {
        2130968828,//app
        2130968940,//app
        2130969075,//app
        2130969082,//app
        2130969084,//app
        2130969085,//app
        2130969214,//app
        2130969215,//app
        2130969287,//app
        2130969299,//app
        2130969504,//app
        2130969633,//app
        2130969638,//app
        2130969640,//app
        2130969743,//app
        2130969755,//app
        2130969766,//app
        2130969845//app
    };

    public static final int[] attrSet119 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968704,//app
        2130969005,//app
        2130969006,//app
        2130969035,//app
        2130969046,//app
        2130969060,//app
        2130969214,//app
        2130969277,//app
        2130969280,//app
        2130969283,//app
        2130969284,//app
        2130969285,//app
        2130969286,//app
        2130969291,//app
        2130969292,//app
        2130969293,//app
        2130969294,//app
        2130969295,//app
        2130969296,//app
        2130969297,//app
        2130969298,//app
        2130969302,//app
        2130969304,//app
        2130969306,//app
        2130969307,//app
        2130969502,//app
        2130969755,//app
        2130969766,//app
        2130969823,//app
        2130969841,//app
        2130969842,//app
        2130969843,//app
        2130969844,//app
        2130970034//app
    };

    public static final int[] attrSet120 = new int[] {
        2130968813,//app
        2130969890//app
    };

    public static final int[] attrSet121 = new int[] {
        2130968641,//app
        2130969012,//app
        2130969013,//app
        2130969014,//app
        2130969401,//app
        2130969490,//app
        2130969498,//app
        2130969607,//app
        2130969615,//app
        2130969628,//app
        2130969734,//app
        2130969808,//app
        2130969809,//app
        2130969810,//app
        2130969811,//app
        2130969812,//app
        2130970035,//app
        2130970036,//app
        2130970037//app
    };

    /**
     * The 38 ids run from 2130969661 to 2130969698 without a gap, so index equals id minus
     * 2130969661. For example, 2130969698 is at index 37.
     */
    public static final int[] attrSet122 = new int[] {
        2130969661,//app
        2130969662,//app
        2130969663,//app
        2130969664,//app
        2130969665,//app
        2130969666,//app
        2130969667,//app
        2130969668,//app
        2130969669,//app
        2130969670,//app
        2130969671,//app
        2130969672,//app
        2130969673,//app
        2130969674,//app
        2130969675,//app
        2130969676,//app
        2130969677,//app
        2130969678,//app
        2130969679,//app
        2130969680,//app
        2130969681,//app
        2130969682,//app
        2130969683,//app
        2130969684,//app
        2130969685,//app
        2130969686,//app
        2130969687,//app
        2130969688,//app
        2130969689,//app
        2130969690,//app
        2130969691,//app
        2130969692,//app
        2130969693,//app
        2130969694,//app
        2130969695,//app
        2130969696,//app
        2130969697,//app
        2130969698//app
    };

    public static final int[] attrSet123 = new int[] {
        16843126,
        16843465,
        2130969630//app
    };

    public static final int[] attrSet124 = new int[] {
        2130969825//app
    };

    public static final int[] attrSet125 = new int[] {
        16842972,
        16843551,
        2130969368,//app
        2130969596,//app
        2130970093//app
    };

    /**
     * A single id at index 0. The same value is at index 1 of attrSet35.
     */
    public static final int[] attrSet126 = new int[] {
        2130969465//app
    };

    public static final int[] attrSet127 = new int[] {
        2130969547,//app
        2130970085//app
    };

    public static final int[] attrSet128 = new int[] {
        2130969632,//app
        2130969639//app
    };

    public static final int[] attrSet129 = new int[] {
        16842948,
        16842987,
        16842993,
        2130969138,//app
        2130969139,//app
        2130969140,//app
        2130969141,//app
        2130969142,//app
        2130969328,//app
        2130969732,//app
        2130969803,//app
        2130969814//app
    };

    public static final int[] attrSet130 = new int[] {
        2130969271//app
    };

    public static final int[] attrSet131 = new int[] {
        2130968693//app
    };

    public static final int[] attrSet132 = new int[] {
        16842804,
        16843039,
        16843087,
        16843088,
        2130968660,//app
        2130968991,//app
        2130968993,//app
        2130969046,//app
        2130969194,//app
        2130969223,//app
        2130969398,//app
        2130969399,//app
        2130969611,//app
        2130969838,//app
        2130969839,//app
        2130969954,//app
        2130970008//app
    };

    public static final int[] attrSet133 = new int[] {
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968627,//app
        2130968628,//app
        2130968643,//app
        2130968650,//app
        2130968660,//app
        2130968818,//app
        2130968906,//app
        2130968992,//app
        2130969199,//app
        2130969214,//app
        2130969223,//app
        2130969248,//app
        2130969325,//app
        2130969714,//app
        2130969715,//app
        2130969744,//app
        2130969745,//app
        2130969746,//app
        2130969846,//app
        2130969856,//app
        2130970082,//app
        2130970094//app
    };

    public static final int[] attrSet134 = new int[] {
        2130968953,//app
        2130968954,//app
        2130968955,//app
        2130968956,//app
        2130968957,//app
        2130968959,//app
        2130968960,//app
        2130968961,//app
        2130968962,//app
        2130968963//app
    };

    public static final int[] attrSet135 = new int[] {
        2130968941,//app
        2130968942,//app
        2130968943,//app
        2130968944,//app
        2130968945,//app
        2130968946,//app
        2130968947,//app
        2130969755,//app
        2130969766,//app
        2130969838,//app
        2130969839//app
    };

    public static final int[] attrSet136 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968660,//app
        2130968687,//app
        2130968952,//app
        2130969755,//app
        2130969766//app
    };

    public static final int[] attrSet137 = new int[] {
        2130968733,//app
        2130968885,//app
        2130969739//app
    };

    public static final int[] attrSet138 = new int[] {
        16842766,
        16842788,
        16842948,
        16843078,
        16843486,
        16843487,
        2130968766,//app
        2130969212,//app
        2130969213,//app
        2130969312,//app
        2130969315,//app
        2130969548,//app
        2130969979,//app
        2130969980,//app
        2130969981,//app
        2130969986,//app
        2130969987,//app
        2130969988,//app
        2130969992,//app
        2130969993,//app
        2130969994,//app
        2130969995,//app
        2130969996,//app
        2130970000,//app
        2130970001,//app
        2130970002,//app
        2130970003,//app
        2130970039,//app
        2130970040,//app
        2130970041,//app
        2130970043,//app
        2130970047,//app
        2130970048,//app
        2130970049,//app
        2130970050,//app
        2130970051,//app
        2130970052,//app
        2130970053,//app
        2130970054,//app
        2130970056,//app
        2130970058//app
    };

    public static final int[] attrSet139 = new int[] {
        2130969800,//app
        2130969801,//app
        2130969802//app
    };

    public static final int[] attrSet140 = new int[] {
        16843039,
        2130968612,//app
        2130968630,//app
        2130968657,//app
        2130968660,//app
        2130968661,//app
        2130969046,//app
        2130969491,//app
        2130969755,//app
        2130969766//app
    };

    /**
     * Four unmarked ids at indices 0 to 3, then 2130969702 at index 4. That id also appears in
     * attrSet1 and attrSet158.
     */
    public static final int[] attrSet141 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969702//app
    };

    public static final int[] attrSet142 = new int[] {
        16842960,
        2130968914//app
    };

    /**
     * Same contents and order as attrSet8, but a distinct object. A change made to one of the two
     * is not seen through the other.
     */
    public static final int[] attrSet143 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * A single id at index 0. The same value also appears in attrSet9 at index 1 and in attrSet10
     * at index 0.
     */
    public static final int[] attrSet144 = new int[] {
        16843161
    };

    public static final int[] attrSet145 = new int[] {
        2130970116//app
    };

    public static final int[] attrSet146 = new int[] {
        2130968994//app
    };

    public static final int[] attrSet147 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969786,//app
        2130969807,//app
        2130969857,//app
        2130969858,//app
        2130969860,//app
        2130969989,//app
        2130969990,//app
        2130969991,//app
        2130970038,//app
        2130970060,//app
        2130970061//app
    };

    /**
     * A single id at index 0. The same value is the last entry of attrSet94 and of attrSet97.
     */
    public static final int[] attrSet148 = new int[] {
        2130970083//app
    };

    public static final int[] attrSet149 = new int[] {
        16842754,
        16842994,
        16843087
    };

    /**
     * The run from 2130969861 has gaps: 2130969883 and 2130969886 are absent. Index equals id
     * minus 2130969861 only up to 2130969882, at index 21. After that, 2130969884 sits at index
     * 22, not 23, and the last id, 2130969889, is at index 26 of 27.
     */
    public static final int[] attrSet150 = new int[] {
        2130969861,//app
        2130969862,//app
        2130969863,//app
        2130969864,//app
        2130969865,//app
        2130969866,//app
        2130969867,//app
        2130969868,//app
        2130969869,//app
        2130969870,//app
        2130969871,//app
        2130969872,//app
        2130969873,//app
        2130969874,//app
        2130969875,//app
        2130969876,//app
        2130969877,//app
        2130969878,//app
        2130969879,//app
        2130969880,//app
        2130969881,//app
        2130969882,//app
        2130969884,//app
        2130969885,//app
        2130969887,//app
        2130969888,//app
        2130969889//app
    };

    public static final int[] attrSet151 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969182,//app
        2130969191,//app
        2130969894,//app
        2130969967//app
    };

    /**
     * Nine unmarked ids take indices 0 to 8, so 2130968699 is at index 9 here, the same index as
     * in attrSet112.
     */
    public static final int[] attrSet152 = new int[] {
        16842901,
        16842902,
        16842903,
        16843087,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        2130968699,//app
        2130968700,//app
        2130969958,//app
        2130969968,//app
        2130969969//app
    };

    public static final int[] attrSet153 = new int[] {
        2130969962//app
    };

    public static final int[] attrSet154 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968709,//app
        2130968710,//app
        2130968711,//app
        2130968712,//app
        2130968713,//app
        2130968714,//app
        2130968715,//app
        2130968716,//app
        2130968717,//app
        2130968718,//app
        2130968719,//app
        2130968964,//app
        2130968965,//app
        2130968966,//app
        2130968967,//app
        2130968968,//app
        2130968969,//app
        2130968972,//app
        2130968973,//app
        2130969052,//app
        2130969053,//app
        2130969054,//app
        2130969055,//app
        2130969056,//app
        2130969057,//app
        2130969058,//app
        2130969059,//app
        2130969065,//app
        2130969066,//app
        2130969067,//app
        2130969068,//app
        2130969069,//app
        2130969070,//app
        2130969072,//app
        2130969073,//app
        2130969081,//app
        2130969217,//app
        2130969218,//app
        2130969219,//app
        2130969220,//app
        2130969226,//app
        2130969227,//app
        2130969228,//app
        2130969229,//app
        2130969230,//app
        2130969644,//app
        2130969645,//app
        2130969646,//app
        2130969647,//app
        2130969648,//app
        2130969657,//app
        2130969658,//app
        2130969659,//app
        2130969704,//app
        2130969705,//app
        2130969706,//app
        2130969755,//app
        2130969766,//app
        2130969816,//app
        2130969817,//app
        2130969818,//app
        2130969819,//app
        2130969820,//app
        2130969821,//app
        2130969822,//app
        2130969853,//app
        2130969854,//app
        2130969855//app
    };

    public static final int[] attrSet155 = new int[] {
        16842804,
        2130969061,//app
        2130969062//app
    };

    public static final int[] attrSet156 = new int[] {
        2130968662,//app
        2130968811,//app
        2130969041,//app
        2130969618,//app
        2130969753,//app
        2130969903,//app
        2130969905,//app
        2130969948,//app
        2130970005//app
    };

    public static final int[] attrSet157 = new int[] {
        2130970004//app
    };

    public static final int[] attrSet158 = new int[] {
        16842927,
        16843072,
        2130968727,//app
        2130968826,//app
        2130968827,//app
        2130968934,//app
        2130968935,//app
        2130968936,//app
        2130968937,//app
        2130968938,//app
        2130968939,//app
        2130969422,//app
        2130969424,//app
        2130969492,//app
        2130969502,//app
        2130969609,//app
        2130969610,//app
        2130969702,//app
        2130969847,//app
        2130969850,//app
        2130969851,//app
        2130970009,//app
        2130970013,//app
        2130970014,//app
        2130970015,//app
        2130970016,//app
        2130970017,//app
        2130970018,//app
        2130970021,//app
        2130970022//app
    };

    public static final int[] attrSet159 = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968660,//app
        2130969783//app
    };

    /**
     * The unmarked ids are the same as attrSet69's, except that attrSet69 also has 16843551 at
     * index 0. So each shared unmarked id sits one index lower here: for example, 16843552 is at
     * index 0 here and at index 1 in attrSet69.
     */
    public static final int[] attrSet160 = new int[] {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130970062//app
    };

    public static final int[] attrSet161 = new int[] {
        16842960,
        2130968649,//app
        2130968910,//app
        2130968911,//app
        2130969040,//app
        2130969327,//app
        2130969593,//app
        2130969649,//app
        2130969815,//app
        2130970063,//app
        2130970065//app
    };

    public static final int[] attrSet162 = new int[] {
        2130968914,//app
        2130969727,//app
        2130969728,//app
        2130969729,//app
        2130969730//app
    };

    public static final int[] attrSet163 = new int[] {
        2130969016,//app
        2130969019,//app
        2130969020,//app
        2130969022,//app
        2130969023,//app
        2130969026,//app
        2130969029,//app
        2130969031,//app
        2130969033//app
    };

    /**
     * Two unmarked ids at indices 0 and 1, then three //app ids at indices 2 to 4.
     */
    public static final int[] attrSet164 = new int[] {
        16842752,
        16842970,
        2130969634,//app
        2130969637,//app
        2130969977//app
    };

    public static final int[] attrSet165 = new int[] {
        16842964,
        2130968660,//app
        2130968661//app
    };

    /**
     * A single unmarked id at index 0. The same value opens attrSet40, attrSet41, attrSet44,
     * attrSet45 and attrSet77.
     */
    public static final int[] attrSet166 = new int[] {
        16842948
    };

    /**
     * Three unmarked ids at indices 0 to 2, with no //app ids after them.
     */
    public static final int[] attrSet167 = new int[] {
        16842960,
        16842994,
        16842995
    };

    public static final int[] attrSet168 = new int[] {
        16842960,
        2130968576,//app
        2130968577,//app
        2130968812,//app
        2130969040,//app
        2130969249,//app
        2130969250,//app
        2130969593,//app
        2130969604,//app
        2130969627,//app
        2130969649,//app
        2130969754,//app
        2130970063,//app
        2130970080,//app
        2130970089//app
    };

    /**
     * A single id at index 0. The same value also appears among the //app ids of attrSet41.
     */
    public static final int[] attrSet169 = new int[] {
        2130968909//app
    };
}
