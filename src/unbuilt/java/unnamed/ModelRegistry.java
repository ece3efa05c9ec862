package unnamed;

public class ModelRegistry {
}
