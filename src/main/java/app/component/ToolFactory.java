/*
 * Builds, copies and refreshes Filter objects, choosing the concrete class for a filter from its
 * thumbnail resource id and carrying over its intensity, parameter or style. The static helpers
 * form pairs: createTool and updateTool rebuild or update a general tool, createStyleTool and
 * updateStyleTool do the same for the shape classes, and copyTool and mergeTools move parameter
 * values between FilterGroup contents. The instance methods are lookups: getToolName maps an id to
 * a string resource, getToolInfos lists FilterSet entries, and getToolsByKind returns a list per
 * category. The only instance state is the tools cache, filled from fields inherited from
 * ComponentRegistry on its first request.
 */
package app.component;

import android.content.Context;

import app.resources.ResourceIdsE2;
import app.resources.ResourceIdsSecondary;
import app.resources.StringRes;

import app.filter.FilterGroup;

import f7.ColorFilter;
import f7.FilterAlpha;
import f7.FilterBeta;
import f7.FilterDelta;
import f7.FilterEpsilon;
import f7.FilterEta;
import f7.FilterGamma;
import f7.FilterIota;
import f7.FilterKappa;
import f7.FilterLambda;
import f7.FilterMu;
import f7.FilterNu;
import f7.FilterTheta;
import f7.FilterZeta;
import f7.ParamFilter;

import g7.ResourceTool;

import filterset.FilterSet;

import photo.filter.base.Filter;
import photo.filter.LookLoader;
import photo.filter.MakeupLook;
import photo.filter.MediaUtils;
import photo.filter.WidgetA;
import photo.filter.WidgetA0;
import photo.filter.WidgetA1;
import photo.filter.WidgetB;
import photo.filter.WidgetB0;
import photo.filter.WidgetB1;
import photo.filter.WidgetC;
import photo.filter.WidgetC0;
import photo.filter.WidgetC1;
import photo.filter.WidgetD;
import photo.filter.WidgetD0;
import photo.filter.WidgetD1;
import photo.filter.WidgetE;
import photo.filter.WidgetE0;
import photo.filter.WidgetE1;
import photo.filter.WidgetF;
import photo.filter.WidgetF0;
import photo.filter.WidgetF1;
import photo.filter.WidgetG;
import photo.filter.WidgetG0;
import photo.filter.WidgetG1;
import photo.filter.WidgetH;
import photo.filter.WidgetH0;
import photo.filter.WidgetH1;
import photo.filter.WidgetI;
import photo.filter.WidgetI0;
import photo.filter.WidgetI1;
import photo.filter.WidgetJ;
import photo.filter.WidgetJ0;
import photo.filter.WidgetJ1;
import photo.filter.WidgetK;
import photo.filter.WidgetK0;
import photo.filter.WidgetK1;
import photo.filter.WidgetL0;
import photo.filter.WidgetL1;
import photo.filter.WidgetL;
import photo.filter.WidgetM;
import photo.filter.WidgetM0;
import photo.filter.WidgetM1;
import photo.filter.WidgetN0;
import photo.filter.WidgetN;
import photo.filter.WidgetO0;
import photo.filter.WidgetP;
import photo.filter.WidgetP0;
import photo.filter.WidgetP1;
import photo.filter.WidgetQ0;
import photo.filter.WidgetQ1;
import photo.filter.WidgetQ;
import photo.filter.WidgetR;
import photo.filter.WidgetR0;
import photo.filter.WidgetR1;
import photo.filter.WidgetS;
import photo.filter.WidgetS0;
import photo.filter.WidgetS1;
import photo.filter.WidgetT0;
import photo.filter.WidgetT1;
import photo.filter.WidgetT;
import photo.filter.WidgetU;
import photo.filter.WidgetU0;
import photo.filter.WidgetU1;
import photo.filter.WidgetV0;
import photo.filter.WidgetV1;
import photo.filter.WidgetV;
import photo.filter.WidgetW0;
import photo.filter.WidgetW;
import photo.filter.WidgetX0;
import photo.filter.WidgetX;
import photo.filter.WidgetY;
import photo.filter.WidgetY0;
import photo.filter.WidgetZ0;
import photo.filter.WidgetZ;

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

import l7.ShapeB;
import l7.ShapeC;
import l7.ShapeD;
import l7.ShapeE;
import l7.ShapeF;
import l7.ShapeG;
import l7.ShapeH;
import l7.ShapeI;
import l7.ShapeJ;
import l7.ShapeK;
import l7.ShapeL;
import l7.ShapeM;
import l7.StyleBase;

import m7.FrameB;
import m7.FrameC;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ComponentRegistry, which supplies the Filter fields that defaultTools collects and the
 * get...Items methods that getToolsByKind calls. The static methods read no instance state, so
 * they can be called without a ToolFactory. Only getToolName, getToolInfos, getToolsByKind and
 * defaultTools need an instance, because they are declared non-static.
 */
public class ToolFactory extends ComponentRegistry {

    /**
     * Cache behind defaultTools. It starts empty, is filled on the first call, and is then
     * returned as the same list object every time. A caller that adds or removes entries therefore
     * changes what every later caller of category 1 receives. Clearing it makes the next call
     * refill it from the fields.
     */
    private final ArrayList<Filter> tools;

    /**
     * The context goes only to the superclass; the static factory methods take their own Context
     * argument instead of this one. The cache is created empty here, which is what lets
     * defaultTools detect its first call with isEmpty.
     */
    public ToolFactory(Context context) {
        super(context);
        tools = new ArrayList<Filter>();
    }

    // Creates a fresh instance of the same filter type and copies its parameter.
    private static Filter copyTool(Filter tool, Context context) {
        // Starts null and is set by the first instanceof branch that matches. The chain is tested
        // top to bottom, so if one listed type extended another, the earlier check would decide
        // the copy's class. A tool of none of these thirteen types leaves copy null.
        Filter copy = null;
        if (tool instanceof FilterAlpha) {
            copy = new FilterAlpha();
        } else if (tool instanceof FilterBeta) {
            copy = new FilterBeta();
        } else if (tool instanceof FilterGamma) {
            copy = new FilterGamma();
        } else if (tool instanceof FilterDelta) {
            copy = new FilterDelta();
        } else if (tool instanceof FilterEpsilon) {
            copy = new FilterEpsilon();
        } else if (tool instanceof FilterZeta) {
            copy = new FilterZeta();
        } else if (tool instanceof FilterEta) {
            copy = new FilterEta();
        } else if (tool instanceof FilterTheta) {
            copy = new FilterTheta();
        } else if (tool instanceof FilterIota) {
            copy = new FilterIota();
        } else if (tool instanceof FilterKappa) {
            // FilterKappa, FilterMu and FilterNu are the only types here built with the Context.
            // The other ten use no-argument constructors, so the context parameter matters only
            // for these three.
            copy = new FilterKappa(context);
        } else if (tool instanceof FilterLambda) {
            copy = new FilterLambda();
        } else if (tool instanceof FilterMu) {
            copy = new FilterMu(context);
        } else if (tool instanceof FilterNu) {
            copy = new FilterNu(context);
        }

        // The parameter moves from tool to copy through casts that assume copy has tool's class,
        // which holds for every type the chain above creates. ParamFilter is tested first, so a
        // tool that is both kinds has only its ParamFilter parameter copied. A tool that is
        // neither keeps the new instance's own default parameter.
        if (tool instanceof ParamFilter) {
            ((ParamFilter) copy).setParam(((ParamFilter) tool).getParam());
        } else if (tool instanceof ColorFilter) {
            ((ColorFilter) copy).setParam(((ColorFilter) tool).getParam());
        }
        
        // Intensity is not copied here, unlike in createTool. Apart from the parameter, the copy
        // holds only what its constructor set.
        return copy;
    }

    // Updates the parameters of an existing group from src, or builds a new group of copies.
    public static Filter mergeTools(FilterGroup dest, FilterGroup src,
            Context context) {
        // When a destination exists, the group is updated in place instead of copied. Every filter
        // in dest is compared with every filter in src, so the cost is the product of the two
        // sizes. Entries of src with no equal partner in dest are ignored rather than added, and
        // dest entries without a partner keep their values.
        if (dest != null) {
            for (Filter t : dest.getFilters()) {
                for (Filter o : src.getFilters()) {
                    // Matching uses Filter.equals, not identity. When several src filters equal
                    // the same dest filter, each match overwrites the previous one, so the last
                    // equal entry in src decides. The cast of o mirrors the test on t, so an equal
                    // o must be the same parameter kind as t, or the cast throws
                    // ClassCastException.
                    if (t.equals(o)) {
                        if (t instanceof ParamFilter) {
                            ((ParamFilter) t).setParam(((ParamFilter) o).getParam());
                        } else if (t instanceof ColorFilter) {
                            ((ColorFilter) t).setParam(((ColorFilter) o).getParam());
                        }
                    }
                }
            }
            // The return type is Filter, so the updated group is handed back through that type.
            return dest;
        }
        // Without a destination, a new list is built with one copy per src filter, in src's order.
        // src must not be null on either path, because getFilters is called on it. For example,
        // src holding a FilterAlpha and a FilterKappa yields a new FilterAlpha and a FilterKappa
        // built with the given context, each given its source's parameter if it is a ParamFilter
        // or ColorFilter.
        List<Filter> items = new ArrayList<Filter>();
        for (Filter t : src.getFilters()) {
            // copyTool returns null for a type outside its chain, and that null is added to the
            // list as is.
            items.add(copyTool(t, context));
        }
        // The filters in the returned group are new instances, distinct from those in src. Java
        // passes dest by value, so the caller must keep this return value to hold the new group.
        return new FilterGroup(items);
    }
    
    /**
     * Builds a new filter of the class tied to source's thumbnail resource id, and each matched
     * branch passes that same id to the new object's constructor. source's intensity is copied
     * afterwards, and source must be non-null. Ids are int constants compared with ==, and the
     * first matching branch wins, so if two constants shared a value the earlier branch would
     * shadow the later one. Adding a kind means adding a branch here and, for its name, one in
     * getToolName.
     */
    private static Filter createTool(Filter source, Context context) {
        // Read once; none of source's other state plays a part in choosing the class.
        int t = source.getThumbResId();
        Filter fr = null;
        if (t == ResourceIdsE2.resLowerR0) {
            // Most branches use the form (context, id). The exceptions are the gauge, WidgetA,
            // WidgetF, WidgetK0 and ResourceTool variants, which take extra values, and WidgetB,
            // which takes no context.
            fr = new FrameB(context, ResourceIdsE2.resLowerR0);
        } else if (t == ResourceIdsE2.resLowerX0) {
            fr = (new FrameC(context, ResourceIdsE2.resLowerX0));
        } else if (t == ResourceIdsE2.resLowerY0) {
            fr = (new WidgetV0(context, ResourceIdsE2.resLowerY0));
        } else if (t == ResourceIdsE2.resLowerZ0) {
            fr = (new WidgetV1(context, ResourceIdsE2.resLowerZ0));
        } else if (t == ResourceIdsE2.resUpperA0) {
            fr = (new WidgetN0(context, ResourceIdsE2.resUpperA0));
        } else if (t == ResourceIdsE2.resUpperB0) {
            fr = (new WidgetV(context, ResourceIdsE2.resUpperB0));
        } else if (t == ResourceIdsE2.resUpperC0) {
            fr = (new WidgetF1(context, ResourceIdsE2.resUpperC0));
        } else if (t == ResourceIdsE2.resUpperD0) {
            fr = (new WidgetG1(context, ResourceIdsE2.resUpperD0));
        } else if (t == ResourceIdsE2.resUpperE0) {
            fr = (new WidgetH1(context, ResourceIdsE2.resUpperE0));
        } else if (t == ResourceIdsE2.resLowerS0) {
            fr = (new WidgetC1(context, ResourceIdsE2.resLowerS0));
        } else if (t == ResourceIdsE2.resLowerT0) {
            fr = (new WidgetO0(context, ResourceIdsE2.resLowerT0));
        } else if (t == ResourceIdsE2.resLowerU0) {
            fr = (new WidgetM0(context, ResourceIdsE2.resLowerU0));
        } else if (t == ResourceIdsE2.resLowerV0) {
            fr = (new WidgetC(context, ResourceIdsE2.resLowerV0));
        } else if (t == ResourceIdsE2.resLowerW0) {
            fr = (new WidgetE0(context, ResourceIdsE2.resLowerW0));
        } else if (t == ResourceIdsE2.resLowerC2) {
            // RingGauge has a single kind; the gauge family that starts here runs through
            // resLowerF2.
            fr = (new RingGauge(context, ResourceIdsE2.resLowerC2));
        } else if (t == ResourceIdsE2.resLowerG2) {
            // BarGauge serves two kinds that differ only in the integer argument, 5 here and 3 for
            // resLowerH2. Within this method, that integer is the only thing that tells the two
            // kinds apart.
            fr = (new BarGauge(context, 5, ResourceIdsE2.resLowerG2));
        } else if (t == ResourceIdsE2.resLowerH2) {
            fr = (new BarGauge(context, 3, ResourceIdsE2.resLowerH2));
        } else if (t == ResourceIdsE2.resLowerI2) {
            // Nine kinds share ArcGauge and differ only in the four floats. Most keep the first
            // two at 0.33 and 0.63 and vary the last two: resLowerI2 uses 0.4 and 0.35, resLowerK2
            // raises the third to 0.7, and resLowerL2 uses 0.7 and 0.6. resLowerM2 drops the
            // second to 0.3, and resLowerN2 uses 0.0 and 0.99 for the first two.
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.35f,
                    ResourceIdsE2.resLowerI2));
        } else if (t == ResourceIdsE2.resLowerJ2) {
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.6f,
                    ResourceIdsE2.resLowerJ2));
        } else if (t == ResourceIdsE2.resLowerK2) {
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.7f, 0.35f,
                    ResourceIdsE2.resLowerK2));
        } else if (t == ResourceIdsE2.resLowerL2) {
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.7f, 0.6f,
                    ResourceIdsE2.resLowerL2));
        } else if (t == ResourceIdsE2.resLowerM2) {
            fr = (new ArcGauge(context, 0.33f, 0.3f, 0.7f, 0.6f,
                    ResourceIdsE2.resLowerM2));
        } else if (t == ResourceIdsE2.resLowerN2) {
            fr = (new ArcGauge(context, 0.0f, 0.99f, 0.7f, 0.6f,
                    ResourceIdsE2.resLowerN2));
        } else if (t == ResourceIdsE2.resLowerD2) {
            // resLowerD2, resLowerE2 and resLowerF2 are tested after resLowerN2 even though their
            // names sort earlier. Position in the chain matters only under the first-match rule.
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.4f, 0.0f,
                    ResourceIdsE2.resLowerD2));
        } else if (t == ResourceIdsE2.resLowerE2) {
            fr = (new ArcGauge(context, 0.33f, 0.63f, 1.0f, 0.0f,
                    ResourceIdsE2.resLowerE2));
        } else if (t == ResourceIdsE2.resLowerF2) {
            fr = (new ArcGauge(context, 0.33f, 0.63f, 0.4f, 1.0f,
                    ResourceIdsE2.resLowerF2));
        } else if (t == ResourceIdsE2.resUpperY) {
            // WidgetA kinds come in two groups. These four take a second resource id from
            // ResourceIdsSecondary together with the integer 200. The later fourteen take one from
            // ResourceIdsE2 together with 100. For example, resLowerJ0 builds WidgetA with
            // secondaryLowerG and 200, while resLowerB0 builds it with resLowerC3 and 100.
            fr = (new WidgetA(context,
                    ResourceIdsSecondary.secondaryLowerE, 200,
                    ResourceIdsE2.resUpperY));
        } else if (t == ResourceIdsE2.resLowerI0) {
            fr = (new WidgetA(context,
                    ResourceIdsSecondary.secondaryLowerF, 200,
                    ResourceIdsE2.resLowerI0));
        } else if (t == ResourceIdsE2.resLowerJ0) {
            fr = (new WidgetA(context,
                    ResourceIdsSecondary.secondaryLowerG, 200,
                    ResourceIdsE2.resLowerJ0));
        } else if (t == ResourceIdsE2.resLowerK0) {
            fr = (new WidgetA(context,
                    ResourceIdsSecondary.secondaryLowerH, 200,
                    ResourceIdsE2.resLowerK0));
        } else if (t == ResourceIdsE2.resLowerM0) {
            // The pairings are fixed per id and do not follow name order: resLowerM0 takes
            // resUpperR2, while resLowerL0, tested next, takes resUpperS2. Changing one pairing
            // affects only the kind it belongs to.
            fr = (new WidgetA(context, ResourceIdsE2.resUpperR2,
                    100, ResourceIdsE2.resLowerM0));
        } else if (t == ResourceIdsE2.resLowerL0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperS2,
                    100, ResourceIdsE2.resLowerL0));
        } else if (t == ResourceIdsE2.resLowerN0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperX2,
                    100, ResourceIdsE2.resLowerN0));
        } else if (t == ResourceIdsE2.resLowerO0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperY2,
                    100, ResourceIdsE2.resLowerO0));
        } else if (t == ResourceIdsE2.resLowerP0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperZ2,
                    100, ResourceIdsE2.resLowerP0));
        } else if (t == ResourceIdsE2.resUpperZ) {
            fr = (new WidgetA(context, ResourceIdsE2.resLowerA3,
                    100, ResourceIdsE2.resUpperZ));
        } else if (t == ResourceIdsE2.resLowerA0) {
            fr = (new WidgetA(context, ResourceIdsE2.resLowerB3,
                    100, ResourceIdsE2.resLowerA0));
        } else if (t == ResourceIdsE2.resLowerB0) {
            fr = (new WidgetA(context, ResourceIdsE2.resLowerC3,
                    100, ResourceIdsE2.resLowerB0));
        } else if (t == ResourceIdsE2.resLowerC0) {
            fr = (new WidgetA(context, ResourceIdsE2.resLowerD3,
                    100, ResourceIdsE2.resLowerC0));
        } else if (t == ResourceIdsE2.resLowerD0) {
            fr = (new WidgetA(context, ResourceIdsE2.resLowerE3,
                    100, ResourceIdsE2.resLowerD0));
        } else if (t == ResourceIdsE2.resLowerE0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperT2,
                    100, ResourceIdsE2.resLowerE0));
        } else if (t == ResourceIdsE2.resLowerF0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperU2,
                    100, ResourceIdsE2.resLowerF0));
        } else if (t == ResourceIdsE2.resLowerG0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperV2,
                    100, ResourceIdsE2.resLowerG0));
        } else if (t == ResourceIdsE2.resLowerH0) {
            fr = (new WidgetA(context, ResourceIdsE2.resUpperW2,
                    100, ResourceIdsE2.resLowerH0));
        } else if (t == ResourceIdsE2.resUpperJ1) {
            // Each id from here to resUpperS1 maps to its own class with the plain (context, id)
            // constructor.
            fr = (new WidgetD1(context, ResourceIdsE2.resUpperJ1));
        } else if (t == ResourceIdsE2.resUpperT1) {
            fr = (new WidgetW0(context, ResourceIdsE2.resUpperT1));
        } else if (t == ResourceIdsE2.resUpperU1) {
            fr = (new WidgetB0(context, ResourceIdsE2.resUpperU1));
        } else if (t == ResourceIdsE2.resUpperV1) {
            fr = (new WidgetE(context, ResourceIdsE2.resUpperV1));
        } else if (t == ResourceIdsE2.resUpperW1) {
            fr = (new WidgetM(context, ResourceIdsE2.resUpperW1));
        } else if (t == ResourceIdsE2.resUpperX1) {
            fr = (new WidgetK(context, ResourceIdsE2.resUpperX1));
        } else if (t == ResourceIdsE2.resUpperY1) {
            fr = (new WidgetB1(context, ResourceIdsE2.resUpperY1));
        } else if (t == ResourceIdsE2.resUpperZ1) {
            fr = (new WidgetQ1(context, ResourceIdsE2.resUpperZ1));
        } else if (t == ResourceIdsE2.resLowerA2) {
            fr = (new WidgetC0(context, ResourceIdsE2.resLowerA2));
        } else if (t == ResourceIdsE2.resUpperK1) {
            fr = (new WidgetS(context, ResourceIdsE2.resUpperK1));
        } else if (t == ResourceIdsE2.resUpperL1) {
            fr = (new WidgetJ0(context, ResourceIdsE2.resUpperL1));
        } else if (t == ResourceIdsE2.resUpperM1) {
            fr = (new LookLoader(context, ResourceIdsE2.resUpperM1));
        } else if (t == ResourceIdsE2.resUpperN1) {
            fr = (new WidgetK1(context, ResourceIdsE2.resUpperN1));
        } else if (t == ResourceIdsE2.resUpperO1) {
            fr = (new WidgetU(context, ResourceIdsE2.resUpperO1));
        } else if (t == ResourceIdsE2.resUpperP1) {
            fr = (new WidgetW(context, ResourceIdsE2.resUpperP1));
        } else if (t == ResourceIdsE2.resUpperQ1) {
            fr = (new WidgetP0(context, ResourceIdsE2.resUpperQ1));
        } else if (t == ResourceIdsE2.resUpperR1) {
            fr = (new WidgetQ0(context, ResourceIdsE2.resUpperR1));
        } else if (t == ResourceIdsE2.resUpperS1) {
            fr = (new WidgetR0(context, ResourceIdsE2.resUpperS1));
        } else if (t == ResourceIdsE2.resUpperR0) {
            // ResourceTool takes its arguments in a different order from the widgets: the
            // ResourceIdsSecondary resource first, then the context, then the thumbnail id. Thirty
            // kinds share this class and differ only in that first resource.
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryI, context,
                    ResourceIdsE2.resUpperR0));
        } else if (t == ResourceIdsE2.resUpperZ0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryQ, context,
                    ResourceIdsE2.resUpperZ0));
        } else if (t == ResourceIdsE2.resLowerA1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryR, context,
                    ResourceIdsE2.resLowerA1));
        } else if (t == ResourceIdsE2.resLowerB1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryS, context,
                    ResourceIdsE2.resLowerB1));
        } else if (t == ResourceIdsE2.resLowerC1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryT, context,
                    ResourceIdsE2.resLowerC1));
        } else if (t == ResourceIdsE2.resLowerD1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryU, context,
                    ResourceIdsE2.resLowerD1));
        } else if (t == ResourceIdsE2.resLowerE1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryV, context,
                    ResourceIdsE2.resLowerE1));
        } else if (t == ResourceIdsE2.resLowerF1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryW, context,
                    ResourceIdsE2.resLowerF1));
        } else if (t == ResourceIdsE2.resLowerG1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryX, context,
                    ResourceIdsE2.resLowerG1));
        } else if (t == ResourceIdsE2.resUpperS0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryJ, context,
                    ResourceIdsE2.resUpperS0));
        } else if (t == ResourceIdsE2.resUpperT0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryK, context,
                    ResourceIdsE2.resUpperT0));
        } else if (t == ResourceIdsE2.resUpperU0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryL, context,
                    ResourceIdsE2.resUpperU0));
        } else if (t == ResourceIdsE2.resUpperV0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryM, context,
                    ResourceIdsE2.resUpperV0));
        } else if (t == ResourceIdsE2.resUpperW0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryN, context,
                    ResourceIdsE2.resUpperW0));
        } else if (t == ResourceIdsE2.resUpperX0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryO, context,
                    ResourceIdsE2.resUpperX0));
        } else if (t == ResourceIdsE2.resUpperY0) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryP, context,
                    ResourceIdsE2.resUpperY0));
        } else if (t == ResourceIdsE2.resLowerU1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryY, context,
                    ResourceIdsE2.resLowerU1));
        } else if (t == ResourceIdsE2.resUpperA1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryE0, context,
                    ResourceIdsE2.resUpperA1));
        } else if (t == ResourceIdsE2.resUpperB1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryF0, context,
                    ResourceIdsE2.resUpperB1));
        } else if (t == ResourceIdsE2.resUpperC1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryG0, context,
                    ResourceIdsE2.resUpperC1));
        } else if (t == ResourceIdsE2.resUpperD1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryH0, context,
                    ResourceIdsE2.resUpperD1));
        } else if (t == ResourceIdsE2.resUpperE1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryI0, context,
                    ResourceIdsE2.resUpperE1));
        } else if (t == ResourceIdsE2.resUpperF1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryJ0, context,
                    ResourceIdsE2.resUpperF1));
        } else if (t == ResourceIdsE2.resUpperG1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryK0, context,
                    ResourceIdsE2.resUpperG1));
        } else if (t == ResourceIdsE2.resUpperH1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryL0, context,
                    ResourceIdsE2.resUpperH1));
        } else if (t == ResourceIdsE2.resLowerV1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryZ, context,
                    ResourceIdsE2.resLowerV1));
        } else if (t == ResourceIdsE2.resLowerW1) {
            // The last four ResourceTool kinds take their first argument from the secondaryLower
            // names rather than the unprefixed ones. The class and the argument order stay the
            // same.
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryLowerA0, context,
                    ResourceIdsE2.resLowerW1));
        } else if (t == ResourceIdsE2.resLowerX1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryLowerB0, context,
                    ResourceIdsE2.resLowerX1));
        } else if (t == ResourceIdsE2.resLowerY1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryLowerC0, context,
                    ResourceIdsE2.resLowerY1));
        } else if (t == ResourceIdsE2.resLowerZ1) {
            fr = (new ResourceTool(
                    ResourceIdsSecondary.secondaryLowerD0, context,
                    ResourceIdsE2.resLowerZ1));
        } else if (t == ResourceIdsE2.resLowerV) {
            // From resLowerV on, single-class kinds return to the (context, id) form.
            fr = (new WidgetL1(context, ResourceIdsE2.resLowerV));
        } else if (t == ResourceIdsE2.resUpperF) {
            fr = (new WidgetF0(context, ResourceIdsE2.resUpperF));
        } else if (t == ResourceIdsE2.resUpperG) {
            fr = (new WidgetA1(context, ResourceIdsE2.resUpperG));
        } else if (t == ResourceIdsE2.resUpperH) {
            fr = (new WidgetP(context, ResourceIdsE2.resUpperH));
        } else if (t == ResourceIdsE2.resUpperI) {
            fr = (new WidgetA0(context, ResourceIdsE2.resUpperI));
        } else if (t == ResourceIdsE2.resUpperJ) {
            fr = (new WidgetX0(context, ResourceIdsE2.resUpperJ));
        } else if (t == ResourceIdsE2.resUpperK) {
            fr = (new WidgetM1(context, ResourceIdsE2.resUpperK));
        } else if (t == ResourceIdsE2.resUpperL) {
            fr = (new WidgetU0(context, ResourceIdsE2.resUpperL));
        } else if (t == ResourceIdsE2.resUpperM) {
            fr = (new MakeupLook(context, ResourceIdsE2.resUpperM));
        } else if (t == ResourceIdsE2.resLowerW) {
            fr = (new WidgetL0(context, ResourceIdsE2.resLowerW));
        } else if (t == ResourceIdsE2.resLowerX) {
            fr = (new WidgetT1(context, ResourceIdsE2.resLowerX));
        } else if (t == ResourceIdsE2.resLowerY) {
            fr = (new WidgetT(context, ResourceIdsE2.resLowerY));
        } else if (t == ResourceIdsE2.resLowerZ) {
            fr = (new WidgetR(context, ResourceIdsE2.resLowerZ));
        } else if (t == ResourceIdsE2.resUpperA) {
            fr = (new WidgetJ(context, ResourceIdsE2.resUpperA));
        } else if (t == ResourceIdsE2.resUpperB) {
            fr = (new WidgetI0(context, ResourceIdsE2.resUpperB));
        } else if (t == ResourceIdsE2.resUpperC) {
            fr = (new WidgetH0(context, ResourceIdsE2.resUpperC));
        } else if (t == ResourceIdsE2.resUpperD) {
            fr = (new WidgetE1(context, ResourceIdsE2.resUpperD));
        } else if (t == ResourceIdsE2.resUpperE) {
            // WidgetB is the only class in this method built without the context; it takes the
            // thumbnail id alone.
            fr = (new WidgetB(ResourceIdsE2.resUpperE));
        } else if (t == ResourceIdsE2.resUpperO) {
            // The nine Panel classes each have one kind. Their ids run from resUpperO to
            // resUpperW, but the letters in the class names do not follow that order.
            fr = (new PanelF(context, ResourceIdsE2.resUpperO));
        } else if (t == ResourceIdsE2.resUpperP) {
            fr = (new PanelB(context, ResourceIdsE2.resUpperP));
        } else if (t == ResourceIdsE2.resUpperQ) {
            fr = (new PanelC(context, ResourceIdsE2.resUpperQ));
        } else if (t == ResourceIdsE2.resUpperR) {
            fr = (new PanelD(context, ResourceIdsE2.resUpperR));
        } else if (t == ResourceIdsE2.resUpperS) {
            fr = (new PanelE(context, ResourceIdsE2.resUpperS));
        } else if (t == ResourceIdsE2.resUpperT) {
            fr = (new PanelH(context, ResourceIdsE2.resUpperT));
        } else if (t == ResourceIdsE2.resUpperU) {
            fr = (new PanelG(context, ResourceIdsE2.resUpperU));
        } else if (t == ResourceIdsE2.resUpperV) {
            fr = (new PanelI(context, ResourceIdsE2.resUpperV));
        } else if (t == ResourceIdsE2.resUpperW) {
            fr = (new PanelA(context, ResourceIdsE2.resUpperW));
        } else if (t == ResourceIdsE2.resLowerP2) {
            fr = (new WidgetD0(context, ResourceIdsE2.resLowerP2));
        } else if (t == ResourceIdsE2.resLowerY2) {
            fr = (new WidgetU1(context, ResourceIdsE2.resLowerY2));
        } else if (t == ResourceIdsE2.resLowerZ2) {
            fr = (new WidgetG(context, ResourceIdsE2.resLowerZ2));
        } else if (t == ResourceIdsE2.resUpperA2) {
            fr = (new WidgetQ(context, ResourceIdsE2.resUpperA2));
        } else if (t == ResourceIdsE2.resUpperB2) {
            fr = (new WidgetY(context, ResourceIdsE2.resUpperB2));
        } else if (t == ResourceIdsE2.resUpperC2) {
            fr = (new WidgetI1(context, ResourceIdsE2.resUpperC2));
        } else if (t == ResourceIdsE2.resUpperD2) {
            fr = (new WidgetJ1(context, ResourceIdsE2.resUpperD2));
        } else if (t == ResourceIdsE2.resUpperE2) {
            fr = (new WidgetZ(context, ResourceIdsE2.resUpperE2));
        } else if (t == ResourceIdsE2.resUpperF2) {
            fr = (new WidgetN(context, ResourceIdsE2.resUpperF2));
        } else if (t == ResourceIdsE2.resLowerQ2) {
            // WidgetF serves two kinds that differ only in the float: 0.85098 here and 0.1 for
            // resLowerR2.
            fr = (new WidgetF(context, 0.85098f, ResourceIdsE2.resLowerQ2));
        } else if (t == ResourceIdsE2.resLowerR2) {
            fr = (new WidgetF(context, 0.1f, ResourceIdsE2.resLowerR2));
        } else if (t == ResourceIdsE2.resLowerS2) {
            fr = (new MediaUtils(context, ResourceIdsE2.resLowerS2));
        } else if (t == ResourceIdsE2.resLowerT2) {
            fr = (new WidgetL(context, ResourceIdsE2.resLowerT2));
        } else if (t == ResourceIdsE2.resLowerU2) {
            // WidgetK0 works the same way, serving resLowerU2 with 0.15 and resLowerV2 with 0.8.
            fr = (new WidgetK0(context, 0.15f, ResourceIdsE2.resLowerU2));
        } else if (t == ResourceIdsE2.resLowerV2) {
            fr = (new WidgetK0(context, 0.8f, ResourceIdsE2.resLowerV2));
        } else if (t == ResourceIdsE2.resLowerW2) {
            fr = (new WidgetS0(context, ResourceIdsE2.resLowerW2));
        } else if (t == ResourceIdsE2.resLowerX2) {
            fr = (new WidgetT0(context, ResourceIdsE2.resLowerX2));
        } else if (t == ResourceIdsE2.resUpperG0) {
            // resUpperG0 through resUpperP0 close the chain. resUpperH0 is tested last, after
            // resUpperP0, even though its name sorts earlier.
            fr = (new WidgetD(context, ResourceIdsE2.resUpperG0));
        } else if (t == ResourceIdsE2.resUpperI0) {
            fr = (new WidgetX(context, ResourceIdsE2.resUpperI0));
        } else if (t == ResourceIdsE2.resUpperJ0) {
            fr = (new WidgetP1(context, ResourceIdsE2.resUpperJ0));
        } else if (t == ResourceIdsE2.resUpperK0) {
            fr = (new WidgetS1(context, ResourceIdsE2.resUpperK0));
        } else if (t == ResourceIdsE2.resUpperL0) {
            fr = (new WidgetR1(context, ResourceIdsE2.resUpperL0));
        } else if (t == ResourceIdsE2.resUpperM0) {
            fr = (new WidgetH(context, ResourceIdsE2.resUpperM0));
        } else if (t == ResourceIdsE2.resUpperN0) {
            fr = (new WidgetI(context, ResourceIdsE2.resUpperN0));
        } else if (t == ResourceIdsE2.resUpperO0) {
            fr = (new WidgetG0(context, ResourceIdsE2.resUpperO0));
        } else if (t == ResourceIdsE2.resUpperP0) {
            fr = (new WidgetY0(context, ResourceIdsE2.resUpperP0));
        } else if (t == ResourceIdsE2.resUpperH0) {
            fr = (new WidgetZ0(context, ResourceIdsE2.resUpperH0));
        } else {
            // Any unknown kind, including one handled only by createStyleTool, gets a plain
            // Filter, so this method never returns null.
            fr = new Filter();
        }
        // Runs for every outcome, including the plain Filter fallback, so the result always
        // carries source's intensity. Parameter and style are not copied on this path, unlike in
        // copyTool and createStyleTool.
        fr.setIntensity(source.getIntensity());
        return fr;
    }

    /**
     * Keeps current when it equals other by Filter.equals, and otherwise replaces it with a tool
     * built from other's id. For example, if current is the WidgetC built for resLowerV0 and other
     * equals it, current comes back with other's intensity. If other is a resUpperE filter that
     * current does not equal, a new WidgetB is returned instead. A null current always takes the
     * rebuild path, and other must not be null on that path.
     */
    public static Filter updateTool(Filter current,
            Filter other, Context context) {

        if (current == null || !current.equals(other)) {
            // createTool reads only other's id and intensity, so no parameter or style that other
            // carries is copied into the rebuilt tool.
            return createTool(other, context);
        }
        // Only intensity is refreshed on the reuse path. The caller gets the same object back, so
        // references held elsewhere see the change.
        current.setIntensity(other.getIntensity());
        return current;
    }
    
    /**
     * Shape counterpart of createTool: the twelve ids resLowerH1 to resLowerS1 each map to one
     * shape class, and any other id yields a plain Filter. Those twelve ids have no branch in
     * createTool or getToolName, so they reach the fallback in both.
     */
    private static Filter createStyleTool(Filter target,
            Context context) {
        // As in createTool, only the thumbnail id picks the class. target's actual class is
        // consulted only in the state copy below.
        int t = target.getThumbResId();
        Filter res = null;
        if (t == ResourceIdsE2.resLowerO1) {
            // The branches are not in name order, starting with O1, M1 and H1. As in createTool,
            // the first match wins, and a new shape kind needs its own branch somewhere in this
            // chain.
            res = (new ShapeH(context, ResourceIdsE2.resLowerO1));
        } else if (t == ResourceIdsE2.resLowerM1) {
            res = (new ShapeG(context, ResourceIdsE2.resLowerM1));
        } else if (t == ResourceIdsE2.resLowerH1) {
            res = (new ShapeB(context, ResourceIdsE2.resLowerH1));
        } else if (t == ResourceIdsE2.resLowerN1) {
            res = (new ShapeI(context, ResourceIdsE2.resLowerN1));
        } else if (t == ResourceIdsE2.resLowerR1) {
            res = (new ShapeL(context, ResourceIdsE2.resLowerR1));
        } else if (t == ResourceIdsE2.resLowerS1) {
            res = (new ShapeM(context, ResourceIdsE2.resLowerS1));
        } else if (t == ResourceIdsE2.resLowerQ1) {
            res = (new ShapeK(context, ResourceIdsE2.resLowerQ1));
        } else if (t == ResourceIdsE2.resLowerP1) {
            res = (new ShapeJ(context, ResourceIdsE2.resLowerP1));
        } else if (t == ResourceIdsE2.resLowerI1) {
            res = (new ShapeC(context, ResourceIdsE2.resLowerI1));
        } else if (t == ResourceIdsE2.resLowerJ1) {
            res = (new ShapeD(context, ResourceIdsE2.resLowerJ1));
        } else if (t == ResourceIdsE2.resLowerK1) {
            res = (new ShapeE(context, ResourceIdsE2.resLowerK1));
        } else if (t == ResourceIdsE2.resLowerL1) {
            res = (new ShapeF(context, ResourceIdsE2.resLowerL1));
        } else {
            // Unmatched kinds fall back to a plain Filter. That object is not a StyleBase, so
            // the state branch below handles it.
            res = new Filter();
        }

        // The branch depends on the type of the new tool, not on target. When target's kind maps
        // to a shape class, target itself must also be a StyleBase, or this cast throws
        // ClassCastException. Kinds that fall through to the plain Filter copy state instead of
        // style.
        if (res instanceof StyleBase) {
            ((StyleBase) res).setStyle(((StyleBase) target).getStyle());
        } else {
            // Intensity is the only value carried on this path; style is never read from target
            // here.
            res.setIntensity(target.getIntensity());

        }
        // Never null, because every path assigns res a new object.
        return res;
    }

    /**
     * Reuses start when it equals goal, and otherwise builds a new tool from goal's id. Unlike
     * createStyleTool, which tests the new tool's type, this method tests goal's type and then
     * casts start. An equal start and goal are therefore expected to be both StyleBase or both
     * not; a StyleBase goal with an equal start that is not a StyleBase throws ClassCastException.
     */
    public static Filter updateStyleTool(Filter start,
            Filter goal, Context context) {
        if (start == null || !start.equals(goal)) {
            // The rebuilt tool gets goal's style or goal's intensity, depending on whether
            // createStyleTool produced a StyleBase.
            return createStyleTool(goal, context);
        }

        // For a StyleBase goal only the style is copied, and start keeps its own intensity; for
        // any other goal only intensity is copied. For example, equal StyleBase tools leave start
        // with goal's style and its old intensity.
        if (goal instanceof StyleBase) {
            ((StyleBase) start).setStyle(((StyleBase) goal).getStyle());
        } else {
            start.setIntensity(goal.getIntensity());
        }

        // On this path the returned object is start itself, so existing references see the new
        // style or intensity.
        return start;
    }

    /**
     * Fills the cache from the inherited fields on first use and returns it. The fields are read
     * only on the call that finds the list empty, so a field reassigned later is not reflected
     * until the list is cleared. A field that is still null at that moment is added as a null
     * entry.
     */
    private List<Filter> defaultTools() {
        if (tools.isEmpty()) {

            // The order of these add calls is the order of the list, fifty-four entries in all. A
            // new entry must go inside this block, because once the list is filled the block is
            // skipped.
            tools.add(pressureGauge);
            tools.add(bridgeDevice);
            tools.add(doorSensor);
            tools.add(roomPanel);
            tools.add(motionDetector);
            tools.add(cameraFeed);
            tools.add(lightProbe);
            tools.add(plugSwitch);
            tools.add(dimmerSwitch);
            tools.add(blindController);
            tools.add(waterLeakSensor);
            tools.add(humiditySensor);
            tools.add(smokeDetector);
            tools.add(mixerControl);
            tools.add(notifyPanel);
            tools.add(graphPanel);
            tools.add(routinePanel);
            tools.add(eventPanel);
            tools.add(batteryPack);
            tools.add(devicePanel);
            tools.add(sirenAlarm);
            tools.add(sprinklerControl);
            tools.add(brightnessDial);
            tools.add(volumeKnob);
            tools.add(guestPanel);
            tools.add(chargerPlug);
            tools.add(streamControl);
            tools.add(noiseProbe);
            tools.add(tempProbe);
            tools.add(frequencySensor);
            tools.add(powerFactorSensor);
            tools.add(heaterControl);
            tools.add(humidifierControl);
            tools.add(generatorControl);
            tools.add(solarPanel);
            tools.add(pressureProbe);
            tools.add(hygroProbe);
            tools.add(voltageSensor);
            tools.add(meterReader);
            tools.add(energyMeter);
            tools.add(gridMonitor);
            tools.add(loadBalancer);
            tools.add(currentSensor);
            tools.add(meterDisplay);
            tools.add(timerControl);
            tools.add(rangeSlider);
            tools.add(colorPicker);
            tools.add(toggleSwitch);
            tools.add(progressRing);
            tools.add(sceneSelector);
            tools.add(ledStrip);
            tools.add(outletMeter);
            tools.add(alertBanner);
            tools.add(sceneBar);
        }
        // Returns the cache itself, not a copy.
        return tools;
    }

    /**
     * Maps a thumbnail resource id to a string resource id, using the same set of ids as the
     * branches in createTool. The name depends on the id, not on the class built for it:
     * resLowerG2 and resLowerH2 both give BarGauge in createTool, yet they return strLowerV0 and
     * strUpperH1 here. As in createTool, the first match wins.
     */
    public int getToolName(int t) {
        if (t == ResourceIdsE2.resLowerR0) {
            return StringRes.strLowerC2;
        } else if (t == ResourceIdsE2.resLowerX0) {
            return StringRes.strLowerW2;
        } else if (t == ResourceIdsE2.resLowerY0) {
            return StringRes.strLowerV1;
        } else if (t == ResourceIdsE2.resLowerZ0) {
            return StringRes.strUpperD2;
        } else if (t == ResourceIdsE2.resUpperA0) {
            return StringRes.strLowerT1;
        } else if (t == ResourceIdsE2.resUpperB0) {
            return StringRes.strUpperM0;
        } else if (t == ResourceIdsE2.resUpperC0) {
            return StringRes.strUpperX1;
        } else if (t == ResourceIdsE2.resUpperD0) {
            return StringRes.strLowerE2;
        } else if (t == ResourceIdsE2.resUpperE0) {
            return StringRes.strLowerF2;
        } else if (t == ResourceIdsE2.resLowerS0) {
            return StringRes.strUpperN1;
        } else if (t == ResourceIdsE2.resLowerT0) {
            return StringRes.strLowerU1;
        } else if (t == ResourceIdsE2.resLowerU0) {
            return StringRes.strLowerN1;
        } else if (t == ResourceIdsE2.resLowerV0) {
            return StringRes.strLowerA2;
        } else if (t == ResourceIdsE2.resLowerW0) {
            return StringRes.strUpperU0;
        } else if (t == ResourceIdsE2.resLowerC2) {
            return StringRes.strUpperO;
        } else if (t == ResourceIdsE2.resLowerG2) {
            return StringRes.strLowerV0;
        } else if (t == ResourceIdsE2.resLowerH2) {
            return StringRes.strUpperH1;
        } else if (t == ResourceIdsE2.resLowerI2) {
            return StringRes.strUpperA2;
        } else if (t == ResourceIdsE2.resLowerJ2) {
            return StringRes.strUpperB1;
        } else if (t == ResourceIdsE2.resLowerK2) {
            return StringRes.strLowerE0;
        } else if (t == ResourceIdsE2.resLowerL2) {
            return StringRes.strLowerD2;
        } else if (t == ResourceIdsE2.resLowerM2) {
            return StringRes.strUpperJ1;
        } else if (t == ResourceIdsE2.resLowerN2) {
            return StringRes.strUpperO1;
        } else if (t == ResourceIdsE2.resLowerD2) {
            return StringRes.strUpperK0;
        } else if (t == ResourceIdsE2.resLowerE2) {
            return StringRes.strLowerG0;
        } else if (t == ResourceIdsE2.resLowerF2) {
            return StringRes.strUpperP1;
        } else if (t == ResourceIdsE2.resUpperY) {
            return StringRes.strLowerU2;
        } else if (t == ResourceIdsE2.resLowerI0) {
            return StringRes.strLowerY1;
        } else if (t == ResourceIdsE2.resLowerJ0) {
            return StringRes.strLowerG1;
        } else if (t == ResourceIdsE2.resLowerK0) {
            return StringRes.strLowerJ1;
        } else if (t == ResourceIdsE2.resLowerL0) {
            // resLowerL0 is tested before resLowerM0 here, the reverse of createTool. The order
            // has no effect on the result as long as the two constants differ.
            return StringRes.strLowerH1;
        } else if (t == ResourceIdsE2.resLowerM0) {
            return StringRes.strLowerL1;
        } else if (t == ResourceIdsE2.resLowerN0) {
            return StringRes.strLowerN0;
        } else if (t == ResourceIdsE2.resLowerO0) {
            return StringRes.strUpperN0;
        } else if (t == ResourceIdsE2.resLowerP0) {
            return StringRes.strUpperB2;
        } else if (t == ResourceIdsE2.resUpperZ) {
            return StringRes.strUpperE0;
        } else if (t == ResourceIdsE2.resLowerA0) {
            return StringRes.strLowerO2;
        } else if (t == ResourceIdsE2.resLowerB0) {
            return StringRes.strLowerX1;
        } else if (t == ResourceIdsE2.resLowerC0) {
            return StringRes.strLowerI1;
        } else if (t == ResourceIdsE2.resLowerD0) {
            return StringRes.strLowerJ2;
        } else if (t == ResourceIdsE2.resLowerE0) {
            return StringRes.strUpperT1;
        } else if (t == ResourceIdsE2.resLowerF0) {
            return StringRes.strUpperU1;
        } else if (t == ResourceIdsE2.resLowerG0) {
            return StringRes.strLowerQ0;
        } else if (t == ResourceIdsE2.resLowerH0) {
            return StringRes.strLowerB2;
        } else if (t == ResourceIdsE2.resUpperJ1) {
            return StringRes.strUpperR1;
        } else if (t == ResourceIdsE2.resUpperT1) {
            return StringRes.strUpperC1;
        } else if (t == ResourceIdsE2.resUpperU1) {
            return StringRes.strUpperQ0;
        } else if (t == ResourceIdsE2.resUpperV1) {
            return StringRes.strUpperR;
        } else if (t == ResourceIdsE2.resUpperW1) {
            return StringRes.strLowerC0;
        } else if (t == ResourceIdsE2.resUpperX1) {
            return StringRes.strLowerA0;
        } else if (t == ResourceIdsE2.resUpperY1) {
            return StringRes.strUpperM1;
        } else if (t == ResourceIdsE2.resUpperZ1) {
            return StringRes.strLowerV2;
        } else if (t == ResourceIdsE2.resLowerA2) {
            return StringRes.strUpperR0;
        } else if (t == ResourceIdsE2.resUpperK1) {
            return StringRes.strLowerZ0;
        } else if (t == ResourceIdsE2.resUpperL1) {
            return StringRes.strLowerB1;
        } else if (t == ResourceIdsE2.resUpperM1) {
            return StringRes.strLowerN2;
        } else if (t == ResourceIdsE2.resUpperN1) {
            return StringRes.strLowerK2;
        } else if (t == ResourceIdsE2.resUpperO1) {
            return StringRes.strUpperB0;
        } else if (t == ResourceIdsE2.resUpperP1) {
            return StringRes.strUpperC0;
        } else if (t == ResourceIdsE2.resUpperQ1) {
            return StringRes.strLowerL0;
        } else if (t == ResourceIdsE2.resUpperR1) {
            return StringRes.strUpperO0;
        } else if (t == ResourceIdsE2.resUpperS1) {
            return StringRes.strUpperY1;
        } else if (t == ResourceIdsE2.resUpperR0) {
            return StringRes.strLowerU0;
        } else if (t == ResourceIdsE2.resUpperZ0) {
            return StringRes.strUpperA1;
        } else if (t == ResourceIdsE2.resLowerA1) {
            return StringRes.strUpperT0;
        } else if (t == ResourceIdsE2.resLowerB1) {
            return StringRes.strLowerE1;
        } else if (t == ResourceIdsE2.resLowerC1) {
            return StringRes.strLowerH2;
        } else if (t == ResourceIdsE2.resLowerD1) {
            return StringRes.strUpperG0;
        } else if (t == ResourceIdsE2.resLowerE1) {
            return StringRes.strLowerR1;
        } else if (t == ResourceIdsE2.resLowerF1) {
            return StringRes.strUpperQ1;
        } else if (t == ResourceIdsE2.resLowerG1) {
            return StringRes.strLowerK1;
        } else if (t == ResourceIdsE2.resUpperS0) {
            return StringRes.strLowerQ1;
        } else if (t == ResourceIdsE2.resUpperT0) {
            return StringRes.strLowerP0;
        } else if (t == ResourceIdsE2.resUpperU0) {
            return StringRes.strLowerF1;
        } else if (t == ResourceIdsE2.resUpperV0) {
            return StringRes.strLowerH0;
        } else if (t == ResourceIdsE2.resUpperW0) {
            return StringRes.strUpperZ;
        } else if (t == ResourceIdsE2.resUpperX0) {
            return StringRes.strLowerY2;
        } else if (t == ResourceIdsE2.resUpperY0) {
            return StringRes.strLowerD0;
        } else if (t == ResourceIdsE2.resLowerU1) {
            return StringRes.strLowerR0;
        } else if (t == ResourceIdsE2.resUpperA1) {
            return StringRes.strLowerW1;
        } else if (t == ResourceIdsE2.resUpperB1) {
            return StringRes.strLowerP1;
        } else if (t == ResourceIdsE2.resUpperC1) {
            return StringRes.strUpperL1;
        } else if (t == ResourceIdsE2.resUpperD1) {
            return StringRes.strUpperT;
        } else if (t == ResourceIdsE2.resUpperE1) {
            return StringRes.strUpperL0;
        } else if (t == ResourceIdsE2.resUpperF1) {
            return StringRes.strLowerO1;
        } else if (t == ResourceIdsE2.resUpperG1) {
            return StringRes.strLowerX0;
        } else if (t == ResourceIdsE2.resUpperH1) {
            return StringRes.strLowerA1;
        } else if (t == ResourceIdsE2.resLowerV1) {
            return StringRes.strUpperZ1;
        } else if (t == ResourceIdsE2.resLowerW1) {
            return StringRes.strUpperS1;
        } else if (t == ResourceIdsE2.resLowerX1) {
            return StringRes.strLowerS1;
        } else if (t == ResourceIdsE2.resLowerY1) {
            return StringRes.strUpperI0;
        } else if (t == ResourceIdsE2.resLowerZ1) {
            return StringRes.strUpperE1;
        } else if (t == ResourceIdsE2.resLowerV) {
            return StringRes.strLowerL2;
        } else if (t == ResourceIdsE2.resUpperF) {
            return StringRes.strUpperW0;
        } else if (t == ResourceIdsE2.resUpperG) {
            return StringRes.strUpperK1;
        } else if (t == ResourceIdsE2.resUpperH) {
            return StringRes.strLowerO0;
        } else if (t == ResourceIdsE2.resUpperI) {
            return StringRes.strUpperJ0;
        } else if (t == ResourceIdsE2.resUpperJ) {
            return StringRes.strUpperD1;
        } else if (t == ResourceIdsE2.resUpperK) {
            return StringRes.strLowerM2;
        } else if (t == ResourceIdsE2.resUpperL) {
            return StringRes.strUpperC2;
        } else if (t == ResourceIdsE2.resUpperM) {
            return StringRes.strLowerP2;
        } else if (t == ResourceIdsE2.resLowerW) {
            return StringRes.strLowerD1;
        } else if (t == ResourceIdsE2.resLowerX) {
            return StringRes.strLowerX2;
        } else if (t == ResourceIdsE2.resLowerY) {
            return StringRes.strUpperA0;
        } else if (t == ResourceIdsE2.resLowerZ) {
            return StringRes.strLowerW0;
        } else if (t == ResourceIdsE2.resUpperA) {
            return StringRes.strUpperY;
        } else if (t == ResourceIdsE2.resUpperB) {
            return StringRes.strUpperZ0;
        } else if (t == ResourceIdsE2.resUpperC) {
            return StringRes.strLowerR2;
        } else if (t == ResourceIdsE2.resUpperD) {
            return StringRes.strUpperW1;
        } else if (t == ResourceIdsE2.resUpperE) {
            return StringRes.strLowerI0;
        } else if (t == ResourceIdsE2.resUpperO) {
            return StringRes.strLowerF0;
        } else if (t == ResourceIdsE2.resUpperP) {
            return StringRes.strLowerS2;
        } else if (t == ResourceIdsE2.resUpperQ) {
            return StringRes.strUpperP0;
        } else if (t == ResourceIdsE2.resUpperR) {
            return StringRes.strLowerT0;
        } else if (t == ResourceIdsE2.resUpperS) {
            return StringRes.strUpperU;
        } else if (t == ResourceIdsE2.resUpperT) {
            return StringRes.strLowerZ1;
        } else if (t == ResourceIdsE2.resUpperU) {
            return StringRes.strUpperX0;
        } else if (t == ResourceIdsE2.resUpperV) {
            return StringRes.strUpperE2;
        } else if (t == ResourceIdsE2.resUpperW) {
            return StringRes.strUpperV1;
        } else if (t == ResourceIdsE2.resLowerP2) {
            return StringRes.strUpperS0;
        } else if (t == ResourceIdsE2.resLowerY2) {
            return StringRes.strLowerZ2;
        } else if (t == ResourceIdsE2.resLowerZ2) {
            return StringRes.strUpperV;
        } else if (t == ResourceIdsE2.resUpperA2) {
            return StringRes.strLowerS0;
        } else if (t == ResourceIdsE2.resUpperB2) {
            return StringRes.strUpperF0;
        } else if (t == ResourceIdsE2.resUpperC2) {
            return StringRes.strLowerG2;
        } else if (t == ResourceIdsE2.resUpperD2) {
            return StringRes.strLowerI2;
        } else if (t == ResourceIdsE2.resUpperE2) {
            return StringRes.strUpperH0;
        } else if (t == ResourceIdsE2.resUpperF2) {
            return StringRes.strLowerJ0;
        } else if (t == ResourceIdsE2.resLowerQ2) {
            return StringRes.strUpperS;
        } else if (t == ResourceIdsE2.resLowerR2) {
            return StringRes.strUpperV0;
        } else if (t == ResourceIdsE2.resLowerS2) {
            return StringRes.strLowerK0;
        } else if (t == ResourceIdsE2.resLowerT2) {
            return StringRes.strLowerB0;
        } else if (t == ResourceIdsE2.resLowerU2) {
            return StringRes.strLowerM0;
        } else if (t == ResourceIdsE2.resLowerV2) {
            return StringRes.strLowerQ2;
        } else if (t == ResourceIdsE2.resLowerW2) {
            return StringRes.strUpperI1;
        } else if (t == ResourceIdsE2.resLowerX2) {
            return StringRes.strLowerY0;
        } else if (t == ResourceIdsE2.resUpperG0) {
            return StringRes.strUpperQ;
        } else if (t == ResourceIdsE2.resUpperI0) {
            return StringRes.strUpperD0;
        } else if (t == ResourceIdsE2.resUpperJ0) {
            return StringRes.strLowerT2;
        } else if (t == ResourceIdsE2.resUpperK0) {
            return StringRes.strLowerC1;
        } else if (t == ResourceIdsE2.resUpperL0) {
            return StringRes.strLowerM1;
        } else if (t == ResourceIdsE2.resUpperM0) {
            return StringRes.strUpperW;
        } else if (t == ResourceIdsE2.resUpperN0) {
            return StringRes.strUpperX;
        } else if (t == ResourceIdsE2.resUpperO0) {
            return StringRes.strUpperY0;
        } else if (t == ResourceIdsE2.resUpperP0) {
            return StringRes.strUpperF1;
        } else if (t == ResourceIdsE2.resUpperH0) {
            return StringRes.strUpperG1;
        }
        // Returned for any id without a branch, including the twelve shape ids used by
        // createStyleTool. 0 is not a valid Android resource id, so callers need to check for it
        // before passing the result to a string lookup.
        return 0;
    }
    
    /**
     * Builds a new list of twelve FilterSet entries on every call, in the fixed order below. Each
     * entry is made from a string resource, a one-letter string, a resource id and an int
     * constant. Nothing is kept between calls, so callers may change the returned list freely.
     */
    public List<FilterSet> getToolInfos() {
        List<FilterSet> values = new ArrayList<FilterSet>();
        // Neither the letter nor the int is unique. N, P and D each appear twice, and -868893241
        // is used by both the third and the sixth entries, so neither value can tell entries
        // apart.
        values.add(new FilterSet(StringRes.strUpperF2, "N",
                ResourceIdsE2.resUpperD6, -869390813));
        // The third argument here is resLowerX0, the same constant that createTool maps to FrameC.
        values.add(new FilterSet(StringRes.strUpperP2, "P",
                ResourceIdsE2.resLowerX0, -872378113));
        values.add(new FilterSet(StringRes.strUpperO2, "P",
                ResourceIdsE2.resLowerB2, -868893241));
        values.add(new FilterSet(StringRes.strUpperI2, "C",
                ResourceIdsE2.resUpperX, -855664309));
        values.add(new FilterSet(StringRes.strUpperN2, "N",
                ResourceIdsE2.resUpperI1, -866535904));
        values.add(new FilterSet(StringRes.strUpperL2, "F",
                ResourceIdsE2.resUpperQ0, -868893241));
        values.add(new FilterSet(StringRes.strUpperM2, "M",
                ResourceIdsE2.resLowerT1, -855929241));
        values.add(new FilterSet(StringRes.strUpperG2, "A",
                ResourceIdsE2.resLowerU, -861687975));
        values.add(new FilterSet(StringRes.strUpperQ2, "S",
                ResourceIdsE2.resLowerO2, -860447423));
        values.add(new FilterSet(StringRes.strUpperJ2, "D",
                ResourceIdsE2.resLowerQ0, -866662513));
        values.add(new FilterSet(StringRes.strUpperH2, "B",
                ResourceIdsE2.resUpperN, -867546550));
        values.add(new FilterSet(StringRes.strUpperK2, "D",
                ResourceIdsE2.resUpperF0, -858419257));
        return values;
    }
    
    // Category 1 is the default list; 2 to 10 map to the inherited groups, anything else to the last one.
    public List<Filter> getToolsByKind(int kind) {
        // Only kind 1 goes through this class's own cache. Kinds 2 to 10 return whatever the
        // inherited getters return, so any caching or copying there belongs to those methods.
        if (kind == 1) {
            return defaultTools();
        } else if (kind == 2) {
            return getMotionItems();
        } else if (kind == 3) {
            return getAlarmItems();
        } else if (kind == 4) {
            return getSensorItems();
        } else if (kind == 5) {
            return getLightItems();
        } else if (kind == 6) {
            return getClimateItems();
        } else if (kind == 7) {
            return getStorageItems();
        } else if (kind == 8) {
            return getMediaItems();
        } else if (kind == 9) {
            return getBasicItems();
        } else if (kind == 10) {
            return getNetworkItems();
        } else {
            // Reached by 0, by negative values and by anything above 10. A wrong kind therefore
            // returns the power list instead of failing; for example, getToolsByKind(0) and
            // getToolsByKind(11) both call getPowerItems.
            return getPowerItems();
        }
    }
}
