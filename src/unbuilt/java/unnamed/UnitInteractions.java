package unnamed;

public class UnitInteractions {
}
