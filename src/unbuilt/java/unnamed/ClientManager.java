package unnamed;

public class ClientManager {
}
