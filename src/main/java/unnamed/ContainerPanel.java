package unnamed;

/**
 * Container of the script-built UI (UiControl grid kind). UiControl sets its frame and alpha;
 * children are added as they come.
 */
public class ContainerPanel extends Widget2 {
}
