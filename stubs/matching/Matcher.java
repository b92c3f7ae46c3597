// Stands for the beauty engine SDK's matcher component; the stand-in engine has nothing to configure when it is applied.
package matching;

public class Matcher {
    public void apply() {
    }
}
