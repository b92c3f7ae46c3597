/*
 * Turns the stored index choices for burst shooting into concrete values: a shot count and a delay
 * in milliseconds, both read from FuPreferences and defaulting to index 0.
 */
package app.camera.common;

public class ContinuousShootingConfig {
    public static int getContinuousShootingCount() {
        // Index 0, the default when nothing is stored, gives 2 shots and index 4 gives 10; any
        // index outside 0 to 11, including negative ones, gives Integer.MAX_VALUE, which puts no
        // practical cap on the count.
        switch (FuPreferences.getInstance().getInt("continuous_shooting_count", 0)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 10;
            case 5:
                return 20;
            case 6:
                return 30;
            case 7:
                return 40;
            case 8:
                return 50;
            case 9:
                return 100;
            case 10:
                return 200;
            case 11:
                return 500;
            default:
                return Integer.MAX_VALUE;
        }
    }

    public static int getContinuousShootingTime() {
        // Values are milliseconds: index 9 gives 60000, one minute, and index 12 gives 1000*60*10
        // = 600000. The default index 0 means no delay, and any index outside 0 to 15 gives two
        // hours, 7200000.
        switch (FuPreferences.getInstance().getInt("continuous_shooting_time", 0)) {
            case 0:
                return 0;
            case 1:
                return 1000;
            case 2:
                return 2000;
            case 3:
                return 3000;
            case 4:
                return 5000;
            case 5:
                return 10000;
            case 6:
                return 15000;
            case 7:
                return 20000;
            case 8:
                return 30000;
            case 9:
                return 60000;
            case 10:
                return 1000 * 60 * 2;
            case 11:
                return 1000 * 60 * 5;
            case 12:
                return 1000 * 60 * 10;
            case 13:
                return 1000 * 60 * 20;
            case 14:
                return 1000 * 60 * 30;
            case 15:
                return 1000 * 60 * 60;
            default:
                return 1000 * 60 * 60 * 2;
        }
    }
}
