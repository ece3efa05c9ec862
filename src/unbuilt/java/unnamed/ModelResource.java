package unnamed;

public class ModelResource {
}
