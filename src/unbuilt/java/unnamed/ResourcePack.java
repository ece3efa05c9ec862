package unnamed;

public class ResourcePack {
}
