/*
 * A final subclass of BaseData whose getEntries and getSettings throw AbstractMethodError whenever
 * they are called.
 */
package app.model;

import java.util.LinkedHashMap;

import base.BaseData;
import invoke.Settings;

public final class DataHolder extends BaseData {
    protected LinkedHashMap getEntries() {
        throw new AbstractMethodError();
    }

    protected Settings getSettings() {
        throw new AbstractMethodError();
    }

    protected DataHolder() {
        super();
    }
}
