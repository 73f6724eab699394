/*
 * Holds Android resource identifiers as int constants, with one nested class per resource kind
 * (animations, attributes, colors, dimensions, drawables, view ids, layouts, raw files, strings,
 * styles and styleable attribute sets), so other code can name a resource as R2.kind.name. Every
 * value outside styleable follows the 0xPPTTEEEE layout: 0x7f in the top byte, a type byte shared
 * by all constants of one nested class, and an entry index in the low half. There is no state and
 * there are no methods. The styleable class links back to attr: its arrays list attr values and
 * its index constants point into those arrays, so attr and styleable must be edited together.
 */
package com.prinero.auvilink.resource;

/**
 * Final, with only static nested classes, so it cannot be subclassed and no instance is needed.
 * Each scalar int here is a static final field with a constant initializer, so the Java compiler
 * copies its value into every class that uses it. Changing a number here therefore has no effect
 * on callers that are already compiled until they are rebuilt. The same property lets these
 * constants serve as case labels in a switch.
 */
public final class R2 {
    /**
     * Two animation identifiers under type byte 0x04: translate_bottom_in is entry 0 and
     * translate_bottom_out is entry 1, in the same order as their names. The lowest unused entry
     * in this type is 0x7f040002.
     */
    public static final class anim {
        public static final int translate_bottom_in = 0x7f040000;
        public static final int translate_bottom_out = 0x7f040001;
    }
    /**
     * Ten attribute identifiers, 0x7f010000 through 0x7f010009, with no gaps. The styleable arrays
     * below list these values as literals: the first eight make up RoundProgressBar, 0x7f010008 is
     * the only element of roundedimageview, and 0x7f010009 is the only element of
     * dynamicSpecImage. If an attr here is renumbered without editing the matching array element,
     * that array will name a different attribute.
     */
    public static final class attr {
        /**
         * Entry 8, the single element of styleable.roundedimageview, where it is read through
         * index 0.
         */
        public static final int border_thickness = 0x7f010008;
        /**
         * Entry 9, the highest attribute value and the single element of
         * styleable.dynamicSpecImage.
         */
        public static final int heightRatio = 0x7f010009;
        /**
         * Entry 5, so it sits at position 5 of RoundProgressBar and is selected by
         * RoundProgressBar_max = 5. For all eight RoundProgressBar attributes the low entry number
         * equals the array position.
         */
        public static final int max = 0x7f010005;
        /**
         * Entry 0, the lowest attribute value and the first element of RoundProgressBar, selected
         * by index constant 0.
         */
        public static final int roundColor = 0x7f010000;
        /**
         * Entry 1, at position 1 of RoundProgressBar.
         */
        public static final int roundProgressColor = 0x7f010001;
        /**
         * Entry 2, at position 2 of RoundProgressBar. As with the other seven, 0x7f010000 plus the
         * index constant gives the value: 0x7f010000 + 2 = 0x7f010002.
         */
        public static final int roundWidth = 0x7f010002;
        /**
         * Listed after max and before textColor because fields follow name order, not value order.
         * Its value 0x7f010007 is the highest of the eight RoundProgressBar attributes, making it
         * the last array element, index 7.
         */
        public static final int style = 0x7f010007;
        /**
         * Entry 3, at position 3 of RoundProgressBar.
         */
        public static final int textColor = 0x7f010003;
        /**
         * Entry 6, at position 6 of RoundProgressBar.
         */
        public static final int textIsDisplayable = 0x7f010006;
        /**
         * Entry 4, at position 4 of RoundProgressBar.
         */
        public static final int textSize = 0x7f010004;
    }
    /**
     * Forty-one color identifiers under type byte 0x06. Their entry numbers cover 0x00 to 0x28,
     * each used exactly once. Because the fields are listed by name, the numbers jump around:
     * black is 0x16, blue is 0x15 and soft_gray is 0x00. The lowest unused entry in this type is
     * 0x29, that is, 0x7f060029.
     */
    public static final class color {
        public static final int black = 0x7f060016;
        public static final int blue = 0x7f060015;
        /**
         * common_head_bg_color (0x03), common_bg_gray_color (0x04) and common_line_gray_color
         * (0x05) are consecutive in value, even though alphabetical order places bg before head.
         */
        public static final int common_bg_gray_color = 0x7f060004;
        public static final int common_head_bg_color = 0x7f060003;
        public static final int common_line_gray_color = 0x7f060005;
        /**
         * Starts a run of consecutive entries from 0x1b to 0x25: contents_text, encode_view,
         * possible_result_points, result_minor_text, result_points, result_text, result_view and
         * status_text, followed by viewfinder_laser, viewfinder_mask and viewfinder_frame.
         */
        public static final int contents_text = 0x7f06001b;
        /**
         * soft_blue 0x10, deep_blue 0x11 and seek_blue 0x12 run consecutively. So do red 0x13,
         * green 0x14, blue 0x15, black 0x16, white 0x17, yellow 0x18, pink 0x19 and transparent
         * 0x1a.
         */
        public static final int deep_blue = 0x7f060011;
        /**
         * The highest color entry, 0x28, directly after set_psw_pressed at 0x26 and soft_brown at
         * 0x27.
         */
        public static final int deep_brown = 0x7f060028;
        public static final int deep_gray = 0x7f060001;
        public static final int edit_text_hint = 0x7f06000c;
        public static final int encode_view = 0x7f06001c;
        public static final int gray_line_color = 0x7f06000d;
        public static final int green = 0x7f060014;
        public static final int pink = 0x7f060019;
        public static final int possible_result_points = 0x7f06001d;
        public static final int red = 0x7f060013;
        public static final int result_minor_text = 0x7f06001e;
        public static final int result_points = 0x7f06001f;
        public static final int result_text = 0x7f060020;
        public static final int result_view = 0x7f060021;
        public static final int rule_text_color = 0x7f06000f;
        public static final int seek_blue = 0x7f060012;
        public static final int set_psw_pressed = 0x7f060026;
        public static final int soft_blue = 0x7f060010;
        public static final int soft_brown = 0x7f060027;
        public static final int soft_gray = 0x7f060000;
        public static final int status_text = 0x7f060022;
        public static final int tab_checked_textcolor = 0x7f06000e;
        public static final int text_black = 0x7f06000a;
        public static final int text_deep_gray = 0x7f06000b;
        public static final int text_deep_orange = 0x7f060006;
        public static final int text_gray = 0x7f060007;
        public static final int text_red = 0x7f060009;
        public static final int text_soft_gray = 0x7f060008;
        public static final int text_white = 0x7f060002;
        public static final int transparent = 0x7f06001a;
        /**
         * Valued 0x25 even though it is listed first of the three viewfinder names; laser (0x23)
         * and mask (0x24) come before it in value.
         */
        public static final int viewfinder_frame = 0x7f060025;
        public static final int viewfinder_laser = 0x7f060023;
        public static final int viewfinder_mask = 0x7f060024;
        /**
         * Shares its name with drawable.white but not its value: color.white is 0x7f060017 and
         * drawable.white is 0x7f02015d. Only the enclosing class decides which resource is meant,
         * and both are plain ints, so swapping them still compiles.
         */
        public static final int white = 0x7f060017;
        public static final int yellow = 0x7f060018;
    }
    /**
     * Dimension identifiers under type byte 0x07. The nine named sizes hold entries 0x00 to 0x08,
     * from common_head_height at 0x00 to img_layout_margin at 0x08. Each layout_size_Ndip field is
     * 0x09 + N, for N from 0 to 250. Together the 260 fields fill entries 0x00 to 0x103.
     */
    public static final class dimen {
        /**
         * Entry 0x08, the last named dimension before the layout_size run begins at 0x09.
         */
        public static final int img_layout_margin = 0x7f070008;
        /**
         * Entry 0x09, the base of the layout_size run. Adding the dip count to it gives any other
         * member: 0x7f070009 + 42 = 0x7f070033, which is layout_size_42dip.
         */
        public static final int layout_size_0dip = 0x7f070009;
        /**
         * Listed straight after 0dip because the names are sorted as text and '0' sorts before
         * '1'. Its value still follows the size: 0x09 + 100 = 0x6d.
         */
        public static final int layout_size_100dip = 0x7f07006d;
        public static final int layout_size_101dip = 0x7f07006e;
        public static final int layout_size_102dip = 0x7f07006f;
        public static final int layout_size_103dip = 0x7f070070;
        public static final int layout_size_104dip = 0x7f070071;
        public static final int layout_size_105dip = 0x7f070072;
        public static final int layout_size_106dip = 0x7f070073;
        public static final int layout_size_107dip = 0x7f070074;
        public static final int layout_size_108dip = 0x7f070075;
        public static final int layout_size_109dip = 0x7f070076;
        /**
         * Listed after layout_size_109dip because in 'layout_size_10dip' the 'd' sorts after the
         * '0' of '109'. Its value, 0x13 (0x09 + 10), is far below 109dip's 0x76, so neighbors in
         * the listing are not neighbors in value.
         */
        public static final int layout_size_10dip = 0x7f070013;
        public static final int layout_size_110dip = 0x7f070077;
        public static final int layout_size_111dip = 0x7f070078;
        public static final int layout_size_112dip = 0x7f070079;
        public static final int layout_size_113dip = 0x7f07007a;
        public static final int layout_size_114dip = 0x7f07007b;
        public static final int layout_size_115dip = 0x7f07007c;
        public static final int layout_size_116dip = 0x7f07007d;
        public static final int layout_size_117dip = 0x7f07007e;
        public static final int layout_size_118dip = 0x7f07007f;
        public static final int layout_size_119dip = 0x7f070080;
        public static final int layout_size_11dip = 0x7f070014;
        public static final int layout_size_120dip = 0x7f070081;
        public static final int layout_size_121dip = 0x7f070082;
        public static final int layout_size_122dip = 0x7f070083;
        public static final int layout_size_123dip = 0x7f070084;
        public static final int layout_size_124dip = 0x7f070085;
        public static final int layout_size_125dip = 0x7f070086;
        public static final int layout_size_126dip = 0x7f070087;
        public static final int layout_size_127dip = 0x7f070088;
        public static final int layout_size_128dip = 0x7f070089;
        public static final int layout_size_129dip = 0x7f07008a;
        public static final int layout_size_12dip = 0x7f070015;
        public static final int layout_size_130dip = 0x7f07008b;
        public static final int layout_size_131dip = 0x7f07008c;
        public static final int layout_size_132dip = 0x7f07008d;
        public static final int layout_size_133dip = 0x7f07008e;
        public static final int layout_size_134dip = 0x7f07008f;
        public static final int layout_size_135dip = 0x7f070090;
        public static final int layout_size_136dip = 0x7f070091;
        public static final int layout_size_137dip = 0x7f070092;
        public static final int layout_size_138dip = 0x7f070093;
        public static final int layout_size_139dip = 0x7f070094;
        public static final int layout_size_13dip = 0x7f070016;
        public static final int layout_size_140dip = 0x7f070095;
        public static final int layout_size_141dip = 0x7f070096;
        public static final int layout_size_142dip = 0x7f070097;
        public static final int layout_size_143dip = 0x7f070098;
        public static final int layout_size_144dip = 0x7f070099;
        public static final int layout_size_145dip = 0x7f07009a;
        public static final int layout_size_146dip = 0x7f07009b;
        public static final int layout_size_147dip = 0x7f07009c;
        public static final int layout_size_148dip = 0x7f07009d;
        public static final int layout_size_149dip = 0x7f07009e;
        public static final int layout_size_14dip = 0x7f070017;
        public static final int layout_size_150dip = 0x7f07009f;
        public static final int layout_size_151dip = 0x7f0700a0;
        public static final int layout_size_152dip = 0x7f0700a1;
        public static final int layout_size_153dip = 0x7f0700a2;
        public static final int layout_size_154dip = 0x7f0700a3;
        public static final int layout_size_155dip = 0x7f0700a4;
        public static final int layout_size_156dip = 0x7f0700a5;
        public static final int layout_size_157dip = 0x7f0700a6;
        public static final int layout_size_158dip = 0x7f0700a7;
        public static final int layout_size_159dip = 0x7f0700a8;
        public static final int layout_size_15dip = 0x7f070018;
        public static final int layout_size_160dip = 0x7f0700a9;
        public static final int layout_size_161dip = 0x7f0700aa;
        public static final int layout_size_162dip = 0x7f0700ab;
        public static final int layout_size_163dip = 0x7f0700ac;
        public static final int layout_size_164dip = 0x7f0700ad;
        public static final int layout_size_165dip = 0x7f0700ae;
        public static final int layout_size_166dip = 0x7f0700af;
        public static final int layout_size_167dip = 0x7f0700b0;
        public static final int layout_size_168dip = 0x7f0700b1;
        public static final int layout_size_169dip = 0x7f0700b2;
        public static final int layout_size_16dip = 0x7f070019;
        public static final int layout_size_170dip = 0x7f0700b3;
        public static final int layout_size_171dip = 0x7f0700b4;
        public static final int layout_size_172dip = 0x7f0700b5;
        public static final int layout_size_173dip = 0x7f0700b6;
        public static final int layout_size_174dip = 0x7f0700b7;
        public static final int layout_size_175dip = 0x7f0700b8;
        public static final int layout_size_176dip = 0x7f0700b9;
        public static final int layout_size_177dip = 0x7f0700ba;
        public static final int layout_size_178dip = 0x7f0700bb;
        public static final int layout_size_179dip = 0x7f0700bc;
        public static final int layout_size_17dip = 0x7f07001a;
        public static final int layout_size_180dip = 0x7f0700bd;
        public static final int layout_size_181dip = 0x7f0700be;
        public static final int layout_size_182dip = 0x7f0700bf;
        public static final int layout_size_183dip = 0x7f0700c0;
        public static final int layout_size_184dip = 0x7f0700c1;
        public static final int layout_size_185dip = 0x7f0700c2;
        public static final int layout_size_186dip = 0x7f0700c3;
        public static final int layout_size_187dip = 0x7f0700c4;
        public static final int layout_size_188dip = 0x7f0700c5;
        public static final int layout_size_189dip = 0x7f0700c6;
        public static final int layout_size_18dip = 0x7f07001b;
        public static final int layout_size_190dip = 0x7f0700c7;
        public static final int layout_size_191dip = 0x7f0700c8;
        public static final int layout_size_192dip = 0x7f0700c9;
        public static final int layout_size_193dip = 0x7f0700ca;
        public static final int layout_size_194dip = 0x7f0700cb;
        public static final int layout_size_195dip = 0x7f0700cc;
        public static final int layout_size_196dip = 0x7f0700cd;
        public static final int layout_size_197dip = 0x7f0700ce;
        public static final int layout_size_198dip = 0x7f0700cf;
        public static final int layout_size_199dip = 0x7f0700d0;
        public static final int layout_size_19dip = 0x7f07001c;
        /**
         * Entry 0x0a = 0x09 + 1. The text ordering places it after layout_size_19dip rather than
         * at the start of the run.
         */
        public static final int layout_size_1dip = 0x7f07000a;
        public static final int layout_size_200dip = 0x7f0700d1;
        public static final int layout_size_201dip = 0x7f0700d2;
        public static final int layout_size_202dip = 0x7f0700d3;
        public static final int layout_size_203dip = 0x7f0700d4;
        public static final int layout_size_204dip = 0x7f0700d5;
        public static final int layout_size_205dip = 0x7f0700d6;
        public static final int layout_size_206dip = 0x7f0700d7;
        public static final int layout_size_207dip = 0x7f0700d8;
        public static final int layout_size_208dip = 0x7f0700d9;
        public static final int layout_size_209dip = 0x7f0700da;
        public static final int layout_size_20dip = 0x7f07001d;
        public static final int layout_size_210dip = 0x7f0700db;
        public static final int layout_size_211dip = 0x7f0700dc;
        public static final int layout_size_212dip = 0x7f0700dd;
        public static final int layout_size_213dip = 0x7f0700de;
        public static final int layout_size_214dip = 0x7f0700df;
        public static final int layout_size_215dip = 0x7f0700e0;
        public static final int layout_size_216dip = 0x7f0700e1;
        public static final int layout_size_217dip = 0x7f0700e2;
        public static final int layout_size_218dip = 0x7f0700e3;
        public static final int layout_size_219dip = 0x7f0700e4;
        public static final int layout_size_21dip = 0x7f07001e;
        public static final int layout_size_220dip = 0x7f0700e5;
        public static final int layout_size_221dip = 0x7f0700e6;
        public static final int layout_size_222dip = 0x7f0700e7;
        public static final int layout_size_223dip = 0x7f0700e8;
        public static final int layout_size_224dip = 0x7f0700e9;
        public static final int layout_size_225dip = 0x7f0700ea;
        public static final int layout_size_226dip = 0x7f0700eb;
        public static final int layout_size_227dip = 0x7f0700ec;
        public static final int layout_size_228dip = 0x7f0700ed;
        public static final int layout_size_229dip = 0x7f0700ee;
        public static final int layout_size_22dip = 0x7f07001f;
        public static final int layout_size_230dip = 0x7f0700ef;
        public static final int layout_size_231dip = 0x7f0700f0;
        public static final int layout_size_232dip = 0x7f0700f1;
        public static final int layout_size_233dip = 0x7f0700f2;
        public static final int layout_size_234dip = 0x7f0700f3;
        public static final int layout_size_235dip = 0x7f0700f4;
        public static final int layout_size_236dip = 0x7f0700f5;
        public static final int layout_size_237dip = 0x7f0700f6;
        public static final int layout_size_238dip = 0x7f0700f7;
        public static final int layout_size_239dip = 0x7f0700f8;
        public static final int layout_size_23dip = 0x7f070020;
        public static final int layout_size_240dip = 0x7f0700f9;
        public static final int layout_size_241dip = 0x7f0700fa;
        public static final int layout_size_242dip = 0x7f0700fb;
        public static final int layout_size_243dip = 0x7f0700fc;
        public static final int layout_size_244dip = 0x7f0700fd;
        public static final int layout_size_245dip = 0x7f0700fe;
        public static final int layout_size_246dip = 0x7f0700ff;
        public static final int layout_size_247dip = 0x7f070100;
        public static final int layout_size_248dip = 0x7f070101;
        public static final int layout_size_249dip = 0x7f070102;
        public static final int layout_size_24dip = 0x7f070021;
        /**
         * The largest size and the highest dimension value, entry 0x103 = 0x09 + 250. The lowest
         * unused entry in this type is therefore 0x104.
         */
        public static final int layout_size_250dip = 0x7f070103;
        /**
         * The text ordering puts 25dip right after 250dip; its value is 0x22 = 0x09 + 25.
         */
        public static final int layout_size_25dip = 0x7f070022;
        public static final int layout_size_26dip = 0x7f070023;
        public static final int layout_size_27dip = 0x7f070024;
        public static final int layout_size_28dip = 0x7f070025;
        public static final int layout_size_29dip = 0x7f070026;
        public static final int layout_size_2dip = 0x7f07000b;
        public static final int layout_size_30dip = 0x7f070027;
        public static final int layout_size_31dip = 0x7f070028;
        public static final int layout_size_32dip = 0x7f070029;
        public static final int layout_size_33dip = 0x7f07002a;
        public static final int layout_size_34dip = 0x7f07002b;
        public static final int layout_size_35dip = 0x7f07002c;
        public static final int layout_size_36dip = 0x7f07002d;
        public static final int layout_size_37dip = 0x7f07002e;
        public static final int layout_size_38dip = 0x7f07002f;
        public static final int layout_size_39dip = 0x7f070030;
        public static final int layout_size_3dip = 0x7f07000c;
        public static final int layout_size_40dip = 0x7f070031;
        public static final int layout_size_41dip = 0x7f070032;
        public static final int layout_size_42dip = 0x7f070033;
        public static final int layout_size_43dip = 0x7f070034;
        public static final int layout_size_44dip = 0x7f070035;
        public static final int layout_size_45dip = 0x7f070036;
        public static final int layout_size_46dip = 0x7f070037;
        public static final int layout_size_47dip = 0x7f070038;
        public static final int layout_size_48dip = 0x7f070039;
        public static final int layout_size_49dip = 0x7f07003a;
        public static final int layout_size_4dip = 0x7f07000d;
        public static final int layout_size_50dip = 0x7f07003b;
        public static final int layout_size_51dip = 0x7f07003c;
        public static final int layout_size_52dip = 0x7f07003d;
        public static final int layout_size_53dip = 0x7f07003e;
        public static final int layout_size_54dip = 0x7f07003f;
        public static final int layout_size_55dip = 0x7f070040;
        public static final int layout_size_56dip = 0x7f070041;
        public static final int layout_size_57dip = 0x7f070042;
        public static final int layout_size_58dip = 0x7f070043;
        public static final int layout_size_59dip = 0x7f070044;
        public static final int layout_size_5dip = 0x7f07000e;
        public static final int layout_size_60dip = 0x7f070045;
        public static final int layout_size_61dip = 0x7f070046;
        public static final int layout_size_62dip = 0x7f070047;
        public static final int layout_size_63dip = 0x7f070048;
        public static final int layout_size_64dip = 0x7f070049;
        public static final int layout_size_65dip = 0x7f07004a;
        public static final int layout_size_66dip = 0x7f07004b;
        public static final int layout_size_67dip = 0x7f07004c;
        public static final int layout_size_68dip = 0x7f07004d;
        public static final int layout_size_69dip = 0x7f07004e;
        public static final int layout_size_6dip = 0x7f07000f;
        public static final int layout_size_70dip = 0x7f07004f;
        public static final int layout_size_71dip = 0x7f070050;
        public static final int layout_size_72dip = 0x7f070051;
        public static final int layout_size_73dip = 0x7f070052;
        public static final int layout_size_74dip = 0x7f070053;
        public static final int layout_size_75dip = 0x7f070054;
        public static final int layout_size_76dip = 0x7f070055;
        public static final int layout_size_77dip = 0x7f070056;
        public static final int layout_size_78dip = 0x7f070057;
        public static final int layout_size_79dip = 0x7f070058;
        public static final int layout_size_7dip = 0x7f070010;
        public static final int layout_size_80dip = 0x7f070059;
        public static final int layout_size_81dip = 0x7f07005a;
        public static final int layout_size_82dip = 0x7f07005b;
        public static final int layout_size_83dip = 0x7f07005c;
        public static final int layout_size_84dip = 0x7f07005d;
        public static final int layout_size_85dip = 0x7f07005e;
        public static final int layout_size_86dip = 0x7f07005f;
        public static final int layout_size_87dip = 0x7f070060;
        public static final int layout_size_88dip = 0x7f070061;
        public static final int layout_size_89dip = 0x7f070062;
        public static final int layout_size_8dip = 0x7f070011;
        public static final int layout_size_90dip = 0x7f070063;
        public static final int layout_size_91dip = 0x7f070064;
        public static final int layout_size_92dip = 0x7f070065;
        public static final int layout_size_93dip = 0x7f070066;
        public static final int layout_size_94dip = 0x7f070067;
        public static final int layout_size_95dip = 0x7f070068;
        public static final int layout_size_96dip = 0x7f070069;
        public static final int layout_size_97dip = 0x7f07006a;
        public static final int layout_size_98dip = 0x7f07006b;
        public static final int layout_size_99dip = 0x7f07006c;
        /**
         * The last layout_size field in listing order; its value 0x12 = 0x09 + 9 is one of the
         * smallest in the run.
         */
        public static final int layout_size_9dip = 0x7f070012;
        /**
         * The named dimensions resume here in name order but keep their own low entries in the
         * 0x00 to 0x08 range; margin_top is 0x07.
         */
        public static final int margin_top = 0x7f070007;
        public static final int tab_text = 0x7f070005;
        public static final int text_big = 0x7f070003;
        public static final int text_large = 0x7f070002;
        public static final int text_normal = 0x7f070004;
        public static final int text_small = 0x7f070006;
        /**
         * Entry 0x00, the lowest dimension value, listed after text_small rather than in name
         * order. title_height, below it, is 0x01.
         */
        public static final int common_head_height = 0x7f070000;
        public static final int title_height = 0x7f070001;
    }
    /**
     * 350 drawable identifiers under type byte 0x02, with entries 0x000 to 0x15d. Listing order
     * and value order agree, each field one above the one before, until the last two. There, white
     * (0x15d) is listed before white_bg_shape (0x15c).
     */
    public static final class drawable {
        /**
         * Entry 0x000. From here to voice_open, a field's position in the listing equals its entry
         * number; add_device, the seventh field, is 0x006.
         */
        public static final int add_btn_guide_selector = 0x7f020000;
        public static final int add_btn_guide_text_selector = 0x7f020001;
        public static final int add_btn_normal = 0x7f020002;
        public static final int add_btn_selected = 0x7f020003;
        public static final int add_btn_selector = 0x7f020004;
        public static final int add_btn_text_selector = 0x7f020005;
        public static final int add_device = 0x7f020006;
        public static final int add_device_pressed = 0x7f020007;
        public static final int bell_call_bg = 0x7f020008;
        public static final int bell_call_close = 0x7f020009;
        public static final int bell_call_door = 0x7f02000a;
        public static final int bell_call_open = 0x7f02000b;
        public static final int bell_call_play_bg = 0x7f02000c;
        public static final int bell_call_time_bg = 0x7f02000d;
        public static final int bell_play_close = 0x7f02000e;
        public static final int bell_play_close_mac = 0x7f02000f;
        public static final int bell_play_close_voice = 0x7f020010;
        public static final int bell_play_open_mac = 0x7f020011;
        public static final int bell_play_open_voice = 0x7f020012;
        public static final int bell_play_screen_short = 0x7f020013;
        public static final int bg = 0x7f020014;
        public static final int bg_device_psw = 0x7f020015;
        public static final int bg_feel_sensitily = 0x7f020016;
        public static final int bg_format_sdcard = 0x7f020017;
        public static final int bg_move_sense = 0x7f020018;
        public static final int bg_top_bottom = 0x7f020019;
        public static final int bg_video_dpi = 0x7f02001a;
        public static final int bg_video_model = 0x7f02001b;
        public static final int bg_welcome = 0x7f02001c;
        public static final int bitrate_checked = 0x7f02001d;
        public static final int bitrate_unchecked = 0x7f02001e;
        public static final int blow_up = 0x7f02001f;
        public static final int blur_bg = 0x7f020020;
        public static final int btn_add_device_normal = 0x7f020021;
        public static final int btn_add_device_pressed = 0x7f020022;
        public static final int btn_add_device_selector = 0x7f020023;
        public static final int btn_addvideo_default = 0x7f020024;
        public static final int btn_addvideo_enter = 0x7f020025;
        public static final int btn_back_default = 0x7f020026;
        public static final int btn_back_enter = 0x7f020027;
        public static final int btn_back_selector = 0x7f020028;
        public static final int btn_check_event_selector = 0x7f020029;
        public static final int btn_deldevice_default = 0x7f02002a;
        public static final int btn_device_name_checked = 0x7f02002b;
        public static final int btn_device_name_normal = 0x7f02002c;
        public static final int btn_device_psw_checked = 0x7f02002d;
        public static final int btn_device_psw_normal = 0x7f02002e;
        public static final int btn_device_time_normal = 0x7f02002f;
        public static final int btn_device_time_pressed = 0x7f020030;
        public static final int btn_event_replay = 0x7f020031;
        public static final int btn_event_replay_pressed = 0x7f020032;
        public static final int btn_format_sdcard_normal = 0x7f020033;
        public static final int btn_format_sdcard_pressed = 0x7f020034;
        public static final int btn_login_default = 0x7f020035;
        public static final int btn_login_enter = 0x7f020036;
        public static final int btn_login_selector = 0x7f020037;
        public static final int btn_move_senser_normal = 0x7f020038;
        public static final int btn_move_senser_selected = 0x7f020039;
        public static final int btn_normal = 0x7f02003a;
        public static final int btn_normal_pressed = 0x7f02003b;
        public static final int btn_normal_selector = 0x7f02003c;
        public static final int btn_replay = 0x7f02003d;
        public static final int btn_replay_disable = 0x7f02003e;
        public static final int btn_sensity_normal = 0x7f02003f;
        public static final int btn_sensity_selected = 0x7f020040;
        public static final int btn_set_device_name_selector = 0x7f020041;
        public static final int btn_set_device_name_text_selector = 0x7f020042;
        public static final int btn_set_device_psw_selector = 0x7f020043;
        public static final int btn_set_device_psw_text_selector = 0x7f020044;
        public static final int btn_set_device_time_selector = 0x7f020045;
        public static final int btn_set_device_time_text_selector = 0x7f020046;
        public static final int btn_set_feel_sensity_selector = 0x7f020047;
        public static final int btn_set_format_sdcard_selector = 0x7f020048;
        public static final int btn_set_format_sdcard_text_selector = 0x7f020049;
        public static final int btn_set_move_senser_selector = 0x7f02004a;
        public static final int btn_set_move_senser_text_selector = 0x7f02004b;
        public static final int btn_set_sensity_text_selector = 0x7f02004c;
        public static final int btn_set_video_dpi_selector = 0x7f02004d;
        public static final int btn_set_video_dpi_text_selector = 0x7f02004e;
        public static final int btn_set_video_model_selector = 0x7f02004f;
        public static final int btn_set_video_model_text_selector = 0x7f020050;
        public static final int btn_video_dpi_checked = 0x7f020051;
        public static final int btn_video_dpi_normal = 0x7f020052;
        public static final int btn_video_model_normal = 0x7f020053;
        public static final int btn_video_model_select = 0x7f020054;
        public static final int btn_wifi_normal = 0x7f020055;
        public static final int btn_wifi_psw_selector = 0x7f020056;
        public static final int btn_wifi_selected = 0x7f020057;
        public static final int btn_wifi_text_selector = 0x7f020058;
        public static final int camera_list = 0x7f020059;
        public static final int camera_list_pre = 0x7f02005a;
        public static final int capture_text = 0x7f02005b;
        public static final int checkbox_checked = 0x7f02005c;
        public static final int checkbox_normal = 0x7f02005d;
        public static final int checkbox_off = 0x7f02005e;
        public static final int checkbox_on = 0x7f02005f;
        public static final int checkbox_selector = 0x7f020060;
        public static final int device_info = 0x7f020061;
        public static final int device_list_guide = 0x7f020062;
        public static final int device_list_item_bg = 0x7f020063;
        public static final int edit_bg = 0x7f020064;
        public static final int errorpsw = 0x7f020065;
        public static final int errorpsw_pressed = 0x7f020066;
        public static final int errorpswtext = 0x7f020067;
        public static final int event_check_event = 0x7f020068;
        public static final int event_checked = 0x7f020069;
        public static final int event_delete = 0x7f02006a;
        public static final int event_history = 0x7f02006b;
        public static final int event_reconnect = 0x7f02006c;
        public static final int event_replay_btn_selector = 0x7f02006d;
        public static final int event_setting = 0x7f02006e;
        public static final int event_share = 0x7f02006f;
        public static final int event_unchecked = 0x7f020070;
        public static final int guide_bg1 = 0x7f020071;
        public static final int guide_page_one = 0x7f020072;
        public static final int guide_page_two = 0x7f020073;
        public static final int guide_top_bg = 0x7f020074;
        public static final int hello = 0x7f020075;
        public static final int ic_delete = 0x7f020076;
        public static final int ic_launcher = 0x7f020077;
        public static final int icon_add_code = 0x7f020078;
        public static final int icon_add_guide = 0x7f020079;
        public static final int icon_add_hand = 0x7f02007a;
        public static final int icon_add_nearby = 0x7f02007b;
        public static final int icon_address = 0x7f02007c;
        public static final int icon_address_pressed = 0x7f02007d;
        public static final int icon_bell = 0x7f02007e;
        /**
         * Four numbered families — icon_check_voice, icon_light, icon_light_select and icon_voice,
         * each numbered 1 to 14 — are listed in text order 1, 10 to 14, then 2 to 9, and their
         * values follow that order. So icon_check_voice1 is 0x7f02007f, icon_check_voice10 is
         * 0x7f020080 and icon_check_voice2 is 0x7f020085. Adding n - 1 to the first member does
         * not give member n.
         */
        public static final int icon_check_voice1 = 0x7f02007f;
        public static final int icon_check_voice10 = 0x7f020080;
        public static final int icon_check_voice11 = 0x7f020081;
        public static final int icon_check_voice12 = 0x7f020082;
        public static final int icon_check_voice13 = 0x7f020083;
        public static final int icon_check_voice14 = 0x7f020084;
        /**
         * Valued 0x85, six above icon_check_voice1 because voice10 to voice14 sit between them.
         * The family ends with icon_check_voice9 at 0x8c.
         */
        public static final int icon_check_voice2 = 0x7f020085;
        public static final int icon_check_voice3 = 0x7f020086;
        public static final int icon_check_voice4 = 0x7f020087;
        public static final int icon_check_voice5 = 0x7f020088;
        public static final int icon_check_voice6 = 0x7f020089;
        public static final int icon_check_voice7 = 0x7f02008a;
        public static final int icon_check_voice8 = 0x7f02008b;
        public static final int icon_check_voice9 = 0x7f02008c;
        public static final int icon_ip = 0x7f02008d;
        /**
         * Uses the same mixed order: light1 is 0x8e, light10 to light14 are 0x8f to 0x93, and
         * light2 to light9 are 0x94 to 0x9b.
         */
        public static final int icon_light1 = 0x7f02008e;
        public static final int icon_light10 = 0x7f02008f;
        public static final int icon_light11 = 0x7f020090;
        public static final int icon_light12 = 0x7f020091;
        public static final int icon_light13 = 0x7f020092;
        public static final int icon_light14 = 0x7f020093;
        public static final int icon_light2 = 0x7f020094;
        public static final int icon_light3 = 0x7f020095;
        public static final int icon_light4 = 0x7f020096;
        public static final int icon_light5 = 0x7f020097;
        public static final int icon_light6 = 0x7f020098;
        public static final int icon_light7 = 0x7f020099;
        public static final int icon_light8 = 0x7f02009a;
        public static final int icon_light9 = 0x7f02009b;
        /**
         * The fourteen icon_light_select entries occupy 0x9c to 0xa9 in the same 1, 10–14, 2–9
         * order. As a result, icon_light_selectN is always icon_lightN + 0x0e; for example,
         * icon_light3 is 0x95 and icon_light_select3 is 0xa3.
         */
        public static final int icon_light_select1 = 0x7f02009c;
        public static final int icon_light_select10 = 0x7f02009d;
        public static final int icon_light_select11 = 0x7f02009e;
        public static final int icon_light_select12 = 0x7f02009f;
        public static final int icon_light_select13 = 0x7f0200a0;
        public static final int icon_light_select14 = 0x7f0200a1;
        public static final int icon_light_select2 = 0x7f0200a2;
        public static final int icon_light_select3 = 0x7f0200a3;
        public static final int icon_light_select4 = 0x7f0200a4;
        public static final int icon_light_select5 = 0x7f0200a5;
        public static final int icon_light_select6 = 0x7f0200a6;
        public static final int icon_light_select7 = 0x7f0200a7;
        public static final int icon_light_select8 = 0x7f0200a8;
        public static final int icon_light_select9 = 0x7f0200a9;
        public static final int icon_login_line1 = 0x7f0200aa;
        public static final int icon_login_password = 0x7f0200ab;
        public static final int icon_login_username = 0x7f0200ac;
        public static final int icon_modify_psw = 0x7f0200ad;
        public static final int icon_nearbyuid = 0x7f0200ae;
        public static final int icon_pause = 0x7f0200af;
        public static final int icon_photo_album = 0x7f0200b0;
        public static final int icon_play = 0x7f0200b1;
        public static final int icon_pwd = 0x7f0200b2;
        public static final int icon_soft_brown = 0x7f0200b3;
        public static final int icon_tips = 0x7f0200b4;
        public static final int icon_uid = 0x7f0200b5;
        public static final int icon_user_about = 0x7f0200b6;
        public static final int icon_user_setting = 0x7f0200b7;
        public static final int icon_username = 0x7f0200b8;
        /**
         * The icon_voice family runs from 0xb9 to 0xc6 in the same mixed order. icon_voiceN is
         * icon_check_voiceN + 0x3a; for example, icon_check_voice1 is 0x7f and icon_voice1 is
         * 0xb9.
         */
        public static final int icon_voice1 = 0x7f0200b9;
        public static final int icon_voice10 = 0x7f0200ba;
        public static final int icon_voice11 = 0x7f0200bb;
        public static final int icon_voice12 = 0x7f0200bc;
        public static final int icon_voice13 = 0x7f0200bd;
        public static final int icon_voice14 = 0x7f0200be;
        public static final int icon_voice2 = 0x7f0200bf;
        public static final int icon_voice3 = 0x7f0200c0;
        public static final int icon_voice4 = 0x7f0200c1;
        public static final int icon_voice5 = 0x7f0200c2;
        public static final int icon_voice6 = 0x7f0200c3;
        public static final int icon_voice7 = 0x7f0200c4;
        public static final int icon_voice8 = 0x7f0200c5;
        public static final int icon_voice9 = 0x7f0200c6;
        public static final int img_bell = 0x7f0200c7;
        public static final int img_bell_pressed = 0x7f0200c8;
        public static final int img_camera = 0x7f0200c9;
        public static final int img_change_light = 0x7f0200ca;
        public static final int img_change_voice = 0x7f0200cb;
        public static final int img_check_event = 0x7f0200cc;
        public static final int img_check_event_pressed = 0x7f0200cd;
        public static final int img_connect = 0x7f0200ce;
        public static final int img_connect_pressed = 0x7f0200cf;
        public static final int img_decode = 0x7f0200d0;
        public static final int img_event_default = 0x7f0200d1;
        public static final int img_flashlight = 0x7f0200d2;
        public static final int img_flashlight_pressed = 0x7f0200d3;
        public static final int img_light = 0x7f0200d4;
        public static final int img_voice = 0x7f0200d5;
        public static final int intranet_search = 0x7f0200d6;
        public static final int line2 = 0x7f0200d7;
        public static final int line3 = 0x7f0200d8;
        public static final int line_add_bell = 0x7f0200d9;
        public static final int list_del_ico = 0x7f0200da;
        public static final int list_history_ico = 0x7f0200db;
        public static final int list_reconnection_ico = 0x7f0200dc;
        public static final int list_setup_ico = 0x7f0200dd;
        public static final int ll_text_selector = 0x7f0200de;
        public static final int loading = 0x7f0200df;
        public static final int login_bg = 0x7f0200e0;
        public static final int login_edit_bg = 0x7f0200e1;
        public static final int login_log = 0x7f0200e2;
        public static final int login_visitor_bg = 0x7f0200e3;
        public static final int mac_close = 0x7f0200e4;
        public static final int mac_open = 0x7f0200e5;
        public static final int menu_more_selector = 0x7f0200e6;
        public static final int mm_title_back_btn = 0x7f0200e7;
        public static final int mm_title_back_focused = 0x7f0200e8;
        public static final int mm_title_back_normal = 0x7f0200e9;
        public static final int mm_title_back_pressed = 0x7f0200ea;
        public static final int mm_title_btn_focused = 0x7f0200eb;
        public static final int mm_title_btn_menu_normal = 0x7f0200ec;
        public static final int mm_title_btn_normal = 0x7f0200ed;
        public static final int mm_title_btn_pressed = 0x7f0200ee;
        public static final int mm_title_right_btn = 0x7f0200ef;
        public static final int mmtitle_bg_alpha = 0x7f0200f0;
        public static final int nearby_line = 0x7f0200f1;
        public static final int offline_ico = 0x7f0200f2;
        public static final int online_ico = 0x7f0200f3;
        public static final int photo_togglebutton_bg_selector = 0x7f0200f4;
        public static final int play = 0x7f0200f5;
        public static final int play_back = 0x7f0200f6;
        public static final int play_screan_setting = 0x7f0200f7;
        public static final int play_setting = 0x7f0200f8;
        public static final int play_setting_bg = 0x7f0200f9;
        public static final int qrcode_scan_line = 0x7f0200fa;
        public static final int radio_bitrate_selector = 0x7f0200fb;
        public static final int radio_btn_checked = 0x7f0200fc;
        public static final int radio_btn_unchecked = 0x7f0200fd;
        public static final int re_send = 0x7f0200fe;
        public static final int re_send_checked = 0x7f0200ff;
        public static final int re_send_selector = 0x7f020100;
        public static final int rect_corner_white_bg = 0x7f020101;
        public static final int replay_buttom_bg = 0x7f020102;
        public static final int replay_center_line = 0x7f020103;
        public static final int replay_search = 0x7f020104;
        public static final int rule_icon = 0x7f020105;
        public static final int save_btn = 0x7f020106;
        public static final int save_btn_pre = 0x7f020107;
        public static final int selector_add_device = 0x7f020108;
        public static final int selector_bell_play = 0x7f020109;
        public static final int selector_check_event = 0x7f02010a;
        public static final int selector_error_password = 0x7f02010b;
        public static final int selector_flashlight = 0x7f02010c;
        public static final int selector_icon_address = 0x7f02010d;
        public static final int selector_img_connect = 0x7f02010e;
        public static final int selector_tip_event = 0x7f02010f;
        public static final int selector_unconnect = 0x7f020110;
        public static final int set_icon_delete_sdcard = 0x7f020111;
        public static final int set_icon_device_info = 0x7f020112;
        public static final int set_icon_device_name = 0x7f020113;
        public static final int set_icon_device_password = 0x7f020114;
        public static final int set_icon_device_time = 0x7f020115;
        public static final int set_icon_device_timezone = 0x7f020116;
        public static final int set_icon_move = 0x7f020117;
        public static final int set_icon_sensitivity = 0x7f020118;
        public static final int set_icon_video_dpi = 0x7f020119;
        public static final int set_icon_video_moddel = 0x7f02011a;
        public static final int set_icon_wifi = 0x7f02011b;
        public static final int setting_back = 0x7f02011c;
        public static final int setting_item_bg = 0x7f02011d;
        public static final int setting_more = 0x7f02011e;
        public static final int shapecount = 0x7f02011f;
        public static final int share_index_bg = 0x7f020120;
        public static final int share_line = 0x7f020121;
        public static final int share_tip = 0x7f020122;
        public static final int shared_bg = 0x7f020123;
        /**
         * The five signal images are consecutive, 0x124 to 0x128, so for a level n from 0 to 4 the
         * identifier is 0x7f020124 + n; level 3 gives 0x7f020127. A level of 5 would land on
         * style_image_border (0x129), and -1 would land on shared_bg (0x123).
         */
        public static final int stat_sys_wifi_signal_0 = 0x7f020124;
        public static final int stat_sys_wifi_signal_1 = 0x7f020125;
        public static final int stat_sys_wifi_signal_2 = 0x7f020126;
        public static final int stat_sys_wifi_signal_3 = 0x7f020127;
        public static final int stat_sys_wifi_signal_4 = 0x7f020128;
        public static final int style_image_border = 0x7f020129;
        public static final int test_back = 0x7f02012a;
        public static final int test_bg = 0x7f02012b;
        public static final int test_code = 0x7f02012c;
        public static final int test_white_bg = 0x7f02012d;
        public static final int text_drawable_bottom_line = 0x7f02012e;
        public static final int tip_big_point = 0x7f02012f;
        public static final int tip_event = 0x7f020130;
        public static final int tip_event_pressed = 0x7f020131;
        public static final int tip_small_point = 0x7f020132;
        public static final int togglebutton_bg_selector = 0x7f020133;
        public static final int top_bar = 0x7f020134;
        public static final int top_bg = 0x7f020135;
        /**
         * The umeng_ drawables run consecutively from umeng_common_gradient_green at 0x136 to
         * umeng_update_wifi_disable at 0x14d.
         */
        public static final int umeng_common_gradient_green = 0x7f020136;
        public static final int umeng_common_gradient_orange = 0x7f020137;
        public static final int umeng_common_gradient_red = 0x7f020138;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020139;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f02013a;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f02013b;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02013c;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f02013d;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02013e;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f02013f;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f020140;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f020141;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f020142;
        public static final int umeng_update_button_check_selector = 0x7f020143;
        public static final int umeng_update_button_close_bg_selector = 0x7f020144;
        public static final int umeng_update_button_ok_bg_focused = 0x7f020145;
        public static final int umeng_update_button_ok_bg_normal = 0x7f020146;
        public static final int umeng_update_button_ok_bg_selector = 0x7f020147;
        public static final int umeng_update_button_ok_bg_tap = 0x7f020148;
        public static final int umeng_update_close_bg_normal = 0x7f020149;
        public static final int umeng_update_close_bg_tap = 0x7f02014a;
        public static final int umeng_update_dialog_bg = 0x7f02014b;
        public static final int umeng_update_title_bg = 0x7f02014c;
        public static final int umeng_update_wifi_disable = 0x7f02014d;
        public static final int unconnect = 0x7f02014e;
        public static final int unconnect_pressed = 0x7f02014f;
        public static final int unconnecttext = 0x7f020150;
        public static final int up_white = 0x7f020151;
        public static final int user_agreement = 0x7f020152;
        public static final int user_head_default = 0x7f020153;
        public static final int userinfo = 0x7f020154;
        public static final int video_list_bg = 0x7f020155;
        /**
         * video_name_right1 to video_name_right4 are consecutive, 0x156 to 0x159, so right1 + (n -
         * 1) gives right n for n from 1 to 4.
         */
        public static final int video_name_right1 = 0x7f020156;
        public static final int video_name_right2 = 0x7f020157;
        public static final int video_name_right3 = 0x7f020158;
        public static final int video_name_right4 = 0x7f020159;
        public static final int voice_close = 0x7f02015a;
        public static final int voice_open = 0x7f02015b;
        /**
         * Entry 0x15d, the highest drawable value. It is listed before white_bg_shape even though
         * white_bg_shape holds the lower entry, 0x15c, so in this pair the listing position does
         * not match the value.
         */
        public static final int white = 0x7f02015d;
        public static final int white_bg_shape = 0x7f02015c;
    }
    /**
     * 222 view identifiers under type byte 0x08, from auto_focus (0x7f080000) up to text_wifi
     * (0x7f0800dd). FILL and STROKE come first because uppercase letters sort before lowercase.
     * Below them the list is alphabetical but the values are not, so numbered families have no
     * fixed stride.
     */
    public static final class id {
        /**
         * FILL (0x12) and STROKE (0x13) are adjacent in value; they directly follow scrapped_view
         * at 0x11.
         */
        public static final int FILL = 0x7f080012;
        public static final int STROKE = 0x7f080013;
        public static final int about_version_code = 0x7f08000e;
        public static final int add_bell = 0x7f0800a0;
        public static final int add_camera = 0x7f0800a1;
        /**
         * The name add_device also belongs to a drawable (0x7f020006) and a string (0x7f0900e1);
         * here, in id, it is 0x7f08003b. Only the enclosing class tells them apart, and mixing
         * them up still compiles because all three are ints.
         */
        public static final int add_device = 0x7f08003b;
        public static final int add_guide = 0x7f080018;
        public static final int add_location = 0x7f08001a;
        public static final int add_nomal = 0x7f08001b;
        public static final int arguement_checkbox = 0x7f080078;
        /**
         * Entry 0x00. auto_focus, decode, decode_failed, decode_succeeded, encode_failed,
         * encode_succeeded, launch_product_query, quit, restart_preview, return_scan_result and
         * the two search_book_contents ids hold 0x00 to 0x0b, in that name order.
         */
        public static final int auto_focus = 0x7f080000;
        public static final int bell_play_time = 0x7f08002b;
        public static final int bell_top = 0x7f080024;
        /**
         * bitrate_low (0x6e), bitrate_normal (0x6f) and bitrate_high (0x70) ascend from low to
         * high, while the listing puts high first. rg_check_bitrate, at 0x6d, sits one below them.
         */
        public static final int bitrate_high = 0x7f080070;
        public static final int bitrate_low = 0x7f08006e;
        public static final int bitrate_normal = 0x7f08006f;
        public static final int blur = 0x7f080099;
        public static final int btn_call = 0x7f080025;
        public static final int btn_cancel = 0x7f080026;
        public static final int btn_commit = 0x7f080022;
        public static final int btn_decode = 0x7f080019;
        public static final int buffering_progress = 0x7f080028;
        public static final int button_back = 0x7f080089;
        public static final int button_function = 0x7f08008b;
        /**
         * This cancel is the view id 0x7f0800ad; string.cancel is 0x7f090008, a different resource
         * with the same name.
         */
        public static final int cancel = 0x7f0800ad;
        public static final int cancel_btn = 0x7f08001e;
        /**
         * child_btn1 is 0x86, while child_btn2 to child_btn5 are 0xae to 0xb1. The family cannot
         * be walked by adding an offset to child_btn1's value.
         */
        public static final int child_btn1 = 0x7f080086;
        public static final int child_btn2 = 0x7f0800ae;
        public static final int child_btn3 = 0x7f0800af;
        public static final int child_btn4 = 0x7f0800b0;
        public static final int child_btn5 = 0x7f0800b1;
        public static final int common_header_left = 0x7f080033;
        public static final int common_header_right = 0x7f080035;
        public static final int decode = 0x7f080001;
        public static final int decode_failed = 0x7f080002;
        public static final int decode_succeeded = 0x7f080003;
        public static final int device_ip = 0x7f0800cf;
        public static final int device_name = 0x7f080066;
        public static final int device_uid = 0x7f0800ce;
        public static final int edit_device_name = 0x7f080021;
        public static final int edit_device_psw = 0x7f080020;
        public static final int edit_device_uid = 0x7f08001f;
        public static final int edit_device_wifiname = 0x7f080052;
        public static final int edit_device_wifipsw = 0x7f080054;
        public static final int edit_new_psw = 0x7f0800ab;
        public static final int edit_old_psw = 0x7f0800aa;
        public static final int edit_renew_psw = 0x7f0800ac;
        public static final int encode_failed = 0x7f080004;
        public static final int encode_succeeded = 0x7f080005;
        public static final int event_check_event = 0x7f08009c;
        public static final int event_content = 0x7f0800c6;
        public static final int event_delete = 0x7f08009f;
        public static final int event_history = 0x7f08009d;
        public static final int event_reconnect = 0x7f08009a;
        public static final int event_setting = 0x7f08009e;
        public static final int event_share = 0x7f08009b;
        public static final int event_time = 0x7f0800c3;
        public static final int event_tips_num = 0x7f0800b8;
        public static final int event_tittle = 0x7f0800c2;
        public static final int exit_login = 0x7f080093;
        public static final int grid_view = 0x7f080061;
        public static final int gridview = 0x7f08000c;
        public static final int guide_pager = 0x7f0800c8;
        public static final int id_swipe_ly = 0x7f080055;
        public static final int imageView = 0x7f0800c9;
        public static final int image_view = 0x7f0800d0;
        public static final int img = 0x7f0800cd;
        public static final int img_address_book = 0x7f080084;
        public static final int img_back = 0x7f080065;
        public static final int img_check_wifi = 0x7f080053;
        public static final int img_close_play = 0x7f08002f;
        public static final int img_default = 0x7f0800ba;
        public static final int img_device_state = 0x7f0800bc;
        public static final int img_device_state_text = 0x7f0800bd;
        public static final int img_event = 0x7f0800b7;
        public static final int img_flashlight = 0x7f080031;
        public static final int img_mac = 0x7f08002d;
        public static final int img_pause = 0x7f08007e;
        public static final int img_pointer = 0x7f080082;
        public static final int img_screen_shot = 0x7f08002e;
        public static final int img_search = 0x7f08007b;
        public static final int img_setting = 0x7f080067;
        public static final int img_share = 0x7f0800be;
        public static final int img_small_tip = 0x7f0800b9;
        public static final int img_voice = 0x7f08002c;
        public static final int img_welcome = 0x7f080097;
        public static final int info = 0x7f0800bf;
        /**
         * info_text1 to info_text5 are 0xa3 to 0xa7, but info_text6 is 0xa9, because ll_battery
         * holds 0xa8 between them.
         */
        public static final int info_text1 = 0x7f0800a3;
        public static final int info_text2 = 0x7f0800a4;
        public static final int info_text3 = 0x7f0800a5;
        public static final int info_text4 = 0x7f0800a6;
        public static final int info_text5 = 0x7f0800a7;
        public static final int info_text6 = 0x7f0800a9;
        public static final int item_light = 0x7f0800cc;
        public static final int item_voice = 0x7f0800dc;
        public static final int launch_product_query = 0x7f080006;
        public static final int layOutVideo = 0x7f080027;
        public static final int listView = 0x7f080098;
        public static final int list_check_event = 0x7f080036;
        public static final int list_device = 0x7f08003a;
        public static final int live_control = 0x7f080063;
        public static final int ll_arguement = 0x7f080079;
        public static final int ll_battery = 0x7f0800a8;
        public static final int ll_blur = 0x7f08001d;
        public static final int ll_body_sensity = 0x7f080047;
        public static final int ll_bottom = 0x7f080071;
        public static final int ll_delete = 0x7f080037;
        public static final int ll_device_info = 0x7f08004b;
        public static final int ll_device_name = 0x7f08003d;
        public static final int ll_device_photo = 0x7f08008f;
        public static final int ll_device_psw = 0x7f08003f;
        public static final int ll_device_state = 0x7f0800bb;
        public static final int ll_device_time = 0x7f08004c;
        public static final int ll_device_time_zone = 0x7f08004d;
        public static final int ll_event = 0x7f0800c4;
        public static final int ll_format_sdcard = 0x7f080046;
        public static final int ll_guide_device = 0x7f080050;
        public static final int ll_image_control = 0x7f08007d;
        public static final int ll_modify_psw = 0x7f080091;
        public static final int ll_move_senser = 0x7f080049;
        public static final int ll_setting = 0x7f080090;
        public static final int ll_system = 0x7f0800c5;
        public static final int ll_use_guide = 0x7f080016;
        public static final int ll_user_about = 0x7f080092;
        public static final int ll_video_control = 0x7f08007c;
        public static final int ll_video_dpi = 0x7f080042;
        public static final int ll_video_model = 0x7f080044;
        public static final int ll_wifi_psw = 0x7f0800b2;
        public static final int ll_wifi_setting = 0x7f080040;
        public static final int login_password = 0x7f080058;
        public static final int login_username = 0x7f080057;
        public static final int mPager = 0x7f080062;
        public static final int modify_new_pass = 0x7f08005e;
        public static final int modify_old_pass = 0x7f08005d;
        public static final int modify_renew_pass = 0x7f08005f;
        public static final int more = 0x7f0800c0;
        public static final int nearby_device_list = 0x7f080060;
        public static final int nickname = 0x7f08008e;
        public static final int online_nums = 0x7f080073;
        public static final int play_center = 0x7f08006a;
        public static final int play_top = 0x7f080064;
        public static final int preview_view = 0x7f080030;
        public static final int quit = 0x7f080007;
        public static final int re_send = 0x7f080076;
        public static final int register_code = 0x7f080075;
        public static final int register_password = 0x7f080077;
        public static final int register_repassword = 0x7f08004f;
        public static final int register_username = 0x7f080074;
        public static final int remember_checkbox = 0x7f080059;
        public static final int replay_rule_scroll = 0x7f080081;
        public static final int replay_seek_scroll = 0x7f080080;
        public static final int restart_preview = 0x7f080008;
        public static final int return_scan_result = 0x7f080009;
        public static final int rg_check_bitrate = 0x7f08006d;
        public static final int rl_blur = 0x7f08001c;
        public static final int rl_child = 0x7f0800a2;
        public static final int rl_control_top = 0x7f08007a;
        public static final int scrapped_view = 0x7f080011;
        public static final int scroll_seek = 0x7f08007f;
        public static final int scrollview = 0x7f080010;
        public static final int search_book_contents_failed = 0x7f08000a;
        public static final int search_book_contents_succeeded = 0x7f08000b;
        public static final int seekbar_light = 0x7f080069;
        public static final int seekbar_right = 0x7f08006b;
        public static final int seekbar_voice = 0x7f08006c;
        public static final int set_bell = 0x7f080095;
        public static final int set_notification = 0x7f080094;
        public static final int set_shock = 0x7f080096;
        public static final int setting_menu_list = 0x7f0800d1;
        public static final int share_name = 0x7f080083;
        public static final int share_remark = 0x7f080085;
        public static final int shared_list = 0x7f080087;
        public static final int shared_name = 0x7f0800d3;
        public static final int shared_pos = 0x7f0800d2;
        public static final int signal_strenth = 0x7f0800cb;
        public static final int split = 0x7f08000f;
        public static final int test_result = 0x7f080088;
        public static final int textView = 0x7f0800ca;
        public static final int text_check_bitrate = 0x7f080072;
        public static final int text_register = 0x7f08005a;
        public static final int text_visitor = 0x7f08005c;
        public static final int text_wifi = 0x7f0800dd;
        public static final int textview_title = 0x7f08008a;
        /**
         * title (0xb6) and tittle (0x34) are separate ids with unrelated values despite their
         * similar names; event_tittle is yet another id, at 0xc2.
         */
        public static final int title = 0x7f0800b6;
        public static final int tittle = 0x7f080034;
        public static final int toggle_button = 0x7f0800c1;
        public static final int top = 0x7f080017;
        public static final int tv_body_sensity = 0x7f080048;
        public static final int tv_checked = 0x7f080038;
        public static final int tv_delete = 0x7f080039;
        public static final int tv_device_name = 0x7f08003e;
        public static final int tv_device_wifi = 0x7f080041;
        public static final int tv_flow_rate = 0x7f080029;
        public static final int tv_guide_uid = 0x7f080051;
        public static final int tv_move_senser = 0x7f08004a;
        public static final int tv_recode_mode = 0x7f080045;
        public static final int tv_repassword = 0x7f08005b;
        public static final int tv_replay = 0x7f0800c7;
        public static final int tv_time_zone = 0x7f08004e;
        public static final int tv_total_flow = 0x7f08002a;
        public static final int tv_version = 0x7f080014;
        public static final int tv_video_dpi = 0x7f080043;
        /**
         * The umeng_update_ ids fill 0xd4 to 0xdb: frame 0xd4, wifi_indicator 0xd5, id_close 0xd6,
         * content 0xd7, id_check 0xd8, id_ok 0xd9, id_cancel 0xda and id_ignore 0xdb.
         */
        public static final int umeng_update_content = 0x7f0800d7;
        public static final int umeng_update_frame = 0x7f0800d4;
        public static final int umeng_update_id_cancel = 0x7f0800da;
        public static final int umeng_update_id_check = 0x7f0800d8;
        public static final int umeng_update_id_close = 0x7f0800d6;
        public static final int umeng_update_id_ignore = 0x7f0800db;
        public static final int umeng_update_id_ok = 0x7f0800d9;
        public static final int umeng_update_wifi_indicator = 0x7f0800d5;
        public static final int use_guide_web = 0x7f08008c;
        /**
         * Also the name of a drawable (0x7f020152) and a string (0x7f09009c); the three share only
         * the name.
         */
        public static final int user_agreement = 0x7f080015;
        public static final int user_arguement = 0x7f080023;
        public static final int user_header = 0x7f08008d;
        public static final int view_guide = 0x7f08003c;
        public static final int viewfinder_view = 0x7f080032;
        public static final int webview = 0x7f08000d;
        public static final int wifi_btn_cancel = 0x7f0800b5;
        public static final int wifi_btn_commit = 0x7f0800b4;
        public static final int wifi_list = 0x7f080056;
        public static final int wifi_password = 0x7f0800b3;
        public static final int window_media_control = 0x7f080068;
    }
    /**
     * 63 layout identifiers under type byte 0x03. Unlike most other classes, listing order and
     * value order agree here: activity_about is 0x00 and each following field is one higher, up to
     * wifi_list_item at 0x3e. The lowest unused entry is therefore 0x3f.
     */
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_add_device = 0x7f030001;
        public static final int activity_add_normal = 0x7f030002;
        public static final int activity_add_success = 0x7f030003;
        public static final int activity_agreement = 0x7f030004;
        public static final int activity_bell = 0x7f030005;
        public static final int activity_bell_play = 0x7f030006;
        public static final int activity_capture = 0x7f030007;
        public static final int activity_check_event = 0x7f030008;
        public static final int activity_device = 0x7f030009;
        public static final int activity_event_setting = 0x7f03000a;
        public static final int activity_findpassword = 0x7f03000b;
        /**
         * activity_guide1 to activity_guide3 are 0x0c to 0x0e. activity_guide_wifi follows at 0x0f
         * because '_' sorts after the digits.
         */
        public static final int activity_guide1 = 0x7f03000c;
        public static final int activity_guide2 = 0x7f03000d;
        public static final int activity_guide3 = 0x7f03000e;
        public static final int activity_guide_wifi = 0x7f03000f;
        public static final int activity_login = 0x7f030010;
        public static final int activity_modify_password = 0x7f030011;
        public static final int activity_nearby = 0x7f030012;
        public static final int activity_photo = 0x7f030013;
        public static final int activity_photo_view = 0x7f030014;
        public static final int activity_play = 0x7f030015;
        public static final int activity_re_password = 0x7f030016;
        public static final int activity_register = 0x7f030017;
        public static final int activity_replay = 0x7f030018;
        public static final int activity_share = 0x7f030019;
        public static final int activity_show_result = 0x7f03001a;
        public static final int activity_title = 0x7f03001b;
        public static final int activity_user_guide = 0x7f03001c;
        public static final int activity_user_info = 0x7f03001d;
        public static final int activity_user_setting = 0x7f03001e;
        public static final int activity_welcome = 0x7f03001f;
        public static final int activity_wifi_list = 0x7f030020;
        public static final int check_event_scroll = 0x7f030021;
        /**
         * The thirteen child_ layouts occupy 0x22 to 0x2e, between check_event_scroll at 0x21 and
         * common_head at 0x2f.
         */
        public static final int child_add_device = 0x7f030022;
        public static final int child_check_wifi = 0x7f030023;
        public static final int child_device_info = 0x7f030024;
        public static final int child_device_name = 0x7f030025;
        public static final int child_device_psw = 0x7f030026;
        public static final int child_device_time = 0x7f030027;
        public static final int child_device_timezone = 0x7f030028;
        public static final int child_feel_sensitivity = 0x7f030029;
        public static final int child_format_sdcard = 0x7f03002a;
        public static final int child_move_sense = 0x7f03002b;
        public static final int child_video_dpi = 0x7f03002c;
        public static final int child_video_model = 0x7f03002d;
        public static final int child_wifi_setting = 0x7f03002e;
        public static final int common_head = 0x7f03002f;
        public static final int device_list_item = 0x7f030030;
        public static final int device_list_item_normal = 0x7f030031;
        public static final int event_list_item = 0x7f030032;
        public static final int guide_view = 0x7f030033;
        public static final int item_wifi_list = 0x7f030034;
        public static final int light_list_item = 0x7f030035;
        public static final int list_item = 0x7f030036;
        public static final int main = 0x7f030037;
        public static final int nearby_list_item = 0x7f030038;
        public static final int select_imageview = 0x7f030039;
        public static final int setting_menu_list = 0x7f03003a;
        public static final int share_list_item = 0x7f03003b;
        public static final int umeng_update_dialog = 0x7f03003c;
        public static final int voice_list_item = 0x7f03003d;
        public static final int wifi_list_item = 0x7f03003e;
    }
    /**
     * Two raw-file identifiers under type byte 0x05: beep is entry 0 and realm_properties is entry
     * 1.
     */
    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int realm_properties = 0x7f050001;
    }
    /**
     * 325 string identifiers under type byte 0x09, from app_name (0x7f090000) up to add_ing
     * (0x7f090144). Names starting with a capital, Offline and the UM entries, are listed first
     * because capitals sort before lowercase. Values do not follow the listing, so each one has to
     * be looked up rather than computed from a neighbor.
     */
    public static final class string {
        /**
         * Listed first only because it starts with a capital. Its value, 0x122, sits just below
         * shared_from (0x123) and share1 (0x124).
         */
        public static final int Offline = 0x7f090122;
        /**
         * The UM-prefixed strings occupy 0xbd to 0xca, and the umeng_common_ strings follow
         * directly at 0xcb to 0xd9.
         */
        public static final int UMAppUpdate = 0x7f0900c5;
        public static final int UMBreak_Network = 0x7f0900bd;
        public static final int UMDialog_InstallAPK = 0x7f0900c9;
        public static final int UMGprsCondition = 0x7f0900c3;
        public static final int UMIgnore = 0x7f0900c7;
        public static final int UMNewVersion = 0x7f0900bf;
        public static final int UMNotNow = 0x7f0900c6;
        public static final int UMTargetSize = 0x7f0900c2;
        public static final int UMToast_IsUpdating = 0x7f0900c8;
        public static final int UMUpdateCheck = 0x7f0900ca;
        public static final int UMUpdateContent = 0x7f0900c0;
        public static final int UMUpdateNow = 0x7f0900c4;
        public static final int UMUpdateSize = 0x7f0900c1;
        public static final int UMUpdateTitle = 0x7f0900be;
        public static final int accept_notify = 0x7f0900a1;
        public static final int add_device = 0x7f0900e1;
        public static final int add_device_success = 0x7f0900e8;
        public static final int add_guide = 0x7f090048;
        public static final int add_ing = 0x7f090144;
        public static final int add_manual = 0x7f09004a;
        public static final int add_success = 0x7f09004f;
        public static final int agreement1 = 0x7f0900db;
        public static final int agreement2 = 0x7f0900dc;
        /**
         * Entry 0x00, the lowest string value. It is followed in value by edit_username 0x01,
         * edit_userpsw 0x02, edit_new_userpsw 0x03, visitor 0x04 and login 0x05.
         */
        public static final int app_name = 0x7f090000;
        public static final int battery_info = 0x7f09013c;
        public static final int battery_not_enough = 0x7f09013d;
        public static final int battery_not_enough1 = 0x7f09013e;
        public static final int bel = 0x7f0900a2;
        public static final int bell_ring = 0x7f090132;
        public static final int bodysensity_content = 0x7f090142;
        public static final int btn_close = 0x7f090087;
        public static final int btn_disable = 0x7f090088;
        public static final int btn_finish = 0x7f090050;
        public static final int btn_hear_chime = 0x7f090061;
        /**
         * In value, the level strings run btn_highest 0x80, btn_high 0x81, btn_middle 0x82,
         * btn_low 0x83, then btn_high1 0x84, btn_middle1 0x85 and btn_low1 0x86. This is not the
         * order in which they are listed.
         */
        public static final int btn_high = 0x7f090081;
        public static final int btn_high1 = 0x7f090084;
        public static final int btn_highest = 0x7f090080;
        public static final int btn_low = 0x7f090083;
        public static final int btn_low1 = 0x7f090086;
        public static final int btn_middle = 0x7f090082;
        public static final int btn_middle1 = 0x7f090085;
        public static final int btn_no = 0x7f09008a;
        public static final int btn_resend = 0x7f090072;
        public static final int btn_save = 0x7f09004e;
        /**
         * btn_video_bpi1 to btn_video_bpi3 are 0x8b to 0x8d, and btn_video_model1 to
         * btn_video_model3 follow at 0x8e to 0x90. Within each family, member n is the first
         * member plus n - 1.
         */
        public static final int btn_video_bpi1 = 0x7f09008b;
        public static final int btn_video_bpi2 = 0x7f09008c;
        public static final int btn_video_bpi3 = 0x7f09008d;
        public static final int btn_video_model1 = 0x7f09008e;
        public static final int btn_video_model2 = 0x7f09008f;
        public static final int btn_video_model3 = 0x7f090090;
        public static final int btn_yes = 0x7f090089;
        public static final int camera = 0x7f0900ac;
        /**
         * Entry 0x08, next to confirm at 0x09. It shares its name with id.cancel (0x7f0800ad).
         */
        public static final int cancel = 0x7f090008;
        public static final int cancel_share = 0x7f090137;
        public static final int check_all = 0x7f0900a5;
        public static final int check_arguement = 0x7f0900dd;
        public static final int check_code_pic = 0x7f0900f9;
        public static final int check_event = 0x7f0900a8;
        public static final int check_username = 0x7f0900b3;
        public static final int check_wifi = 0x7f090045;
        public static final int clear = 0x7f0900ad;
        public static final int close_mac = 0x7f090129;
        public static final int close_voice = 0x7f09012a;
        public static final int compile = 0x7f0900a4;
        public static final int confirm = 0x7f090009;
        public static final int connect_device = 0x7f09006c;
        public static final int connect_wifi = 0x7f0900e7;
        public static final int connstus_connect = 0x7f090043;
        public static final int connstus_disconnect = 0x7f090042;
        /**
         * The ctx strings and pbAllRecord are consecutive: ctxReconnect 0x3a, ctxEditCamera 0x3b,
         * ctxViewEvent 0x3c, ctxViewSnapshot 0x3d, ctxViewCloud 0x3e, ctxViewDownload 0x3f,
         * ctxRemoveCamera 0x40 and pbAllRecord 0x41. Names with inner capitals sort among the
         * lowercase names by their leading letters.
         */
        public static final int ctxEditCamera = 0x7f09003b;
        public static final int ctxReconnect = 0x7f09003a;
        public static final int ctxRemoveCamera = 0x7f090040;
        public static final int ctxViewCloud = 0x7f09003e;
        public static final int ctxViewDownload = 0x7f09003f;
        public static final int ctxViewEvent = 0x7f09003c;
        public static final int ctxViewSnapshot = 0x7f09003d;
        public static final int delete = 0x7f0900a7;
        public static final int delete_success = 0x7f0900fa;
        public static final int device_none_event = 0x7f0900ef;
        public static final int device_store_space = 0x7f090076;
        public static final int device_tip = 0x7f090007;
        public static final int device_uid_limit = 0x7f0900e2;
        public static final int device_unconnect = 0x7f0900eb;
        public static final int dis_check_all = 0x7f0900a6;
        public static final int door_bell = 0x7f0900ab;
        public static final int dpi_high = 0x7f090055;
        public static final int edit_new_userpsw = 0x7f090003;
        public static final int edit_username = 0x7f090001;
        public static final int edit_userpsw = 0x7f090002;
        public static final int edit_userpsw_again = 0x7f090006;
        public static final int enter_again_logout = 0x7f0900bc;
        public static final int enter_device_psw = 0x7f0900e3;
        public static final int enter_remark = 0x7f0900fb;
        public static final int enter_wifi_name = 0x7f0900e4;
        public static final int enter_wifi_psw = 0x7f0900e5;
        public static final int error_code = 0x7f0900b8;
        /**
         * The errorinfo_ strings are listed in text order (10, 102, 104, …, 2002, 2004, 202, 204,
         * 50, …), but their values rise with the numeric suffix. errorinfo_10 is 0xfe,
         * errorinfo_50 0xff, errorinfo_81 0x107, errorinfo_102 0x108 and errorinfo_2004 0x120. The
         * suffix cannot be turned into the value by arithmetic, so each one has to be reached
         * through its field name.
         */
        public static final int errorinfo_10 = 0x7f0900fe;
        public static final int errorinfo_102 = 0x7f090108;
        public static final int errorinfo_104 = 0x7f090109;
        public static final int errorinfo_106 = 0x7f09010a;
        public static final int errorinfo_110 = 0x7f09010b;
        public static final int errorinfo_120 = 0x7f09010c;
        public static final int errorinfo_122 = 0x7f09010d;
        public static final int errorinfo_130 = 0x7f09010e;
        public static final int errorinfo_132 = 0x7f09010f;
        public static final int errorinfo_150 = 0x7f090110;
        public static final int errorinfo_152 = 0x7f090111;
        public static final int errorinfo_160 = 0x7f090112;
        public static final int errorinfo_163 = 0x7f090113;
        public static final int errorinfo_170 = 0x7f090114;
        public static final int errorinfo_172 = 0x7f090115;
        public static final int errorinfo_180 = 0x7f090116;
        public static final int errorinfo_182 = 0x7f090117;
        public static final int errorinfo_184 = 0x7f090118;
        public static final int errorinfo_185 = 0x7f090119;
        public static final int errorinfo_190 = 0x7f09011a;
        public static final int errorinfo_192 = 0x7f09011b;
        public static final int errorinfo_200 = 0x7f09011c;
        /**
         * Listed between errorinfo_200 and errorinfo_202, yet valued 0x11f, above errorinfo_204
         * (0x11e). Only errorinfo_2004, at 0x120, is higher within the family.
         */
        public static final int errorinfo_2002 = 0x7f09011f;
        public static final int errorinfo_2004 = 0x7f090120;
        public static final int errorinfo_202 = 0x7f09011d;
        public static final int errorinfo_204 = 0x7f09011e;
        public static final int errorinfo_50 = 0x7f0900ff;
        public static final int errorinfo_51 = 0x7f090100;
        public static final int errorinfo_60 = 0x7f090101;
        public static final int errorinfo_61 = 0x7f090102;
        public static final int errorinfo_70 = 0x7f090103;
        public static final int errorinfo_72 = 0x7f090104;
        public static final int errorinfo_74 = 0x7f090105;
        public static final int errorinfo_80 = 0x7f090106;
        public static final int errorinfo_81 = 0x7f090107;
        public static final int exit_login = 0x7f090095;
        public static final int find_password = 0x7f090099;
        public static final int fluency = 0x7f09006d;
        public static final int forget_psw = 0x7f090069;
        public static final int get_share = 0x7f090136;
        /**
         * guide_step1 (0xde), guide_stup2 (0xdf) and guide_step3 (0xe0) are consecutive in value.
         * The middle one is named guide_stup2, which is why it is listed after guide_step3.
         */
        public static final int guide_step1 = 0x7f0900de;
        public static final int guide_step3 = 0x7f0900e0;
        public static final int guide_stup2 = 0x7f0900df;
        public static final int handle_again = 0x7f0900e6;
        public static final int high_definition = 0x7f09006f;
        public static final int hind_enter_psw = 0x7f09004c;
        public static final int hind_enter_uid = 0x7f09004b;
        public static final int hint_auth_code = 0x7f090071;
        public static final int hint_enter_device_name = 0x7f09004d;
        public static final int hint_new_psw = 0x7f09007a;
        public static final int hint_new_psw_again = 0x7f09007b;
        public static final int hint_number = 0x7f090070;
        public static final int hint_old_psw = 0x7f090079;
        public static final int hint_wifi_psw = 0x7f090091;
        public static final int history_video = 0x7f0900b0;
        public static final int input_hint_oldpass = 0x7f090096;
        public static final int is_sync_device_time = 0x7f09007c;
        public static final int is_sync_device_timezone = 0x7f09007e;
        public static final int loading = 0x7f0900e9;
        public static final int login = 0x7f090005;
        public static final int login_self = 0x7f0900bb;
        public static final int login_success = 0x7f0900b4;
        public static final int lstClickToAddCamera = 0x7f090039;
        public static final int modify_password = 0x7f090097;
        public static final int modify_success = 0x7f0900ba;
        public static final int movesenser_content = 0x7f090141;
        public static final int net_error = 0x7f0900b5;
        public static final int no_permission_setting = 0x7f0900ec;
        public static final int no_permission_share = 0x7f0900ed;
        public static final int none_replay_data = 0x7f090126;
        public static final int none_sd_card = 0x7f090127;
        public static final int obtain = 0x7f0900b2;
        public static final int old_password_unmatch = 0x7f09012e;
        public static final int open_mac = 0x7f090128;
        public static final int open_voice = 0x7f09012b;
        public static final int option_view = 0x7f090134;
        public static final int password_different = 0x7f0900b7;
        public static final int pbAllRecord = 0x7f090041;
        public static final int photo_album = 0x7f090092;
        public static final int playback = 0x7f09012d;
        public static final int press_next = 0x7f090121;
        public static final int psw_error = 0x7f090143;
        public static final int re_connect = 0x7f0900ae;
        public static final int re_gain = 0x7f0900b6;
        public static final int register = 0x7f090068;
        public static final int register_login = 0x7f0900b9;
        public static final int registering = 0x7f0900f7;
        public static final int remark_name = 0x7f0900a9;
        public static final int remember_psw = 0x7f0900fd;
        public static final int remove_device = 0x7f0900b1;
        public static final int scan_code = 0x7f090047;
        public static final int scan_text = 0x7f090046;
        public static final int scaning = 0x7f0900f8;
        public static final int screen_shot_saved = 0x7f0900ea;
        public static final int search_nearby = 0x7f090049;
        public static final int sending = 0x7f090044;
        public static final int service_tel = 0x7f09009f;
        public static final int set = 0x7f090093;
        public static final int set_field = 0x7f0900f3;
        public static final int set_password = 0x7f090094;
        public static final int set_success = 0x7f0900f2;
        public static final int setting = 0x7f09009a;
        public static final int setting_tips1 = 0x7f090138;
        public static final int setting_tips2 = 0x7f090139;
        public static final int shake = 0x7f0900a3;
        public static final int share = 0x7f0900af;
        public static final int share1 = 0x7f090124;
        public static final int share_success = 0x7f0900fc;
        public static final int shared_from = 0x7f090123;
        public static final int shared_list = 0x7f0900aa;
        public static final int standard_definition = 0x7f09006e;
        public static final int sting_camera_name = 0x7f090025;
        public static final int str_add_device = 0x7f090012;
        public static final int str_back = 0x7f090017;
        public static final int str_delete_device = 0x7f090013;
        public static final int str_deviceTitle = 0x7f090016;
        public static final int str_device_ip = 0x7f09000a;
        public static final int str_device_list = 0x7f090011;
        public static final int str_exit = 0x7f090010;
        public static final int str_full = 0x7f090015;
        public static final int str_login = 0x7f09000f;
        public static final int str_msg_title = 0x7f090019;
        public static final int str_ok = 0x7f090018;
        public static final int str_port = 0x7f09000b;
        public static final int str_ptz = 0x7f090014;
        public static final int str_pwd = 0x7f09000d;
        public static final int str_save_pwd = 0x7f09000e;
        public static final int str_userName = 0x7f09000c;
        public static final int string_add_device_tips = 0x7f09001f;
        public static final int string_add_device_title = 0x7f090020;
        public static final int string_cancel = 0x7f09005e;
        public static final int string_device_list = 0x7f09001c;
        public static final int string_device_video = 0x7f09001b;
        public static final int string_ensure = 0x7f09005f;
        public static final int string_input_security_code = 0x7f090024;
        public static final int string_more = 0x7f09001a;
        public static final int string_my_camera = 0x7f090027;
        public static final int string_pb_devicevideolist = 0x7f09002d;
        public static final int string_pb_filelist = 0x7f09002b;
        public static final int string_pb_search = 0x7f09002c;
        public static final int string_playback = 0x7f09001d;
        public static final int string_save = 0x7f090026;
        public static final int string_scan_add = 0x7f090021;
        public static final int string_search_in_local = 0x7f090022;
        public static final int string_snapshot = 0x7f09001e;
        public static final int string_tip_direct = 0x7f090029;
        public static final int string_tip_punch = 0x7f09002a;
        public static final int string_tip_transmit = 0x7f090028;
        public static final int string_uuid = 0x7f090023;
        public static final int surf_internet = 0x7f09009e;
        public static final int sync_phone_time = 0x7f09007d;
        public static final int sync_phone_timezone = 0x7f09007f;
        public static final int text_battery = 0x7f09012c;
        public static final int tip_addcapture = 0x7f090133;
        public static final int tips_add_device_confirm = 0x7f090125;
        public static final int tips_camera_name = 0x7f09002f;
        public static final int tips_dev_security_code = 0x7f090032;
        public static final int tips_dev_uid = 0x7f090030;
        public static final int tips_dev_uid_character = 0x7f090031;
        public static final int tips_remove_camera_confirm = 0x7f090033;
        /**
         * In value, the tips_search_ strings run within_an_hour 0x34, within_half_a_day 0x35,
         * within_a_day 0x36, within_a_week 0x37 and custom 0x38, while the listing puts custom
         * first.
         */
        public static final int tips_search_custom = 0x7f090038;
        public static final int tips_search_within_a_day = 0x7f090036;
        public static final int tips_search_within_a_week = 0x7f090037;
        public static final int tips_search_within_an_hour = 0x7f090034;
        public static final int tips_search_within_half_a_day = 0x7f090035;
        public static final int tips_warning = 0x7f09002e;
        public static final int tv_body_sensity = 0x7f090058;
        public static final int tv_check_wifi = 0x7f09005d;
        public static final int tv_device_info = 0x7f09005a;
        public static final int tv_device_manufacturer = 0x7f090075;
        public static final int tv_device_name = 0x7f090051;
        public static final int tv_device_name1 = 0x7f090063;
        public static final int tv_device_psw = 0x7f090052;
        public static final int tv_device_psw1 = 0x7f090064;
        public static final int tv_device_time = 0x7f09005b;
        public static final int tv_device_timezone = 0x7f09005c;
        public static final int tv_device_type = 0x7f090073;
        public static final int tv_device_versions = 0x7f090074;
        public static final int tv_enter_wifi_psw = 0x7f090065;
        public static final int tv_format_sdcard = 0x7f090057;
        public static final int tv_move_senser = 0x7f090059;
        public static final int tv_nearby_device = 0x7f090062;
        public static final int tv_rest_space = 0x7f090077;
        public static final int tv_search_device_nearby = 0x7f09006b;
        public static final int tv_video_dpi = 0x7f090054;
        public static final int tv_video_model = 0x7f090056;
        public static final int tv_wait_voice = 0x7f090060;
        public static final int tv_wifi_name1 = 0x7f090066;
        public static final int tv_wifi_psw1 = 0x7f090067;
        public static final int tv_wifi_setting = 0x7f090053;
        public static final int umeng_common_action_cancel = 0x7f0900cf;
        public static final int umeng_common_action_continue = 0x7f0900ce;
        public static final int umeng_common_action_info_exist = 0x7f0900cb;
        public static final int umeng_common_action_pause = 0x7f0900cd;
        public static final int umeng_common_download_failed = 0x7f0900d5;
        public static final int umeng_common_download_finish = 0x7f0900d6;
        public static final int umeng_common_download_notification_prefix = 0x7f0900d0;
        public static final int umeng_common_icon = 0x7f0900d9;
        public static final int umeng_common_info_interrupt = 0x7f0900cc;
        public static final int umeng_common_network_break_alert = 0x7f0900d4;
        public static final int umeng_common_patch_finish = 0x7f0900d7;
        public static final int umeng_common_pause_notification_prefix = 0x7f0900d1;
        public static final int umeng_common_silent_download_finish = 0x7f0900d8;
        public static final int umeng_common_start_download_notification = 0x7f0900d2;
        public static final int umeng_common_start_patch_notification = 0x7f0900d3;
        /**
         * unbind_device_tips, at 0x13a, holds the lower value even though it is listed after
         * unbind_device at 0x13b.
         */
        public static final int unbind_device = 0x7f09013b;
        public static final int unbind_device_tips = 0x7f09013a;
        public static final int update_device_name = 0x7f090078;
        public static final int use_guide_title = 0x7f090135;
        public static final int user_about = 0x7f090098;
        public static final int user_agreement = 0x7f09009c;
        public static final int user_guide = 0x7f09009d;
        public static final int user_info = 0x7f09009b;
        public static final int user_password_contains_letter = 0x7f0900f5;
        public static final int user_password_contains_number = 0x7f0900f6;
        public static final int user_password_limit = 0x7f0900f4;
        public static final int version = 0x7f0900a0;
        public static final int viewer = 0x7f09012f;
        public static final int viewer1 = 0x7f090130;
        public static final int viewer_nums = 0x7f090131;
        public static final int visitor = 0x7f090004;
        public static final int visitor_cannot_share = 0x7f0900ee;
        public static final int visitor_content = 0x7f09013f;
        public static final int visitor_content1 = 0x7f090140;
        public static final int visitor_login = 0x7f09006a;
        public static final int waiting = 0x7f0900da;
        public static final int wifi_psw_biger_8 = 0x7f0900f0;
        public static final int wifi_setting = 0x7f0900f1;
    }
    /**
     * Eight style identifiers under type byte 0x0a, entries 0x00 to 0x07. Capitalized names are
     * listed first, yet check_event_dialog (0x02) falls between AppTheme (0x01) and
     * ToggleButton_style (0x03) in value.
     */
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        /**
         * HoloAlertDialog 0x05, HoloSpinnerItem 0x06 and HoloTextAppearanceSpinnerItem 0x07 are
         * the last three style entries; edit_style, at 0x04, sits just below them.
         */
        public static final int HoloAlertDialog = 0x7f0a0005;
        public static final int HoloSpinnerItem = 0x7f0a0006;
        public static final int HoloTextAppearanceSpinnerItem = 0x7f0a0007;
        public static final int ToggleButton_style = 0x7f0a0003;
        public static final int check_event_dialog = 0x7f0a0002;
        public static final int edit_style = 0x7f0a0004;
    }
    /**
     * Unlike the other classes, styleable holds no identifiers of its own. It holds int arrays of
     * attr identifiers, plus index constants named ArrayName_attrName that equal the position of
     * that attr in the array. In Android's styleable convention, such an array is passed to
     * obtainStyledAttributes, and the index reads the matching slot of the returned TypedArray.
     */
    public static final class styleable {
        /**
         * Eight attribute identifiers in ascending order, 0x7f010000 to 0x7f010007, that is,
         * attr.roundColor through attr.style. The RoundProgressBar_ constants below are positions
         * in this array: RoundProgressBar_textSize = 4 selects 0x7f010004, which is attr.textSize.
         * The elements are numeric literals rather than references to the attr fields, so
         * renumbering an attr does not update them; the element and its index constant have to be
         * edited along with it. The array itself is not a compile-time constant and is read at run
         * time.
         */
        public static final int[] RoundProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**  圆形的颜色
         */
        public static final int RoundProgressBar_roundColor = 0;
        /**  圆环的颜色
         */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**  圆环的宽度
         */
        public static final int RoundProgressBar_roundWidth = 2;
        /**  中间进度百分比的字符串的颜色
         */
        public static final int RoundProgressBar_textColor = 3;
        /**  中间进度百分比的字符串的字体
         */
        public static final int RoundProgressBar_textSize = 4;
        /**  最大进度
         */
        public static final int RoundProgressBar_max = 5;
        /**  是否显示中间的进度
         */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**  进度的风格，实心或空心
         */
        public static final int RoundProgressBar_style = 7;
        /**
         * A one-element set holding attr.heightRatio (0x7f010009). Index 0 is its only valid
         * position; any higher index falls outside the array.
         */
        public static final int[] dynamicSpecImage = {
            0x7f010009
        };
        public static final int dynamicSpecImage_heightRatio = 0;
        /**
         * A one-element set holding attr.border_thickness (0x7f010008). Every index constant in
         * this class is formed from its set name, an underscore and the attr name, so the
         * lowercase prefix carries over to roundedimageview_border_thickness.
         */
        public static final int[] roundedimageview = {
            0x7f010008
        };
        /**
         * Index 0 of roundedimageview. It and dynamicSpecImage_heightRatio both equal 0 but refer
         * to different arrays, so an index is meaningful only when used with its own array.
         */
        public static final int roundedimageview_border_thickness = 0;
    }
}
