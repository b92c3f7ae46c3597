// Stands for the beauty engine SDK's detector component; the stand-in engine has nothing to configure when it is applied.
package app.adapter;

public class AbstractAdapter {
    public void apply() {
    }
}
