package unnamed;

public class MissionFlagTable {
}
