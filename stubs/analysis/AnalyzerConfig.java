// Stands for the beauty engine SDK's analyzer component; the stand-in engine has nothing to configure when it is applied.
package analysis;

public class AnalyzerConfig {
    public void apply() {
    }
}
