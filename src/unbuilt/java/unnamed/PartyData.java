package unnamed;

public class PartyData {
}
