package unnamed;

public class SkinPainter {
}
