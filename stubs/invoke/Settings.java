// Stands for the beauty engine SDK's settings of a data module.
package invoke;

public class Settings {
}
