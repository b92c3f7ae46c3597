package app.resources;

/**
 * Resource ids of the third resource type.
 */
public final class ResourceIdsSecondary {

    /* Upper case 'A' Resource Ids */
    public static final int secondaryA = 2131689505;
    /**
     * The plain upper-case ids here are strictly consecutive, from A = 2131689505 to Z =
     * 2131689530, one apart. That holds for this class only, not for the first resource class.
     */
    public static final int secondaryA0 = 2131689559;
    /**
     * Ranges ascend without overlap: plain lower (2131689472-2131689504), plain upper
     * (2131689505-2131689530), 0 lower (2131689531-2131689558), 0 upper (2131689559-2131689585), 1
     * lower (2131689586-2131689611), 1 upper (2131689612-2131689638), then 2 lower
     * (2131689639-2131689661).
     */
    public static final int secondaryA1 = 2131689612;

    /* Upper case 'B' Resource Ids */
    public static final int secondaryB = 2131689506;
    public static final int secondaryB0 = 2131689560;
    public static final int secondaryB1 = 2131689613;

    /* Upper case 'C' Resource Ids */
    public static final int secondaryC = 2131689507;
    public static final int secondaryC0 = 2131689561;
    public static final int secondaryC1 = 2131689614;

    /* Upper case 'D' Resource Ids */
    public static final int secondaryD = 2131689508;
    public static final int secondaryD0 = 2131689562;
    public static final int secondaryD1 = 2131689615;

    /* Upper case 'E' Resource Ids */
    public static final int secondaryE = 2131689509;
    public static final int secondaryE0 = 2131689563;
    public static final int secondaryE1 = 2131689616;

    /* Upper case 'F' Resource Ids */
    public static final int secondaryF = 2131689510;
    public static final int secondaryF0 = 2131689564;
    public static final int secondaryF1 = 2131689617;

    /* Upper case 'G' Resource Ids */
    public static final int secondaryG = 2131689511;
    public static final int secondaryG0 = 2131689565;
    public static final int secondaryG1 = 2131689618;

    /* Upper case 'H' Resource Ids */
    public static final int secondaryH = 2131689512;
    public static final int secondaryH0 = 2131689566;
    public static final int secondaryH1 = 2131689619;

    /* Upper case 'I' Resource Ids */
    public static final int secondaryI = 2131689513;
    public static final int secondaryI0 = 2131689567;
    public static final int secondaryI1 = 2131689620;

    /* Upper case 'J' Resource Ids */
    public static final int secondaryJ = 2131689514;
    public static final int secondaryJ0 = 2131689568;
    /**
     * J1 = 2131689622 is two above I1 = 2131689620, the only skip among the upper-case 1 ids.
     */
    public static final int secondaryJ1 = 2131689622;

    /* Upper case 'K' Resource Ids */
    public static final int secondaryK = 2131689515;
    public static final int secondaryK0 = 2131689569;
    public static final int secondaryK1 = 2131689623;

    /* Upper case 'L' Resource Ids */
    public static final int secondaryL = 2131689516;
    public static final int secondaryL0 = 2131689570;
    public static final int secondaryL1 = 2131689624;

    /* Upper case 'M' Resource Ids */
    public static final int secondaryM = 2131689517;
    public static final int secondaryM0 = 2131689571;
    public static final int secondaryM1 = 2131689625;

    /* Upper case 'N' Resource Ids */
    public static final int secondaryN = 2131689518;
    public static final int secondaryN0 = 2131689572;
    public static final int secondaryN1 = 2131689626;

    /* Upper case 'O' Resource Ids */
    public static final int secondaryO = 2131689519;
    public static final int secondaryO0 = 2131689573;
    public static final int secondaryO1 = 2131689627;

    /* Upper case 'P' Resource Ids */
    public static final int secondaryP = 2131689520;
    public static final int secondaryP0 = 2131689574;
    public static final int secondaryP1 = 2131689628;

    /* Upper case 'Q' Resource Ids */
    public static final int secondaryQ = 2131689521;
    /**
     * Q0 = 2131689576 is two above P0 = 2131689574. The upper-case 0 ids are therefore not
     * strictly consecutive.
     */
    public static final int secondaryQ0 = 2131689576;
    public static final int secondaryQ1 = 2131689629;

    /* Upper case 'R' Resource Ids */
    public static final int secondaryR = 2131689522;
    public static final int secondaryR0 = 2131689577;
    public static final int secondaryR1 = 2131689630;

    /* Upper case 'S' Resource Ids */
    public static final int secondaryS = 2131689523;
    public static final int secondaryS0 = 2131689578;
    public static final int secondaryS1 = 2131689631;

    /* Upper case 'T' Resource Ids */
    public static final int secondaryT = 2131689524;
    public static final int secondaryT0 = 2131689579;
    public static final int secondaryT1 = 2131689632;

    /* Upper case 'U' Resource Ids */
    public static final int secondaryU = 2131689525;
    public static final int secondaryU0 = 2131689580;
    public static final int secondaryU1 = 2131689633;

    /* Upper case 'V' Resource Ids */
    public static final int secondaryV = 2131689526;
    public static final int secondaryV0 = 2131689581;
    public static final int secondaryV1 = 2131689634;

    /* Upper case 'W' Resource Ids */
    public static final int secondaryW = 2131689527;
    public static final int secondaryW0 = 2131689582;
    public static final int secondaryW1 = 2131689635;

    /* Upper case 'X' Resource Ids */
    public static final int secondaryX = 2131689528;
    public static final int secondaryX0 = 2131689583;
    public static final int secondaryX1 = 2131689636;

    /* Upper case 'Y' Resource Ids */
    public static final int secondaryY = 2131689529;
    public static final int secondaryY0 = 2131689584;
    public static final int secondaryY1 = 2131689637;

    /* Upper case 'Z' Resource Ids */
    public static final int secondaryZ = 2131689530;
    public static final int secondaryZ0 = 2131689585;
    public static final int secondaryZ1 = 2131689638;

    /* Lower case 'a' Resource Ids */
    public static final int secondaryLowerA = 2131689472;
    /**
     * Only lower-case letters carry a 2-suffixed id, and only a through t do. Upper-case letters
     * stop at suffix 1.
     */
    public static final int secondaryLowerA0 = 2131689531;
    public static final int secondaryLowerA1 = 2131689586;
    /**
     * The 2-suffixed ids are the highest values in this class and start just above Z1 =
     * 2131689638. Consecutive 2 ids are one apart, except for f2 = 2131689644 to g2 = 2131689648.
     */
    public static final int secondaryLowerA2 = 2131689639;

    /* Lower case 'b' Resource Ids */
    public static final int secondaryLowerB = 2131689473;
    public static final int secondaryLowerB0 = 2131689532;
    public static final int secondaryLowerB1 = 2131689587;
    public static final int secondaryLowerB2 = 2131689640;

    /* Lower case 'c' Resource Ids */
    public static final int secondaryLowerC = 2131689474;
    public static final int secondaryLowerC0 = 2131689533;
    public static final int secondaryLowerC1 = 2131689588;
    public static final int secondaryLowerC2 = 2131689641;

    /* Lower case 'd' Resource Ids */
    public static final int secondaryLowerD = 2131689476;
    /**
     * Plain d = 2131689476 is two above plain c. The plain lower-case ids also skip at s
     * (2131689495) and z (2131689504), so no letter's id is base plus letter index.
     */
    public static final int secondaryLowerD0 = 2131689534;
    public static final int secondaryLowerD1 = 2131689589;
    public static final int secondaryLowerD2 = 2131689642;

    /* Lower case 'e' Resource Ids */
    public static final int secondaryLowerE = 2131689477;
    public static final int secondaryLowerE0 = 2131689535;
    public static final int secondaryLowerE1 = 2131689590;
    public static final int secondaryLowerE2 = 2131689643;

    /* Lower case 'f' Resource Ids */
    public static final int secondaryLowerF = 2131689478;
    public static final int secondaryLowerF0 = 2131689536;
    public static final int secondaryLowerF1 = 2131689591;
    public static final int secondaryLowerF2 = 2131689644;

    /* Lower case 'g' Resource Ids */
    public static final int secondaryLowerG = 2131689479;
    public static final int secondaryLowerG0 = 2131689537;
    public static final int secondaryLowerG1 = 2131689592;
    public static final int secondaryLowerG2 = 2131689648;

    /* Lower case 'h' Resource Ids */
    public static final int secondaryLowerH = 2131689480;
    public static final int secondaryLowerH0 = 2131689538;
    public static final int secondaryLowerH1 = 2131689593;
    public static final int secondaryLowerH2 = 2131689649;

    /* Lower case 'i' Resource Ids */
    public static final int secondaryLowerI = 2131689481;
    public static final int secondaryLowerI0 = 2131689539;
    public static final int secondaryLowerI1 = 2131689594;
    public static final int secondaryLowerI2 = 2131689650;

    /* Lower case 'j' Resource Ids */
    public static final int secondaryLowerJ = 2131689482;
    public static final int secondaryLowerJ0 = 2131689540;
    public static final int secondaryLowerJ1 = 2131689595;
    public static final int secondaryLowerJ2 = 2131689651;

    /* Lower case 'k' Resource Ids */
    public static final int secondaryLowerK = 2131689483;
    public static final int secondaryLowerK0 = 2131689541;
    public static final int secondaryLowerK1 = 2131689596;
    public static final int secondaryLowerK2 = 2131689652;

    /* Lower case 'l' Resource Ids */
    public static final int secondaryLowerL = 2131689484;
    public static final int secondaryLowerL0 = 2131689542;
    public static final int secondaryLowerL1 = 2131689597;
    public static final int secondaryLowerL2 = 2131689653;

    /* Lower case 'm' Resource Ids */
    public static final int secondaryLowerM = 2131689485;
    public static final int secondaryLowerM0 = 2131689543;
    public static final int secondaryLowerM1 = 2131689598;
    public static final int secondaryLowerM2 = 2131689654;

    /* Lower case 'n' Resource Ids */
    public static final int secondaryLowerN = 2131689486;
    public static final int secondaryLowerN0 = 2131689544;
    public static final int secondaryLowerN1 = 2131689599;
    public static final int secondaryLowerN2 = 2131689655;

    /* Lower case 'o' Resource Ids */
    public static final int secondaryLowerO = 2131689487;
    public static final int secondaryLowerO0 = 2131689545;
    public static final int secondaryLowerO1 = 2131689600;
    public static final int secondaryLowerO2 = 2131689656;

    /* Lower case 'p' Resource Ids */
    public static final int secondaryLowerP = 2131689488;
    public static final int secondaryLowerP0 = 2131689546;
    public static final int secondaryLowerP1 = 2131689601;
    public static final int secondaryLowerP2 = 2131689657;

    /* Lower case 'q' Resource Ids */
    public static final int secondaryLowerQ = 2131689489;
    public static final int secondaryLowerQ0 = 2131689547;
    public static final int secondaryLowerQ1 = 2131689602;
    public static final int secondaryLowerQ2 = 2131689658;

    /* Lower case 'r' Resource Ids */
    public static final int secondaryLowerR = 2131689490;
    public static final int secondaryLowerR0 = 2131689548;
    public static final int secondaryLowerR1 = 2131689603;
    public static final int secondaryLowerR2 = 2131689659;

    /* Lower case 's' Resource Ids */
    public static final int secondaryLowerS = 2131689495;
    public static final int secondaryLowerS0 = 2131689549;
    public static final int secondaryLowerS1 = 2131689604;
    public static final int secondaryLowerS2 = 2131689660;

    /* Lower case 't' Resource Ids */
    public static final int secondaryLowerT = 2131689497;
    public static final int secondaryLowerT0 = 2131689550;
    public static final int secondaryLowerT1 = 2131689605;
    public static final int secondaryLowerT2 = 2131689661;

    /* Lower case 'u' Resource Ids */
    public static final int secondaryLowerU = 2131689498;
    /**
     * Letters u through z end at suffix 1, with no 2-suffixed id. Code that iterates suffixes 0-2
     * for every lower-case letter would find no constant for these six.
     */
    public static final int secondaryLowerU0 = 2131689551;
    public static final int secondaryLowerU1 = 2131689606;

    /* Lower case 'v' Resource Ids */
    public static final int secondaryLowerV = 2131689499;
    public static final int secondaryLowerV0 = 2131689552;
    public static final int secondaryLowerV1 = 2131689607;

    /* Lower case 'w' Resource Ids */
    public static final int secondaryLowerW = 2131689500;
    /**
     * The lower-case 0 ids skip values from w onward: v0 = 2131689552, w0 = 2131689554, x0 =
     * 2131689556.
     */
    public static final int secondaryLowerW0 = 2131689554;
    public static final int secondaryLowerW1 = 2131689608;

    /* Lower case 'x' Resource Ids */
    public static final int secondaryLowerX = 2131689501;
    public static final int secondaryLowerX0 = 2131689556;
    public static final int secondaryLowerX1 = 2131689609;

    /* Lower case 'y' Resource Ids */
    public static final int secondaryLowerY = 2131689502;
    public static final int secondaryLowerY0 = 2131689557;
    public static final int secondaryLowerY1 = 2131689610;

    /* Lower case 'z' Resource Ids */
    public static final int secondaryLowerZ = 2131689504;
    public static final int secondaryLowerZ0 = 2131689558;
    public static final int secondaryLowerZ1 = 2131689611;
}
