package unnamed;

public class BuildingInfo {
}
