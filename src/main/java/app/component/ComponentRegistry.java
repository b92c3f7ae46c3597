/*
 * Builds 146 UI components from an Android Context and resource ids, then hands them out in ten
 * fixed, ordered groups, plus a lazily made plain Filter. The constructor creates every component
 * up front and stores each one in a protected final field, so any resource work those constructors
 * do is finished before any group is requested. Each group getter checks whether its backing
 * ArrayList is empty, fills it in a fixed order only then, and returns that same list on every
 * later call. Each component field is appended to exactly one group, so the ten lists together
 * hold all 146 components with no overlap. Subclasses can read the fields, lists and getters
 * through protected access and may call the getters in any order.
 */
package app.component;

import android.content.Context;

import app.resources.ResourceIdsE2;
import app.resources.ResourceIdsSecondary;

import photo.filter.base.Filter;
import g7.ResourceTool;
import j7.ArcGauge;
import j7.BarGauge;
import j7.RingGauge;
import k7.PanelA;
import k7.PanelB;
import k7.PanelC;
import k7.PanelD;
import k7.PanelE;
import k7.PanelF;
import k7.PanelG;
import k7.PanelH;
import k7.PanelI;
import m7.FrameB;
import m7.FrameC;
import photo.filter.LookLoader;
import photo.filter.MakeupLook;
import photo.filter.MediaUtils;
import photo.filter.WidgetA0;
import photo.filter.WidgetA1;
import photo.filter.WidgetA;
import photo.filter.WidgetB0;
import photo.filter.WidgetB1;
import photo.filter.WidgetB;
import photo.filter.WidgetC0;
import photo.filter.WidgetC1;
import photo.filter.WidgetC;
import photo.filter.WidgetD0;
import photo.filter.WidgetD1;
import photo.filter.WidgetD;
import photo.filter.WidgetE0;
import photo.filter.WidgetE1;
import photo.filter.WidgetE;
import photo.filter.WidgetF0;
import photo.filter.WidgetF1;
import photo.filter.WidgetF;
import photo.filter.WidgetG0;
import photo.filter.WidgetG1;
import photo.filter.WidgetG;
import photo.filter.WidgetH0;
import photo.filter.WidgetH1;
import photo.filter.WidgetH;
import photo.filter.WidgetI0;
import photo.filter.WidgetI1;
import photo.filter.WidgetI;
import photo.filter.WidgetJ0;
import photo.filter.WidgetJ1;
import photo.filter.WidgetJ;
import photo.filter.WidgetK0;
import photo.filter.WidgetK1;
import photo.filter.WidgetK;
import photo.filter.WidgetL0;
import photo.filter.WidgetL1;
import photo.filter.WidgetL;
import photo.filter.WidgetM0;
import photo.filter.WidgetM1;
import photo.filter.WidgetM;
import photo.filter.WidgetN0;
import photo.filter.WidgetN;
import photo.filter.WidgetO0;
import photo.filter.WidgetP0;
import photo.filter.WidgetP1;
import photo.filter.WidgetP;
import photo.filter.WidgetQ0;
import photo.filter.WidgetQ1;
import photo.filter.WidgetQ;
import photo.filter.WidgetR0;
import photo.filter.WidgetR1;
import photo.filter.WidgetR;
import photo.filter.WidgetS0;
import photo.filter.WidgetS1;
import photo.filter.WidgetS;
import photo.filter.WidgetT0;
import photo.filter.WidgetT1;
import photo.filter.WidgetT;
import photo.filter.WidgetU0;
import photo.filter.WidgetU1;
import photo.filter.WidgetU;
import photo.filter.WidgetV0;
import photo.filter.WidgetV1;
import photo.filter.WidgetV;
import photo.filter.WidgetW0;
import photo.filter.WidgetW;
import photo.filter.WidgetX0;
import photo.filter.WidgetX;
import photo.filter.WidgetY0;
import photo.filter.WidgetY;
import photo.filter.WidgetZ0;
import photo.filter.WidgetZ;

import java.util.ArrayList;
import java.util.List;

/**
 * Components live in named fields rather than a lookup table, so each one is reached either
 * directly by field or by its position in one group list. Those positions follow the add order in
 * the getters, not the order the fields are declared or constructed.
 */
public class ComponentRegistry {

    // --- Group collections ---
    protected final ArrayList<Filter> basicGroup = new ArrayList<>(9);
    /**
     * The number passed to each list is only an initial capacity, and ArrayList grows past it.
     * alarmGroup is sized 17 but receives 18 tiles, basicGroup is sized 9 but receives 14, and
     * motionGroup is sized 8 but receives 12. Every list starts empty, and the getters use that
     * emptiness as their only signal that the group still needs filling.
     */
    protected final ArrayList<Filter> alarmGroup = new ArrayList<>(17);
    /**
     * Backing list for getSensorItems; it ends with 18 entries, sceneBar through helpPanel.
     */
    protected final ArrayList<Filter> sensorGroup = new ArrayList<>(18);

    /**
     * Backing list for getLightItems; it ends with 16 entries, all of them ResourceTool instances.
     */
    protected final ArrayList<Filter> lightGroup = new ArrayList<>(16);
    /**
     * Backing list for getClimateItems; it ends with 14 entries: the nine lamp fields, then the
     * five gauge fields.
     */
    protected final ArrayList<Filter> climateGroup = new ArrayList<>(14);

    /**
     * Backing list for getStorageItems; it ends with 18 entries, energyMeter through noiseProbe.
     */
    protected final ArrayList<Filter> storageGroup = new ArrayList<>(18);
    /**
     * Backing list for getNetworkItems; it holds the nine panel components, matching its capacity
     * of 9.
     */
    protected final ArrayList<Filter> networkGroup = new ArrayList<>(9);
    protected final ArrayList<Filter> mediaGroup = new ArrayList<>(17);
    protected final ArrayList<Filter> powerGroup = new ArrayList<>(10);
    protected final ArrayList<Filter> motionGroup = new ArrayList<>(8);

    /**
     * Stays null until getDefaultItem first runs. It is built separately from the fields below and
     * is never added to any group.
     */
    protected Filter defaultItem;

    /**
     * Component fields are final and assigned once, in the constructor. The group getters add
     * these same references, so a component reached through its field and through its group list
     * is one object, and a change made through either path shows in both.
     */
    protected final FrameB bridgeDevice;
    protected final FrameC thermostatControl;
    protected final WidgetV0 doorSensor;
    protected final WidgetV1 windowSensor;
    protected final WidgetN0 lockController;
    protected final WidgetV cameraFeed;
    protected final WidgetF1 plugSwitch;
    protected final WidgetG1 dimmerSwitch;
    protected final WidgetH1 blindController;
    protected final WidgetC1 humiditySensor;
    protected final WidgetO0 smokeDetector;
    protected final WidgetM0 waterLeakSensor;
    protected final WidgetC motionDetector;
    protected final WidgetE0 sirenAlarm;

    /**
     * The twelve gauge fields below form the motion group in declaration order: one RingGauge, two
     * BarGauges, then nine ArcGauges.
     */
    protected final RingGauge pressureGauge;
    protected final BarGauge gaugeRingFive;
    protected final BarGauge gaugeRingThree;
    protected final ArcGauge gaugeTopLeft;
    protected final ArcGauge gaugeBottomLeft;
    protected final ArcGauge gaugeTopRight;
    protected final ArcGauge gaugeBottomRight;
    protected final ArcGauge gaugeLowRight;
    protected final ArcGauge gaugeWideLow;
    protected final ArcGauge gaugeBottomMid;
    protected final ArcGauge gaugeTopMid;
    protected final ArcGauge gaugeMidLeft;

    /**
     * Eighteen tiles of one type that differ only in constructor arguments. Together they form the
     * alarm group, in letter order A to R.
     */
    protected final WidgetA statusTileA;
    protected final WidgetA statusTileB;
    protected final WidgetA statusTileC;
    protected final WidgetA statusTileD;
    protected final WidgetA statusTileE;
    protected final WidgetA statusTileF;
    protected final WidgetA statusTileG;
    protected final WidgetA statusTileH;
    protected final WidgetA statusTileI;
    protected final WidgetA statusTileJ;
    protected final WidgetA statusTileK;
    protected final WidgetA statusTileL;
    protected final WidgetA statusTileM;
    protected final WidgetA statusTileN;
    protected final WidgetA statusTileO;
    protected final WidgetA statusTileP;
    protected final WidgetA statusTileQ;
    protected final WidgetA statusTileR;

    /**
     * These ten fields form the power group, added in declaration order.
     */
    protected final WidgetD meterDisplay;
    protected final WidgetX timerControl;
    protected final WidgetP1 rangeSlider;
    protected final WidgetS1 colorPicker;
    protected final WidgetR1 toggleSwitch;
    protected final WidgetH progressRing;
    protected final WidgetI sceneSelector;
    protected final WidgetG0 ledStrip;
    protected final WidgetY0 outletMeter;
    protected final WidgetZ0 alertBanner;

    /**
     * These seventeen fields form the media group. Two pairs share a type and differ only in a
     * float argument: brightnessDial with contrastDial, and volumeKnob with volumeKnobAlt.
     */
    protected final WidgetD0 doorLock;
    protected final WidgetU1 curtainPanel;
    protected final WidgetG thermalDial;
    protected final WidgetQ fanController;
    protected final WidgetY heaterControl;
    protected final WidgetI1 airConditioner;
    protected final WidgetJ1 ventilator;
    protected final WidgetZ humidifierControl;
    protected final WidgetN dehumidifierControl;
    protected final WidgetF brightnessDial;
    protected final WidgetF contrastDial;
    protected final MediaUtils sprinklerControl;
    protected final WidgetL irrigationControl;
    protected final WidgetK0 volumeKnob;
    protected final WidgetK0 volumeKnobAlt;
    protected final WidgetS0 doorbellControl;
    protected final WidgetT0 intercomControl;

    /**
     * The nine Panel* fields form the network group, added in declaration order rather than in the
     * letter order of their types.
     */
    protected final PanelF panelControl;
    protected final PanelB speakerControl;
    protected final PanelC cameraControl;
    protected final PanelD recorderControl;
    protected final PanelE tunerControl;
    protected final PanelH equalizerControl;
    protected final PanelG amplifierControl;
    protected final PanelI mixerControl;
    protected final PanelA streamControl;

    /**
     * These eighteen fields form the storage group. noiseProbe is the only one built without a
     * Context.
     */
    protected final WidgetL1 energyMeter;
    protected final WidgetF0 solarPanel;
    protected final WidgetA1 batteryPack;
    protected final WidgetP chargerPlug;
    protected final WidgetA0 generatorControl;
    protected final WidgetX0 inverterControl;
    protected final WidgetM1 gridMonitor;
    protected final WidgetU0 meterReader;
    protected final MakeupLook loadBalancer;
    protected final WidgetL0 voltageSensor;
    protected final WidgetT1 currentSensor;
    protected final WidgetT powerFactorSensor;
    protected final WidgetR frequencySensor;
    protected final WidgetJ tempProbe;
    protected final WidgetI0 hygroProbe;
    protected final WidgetH0 pressureProbe;
    protected final WidgetE1 lightProbe;
    protected final WidgetB noiseProbe;

    /**
     * All ResourceTool fields share one type and differ only in the two resource ids passed to the
     * constructor. The nine below and the five gauges that follow make up the climate group.
     */
    protected final ResourceTool ledLamp;
    protected final ResourceTool ceilingLamp;
    protected final ResourceTool deskLamp;
    protected final ResourceTool floorLamp;
    protected final ResourceTool wallLamp;
    protected final ResourceTool spotLamp;
    protected final ResourceTool nightLamp;
    protected final ResourceTool stripLamp;
    protected final ResourceTool bulbLamp;

    protected final ResourceTool tempGauge;
    protected final ResourceTool humidityGauge;
    protected final ResourceTool co2Gauge;
    protected final ResourceTool luxGauge;
    protected final ResourceTool soundGauge;

    /**
     * These nine ResourceTools, together with sirenPanel through fobReader, make up the sixteen
     * members of the light group.
     */
    protected final ResourceTool fanSpeedDial;
    protected final ResourceTool valveControl;
    protected final ResourceTool pumpControl;
    protected final ResourceTool relayControl;
    protected final ResourceTool ventControl;
    protected final ResourceTool shutterControl;
    protected final ResourceTool awningControl;
    protected final ResourceTool garageControl;
    protected final ResourceTool gateControl;

    protected final ResourceTool sirenPanel;
    protected final ResourceTool strobeLight;
    protected final ResourceTool hornControl;
    protected final ResourceTool beaconLight;
    protected final ResourceTool keypadPanel;
    protected final ResourceTool badgeReader;
    protected final ResourceTool fobReader;
    /**
     * From sceneBar to helpPanel, these eighteen fields form the sensor group, and they are added
     * in this declaration order.
     */
    protected final WidgetD1 sceneBar;
    protected final WidgetW0 notifyPanel;
    protected final WidgetB0 historyPanel;
    protected final WidgetE graphPanel;
    protected final WidgetM logPanel;
    protected final WidgetK eventPanel;
    protected final WidgetB1 schedulePanel;
    protected final WidgetQ1 routinePanel;
    protected final WidgetC0 automationPanel;
    protected final WidgetS devicePanel;
    protected final WidgetJ0 roomPanel;
    protected final LookLoader zonePanel;
    protected final WidgetK1 floorPanel;
    protected final WidgetU householdPanel;
    protected final WidgetW guestPanel;
    protected final WidgetP0 accountPanel;
    protected final WidgetQ0 settingsPanel;
    protected final WidgetR0 helpPanel;

    /**
     * Creates every component in a fixed sequence and assigns each final field exactly once.
     * Nothing here catches exceptions, so if any component constructor throws, no registry is
     * created. The group lists are field initialisers, so they already exist as empty lists before
     * this body runs.
     */
    public ComponentRegistry(Context context) {
        bridgeDevice = new FrameB(context, ResourceIdsE2.resLowerR0);
        thermostatControl = new FrameC(context, ResourceIdsE2.resLowerX0);
        doorSensor = new WidgetV0(context, ResourceIdsE2.resLowerY0);
        windowSensor = new WidgetV1(context, ResourceIdsE2.resLowerZ0);
        lockController = new WidgetN0(context, ResourceIdsE2.resUpperA0);
        cameraFeed = new WidgetV(context, ResourceIdsE2.resUpperB0);
        plugSwitch = new WidgetF1(context, ResourceIdsE2.resUpperC0);
        dimmerSwitch = new WidgetG1(context, ResourceIdsE2.resUpperD0);
        blindController = new WidgetH1(context, ResourceIdsE2.resUpperE0);
        humiditySensor = new WidgetC1(context, ResourceIdsE2.resLowerS0);
        smokeDetector = new WidgetO0(context, ResourceIdsE2.resLowerT0);
        waterLeakSensor = new WidgetM0(context, ResourceIdsE2.resLowerU0);
        motionDetector = new WidgetC(context, ResourceIdsE2.resLowerV0);
        sirenAlarm = new WidgetE0(context, ResourceIdsE2.resLowerW0);

        // Each of these constructors takes the shared Context plus one id from ResourceIdsE2.
        pressureGauge = new RingGauge(context, ResourceIdsE2.resLowerC2);
        // BarGauge takes an int before the resource id: 5 here and 3 for gaugeRingThree. Those two
        // values are the only difference between the two bar gauges apart from their ids.
        gaugeRingFive = new BarGauge(context, 5, ResourceIdsE2.resLowerG2);
        gaugeRingThree = new BarGauge(context, 3, ResourceIdsE2.resLowerH2);
        // ArcGauge takes four floats before the resource id. Seven of the nine arc gauges share
        // the first pair, 0.33f and 0.63f, and vary only the second pair. For example, this one
        // passes 0.4f, 0.35f while gaugeTopRight passes 0.7f, 0.35f.
        gaugeTopLeft = new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.35f, ResourceIdsE2.resLowerI2);
        gaugeBottomLeft = new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.6f, ResourceIdsE2.resLowerJ2);
        gaugeTopRight = new ArcGauge(context, 0.33f, 0.63f, 0.7f, 0.35f, ResourceIdsE2.resLowerK2);
        gaugeBottomRight = new ArcGauge(context, 0.33f, 0.63f, 0.7f, 0.6f, ResourceIdsE2.resLowerL2);
        // Matches gaugeBottomRight except for the second float, which is 0.3f here instead of
        // 0.63f.
        gaugeLowRight = new ArcGauge(context, 0.33f, 0.3f, 0.7f, 0.6f, ResourceIdsE2.resLowerM2);
        // The only arc gauge whose first pair is 0.0f, 0.99f. Its second pair, 0.7f, 0.6f, is the
        // same as gaugeBottomRight's.
        gaugeWideLow = new ArcGauge(context, 0.0f, 0.99f, 0.7f, 0.6f, ResourceIdsE2.resLowerN2);
        // The last three arc gauges use 0.0f or 1.0f in the second pair (0.4f/0.0f, 1.0f/0.0f,
        // 0.4f/1.0f), values the earlier arc gauges do not use.
        gaugeBottomMid = new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.0f, ResourceIdsE2.resLowerD2);
        gaugeTopMid = new ArcGauge(context, 0.33f, 0.63f, 1.0f, 0.0f, ResourceIdsE2.resLowerE2);
        gaugeMidLeft = new ArcGauge(context, 0.33f, 0.63f, 0.4f, 1.0f, ResourceIdsE2.resLowerF2);

        // WidgetA takes a first resource id, an int and a second resource id. Tiles A to D take
        // their first id from ResourceIdsSecondary and pass 200, while the other fourteen take
        // their first id from ResourceIdsE2.
        statusTileA = new WidgetA(context, ResourceIdsSecondary.secondaryLowerE, 200, ResourceIdsE2.resUpperY);
        statusTileB = new WidgetA(context, ResourceIdsSecondary.secondaryLowerF, 200, ResourceIdsE2.resLowerI0);
        statusTileC = new WidgetA(context, ResourceIdsSecondary.secondaryLowerG, 200, ResourceIdsE2.resLowerJ0);
        statusTileD = new WidgetA(context, ResourceIdsSecondary.secondaryLowerH, 200, ResourceIdsE2.resLowerK0);
        // From tile E onward the int argument is 100 instead of 200.
        statusTileE = new WidgetA(context, ResourceIdsE2.resUpperR2, 100, ResourceIdsE2.resLowerM0);
        statusTileF = new WidgetA(context, ResourceIdsE2.resUpperS2, 100, ResourceIdsE2.resLowerL0);
        statusTileG = new WidgetA(context, ResourceIdsE2.resUpperX2, 100, ResourceIdsE2.resLowerN0);
        statusTileH = new WidgetA(context, ResourceIdsE2.resUpperY2, 100, ResourceIdsE2.resLowerO0);
        statusTileI = new WidgetA(context, ResourceIdsE2.resUpperZ2, 100, ResourceIdsE2.resLowerP0);
        statusTileJ = new WidgetA(context, ResourceIdsE2.resLowerA3, 100, ResourceIdsE2.resUpperZ);
        statusTileK = new WidgetA(context, ResourceIdsE2.resLowerB3, 100, ResourceIdsE2.resLowerA0);
        statusTileL = new WidgetA(context, ResourceIdsE2.resLowerC3, 100, ResourceIdsE2.resLowerB0);
        statusTileM = new WidgetA(context, ResourceIdsE2.resLowerD3, 100, ResourceIdsE2.resLowerC0);
        statusTileN = new WidgetA(context, ResourceIdsE2.resLowerE3, 100, ResourceIdsE2.resLowerD0);
        statusTileO = new WidgetA(context, ResourceIdsE2.resUpperT2, 100, ResourceIdsE2.resLowerE0);
        statusTileP = new WidgetA(context, ResourceIdsE2.resUpperU2, 100, ResourceIdsE2.resLowerF0);
        statusTileQ = new WidgetA(context, ResourceIdsE2.resUpperV2, 100, ResourceIdsE2.resLowerG0);
        statusTileR = new WidgetA(context, ResourceIdsE2.resUpperW2, 100, ResourceIdsE2.resLowerH0);

        // Each of these ten takes only the Context and one ResourceIdsE2 id. alertBanner is
        // constructed and added last even though its id comes from the G0 slot, ahead of the
        // others' ids.
        meterDisplay = new WidgetD(context, ResourceIdsE2.resUpperG0);
        timerControl = new WidgetX(context, ResourceIdsE2.resUpperI0);
        rangeSlider = new WidgetP1(context, ResourceIdsE2.resUpperJ0);
        colorPicker = new WidgetS1(context, ResourceIdsE2.resUpperK0);
        toggleSwitch = new WidgetR1(context, ResourceIdsE2.resUpperL0);
        progressRing = new WidgetH(context, ResourceIdsE2.resUpperM0);
        sceneSelector = new WidgetI(context, ResourceIdsE2.resUpperN0);
        ledStrip = new WidgetG0(context, ResourceIdsE2.resUpperO0);
        outletMeter = new WidgetY0(context, ResourceIdsE2.resUpperP0);
        alertBanner = new WidgetZ0(context, ResourceIdsE2.resUpperH0);

        doorLock = new WidgetD0(context, ResourceIdsE2.resLowerP2);
        curtainPanel = new WidgetU1(context, ResourceIdsE2.resLowerY2);
        thermalDial = new WidgetG(context, ResourceIdsE2.resLowerZ2);
        fanController = new WidgetQ(context, ResourceIdsE2.resUpperA2);
        heaterControl = new WidgetY(context, ResourceIdsE2.resUpperB2);
        airConditioner = new WidgetI1(context, ResourceIdsE2.resUpperC2);
        ventilator = new WidgetJ1(context, ResourceIdsE2.resUpperD2);
        humidifierControl = new WidgetZ(context, ResourceIdsE2.resUpperE2);
        dehumidifierControl = new WidgetN(context, ResourceIdsE2.resUpperF2);
        // Same type as contrastDial. Only the float argument (0.85098f here, 0.1f there) and the
        // resource id tell the two apart.
        brightnessDial = new WidgetF(context, 0.85098f, ResourceIdsE2.resLowerQ2);
        contrastDial = new WidgetF(context, 0.1f, ResourceIdsE2.resLowerR2);
        // MediaUtils is stored in an ArrayList<Filter> by getMediaItems, so the compiler
        // guarantees that it is a Filter subtype.
        sprinklerControl = new MediaUtils(context, ResourceIdsE2.resLowerS2);
        irrigationControl = new WidgetL(context, ResourceIdsE2.resLowerT2);
        // Same type as volumeKnobAlt, separated only by the float (0.15f versus 0.8f) and the
        // resource id.
        volumeKnob = new WidgetK0(context, 0.15f, ResourceIdsE2.resLowerU2);
        volumeKnobAlt = new WidgetK0(context, 0.8f, ResourceIdsE2.resLowerV2);
        doorbellControl = new WidgetS0(context, ResourceIdsE2.resLowerW2);
        intercomControl = new WidgetT0(context, ResourceIdsE2.resLowerX2);

        // Constructed in this field order, and getNetworkItems adds them in the same order.
        panelControl = new PanelF(context, ResourceIdsE2.resUpperO);
        speakerControl = new PanelB(context, ResourceIdsE2.resUpperP);
        cameraControl = new PanelC(context, ResourceIdsE2.resUpperQ);
        recorderControl = new PanelD(context, ResourceIdsE2.resUpperR);
        tunerControl = new PanelE(context, ResourceIdsE2.resUpperS);
        equalizerControl = new PanelH(context, ResourceIdsE2.resUpperT);
        amplifierControl = new PanelG(context, ResourceIdsE2.resUpperU);
        mixerControl = new PanelI(context, ResourceIdsE2.resUpperV);
        streamControl = new PanelA(context, ResourceIdsE2.resUpperW);

        energyMeter = new WidgetL1(context, ResourceIdsE2.resLowerV);
        solarPanel = new WidgetF0(context, ResourceIdsE2.resUpperF);
        batteryPack = new WidgetA1(context, ResourceIdsE2.resUpperG);
        chargerPlug = new WidgetP(context, ResourceIdsE2.resUpperH);
        generatorControl = new WidgetA0(context, ResourceIdsE2.resUpperI);
        inverterControl = new WidgetX0(context, ResourceIdsE2.resUpperJ);
        gridMonitor = new WidgetM1(context, ResourceIdsE2.resUpperK);
        meterReader = new WidgetU0(context, ResourceIdsE2.resUpperL);
        // MakeupLook is likewise a Filter subtype, since getStorageItems adds it to storageGroup.
        loadBalancer = new MakeupLook(context, ResourceIdsE2.resUpperM);
        voltageSensor = new WidgetL0(context, ResourceIdsE2.resLowerW);
        currentSensor = new WidgetT1(context, ResourceIdsE2.resLowerX);
        powerFactorSensor = new WidgetT(context, ResourceIdsE2.resLowerY);
        frequencySensor = new WidgetR(context, ResourceIdsE2.resLowerZ);
        tempProbe = new WidgetJ(context, ResourceIdsE2.resUpperA);
        hygroProbe = new WidgetI0(context, ResourceIdsE2.resUpperB);
        pressureProbe = new WidgetH0(context, ResourceIdsE2.resUpperC);
        lightProbe = new WidgetE1(context, ResourceIdsE2.resUpperD);
        // The only component created without the Context; its constructor here takes just the
        // resource id.
        noiseProbe = new WidgetB(ResourceIdsE2.resUpperE);

        // ResourceTool takes its arguments in a different order from the other components: the
        // ResourceIdsSecondary id first, then the Context, then the ResourceIdsE2 id. Swapping the
        // two ids would still compile if both are ints, so keep this order when adding one.
        ledLamp = new ResourceTool(ResourceIdsSecondary.secondaryI, context, ResourceIdsE2.resUpperR0);
        ceilingLamp = new ResourceTool(ResourceIdsSecondary.secondaryQ, context, ResourceIdsE2.resUpperZ0);
        deskLamp = new ResourceTool(ResourceIdsSecondary.secondaryR, context, ResourceIdsE2.resLowerA1);
        floorLamp = new ResourceTool(ResourceIdsSecondary.secondaryS, context, ResourceIdsE2.resLowerB1);
        wallLamp = new ResourceTool(ResourceIdsSecondary.secondaryT, context, ResourceIdsE2.resLowerC1);
        spotLamp = new ResourceTool(ResourceIdsSecondary.secondaryU, context, ResourceIdsE2.resLowerD1);
        nightLamp = new ResourceTool(ResourceIdsSecondary.secondaryV, context, ResourceIdsE2.resLowerE1);
        stripLamp = new ResourceTool(ResourceIdsSecondary.secondaryW, context, ResourceIdsE2.resLowerF1);
        bulbLamp = new ResourceTool(ResourceIdsSecondary.secondaryX, context, ResourceIdsE2.resLowerG1);

        // The five gauge tools are created here, before fanSpeedDial, and getClimateItems adds
        // them after the nine lamps.
        tempGauge = new ResourceTool(ResourceIdsSecondary.secondaryZ, context, ResourceIdsE2.resLowerV1);
        humidityGauge = new ResourceTool(ResourceIdsSecondary.secondaryLowerA0, context, ResourceIdsE2.resLowerW1);
        co2Gauge = new ResourceTool(ResourceIdsSecondary.secondaryLowerB0, context, ResourceIdsE2.resLowerX1);
        luxGauge = new ResourceTool(ResourceIdsSecondary.secondaryLowerC0, context, ResourceIdsE2.resLowerY1);
        soundGauge = new ResourceTool(ResourceIdsSecondary.secondaryLowerD0, context, ResourceIdsE2.resLowerZ1);

        // fanSpeedDial is constructed after the climate gauges but is the first entry that
        // getLightItems adds.
        fanSpeedDial = new ResourceTool(ResourceIdsSecondary.secondaryY, context, ResourceIdsE2.resLowerU1);
        valveControl = new ResourceTool(ResourceIdsSecondary.secondaryE0, context, ResourceIdsE2.resUpperA1);
        pumpControl = new ResourceTool(ResourceIdsSecondary.secondaryF0, context, ResourceIdsE2.resUpperB1);
        relayControl = new ResourceTool(ResourceIdsSecondary.secondaryG0, context, ResourceIdsE2.resUpperC1);
        ventControl = new ResourceTool(ResourceIdsSecondary.secondaryH0, context, ResourceIdsE2.resUpperD1);
        shutterControl = new ResourceTool(ResourceIdsSecondary.secondaryI0, context, ResourceIdsE2.resUpperE1);
        awningControl = new ResourceTool(ResourceIdsSecondary.secondaryJ0, context, ResourceIdsE2.resUpperF1);
        garageControl = new ResourceTool(ResourceIdsSecondary.secondaryK0, context, ResourceIdsE2.resUpperG1);
        gateControl = new ResourceTool(ResourceIdsSecondary.secondaryL0, context, ResourceIdsE2.resUpperH1);

        // These seven take secondary ids J through P and are appended to the light group after
        // gateControl.
        sirenPanel = new ResourceTool(ResourceIdsSecondary.secondaryJ, context, ResourceIdsE2.resUpperS0);
        strobeLight = new ResourceTool(ResourceIdsSecondary.secondaryK, context, ResourceIdsE2.resUpperT0);
        hornControl = new ResourceTool(ResourceIdsSecondary.secondaryL, context, ResourceIdsE2.resUpperU0);
        beaconLight = new ResourceTool(ResourceIdsSecondary.secondaryM, context, ResourceIdsE2.resUpperV0);
        keypadPanel = new ResourceTool(ResourceIdsSecondary.secondaryN, context, ResourceIdsE2.resUpperW0);
        badgeReader = new ResourceTool(ResourceIdsSecondary.secondaryO, context, ResourceIdsE2.resUpperX0);
        fobReader = new ResourceTool(ResourceIdsSecondary.secondaryP, context, ResourceIdsE2.resUpperY0);
        // Everything from here to the end takes the Context and one ResourceIdsE2 id, and all of
        // it goes into the sensor group.
        sceneBar = new WidgetD1(context, ResourceIdsE2.resUpperJ1);
        notifyPanel = new WidgetW0(context, ResourceIdsE2.resUpperT1);
        historyPanel = new WidgetB0(context, ResourceIdsE2.resUpperU1);
        graphPanel = new WidgetE(context, ResourceIdsE2.resUpperV1);
        logPanel = new WidgetM(context, ResourceIdsE2.resUpperW1);
        eventPanel = new WidgetK(context, ResourceIdsE2.resUpperX1);
        schedulePanel = new WidgetB1(context, ResourceIdsE2.resUpperY1);
        routinePanel = new WidgetQ1(context, ResourceIdsE2.resUpperZ1);
        automationPanel = new WidgetC0(context, ResourceIdsE2.resLowerA2);
        devicePanel = new WidgetS(context, ResourceIdsE2.resUpperK1);
        roomPanel = new WidgetJ0(context, ResourceIdsE2.resUpperL1);
        // LookLoader is a Filter subtype, because getSensorItems adds it to sensorGroup.
        zonePanel = new LookLoader(context, ResourceIdsE2.resUpperM1);
        floorPanel = new WidgetK1(context, ResourceIdsE2.resUpperN1);
        householdPanel = new WidgetU(context, ResourceIdsE2.resUpperO1);
        guestPanel = new WidgetW(context, ResourceIdsE2.resUpperP1);
        accountPanel = new WidgetP0(context, ResourceIdsE2.resUpperQ1);
        settingsPanel = new WidgetQ0(context, ResourceIdsE2.resUpperR1);
        helpPanel = new WidgetR0(context, ResourceIdsE2.resUpperS1);
    }

    // --- Group getters (lazy init) ---
    protected List<Filter> getStorageItems()
    {
        // Fills the list only when it is empty, then returns the backing list itself rather than a
        // copy. For example, the first call sees size 0, appends 18 entries and returns size 18.
        // The second call sees size 18, skips the block and returns the same object. A caller that
        // adds to the result changes every later result, and a caller that clears it makes the
        // next call append all 18 again.
        if (storageGroup.isEmpty()) {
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
        // Same fill-once pattern as the other getters. It adds the nine Panel* components in field
        // order, and its capacity of 9 is never exceeded.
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
        // Appends the eighteen WidgetA tiles A to R. With an initial capacity of 17, the list
        // reallocates once, on the eighteenth add.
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
        // Appends the fourteen components from bridgeDevice to sirenAlarm. The list starts with
        // capacity 9, so it reallocates when the tenth entry is added.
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
        // Appends the ten power components in declaration order, exactly filling the initial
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
        // Appends sixteen ResourceTools: the nine from fanSpeedDial to gateControl, then the seven
        // from sirenPanel to fobReader.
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
        // Appends the nine lamp tools first and the five gauge tools after them, so index 9 is
        // always tempGauge.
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
        // Appends eighteen components from sceneBar to helpPanel, matching the initial capacity of
        // 18.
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

    /**
     * Public, unlike the group getters. It creates a plain Filter on the first call, caches it in
     * defaultItem, and returns that same instance from then on. The item belongs to no group.
     */
    public Filter getDefaultItem()
    {
        // A null field means no default has been built yet. After the first call the field is
        // never reset in this class, so no second Filter is created.
        if (defaultItem == null) {
            defaultItem = new Filter();
        }
        return defaultItem;
    }

    protected List<Filter> getMotionItems()
    {
        // Appends the RingGauge, both BarGauges and all nine ArcGauges, 12 entries in total. The
        // initial capacity is 8, so the list reallocates on the ninth add.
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
        // Appends the seventeen media components in declaration order, from doorLock to
        // intercomControl, including both WidgetF and both WidgetK0 instances.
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
