// Stands for the beauty engine SDK's invoker that a store creates when it is applied.
package app.invoke;

public class Invoker {
}
