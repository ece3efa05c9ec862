package unnamed;

/**
 * An item a form window can hold besides its displayables: the application itself joins the
 * startup options window this way, so the window can wake it when the options are chosen.
 */
public interface FormItem {
}
