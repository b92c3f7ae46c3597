package app.component;

import android.content.Context;

import resources.ResourceIds;
import app.resources.ResourceIdsSecondary;

import filter.Filter;
import filter.PresetFilter;

import controls.AccountPanelFilter;
import controls.AirConditionerFilter;
import controls.AlertBannerFilter;
import controls.AutomationPanelFilter;
import controls.BatteryPackFilter;
import controls.BlindControllerFilter;
import controls.ChargerPlugFilter;
import controls.ColorPickerFilter;
import controls.CurrentSensorFilter;
import controls.CurtainPanelFilter;
import controls.CameraFeedFilter;
import controls.DehumidifierControlFilter;
import controls.DevicePanelFilter;
import controls.DialFilter;
import controls.DimmerSwitchFilter;
import controls.DoorLockFilter;
import controls.DoorSensorFilter;
import controls.DoorbellControlFilter;
import controls.EnergyMeterFilter;
import controls.EventPanelFilter;
import controls.FanControllerFilter;
import controls.FloorPanelFilter;
import controls.FrequencySensorFilter;
import controls.GeneratorControlFilter;
import controls.GraphPanelFilter;
import controls.GridMonitorFilter;
import controls.GuestPanelFilter;
import controls.HeaterControlFilter;
import controls.HelpPanelFilter;
import controls.HistoryPanelFilter;
import controls.HouseholdPanelFilter;
import controls.HumidifierControlFilter;
import controls.HumiditySensorFilter;
import controls.HygroProbeFilter;
import controls.IntercomControlFilter;
import controls.InverterControlFilter;
import controls.IrrigationControlFilter;
import controls.LedStripFilter;
import controls.LightProbeFilter;
import controls.LockControllerFilter;
import controls.LogPanelFilter;
import controls.LookLoader;
import controls.MakeupLook;
import controls.MediaUtils;
import controls.MeterDisplayFilter;
import controls.MeterReaderFilter;
import controls.MotionDetectorFilter;
import controls.NoiseProbeFilter;
import controls.NotifyPanelFilter;
import controls.OutletMeterFilter;
import controls.PlugSwitchFilter;
import controls.PowerFactorSensorFilter;
import controls.PressureProbeFilter;
import controls.ProgressRingFilter;
import controls.RangeSliderFilter;
import controls.RoomPanelFilter;
import controls.RoutinePanelFilter;
import controls.SceneBarFilter;
import controls.SceneSelectorFilter;
import controls.SchedulePanelFilter;
import controls.SettingsPanelFilter;
import controls.SirenAlarmFilter;
import controls.SmokeDetectorFilter;
import controls.SolarPanelFilter;
import controls.StatusTileFilter;
import controls.TempProbeFilter;
import controls.ThermalDialFilter;
import controls.TimerControlFilter;
import controls.ToggleSwitchFilter;
import controls.VentilatorFilter;
import controls.VoltageSensorFilter;
import controls.VolumeKnobFilter;
import controls.WaterLeakSensorFilter;
import controls.WindowSensorFilter;

import gauges.GaugeFilter;
import gauges.GaugeRingFilter;
import gauges.PressureGaugeFilter;

import media.AmplifierControlFilter;
import media.CameraControlFilter;
import media.EqualizerControlFilter;
import media.MixerControlFilter;
import media.PanelControlFilter;
import media.RecorderControlFilter;
import media.SpeakerControlFilter;
import media.StreamControlFilter;
import media.TunerControlFilter;

import devices.BridgeDeviceFilter;
import devices.ThermostatControlFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one instance of every filter, built eagerly in the constructor, and hands them out in
 * fixed groups. Each group list is filled on its first getter call and reused after that.
 */
public class ComponentRegistry {

    // --- Group collections ---
    protected final ArrayList<Filter> basicGroup = new ArrayList<>(9);
    /**
     * Initial capacities are only sizing hints. Some groups get more entries than their capacity
     * (alarm gets 18, basic 14, motion 12), so ArrayList simply grows on the first fill.
     */
    protected final ArrayList<Filter> alarmGroup = new ArrayList<>(17);
    protected final ArrayList<Filter> sensorGroup = new ArrayList<>(18);

    protected final ArrayList<Filter> lightGroup = new ArrayList<>(16);
    protected final ArrayList<Filter> climateGroup = new ArrayList<>(14);

    protected final ArrayList<Filter> storageGroup = new ArrayList<>(18);
    protected final ArrayList<Filter> networkGroup = new ArrayList<>(9);
    protected final ArrayList<Filter> mediaGroup = new ArrayList<>(17);
    protected final ArrayList<Filter> powerGroup = new ArrayList<>(10);
    protected final ArrayList<Filter> motionGroup = new ArrayList<>(8);

    /**
     * Created on first request by getDefaultItem rather than in the constructor. It belongs to no
     * group list.
     */
    protected Filter defaultItem;

    protected final BridgeDeviceFilter bridgeDevice;
    protected final ThermostatControlFilter thermostatControl;
    protected final DoorSensorFilter doorSensor;
    protected final WindowSensorFilter windowSensor;
    protected final LockControllerFilter lockController;
    protected final CameraFeedFilter cameraFeed;
    protected final PlugSwitchFilter plugSwitch;
    protected final DimmerSwitchFilter dimmerSwitch;
    protected final BlindControllerFilter blindController;
    protected final HumiditySensorFilter humiditySensor;
    protected final SmokeDetectorFilter smokeDetector;
    protected final WaterLeakSensorFilter waterLeakSensor;
    protected final MotionDetectorFilter motionDetector;
    protected final SirenAlarmFilter sirenAlarm;

    protected final PressureGaugeFilter pressureGauge;
    /**
     * The same GaugeRingFilter class is used twice, told apart by the integer passed at
     * construction (5 and 3).
     */
    protected final GaugeRingFilter gaugeRingFive;
    protected final GaugeRingFilter gaugeRingThree;
    /**
     * These nine share one class and differ only in the four float arguments and the resource id.
     * The constructor is the only place those numbers are set.
     */
    protected final GaugeFilter gaugeTopLeft;
    protected final GaugeFilter gaugeBottomLeft;
    protected final GaugeFilter gaugeTopRight;
    protected final GaugeFilter gaugeBottomRight;
    protected final GaugeFilter gaugeLowRight;
    protected final GaugeFilter gaugeWideLow;
    protected final GaugeFilter gaugeBottomMid;
    protected final GaugeFilter gaugeTopMid;
    protected final GaugeFilter gaugeMidLeft;

    protected final StatusTileFilter statusTileA;
    protected final StatusTileFilter statusTileB;
    protected final StatusTileFilter statusTileC;
    protected final StatusTileFilter statusTileD;
    protected final StatusTileFilter statusTileE;
    protected final StatusTileFilter statusTileF;
    protected final StatusTileFilter statusTileG;
    protected final StatusTileFilter statusTileH;
    protected final StatusTileFilter statusTileI;
    protected final StatusTileFilter statusTileJ;
    protected final StatusTileFilter statusTileK;
    protected final StatusTileFilter statusTileL;
    protected final StatusTileFilter statusTileM;
    protected final StatusTileFilter statusTileN;
    protected final StatusTileFilter statusTileO;
    protected final StatusTileFilter statusTileP;
    protected final StatusTileFilter statusTileQ;
    protected final StatusTileFilter statusTileR;

    protected final MeterDisplayFilter meterDisplay;
    protected final TimerControlFilter timerControl;
    protected final RangeSliderFilter rangeSlider;
    protected final ColorPickerFilter colorPicker;
    protected final ToggleSwitchFilter toggleSwitch;
    protected final ProgressRingFilter progressRing;
    protected final SceneSelectorFilter sceneSelector;
    protected final LedStripFilter ledStrip;
    protected final OutletMeterFilter outletMeter;
    protected final AlertBannerFilter alertBanner;

    protected final DoorLockFilter doorLock;
    protected final CurtainPanelFilter curtainPanel;
    protected final ThermalDialFilter thermalDial;
    protected final FanControllerFilter fanController;
    protected final HeaterControlFilter heaterControl;
    protected final AirConditionerFilter airConditioner;
    protected final VentilatorFilter ventilator;
    protected final HumidifierControlFilter humidifierControl;
    protected final DehumidifierControlFilter dehumidifierControl;
    protected final DialFilter brightnessDial;
    protected final DialFilter contrastDial;
    /**
     * Declared as MediaUtils, not a *Filter type, yet it is added to a List<Filter>. So MediaUtils
     * must stay assignable to Filter.
     */
    protected final MediaUtils sprinklerControl;
    protected final IrrigationControlFilter irrigationControl;
    protected final VolumeKnobFilter volumeKnob;
    protected final VolumeKnobFilter volumeKnobAlt;
    protected final DoorbellControlFilter doorbellControl;
    protected final IntercomControlFilter intercomControl;

    protected final PanelControlFilter panelControl;
    protected final SpeakerControlFilter speakerControl;
    protected final CameraControlFilter cameraControl;
    protected final RecorderControlFilter recorderControl;
    protected final TunerControlFilter tunerControl;
    protected final EqualizerControlFilter equalizerControl;
    protected final AmplifierControlFilter amplifierControl;
    protected final MixerControlFilter mixerControl;
    protected final StreamControlFilter streamControl;

    protected final EnergyMeterFilter energyMeter;
    protected final SolarPanelFilter solarPanel;
    protected final BatteryPackFilter batteryPack;
    protected final ChargerPlugFilter chargerPlug;
    protected final GeneratorControlFilter generatorControl;
    protected final InverterControlFilter inverterControl;
    protected final GridMonitorFilter gridMonitor;
    protected final MeterReaderFilter meterReader;
    /**
     * Declared as MakeupLook and stored in a List<Filter>, so MakeupLook has to remain a Filter
     * subtype for getStorageItems to compile.
     */
    protected final MakeupLook loadBalancer;
    protected final VoltageSensorFilter voltageSensor;
    protected final CurrentSensorFilter currentSensor;
    protected final PowerFactorSensorFilter powerFactorSensor;
    protected final FrequencySensorFilter frequencySensor;
    protected final TempProbeFilter tempProbe;
    protected final HygroProbeFilter hygroProbe;
    protected final PressureProbeFilter pressureProbe;
    protected final LightProbeFilter lightProbe;
    protected final NoiseProbeFilter noiseProbe;

    /**
     * Every PresetFilter below takes a ResourceIdsSecondary id plus a ResourceIds id with the same
     * field name. Keep the two in step when adding a preset.
     */
    protected final PresetFilter ledLamp;
    protected final PresetFilter ceilingLamp;
    protected final PresetFilter deskLamp;
    protected final PresetFilter floorLamp;
    protected final PresetFilter wallLamp;
    protected final PresetFilter spotLamp;
    protected final PresetFilter nightLamp;
    protected final PresetFilter stripLamp;
    protected final PresetFilter bulbLamp;

    protected final PresetFilter tempGauge;
    protected final PresetFilter humidityGauge;
    protected final PresetFilter co2Gauge;
    protected final PresetFilter luxGauge;
    protected final PresetFilter soundGauge;

    protected final PresetFilter fanSpeedDial;
    protected final PresetFilter valveControl;
    protected final PresetFilter pumpControl;
    protected final PresetFilter relayControl;
    protected final PresetFilter ventControl;
    protected final PresetFilter shutterControl;
    protected final PresetFilter awningControl;
    protected final PresetFilter garageControl;
    protected final PresetFilter gateControl;

    protected final PresetFilter sirenPanel;
    protected final PresetFilter strobeLight;
    protected final PresetFilter hornControl;
    protected final PresetFilter beaconLight;
    protected final PresetFilter keypadPanel;
    protected final PresetFilter badgeReader;
    protected final PresetFilter fobReader;
    protected final SceneBarFilter sceneBar;
    protected final NotifyPanelFilter notifyPanel;
    protected final HistoryPanelFilter historyPanel;
    protected final GraphPanelFilter graphPanel;
    protected final LogPanelFilter logPanel;
    protected final EventPanelFilter eventPanel;
    protected final SchedulePanelFilter schedulePanel;
    protected final RoutinePanelFilter routinePanel;
    protected final AutomationPanelFilter automationPanel;
    protected final DevicePanelFilter devicePanel;
    protected final RoomPanelFilter roomPanel;
    /**
     * Declared as LookLoader and added to the sensor group list, so LookLoader must be assignable
     * to Filter.
     */
    protected final LookLoader zonePanel;
    protected final FloorPanelFilter floorPanel;
    protected final HouseholdPanelFilter householdPanel;
    protected final GuestPanelFilter guestPanel;
    protected final AccountPanelFilter accountPanel;
    protected final SettingsPanelFilter settingsPanel;
    protected final HelpPanelFilter helpPanel;

    /**
     * Builds every filter up front with the same context. The group getters only add these
     * existing references to lists, so each filter object is shared by whichever list contains it.
     */
    public ComponentRegistry(Context context) {
        bridgeDevice = new BridgeDeviceFilter(context, ResourceIds.bridgeDevice);
        thermostatControl = new ThermostatControlFilter(context, ResourceIds.thermostatControl);
        doorSensor = new DoorSensorFilter(context, ResourceIds.doorSensor);
        windowSensor = new WindowSensorFilter(context, ResourceIds.windowSensor);
        lockController = new LockControllerFilter(context, ResourceIds.lockController);
        cameraFeed = new CameraFeedFilter(context, ResourceIds.cameraFeed);
        plugSwitch = new PlugSwitchFilter(context, ResourceIds.plugSwitch);
        dimmerSwitch = new DimmerSwitchFilter(context, ResourceIds.dimmerSwitch);
        blindController = new BlindControllerFilter(context, ResourceIds.blindController);
        humiditySensor = new HumiditySensorFilter(context, ResourceIds.humiditySensor);
        smokeDetector = new SmokeDetectorFilter(context, ResourceIds.smokeDetector);
        waterLeakSensor = new WaterLeakSensorFilter(context, ResourceIds.waterLeakSensor);
        motionDetector = new MotionDetectorFilter(context, ResourceIds.motionDetector);
        sirenAlarm = new SirenAlarmFilter(context, ResourceIds.sirenAlarm);

        pressureGauge = new PressureGaugeFilter(context, ResourceIds.pressureGauge);
        gaugeRingFive = new GaugeRingFilter(context, 5, ResourceIds.gaugeRingFive);
        gaugeRingThree = new GaugeRingFilter(context, 3, ResourceIds.gaugeRingThree);
        // Most gauges pass 0.33f, 0.63f as the first pair and vary only the last pair.
        // gaugeLowRight matches gaugeBottomRight except for a second value of 0.3f, and
        // gaugeWideLow uses 0.0f, 0.99f with the same last pair.
        gaugeTopLeft = new GaugeFilter(context, 0.33f, 0.63f, 0.4f, 0.35f, ResourceIds.gaugeTopLeft);
        gaugeBottomLeft = new GaugeFilter(context, 0.33f, 0.63f, 0.4f, 0.6f, ResourceIds.gaugeBottomLeft);
        gaugeTopRight = new GaugeFilter(context, 0.33f, 0.63f, 0.7f, 0.35f, ResourceIds.gaugeTopRight);
        gaugeBottomRight = new GaugeFilter(context, 0.33f, 0.63f, 0.7f, 0.6f, ResourceIds.gaugeBottomRight);
        gaugeLowRight = new GaugeFilter(context, 0.33f, 0.3f, 0.7f, 0.6f, ResourceIds.gaugeLowRight);
        gaugeWideLow = new GaugeFilter(context, 0.0f, 0.99f, 0.7f, 0.6f, ResourceIds.gaugeWideLow);
        gaugeBottomMid = new GaugeFilter(context, 0.33f, 0.63f, 0.4f, 0.0f, ResourceIds.gaugeBottomMid);
        gaugeTopMid = new GaugeFilter(context, 0.33f, 0.63f, 1.0f, 0.0f, ResourceIds.gaugeTopMid);
        gaugeMidLeft = new GaugeFilter(context, 0.33f, 0.63f, 0.4f, 1.0f, ResourceIds.gaugeMidLeft);

        // Tiles A to D take their source id from ResourceIdsSecondary with the value 200. Tiles E
        // to R take a *Source id from ResourceIds with 100. Follow the matching pattern when
        // adding a tile.
        statusTileA = new StatusTileFilter(context, ResourceIdsSecondary.statusTileA, 200, ResourceIds.statusTileA);
        statusTileB = new StatusTileFilter(context, ResourceIdsSecondary.statusTileB, 200, ResourceIds.statusTileB);
        statusTileC = new StatusTileFilter(context, ResourceIdsSecondary.statusTileC, 200, ResourceIds.statusTileC);
        statusTileD = new StatusTileFilter(context, ResourceIdsSecondary.statusTileD, 200, ResourceIds.statusTileD);
        statusTileE = new StatusTileFilter(context, ResourceIds.statusTileESource, 100, ResourceIds.statusTileE);
        statusTileF = new StatusTileFilter(context, ResourceIds.statusTileFSource, 100, ResourceIds.statusTileF);
        statusTileG = new StatusTileFilter(context, ResourceIds.statusTileGSource, 100, ResourceIds.statusTileG);
        statusTileH = new StatusTileFilter(context, ResourceIds.statusTileHSource, 100, ResourceIds.statusTileH);
        statusTileI = new StatusTileFilter(context, ResourceIds.statusTileISource, 100, ResourceIds.statusTileI);
        statusTileJ = new StatusTileFilter(context, ResourceIds.statusTileJSource, 100, ResourceIds.statusTileJ);
        statusTileK = new StatusTileFilter(context, ResourceIds.statusTileKSource, 100, ResourceIds.statusTileK);
        statusTileL = new StatusTileFilter(context, ResourceIds.statusTileLSource, 100, ResourceIds.statusTileL);
        statusTileM = new StatusTileFilter(context, ResourceIds.statusTileMSource, 100, ResourceIds.statusTileM);
        statusTileN = new StatusTileFilter(context, ResourceIds.statusTileNSource, 100, ResourceIds.statusTileN);
        statusTileO = new StatusTileFilter(context, ResourceIds.statusTileOSource, 100, ResourceIds.statusTileO);
        statusTileP = new StatusTileFilter(context, ResourceIds.statusTilePSource, 100, ResourceIds.statusTileP);
        statusTileQ = new StatusTileFilter(context, ResourceIds.statusTileQSource, 100, ResourceIds.statusTileQ);
        statusTileR = new StatusTileFilter(context, ResourceIds.statusTileRSource, 100, ResourceIds.statusTileR);

        meterDisplay = new MeterDisplayFilter(context, ResourceIds.meterDisplay);
        timerControl = new TimerControlFilter(context, ResourceIds.timerControl);
        rangeSlider = new RangeSliderFilter(context, ResourceIds.rangeSlider);
        colorPicker = new ColorPickerFilter(context, ResourceIds.colorPicker);
        toggleSwitch = new ToggleSwitchFilter(context, ResourceIds.toggleSwitch);
        progressRing = new ProgressRingFilter(context, ResourceIds.progressRing);
        sceneSelector = new SceneSelectorFilter(context, ResourceIds.sceneSelector);
        ledStrip = new LedStripFilter(context, ResourceIds.ledStrip);
        outletMeter = new OutletMeterFilter(context, ResourceIds.outletMeter);
        alertBanner = new AlertBannerFilter(context, ResourceIds.alertBanner);

        doorLock = new DoorLockFilter(context, ResourceIds.doorLock);
        curtainPanel = new CurtainPanelFilter(context, ResourceIds.curtainPanel);
        thermalDial = new ThermalDialFilter(context, ResourceIds.thermalDial);
        fanController = new FanControllerFilter(context, ResourceIds.fanController);
        heaterControl = new HeaterControlFilter(context, ResourceIds.heaterControl);
        airConditioner = new AirConditionerFilter(context, ResourceIds.airConditioner);
        ventilator = new VentilatorFilter(context, ResourceIds.ventilator);
        humidifierControl = new HumidifierControlFilter(context, ResourceIds.humidifierControl);
        dehumidifierControl = new DehumidifierControlFilter(context, ResourceIds.dehumidifierControl);
        // Both dials share the DialFilter class and differ only in the float: 0.85098f for
        // brightness and 0.1f for contrast.
        brightnessDial = new DialFilter(context, 0.85098f, ResourceIds.brightnessDial);
        contrastDial = new DialFilter(context, 0.1f, ResourceIds.contrastDial);
        sprinklerControl = new MediaUtils(context, ResourceIds.sprinklerControl);
        irrigationControl = new IrrigationControlFilter(context, ResourceIds.irrigationControl);
        // Both knobs share VolumeKnobFilter and differ only in the float, 0.15f and 0.8f.
        volumeKnob = new VolumeKnobFilter(context, 0.15f, ResourceIds.volumeKnob);
        volumeKnobAlt = new VolumeKnobFilter(context, 0.8f, ResourceIds.volumeKnobAlt);
        doorbellControl = new DoorbellControlFilter(context, ResourceIds.doorbellControl);
        intercomControl = new IntercomControlFilter(context, ResourceIds.intercomControl);

        panelControl = new PanelControlFilter(context, ResourceIds.panelControl);
        speakerControl = new SpeakerControlFilter(context, ResourceIds.speakerControl);
        cameraControl = new CameraControlFilter(context, ResourceIds.cameraControl);
        recorderControl = new RecorderControlFilter(context, ResourceIds.recorderControl);
        tunerControl = new TunerControlFilter(context, ResourceIds.tunerControl);
        equalizerControl = new EqualizerControlFilter(context, ResourceIds.equalizerControl);
        amplifierControl = new AmplifierControlFilter(context, ResourceIds.amplifierControl);
        mixerControl = new MixerControlFilter(context, ResourceIds.mixerControl);
        streamControl = new StreamControlFilter(context, ResourceIds.streamControl);

        energyMeter = new EnergyMeterFilter(context, ResourceIds.energyMeter);
        solarPanel = new SolarPanelFilter(context, ResourceIds.solarPanel);
        batteryPack = new BatteryPackFilter(context, ResourceIds.batteryPack);
        chargerPlug = new ChargerPlugFilter(context, ResourceIds.chargerPlug);
        generatorControl = new GeneratorControlFilter(context, ResourceIds.generatorControl);
        inverterControl = new InverterControlFilter(context, ResourceIds.inverterControl);
        gridMonitor = new GridMonitorFilter(context, ResourceIds.gridMonitor);
        meterReader = new MeterReaderFilter(context, ResourceIds.meterReader);
        loadBalancer = new MakeupLook(context, ResourceIds.loadBalancer);
        voltageSensor = new VoltageSensorFilter(context, ResourceIds.voltageSensor);
        currentSensor = new CurrentSensorFilter(context, ResourceIds.currentSensor);
        powerFactorSensor = new PowerFactorSensorFilter(context, ResourceIds.powerFactorSensor);
        frequencySensor = new FrequencySensorFilter(context, ResourceIds.frequencySensor);
        tempProbe = new TempProbeFilter(context, ResourceIds.tempProbe);
        hygroProbe = new HygroProbeFilter(context, ResourceIds.hygroProbe);
        pressureProbe = new PressureProbeFilter(context, ResourceIds.pressureProbe);
        lightProbe = new LightProbeFilter(context, ResourceIds.lightProbe);
        // This is the only constructor here called without the context; it takes just the resource
        // id.
        noiseProbe = new NoiseProbeFilter(ResourceIds.noiseProbe);

        // Note the argument order for PresetFilter: secondary id first, context second, primary id
        // last. This differs from the other filters, which take context first.
        ledLamp = new PresetFilter(ResourceIdsSecondary.ledLamp, context, ResourceIds.ledLamp);
        ceilingLamp = new PresetFilter(ResourceIdsSecondary.ceilingLamp, context, ResourceIds.ceilingLamp);
        deskLamp = new PresetFilter(ResourceIdsSecondary.deskLamp, context, ResourceIds.deskLamp);
        floorLamp = new PresetFilter(ResourceIdsSecondary.floorLamp, context, ResourceIds.floorLamp);
        wallLamp = new PresetFilter(ResourceIdsSecondary.wallLamp, context, ResourceIds.wallLamp);
        spotLamp = new PresetFilter(ResourceIdsSecondary.spotLamp, context, ResourceIds.spotLamp);
        nightLamp = new PresetFilter(ResourceIdsSecondary.nightLamp, context, ResourceIds.nightLamp);
        stripLamp = new PresetFilter(ResourceIdsSecondary.stripLamp, context, ResourceIds.stripLamp);
        bulbLamp = new PresetFilter(ResourceIdsSecondary.bulbLamp, context, ResourceIds.bulbLamp);

        tempGauge = new PresetFilter(ResourceIdsSecondary.tempGauge, context, ResourceIds.tempGauge);
        humidityGauge = new PresetFilter(ResourceIdsSecondary.humidityGauge, context, ResourceIds.humidityGauge);
        co2Gauge = new PresetFilter(ResourceIdsSecondary.co2Gauge, context, ResourceIds.co2Gauge);
        luxGauge = new PresetFilter(ResourceIdsSecondary.luxGauge, context, ResourceIds.luxGauge);
        soundGauge = new PresetFilter(ResourceIdsSecondary.soundGauge, context, ResourceIds.soundGauge);

        fanSpeedDial = new PresetFilter(ResourceIdsSecondary.fanSpeedDial, context, ResourceIds.fanSpeedDial);
        valveControl = new PresetFilter(ResourceIdsSecondary.valveControl, context, ResourceIds.valveControl);
        pumpControl = new PresetFilter(ResourceIdsSecondary.pumpControl, context, ResourceIds.pumpControl);
        relayControl = new PresetFilter(ResourceIdsSecondary.relayControl, context, ResourceIds.relayControl);
        ventControl = new PresetFilter(ResourceIdsSecondary.ventControl, context, ResourceIds.ventControl);
        shutterControl = new PresetFilter(ResourceIdsSecondary.shutterControl, context, ResourceIds.shutterControl);
        awningControl = new PresetFilter(ResourceIdsSecondary.awningControl, context, ResourceIds.awningControl);
        garageControl = new PresetFilter(ResourceIdsSecondary.garageControl, context, ResourceIds.garageControl);
        gateControl = new PresetFilter(ResourceIdsSecondary.gateControl, context, ResourceIds.gateControl);

        sirenPanel = new PresetFilter(ResourceIdsSecondary.sirenPanel, context, ResourceIds.sirenPanel);
        strobeLight = new PresetFilter(ResourceIdsSecondary.strobeLight, context, ResourceIds.strobeLight);
        hornControl = new PresetFilter(ResourceIdsSecondary.hornControl, context, ResourceIds.hornControl);
        beaconLight = new PresetFilter(ResourceIdsSecondary.beaconLight, context, ResourceIds.beaconLight);
        keypadPanel = new PresetFilter(ResourceIdsSecondary.keypadPanel, context, ResourceIds.keypadPanel);
        badgeReader = new PresetFilter(ResourceIdsSecondary.badgeReader, context, ResourceIds.badgeReader);
        fobReader = new PresetFilter(ResourceIdsSecondary.fobReader, context, ResourceIds.fobReader);
        sceneBar = new SceneBarFilter(context, ResourceIds.sceneBar);
        notifyPanel = new NotifyPanelFilter(context, ResourceIds.notifyPanel);
        historyPanel = new HistoryPanelFilter(context, ResourceIds.historyPanel);
        graphPanel = new GraphPanelFilter(context, ResourceIds.graphPanel);
        logPanel = new LogPanelFilter(context, ResourceIds.logPanel);
        eventPanel = new EventPanelFilter(context, ResourceIds.eventPanel);
        schedulePanel = new SchedulePanelFilter(context, ResourceIds.schedulePanel);
        routinePanel = new RoutinePanelFilter(context, ResourceIds.routinePanel);
        automationPanel = new AutomationPanelFilter(context, ResourceIds.automationPanel);
        devicePanel = new DevicePanelFilter(context, ResourceIds.devicePanel);
        roomPanel = new RoomPanelFilter(context, ResourceIds.roomPanel);
        zonePanel = new LookLoader(context, ResourceIds.zonePanel);
        floorPanel = new FloorPanelFilter(context, ResourceIds.floorPanel);
        householdPanel = new HouseholdPanelFilter(context, ResourceIds.householdPanel);
        guestPanel = new GuestPanelFilter(context, ResourceIds.guestPanel);
        accountPanel = new AccountPanelFilter(context, ResourceIds.accountPanel);
        settingsPanel = new SettingsPanelFilter(context, ResourceIds.settingsPanel);
        helpPanel = new HelpPanelFilter(context, ResourceIds.helpPanel);
    }

    // --- Group getters (lazy init) ---
    protected List<Filter> getStorageItems()
    {
        // Fills the list only while it is empty, so repeated calls return the same list without
        // adding duplicates. The returned list is the live field, so if a caller clears it, the
        // next call refills it. Any entries a caller adds stop the refill.
        if (storageGroup.isEmpty()) {
            // Entry order here is the list order callers see. It matches the field declaration
            // order from energyMeter to noiseProbe.
            storageGroup.add(energyMeter);
            storageGroup.add(solarPanel);
            storageGroup.add(batteryPack);
            storageGroup.add(chargerPlug);
            storageGroup.add(generatorControl);
            storageGroup.add(inverterControl);
            storageGroup.add(gridMonitor);
            storageGroup.add(meterReader);
            storageGroup.add(loadBalancer);
            storageGroup.add(voltageSensor);
            storageGroup.add(currentSensor);
            storageGroup.add(powerFactorSensor);
            storageGroup.add(frequencySensor);
            storageGroup.add(tempProbe);
            storageGroup.add(hygroProbe);
            storageGroup.add(pressureProbe);
            storageGroup.add(lightProbe);
            storageGroup.add(noiseProbe);
        }
        return storageGroup;
    }

    protected List<Filter> getNetworkItems()
    {
        // Same fill-once rule as the other getters. The nine media control filters go in, in
        // declaration order.
        if (networkGroup.isEmpty()) {
            networkGroup.add(panelControl);
            networkGroup.add(speakerControl);
            networkGroup.add(cameraControl);
            networkGroup.add(recorderControl);
            networkGroup.add(tunerControl);
            networkGroup.add(equalizerControl);
            networkGroup.add(amplifierControl);
            networkGroup.add(mixerControl);
            networkGroup.add(streamControl);
        }
        return networkGroup;
    }

    protected List<Filter> getAlarmItems()
    {
        // Holds all eighteen status tiles A to R in letter order. The list starts with capacity
        // 17, so it grows once on this fill.
        if (alarmGroup.isEmpty()) {
            alarmGroup.add(statusTileA);
            alarmGroup.add(statusTileB);
            alarmGroup.add(statusTileC);
            alarmGroup.add(statusTileD);
            alarmGroup.add(statusTileE);
            alarmGroup.add(statusTileF);
            alarmGroup.add(statusTileG);
            alarmGroup.add(statusTileH);
            alarmGroup.add(statusTileI);
            alarmGroup.add(statusTileJ);
            alarmGroup.add(statusTileK);
            alarmGroup.add(statusTileL);
            alarmGroup.add(statusTileM);
            alarmGroup.add(statusTileN);
            alarmGroup.add(statusTileO);
            alarmGroup.add(statusTileP);
            alarmGroup.add(statusTileQ);
            alarmGroup.add(statusTileR);
        }
        return alarmGroup;
    }

    protected List<Filter> getBasicItems()
    {
        // Holds the fourteen device filters, bridgeDevice through sirenAlarm. The list starts with
        // capacity 9, so it grows during this fill.
        if (basicGroup.isEmpty()) {
            basicGroup.add(bridgeDevice);
            basicGroup.add(thermostatControl);
            basicGroup.add(doorSensor);
            basicGroup.add(windowSensor);
            basicGroup.add(lockController);
            basicGroup.add(cameraFeed);
            basicGroup.add(plugSwitch);
            basicGroup.add(dimmerSwitch);
            basicGroup.add(blindController);
            basicGroup.add(humiditySensor);
            basicGroup.add(smokeDetector);
            basicGroup.add(waterLeakSensor);
            basicGroup.add(motionDetector);
            basicGroup.add(sirenAlarm);
        }
        return basicGroup;
    }

    protected List<Filter> getPowerItems()
    {
        // Holds the ten filters from meterDisplay to alertBanner. This exactly matches the initial
        // capacity of 10.
        if (powerGroup.isEmpty()) {
            powerGroup.add(meterDisplay);
            powerGroup.add(timerControl);
            powerGroup.add(rangeSlider);
            powerGroup.add(colorPicker);
            powerGroup.add(toggleSwitch);
            powerGroup.add(progressRing);
            powerGroup.add(sceneSelector);
            powerGroup.add(ledStrip);
            powerGroup.add(outletMeter);
            powerGroup.add(alertBanner);
        }
        return powerGroup;
    }

    protected List<Filter> getLightItems()
    {
        // Holds the sixteen presets fanSpeedDial through fobReader, in declaration order. Only
        // PresetFilter instances go here.
        if (lightGroup.isEmpty()) {
            lightGroup.add(fanSpeedDial);
            lightGroup.add(valveControl);
            lightGroup.add(pumpControl);
            lightGroup.add(relayControl);
            lightGroup.add(ventControl);
            lightGroup.add(shutterControl);
            lightGroup.add(awningControl);
            lightGroup.add(garageControl);
            lightGroup.add(gateControl);
            lightGroup.add(sirenPanel);
            lightGroup.add(strobeLight);
            lightGroup.add(hornControl);
            lightGroup.add(beaconLight);
            lightGroup.add(keypadPanel);
            lightGroup.add(badgeReader);
            lightGroup.add(fobReader);
        }
        return lightGroup;
    }

    protected List<Filter> getClimateItems()
    {
        // Holds the nine lamp presets followed by the five gauge presets, fourteen PresetFilter
        // entries in all.
        if (climateGroup.isEmpty()) {
            climateGroup.add(ledLamp);
            climateGroup.add(ceilingLamp);
            climateGroup.add(deskLamp);
            climateGroup.add(floorLamp);
            climateGroup.add(wallLamp);
            climateGroup.add(spotLamp);
            climateGroup.add(nightLamp);
            climateGroup.add(stripLamp);
            climateGroup.add(bulbLamp);
            climateGroup.add(tempGauge);
            climateGroup.add(humidityGauge);
            climateGroup.add(co2Gauge);
            climateGroup.add(luxGauge);
            climateGroup.add(soundGauge);
        }
        return climateGroup;
    }

    protected List<Filter> getSensorItems()
    {
        // Holds the eighteen panel filters from sceneBar to helpPanel, including zonePanel, which
        // is declared as LookLoader.
        if (sensorGroup.isEmpty()) {
            sensorGroup.add(sceneBar);
            sensorGroup.add(notifyPanel);
            sensorGroup.add(historyPanel);
            sensorGroup.add(graphPanel);
            sensorGroup.add(logPanel);
            sensorGroup.add(eventPanel);
            sensorGroup.add(schedulePanel);
            sensorGroup.add(routinePanel);
            sensorGroup.add(automationPanel);
            sensorGroup.add(devicePanel);
            sensorGroup.add(roomPanel);
            sensorGroup.add(zonePanel);
            sensorGroup.add(floorPanel);
            sensorGroup.add(householdPanel);
            sensorGroup.add(guestPanel);
            sensorGroup.add(accountPanel);
            sensorGroup.add(settingsPanel);
            sensorGroup.add(helpPanel);
        }
        return sensorGroup;
    }

    public Filter getDefaultItem()
    {
        // Lazily creates a plain Filter once. Later calls return the same instance, so any state
        // set on it persists for the life of this registry.
        if (defaultItem == null) {
            defaultItem = new Filter();
        }
        return defaultItem;
    }

    protected List<Filter> getMotionItems()
    {
        // Holds pressureGauge, both gauge rings, then the nine GaugeFilter instances, twelve
        // entries in all. The capacity of 8 is exceeded, so the list grows.
        if (motionGroup.isEmpty()) {
            motionGroup.add(pressureGauge);
            motionGroup.add(gaugeRingFive);
            motionGroup.add(gaugeRingThree);
            motionGroup.add(gaugeTopLeft);
            motionGroup.add(gaugeBottomLeft);
            motionGroup.add(gaugeTopRight);
            motionGroup.add(gaugeBottomRight);
            motionGroup.add(gaugeLowRight);
            motionGroup.add(gaugeWideLow);
            motionGroup.add(gaugeBottomMid);
            motionGroup.add(gaugeTopMid);
            motionGroup.add(gaugeMidLeft);
        }
        return motionGroup;
    }

    protected List<Filter> getMediaItems()
    {
        // Holds seventeen entries, doorLock through intercomControl. Among them are
        // sprinklerControl, declared as MediaUtils, and both dials and both volume knobs.
        if (mediaGroup.isEmpty()) {
            mediaGroup.add(doorLock);
            mediaGroup.add(curtainPanel);
            mediaGroup.add(thermalDial);
            mediaGroup.add(fanController);
            mediaGroup.add(heaterControl);
            mediaGroup.add(airConditioner);
            mediaGroup.add(ventilator);
            mediaGroup.add(humidifierControl);
            mediaGroup.add(dehumidifierControl);
            mediaGroup.add(brightnessDial);
            mediaGroup.add(contrastDial);
            mediaGroup.add(sprinklerControl);
            mediaGroup.add(irrigationControl);
            mediaGroup.add(volumeKnob);
            mediaGroup.add(volumeKnobAlt);
            mediaGroup.add(doorbellControl);
            mediaGroup.add(intercomControl);
        }
        return mediaGroup;
    }
}
