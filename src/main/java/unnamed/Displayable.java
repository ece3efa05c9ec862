/*
 * Empty abstract base extended by Form, TextField and ChoiceList.
 */
package unnamed;

public abstract class Displayable {
}
