// Stands for the beauty engine SDK's comparator component; the stand-in engine has nothing to configure when it is applied.
package comparison;

public class ComparatorConfig {
    public void apply() {
    }
}
