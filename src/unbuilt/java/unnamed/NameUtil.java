package unnamed;

public class NameUtil {
}
