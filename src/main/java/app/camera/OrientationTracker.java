/*
 * Turns sensor readings into a device orientation that snaps to 90 degrees and into a matching
 * display rotation, and also tracks whether the surroundings are dark. onSensorChanged turns each
 * gravity vector into an angle and reports an orientation, rotation pair to the
 * OrientationListener. When the device has turned far enough, it also pushes the rotation to
 * RotationManager. start, stop and setLightSensorEnabled change flags right away but do sensor
 * registration on BackgroundExecutor. Each queued task checks the started flag again, so a task
 * that runs after a later stop does not register anything.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.prisario.camera.model.ui.rotate.RotationManager;

import executor.BackgroundExecutor;

public class OrientationTracker implements SensorEventListener {
    private final Context appContext;
    /**
     * The accelerometer is wanted from the start; the light sensor only after
     * setLightSensorEnabled(true).
     */
    private boolean accelerometerEnabled = true;
    private boolean lightSensorEnabled;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor lightSensor;
    private WindowManager windowManager;
    private OrientationListener listener;
    /**
     * Last unsnapped angle, used to skip events whose angle has not changed.
     */
    private int rawOrientation;
    private int orientation;
    private boolean accelerometerRegistered;
    private boolean lightSensorRegistered;
    private boolean started;
    private boolean darkEnvironment;
    /**
     * Last snapped orientation that produced a rotation, starting at 0; new angles are measured
     * against it.
     */
    private int displayOrientation;
    private final Object lock = new Object();

    public OrientationTracker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    // Angle of the device around the screen axis in degrees, or -1 when it lies too flat.
    private int computeOrientation(float x, float y, float z) {
        int angle;
        // The angle is only computed when the gravity component in the screen plane is at least as
        // large as the one along the screen normal, meaning a tilt of 45 degrees or more from
        // flat.
        if (x * x + y * y >= z * z) {
            // The 57.29578 factor turns radians into degrees. For x=0, y=9.8 the result is 90 - 90
            // = 0; for x=9.8, y=0 it is 90 - 180 = -90, which becomes 270.
            angle = Math.round((float) Math.atan2(y, -x) * 57.29578F);
            angle = (90 - angle) % 360;
            if (angle < 0) {
                angle += 360;
            }
        } else {
            angle = -1;
        }

        return angle;
    }

    /**
     * The registered flags mirror the actual registration state, so repeated calls neither
     * register twice nor unregister what was never registered.
     */
    private void updateListeners() {
        SensorManager manager = this.getSensorManager();
        boolean accelerometerWanted = this.accelerometerEnabled;
        if (accelerometerWanted && !this.accelerometerRegistered) {
            manager.registerListener(this, this.getAccelerometer(), 3);
            this.accelerometerRegistered = true;
        } else if (!accelerometerWanted && this.accelerometerRegistered) {
            manager.unregisterListener(this, this.getAccelerometer());
            this.accelerometerRegistered = false;
        }

        boolean lightSensorWanted = this.lightSensorEnabled;
        if (lightSensorWanted && !this.lightSensorRegistered) {
            manager.registerListener(this, this.getLightSensor(), 3);
            this.lightSensorRegistered = true;
        } else if (!lightSensorWanted && this.lightSensorRegistered) {
            manager.unregisterListener(this, this.getLightSensor());
            this.lightSensorRegistered = false;
        }
    }

    /**
     * Lazily created under the shared lock with a second null check, so concurrent callers create
     * it only once.
     */
    private Sensor getAccelerometer() {
        if (this.accelerometer == null) {
            synchronized (this.lock) {
                if (this.accelerometer == null) {
                    this.accelerometer = this.getSensorManager().getDefaultSensor(1);
                }
            }
        }

        return this.accelerometer;
    }

    private Sensor getLightSensor() {
        if (this.lightSensor == null) {
            synchronized (this.lock) {
                if (this.lightSensor == null) {
                    this.lightSensor = this.getSensorManager().getDefaultSensor(5);
                }
            }
        }

        return this.lightSensor;
    }

    public int getOrientation() {
        return this.orientation;
    }

    private int getDisplayRotation() {
        // Display rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees; any other value maps
        // to 0.
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation != 1) {
            if (rotation != 2) {
                return rotation != 3 ? 0 : 270;
            } else {
                return 180;
            }
        } else {
            return 90;
        }
    }

    private SensorManager getSensorManager() {
        if (this.sensorManager == null) {
            synchronized (this.lock) {
                if (this.sensorManager == null) {
                    this.sensorManager = (SensorManager) this.appContext.getSystemService(Context.SENSOR_SERVICE);
                }
            }
        }

        return this.sensorManager;
    }

    private WindowManager getWindowManager() {
        if (this.windowManager == null) {
            synchronized (this.lock) {
                if (this.windowManager == null) {
                    this.windowManager = (WindowManager) this.appContext.getSystemService(Context.WINDOW_SERVICE);
                }
            }
        }

        return this.windowManager;
    }

    public boolean isDark() {
        return this.darkEnvironment;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == 1) {
            // Without a listener the accelerometer events are ignored entirely, and no state is
            // updated.
            if (this.listener == null) {
                return;
            }

            int current = this.computeOrientation(event.values[0], event.values[1], event.values[2]);
            int rotation;
            if (this.rawOrientation != current) {
                this.rawOrientation = current;
                if (current != -1) {
                    // The distance from the last reported orientation is wrapped to at most 180,
                    // so 350 against 0 counts as 10.
                    int angle = Math.abs(current - this.displayOrientation);
                    if (angle > 180) {
                        angle = 360 - angle;
                    }

                    // Rounds to the nearest multiple of 90: 130 gives 90, and 320 gives 360, which
                    // the % 360 below turns into 0.
                    this.orientation = (current + 45) / 90 * 90;
                    // Only switch once the device has turned far enough from the last reported orientation.
                    if (angle > 60) {
                        angle = this.orientation % 360;
                        if (this.displayOrientation != angle) {
                            this.displayOrientation = angle;
                            rotation = getDisplayRotation();
                            // Combines device and display angles: orientation 90 on a display at
                            // rotation 0 gives (360 - 90) % 360 = 270.
                            rotation = (360 - (displayOrientation + rotation) % 360) % 360;
                        } else {
                            rotation = -1;
                        }
                    } else {
                        rotation = -1;
                    }
                } else {
                    rotation = -1;
                }
            } else {
                rotation = -1;
            }

            // Rotations 0 and 180 are reported with orientation 90 and 270, while 90 and 270 are
            // reported with 0 and 180; with no new rotation both values are -1.
            if (rotation != 0 && rotation != 180) {
                if (rotation != 90 && rotation != 270) {
                    current = -1;
                } else {
                    current = rotation - 90;
                }
            } else {
                current = rotation + 90;
            }

            // The listener is called on every accelerometer event, mostly with -1, -1 when nothing
            // switched.
            listener.onOrientationSensorChanged(current, rotation);
            if (rotation != -1) {
                // RotationManager only hears about actual switches.
                RotationManager.getInstance().setRotation(rotation, true);
            }
            return;
        }

        if (event.sensor.getType() == 5) {
            // Readings below 8 count as dark; isDark exposes the result.
            boolean dark = event.values[0] < 8.0F;
            if (darkEnvironment != dark) {
                darkEnvironment = dark;
                return;
            }
        }

    }

    public void setLightSensorEnabled(boolean enabled) {
        if (lightSensorEnabled != enabled) {
            lightSensorEnabled = enabled;
            // Registration waits for a started tracker; when stopped, the new flag takes effect at
            // the next start.
            if (started) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (OrientationTracker.this.started) {
                            OrientationTracker.this.updateListeners();
                        }
                    }
                });
            }
        }
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        this.started = true;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (OrientationTracker.this.started) {
                    OrientationTracker.this.updateListeners();
                }
            }
        });
    }

    public void stop() {
        this.started = false;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A start called after this stop makes this task skip, and the sensors stay
                // registered.
                if (!OrientationTracker.this.started) {
                    if (OrientationTracker.this.accelerometerRegistered || OrientationTracker.this.lightSensorRegistered) {
                        // A single call unregisters this listener from all sensors and resets both
                        // flags.
                        OrientationTracker.this.getSensorManager().unregisterListener(OrientationTracker.this);
                        OrientationTracker.this.accelerometerRegistered = false;
                        OrientationTracker.this.lightSensorRegistered = false;
                    }
                }
            }
        });
    }

    public interface OrientationListener {
        void onOrientationSensorChanged(int orientation, int rotation);
    }
}
