package unnamed;

public class MeshPart {
}
