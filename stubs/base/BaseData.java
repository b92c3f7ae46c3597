// Stands for the beauty engine SDK's data-module base; the stand-in engine has nothing to configure on apply.
package base;

public class BaseData {
    protected BaseData() {
    }

    public void apply() {
    }
}
