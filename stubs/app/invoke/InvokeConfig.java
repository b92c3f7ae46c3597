// Stands for the beauty engine SDK's invoke configuration of a config store.
package app.invoke;

public class InvokeConfig {
}
