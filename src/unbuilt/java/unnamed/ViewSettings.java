package unnamed;

public class ViewSettings {
}
