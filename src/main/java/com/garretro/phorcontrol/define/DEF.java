/*
 * Holds the lookup tables for a catalogue of numbered test charts. allSpecials gives each test
 * number a drawable, a CAT category and a bit mask built from the flag constants. ctrField gives
 * many of the same numbers nine control button drawables plus two trailing values. getTestIdx
 * finds a test's row in allSpecials by linear search, and hasFlag uses that row to test one bit of
 * its mask. The constructor must run before Vis or myFunction are read: it fills fifteen acuity
 * labels and replaces the null myFunction with eight Function objects, each carrying on and off
 * command strings. getVisCommand turns a label like those in Vis into a V command, and the
 * remaining arrays hold preset value lists and demo texts keyed by test number.
 */
package com.garretro.phorcontrol.define;

import com.garretro.phorcontrol.R;

/**
 * The static tables (flags, allSpecials, presets, demo strings, getTestIdx) can be used without an
 * instance. Vis, myFunction, ctrField, the value lists and getVisCommand belong to an instance,
 * and Vis and myFunction hold real content only after the constructor body has run.
 */
public class DEF extends TID {

    /**
     * Each flag from PHD to P3N is a distinct power of two from 2 to 256. A sum of different flags
     * therefore equals their bitwise OR, and each flag can be read back alone. hasFlag depends on
     * this: it divides a mask by one flag and checks whether the result is odd.
     */
    public static final int PHD = 2;
    public static final int MIN = 4;
    public static final int MIK = 8;
    /**
     * From SKO on the values are written in hex, so 0x10 is 16, 0x20 is 32, 0x40 is 64, 0x80 is
     * 128 and 0x100 is 256. This continues the doubling of 2, 4 and 8, so no two flags share a
     * bit.
     */
    public static final int SKO = 0x10;
    public static final int BOX = 0x20;
    public static final int MES = 0x40;
    public static final int M3D = 0x80;
    /**
     * P3N at 256 is the highest flag bit. Any mask built from distinct flags plus SHOW_VISUS
     * therefore stays at or below 511, for example the ALL + 1 rows of allSpecials.
     */
    public static final int P3N = 0x100;
    /**
     * ALL sums to 2+4+8+16+32+64+128+256 = 510, every bit from PHD to P3N. It leaves out
     * SHOW_VISUS, so hasFlag with SHOW_VISUS is false for a plain ALL row. A row needs ALL + 1 =
     * 511 to carry that bit as well. Adding a new flag here must use an unused power of two, or
     * the sum would no longer equal the OR.
     */
    public static final int ALL = (PHD + MIN + MIK + SKO + BOX + MES + M3D + P3N);
    /**
     * SHOW_VISUS takes the lowest bit, value 1, which no other flag occupies. A mask has it
     * exactly when the mask is odd: 397 (396 + 1) and 511 (ALL + 1) carry it, while 396, 434 and
     * 510 do not. With flag 1, hasFlag's division leaves the mask unchanged, so it tests parity
     * directly.
     */
    public static final int SHOW_VISUS = 1;



    /**
     * Four consecutive int codes, 0 to 3, each distinct from the others, so they can be told apart
     * by a plain equality test. CTR_EMPTY is the 0 value, which is also the default of any int
     * field or array slot that has not been set.
     */
    public static final int CTR_EMPTY = 0;
    public static final int CTR_STD   = 1;
    public static final int CTR_MINUS = 2;
    public static final int CTR_PLUS  = 3;


    /**
     * Read as consecutive four-digit groups, the 56 characters split into fourteen groups from
     * 0050 to 1000. These are the same fourteen numbers, in the same order, as defaultDirectVal.
     * Any value added must be exactly four zero-padded digits, or every later group shifts by the
     * missing or extra characters.
     */
    public static final String visPreset = "00500063008001000125016002000250032004000500063008001000";//0,05   0,063   0,08   0,1   0,125   0,16  0,2  0,25  0,32  0,4  0,5  0,63  0,8  1,0  1,25
    /**
     * Uses the same four-digit grouping as visPreset. The 44 characters give eleven groups: 0050,
     * then 0100 to 1000 in steps of 100. Only the first group, 0050, also begins visPreset.
     */
    public static final String visPresetPolskop = "00500100020003000400050006000700080009001000";

    /**
     * Twenty drawable ids, valid indices 0 to 19. The index comment covers only the first ten.
     * Several drawables appear more than once (c16 three times, gesicht and btn_dev_2 to btn_dev_5
     * twice), so a drawable id can't be turned back into one unique index.
     */
    public static final int[] OptoBtnRes =
            //                0   1   2   3   4   5   6   7   8   9
              {R.drawable.c16,R.drawable.gesicht,R.drawable.btn_dev_2, R.drawable.btn_dev_3, R.drawable.btn_dev_4, R.drawable.btn_dev_5, R.drawable.btn_dev_6,
               R.drawable.btn_dev_7, R.drawable.btn_dev_8, R.drawable.btn_dev_9, R.drawable.c16,
                R.drawable.btn_dev_1,R.drawable.btn_dev_2,R.drawable.btn_dev_3,R.drawable.btn_dev_4,R.drawable.btn_dev_5,
               R.drawable.c16,R.drawable.gesicht,R.drawable.btn_dev_8,R.drawable.btn_dev_9};

    /**
     * A run of six-character groups, each the letter s followed by a five-digit zero-padded
     * number. Most of these numbers match test numbers in allSpecials, for example s01004 for test
     * 1004 and s18105 for the first of the 181xx to 187xx rows. The field is static but not final,
     * so any class can replace the whole string at runtime.
     */
    public static String demoFavs = "s01004s02036s02236s02837s02937s03037s03237s03437s04004s04104s04204s04304s04404s04505s04605s05037s05237s06085s06185s07004s07104s08037s08437s09084s10004s11037s11237s12037s12237s12437s12637s13037s13137s14037s14237s15437s15000s18105s18205s18305s18405s18505s18605s18705s19204s19104s20005s19304";

    /**
     * Twelve test numbers, each present in allSpecials, listed out of numeric order with 2436
     * last. final fixes only the array reference, so its entries can still be overwritten.
     */
    public static final int[] mkhListe = {5037, 11037, 11237, 8037, 12037, 12237, 12437, 12637, 13037, 14037,14237,2436};

    /**
     * The first entry is a literal integer; the other three are ids from R.drawable. The array is
     * static and not final, so both the reference and its four entries can be changed by any
     * class.
     */
    public static int[] TestBtnDrawables = {17301508, R.drawable.cool_button_background, R.drawable.button,
            R.drawable.btn_mailshop_0};

    // {test number, drawable, category, flags[, extra]}
    public static int[] allSpecials[] = {

            {200, R.drawable.x, CAT.ELSE, ALL},
            {101, R.drawable.hund, CAT.ELSE, MES},
            {1004, R.drawable.s01004_rg, CAT.ELSE, ALL},
            {2036, R.drawable.s02036_bichrom_balance, CAT.BINO, 434},
            {2236, R.drawable.s02236_bichrom_balance_o, CAT.BINO, 434},
            {2436, R.drawable.s02436_cowen, CAT.BINO, 434},
            {2837, R.drawable.s02837_mallet, CAT.PHOR, ALL},
            {2937, R.drawable.s02937_mallet, CAT.PHOR, ALL},
            {3037, R.drawable.s03037_balance, CAT.ELSE, ALL},
            {3237, R.drawable.s03237_balance_o, CAT.ELSE, ALL},
            {3437, R.drawable.s03437_zyklo, CAT.BINO, 434},
            {4004, R.drawable.s04004_cross_pattern, CAT.ELSE, ALL},
            {4006, R.drawable.desk_krmu, CAT.D3, P3N},
            {4104, R.drawable.s04104_cross_pattern_o, CAT.ELSE, ALL},
            {4204, R.drawable.s04204_radiate, CAT.ELSE, ALL},
            {4304, R.drawable.s04304_radiate_o, CAT.ELSE, ALL},
            {4404, R.drawable.s04404_snell, CAT.ELSE, ALL},
            {4504, R.drawable.s04504_duane_strichfigur, CAT.ELSE, 396},
            {4505, R.drawable.s04505_asti_1, CAT.ELSE, ALL + 1},
            {4605, R.drawable.s04605_asti_2, CAT.ELSE, ALL + 1},
            {4737, R.drawable.torstens_strahlen, CAT.BINO, MIN + MIK},
            {5037, R.drawable.s05037_cross, CAT.PHOR, ALL},
            {5237, R.drawable.s05237_cross_o, CAT.PHOR, ALL},
            {6085, R.drawable.s06085_schober, CAT.PHOR, ALL},
            {6287, R.drawable.s06287_schoberpol, CAT.PHOR, ALL},
            {5905, R.drawable.bach_acuity, CAT.ELSE, ALL},
            {5805, R.drawable.bach_contrast, CAT.ELSE, ALL},

            {7004, R.drawable.s07004_points, CAT.ELSE, ALL},
            {7104, R.drawable.s07104_points_o, CAT.ELSE, ALL},
            {8037, R.drawable.s08037_coinci_vert, CAT.PHOR, ALL},
            {8437, R.drawable.s08437_coinci_hor, CAT.PHOR, ALL},
            {9084, R.drawable.s09084_worth, CAT.BINO, ALL},
            {10004, R.drawable.s10004_fix, CAT.ELSE, 50},
            {11037, R.drawable.s11037_pointer, CAT.PHOR, ALL},
            {11137, R.drawable.s11137_pointer, CAT.PHOR, ALL},
            {11237, R.drawable.s11237_double_pointer, CAT.PHOR, ALL},
            {12037, R.drawable.s12037_stereo20, CAT.BINO, ALL},
            {12237, R.drawable.s12237_stereo11, CAT.BINO, ALL},
            {12337, R.drawable.s12337_stereo_x, CAT.BINO, ALL},
            {12437, R.drawable.s12437_stereovalenztest20, CAT.BINO, ALL},
            {12637, R.drawable.s12637_stereovalenztest11, CAT.BINO, ALL},
            {13037, R.drawable.s13037_d5, CAT.BINO, ALL},
            {13137, R.drawable.s13137_d5r, CAT.BINO, ALL},
            {13237, R.drawable.s13237_d10, CAT.BINO, ALL},
            {13337, R.drawable.s13337_d10r, CAT.BINO, ALL},
            {14400, R.drawable.btn_dev_1, CAT.ELSE, ALL},
            {14500, R.drawable.btn_dev_2, CAT.ELSE, ALL},
            {14600, R.drawable.btn_dev_3, CAT.ELSE, ALL},
            {14037, R.drawable.s14037_random_dot_hand, CAT.BINO, ALL},
            {14237, R.drawable.s14237_random_dot_step, CAT.BINO, ALL},

            {15437, R.drawable.s15437_stereo, CAT.BINO, 46},
            {17000, R.drawable.ishi00, CAT.COLR, ALL},
            {17004, R.drawable.ishi01, CAT.COLR, ALL},
            {17005, R.drawable.ishi02, CAT.COLR, ALL},
            {17100, R.drawable.ishi03, CAT.COLR, ALL},
            {17104, R.drawable.ishi04, CAT.COLR, ALL}, 
            {17105, R.drawable.ishi05, CAT.COLR, ALL}, 
            {17200, R.drawable.ishi06, CAT.COLR, ALL}, 
            {17204, R.drawable.ishi07, CAT.COLR, ALL}, 
            {17205, R.drawable.ishi08, CAT.COLR, ALL}, 
            {17300, R.drawable.ishi09, CAT.COLR, ALL}, 
            {17304, R.drawable.ishi10, CAT.COLR, ALL}, 
            {17305, R.drawable.ishi11, CAT.COLR, ALL}, 
            {17400, R.drawable.ishi12, CAT.COLR, ALL}, 
            {17404, R.drawable.ishi13, CAT.COLR, ALL}, 
            {17405, R.drawable.ishi14, CAT.COLR, ALL}, 
            {17500, R.drawable.ishi15, CAT.COLR, ALL}, 
            {17504, R.drawable.ishi16, CAT.COLR, ALL}, 
            {17505, R.drawable.ishi17, CAT.COLR, ALL}, 
            {17600, R.drawable.ishi18, CAT.COLR, ALL}, 
            {17604, R.drawable.ishi19, CAT.COLR, ALL}, 
            {17605, R.drawable.ishi20, CAT.COLR, ALL}, 
            {17700, R.drawable.ishi21, CAT.COLR, ALL}, 
            {17704, R.drawable.ishi22, CAT.COLR, ALL}, 
            {17705, R.drawable.ishi23, CAT.COLR, ALL}, 
            {17800, R.drawable.ishland, CAT.COLR},

            {17900, R.drawable.matsu01, CAT.COLR, ALL}, 
            {17901, R.drawable.matsu02, CAT.COLR, ALL}, 
            {17902, R.drawable.matsu03, CAT.COLR, ALL}, 
            {17903, R.drawable.matsu04, CAT.COLR, ALL}, 
            {17904, R.drawable.matsu05, CAT.COLR, ALL}, 
            {17905, R.drawable.matsu06, CAT.COLR, ALL},
            {17906, R.drawable.matsu07, CAT.COLR, ALL},
            {17907, R.drawable.matsu08, CAT.COLR, ALL},
            {17908, R.drawable.matsu09, CAT.COLR, ALL},
            {17909, R.drawable.matsu10, CAT.COLR, ALL},


            {18105, R.drawable.amsler1, CAT.SCRE, 396},
            {18205, R.drawable.amsler2, CAT.SCRE, 396},
            {18305, R.drawable.amsler3, CAT.SCRE, 396},
            {18405, R.drawable.amsler4, CAT.SCRE, 396},
            {18505, R.drawable.amsler5, CAT.SCRE, 396},
            {18605, R.drawable.amsler6, CAT.SCRE, 396},
            {18705, R.drawable.amsler7, CAT.SCRE, 396},
            {19204, R.drawable.schrage_blau, CAT.SCRE, 12},
            {19104, R.drawable.nowack_blau, CAT.SCRE, 12},
            {20105, R.drawable.s20205_ctest_b, CAT.ELSE, ALL},
            {20205, R.drawable.s20105_ctest_a, CAT.ELSE, ALL},
            {20305, R.drawable.s20305_etdrs, CAT.ELSE, ALL},
            {20405, R.drawable.s20405_etdrs_rev, CAT.ELSE, ALL},

            {21005, R.drawable.lesetafel, CAT.READ, 397},
            {21205, R.drawable.s21205_text_nl, CAT.READ, 397},
            {21305, R.drawable.s21305_text_fr_parinaud_gloire, CAT.READ, 397},
            {21405, R.drawable.s21405_text_fr_parinaud_michel, CAT.READ, 397},
            {21505, R.drawable.s21505_text_fr_parinaud_raboliot, CAT.READ, 397},
            {21605, R.drawable.s21605_text_eng_jaeger, CAT.READ, 397},

            {22000, R.drawable.logo, CAT.SELF, ALL},
            {22100, R.drawable.foto, CAT.SELF, ALL},
            {22200, R.drawable.s22200_slide, CAT.SELF, ALL},

            {23232, R.drawable.okey, CAT.D3, BOX},
            {23432, R.drawable.s23232_hund_katze, CAT.D3, BOX + SKO},
            {23332, R.drawable.s23332_diepes, CAT.D3, BOX + SKO},

            {26000, R.drawable.s24000_see_2d, CAT.D3, 400},
            {26132, R.drawable.s24132_see_3d, CAT.D3, 400},
            {26432, R.drawable.s24232_see_3d_hund_katze, CAT.D3, SKO},
            {26332, R.drawable.s24332_see_3d_diepes, CAT.D3, 400},
            {26232, R.drawable.s24334_see_3d_weiler, CAT.D3, 400},
            {26532, R.drawable.s24532_see_testzeichen_rechts, CAT.D3, 400},
            {26632, R.drawable.s24632_see_testzeichen_links, CAT.D3, 400},
            {26732, R.drawable.s24732_see_testzeichen_beide, CAT.D3, 400},
            {26832, R.drawable.s24832_see_testzeichen_zfza, CAT.D3, 400},

            {25000, R.drawable.s25000_easter_2d, CAT.D3, 400},
            {25132, R.drawable.s25132_easter_3d, CAT.D3, 400},
            {25432, R.drawable.s25232_easter_3d_hund_katze, CAT.D3, SKO},
            {25332, R.drawable.s25332_easter_3d_diepes, CAT.D3, 400},
            {25232, R.drawable.s25432_easter_3d_weiler, CAT.D3, 400},
            {25532, R.drawable.s25532_easter_testzeichen_rechts, CAT.D3, 400},
            {25632, R.drawable.s25632_easter_testzeichen_links, CAT.D3, 400},
            {25732, R.drawable.s25732_easter_testzeichen_beide, CAT.D3, 400},
            {25832, R.drawable.s25832_easter_testzeichen_zfza, CAT.D3, 400},

            {24000, R.drawable.s26000_foto_2d, CAT.D3, 434},
            {24132, R.drawable.s26132_foto_3d, CAT.D3, 434},
            {24432, R.drawable.s26232_foto_3d_hund_katze, CAT.D3, SKO},
            {24332, R.drawable.s26332_foto_3d_diepes, CAT.D3, 434},
            {24232, R.drawable.s26432_foto_3d_weiler, CAT.D3, 400},
            {24532, R.drawable.s26532_foto_testzeichen_rechts, CAT.D3, 400},
            {24632, R.drawable.s26632_foto_testzeichen_links, CAT.D3, 400},
            {24732, R.drawable.s26732_foto_testzeichen_beide, CAT.D3, 400},
            {24832, R.drawable.s26832_foto_testzeichen_zfza, CAT.D3, 400},

            {27000, R.drawable.s27000_girl_2d, CAT.D3, 400},
            {27132, R.drawable.s27132_girl_3d, CAT.D3, 400},
            {27432, R.drawable.s27232_girl_3d_hund_katze, CAT.D3, SKO},
            {27332, R.drawable.s27332_girl_3d_diepes, CAT.D3, 400},
            {27232, R.drawable.s27432_girl_3d_weiler, CAT.D3, 400},
            {27532, R.drawable.s27532_girls_3d_rechts, CAT.D3, 400},
            {27632, R.drawable.s27632_girl_3d_links, CAT.D3, 400},
            {27732, R.drawable.s27732_girl_3d_beide, CAT.D3, 400},
            {27832, R.drawable.s27832_girl_3d_zfza, CAT.D3, 400},

            {28000, R.drawable.s28000_caribbean_2d, CAT.D3, 400},
            {28132, R.drawable.s28132_caribbean_3d, CAT.D3, 400},
            {28432, R.drawable.s28232_caribbean_3d_hund_katze, CAT.D3, SKO},
            {28332, R.drawable.s28332_caribbean_3d_diepes, CAT.D3, 400},
            {28232, R.drawable.s28432_caribbean_3d_weiler, CAT.D3, 400},
            {28532, R.drawable.s28532_caribbean_3d_rechts, CAT.D3, 400},
            {28632, R.drawable.s28632_caribbean_3d_links, CAT.D3, 400},
            {28732, R.drawable.s28732_caribbean_3d_beide, CAT.D3, 400},
            {28832, R.drawable.s28832_caribbean_3d_zfza, CAT.D3, 400},

            {29000, R.drawable.s29000_summer_2d, CAT.D3, 400},
            {29132, R.drawable.s29132_summer_3d, CAT.D3, 400},
            {29432, R.drawable.s29232_summer_3d_hund_katze, CAT.D3, SKO},
            {29332, R.drawable.s29332_summer_3d_diepes, CAT.D3, 400},
            {29232, R.drawable.s29432_summer_3d_weiler, CAT.D3, SKO},
            {29532, R.drawable.s29532_summer_3d_rechts, CAT.D3, SKO},
            {29632, R.drawable.s29632_summer_3d_links, CAT.D3, SKO},
            {29732, R.drawable.s29732_summer_3d_beide, CAT.D3, SKO},
            {29832, R.drawable.s29832_summer_3d_zfza, CAT.D3, SKO},

            {30000, R.drawable.s30032_cuba_2d, CAT.D3, 418},
            {30132, R.drawable.s30132_cuba_3d, CAT.D3, 418},
            {30432, R.drawable.s30232_cuba_3d_hund_katze, CAT.D3},
            {30332, R.drawable.s30332_cuba_3d_diepes, CAT.D3, 418},
            {30232, R.drawable.s30432_cuba_3d_weiler, CAT.D3},
            {30532, R.drawable.s30532_cuba_3d_testzeichen_rechts, CAT.D3},
            {30632, R.drawable.s30632_cuba_3d_testzeichen_links, CAT.D3},
            {30732, R.drawable.s30732_cuba_3d_testzeichen_beide, CAT.D3},
            {30832, R.drawable.s30832_cuba_3d_zfza, CAT.D3},

            {31000, R.drawable.s31032_hotel_2d, CAT.D3, 418},
            {31132, R.drawable.s31132_hotel_3d, CAT.D3, 418},
            {31432, R.drawable.s31232_hotel_3d_hund_katze, CAT.D3},
            {31332, R.drawable.s31332_hotel_3d_diepes, CAT.D3, 418},
            {31232, R.drawable.s31432_hotel_3d_weiler, CAT.D3},
            {31532, R.drawable.s31532_hotel_3d_testzeichen_rechts, CAT.D3},
            {31632, R.drawable.s31632_hotel_3d_testzeichen_links, CAT.D3},
            {31732, R.drawable.s31732_hotel_3d_testzeichen_beide, CAT.D3},
            {31832, R.drawable.s31832_hotel_3d_zfza, CAT.D3},

            {32000, R.drawable.s32032_meer_2d, CAT.D3, 418},
            {32132, R.drawable.s32132_meer_3d, CAT.D3, 418},
            {32432, R.drawable.s32232_meer_3d_hund_katze, CAT.D3},
            {32332, R.drawable.s32332_meer_3d_diepes, CAT.D3, 418},
            {32232, R.drawable.s32432_meer_3d_weiler, CAT.D3},
            {32532, R.drawable.s32532_meer_3d_testzeichen_rechts, CAT.D3},
            {32632, R.drawable.s32632_meer_3d_testzeichen_links, CAT.D3},
            {32732, R.drawable.s32732_meer_3d_testzeichen_beide, CAT.D3},
            {32832, R.drawable.s32832_meer_3d_zfza, CAT.D3},

            {33000, R.drawable.s33032_saulen_2d, CAT.D3, 418},
            {33132, R.drawable.s33132_saulen_3d, CAT.D3, 418},
            {33432, R.drawable.s33232_saulen_3d_hund_katze, CAT.D3},
            {33332, R.drawable.s33332_saulen_3d_diepes, CAT.D3, 418},
            {33232, R.drawable.s33432_saulen_3d_weiler, CAT.D3},
            {33532, R.drawable.s33532_saulen_3d_testzeichen_rechts, CAT.D3},
            {33632, R.drawable.s33632_saulen_3d_testzeichen_links, CAT.D3},
            {33732, R.drawable.s33732_saulen_3d_testzeichen_beide, CAT.D3},
            {33832, R.drawable.s33832_saulen_3d_zfza, CAT.D3},

            {34000, R.drawable.s34000_welt_2d, CAT.D3, 400},
            {34132, R.drawable.s34132_welt_3d, CAT.D3, 400},
            {34432, R.drawable.s34232_welt_3d_hund_katze, CAT.D3, SKO},
            {34332, R.drawable.s34332_welt_3d_diepes, CAT.D3, 400},
            {34232, R.drawable.s34432_welt_3d_weiler, CAT.D3, 400},
            {34532, R.drawable.s34532_welt_testzeichen_rechts, CAT.D3, 400},
            {34632, R.drawable.s34632_welt_testzeichen_links, CAT.D3, 400},
            {34732, R.drawable.s34732_welt_testzeichen_beide, CAT.D3, 400},
            {34832, R.drawable.s34832_welt_3d_testzeichen_zfza, CAT.D3, 400},
            {34100, R.drawable.s34100_welt4o_2d, CAT.D3, 400},
            {34932, R.drawable.s34932_welt4o_3d, CAT.D3, 400},

            {40000, R.drawable.m40000, CAT.ELSE, ALL},
            {40100, R.drawable.abc, CAT.ELSE, ALL, 8},
            {40200, R.drawable.abc, CAT.ELSE, ALL, 8},
            {40300, R.drawable.abc, CAT.ELSE, ALL, 8},
            {40400, R.drawable.abc, CAT.ELSE, ALL, 8},
            {40500, R.drawable.okey, CAT.ELSE, ALL, 8},
            {40600, R.drawable.okey, CAT.ELSE, ALL, 8},
            {40700, R.drawable.okey, CAT.ELSE, ALL, 8},
            {40800, R.drawable.okey, CAT.ELSE, ALL, 8},

            {40900, R.drawable.meso_phorie_h, CAT.ELSE, ALL},
            {41000, R.drawable.meso_phorie_v, CAT.ELSE, ALL},
            {41200, R.drawable.stereo5x5, CAT.ELSE, ALL},
            {41100, R.drawable.karo4, CAT.ELSE, ALL},

            {19304, R.drawable.rauschen, CAT.SCRE, 12},

            {10105, R.drawable.s10105_blend_dunkel, CAT.ELSE, 18},
            {10205, R.drawable.s10205_blend_gell, CAT.ELSE, 18},
            {10204, R.drawable.s10204_rgb_rot_gelb_gruen, CAT.ELSE, 18},
            {10304, R.drawable.s10304_rgb_rot_gruen_blau, CAT.ELSE, 18},
            {10605, R.drawable.s10605_maddox_hor, CAT.ELSE, 406},
            {10805, R.drawable.s10805_maddox_ver, CAT.ELSE, 406},
            {3507, R.drawable.btn_ivbs, CAT.ELSE, 16 + 256},
            {100, R.drawable.x, CAT.ELSE, ALL},
            {22300, R.drawable.auge_d, CAT.ELSE, ALL},

            {16037, R.drawable.sch_16037, CAT.PHOR, ALL},
            {16137, R.drawable.sch_16137, CAT.PHOR, ALL},
            {16237, R.drawable.sch_16237, CAT.PHOR, ALL},
            {16337, R.drawable.sch_16337, CAT.PHOR, ALL},
            {16437, R.drawable.sch_16437, CAT.PHOR, ALL},
            {16537, R.drawable.sch_16537, CAT.PHOR, ALL},
            {16637, R.drawable.sch_16637, CAT.PHOR, ALL},
            {16737, R.drawable.sch_16737, CAT.PHOR, ALL},
            {16837, R.drawable.sch_16937, CAT.PHOR, ALL},
            {16937, R.drawable.sch_16837, CAT.PHOR, ALL},

            {16033, R.drawable.schmu_ball, CAT.PHOR, ALL},
            {16133, R.drawable.echtzahl_small, CAT.PHOR, ALL},

            {3605, R.drawable.btn_dev_0, CAT.PHOR, 0},
            {3705, R.drawable.btn_dev_1, CAT.PHOR, 0},

            {22132, R.drawable.foto_3d, CAT.SELF, ALL},
            {22400, R.drawable.foto2, CAT.SELF, ALL},
            {22432, R.drawable.foto_3d2, CAT.SELF, ALL},
            {22500, R.drawable.foto3, CAT.SELF, ALL},
            {22532, R.drawable.foto_3d3, CAT.SELF, ALL},
            {22600, R.drawable.foto4, CAT.SELF, ALL},
            {22632, R.drawable.foto_3d4, CAT.SELF, ALL},
            {22700, R.drawable.foto5, CAT.SELF, ALL},
            {22732, R.drawable.foto_3d5, CAT.SELF, ALL},

            {35000, R.drawable.desk_2d, CAT.D3, ALL},
            {35132, R.drawable.desk_3d, CAT.D3, ALL},
            {35232, R.drawable.desk_weile, CAT.D3, ALL},
            {35332, R.drawable.desk_diepes, CAT.D3, ALL},
            {35432, R.drawable.btn_dev_5, CAT.D3, ALL},
            {35532, R.drawable.desk_rechts, CAT.D3, ALL},
            {35632, R.drawable.desk_links, CAT.D3, ALL},
            {35732, R.drawable.desk_beide, CAT.D3, ALL},
            {35832, R.drawable.desk_zfsa, CAT.D3, ALL},

            {51000, R.drawable.btn_speed_50, CAT.ELSE, ALL},
            {51100, R.drawable.btn_speed_70, CAT.ELSE, ALL},
            {51200, R.drawable.btn_speed_100, CAT.ELSE, ALL},

            {50000, R.drawable.noten, CAT.READ, 396},
            {50100, R.drawable.map, CAT.READ, 396},
            {50200, R.drawable.med, CAT.READ, 396}
    };

    /**
     * Seven values in descending order from 1000 to 100. 1000, 800, 400, 200 and 100 also occur in
     * defaultLogVal, while 600 and 300 occur only in defaultLinearVal and SupportedVisi. Walking
     * the array from index 0 therefore goes from the largest value down.
     */
    public int[] demoMilliVisus = {1000, 800, 600, 400, 300, 200, 100};

    /**
     * Lists the same numbers as demoFavs, in the same order and with the same six-character
     * grouping. Each group starts with a instead of s. Unlike demoFavs this is an instance field,
     * so each DEF has its own reference that can be reassigned separately.
     */
    public String demoLicenceInfo =
            "a01004a02036a02236a02837a02937a03037a03237a03437a04004a04104a04204a04304a04404a04505a04605a05037a05237a06085a06185a07004a07104a08037a08437a09084a10004a11037a11237a12037a12237a12437a12637a13037a13137a14037a14237a15437a15000a18105a18205a18305a18405a18505a18605a18705a19204a19104a20005a19304";

    /**
     * Holds the same drawable id that allSpecials gives test 1004 in its third row. Reading either
     * one gives the same chart resource.
     */
    public int test = R.drawable.s01004_rg;

    /**
     * Eight entries whose fields are separated by @. The first entry has nothing before its @. The
     * last field of some entries is the test number 35432 or a group of decimals such as 0.200.
     * The array holds as many entries as demoExtraId, eight.
     */
    public static String[] demoExtraString = {
            "@DEMO 8o8 ACME VISION",
            "3D Zyklofusionszylinderabgleich@ACME zyklo Vision@0.400 0.500 0.400 0",
            "2D5@35432",
            "2D5@35432",
            "BALANCE@ACME VISION",
    "BALANCE@ACME VISION DEMO!",
    "Asti1@0.200",
    "Asti2@0.200"};

    /**
     * Has the same eight-entry layout as demoExtraString. Entries 2, 3, 6 and 7 are identical in
     * both arrays, and only the texts of entries 0, 1, 4 and 5 differ. The third entry keeps the
     * same four-number decimal field in both.
     */
    public static String[] demoExtraStringMailShop = {
            "@DEMO 8o8 Mail shop",
            "3D Zyklofusionszylinderabgleich@Mail- shop  DEMO!@0.400 0.500 0.400 0",
            "2D5@35432",
            "2D5@35432",
            "BALANCE@MAIL- SHOP!",
            "BALANCE@ZEDKP THFCR LKRZD",
            "Asti1@0.200",
            "Asti2@0.200"};

    /**
     * Eight test numbers, each present in allSpecials. Three neighbouring pairs share a chart
     * family by number: 13037 and 13137, 3037 and 3237, 4505 and 4605.
     */
    public static int[] demoExtraId = {1004, 3437, 13037, 13137, 3037, 3237, 4505, 4605};

    /**
     * Maps five fixed test numbers (1004, 3037, 3237, 13037, 13137) to literal texts, each
     * beginning with @. Any other number, including 3437, 4505 and 4605 from demoExtraId, gets an
     * empty string. A caller can use isEmpty() to tell whether a number has a text. The result
     * depends only on No and never on instance state.
     */
    public String getDemoExtraDescription(int No) {
        // The switch has no default branch, so this empty string is what every number outside the
        // five cases returns.
        String ret = "";

        // Each case assigns ret and then breaks. Without a break, control would fall into the next
        // case and overwrite ret with that case's text.
        switch (No) {
            case 1004:
                ret = "@2442 8-8 360063";
                break;
            case 3037:
                ret = "@52986 68530";
                break;
            case 3237:
                ret = "@ZEDKP THFCR LKROD";
                break;
            // 13037 and 13137 return the same text, @35432. It carries the same test number as the
            // 2D5 entries of demoExtraString.
            case 13037:
                ret = "@35432";
                break;
            case 13137:
                ret = "@35432";
                break;
        }

        // Never null: every path leaves ret as either the initial empty string or one of the
        // literals.
        return ret;
    }

    /**
     * Null after field initialisation. The constructor then replaces it with eight Function
     * objects, indexed by the Function.FUNCTION_ constants 0 to 7. Code running before the
     * constructor body, or on a subclass path that reads it early, sees null.
     */
    public Function myFunction[] = null;

    // {test number, 3x3 control button drawables, two extra values}
    public int[] ctrField[] = {
            {0,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {101,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10105,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10205,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10305,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10405,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10204,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10304,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10404,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10605,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10705,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10805,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10905,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {1004,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {2036,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {2236,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {2436,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {2837,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {2937,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {3037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {3237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4204,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4304,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {7004,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {7104,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8137,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8337,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8437,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8537,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8637,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {8737,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {9084,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {10004,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {6287,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {6085,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {11037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {11137,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {11237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {14037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {14237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {12237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {12037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {12337,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {12637,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {12437,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {13037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {13137,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {13237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {13337,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {20105,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {20205,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21005,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21605,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21105,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21205,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21305,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21505,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {21405,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22100,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22200,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {3437,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {23432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,      R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {23332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,      R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22200,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22200,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {25832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {26832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {27832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {28832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {29832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {30832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {31832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {32832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {33832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {34832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {24000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {24732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {25732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {26732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {27732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {28732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {29732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {30732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {31732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {32732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,     R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {5037,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {5237,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.exchange,R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4004,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4006,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4104,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4204,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4304,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4404,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {5905,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {5805,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4504,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4505,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {4605,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.okey,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {3507,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {100,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22300,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {16037,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16137,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16237,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16337,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16437,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16537,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {16637,R.drawable.left,R.drawable.empty,R.drawable.right,R.drawable.left,R.drawable.exchange,R.drawable.right,R.drawable.left,R.drawable.empty, R.drawable.right,0,0},
            {16737,R.drawable.empty,R.drawable.empty,R.drawable.empty,R.drawable.left, R.drawable.exchange,    R.drawable.right,R.drawable.empty,R.drawable.empty, R.drawable.empty,0,0},
            {3605,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {3705,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22400,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22500,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22600,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22700,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {22732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35132,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35232,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35332,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35432,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35532,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35632,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35732,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {35832,R.drawable.left,R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,R.drawable.left, R.drawable.dice,R.drawable.right,1,14},
            {50000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {50100,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {50200,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.dice,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {51000,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.btn_play_pause,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {51100,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.btn_play_pause,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
            {51200,R.drawable.empty,R.drawable.up,R.drawable.empty,R.drawable.left, R.drawable.btn_play_pause,    R.drawable.right,R.drawable.empty,R.drawable.down, R.drawable.empty,0,0},
    };


    /**
     * Seventeen ascending values from 50 to 2000, each step multiplying by roughly 1.25 (100, 125,
     * 160, 200). The first fourteen are exactly defaultDirectVal. The first fifteen line up with
     * Vis[0] to Vis[14]: 50 with 0,05, 1000 with 1,0 and 1250 with 1,25.
     */
    public int[] defaultLogVal = {50, 63, 80, 100, 125, 160, 200, 250, 320, 400, 500, 630, 800, 1000, 1250, 1600,2000};
    /**
     * Fourteen values, identical to defaultLogVal up to 1000. They are also the same numbers as
     * the four-digit groups of visPreset, so changing one list without the other breaks that
     * match.
     */
    public int[] defaultDirectVal = {50,63,80,100,125,160,200,250,320,400,500,630,800,1000};
    /**
     * Sixteen ascending values: 100 apart up to 1200, then 200 apart from 1200 to 2000 (1400,
     * 1600, 1800). A step of one index is therefore not a fixed increment across the whole list.
     */
    public int[] defaultLinearVal = {100,200,300,400,500,600,700,800,900,1000,1100,1200,1400,1600,1800,2000};

    /**
     * Thirty-four ascending values from 25 to 3000. They include every value of defaultLogVal,
     * defaultDirectVal and defaultLinearVal, so each of those lists is a subset of this one. They
     * also include values found in none of them, such as 25, 140 and 3000.
     */
    public int[] SupportedVisi = {25,32,40,50,63,80,100,125,140,160,200,250,300,320,400,500,600,630,700,800,900,1000,1100,1200,1250,1400,1500,1600,1800,2000,2200,2500,2800,3000};

    /**
     * Category codes stored in the third column of allSpecials. Several names share a value (NONE
     * and ELSE are both 9, INVISIBLE and NO are both 10), so a stored code can't be turned back
     * into one unique name, and rows tagged ELSE compare equal to NONE.
     */
    public static final class CAT
    {
        /**
         * Codes 0 to 9 are the indices of AV, in the order READ 0, BINO 1, PHOR 2, SCRE 3, SELF 4,
         * OPTO 5, SEQ 6, COLR 7, D3 8, ELSE 9.
         */
        public static final int READ = 0;
        public static final int COLR = 7;
        public static final int PHOR = 2;
        public static final int OPTO = 5;
        public static final int BINO = 1;
        public static final int NONE = 9;
        public static final int SCRE = 3;
        public static final int SEQ = 6;
        public static final int SELF = 4;
        public static final int D3 = 8;
        public static final int ELSE = 9;
        /**
         * INVISIBLE and NO, both 10, lie one past AV's last index 9. Using either as an AV index
         * throws ArrayIndexOutOfBoundsException.
         */
        public static final int INVISIBLE = 10;
        public static final int NO = 10;


        /**
         * One flag mask per category code, read as AV[code]. 510 is ALL. 396 is MIN+MIK+M3D+P3N
         * (4+8+128+256). 434 is PHD+SKO+BOX+M3D+P3N (2+16+32+128+256). 0 for OPTO sets no flag.
         * The same 396 and 434 masks also appear in many allSpecials rows. The comment below gives
         * the order with the names of the CAT constants, for example binokular for BINO.
         */
        public static final int AV[] = {396,510,510,396,510,0,510,510,434,510};
        //     read,  binokular, phoric, screen, self, opto,  seq,  colr,  3d       else

    }

    /**
     * A non-static inner class, so each Function is tied to an enclosing DEF and must be created
     * through one, as the constructor does with plain new inside DEF. Its FUNCTION_ constants are
     * compile-time constants and double as the indices into myFunction.
     */
    public class Function
    {
       /**
        * The letter given at construction. It also sits between the optional F prefix and the
        * trailing digit of both CMD strings.
        */
       public char Character;
       /**
        * FUNCTION_R to FUNCTION_INV run from 0 to 7 without gaps. The constructor's loop over
        * eight slots relies on this to hit every case exactly once. A new constant should take 8
        * and grow the array, or it would collide with an existing slot.
        */
       public static final int  FUNCTION_R   = 0;
       public static final int  FUNCTION_C   = 1;
       public static final int  FUNCTION_Obj = 2;
       public static final int  FUNCTION_2D  = 3;
       public static final int  FUNCTION_3d  = 4;
       public static final int  FUNCTION_3D  = 5;
       public static final int  FUNCTION_D   = 6;
       public static final int  FUNCTION_INV = 7;
       /**
        * isActive and isSupported start false for every Function the constructor creates, and the
        * constructor never changes them.
        */
       public boolean isActive = false;
       public boolean isSupported = false;
       /**
        * Set from the constructor's n. The exact text RG is also what selects the command form
        * without the F prefix.
        */
       public String name = "";

       /**
        * Pairs the two command strings for one function: on ends in 1, off ends in 0, and they are
        * otherwise identical.
        */
       public class CMD
        {
            public String on;
            public String off;

            /**
             * Has no access modifier, so it is package-private. In the code here it is built only
             * by the Function constructor.
             */
            CMD(String on_,String off_)
            {
                this.on = on_;
                this.off = off_;
            }
        }

       /**
        * Null only until the Function constructor assigns it, so it is non-null for every Function
        * made through that constructor.
        */
       public CMD cmd = null;



        /**
         * Builds both command strings from the name and the letter. With n = RG and C = R, on is
         * R1 and off is R0. Any other name adds the F prefix, so n = 2D with C = X gives FX1 and
         * FX0. n must not be null, because n.equals is called on it. The comparison is
         * case-sensitive, so rg would get the prefix.
         */
        public Function(String n,char C)
        {
            // %c inserts the char C, and the 1 or 0 after it is literal text. Each command is
            // therefore the optional F, then C, then the digit, three characters at most.
            cmd = new CMD((n.equals("RG")?"":"F") + String.format("%c1",C),(n.equals("RG") ?"":"F") + String.format("%c0",C));
               // name and Character are assigned after cmd. That order is harmless because cmd is
               // built from the parameters n and C, not from these fields.
               name = n;
               Character = C;
        }
    }

    /**
     * Sixteen slots, but the constructor fills only indices 0 to 14, so Vis[15] stays null. The
     * labels use a comma as the decimal mark, which getVisCommand drops by position rather than by
     * character.
     */
    public String[] Vis = new String[16];

    /**
     * Fills the acuity labels first and then builds myFunction; neither step depends on the other.
     * Field initialisation has already run, so ctrField and the value arrays are set before this
     * body starts.
     */
    public DEF()
    {

        // The labels follow defaultLogVal[0] to defaultLogVal[14] on a thousandths scale: index 0
        // is 0,05 for 50, index 13 is 1,0 for 1000, index 14 is 1,25 for 1250. Each label is 3 to
        // 5 characters long, so getVisCommand turns every filled entry into a command.
        Vis[0] = "0,05";
        Vis[1] = "0,063";
        Vis[2] = "0,08";
        Vis[3] = "0,1";
        Vis[4] = "0,125";
        Vis[5] = "0,16";
        Vis[6] = "0,2";
        Vis[7] = "0,25";
        Vis[8] = "0,32";
        Vis[9] = "0,4";
        Vis[10] = "0,5";
        Vis[11] = "0,63";
        Vis[12] = "0,8";
        Vis[13] = "1,0";
        Vis[14] = "1,25";

        // Eight slots, one per FUNCTION_ constant from FUNCTION_R (0) to FUNCTION_INV (7). The
        // size must match the number of switch cases below.
        myFunction = new Function[8];

        // The switch maps each index to its Function. Because the constants cover 0 to 7 exactly,
        // no slot is left null. Growing the array without adding a case would leave each extra
        // slot null.
        for (int i = 0;i < myFunction.length;i++) {
            switch (i) {
                case Function.FUNCTION_R:
                    // RG is the only name that drops the F prefix, giving the commands R1 and R0.
                    myFunction[i] = new Function("RG", 'R');
                    break;
                case Function.FUNCTION_C:
                    // The name keeps its leading asterisk; the letter C gives the commands FC1 and
                    // FC0.
                    myFunction[i] = new Function("*contrast", 'C');
                    break;
                case Function.FUNCTION_Obj:
                    // Letter O gives the commands FO1 and FO0.
                    myFunction[i] = new Function("Obj", 'O');
                    break;
                // The names 2D, 3d and 3D differ only in case. The letters X, Y and Z, not the
                // names, keep their commands apart: FX1, FY1 and FZ1, with matching 0 forms.
                case Function.FUNCTION_2D:
                    myFunction[i] = new Function("2D", 'X');
                    break;
                case Function.FUNCTION_3d:
                    myFunction[i] = new Function("3d", 'Y');
                    break;
                case Function.FUNCTION_3D:
                    myFunction[i] = new Function("3D", 'Z');
                    break;
                case Function.FUNCTION_D:
                    // The name DIS with the letter D gives FD1 and FD0.
                    myFunction[i] = new Function("DIS", 'D');
                    break;
                case Function.FUNCTION_INV:
                    // The last index, 7, gets name INV and letter I, so the commands FI1 and FI0.
                    myFunction[i] = new Function("INV", 'I');
                    break;
            }
        }


    }

    /**
     * Finds the test's row and tests one bit of its fourth column. For test 2036, mask 434: with
     * BOX (32), 434 / 32 = 13, odd, so true; with MIN (4), 434 / 4 = 108, even, so false. Unknown
     * numbers give false, and so do three-element rows such as 17800 or 30432. The flag should be
     * a single power of two. A flag of 0 makes the division throw ArithmeticException.
     */
    public boolean hasFlag(int No,int flag)
    {
        // Starts false, so any check that fails below leaves the answer false.
        boolean ret = false;

        // Is -1 when no row has this number. The idx != -1 test below runs first and
        // short-circuits, so -1 is never used as an index.
        int idx = getTestIdx(No);

        // tests the bit of the flag value in the flags column
        ret = idx != -1 && allSpecials[idx].length >= 4 && ((allSpecials[idx][3]/flag) % 2 == 1) ;
        // The length check sits before the mask read in the same && chain, so rows without a
        // fourth column never reach allSpecials[idx][3].
        return ret;
    }

    /**
     * Turns a label made of a digit, one separator and one to three digits into V, the first
     * digit, a dot and exactly three digits, padding with zeros. 0,5 gives V0.500, 0,63 gives
     * V0.630, 0,125 gives V0.125 and 1,25 gives V1.250. Index 1 is skipped whatever it holds, so
     * 0.5 yields the same command as 0,5. Only index 0 is kept before the dot, so a label needs a
     * single leading digit.
     */
    public String getVisCommand(String vis)
    {

        // Stays empty for labels shorter than 3 or longer than 5 characters. Those inputs return
        // an empty string rather than throwing, while a null label throws as soon as length() is
        // called.
        String command = "";
        // With fewer than three characters there is no digit after the separator to copy, so the
        // method returns at once.
        if(vis.length() < 3)
            return command;
        else
        if (vis.length()== 3)
            command = String.format("V%c.%c00", vis.charAt(0), vis.charAt(2));
        else
        if (vis.length() == 4)
            command = String.format("V%c.%c%c0", vis.charAt(0),  vis.charAt(2), vis.charAt(3));
        else
        if (vis.length() == 5)
            command = String.format("V%c.%c%c%c", vis.charAt(0),  vis.charAt(2), vis.charAt(3), vis.charAt(4));


        // For lengths 3 to 5 the result is always seven characters: V, one digit, a dot and three
        // digits.
        return  command;
    }

    /**
     * Scans allSpecials from the top and returns the index of the first row whose test number
     * equals aktTest, or -1 if none does. It is static, so callers need no DEF instance. The
     * search is linear, so its cost grows with the table. If a number were listed twice, only the
     * earlier row would ever be found.
     */
    public static int getTestIdx(int aktTest)
    {
        // i walks the rows in order. ret keeps -1 until a match is seen, so an empty table or an
        // unknown number both return -1.
        int i = 0;
        int ret = -1;

        // Every row of allSpecials has at least three elements, so reading index 0 of any row is
        // always in bounds.
        while(i < allSpecials.length)
        {
            if(allSpecials[i][0] == aktTest)
            {
                ret = i;
                // The break keeps the first match; without it the loop would still end, but any
                // later duplicate would overwrite ret.
                break;
            }

            // Advances only on a mismatch; a match leaves the loop through the break above
            // instead.
            i++;
        }

        // -1 means not found. hasFlag checks for it before indexing, and any other caller must do
        // the same.
        return ret;
    }

}
