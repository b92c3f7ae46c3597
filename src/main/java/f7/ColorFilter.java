/*
 * A Filter that only stores an int colour parameter through getParam and setParam, and adds no
 * drawing of its own.
 */
package f7;

import photo.filter.base.Filter;

/** An adjust filter whose parameter is a colour that a copy carries over. */
public class ColorFilter extends Filter {
    private int param;

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }
}
