/*
 * Declares a flat table of int constants with no methods, no mutable state and no required call
 * order; other code simply reads the values by name. Every field is a static final int set from a
 * literal, so it is a constant variable and javac copies its value into each class that reads it.
 * Sorted by value, the fields fall into alternating runs: lowercase names without a digit, then
 * uppercase ones, then lowercase with 0, uppercase with 0, and so on up to 7. Because each run
 * lies wholly above the one before, every value in the class is distinct.
 */
package app.resources;

/**
 * Every member is static, so callers reach the fields through the class name and no instance is
 * needed. Because each value is inlined at compile time, reading a field does not trigger
 * initialization of this class, and changing a value here leaves already compiled callers holding
 * the old number until they are rebuilt. Since the values are distinct, any set of these fields
 * can serve together as case labels in one switch without a duplicate-label compile error.
 */
public final class ResourceIdsE2 {
	/**
	 * The uppercase names without a digit run one apart in letter order, from 0x7f08012a for A to
	 * 0x7f080143 for Z; for example F is 0x7f08012a plus 5, which is 0x7f08012f. The run starts
	 * right after resLowerZ at 0x7f080129.
	 */
	public static final int resUpperA = 0x7f08012a;
	/**
	 * The uppercase names with 0 form another unbroken run, 0x7f08015e for A to 0x7f080177 for Z.
	 * It sits 0x34, or 52, above resUpperA because two runs of 26 lie between: the rest of the
	 * digitless uppercase run up to 0x7f080143, then the lowercase 0 run from 0x7f080144 to
	 * 0x7f08015d.
	 */
	public static final int resUpperA0 = 0x7f08015e;
	/**
	 * With 1 the uppercase run is again unbroken, from 0x7f080192 to 0x7f0801ab, and it follows
	 * the lowercase 1 run that ends at 0x7f080191.
	 */
	public static final int resUpperA1 = 0x7f080192;
	/**
	 * The uppercase 2 run is not contiguous: A2 to F2 take 0x7f0801c6 to 0x7f0801cb, G2 jumps to
	 * 0x7f0801cf, and after O2 at 0x7f0801d7 the next value is P2 at 0x7f0801f6. No field in this
	 * class holds the skipped values, and the run closes at Z2, 0x7f080200, one below resLowerA3.
	 */
	public static final int resUpperA2 = 0x7f0801c6;
	/**
	 * The uppercase 3 run is unbroken again, 0x7f080342 to 0x7f08035b, just after resLowerZ3 at
	 * 0x7f080341 and just before resLowerA4 at 0x7f08035c.
	 */
	public static final int resUpperA3 = 0x7f080342;
	/**
	 * In the uppercase 4 run, A4 through R4 step by one from 0x7f080376 to 0x7f080387. S4 then
	 * jumps to 0x7f0803a9, and the later letters are spaced irregularly up to Z4 at 0x7f080401,
	 * one below resLowerA5.
	 */
	public static final int resUpperA4 = 0x7f080376;
	/**
	 * The uppercase 5 run steps by one from A5 at 0x7f080440 to I5 at 0x7f080448, then skips
	 * 0x7f080449 so that J5 is 0x7f08044a. Further gaps come before O5, W5, X5, Y5 and Z5, and the
	 * run ends at 0x7f080468.
	 */
	public static final int resUpperA5 = 0x7f080440;
	/**
	 * The uppercase 6 values are spaced unevenly: A6 is 0x7f0804c6 and B6 is 0x7f0804d1, eleven
	 * apart, while the step from O6 at 0x7f08053b to P6 at 0x7f080558 is 29.
	 */
	public static final int resUpperA6 = 0x7f0804c6;
	/**
	 * The uppercase 7 run covers only A7 through T7, from 0x7f0805d1 to 0x7f080638, and is the
	 * last run in value order; T7 holds the largest value in the class.
	 */
	public static final int resUpperA7 = 0x7f0805d1;
	public static final int resUpperB = 0x7f08012b;
	public static final int resUpperB0 = 0x7f08015f;
	public static final int resUpperB1 = 0x7f080193;
	public static final int resUpperB2 = 0x7f0801c7;
	public static final int resUpperB3 = 0x7f080343;
	public static final int resUpperB4 = 0x7f080377;
	public static final int resUpperB5 = 0x7f080441;
	public static final int resUpperB6 = 0x7f0804d1;
	public static final int resUpperB7 = 0x7f0805d2;
	public static final int resUpperC = 0x7f08012c;
	public static final int resUpperC0 = 0x7f080160;
	public static final int resUpperC1 = 0x7f080194;
	public static final int resUpperC2 = 0x7f0801c8;
	public static final int resUpperC3 = 0x7f080344;
	public static final int resUpperC4 = 0x7f080378;
	public static final int resUpperC5 = 0x7f080442;
	public static final int resUpperC6 = 0x7f0804d2;
	public static final int resUpperC7 = 0x7f0805d3;
	public static final int resUpperD = 0x7f08012d;
	public static final int resUpperD0 = 0x7f080161;
	public static final int resUpperD1 = 0x7f080195;
	public static final int resUpperD2 = 0x7f0801c9;
	public static final int resUpperD3 = 0x7f080345;
	public static final int resUpperD4 = 0x7f080379;
	public static final int resUpperD5 = 0x7f080443;
	public static final int resUpperD6 = 0x7f0804d3;
	public static final int resUpperD7 = 0x7f0805d5;
	public static final int resUpperE = 0x7f08012e;
	public static final int resUpperE0 = 0x7f080162;
	public static final int resUpperE1 = 0x7f080196;
	public static final int resUpperE2 = 0x7f0801ca;
	public static final int resUpperE3 = 0x7f080346;
	public static final int resUpperE4 = 0x7f08037a;
	public static final int resUpperE5 = 0x7f080444;
	public static final int resUpperE6 = 0x7f0804d7;
	public static final int resUpperE7 = 0x7f0805d6;
	public static final int resUpperF = 0x7f08012f;
	public static final int resUpperF0 = 0x7f080163;
	public static final int resUpperF1 = 0x7f080197;
	public static final int resUpperF2 = 0x7f0801cb;
	public static final int resUpperF3 = 0x7f080347;
	public static final int resUpperF4 = 0x7f08037b;
	public static final int resUpperF5 = 0x7f080445;
	public static final int resUpperF6 = 0x7f0804d8;
	public static final int resUpperF7 = 0x7f0805d7;
	/**
	 * G is six letters after A, so in every unbroken uppercase run its value is the A value plus
	 * 6: 0x7f080130 here, 0x7f080164 for G0, 0x7f080198 for G1 and 0x7f080348 for G3. G2 breaks
	 * this at 0x7f0801cf rather than 0x7f0801cc because of the gap after F2.
	 */
	public static final int resUpperG = 0x7f080130;
	public static final int resUpperG0 = 0x7f080164;
	public static final int resUpperG1 = 0x7f080198;
	public static final int resUpperG2 = 0x7f0801cf;
	public static final int resUpperG3 = 0x7f080348;
	public static final int resUpperG4 = 0x7f08037c;
	public static final int resUpperG5 = 0x7f080446;
	public static final int resUpperG6 = 0x7f0804e7;
	public static final int resUpperG7 = 0x7f0805d8;
	public static final int resUpperH = 0x7f080131;
	public static final int resUpperH0 = 0x7f080165;
	public static final int resUpperH1 = 0x7f080199;
	public static final int resUpperH2 = 0x7f0801d0;
	public static final int resUpperH3 = 0x7f080349;
	public static final int resUpperH4 = 0x7f08037d;
	public static final int resUpperH5 = 0x7f080447;
	public static final int resUpperH6 = 0x7f0804e8;
	public static final int resUpperH7 = 0x7f0805dd;
	public static final int resUpperI = 0x7f080132;
	public static final int resUpperI0 = 0x7f080166;
	public static final int resUpperI1 = 0x7f08019a;
	public static final int resUpperI2 = 0x7f0801d1;
	public static final int resUpperI3 = 0x7f08034a;
	public static final int resUpperI4 = 0x7f08037e;
	public static final int resUpperI5 = 0x7f080448;
	public static final int resUpperI6 = 0x7f080511;
	public static final int resUpperI7 = 0x7f0805e3;
	public static final int resUpperJ = 0x7f080133;
	public static final int resUpperJ0 = 0x7f080167;
	public static final int resUpperJ1 = 0x7f08019b;
	public static final int resUpperJ2 = 0x7f0801d2;
	public static final int resUpperJ3 = 0x7f08034b;
	public static final int resUpperJ4 = 0x7f08037f;
	public static final int resUpperJ5 = 0x7f08044a;
	public static final int resUpperJ6 = 0x7f080514;
	public static final int resUpperJ7 = 0x7f0805e4;
	public static final int resUpperK = 0x7f080134;
	public static final int resUpperK0 = 0x7f080168;
	public static final int resUpperK1 = 0x7f08019c;
	public static final int resUpperK2 = 0x7f0801d3;
	public static final int resUpperK3 = 0x7f08034c;
	public static final int resUpperK4 = 0x7f080380;
	public static final int resUpperK5 = 0x7f08044b;
	public static final int resUpperK6 = 0x7f080515;
	public static final int resUpperK7 = 0x7f0805f9;
	public static final int resUpperL = 0x7f080135;
	public static final int resUpperL0 = 0x7f080169;
	public static final int resUpperL1 = 0x7f08019d;
	public static final int resUpperL2 = 0x7f0801d4;
	public static final int resUpperL3 = 0x7f08034d;
	public static final int resUpperL4 = 0x7f080381;
	public static final int resUpperL5 = 0x7f08044c;
	public static final int resUpperL6 = 0x7f080518;
	public static final int resUpperL7 = 0x7f0805fa;
	public static final int resUpperM = 0x7f080136;
	public static final int resUpperM0 = 0x7f08016a;
	public static final int resUpperM1 = 0x7f08019e;
	public static final int resUpperM2 = 0x7f0801d5;
	public static final int resUpperM3 = 0x7f08034e;
	public static final int resUpperM4 = 0x7f080382;
	public static final int resUpperM5 = 0x7f08044d;
	public static final int resUpperM6 = 0x7f08051b;
	public static final int resUpperM7 = 0x7f0805fb;
	public static final int resUpperN = 0x7f080137;
	public static final int resUpperN0 = 0x7f08016b;
	public static final int resUpperN1 = 0x7f08019f;
	public static final int resUpperN2 = 0x7f0801d6;
	public static final int resUpperN3 = 0x7f08034f;
	public static final int resUpperN4 = 0x7f080383;
	public static final int resUpperN5 = 0x7f08044e;
	public static final int resUpperN6 = 0x7f080528;
	public static final int resUpperN7 = 0x7f0805fc;
	public static final int resUpperO = 0x7f080138;
	public static final int resUpperO0 = 0x7f08016c;
	public static final int resUpperO1 = 0x7f0801a0;
	public static final int resUpperO2 = 0x7f0801d7;
	public static final int resUpperO3 = 0x7f080350;
	public static final int resUpperO4 = 0x7f080384;
	public static final int resUpperO5 = 0x7f080451;
	public static final int resUpperO6 = 0x7f08053b;
	public static final int resUpperO7 = 0x7f0805fd;
	/**
	 * The nine P values climb with the digit, 0x7f080139, 0x7f08016d, 0x7f0801a1, 0x7f0801f6 and
	 * on to 0x7f0805fe for P7, because each digit's runs sit above the previous digit's. P2 is the
	 * first value after the gap that follows O2.
	 */
	public static final int resUpperP = 0x7f080139;
	public static final int resUpperP0 = 0x7f08016d;
	public static final int resUpperP1 = 0x7f0801a1;
	public static final int resUpperP2 = 0x7f0801f6;
	public static final int resUpperP3 = 0x7f080351;
	public static final int resUpperP4 = 0x7f080385;
	public static final int resUpperP5 = 0x7f080452;
	public static final int resUpperP6 = 0x7f080558;
	public static final int resUpperP7 = 0x7f0805fe;
	public static final int resUpperQ = 0x7f08013a;
	public static final int resUpperQ0 = 0x7f08016e;
	public static final int resUpperQ1 = 0x7f0801a2;
	public static final int resUpperQ2 = 0x7f0801f7;
	public static final int resUpperQ3 = 0x7f080352;
	public static final int resUpperQ4 = 0x7f080386;
	public static final int resUpperQ5 = 0x7f080453;
	public static final int resUpperQ6 = 0x7f080559;
	public static final int resUpperQ7 = 0x7f0805ff;
	public static final int resUpperR = 0x7f08013b;
	public static final int resUpperR0 = 0x7f08016f;
	public static final int resUpperR1 = 0x7f0801a3;
	public static final int resUpperR2 = 0x7f0801f8;
	public static final int resUpperR3 = 0x7f080353;
	public static final int resUpperR4 = 0x7f080387;
	public static final int resUpperR5 = 0x7f080454;
	public static final int resUpperR6 = 0x7f08055a;
	public static final int resUpperR7 = 0x7f080608;
	public static final int resUpperS = 0x7f08013c;
	public static final int resUpperS0 = 0x7f080170;
	public static final int resUpperS1 = 0x7f0801a4;
	public static final int resUpperS2 = 0x7f0801f9;
	public static final int resUpperS3 = 0x7f080354;
	public static final int resUpperS4 = 0x7f0803a9;
	public static final int resUpperS5 = 0x7f080455;
	public static final int resUpperS6 = 0x7f08055b;
	public static final int resUpperS7 = 0x7f080609;
	public static final int resUpperT = 0x7f08013d;
	public static final int resUpperT0 = 0x7f080171;
	public static final int resUpperT1 = 0x7f0801a5;
	public static final int resUpperT2 = 0x7f0801fa;
	public static final int resUpperT3 = 0x7f080355;
	public static final int resUpperT4 = 0x7f0803b3;
	public static final int resUpperT5 = 0x7f080456;
	public static final int resUpperT6 = 0x7f080560;
	public static final int resUpperT7 = 0x7f080638;
	/**
	 * From U onward the uppercase letters have no 7 field, so each of U, V, W, X, Y and Z has
	 * eight values, the digitless one plus 0 to 6. A name such as resUpperU7 does not exist here
	 * and would not compile.
	 */
	public static final int resUpperU = 0x7f08013e;
	public static final int resUpperU0 = 0x7f080172;
	public static final int resUpperU1 = 0x7f0801a6;
	public static final int resUpperU2 = 0x7f0801fb;
	public static final int resUpperU3 = 0x7f080356;
	public static final int resUpperU4 = 0x7f0803ba;
	public static final int resUpperU5 = 0x7f080457;
	public static final int resUpperU6 = 0x7f08056e;
	public static final int resUpperV = 0x7f08013f;
	public static final int resUpperV0 = 0x7f080173;
	public static final int resUpperV1 = 0x7f0801a7;
	public static final int resUpperV2 = 0x7f0801fc;
	public static final int resUpperV3 = 0x7f080357;
	public static final int resUpperV4 = 0x7f0803bb;
	public static final int resUpperV5 = 0x7f080458;
	public static final int resUpperV6 = 0x7f08056f;
	public static final int resUpperW = 0x7f080140;
	public static final int resUpperW0 = 0x7f080174;
	public static final int resUpperW1 = 0x7f0801a8;
	public static final int resUpperW2 = 0x7f0801fd;
	public static final int resUpperW3 = 0x7f080358;
	public static final int resUpperW4 = 0x7f0803be;
	public static final int resUpperW5 = 0x7f08045d;
	public static final int resUpperW6 = 0x7f080570;
	public static final int resUpperX = 0x7f080141;
	public static final int resUpperX0 = 0x7f080175;
	public static final int resUpperX1 = 0x7f0801a9;
	public static final int resUpperX2 = 0x7f0801fe;
	public static final int resUpperX3 = 0x7f080359;
	public static final int resUpperX4 = 0x7f0803c6;
	public static final int resUpperX5 = 0x7f08045f;
	public static final int resUpperX6 = 0x7f080571;
	/**
	 * Y4 at 0x7f0803fd is the widest step in the uppercase 4 run, 0x37 or 55 above X4 at
	 * 0x7f0803c6.
	 */
	public static final int resUpperY = 0x7f080142;
	public static final int resUpperY0 = 0x7f080176;
	public static final int resUpperY1 = 0x7f0801aa;
	public static final int resUpperY2 = 0x7f0801ff;
	public static final int resUpperY3 = 0x7f08035a;
	public static final int resUpperY4 = 0x7f0803fd;
	public static final int resUpperY5 = 0x7f080464;
	public static final int resUpperY6 = 0x7f080572;
	public static final int resUpperZ = 0x7f080143;
	public static final int resUpperZ0 = 0x7f080177;
	public static final int resUpperZ1 = 0x7f0801ab;
	public static final int resUpperZ2 = 0x7f080200;
	public static final int resUpperZ3 = 0x7f08035b;
	public static final int resUpperZ4 = 0x7f080401;
	public static final int resUpperZ5 = 0x7f080468;
	public static final int resUpperZ6 = 0x7f080573;
	/**
	 * The lowercase names without a digit hold the smallest values in the class, starting at
	 * 0x7f08009e for A. A to E step by one, the step breaks at F, G, I, R and U, J to Q run one
	 * apart from 0x7f0800c8 to 0x7f0800cf, and U to Z end at 0x7f080129, directly below resUpperA.
	 */
	public static final int resLowerA = 0x7f08009e;
	/**
	 * The lowercase 0 run is unbroken from 0x7f080144 to 0x7f08015d and fills the space between
	 * resUpperZ at 0x7f080143 and resUpperA0 at 0x7f08015e.
	 */
	public static final int resLowerA0 = 0x7f080144;
	/**
	 * The lowercase 1 run, 0x7f080178 to 0x7f080191, likewise sits between resUpperZ0 and
	 * resUpperA1.
	 */
	public static final int resLowerA1 = 0x7f080178;
	/**
	 * The lowercase 2 run is unbroken from 0x7f0801ac to 0x7f0801c5, ending one below resUpperA2.
	 */
	public static final int resLowerA2 = 0x7f0801ac;
	/**
	 * The lowercase 3 run spans 320 values, the widest of any run here. A3 to E3 take 0x7f080201
	 * to 0x7f080205, F3 jumps to 0x7f0802a0, and G3 to I3 follow at 0x7f0802b3 to 0x7f0802b5. J3
	 * through Z3 are unbroken from 0x7f080331 to 0x7f080341.
	 */
	public static final int resLowerA3 = 0x7f080201;
	/**
	 * The lowercase 4 run is unbroken from 0x7f08035c to 0x7f080375, between resUpperZ3 and
	 * resUpperA4.
	 */
	public static final int resLowerA4 = 0x7f08035c;
	/**
	 * The lowercase 5 run starts at 0x7f080402, one above resUpperZ4. B5 to E5 are spaced out, and
	 * F5 through Z5 step by one from 0x7f08042b to 0x7f08043f.
	 */
	public static final int resLowerA5 = 0x7f080402;
	/**
	 * In the lowercase 6 run, A6 to H6 step by one from 0x7f080469 to 0x7f080470, and the middle
	 * letters are spaced out. The run ends with T6 at 0x7f0804bc, followed by U6 to Z6 one apart
	 * from 0x7f0804c0 to 0x7f0804c5.
	 */
	public static final int resLowerA6 = 0x7f080469;
	/**
	 * The lowercase 7 run steps by one from A7 at 0x7f080574 to O7 at 0x7f080582, then spreads out
	 * up to Z7.
	 */
	public static final int resLowerA7 = 0x7f080574;
	public static final int resLowerB = 0x7f08009f;
	public static final int resLowerB0 = 0x7f080145;
	public static final int resLowerB1 = 0x7f080179;
	public static final int resLowerB2 = 0x7f0801ad;
	public static final int resLowerB3 = 0x7f080202;
	public static final int resLowerB4 = 0x7f08035d;
	public static final int resLowerB5 = 0x7f08041a;
	public static final int resLowerB6 = 0x7f08046a;
	public static final int resLowerB7 = 0x7f080575;
	public static final int resLowerC = 0x7f0800a0;
	public static final int resLowerC0 = 0x7f080146;
	public static final int resLowerC1 = 0x7f08017a;
	public static final int resLowerC2 = 0x7f0801ae;
	public static final int resLowerC3 = 0x7f080203;
	public static final int resLowerC4 = 0x7f08035e;
	public static final int resLowerC5 = 0x7f08041d;
	public static final int resLowerC6 = 0x7f08046b;
	public static final int resLowerC7 = 0x7f080576;
	public static final int resLowerD = 0x7f0800a1;
	public static final int resLowerD0 = 0x7f080147;
	public static final int resLowerD1 = 0x7f08017b;
	public static final int resLowerD2 = 0x7f0801af;
	public static final int resLowerD3 = 0x7f080204;
	public static final int resLowerD4 = 0x7f08035f;
	public static final int resLowerD5 = 0x7f080424;
	public static final int resLowerD6 = 0x7f08046c;
	public static final int resLowerD7 = 0x7f080577;
	public static final int resLowerE = 0x7f0800a2;
	public static final int resLowerE0 = 0x7f080148;
	public static final int resLowerE1 = 0x7f08017c;
	public static final int resLowerE2 = 0x7f0801b0;
	public static final int resLowerE3 = 0x7f080205;
	public static final int resLowerE4 = 0x7f080360;
	public static final int resLowerE5 = 0x7f080427;
	public static final int resLowerE6 = 0x7f08046d;
	public static final int resLowerE7 = 0x7f080578;
	public static final int resLowerF = 0x7f0800ad;
	public static final int resLowerF0 = 0x7f080149;
	public static final int resLowerF1 = 0x7f08017d;
	public static final int resLowerF2 = 0x7f0801b1;
	public static final int resLowerF3 = 0x7f0802a0;
	public static final int resLowerF4 = 0x7f080361;
	public static final int resLowerF5 = 0x7f08042b;
	public static final int resLowerF6 = 0x7f08046e;
	public static final int resLowerF7 = 0x7f080579;
	public static final int resLowerG = 0x7f0800ba;
	public static final int resLowerG0 = 0x7f08014a;
	public static final int resLowerG1 = 0x7f08017e;
	public static final int resLowerG2 = 0x7f0801b2;
	public static final int resLowerG3 = 0x7f0802b3;
	public static final int resLowerG4 = 0x7f080362;
	public static final int resLowerG5 = 0x7f08042c;
	public static final int resLowerG6 = 0x7f08046f;
	public static final int resLowerG7 = 0x7f08057a;
	public static final int resLowerH = 0x7f0800bb;
	public static final int resLowerH0 = 0x7f08014b;
	public static final int resLowerH1 = 0x7f08017f;
	public static final int resLowerH2 = 0x7f0801b3;
	public static final int resLowerH3 = 0x7f0802b4;
	public static final int resLowerH4 = 0x7f080363;
	public static final int resLowerH5 = 0x7f08042d;
	public static final int resLowerH6 = 0x7f080470;
	public static final int resLowerH7 = 0x7f08057b;
	public static final int resLowerI = 0x7f0800c7;
	public static final int resLowerI0 = 0x7f08014c;
	public static final int resLowerI1 = 0x7f080180;
	public static final int resLowerI2 = 0x7f0801b4;
	public static final int resLowerI3 = 0x7f0802b5;
	public static final int resLowerI4 = 0x7f080364;
	public static final int resLowerI5 = 0x7f08042e;
	public static final int resLowerI6 = 0x7f080478;
	public static final int resLowerI7 = 0x7f08057c;
	public static final int resLowerJ = 0x7f0800c8;
	public static final int resLowerJ0 = 0x7f08014d;
	public static final int resLowerJ1 = 0x7f080181;
	public static final int resLowerJ2 = 0x7f0801b5;
	public static final int resLowerJ3 = 0x7f080331;
	public static final int resLowerJ4 = 0x7f080365;
	public static final int resLowerJ5 = 0x7f08042f;
	public static final int resLowerJ6 = 0x7f08047a;
	public static final int resLowerJ7 = 0x7f08057d;
	public static final int resLowerK = 0x7f0800c9;
	public static final int resLowerK0 = 0x7f08014e;
	public static final int resLowerK1 = 0x7f080182;
	public static final int resLowerK2 = 0x7f0801b6;
	public static final int resLowerK3 = 0x7f080332;
	public static final int resLowerK4 = 0x7f080366;
	public static final int resLowerK5 = 0x7f080430;
	public static final int resLowerK6 = 0x7f080480;
	public static final int resLowerK7 = 0x7f08057e;
	public static final int resLowerL = 0x7f0800ca;
	public static final int resLowerL0 = 0x7f08014f;
	public static final int resLowerL1 = 0x7f080183;
	public static final int resLowerL2 = 0x7f0801b7;
	public static final int resLowerL3 = 0x7f080333;
	public static final int resLowerL4 = 0x7f080367;
	public static final int resLowerL5 = 0x7f080431;
	public static final int resLowerL6 = 0x7f080482;
	public static final int resLowerL7 = 0x7f08057f;
	public static final int resLowerM = 0x7f0800cb;
	public static final int resLowerM0 = 0x7f080150;
	public static final int resLowerM1 = 0x7f080184;
	public static final int resLowerM2 = 0x7f0801b8;
	public static final int resLowerM3 = 0x7f080334;
	public static final int resLowerM4 = 0x7f080368;
	public static final int resLowerM5 = 0x7f080432;
	public static final int resLowerM6 = 0x7f080483;
	public static final int resLowerM7 = 0x7f080580;
	public static final int resLowerN = 0x7f0800cc;
	public static final int resLowerN0 = 0x7f080151;
	public static final int resLowerN1 = 0x7f080185;
	public static final int resLowerN2 = 0x7f0801b9;
	public static final int resLowerN3 = 0x7f080335;
	public static final int resLowerN4 = 0x7f080369;
	public static final int resLowerN5 = 0x7f080433;
	public static final int resLowerN6 = 0x7f080484;
	public static final int resLowerN7 = 0x7f080581;
	public static final int resLowerO = 0x7f0800cd;
	public static final int resLowerO0 = 0x7f080152;
	public static final int resLowerO1 = 0x7f080186;
	public static final int resLowerO2 = 0x7f0801ba;
	public static final int resLowerO3 = 0x7f080336;
	public static final int resLowerO4 = 0x7f08036a;
	public static final int resLowerO5 = 0x7f080434;
	public static final int resLowerO6 = 0x7f080485;
	public static final int resLowerO7 = 0x7f080582;
	public static final int resLowerP = 0x7f0800ce;
	public static final int resLowerP0 = 0x7f080153;
	public static final int resLowerP1 = 0x7f080187;
	public static final int resLowerP2 = 0x7f0801bb;
	public static final int resLowerP3 = 0x7f080337;
	public static final int resLowerP4 = 0x7f08036b;
	public static final int resLowerP5 = 0x7f080435;
	public static final int resLowerP6 = 0x7f08048e;
	public static final int resLowerP7 = 0x7f080585;
	public static final int resLowerQ = 0x7f0800cf;
	public static final int resLowerQ0 = 0x7f080154;
	public static final int resLowerQ1 = 0x7f080188;
	public static final int resLowerQ2 = 0x7f0801bc;
	public static final int resLowerQ3 = 0x7f080338;
	public static final int resLowerQ4 = 0x7f08036c;
	public static final int resLowerQ5 = 0x7f080436;
	public static final int resLowerQ6 = 0x7f0804a5;
	public static final int resLowerQ7 = 0x7f080586;
	/**
	 * resLowerR skips three values after resLowerQ, going from 0x7f0800cf to 0x7f0800d3, and no
	 * field in this class takes the values skipped.
	 */
	public static final int resLowerR = 0x7f0800d3;
	public static final int resLowerR0 = 0x7f080155;
	public static final int resLowerR1 = 0x7f080189;
	public static final int resLowerR2 = 0x7f0801bd;
	public static final int resLowerR3 = 0x7f080339;
	public static final int resLowerR4 = 0x7f08036d;
	public static final int resLowerR5 = 0x7f080437;
	public static final int resLowerR6 = 0x7f0804ab;
	public static final int resLowerR7 = 0x7f080587;
	public static final int resLowerS = 0x7f0800d4;
	public static final int resLowerS0 = 0x7f080156;
	public static final int resLowerS1 = 0x7f08018a;
	public static final int resLowerS2 = 0x7f0801be;
	public static final int resLowerS3 = 0x7f08033a;
	public static final int resLowerS4 = 0x7f08036e;
	public static final int resLowerS5 = 0x7f080438;
	public static final int resLowerS6 = 0x7f0804ad;
	public static final int resLowerS7 = 0x7f080588;
	public static final int resLowerT = 0x7f0800d5;
	public static final int resLowerT0 = 0x7f080157;
	public static final int resLowerT1 = 0x7f08018b;
	public static final int resLowerT2 = 0x7f0801bf;
	public static final int resLowerT3 = 0x7f08033b;
	public static final int resLowerT4 = 0x7f08036f;
	public static final int resLowerT5 = 0x7f080439;
	public static final int resLowerT6 = 0x7f0804bc;
	public static final int resLowerT7 = 0x7f08058f;
	/**
	 * resLowerU jumps from resLowerT at 0x7f0800d5 to 0x7f080124, a step of 79. U to Z then run
	 * one apart straight into the digitless uppercase run.
	 */
	public static final int resLowerU = 0x7f080124;
	public static final int resLowerU0 = 0x7f080158;
	public static final int resLowerU1 = 0x7f08018c;
	public static final int resLowerU2 = 0x7f0801c0;
	public static final int resLowerU3 = 0x7f08033c;
	public static final int resLowerU4 = 0x7f080370;
	public static final int resLowerU5 = 0x7f08043a;
	public static final int resLowerU6 = 0x7f0804c0;
	public static final int resLowerU7 = 0x7f080591;
	public static final int resLowerV = 0x7f080125;
	public static final int resLowerV0 = 0x7f080159;
	public static final int resLowerV1 = 0x7f08018d;
	public static final int resLowerV2 = 0x7f0801c1;
	public static final int resLowerV3 = 0x7f08033d;
	public static final int resLowerV4 = 0x7f080371;
	public static final int resLowerV5 = 0x7f08043b;
	public static final int resLowerV6 = 0x7f0804c1;
	public static final int resLowerV7 = 0x7f080598;
	public static final int resLowerW = 0x7f080126;
	public static final int resLowerW0 = 0x7f08015a;
	public static final int resLowerW1 = 0x7f08018e;
	public static final int resLowerW2 = 0x7f0801c2;
	public static final int resLowerW3 = 0x7f08033e;
	public static final int resLowerW4 = 0x7f080372;
	public static final int resLowerW5 = 0x7f08043c;
	public static final int resLowerW6 = 0x7f0804c2;
	public static final int resLowerW7 = 0x7f080599;
	public static final int resLowerX = 0x7f080127;
	public static final int resLowerX0 = 0x7f08015b;
	public static final int resLowerX1 = 0x7f08018f;
	public static final int resLowerX2 = 0x7f0801c3;
	public static final int resLowerX3 = 0x7f08033f;
	public static final int resLowerX4 = 0x7f080373;
	public static final int resLowerX5 = 0x7f08043d;
	public static final int resLowerX6 = 0x7f0804c3;
	public static final int resLowerX7 = 0x7f0805c3;
	public static final int resLowerY = 0x7f080128;
	public static final int resLowerY0 = 0x7f08015c;
	public static final int resLowerY1 = 0x7f080190;
	public static final int resLowerY2 = 0x7f0801c4;
	public static final int resLowerY3 = 0x7f080340;
	public static final int resLowerY4 = 0x7f080374;
	public static final int resLowerY5 = 0x7f08043e;
	public static final int resLowerY6 = 0x7f0804c4;
	public static final int resLowerY7 = 0x7f0805cb;
	public static final int resLowerZ = 0x7f080129;
	public static final int resLowerZ0 = 0x7f08015d;
	public static final int resLowerZ1 = 0x7f080191;
	public static final int resLowerZ2 = 0x7f0801c5;
	public static final int resLowerZ3 = 0x7f080341;
	public static final int resLowerZ4 = 0x7f080375;
	public static final int resLowerZ5 = 0x7f08043f;
	public static final int resLowerZ6 = 0x7f0804c5;
	/**
	 * resLowerZ7 at 0x7f0805d0 is one below resUpperA7 at 0x7f0805d1, where the last two runs
	 * meet. A new field given either of these values would duplicate an existing one and break the
	 * distinctness the switch use relies on.
	 */
	public static final int resLowerZ7 = 0x7f0805d0;
}
